/*
 * Collects an enrollment form for an activity (name, job, sex, birth date, body parts passed in by
 * the caller, and a front and a side photo), then posts it as JSON. Saripaar validates the
 * annotated fields. onBtnCommit marks a validation as started by submit, and onValidationSucceeded
 * then checks parts and photos before htttpEnrollRequest sends. Photos are picked in
 * SelectPhotoActivity, come back in onActivityResult and are uploaded at once. Their returned file
 * names are kept in successUrlList, whose size drives the bottom button through the handler. After
 * the first submit, leaving a text field revalidates without sending.
 */
package com.norriza.yiqimei.ui.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.dialog.CommonNoticeDialog;
import com.framework.app.component.optimize.GridViewForScrollView;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.DateUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.UploadToken;
import com.norriza.yiqimei.entity.activity.EnrollExtras;
import com.norriza.yiqimei.entity.user.UserAttrs;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.UploadImageTask;
import com.norriza.yiqimei.http.task.activity.AppointmentActivityTask;
import com.norriza.yiqimei.ui.activity.SelectPhotoActivity;
import com.norriza.yiqimei.util.ImageLoaderUtil;
import com.norriza.yiqimei.util.ImageUtil;
import com.norriza.yiqimei.view.adapter.EnrollCheckAdapter;
import com.norriza.yiqimei.view.dialog.CommonSelectDailog;
import com.norriza.yiqimei.view.widget.timepicker.ScreenInfo;
import com.norriza.yiqimei.view.widget.timepicker.WheelDateManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

