/*
 * Renders the header of a diary post: a collapsible text plus one of three media modes, which are
 * a video cover, a single enlarged image or an image grid. setData picks the mode from the
 * DiaryEntity. The single-image and video modes share mCustomImageView and size it with the same
 * arithmetic. Tapping a single image opens ImageSimpleBrowseActivity with that image's URL.
 * Tapping a video cover opens VideoPlayerActivity with a local path and the remote URL, and starts
 * a download to that path when no file is there yet. The Context must be an Activity, because
 * sizing and navigation both cast it.
 */
package com.norriza.yiqimei.view.component.comment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.DensityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.story.DiaryEntity;
import com.norriza.yiqimei.ui.activity.ImageSimpleBrowseActivity;
import com.norriza.yiqimei.util.ImageLoaderUtil;
import com.norriza.yiqimei.util.downloadUtil.DownloadUtil;
import com.norriza.yiqimei.vcamera.demo.ui.record.VideoPlayerActivity;
import com.norriza.yiqimei.view.component.story.CollapsibleTextView;
import com.norriza.yiqimei.view.component.story.Image;
import com.norriza.yiqimei.view.component.story.NineGridlayout;
import com.norriza.yiqimei.view.widget.third.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommentWeiboHeader extends RelativeLayout {

    private Context mContext;
    private CircleImageView mImgHeader;
    private CollapsibleTextView mCollapsibleTextView;
    private NineGridlayout mNineGridLayout;
    private ImageView mCustomImageView;
    private ImageView mPlayStatus;
    private DownloadUtil mDownloadUtil;
    /**
     * Receives the file size reported when a video download starts.
     */
    private int max;

    public CommentWeiboHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    public CommentWeiboHeader(Context context) {
        super(context);
        initView(context);
    }

    public CommentWeiboHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.component_weibo_header, this);
        mNineGridLayout = (NineGridlayout) view.findViewById(R.id.iv_ngrid_layout);
        mCustomImageView = (ImageView) view.findViewById(R.id.iv_oneimage);
        mImgHeader = (CircleImageView) view.findViewById(R.id.umeng_comm_msg_comment_header);
        mCollapsibleTextView = (CollapsibleTextView) view.findViewById(R.id.umeng_comm_msg_comment_content);
        mPlayStatus = (ImageView) view.findViewById(R.id.play_status);

    }

    public void setData(DiaryEntity item) {

        // Each thumbnail URL is wrapped in an Image. This list feeds the single-image and grid
        // modes, while setUrls is given item.getImages() instead.
        final List<Image> imageList = new ArrayList<Image>();


        if (item.getThumbnails() != null) {
            for (int j = 0; j < item.getThumbnails().size(); j++) {
                Image image = new Image();

                image.setUrl(item.getThumbnails().get(j));
                imageList.add(image);
            }

        }


        mNineGridLayout.setUrls(item.getImages());


        mCollapsibleTextView.setDesc(item.getText(), TextView.BufferType.NORMAL);

        // A video with a non-empty URL takes priority. Otherwise exactly one thumbnail gives the
        // single-image view. Zero thumbnails, several thumbnails or a null list all fall through
        // to the grid. For example, three thumbnails and no video show a grid of three Images, and
        // a null thumbnail list shows a grid built from an empty list.
        if (item.getVideo() != null && !TextUtils.isEmpty(item.getVideo().getUrl())) {
            handlerOneVideo();
            handleVideo(item.getVideo().getThumbnails(), item.getVideo().getUrl());

        } else if (item.getThumbnails() != null && item.getThumbnails().size() == 1) {
            mPlayStatus.setVisibility(View.GONE);
            mNineGridLayout.setVisibility(View.GONE);
            mCustomImageView.setVisibility(View.VISIBLE);
            // Index 0 exists here because size() == 1 was just checked, and imageList was filled
            // from those same thumbnails.
            handlerOneImage(imageList.get(0));

        } else {
            mPlayStatus.setVisibility(View.GONE);
            mNineGridLayout.setVisibility(View.VISIBLE);
            mCustomImageView.setVisibility(View.GONE);
            mNineGridLayout.setImagesData(imageList);
            mNineGridLayout.setImagesData(imageList);

        }


    }

    /**
     * Sizes the image as a 2x2 block of grid cells, with each cell (screen width - 10) / 3 wide.
     * For example, a 1080 px screen gives 1070 / 3 = 356 per cell, so the image is 712 x 712.
     */
    private void handlerOneImage(final Image image) {
        // This cast needs mContext to be an Activity; with any other Context it throws
        // ClassCastException.
        int totalWidth = DensityUtil.getScreenWidth((Activity) mContext);
        int singleWidth = (totalWidth - 10) / 3;
        int imageWidth = singleWidth * 2;
        int imageHeight = singleWidth * 2;

        ViewGroup.LayoutParams layoutparams = mCustomImageView.getLayoutParams();
        layoutparams.height = imageHeight;
        layoutparams.width = imageWidth;
        mCustomImageView.setLayoutParams(layoutparams);
        mCustomImageView.setClickable(true);
        ImageLoader.getInstance().displayImage(image.getUrl(), mCustomImageView, ImageLoaderUtil.getDisplayImageOptions(R.drawable.bg_default));

        // The browser is opened with a one-element list under "image_urls", holding only this
        // image's URL.
        mCustomImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ArrayList<String> urlList = new ArrayList<>();


                    urlList.add(image.getUrl());


                Bundle bundle = new Bundle();
                bundle.putSerializable("image_urls", urlList);
                ActivityUtil.next((Activity) mContext, ImageSimpleBrowseActivity.class, bundle);
            }

        });

    }

    /**
     * Uses the same 2x2-cell sizing as handlerOneImage and shows the play marker. The cover image
     * and the click action come from handleVideo, which setData calls right after this.
     */
    private void handlerOneVideo() {
        mPlayStatus.setVisibility(View.VISIBLE);

        int totalWidth = DensityUtil.getScreenWidth((Activity) mContext);
        int singleWidth = (totalWidth - 10) / 3;
        int imageWidth = singleWidth * 2;
        int imageHeight = singleWidth * 2;

        ViewGroup.LayoutParams layoutparams = mCustomImageView.getLayoutParams();
        layoutparams.height = imageHeight;
        layoutparams.width = imageWidth;
        mCustomImageView.setLayoutParams(layoutparams);
        mCustomImageView.setClickable(true);

    }

    private void handleVideo(String imagurl, String videoUrl) {


        ImageLoader.getInstance().displayImage(imagurl, mCustomImageView, ImageLoaderUtil.getDisplayImageOptions(R.drawable.bg_default));
        final String urlString = videoUrl;
        // The local copy is stored in a "local" folder on external storage and named after the
        // last path segment of the video URL. For example, ".../v/abc.mp4" becomes
        // "<external>/local/abc.mp4".
        final String localPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/local/";
        final String[] split = urlString.split("/");
        LoggerUtil.e("suburl: ",split[split.length-1]);
        mCustomImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                bundle.putString("path", localPath + split[split.length - 1]);
                bundle.putString("remoteUrl", urlString);
                ActivityUtil.next((Activity) mContext, VideoPlayerActivity.class, bundle);
                // The player starts before the file check below, so on the first tap the file at
                // "path" may not exist yet.
                try {
                    // Cache the video locally if it has not been downloaded yet
                    File file = new File(localPath + split[split.length - 1]);
                    // Each tap on a video that is not cached creates a new DownloadUtil and
                    // replaces mDownloadUtil. Once the file exists, a tap only shows the play
                    // marker.
                    if (!file.exists()) {

                        mDownloadUtil = new DownloadUtil(2, localPath, split[split.length - 1], urlString, mContext);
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

                                // The play marker is shown when the download ends.
                                mPlayStatus.setVisibility(View.VISIBLE);
                            }
                        });
                        mDownloadUtil.start();
                    } else {
                        mPlayStatus.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Any exception from the file check or the download setup is printed and
                    // swallowed, after the player has already been launched.
                    e.printStackTrace();
                }
            }

        });
    }

}
