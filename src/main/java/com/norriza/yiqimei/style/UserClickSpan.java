/*
 * Click action for a user inside a comment. It refuses when the comment's author is the logged-in
 * user. Otherwise it opens EditCommentActivity for a second-level reply, passing the comment and,
 * in one case, its content. The activity is opened with request code 100.
 */
package com.norriza.yiqimei.style;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.ToastUtil;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.comment.CommentInfo;
import com.norriza.yiqimei.entity.user.UserInfo;
import com.norriza.yiqimei.ui.activity.EditCommentActivity;

public class UserClickSpan extends AbsClickSpan {
    private final UserInfo mUserInfo;
    private final Context mContext;
    private final CommentInfo mCommentInfo;

    public UserClickSpan(Context context, UserInfo userInfo, CommentInfo commentInfo) {
        mContext = context;
        mUserInfo = userInfo;
        mCommentInfo = commentInfo;
    }

    @Override
    protected void onSpanClick() {
        // Compares the comment author's id with the logged-in user's id, so a user is blocked from
        // replying to their own comment.
        if (mCommentInfo.getUser().getId().equals(TApplication.getInstance().getUserInfo().getId())) {
            ToastUtil.showMessage(TApplication.getInstance(), "不能对自己评论哟");
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("comment_type", EditCommentActivity.COMMENT_TYPE_2ND_USER);
            // commentContent is carried over only when the author id equals lastUserId; any other
            // target gets no content extra.
            if(mCommentInfo.getUser().getId().equals(mCommentInfo.lastUserId)){
                bundle.putString("comment_content", mCommentInfo.commentContent);
            }
            bundle.putSerializable("comment_info", mCommentInfo);
            // The stored context must be an Activity for this cast to succeed.
            ActivityUtil.next((Activity) mContext, EditCommentActivity.class, bundle, false, 100);
        }
    }
}