public class EnrollActivity extends BaseActivity implements View.OnClickListener,
        Validator.ValidationListener, View.OnFocusChangeListener
{

    /**
     * Intent extra keys read in getIntentExtras: a serializable list of part names, and the
     * activity id that is sent with the enrollment.
     */
    public static final String FLAG_BODY_PART = "body_parts";

    public static final String FLAG_ACTIVITY_DETAIL = "activity_detail";

    // gridview
    private GridViewForScrollView mGridView;

    private ImageView mImgFront;

    private ImageView mImgSlide;

    /**
     * Message code posted after each successful upload; it is final with a constant initializer,
     * so it can serve as a switch label.
     */
    public final int UPLOAD_FINISH = 1;

    // 姓名
    @Length(max = 20)
    @NotEmpty
    private EditText mEdName;

    // 职业
    @Length(max = 10)
    @NotEmpty
    private EditText mEdJob;

    // 部位描述
    private TextView mTxtDescBodyParts;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * upload results update the button there. The bottom button is enabled only when both photo
     * types have a stored file name: front alone gives size 1 and stays disabled, front plus side
     * gives 2.
     */
    private Handler  handler       = new Handler()
                                   {
                                       @Override
                                       public void handleMessage(Message msg)
                                       {
                                           switch (msg.what)
                                           {
                                               case UPLOAD_FINISH:
                                                   if ((successUrlList == null)
                                                           || (successUrlList.size() < 2))
                                                   {
                                                       mBtnAppointment.setEnabled(false);
                                                   } else
                                                   {
                                                       mBtnAppointment.setEnabled(true);
                                                   }
                                                   break;

                                               default:
                                                   break;
                                           }
                                       }
                                   };

    private EnrollCheckAdapter adapter;

    /**
     * Parts checked in the grid, captured at the last successful validation and sent in the
     * request.
     */
    private ArrayList<String> select;

    // 照片内容
    private HashMap<String, String> successUrlList;

    private AlertDialog                mAlertDialog;

    private View                       mTimePickerView;

    private WheelDateManager           mWheelDateManager;

    private CommonSelectDailog         mShowSelectSexDialog;

    /**
     * Map keys and upload tags. A new upload of the same type replaces the earlier file name, so
     * the map never holds more than two entries.
     */
    private String FRONT_POHTO_TYPE = "front_photo";

    private String SLID_POHTO_TYPE  = "slid_photo";

    private static final int           WXPHOTO_SELECT_TYPE = 5;

    @NotEmpty
    private TextView                   mTxtSex;

    @NotEmpty
    private TextView                   mTxtAge;

    private TextView                   mBtnAppointment;

    // 标识用户是否提交表单
    private boolean                    isCommit;

    // 标识本次验证是否由提交按钮发起（失焦验证不提交表单）
    private boolean                    isCommitClick;

    private RelativeLayout             mRLSex;

    private RelativeLayout             mRLAge;

    private List<String> mbodys;

    private String mActivityDetailId;

    private Validator validator;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_enroll);

        // Saripaar validator over this activity's annotated fields, reporting back to this
        // activity.
        validator = new Validator(this);
        validator.setValidationListener(this);

        getIntentExtras();
        initActionBar();
        initView();
    }

    private void getIntentExtras()
    {
        // Unchecked cast; null when the extra is absent, and setData then shows a notice instead
        // of filling the grid.
        mbodys = (List<String>) getIntent().getSerializableExtra(FLAG_BODY_PART);
        mActivityDetailId = getIntent().getStringExtra(FLAG_ACTIVITY_DETAIL);
    }

    private void initActionBar()
    {
        findViewById(R.id.img_left).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                MobclickAgent.onEvent(mContext, "yuyue_down");
                // Only a Yes answer closes the page; No and any other result leave the form as it
                // is.
                showChoiceDialog("提示", "您确认要放弃本次报名吗", new CommonNoticeDialog.DialogButtonInterface()
                {
                    @Override
                    public void onDialogButtonClick(CommonNoticeDialog.DialogResult dialogResult)
                    {
                        if (dialogResult == CommonNoticeDialog.DialogResult.Yes)
                        {
                            MobclickAgent.onEvent(mContext, "yuyue_down_2");
                            finish();
                        }
                        else if (dialogResult == CommonNoticeDialog.DialogResult.No)
                        {
                            MobclickAgent.onEvent(mContext, "yuyue_down_1");
                        }
                    }
                });
            }
        });
    }

    //初始化View控件
    private void initView() {

        // Created before any photo can be picked, since the handler and onValidationSucceeded read
        // its size.
        successUrlList = new HashMap<>();

        mGridView = (GridViewForScrollView) findViewById(R.id.grid_view_select_part);

        mImgFront = (ImageView) findViewById(R.id.iv_photo_front);
        mImgSlide = (ImageView) findViewById(R.id.iv_side_photo);

        mEdName = (EditText) findViewById(R.id.et_name);
        mEdName.setOnFocusChangeListener(this);

        mEdJob = (EditText) findViewById(R.id.et_job);
        mEdJob.setOnFocusChangeListener(this);

        mTxtDescBodyParts = (TextView) findViewById(R.id.txt_desc_body_part);
        mTxtAge = (TextView) findViewById(R.id.tv_old);
        mTxtSex = (TextView) findViewById(R.id.tv_sex);

        mRLAge = (RelativeLayout) findViewById(R.id.rl_age);
        mRLSex = (RelativeLayout) findViewById(R.id.rl_sex);

        mRLSex.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                onBtnSexClick(v);
            }
        });

        mRLAge.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTimePickerDialog();
            }
        });

        // Submits through the same path as the bottom button.
        findViewById(R.id.txt_right).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBtnCommit();
            }
        });

        mBtnAppointment = (TextView) findViewById(R.id.commit_enroll);
        mBtnAppointment.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBtnCommit();
            }
        });

        mImgFront.setOnClickListener(this);
        mImgSlide.setOnClickListener(this);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The adapter keeps the checks itself; adapter.getSelect() reads them back at
                // validation.
                adapter.setCheckItem(position);
            }
        });

        adapter = new EnrollCheckAdapter(this);
        mGridView.setAdapter(adapter);
        setData();
    }

    private void onBtnCommit() {
        MobclickAgent.onEvent(mContext, "yuyue_2");
        // isCommit stays true for the rest of the page, which turns on revalidation when a field
        // loses focus. isCommitClick is cleared right after validate() returns, so this relies on
        // the validator calling back within that call. A later validation triggered by focus sees
        // false and does not send.
        isCommit = true;
        isCommitClick = true;
        validator.validate();
        isCommitClick = false;
    }

    private void setData()
    {
        if (mbodys != null)
        {
            adapter.setList(mbodys);
        } else
        {
            // With no parts the grid stays empty, so any submit stops at the select-a-part toast.
            mTxtDescBodyParts.setText("暂未获取到部位，请退出重试");
        }
    }

    @Override
    public void onClick(View v)
    {
        // Both image views open the single-photo picker. The request code, 100 or 200, is what
        // onActivityResult uses to tell front from side.
        if (v.getId() == R.id.iv_photo_front)
        {
            Bundle bundle = new Bundle();
            bundle.putString("dialog_title",
                    mContext.getString(R.string.txt_publish_select));
            bundle.putInt("photo_select_type",
                    WXPHOTO_SELECT_TYPE);
            bundle.putInt("photo_nums", 1);
            ActivityUtil.next((Activity)mContext, SelectPhotoActivity.class, bundle,
                    false, 100);

        } else if (v.getId() == R.id.iv_side_photo)
        {
            Bundle bundle = new Bundle();
            bundle.putString("dialog_title",
                    mContext.getString(R.string.txt_publish_select));
            bundle.putInt("photo_select_type",
                    WXPHOTO_SELECT_TYPE);
            bundle.putInt("photo_nums", 1);
            ActivityUtil.next((Activity)mContext, SelectPhotoActivity.class, bundle,
                    false, 200);
        }
    }

    /**
     * Only called from onValidationSucceeded, when a submit started the validation.
     */
    private void onBtnPublish()
    {
        htttpEnrollRequest();
    }

    /**
     * Uploads one local image with the logged-in user's token, so login info must be present.
     * index must be FRONT_POHTO_TYPE or SLID_POHTO_TYPE and becomes the map key for the returned
     * file name.
     */
    private void uploadImage(String url, final String index)
    {

        UploadImageTask task = new UploadImageTask(new UploadImageTask.UpLoadImageListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String errorInfo) {
                // Only a toast; no entry is stored, so the button state stays as it was.
                ToastUtil.showMessage(getApplicationContext(), errorInfo);
            }

            @Override
            public void onSuccess(UploadToken uploadToken) {
                if (index.equals(FRONT_POHTO_TYPE)) {

                } else if (index.equals(SLID_POHTO_TYPE)) {

                }
                // Stores the uploaded file name, not a full URL, and replaces any earlier upload
                // of the same type. The button update then goes through the handler.
                successUrlList.put(index, uploadToken.getFilename());
                handler.sendEmptyMessage(UPLOAD_FINISH);
            }

            @Override
            public void onProgress(double percent) {
                LoggerUtil.e("upload percent: ", percent + "");
                if (index.equals(FRONT_POHTO_TYPE)) {

                } else if (index.equals(SLID_POHTO_TYPE)) {

                }
            }
        }, TApplication.getInstance().getLoginInfo().getToken());
        task.httpRequestQiNiuUploadImageTask(url, mContext, false,"enroll",
                2);
    }

    /**
     * 报名接口
     */
    private void htttpEnrollRequest() {

        // Field values are taken as displayed. The date label's text becomes the birthday in the
        // picker's yyyy-MM-dd form, and the sex label's localized text becomes the gender.
        UserAttrs userAttrs = new UserAttrs();
        userAttrs.setNickname(mEdName.getText().toString());
        userAttrs.setBirthday(mTxtAge.getText().toString());
        userAttrs.setOccupation(mEdJob.getText().toString());
        userAttrs.setMobile(TApplication.getInstance().getUserInfo().getMobile());
        userAttrs.setBody_parts(select);
        userAttrs.setGender(mTxtSex.getText().toString());

        EnrollExtras enrollExtras = new EnrollExtras();
        List<String> frontPhotos = new ArrayList<>();
        List<String> slidePhotos = new ArrayList<>();
        // Each list holds one entry. A type never uploaded gives a null entry, since HashMap.get
        // returns null for a missing key.
        frontPhotos.add(successUrlList.get(FRONT_POHTO_TYPE));
        slidePhotos.add(successUrlList.get(SLID_POHTO_TYPE));
        enrollExtras.setFront_photos(frontPhotos);
        enrollExtras.setProfile_photos(slidePhotos);

        AppointmentActivityTask task = new AppointmentActivityTask(mActivityDetailId, userAttrs, enrollExtras);
        task.setBeanClass(Object.class, BaseHttpTask.TYPE_OBJ);
        // A progress dialog spans the request. On success an enroll_success broadcast is sent
        // before the page closes; an error only shows its message and leaves the form for another
        // try.
        task.setCallBack(new RequestCallback<Object>()
        {

            @Override
            public void onStart()
            {
                showCommonProgreessDialog("请稍后");
            }

            @Override
            public void onFinish()
            {
                dismissCommonProgressDialog();
            }

            @Override
            public void onError(String statusCode, String error)
            {
                showWarnMsg(error);
            }

            @Override
            public void onSuccess(String statusCode, Object result)
            {
                BroadCastUtil.sendBroadCast(mContext, "enroll_success");
                finish();
            }
        });
        task.doPostWithJSON(mContext);
    }

    /**
     * 显示性别选择对话框
     *
     * @param v
     */
    public void onBtnSexClick(View v)
    {
        // Resets the row border, clearing any red mark left by a failed validation.
        mRLSex.setBackgroundResource(R.drawable.bg_login_border);
        // Built once and reused; position 0 maps to male and any other position to female.
        if (mShowSelectSexDialog == null)
        {
            List<String> mDataList = new ArrayList<>();
            mDataList.add(getString(R.string.txt_male));
            mDataList.add(getString(R.string.txt_female));
            mShowSelectSexDialog = new CommonSelectDailog(mContext, mDataList);
            mShowSelectSexDialog.setMessage(getString(R.string.txt_update_sex));
            mShowSelectSexDialog.setOnItemClickedListener(new CommonSelectDailog.OnItemClickedListener() {
                @Override
                public void onItemClick(int position, String data) {
                    if (position == 0) {
                        mTxtSex.setText(R.string.txt_male);
                    } else {
                        mTxtSex.setText(R.string.txt_female);
                    }
                    mShowSelectSexDialog.dismiss();
                }
            });
        }
        mShowSelectSexDialog.show();
    }

    // 日期选择dialog
    private void showTimePickerDialog() {
        mRLAge.setBackgroundResource(R.drawable.bg_login_border);
        // The picker view and wheel manager are built once; later calls reuse them.
        if (mWheelDateManager == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            mTimePickerView = inflater.inflate(R.layout.widget_wheel_datatime_picker, null, false);

            mTimePickerView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mAlertDialog != null)
                        mAlertDialog.cancel();

                }
            });
            mTimePickerView.findViewById(R.id.btn_ensure).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Formats the wheel's selected time as yyyy-MM-dd into the age label.
                    if (mAlertDialog != null)
                        mAlertDialog.cancel();
                    String time = DateUtil.getStringDate("yyyy-MM-dd",
                            mWheelDateManager.getLongTime());
                    mTxtAge.setText(time);
                }
            });

            ScreenInfo mScreenInfo = new ScreenInfo((Activity) mContext);
            mWheelDateManager = new WheelDateManager(mTimePickerView);
            mWheelDateManager.setScreenheight(mScreenInfo.getHeight());
            mWheelDateManager.initDateTimePicker(false);
        }

        // show() comes before setContentView because an AlertDialog installs its own layout when
        // first shown, which would replace a view set earlier. The later show() reopens the dialog
        // on each call.
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(mContext).create();
            mAlertDialog.show();
            Window window = mAlertDialog.getWindow();
            window.setContentView(mTimePickerView);
        }
        mAlertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first returned path is used, matching the one-photo limit passed to the picker.
        // It is previewed and uploaded at once.
        if (resultCode == RESULT_OK)
        {
            // 选系统图库的图片
            if (requestCode == 100)
            {
                ArrayList<String> mResults = data.getStringArrayListExtra("return_images");
                if (mResults != null)
                {
                    LoggerUtil.e(TAG, "images: " + mResults);

                    // 前照
                    mImgFront.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getUriFromLocalFile(new File(mResults.get(0)));
                    mImgFront.setImageBitmap(ImageUtil.getImage(mResults.get(0)));

                    uploadImage(mResults.get(0), FRONT_POHTO_TYPE);
                }
            } else if (requestCode == 200)
            { // 侧照
                ArrayList<String> mResults = data.getStringArrayListExtra("return_images");
                if (mResults != null)
                {
                    LoggerUtil.e(TAG, "images: " + mResults);

                    // 侧照
                    mImgSlide.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getUriFromLocalFile(new File(mResults.get(0)));
                    mImgSlide.setImageBitmap(ImageUtil.getImage(mResults.get(0)));

                    uploadImage(mResults.get(0), SLID_POHTO_TYPE);
                }
            }
        }
    }

    /**
     * Runs after the annotated fields pass. A single uploaded photo is enough here, while the
     * bottom button needs both. Only a validation started by submit sends the form.
     */
    @Override
    public void onValidationSucceeded()
    {
        // Saved into the field so htttpEnrollRequest sends exactly the parts that passed this
        // check.
        select = adapter.getSelect();
        LoggerUtil.e("part select: ", select.toString());
        if (select.size() == 0)
        {
            ToastUtil.showMessage(getApplicationContext(), "请选择整形部位");
        } else if (successUrlList.size() == 0)
        {
            ToastUtil.showMessage(getApplicationContext(), "请选择正面照或侧面照");
        } else if (isCommitClick)
        {
            onBtnPublish();
        }
    }


    @Override
    public void onValidationFailed(List<ValidationError> errors)
    {
        // EditText is tested before TextView because EditText extends TextView. In the other order
        // an edit field would reach the switch, match no id and get no red border.
        for (ValidationError error : errors)
        {
            View view = error.getView();
            error.getCollatedErrorMessage(this);

            // 出错的控件标红边框
            if (view instanceof EditText)
            {
                ((EditText) view).setBackgroundResource(R.drawable.bg_error_border);
            } else if (view instanceof TextView)
            {
                // The sex and age labels mark their enclosing rows, which onBtnSexClick and
                // showTimePickerDialog reset when opened.
                switch (view.getId())
                {
                    case R.id.tv_sex:
                        mRLSex.setBackgroundResource(R.drawable.bg_error_border);
                        break;
                    case R.id.tv_old:
                        mRLAge.setBackgroundResource(R.drawable.bg_error_border);
                        break;
                }
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // Shows the correct-state border while editing and the neutral border on leaving.
        if (hasFocus)
        {
            v.setBackgroundResource(R.drawable.bg_correct_border);
        } else
        {
            //验证之后设置border
            v.setBackgroundResource(R.drawable.bg_login_border);
            // 如果表单已经提交过，填写过程验证
            if (isCommit)
            {
                // Runs only after a submit. A pass here can still show the part or photo toasts
                // but never sends, and a failure paints red borders again, even over the neutral
                // border just set.
                validator.validate();
            }
        }
    }
}
