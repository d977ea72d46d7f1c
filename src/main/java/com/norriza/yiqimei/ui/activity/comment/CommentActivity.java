/*
 * Shows a diary's comment thread with the diary as a list header, and lets the user like the
 * diary, write a comment, reply to other comments, and delete their own. The diary arrives as a
 * serialized extra. It is refetched from the server only when a diary id extra is also present.
 * Comments load page by page through GetCommentTask, driven by three triggers: swipe-to-refresh,
 * auto load-more at the list's end, and a local "comment_success" broadcast. Writing and replying
 * happen in EditCommentActivity, started for result with COMMENT_CODE. Its returned draft text is
 * kept in the input box, and its reply target is kept in mCurrentUserId, so reopening the editor
 * can restore it.
 */
package com.norriza.yiqimei.ui.activity.comment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.dialog.CommonNoticeDialog;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.XListEmptyView;
import com.framework.app.component.widget.XListView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.comment.CommentInfo;
import com.norriza.yiqimei.entity.story.DiaryEntity;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.comment.DeleteUserCommentTask;
import com.norriza.yiqimei.http.task.comment.GetCommentTask;
import com.norriza.yiqimei.http.task.story.GetDiaryEntityTask;
import com.norriza.yiqimei.http.task.story.LikeStoryTask;
import com.norriza.yiqimei.ui.activity.EditCommentActivity;
import com.norriza.yiqimei.ui.activity.login.LoginActivity;
import com.norriza.yiqimei.view.adapter.CommentAdapter;
import com.norriza.yiqimei.view.component.comment.CommentWeiboHeader;

import java.util.List;

/**
 * Desc: 评论界面
 */
