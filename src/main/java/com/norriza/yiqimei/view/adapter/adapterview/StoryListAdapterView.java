/*
 * Binds one story card showing before and after images, title, text, counts and the author's
 * profile, and opens an image browser when either picture is tapped. initView inflates the layout,
 * caches the views and registers this view as the click listener on both images. refreshView
 * stores the story in mIndexStoryInfo, which onClick later reads, so a tap before the first
 * refreshView finds no story. The author is found by matching ids in the supplied user list.
 */
package com.norriza.yiqimei.view.adapter.adapterview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.story.IndexStoryInfo;
import com.norriza.yiqimei.entity.user.UserInfo;
import com.norriza.yiqimei.ui.activity.ImageSimpleBrowseActivity;
import com.norriza.yiqimei.util.ImageLoaderUtil;

import java.io.Serializable;
import java.util.List;

public class StoryListAdapterView extends RelativeLayout implements View.OnClickListener {

    private ImageView mImgBefore;
    private ImageView mImgAfter;
    private ImageView mImgUserHeader;
    private TextView mTxtContent;
    private TextView mTxtTitle;
    private TextView mTxtComments;
    private TextView mTxtLikes;

    private TextView mTxtViews;
    private TextView mTxtUserName;
    private TextView mTxtAge;
    private TextView mTxtWork;
    private TextView mTxtAgeAndWork;
    private View mDivder;

    /**
     * Story bound by the latest refreshView; onClick reads its before and after image lists from
     * here.
     */
    private IndexStoryInfo mIndexStoryInfo;

    /**
     * Kept from initView and cast to Activity in onClick to start the image browser, so this view
     * expects to be built with an Activity context.
     */
    private Context mContext;

    public StoryListAdapterView(Context context) {
        super(context);
        initView(context);
    }

    public StoryListAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StoryListAdapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_view_story_item, this);
        mImgBefore = (ImageView) view.findViewById(R.id.before_flippable_stack_view);
        mImgAfter = (ImageView) view.findViewById(R.id.after_flippable_stack_view);
        mImgBefore.setOnClickListener(this);
        mImgAfter.setOnClickListener(this);
        mImgUserHeader = (ImageView) view.findViewById(R.id.header_logo);
        mTxtContent = (TextView) view.findViewById(R.id.desc_content_tv);
        mTxtTitle = (TextView) view.findViewById(R.id.txt_title);
        mTxtComments = (TextView) view.findViewById(R.id.txt_comments);
        mTxtLikes = (TextView) view.findViewById(R.id.txt_likes);
        mTxtViews = (TextView) view.findViewById(R.id.txt_views);
        mTxtUserName = (TextView) view.findViewById(R.id.txt_name);
        mTxtAge = (TextView) view.findViewById(R.id.txt_age);
        mTxtWork = (TextView) view.findViewById(R.id.txt_work);
        mDivder = view.findViewById(R.id.view_divider);
    }

    public void refreshView(IndexStoryInfo info, List<UserInfo> mUserList, int position) {
        mIndexStoryInfo = info;
        // The before thumbnail is read with get(0) without checks, so refreshView needs a
        // non-null, non-empty before thumbnail list. A null after list is tolerated, and an empty
        // URL is passed in its place.
        ImageLoader.getInstance().displayImage(info.getBefore().getThumbnails().get(0),
                mImgBefore,
                ImageLoaderUtil.getDisplayImageOptions(
                        R.drawable.bg_default));
        ImageLoader.getInstance().displayImage(info.getAfter().getThumbnails() == null ? ""
                        : info.getAfter().getThumbnails().get(0),
                mImgAfter,
                ImageLoaderUtil.getDisplayImageOptions(
                        R.drawable.bg_default));
        mTxtContent.setText(info.getText());
        mTxtTitle.setText(info.getTitle());
        // Counts go through String.valueOf because setText with a bare int would be treated as a
        // string resource id.
        mTxtComments.setText(String.valueOf(info.getComment_count()));
        mTxtLikes.setText(String.valueOf(info.getLike_count()));
        mTxtViews.setText(String.valueOf(info.getView_count()));
        // A null user list, or no id match, leaves the avatar, name, occupation and age views as
        // they were.
        if (mUserList != null) {
            UserInfo user = null;
            for (UserInfo userInfo : mUserList) {
                if (userInfo.getId().equals(info.getUser_id())) {
                    user = userInfo;
                    break;
                }
            }
            if (user != null) {
                ImageLoader.getInstance().displayImage(user.getAttrs().getAvatar(),
                        mImgUserHeader,
                        ImageLoaderUtil.getDisplayImageOptions(
                                R.drawable.icon_no_login_header));
                mTxtUserName.setText(user.getNickname());

                // A non-empty occupation shows the divider. The divider is hidden again only in
                // the age branch below, when the age cannot be shown.
                if ((user.getAttrs().getOccupation() != null && !TextUtils.isEmpty(user.getAttrs().getOccupation()))) {
                    mDivder.setVisibility(VISIBLE);
                }
                mTxtWork.setText(user.getAttrs().getOccupation());

                // Age is shown only when a non-empty birthday exists and age_public is non-zero.
                // It is computed from the birthday by the yyyy_mm_dd helper and then suffixed with
                // a fixed character.
                if (user.getAttrs().getBirthday() != null && !TextUtils.isEmpty(user.getAttrs().getBirthday()) && user.getAttrs().getAge_public() != 0) {
                    mTxtAge.setText(DateUtil.getAgeForyyyy_mm_dd(user.getAttrs().getBirthday()) + "岁");
                    mTxtAge.setVisibility(VISIBLE);
                } else {
                    mDivder.setVisibility(GONE);
                    mTxtAge.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both cases pass the side's full image list under the key image_urls. A null list makes
        // the tap do nothing.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.before_flippable_stack_view:
                if (mIndexStoryInfo.getBefore().getImages() != null) {
                    bundle.putSerializable("image_urls", (Serializable) mIndexStoryInfo.getBefore().getImages());
                    ActivityUtil.next((Activity) mContext, ImageSimpleBrowseActivity.class, bundle);
                }
                break;
            case R.id.after_flippable_stack_view:
                if (mIndexStoryInfo.getAfter().getImages() != null) {
                    bundle.putSerializable("image_urls", (Serializable) mIndexStoryInfo.getAfter().getImages());
                    ActivityUtil.next((Activity) mContext, ImageSimpleBrowseActivity.class, bundle);
                }
                break;
        }
    }
}
