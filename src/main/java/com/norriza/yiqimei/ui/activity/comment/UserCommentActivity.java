/*
 * Shows one comment with its replies and lets the user reply to it or delete their own replies.
 * onCreate reads the comment id from the intent, and initView starts httpGet2ndCommentList. On
 * success that request stores the comment in mCommentInfo, fills the header through setData and
 * hands the replies to the adapter. Tapping the input box opens EditCommentActivity for a result.
 * onActivityResult keeps the returned text, type and target, and the reply button posts them
 * through httpRequestPublish, which broadcasts "comment_success" and closes the screen on success.
 */
package com.norriza.yiqimei.ui.activity.comment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.dialog.CommonNoticeDialog;
import com.framework.app.component.optimize.ListViewForScrollView;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.DateUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.comment.CommentInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.comment.DeleteUserCommentTask;
import com.norriza.yiqimei.http.task.comment.Get2ndCommentTask;
import com.norriza.yiqimei.http.task.comment.PublishCommentTask;
import com.norriza.yiqimei.ui.activity.EditCommentActivity;
import com.norriza.yiqimei.view.adapter.UserCommentListAdapter;

/**
 * 用户回复/评论界面
 */
public class UserCommentActivity extends BaseActivity
{

    /**
     * Intent extra keys: COMMENT_ID is read on launch, and COMMENT_CONTENT is read from the
     * editor's result.
     */
    public static final String COMMENT_ID = "comment_id";
    public static final String COMMENT_CONTENT = "comment_content";
    public static final String COMMET_USER = "comment_user";

    /**
     * Comment loaded from the server for mCommentId. It stays null until the load succeeds, and
     * the input box and reply button act on it.
     */
    private CommentInfo mCommentInfo;
    /**
     * Reply target returned by the editor; when set, it is used instead of mCommentInfo at publish
     * time.
     */
    private CommentInfo commentInfo;


    // 评论内容
    private TextView mTxtContent;
    // 评论时间
    private TextView mTxtTime;
    // 评论人名字
    private TextView mTxtUserName;
    // 点赞人数
    private TextView mTxtLikeCount;
    // 是否点赞
    private ImageView mImgLiked;

    private ImageView mBtnlike;
    private EditText mEdComment;
    /**
     * 回复列表
     */
    private ListViewForScrollView mListView;

    private UserCommentListAdapter adapter;

    /**
     * User id of the editor's returned target, passed with the reply text to the adapter.
     */
    private String mCurrentUserId = "";

    // 数据加载view
    private DataLoadingView mDataLoadingView;

    // 动态评论id
    private String mCommentId;

    /**
     * Reply text and type from the editor's result. Empty content blocks publishing, and type
     * falls back to 0 if the result lacks it.
     */
    private String content;
    private int type;