public class CommentActivity extends BaseActivity {
    /**
     * Shared by every like animation: the decelerate interpolator is unused here, the accelerate
     * one drives the spin, and the overshoot one with tension 4 gives the scale-up its bounce past
     * full size.
     */
    private static final DecelerateInterpolator DECCELERATE_INTERPOLATOR = new DecelerateInterpolator();
    private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    private static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4);

    /**
     * Optional intent key; when it carries an id, initView fetches the diary from the server for
     * the header instead of using the passed entity.
     */
    private static final String MESSAGE_DIARY_ID = "message_diary_id";
    /**
     * Request code for every EditCommentActivity launch here; onActivityResult ignores results
     * with any other code.
     */
    public static final int COMMENT_CODE = 100;
    /**
     * Key for the unsent comment text, used both when opening the editor and when reading its
     * result back.
     */
    public static final String COMMENT_CONTENT = "comment_content";
    public static final String DIARY_ENTITY = "diary_entitiy";

    public static final String ARG_USE_EXPANSION = "arg_use_expansion";
    public static final String ARG_EXPANSION_LEFT_OFFSET = "arg_left_offset";
    public static final String ARG_EXPANSION_TOP_OFFSET = "arg_top_offset";
    public static final String ARG_EXPANSION_VIEW_HEIGHT = "arg_view_height";
    public static final String ARG_EXPANSION_VIEW_WIDTH = "arg_view_width";

    private XListView mListView;
    private SwipeRefreshLayout mSwipRefreshList;
    private DataLoadingView mDataLoadingView;
    private CommentWeiboHeader header;

    private CommentAdapter adapter;
    private BroadcastReceiver mCommentReceiver;
    private int scrollY = 0;
    private View contentView;
    private ImageView mBtnLike;
    private EditText mEdComment;

    /**
     * One-based page index sent with GetCommentTask: reset to 1 on refresh, incremented before a
     * load-more, and decremented again if that load-more fails.
     */
    private int mCurrentPage = 1;
    /**
     * Id of the user whose comment the kept draft replies to; empty until the editor returns a
     * reply, and compared on item clicks to decide whether to prefill the draft.
     */
    private String mCurrentUserId = "";
    private DiaryEntity mDiaryEntity;
    private String mDiaryId;

    /**
     * Holds the most recent non-empty page received, not the whole list shown.
     */
    private List<CommentInfo> mCommentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        // Extras must be read before initView, which dereferences mDiaryEntity right away for the
        // like button.
        getIntentExtras();
        initActionBar();
        initView();
        // Registered last, after the adapter and list exist, since the receiver's reload writes
        // into them.
        registerCommentReceiver();
    }

    /**
     * 注册评论成功广播
     */
    private void registerCommentReceiver() {
        mCommentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A successful comment elsewhere reloads page one with the full loading view,
                // replacing the adapter's rows.
                if (intent.getAction().equals("comment_success")) {
                    mCurrentPage = 1;
                    httpRequestGetCommentList(XListView.XListRefreshType.ON_PULL_REFRESH, true);
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("comment_success");
        // Local broadcasts stay inside this app's process; the matching unregister runs in
        // onDestroy.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mCommentReceiver, filter);
    }

    /**
     * 反注册评论成功广播
     */
    private void unregisterCommentReceiver() {
        if (null != mCommentReceiver) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mCommentReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterCommentReceiver();
    }

    private void getIntentExtras() {
        mDiaryEntity = (DiaryEntity) getIntent().getSerializableExtra(DIARY_ENTITY);
        mDiaryId = getIntent().getStringExtra(MESSAGE_DIARY_ID);
    }

    private void initActionBar() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentActivity.this.finish();
            }
        });
    }

    private void initView() {
        mBtnLike = (ImageView) findViewById(R.id.btn_like);
        // Only the selected state is set here; a not-yet-liked diary keeps the layout's default
        // image.
        if (mDiaryEntity.getLiked() == 1) {
            mBtnLike.setImageResource(R.drawable.like_selected);
        }

        mBtnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TApplication.getInstance().isUserLogin()) {
                    // Liking is one-way: a second tap on a liked diary only shows a toast.
                    if (mDiaryEntity.getLiked() == 1) {
                        ToastUtil.showMessage(TApplication.getInstance(), "已经喜欢过这篇了");
                    } else {
                        // The broadcast and local liked flag are set before the request, and
                        // httpLikeDiary ignores its result, so the UI shows the like even if the
                        // server call fails.
                        BroadCastUtil.sendBroadCast(mContext, "diary_liked_changed");
                        mDiaryEntity.setLiked(1);
                        httpLikeDiary(mDiaryEntity.getId());
                        onBtnLikeAnimate();
                    }
                } else {
                    // Logged-out users are sent to login instead of liking.
                    ActivityUtil.next((Activity) mContext, LoginActivity.class);
                }
            }
        });

        mEdComment = (EditText) findViewById(R.id.et_comment);
        mEdComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor gets the diary plus the current draft text, so a draft kept from an
                // earlier result reopens intact.
                Bundle bundle = new Bundle();
                bundle.putSerializable("comment_info", mDiaryEntity);
                bundle.putString(COMMENT_CONTENT, mEdComment.getText().toString());
                bundle.putInt("comment_type", EditCommentActivity.COMMENT_TYPE_DIARY);

                ActivityUtil.next(CommentActivity.this, EditCommentActivity.class, bundle, false, COMMENT_CODE);
            }
        });

        mListView = (XListView) findViewById(R.id.comm_comments_list);
        mDataLoadingView = (DataLoadingView) findViewById(R.id.data_loadingview);
        // Pull-to-refresh on the XListView is off because the surrounding SwipeRefreshLayout
        // handles refresh; only auto load-more stays on.
        mListView.setAutoLoadMoreEnable(true);
        mListView.setAutoRefreshEnable(false);
        mListView.setPullRefreshEnable(false);
        adapter = new CommentAdapter(this);

        XListEmptyView xListEmptyView = (XListEmptyView) findViewById(R.id.xlist_empty_view);
        xListEmptyView.setEmptyInfo(R.drawable.empty_view, "暂时没有评论");
        mListView.setEmptyView(xListEmptyView);

        mSwipRefreshList = (SwipeRefreshLayout) findViewById(R.id.swip_refresh);
        mSwipRefreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCurrentPage = 1;
                httpRequestGetCommentList(XListView.XListRefreshType.ON_PULL_REFRESH, false);
            }
        });

        mListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page is bumped before the request and the request waits one second; a
                // failure rolls the page back in onError.
                mCurrentPage++;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        httpRequestGetCommentList(XListView.XListRefreshType.ON_LOAD_MORE, false);
                    }
                }, 1000);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                LoggerUtil.e("Comment position: ", "" + position);

                // The parent's adapter counts header rows too; a header row yields a null item
                // here, so the check skips it.
                final CommentInfo data = (CommentInfo) parent.getAdapter().getItem(position);
                if (null != data) {
                    // Tapping one's own comment offers deletion; any other comment opens the
                    // editor as a reply to it.
                    if (data.getUser().getId().equals(TApplication.getInstance().getUserInfo().getId())) {
                        showChoiceDialog("删除评论", "确认删除当前评论吗", new CommonNoticeDialog.DialogButtonInterface() {
                            @Override
                            public void onDialogButtonClick(CommonNoticeDialog.DialogResult result) {
                                if (result == CommonNoticeDialog.DialogResult.Yes) {
                                    // The click position counts rows ahead of the comments, so two
                                    // is subtracted before it reaches the adapter's removeItem;
                                    // for example, clicking position 2 removes adapter item 0.
                                    httpDeleteUserComment(data.getId(), position - 2);
                                }
                            }
                        });
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("comment_info", data);
                        // The kept draft is offered only when replying to the same user it was
                        // written for; replying to anyone else opens an empty editor.
                        if (data.getUser().getId().equals(mCurrentUserId))
                            bundle.putString(CommentActivity.COMMENT_CONTENT, mEdComment.getText().toString());
                        bundle.putInt("comment_type", EditCommentActivity.COMMENT_TYPE_USER);

                        ActivityUtil.next(CommentActivity.this, EditCommentActivity.class, bundle, false, COMMENT_CODE);
                    }
                }
            }
        });

        header = new CommentWeiboHeader(this);

        // With a diary id, the header fills in when the fetch succeeds, and a failed fetch leaves
        // it empty; without one, it shows the passed entity at once.
        if (null != mDiaryId) {
            httpRequestGetDiaryEntity();
        } else {
            header.setData(mDiaryEntity);
        }

        // The header must be added before setAdapter, since older ListView versions reject headers
        // added afterwards.
        mListView.addHeaderView(header);
        mListView.setAdapter(adapter);

        // The first page loads with the loading view shown, after the one-second delay in
        // httpRequestGetCommentList.
        httpRequestGetCommentList(XListView.XListRefreshType.ON_PULL_REFRESH, true);
    }

    /**
     * 服务端删除评论
     */
    private void httpDeleteUserComment(String commentId, final int position) {
        DeleteUserCommentTask task = new DeleteUserCommentTask(commentId, 1);
        task.setCallBack(new RequestCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String statusCode, String error) {
                ToastUtil.showMessage(TApplication.getInstance(), error);
            }

            @Override
            public void onSuccess(String statusCode, String json) {
                // The row is removed only after the server confirms; on error it stays and the
                // message is toasted.
                adapter.removeItem(position);
            }
        });

        task.doPostWithJSON(mContext);
    }

    private void httpRequestGetDiaryEntity() {
        GetDiaryEntityTask task = new GetDiaryEntityTask(mDiaryId);
        // TYPE_OBJ makes the task parse the response as a single DiaryEntity rather than an array.
        task.setBeanClass(DiaryEntity.class, BaseHttpTask.TYPE_OBJ);
        task.setCallBack(new RequestCallback<DiaryEntity>() {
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
            public void onSuccess(String statusCode, DiaryEntity info) {
                header.setData(info);
            }
        });
        task.doPostWithJSON(mContext);
    }

    /**
     * 获取评论
     */
    private void httpRequestGetCommentList(final XListView.XListRefreshType xListRefreshType, final boolean showLoadingView) {
        // Without a diary entity no request is made, so nothing loads and no indicator is stopped.
        if (null != mDiaryEntity) {
            final GetCommentTask task = new GetCommentTask(mDiaryEntity.getId(), mCurrentPage);
            // TYPE_ARRAY makes the response parse into a list of CommentInfo.
            task.setBeanClass(CommentInfo.class, BaseHttpTask.TYPE_ARRAY);
            task.setCallBack(new RequestCallback<List<CommentInfo>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {
                    // Only the indicator that the caller's refresh type started is stopped: the
                    // swipe spinner for page-one loads, the list footer for load-more.
                    if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                        mSwipRefreshList.setRefreshing(false);
                    } else {
                        mListView.onLoadMoreComplete();
                    }
                }

                @Override
                public void onError(String statusCode, String error) {
                    // Undoes the page increment made in onLoadMore, so the next load-more asks for
                    // the same page again.
                    if (XListView.XListRefreshType.ON_LOAD_MORE == xListRefreshType) mCurrentPage--;
                    // Any failure, even of a swipe refresh or load-more, swaps in the loading
                    // view's failure state with a reload button.
                    mDataLoadingView.showDataLoadFailed("网络开小差了...");
                    mDataLoadingView.setOnReloadClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Repeats the failed request: a failed load-more asks for its page
                            // again and appends it.
                            if (XListView.XListRefreshType.ON_LOAD_MORE == xListRefreshType) mCurrentPage++;
                            httpRequestGetCommentList(xListRefreshType, true);
                        }
                    });
                }

                @Override
                public void onSuccess(String statusCode, List<CommentInfo> list) {
                    LoggerUtil.e("CommentList : ", String.valueOf(list));
                    if (showLoadingView) {
                        mDataLoadingView.showDataLoadSuccess();
                    }

                    // An empty or null page leaves the adapter as it was: a refresh returning
                    // nothing keeps the old rows, and a load-more returning nothing appends
                    // nothing.
                    if (null != list && list.size() > 0) {
                        mCommentList = list;
                        if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                            adapter.setList(list);
                        } else {
                            adapter.addList(list);
                        }
                    }

                    // Ten or more items is taken as a full page, meaning more may follow; for
                    // example, 10 comments enable load-more, while 7 disable it because the list
                    // has reached its end.
                    if (null != list && list.size() >= 10) {
                        mListView.setPullLoadEnable(true);
                    } else {
                        mListView.setPullLoadEnable(false);
                    }
                }
            });

            // Loads that show the loading view wait one second before the request; swipe refreshes
            // and load-mores post at once.
            if (showLoadingView) {
                mDataLoadingView.showDataLoading();

                Handler handler = new Handler() {
                };
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        task.doPostWithJSON(mContext);
                    }
                }, 1000);
            } else {
                task.doPostWithJSON(mContext);
            }
        }
    }

    private void httpLikeDiary(String diaryId) {
        LikeStoryTask task = new LikeStoryTask(diaryId);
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
            public void onSuccess(String statusCode, String json) {

            }
        });

        task.doPostWithJSON(mContext);
    }


    private void onBtnLikeAnimate() {

        // The spin runs for 300 ms, then both scales run together for 300 ms, so the whole effect
        // takes 600 ms.
        AnimatorSet animatorSet = new AnimatorSet();

        //旋转
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(mBtnLike, "rotation", 0f, 360f);
        rotationAnim.setDuration(300);
        rotationAnim.setInterpolator(ACCELERATE_INTERPOLATOR);

        ObjectAnimator bounceAnimX = ObjectAnimator.ofFloat(mBtnLike, "scaleX", 0.2f, 1f);
        bounceAnimX.setDuration(300);
        bounceAnimX.setInterpolator(OVERSHOOT_INTERPOLATOR);

        ObjectAnimator bounceAnimY = ObjectAnimator.ofFloat(mBtnLike, "scaleY", 0.2f, 1f);
        bounceAnimY.setDuration(300);
        bounceAnimY.setInterpolator(OVERSHOOT_INTERPOLATOR);
        bounceAnimY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The selected image is swapped in when the scale-up starts, which is after the
                // spin ends.
                mBtnLike.setImageResource(R.drawable.like_selected);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });

        animatorSet.play(bounceAnimX).with(bounceAnimY).after(rotationAnim);
        animatorSet.start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed editor results are ignored, leaving the draft and reply target
        // unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        } else if (requestCode == COMMENT_CODE) {
            String content = data.getStringExtra(COMMENT_CONTENT);
            CommentInfo commentInfo = (CommentInfo) data.getSerializableExtra("comment_info");
            // An empty returned text changes nothing, so the previous draft and reply target are
            // kept.
            if (!TextUtils.isEmpty(content)) {
                mEdComment.setText(content);
                if (null != commentInfo) {
                    // The reply target's id is stored so later taps on that user's comments
                    // prefill this draft, and the adapter is given the same text and id.
                    mCurrentUserId = commentInfo.user.getId();
                    adapter.setCommentContent(content, mCurrentUserId);
                }
            }
        }
    }
}
