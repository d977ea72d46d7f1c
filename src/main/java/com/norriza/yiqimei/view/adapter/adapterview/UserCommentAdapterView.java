/*
 * Binds one reply row that shows who replied to whom, plus the reply body. refreshView stores the
 * passed content and last user id, then renderCommentText builds the title prefix and copies those
 * two values onto the CommentInfo itself. It then sets the body text and hands the title view to
 * TextViewRender.renderFriendText together with the users involved.
 */
package com.norriza.yiqimei.view.adapter.adapterview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.comment.CommentInfo;
import com.norriza.yiqimei.entity.user.UserInfo;
import com.norriza.yiqimei.util.TextViewRender;

import java.util.ArrayList;
import java.util.List;

public class UserCommentAdapterView extends RelativeLayout {

    /**
     * Set by refreshView just before rendering and written into comment.commentContent and
     * comment.lastUserId, so each refresh changes the CommentInfo passed in.
     */
    private String mContent;
    private String mLastUserId;

    private TextView mTxtContent;
    private TextView mTxtContentTitle;
    private Context mContext;

    public UserCommentAdapterView(Context context) {
        super(context);
        initView(context);
    }

    public UserCommentAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserCommentAdapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_view_user_reply_list_item, this);
        mTxtContent = (TextView) view.findViewById(R.id.txt_content);
        mTxtContentTitle = (TextView) view.findViewById(R.id.comment_title);
    }

    public void refreshView(CommentInfo item, String content, String lastUserId) {
        mContent = content;
        mLastUserId = lastUserId;

        renderCommentText(mTxtContent, mTxtContentTitle, item);
    }

    private void renderCommentText(TextView textView, TextView mTxtContentTitle, CommentInfo comment) {
        String prefix = prepareCommentPrefix(comment);
        mTxtContentTitle.setText(prefix);
        comment.commentContent = mContent;
        comment.lastUserId = mLastUserId;
        textView.setText(comment.content);
        TextViewRender.renderFriendText(mContext, mTxtContentTitle, prepareRelativeUsers(comment), comment);
    }

    /**
     * Dereferences both user and replied_user to build the user name, fixed text, replied user
     * name and a colon, so both must be set before rendering.
     */
    private String prepareCommentPrefix(CommentInfo comment) {
        return comment.user.getNickname()
                + "回复了"
                + comment.replied_user.getNickname()
                + ":";
    }

    /**
     * The author is always first. The replied user is added second only when it has a non-empty
     * nickname.
     */
    private List<UserInfo> prepareRelativeUsers(CommentInfo comment) {
        List<UserInfo> users = new ArrayList<>();
        users.add(comment.user);
        if (isReplyCommemt(comment)) {
            users.add(comment.replied_user);
        }
        return users;
    }

    private boolean isReplyCommemt(CommentInfo comment) {
        return comment.replied_user != null && !TextUtils.isEmpty(comment.replied_user.getNickname());
    }
}
