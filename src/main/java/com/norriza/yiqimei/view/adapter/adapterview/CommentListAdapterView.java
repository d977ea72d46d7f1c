/*
 * Row view for one top-level comment: it binds author, text, relative time and like count, and
 * sets the like icon. Replies are listed through a FootviewAdapter, whose footer button opens
 * UserCommentActivity. Liking posts LikeCommentTask; on success the server's result becomes the
 * like count and the item is marked liked. Tapping one of your own replies asks for confirmation
 * through CommentActivity and posts DeleteUserCommentTask, removing the row on success.
 * refreshView must run before a delete can happen, because it creates the reply adapter that the
 * delete callback uses.
 */
package com.norriza.yiqimei.view.adapter.adapterview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.dialog.CommonNoticeDialog;
import com.framework.app.component.optimize.ListViewForScrollView;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.DateUtil;
import com.framework.app.component.utils.DensityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.comment.CommentInfo;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.comment.DeleteUserCommentTask;
import com.norriza.yiqimei.http.task.comment.LikeCommentTask;
import com.norriza.yiqimei.ui.activity.ImageSimpleBrowseActivity;
import com.norriza.yiqimei.ui.activity.comment.CommentActivity;
import com.norriza.yiqimei.ui.activity.comment.UserCommentActivity;
import com.norriza.yiqimei.view.adapter.FootviewAdapter;
import com.norriza.yiqimei.view.component.story.CustomImageView;
import com.norriza.yiqimei.view.component.story.Image;
import com.norriza.yiqimei.view.component.story.NineGridlayout;
import com.norriza.yiqimei.view.widget.third.CircleImageView;

import java.util.ArrayList;

/**
 * 描    述：日记评论列表
 */
public class CommentListAdapterView extends RelativeLayout {

    /**
     * This is the construction Context. It is cast to Activity for navigation and to
     * CommentActivity for the delete dialog, so deleting replies requires a CommentActivity.
     */
    private Context mContext;

    /**
     * 多图容器
     */
    private NineGridlayout mNineGridLayout;

    /**
     * 单图容器
     */
    private CustomImageView mCustomImageView;

    private TextView mTxtContent;

    private TextView mTxtContentTitle;

    private ListViewForScrollView mListView;

    private LinearLayout mLLComment;

    private TextView mTxtName;

    private TextView mTxtTime;

    private TextView mTxtLikeCount;

    private CircleImageView mImgHeader;

    private ImageView mBtnLike;
    /**
     * This adapter is created in refreshView only when the comment has replies. The delete success
     * callback uses it, so it stays null until a comment with replies has been bound.
     */
    FootviewAdapter mFootviewAdapter;

    public CommentListAdapterView(Context context) {
        super(context);
        initViews(context);
    }

