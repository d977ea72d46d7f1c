/*
 * Shows a two-slot photo step, one slot for a front picture and one for a side picture, and starts
 * a picture-picking activity when either slot is tapped. Taps on the side upload button or the
 * side update text launch CameraActivity with 200. The front controls launch it with 100, so the
 * host can tell which slot a result belongs to. The host then calls setmFrontImg or setmSlidImg
 * and the visibility setters to show the preview. The Next button stays inert until
 * setNextBtnOnClickListener gives it a listener, and the context must be an Activity because every
 * click casts it.
 */
package com.norriza.yiqimei.view.component.enroll;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.ui.activity.CameraActivity;
import com.norriza.yiqimei.util.ImageLoaderUtil;

import java.io.File;

public class EnrollStep2Component extends RelativeLayout implements View.OnClickListener {


    public static String IMAGE_DEFAULE_PATH = "/base//image/";
    //默认图片名称
    public static final String IMAGE_DEFAULT_NAME = "default.png";
    private Context mContext;



    /**
     * Value sent under "photo_select_type" in every launch bundle built by onClick.
     */
    private static final int WXPHOTO_SELECT_TYPE = 5;// 微信native图片选择

    private Button mUploadFront, mUploadSide, mBtnNext;
    private ImageView mFrontPhotoAfter, mSidePhotoAfter;
    private RelativeLayout mLLFront, mLLSlid;
    private LinearLayout mmLLUploadSlid;
    private LinearLayout mLLUpload;
    private TextView mTxtDescPhoto;


    private Uri mCameraImageUri;
    private static final int REQ_RESULT_PHOTO_CAPTURE = 500;

    private TextView mTxtUpdateFront, mTxtUpdateSlid;
    public EnrollStep2Component(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public EnrollStep2Component(Context context) {
        super(context);
        initViews(context);
    }

    public EnrollStep2Component(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public interface UploadImgListener {
        public void upload();
    }

    /**
     * The argument is used as a file-system path: it is wrapped in a File, turned into a loader
     * URI and shown in the front preview image.
     */
    public void setmFrontImg(String uri) {
        String url = ImageLoaderUtil.getUriFromLocalFile(new File(uri));
        ImageLoader.getInstance().displayImage(url, mFrontPhotoAfter);
    }

    /**
     * Same as setmFrontImg, but the picture goes into the side preview image.
     */
    public void setmSlidImg(String uri) {
        String url = ImageLoaderUtil.getUriFromLocalFile(new File(uri));
        ImageLoader.getInstance().displayImage(url, mSidePhotoAfter);

    }

    /**
     * Passing true hides the front placeholder container and shows the uploaded layout, and false
     * does the reverse, so exactly one of the two is visible after each call.
     */
    public void setFrontVisible(boolean isVisible) {
        if (isVisible) {
            mLLFront.setVisibility(View.GONE);
            mLLUpload.setVisibility(View.VISIBLE);
        } else {
            mLLFront.setVisibility(View.VISIBLE);
            mLLUpload.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors setFrontVisible for the side slot's placeholder and uploaded layout.
     */
    public void setSlidVisible(boolean isVisible) {
        if (isVisible) {
            mLLSlid.setVisibility(View.GONE);
            mmLLUploadSlid.setVisibility(View.VISIBLE);
        } else {
            mLLSlid.setVisibility(View.VISIBLE);
            mmLLUploadSlid.setVisibility(View.GONE);
        }
    }

    public void setTxtPhotoDesc(String text) {
        mTxtDescPhoto.setText(text);
    }
    /**
     * Suppresses lint's check that each cast matches the view type declared in the layout, since
     * initViews casts every looked-up view.
     */
    @SuppressLint("WrongViewCast")
    private void initViews(Context context) {
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the layout directly under this component, so the
        // returned view is this itself and every lookup searches its subtree.
        View view = inflater.inflate(R.layout.component_upload_pic_step, this);
        mUploadFront = (Button) view.findViewById(R.id.upload_front);
        mUploadSide = (Button) view.findViewById(R.id.upload_side);
        mFrontPhotoAfter = (ImageView) view.findViewById(R.id.iv_front_after);
        mSidePhotoAfter = (ImageView) view.findViewById(R.id.iv_slid_after);
        mLLFront = (RelativeLayout) view.findViewById(R.id.ll_front);
        mLLSlid = (RelativeLayout) view.findViewById(R.id.ll_slid);
        mLLUpload = (LinearLayout) view.findViewById(R.id.ll_upload);
        mmLLUploadSlid = (LinearLayout) view.findViewById(R.id.ll_upload_slid);
        mTxtUpdateFront = (TextView) view.findViewById(R.id.txt_update_img_front);
        mTxtUpdateSlid = (TextView) view.findViewById(R.id.txt_update_img_slid);
        mTxtDescPhoto = (TextView) view.findViewById(R.id.txt_desc_photo);
        // Only these four views are registered to onClick, which is why its final else branch
        // means a front-slot tap.
        mTxtUpdateFront.setOnClickListener(this);
        mTxtUpdateSlid.setOnClickListener(this);
        mUploadFront.setOnClickListener(this);
        mUploadSide.setOnClickListener(this);

        // The Next button is looked up but gets no listener here; the host supplies one through
        // setNextBtnOnClickListener.
        mBtnNext = (Button) view.findViewById(R.id.next_btn);
    }

    public void setNextBtnOnClickListener(OnClickListener listener) {
        // A null listener is ignored, so any earlier listener stays attached rather than being
        // cleared.
        if (listener != null) {
            mBtnNext.setOnClickListener(listener);
        }
    }

    @Override
    public void onClick(View v) {
        // Both side controls build the same bundle: a dialog title, the select type and a count of
        // one picture.
        if (v.getId() == R.id.upload_side) {

            Bundle bundle = new Bundle();
            bundle.putString("dialog_title", mContext.getString(R.string.txt_publish_select));
            bundle.putInt("photo_select_type", WXPHOTO_SELECT_TYPE);
            bundle.putInt("photo_nums", 1);
            // The trailing 200 is what separates side-photo picks from the 100 used for front
            // picks.
            ActivityUtil.next(((Activity) mContext), CameraActivity.class, bundle, false, 200);
        } else if (v.getId() == R.id.txt_update_img_slid) {

            Bundle bundle = new Bundle();
            bundle.putString("dialog_title", mContext.getString(R.string.txt_publish_select));
            bundle.putInt("photo_select_type", WXPHOTO_SELECT_TYPE);
            bundle.putInt("photo_nums", 1);
            ActivityUtil.next(((Activity) mContext), CameraActivity.class, bundle, false, 200);
        }
        else {
            Bundle bundle = new Bundle();
            bundle.putString("dialog_title", mContext.getString(R.string.txt_publish_select));
            bundle.putInt("photo_select_type", WXPHOTO_SELECT_TYPE);
            bundle.putInt("photo_nums", 1);
            ActivityUtil.next(((Activity) mContext), CameraActivity.class, bundle, false, 100);
        }
    }


}