    /**
     * Request code for EditCommentActivity; onActivityResult handles only results carrying it.
     */
    public static final int COMMENT_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_comment);
        // Extras are read before initView, because initView starts the load with mCommentId.
        getIntentExtras();

        initActionBar();
        initView();
    }

    private void getIntentExtras()
    {
        mCommentId = getIntent().getStringExtra(COMMENT_ID);
    }

    private void initActionBar()
    {
        Toolbar mToolBar = (Toolbar) findViewById(R.id.tool_bar);
        TextView mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mTxtTitle.setText("评论回复");
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    private void initView()
    {
        mDataLoadingView = (DataLoadingView) findViewById(R.id.data_loadingview);
        // Publishes only the text that came back from the editor in onActivityResult; text in
        // mEdComment itself is not read here.
        findViewById(R.id.txt_reply).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (TextUtils.isEmpty(content))
                {
                    ToastUtil.showMessage(TApplication.getInstance(), "评论内容为空");
                } else
                {
                    // Example: when the editor result carried no target, commentInfo is null, so
                    // the reply goes to the loaded comment mCommentInfo.
                    httpRequestPublish(commentInfo == null ? mCommentInfo : commentInfo, type, content);
                }
            }
        });
        mTxtLikeCount = (TextView) findViewById(R.id.umeng_comm_comment_floor);
        mImgLiked = (ImageView) findViewById(R.id.img_liked);

        mTxtUserName = (TextView) findViewById(R.id.umeng_comm_comment_name);
        mTxtContent = (TextView) findViewById(R.id.umeng_comm_msg_comment_content);
        mTxtTime = (TextView) findViewById(R.id.umeng_comm_msg_post_owner);

        mListView = (ListViewForScrollView) findViewById(R.id.reply_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
            {
                LoggerUtil.e("onItemClick: ", "onItemClick");
                // Rows are CommentInfo items from the adapter. Only rows whose user id equals the
                // signed-in user's id get a delete prompt; taps on other rows do nothing.
                final CommentInfo data = (CommentInfo) parent.getAdapter().getItem(position);
                if (data != null)
                {
                    if (data.getUser().getId().equals(TApplication.getInstance().getUserInfo().getId()))
                    {
                        showChoiceDialog("删除评论", "确认删除当前评论吗", new CommonNoticeDialog.DialogButtonInterface()
                        {
                            @Override
                            public void onDialogButtonClick(CommonNoticeDialog.DialogResult dialogResult)
                            {
                                if (dialogResult == CommonNoticeDialog.DialogResult.Yes)
                                {
                                    // position is captured as final so the success callback
                                    // removes that same row.
                                    httpDeleteUserComment(data.getId(), position);
                                }
                            }
                        });
                    }
                }
            }
        });
        mEdComment = (EditText) findViewById(R.id.et_comment);
        mEdComment.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // No comment loaded (its load failed): there is nothing to reply to.
                if (mCommentInfo == null)
                {
                    return;
                }
                Bundle b = new Bundle();
                b.putSerializable("comment_info", mCommentInfo);
                b.putInt("comment_type", EditCommentActivity.COMMENT_TYPE_USER);
                ActivityUtil.next(UserCommentActivity.this, EditCommentActivity.class, b, false, COMMENT_CODE);
            }
        });
        // The adapter is attached before the request starts, so onSuccess always has a list to
        // fill.
        adapter = new UserCommentListAdapter(this);
        mListView.setAdapter(adapter);
        httpGet2ndCommentList(mCommentId);
    }

    /**
     * 删除用户自己的评论
     */
    private void httpDeleteUserComment(String id, final int position)
    {
        DeleteUserCommentTask task = new DeleteUserCommentTask(id, 2);
        task.setCallBack(new RequestCallback<String>()
        {
            @Override
            public void onStart()
            {

            }

            @Override
            public void onFinish()
            {

            }

            @Override
            public void onError(String errorCode, String message)
            {
                ToastUtil.showMessage(TApplication.getInstance(), message);
            }

            @Override
            public void onSuccess(String successCode, String obj)
            {
                // The row is removed only after the server reports success; on error the list is
                // left as is and the server message is shown.
                adapter.removeItem(position);
            }
        });
        task.doPostWithJSON(mContext);
    }

    /**
     * 获取二级评论列表
     */
    private void httpGet2ndCommentList(String id)
    {
        // Loads the comment and its replies as a single object (TYPE_OBJ). The loading view moves
        // from loading to either success or a failure message.
        Get2ndCommentTask task = new Get2ndCommentTask(id, 1);
        task.setBeanClass(CommentInfo.class, BaseHttpTask.TYPE_OBJ);
        task.setCallBack(new RequestCallback<CommentInfo>()
        {
            @Override
            public void onStart()
            {
                mDataLoadingView.showDataLoading();
            }

            @Override
            public void onFinish()
            {

            }

            @Override
            public void onError(String errorCode, String message)
            {
                mDataLoadingView.showDataLoadFailed(message);
            }

            @Override
            public void onSuccess(String successCode, CommentInfo obj)
            {
                mDataLoadingView.showDataLoadSuccess();
                mCommentInfo = obj;
                // A successful response with a null body leaves the header and list empty and
                // mCommentInfo null, so the input box then does nothing.
                if (mCommentInfo != null)
                {
                    setData();
                    adapter.setList(obj.getSecond_comment());
                }
            }
        });
        task.doPostWithJSON(mContext);
    }

    private void setData()
    {
        // Prefills the input box with "回复" plus the author's nickname until an editor result
        // replaces it.
        mEdComment.setText("回复" + mCommentInfo.getUser().getNickname());
        mTxtContent.setText(mCommentInfo.getContent());
        mTxtTime.setText("" + DateUtil.friendlyTime(mCommentInfo.getCreate_at()));
        mTxtUserName.setText(mCommentInfo.getUser().getNickname());
        mTxtLikeCount.setText(String.valueOf(mCommentInfo.getLike_count()));
        // Any liked value other than 1, for example 0 or 2, shows the unselected icon.
        if (mCommentInfo.getLiked() != 1)
        {
            mImgLiked.setImageResource(R.drawable.icon_diary_like_unselect);
        } else
        {
            mImgLiked.setImageResource(R.drawable.icon_diary_like_selected);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled edits and other request codes are ignored, so the previous content is kept.
        if (resultCode == RESULT_OK && requestCode == COMMENT_CODE)
        {
            content = data.getStringExtra(COMMENT_CONTENT);
            type = data.getIntExtra("comment_type", 0);
            commentInfo = (CommentInfo) data.getSerializableExtra("comment_info");
            // Example: the editor returns "nice" with a target whose user id is "7", so the box
            // shows "nice" and the adapter gets ("nice", "7"). If the text is empty, the box keeps
            // its old text, but content has already been overwritten with the empty value, so the
            // reply button refuses.
            if (!TextUtils.isEmpty(content))
            {
                mEdComment.setText(content);
                if (commentInfo != null)
                {
                    mCurrentUserId = commentInfo.user.getId();
                    adapter.setCommentContent(content, mCurrentUserId);
                }
            }
        }
    }

    private void httpRequestPublish(CommentInfo target, int type, String content)
    {
        // target supplies the id of the comment being replied to.
        PublishCommentTask task = new PublishCommentTask(target.getId(), type, content);
        task.setCallBack(new RequestCallback<String>()
        {
            @Override
            public void onStart()
            {
                // The progress dialog opens here and closes in onFinish.
                showCommonProgreessDialog("评论中...");
            }

            @Override
            public void onFinish()
            {
                dismissCommonProgressDialog();
            }

            @Override
            public void onError(String errorCode, String message)
            {
                ToastUtil.showMessage(TApplication.getInstance(), message);
            }

            @Override
            public void onSuccess(String successCode, String obj)
            {
                LoggerUtil.e("comment result: ", obj);
                // Receivers registered for "comment_success" get the broadcast before this screen
                // closes.
                BroadCastUtil.sendBroadCast(mContext, "comment_success");
                finish();
            }
        });
        task.doPostWithJSON(mContext);
    }
}
