/*
 * Binds one diary entry into a list row: date, title, collapsible text, like and comment counts,
 * and one of three media layouts (a video cover, one enlarged image, or a nine-cell grid).
 * refreshView drives everything. It picks the media branch, rewrites the title as a day count when
 * the hosting DiaryActivity has story details, and reads counts from the shared InteractInfo list
 * at the row's position. A like changes the entry, that shared list and the icon locally, then
 * posts LikeStoryTask. The Context must be a DiaryActivity, because refreshView and the media
 * helpers cast it.
 */
package com.norriza.yiqimei.view.adapter.adapterview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.DateUtil;
import com.framework.app.component.utils.DensityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.InteractInfo;
import com.norriza.yiqimei.entity.story.DiaryEntity;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.story.LikeStoryTask;
import com.norriza.yiqimei.ui.activity.ImageSimpleBrowseActivity;
import com.norriza.yiqimei.ui.activity.diary.DiaryActivity;
import com.norriza.yiqimei.ui.activity.login.LoginActivity;
import com.norriza.yiqimei.util.ImageLoaderUtil;
import com.norriza.yiqimei.util.downloadUtil.DownloadUtil;
import com.norriza.yiqimei.vcamera.demo.ui.record.VideoPlayerActivity;
import com.norriza.yiqimei.vcamera.demo.ui.widget.SurfaceVideoView;
import com.norriza.yiqimei.view.component.story.CollapsibleTextView;
import com.norriza.yiqimei.view.component.story.Image;
import com.norriza.yiqimei.view.component.story.NineGridlayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DiaryAdapterView extends RelativeLayout {

    /**
     * Cast to Activity by the sizing helpers and the click handlers, and to DiaryActivity in
     * refreshView, so it must be a DiaryActivity instance.
     */
    private Context mContext;
    private View view;
    private LinearLayout mLLRoot;
    private NineGridlayout mNineGridLayout;
    private ImageView mCustomImageView;
    private CollapsibleTextView mCollapsibleTextView;
    private TextView mTxtTime, mTxtTitle, mTxtLikeNum, mTxtComments;
    private RelativeLayout mRlComments;
    private ImageView mPlayStatus;

    private SurfaceVideoView mVideoView;

    private String mPath;

    private String playUrl;
    private ImageView mBtnLike;
    private int mPosition; //点赞的位置
    /**
     * Loaded from mInteractInfos at the end of refreshView; the like click stores this plus one
     * and the animation displays this plus one, so it must be loaded before a tap.
     */
    private int mlikeNum = 0; //当前点赞的数


    public DiaryAdapterView(Context context) {
        super(context);
        initView(context);
    }

    public DiaryAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DiaryAdapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        this.mContext = context;
        // Inflating with this as the root attaches the layout and returns the root, so view and
        // this are the same object.
        view = LayoutInflater.from(context).inflate(R.layout.adapter_view_diary_item, this);
        mRlComments = (RelativeLayout) view.findViewById(R.id.rl_comments);
        mTxtComments = (TextView) view.findViewById(R.id.txt_comments);
        mNineGridLayout = (NineGridlayout) view.findViewById(R.id.iv_ngrid_layout);
        mCustomImageView = (ImageView) view.findViewById(R.id.iv_oneimage);
        mPlayStatus = (ImageView) view.findViewById(R.id.play_status);
        mCollapsibleTextView = (CollapsibleTextView) view.findViewById(R.id.desc_collapse_tv);
        mTxtTime = (TextView) view.findViewById(R.id.txt_time);
        mTxtTitle = (TextView) view.findViewById(R.id.txt_title);
        mTxtLikeNum = (TextView) view.findViewById(R.id.txt_likes);
        mBtnLike = (ImageView) view.findViewById(R.id.img_likes);
    }

    private Uri uri;

    /**
     * Called on every bind; the like listener is replaced each time, so its captured item,
     * position and list belong to the latest call, and a null mInteractInfos leaves the count
     * texts unchanged.
     */
    public void refreshView(final DiaryEntity item, final int position, final List<InteractInfo> mInteractInfos) {

        this.mPosition = position;

        // A liked flag of 1 shows the selected icon only while a user is logged in; when logged
        // out the unselected icon is shown whatever the flag.
        if (TApplication.getInstance().isUserLogin()) {
            if (item.getLiked() == 1) {
                mBtnLike.setImageResource(R.drawable.like_selected);
            } else {
                mBtnLike.setImageResource(R.drawable.like_unselected);
            }
        } else {
            mBtnLike.setImageResource(R.drawable.like_unselected);
        }

        //点赞
        view.findViewById(R.id.ll_likes).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TApplication.getInstance().isUserLogin()) {
                    if (item.getLiked() == 1) {
                        ToastUtil.showMessage(TApplication.getInstance(), "已经喜欢过这篇了");
                    } else {
                        BroadCastUtil.sendBroadCast(mContext, "diary_liked_changed");
                        item.setLiked(1);
                        if (mInteractInfos != null) {
                            mInteractInfos.get(position).setLike_count(mlikeNum + 1);
                        }
                        httpLikeDiary(item.getId());
                        onBtnLikeAnimate(); //点赞动画
                    }
                } else {
                    // Logged-out users are sent to LoginActivity instead of liking; the launch
                    // casts mContext to Activity.
                    ActivityUtil.next((Activity) mContext, LoginActivity.class);
                }
            }
        });

        // The diary time is scaled by 1000L to milliseconds, and the long literal keeps the
        // product in long arithmetic.
        mTxtTime.setText(DateUtil.get_YYMMDD_W_String(item.getDiary_time() * 1000L));
        // This title is replaced further down when the activity has story details.
        mTxtTitle.setText(item.getTitle());

        // Thumbnail URLs are wrapped as Image objects for the single-image and grid branches,
        // while getImages() is handed to the grid separately through setUrls.
        List<Image> imageList = new ArrayList<>();
        if (item.getThumbnails() != null) {
            for (int j = 0; j < item.getThumbnails().size(); j++) {
                Image image = new Image();
                image.setUrl(item.getThumbnails().get(j));
                imageList.add(image);
            }
        }

        mNineGridLayout.setUrls(item.getImages());
        mCollapsibleTextView.setDesc(item.getText(), TextView.BufferType.NORMAL);

        // Branch priority: a non-empty video URL wins, then exactly one thumbnail, else the grid,
        // which also takes null or empty thumbnails as an empty list. Each branch sets the grid,
        // single-image and play-icon visibility, so nothing left by the previous bind stays
        // visible.
        if (item.getVideo() != null && !TextUtils.isEmpty(item.getVideo().getUrl())) {
            //处理视频
            mNineGridLayout.setVisibility(GONE);
            mCustomImageView.setVisibility(VISIBLE);
            handlerOneVideo();
            handleVideo(item.getVideo().getThumbnails(), item.getVideo().getUrl());

        } else if (item.getThumbnails() != null && item.getThumbnails().size() == 1) {
            //单图展示，因为uil异步下载图片，所以暂时用自定义的imageview写死的尺寸(2/3的屏幕宽度)来展示图片
            mPlayStatus.setVisibility(GONE);
            mNineGridLayout.setVisibility(GONE);
            mCustomImageView.setVisibility(VISIBLE);
            handlerOneImage(imageList.get(0));
        } else {
            //默认显示为nineLayout view，用于九宫格的多图展示
            mPlayStatus.setVisibility(GONE);
            mNineGridLayout.setVisibility(VISIBLE);
            mCustomImageView.setVisibility(GONE);
            mNineGridLayout.setImagesData(imageList);
        }

        // day_time is a difference in seconds; a diary two days after the operation gives 172800,
        // passed on as 172800000 + 86400000 = 259200000 ms.
        if (((DiaryActivity) mContext).getStoryDetail() != null) {
            //用当前日记的时间戳减去变美开始时间戳，然后加上一天的时间戳（86400000）即:表明第几天操作，0天显示1天，第一天显示2天，以此类推
            long day_time = item.getDiary_time() - ((DiaryActivity) mContext).getStoryDetail().getStory().getOperation_time();
            mTxtTitle.setText("变美" + DateUtil.formatTime(day_time * 1000 + 86400000));
        }
        // Counts are read from the shared list at this row's position, which must be in range, and
        // mlikeNum is stored here for the like click and the animation.
        if (mInteractInfos != null) {
            LoggerUtil.e("mInteractInfos position: ", "" + position);
            LoggerUtil.e("getLike_count : ", "" + mInteractInfos.get(position).getLike_count());
            mTxtComments.setText(String.valueOf(mInteractInfos.get(position).getComment_count()));
            mlikeNum = mInteractInfos.get(position).getLike_count();
            mTxtLikeNum.setText(String.valueOf(mInteractInfos.get(position).getLike_count()));
        }
    }

    /**
     * 单击喜欢，请求服务器加一个喜欢数
     *
     * @param id
     */
    private void httpLikeDiary(String id) {
        // Posts the like for this diary id as JSON. The callbacks take no action; the liked flag,
        // the shared count and the icon were already changed by the click handler before this
        // call.
        LikeStoryTask task = new LikeStoryTask(id);
        task.setCallBack(new RequestCallback<String>() {
            @Override
            public void onError(String statusCode, String error) {

            }

            @Override
            public void onSuccess(String statusCode, String result) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
        task.doPostWithJSON(mContext);
    }

    /**
     * handler只有一张的情况
     */
    private void handlerOneImage(final Image image) {

        int totalWidth = DensityUtil.getScreenWidth((Activity) mContext);
        //5dp的间距看是3分之一;
        int singleWidth = (totalWidth - 10) / 3;
        // Example: a reported screen width of 1080 gives (1080 - 10) / 3 = 356 by integer
        // division, so the image is a 712 by 712 square, two grid cells wide.
        int imageWidth = singleWidth * 2;
        int imageHeight = singleWidth * 2;

        ViewGroup.LayoutParams layoutparams = mCustomImageView.getLayoutParams();

        layoutparams.height = imageHeight;
        layoutparams.width = imageWidth;
        mCustomImageView.setLayoutParams(layoutparams);
        mCustomImageView.setClickable(true);
        // The image loads asynchronously with bg_default as placeholder; the fixed square size set
        // above keeps the row from changing size when the bitmap arrives.
        ImageLoader.getInstance().displayImage(image.getUrl(), mCustomImageView, ImageLoaderUtil.getDisplayImageOptions(R.drawable.bg_default));

        mCustomImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the browser with a one-element list holding the thumbnail URL under the
                // key image_urls.
                ArrayList<String> urlList = new ArrayList<>();
                urlList.add(image.getUrl());
                Bundle bundle = new Bundle();
                bundle.putSerializable("image_urls", urlList);
                ActivityUtil.next((Activity) mContext, ImageSimpleBrowseActivity.class, bundle);
            }
        });
    }

    /**
     * handler视频的情况
     */
    private void handlerOneVideo() {

        //UIL请求图片是异步的，所以无法获取图片长宽，有UI抖动的情况
        mPlayStatus.setVisibility(VISIBLE);
        // Only sizes the cover view, using the same two-thirds-width square as handlerOneImage,
        // and shows the play icon; the cover image and the click handler come from handleVideo,
        // which refreshView calls right after.
        int totalWidth = DensityUtil.getScreenWidth((Activity) mContext);
        //5dp的间距看是3分之一;
        int singleWidth = (totalWidth - 10) / 3;
        int imageWidth = singleWidth * 2;
        int imageHeight = singleWidth * 2;

        ViewGroup.LayoutParams layoutparams = mCustomImageView.getLayoutParams();

        layoutparams.height = imageHeight;
        layoutparams.width = imageWidth;
        mCustomImageView.setLayoutParams(layoutparams);
        mCustomImageView.setClickable(true);
    }

    private int max;

    /**
     * Holds the download started by the most recent click that found the file missing; each such
     * click replaces it.
     */
    private DownloadUtil mDownloadUtil;

    /**
     * imagurl is the video's thumbnail, shown as the cover. The last path segment of videoUrl
     * names the local file under the external storage root's local folder, so a URL ending in
     * clip.mp4 maps to local/clip.mp4 there.
     */
    private void handleVideo(String imagurl, final String videoUrl) {

        ImageLoader.getInstance().displayImage(imagurl, mCustomImageView, ImageLoaderUtil.getDisplayImageOptions(R.drawable.bg_default));

        /**
         * 视频本地存储路径
         */
        final String localPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/local/";

        ArrayList<String> urls = new ArrayList<>();
        urls.add(imagurl);

        final String[] split = videoUrl.split("/");
        LoggerUtil.e("suburl: ", split[split.length - 1]);
        // Each click first opens VideoPlayerActivity with both the local path and the remote URL,
        // then starts a download only when that file is not on disk yet; the play icon is shown
        // once the file exists or the download reports its end.
        mCustomImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("path", localPath + split[split.length - 1]);
                bundle.putString("remoteUrl", videoUrl);
                ActivityUtil.next((Activity) mContext, VideoPlayerActivity.class, bundle);

                try {
                    if (!new File(localPath + split[split.length - 1]).exists()) {
                        mDownloadUtil = new DownloadUtil(2, localPath, split[split.length - 1], videoUrl, mContext);
                        mDownloadUtil.setOnDownloadListener(new DownloadUtil.OnDownloadListener() {

                            @Override
                            public void downloadStart(int fileSize) {
                                Log.e("downloadStart: ", "fileSize::" + fileSize);
                                max = fileSize;
                            }

                            @Override
                            public void downloadProgress(int downloadedSize) {

                            }

                            @Override
                            public void downloadEnd() {
                                mPlayStatus.setVisibility(View.VISIBLE);
                            }
                        });
                        mDownloadUtil.start();
                    } else {
                        mPlayStatus.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    private void onBtnLikeAnimate() {

        // A 300 ms accelerating full spin, then scaleX and scaleY together from 0.2 to 1 over 300
        // ms with overshoot, about 600 ms in total.
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(mBtnLike, "rotation", 0f, 360f);
        rotationAnim.setDuration(300);
        rotationAnim.setInterpolator(ACCELERATE_INTERPOLATOR);

        ObjectAnimator bounceAnimX = ObjectAnimator.ofFloat(mBtnLike, "scaleX", 0.2f, 1f);
        bounceAnimX.setDuration(300);
        bounceAnimX.setInterpolator(OVERSHOOT_INTERPOLATOR);

        ObjectAnimator bounceAnimY = ObjectAnimator.ofFloat(mBtnLike, "scaleY", 0.2f, 1f);
        bounceAnimY.setDuration(300);
        bounceAnimY.setInterpolator(OVERSHOOT_INTERPOLATOR);
        // The icon and count switch when the scale phase starts, that is after the spin; with
        // mlikeNum 5 the text shows 6, while mlikeNum itself stays 5 until the next refreshView.
        bounceAnimY.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                mBtnLike.setImageResource(R.drawable.like_selected);
                mTxtLikeNum.setText(String.valueOf(mlikeNum + 1));
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });

        // Both scale animators start together once the rotation ends.
        animatorSet.play(bounceAnimX).with(bounceAnimY).after(rotationAnim);
        animatorSet.start();
    }

    private static final DecelerateInterpolator DECCELERATE_INTERPOLATOR = new DecelerateInterpolator();
    private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    /**
     * A tension of 4 pushes the scale past 1 before it settles; these interpolators are static and
     * shared by every row instance.
     */
    private static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4);
}
