/*
 * Renders reply comments as rows with a content line and a title made of the author, a reply
 * phrase and the replied user. The title text is set first, then TextViewRender turns the involved
 * users' nicknames in it into clickable spans. Values given to setCommentContent are written into
 * each CommentInfo as its row is bound, so they travel with the comment into the span.
 */
package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.comment.CommentInfo;
import com.norriza.yiqimei.entity.user.UserInfo;
import com.norriza.yiqimei.util.TextViewRender;

import java.util.ArrayList;
import java.util.List;

public class FootviewAdapter extends BaseFootviewAdapter<CommentInfo> {

    public FootviewAdapter(Context context, ListView listView) {
        super(context, listView);
    }

    private ListItemView listItemView = null;

    private String mContent;
    private String mLastUserId;

    public void setCommentContent(String content, String lastUserId) {
        mLastUserId = lastUserId;
        mContent = content;
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Only an empty list is guarded; position must still be a valid index.
        if (mShowObjects.size() > 0) {
            mShowObjects.remove(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentInfo object = getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_view_reply_list_item, parent, false);
            listItemView = new ListItemView();

            creatView(convertView, listItemView);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        renderCommentText(listItemView.content, listItemView.title, object);

        return convertView;
    }

    private void creatView(View rowView, ListItemView listItemView) {
        listItemView.content = (TextView) rowView.findViewById(R.id.txt_content);
        listItemView.title = (TextView) rowView.findViewById(R.id.comment_title);
    }

    private void renderCommentText(TextView textView, TextView title, CommentInfo comment) {
        textView.setText(comment.content);
        // The title must hold the full prefix before renderFriendText, which searches the view's
        // current text for the nicknames.
        String text = prepareCommentPrefix(comment);
        title.setText(text);

        // Overwritten on every bind, so each comment carries the latest values set through
        // setCommentContent, not those current when it was loaded.
        comment.commentContent = mContent;
        comment.lastUserId = mLastUserId;
        TextViewRender.renderFriendText(mContext, title, prepareRelativeUsers(comment), comment);
    }

    private String prepareCommentPrefix(CommentInfo comment) {
        // E.g. author Ann and replied user Bo give "Ann 回复了 Bo:".
        return comment.user.getNickname() + " 回复了 " + comment.replied_user.getNickname() + ":";
    }

    private List<UserInfo> prepareRelativeUsers(CommentInfo comment) {
        List<UserInfo> users = new ArrayList<UserInfo>();
        users.add(comment.user);

        // The replied user is added only with a non-empty nickname, so no span is sought for an
        // absent name.
        if (isReplyCommemt(comment)) {
            users.add(comment.replied_user);
        }

        return users;
    }

    private boolean isReplyCommemt(CommentInfo comment) {
        return comment.replied_user != null && !TextUtils.isEmpty(comment.replied_user.getNickname());
    }

    public final class ListItemView {
        TextView content;
        TextView title;
    }
}