    public CommentListAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CommentListAdapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The layout is inflated with this as the root, so every id below is resolved within this
     * row's own children.
     */
    private void initViews(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adapter_view_comment_list_item,
                this);
        mNineGridLayout = (NineGridlayout) view.findViewById(R.id.iv_ngrid_layout);
        mCustomImageView = (CustomImageView) view.findViewById(R.id.iv_oneimage);
        mListView = (ListViewForScrollView) view.findViewById(R.id.reply_list);
        mTxtContent = (TextView) view.findViewById(R.id.umeng_comm_msg_comment_content);
        mTxtName = (TextView) view.findViewById(R.id.umeng_comm_comment_name);
        mTxtTime = (TextView) view.findViewById(R.id.comm_time);
        mBtnLike = (ImageView) view.findViewById(R.id.img_like);
        mTxtLikeCount = (TextView) view.findViewById(R.id.umeng_comm_comment_floor);
        mImgHeader = (CircleImageView) view.findViewById(R.id.umeng_comm_msg_comment_header);
    }

    /**
     * mContent and mLastUserId are not read here. They are passed unchanged to the reply adapter
     * through setCommentContent.
     */
    public void refreshView(final CommentInfo item, String mContent, String mLastUserId) {

        // A liked value of exactly 1 means already liked; any other value shows the unselected
        // icon.
        if (item.getLiked() != 1) {
            mBtnLike.setImageResource(R.drawable.icon_diary_like_unselect);
        } else {
            mBtnLike.setImageResource(R.drawable.icon_diary_like_selected);
        }
        mBtnLike.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // getLiked() is read when the tap happens, not when the row is bound. Once a
                // successful like sets it to 1, a second tap only shows the already-liked toast.
                // The selected icon is set before the request is sent.
                if (item.getLiked() != 1) {
                    mBtnLike.setImageResource(R.drawable.icon_diary_like_selected);
                    httpCommentLike(item);
                } else {
                    ToastUtil.showMessage(TApplication.getInstance(), "该评论已赞过");
                }

            }
        });

        mTxtContent.setText(item.content);

        mTxtName.setText(item.user.getNickname());

        mTxtTime.setText(DateUtil.friendlyTime(item.create_at));
        mTxtLikeCount.setText(String.valueOf(item.like_count));

        // The reply list is hidden on every bind and shown again below only if there are replies.
        // This way, rebinding to a comment without replies hides a list left over from an earlier
        // bind.
        mListView.setVisibility(GONE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                LoggerUtil.e("onItemClick: ", "onItemClick");
                // A reply can be deleted only when it is non-null and its author id equals the
                // logged-in user's id. Any other tap returns without showing a dialog.
                final CommentInfo data = (CommentInfo) adapterView.getAdapter().getItem(i);
                // 只能删除自己的回复
                if (data == null || !data.getUser().getId().equals(TApplication.getInstance().getUserInfo().getId())) {
                    return;
                }
                ((CommentActivity) mContext).showChoiceDialog("删除评论", "确认删除当前评论吗", new CommonNoticeDialog.DialogButtonInterface() {
                    @Override
                    public void onDialogButtonClick(CommonNoticeDialog.DialogResult dialogResult) {
                        // Only the Yes result deletes. The tapped index i is captured and passed
                        // on as the position to remove.
                        if (dialogResult == CommonNoticeDialog.DialogResult.Yes) {
                            httpDeleteUserComment(data.getId(), i);
                        }
                    }
                });
            }
        });

        // Replies are copied into a new list object, so the adapter is not given
        // item.second_comment itself.
        ArrayList<CommentInfo> replylist = new ArrayList<>();
        if (item.second_comment != null && item.second_comment.size() > 0) {
            mListView.setVisibility(VISIBLE);
            for (CommentInfo replyBean : item.second_comment) {
                replylist.add(replyBean);
            }
            // A new adapter is created on every bind that has replies, replacing the previous
            // adapter and its footer listener.
            mFootviewAdapter = new FootviewAdapter(mContext, mListView);
            mFootviewAdapter.setBtn_loadmoreListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("comment_id", item.getId());
                    ActivityUtil.next((Activity) mContext, UserCommentActivity.class, bundle);
                }
            });
            mListView.setAdapter(mFootviewAdapter);
            mFootviewAdapter.setAdapterData(replylist);
            // The footer counts the replies not shown. For example, if getSecond_count() is 8 and
            // PAGE_SIZE is 3, the text reports 5.
            mFootviewAdapter.setBtn_loadmoreText("查看剩余" + (item.getSecond_count() - FootviewAdapter.PAGE_SIZE) + "条评论");
            mFootviewAdapter.setCommentContent(mContent, mLastUserId);

        }
    }

    /***
     * 赞评论
     *
     * @param item
     */
    private void httpCommentLike(final CommentInfo item) {
        // Posts a like for this comment's id. The start, finish and error callbacks are empty, so
        // a failed request changes nothing on screen.
        LikeCommentTask task = new LikeCommentTask(item.getId());
        task.setCallBack(new RequestCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String statusCode, String error) {

            }

            @Override
            public void onSuccess(String statusCode, String result) {
                // The server's result string is shown as the new like count. item.liked is set to
                // 1 so the next tap shows the already-liked toast.
                mTxtLikeCount.setText(result);
                item.setLiked(1);
            }
        });

        task.doPostWithJSON(mContext);


    }

    /**
     * 删除评论
     *
     * @param comment_id
     */
    private void httpDeleteUserComment(String comment_id, final int position) {
        DeleteUserCommentTask task = new DeleteUserCommentTask(comment_id, 2);
        task.setCallBack(new RequestCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String statusCode, String error) {
                // The server's error text is shown as a toast, and the reply stays in the list.
                ToastUtil.showMessage(TApplication.getInstance(), error);
            }

            @Override
            public void onSuccess(String statusCode, String result) {
                // position is the index captured when the reply was tapped and is used as is. It
                // assumes the adapter's rows have not shifted since then.
                mFootviewAdapter.removeItem(position);
            }
        });

        task.doPostWithJSON(mContext);


    }

    /**
     * 将评论中的图片适配
     *
     * @param image
     */
    private void handlerOneImage(Image image) {
        // Sizes the single image as a square two grid columns wide: the screen width minus 10 for
        // spacing is split into three columns. Example: a 1080-wide screen gives (1080 - 10) / 3 =
        // 356, so the image is 712 by 712.
        int screenWidth = DensityUtil.getScreenWidth((Activity) mContext);
        int defaultimage_width = (screenWidth - 5 * 2) / 3;
        int mImageWidth = defaultimage_width * 2;
        int mImageHeight = defaultimage_width * 2;
        ViewGroup.LayoutParams layoutparams = mCustomImageView
                .getLayoutParams();
        LoggerUtil.e("layoutparams.height: ", mImageHeight + "");
        LoggerUtil.e("layoutparams.width: ", mImageWidth + "");

        // Changing these fields relies on getLayoutParams() being non-null, which holds once
        // inflation has placed the view in its parent.
        layoutparams.height = mImageHeight;
        layoutparams.width = mImageWidth;
        mCustomImageView.setLayoutParams(layoutparams);

        // 设置centerCrop的属性
        mCustomImageView.setClickable(true);
        mCustomImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mCustomImageView.setImageUrl(image.getUrl());
        // A one-element URL list is passed under image_urls, so the image browser opens with just
        // this image.
        final ArrayList<String> urls = new ArrayList<String>();
        urls.add(image.getUrl());

        mCustomImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("image_urls", urls);
                ActivityUtil.next((Activity) mContext, ImageSimpleBrowseActivity.class, bundle);
            }
        });

    }


}
