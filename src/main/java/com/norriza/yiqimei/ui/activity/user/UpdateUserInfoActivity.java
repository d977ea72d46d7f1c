/*
 * Lets the signed-in user edit their nickname, gender, birthday, occupation, avatar and whether
 * their age is public, starting from the user info cached on TApplication. initView copies that
 * cached profile into the widgets and sets uploadUrl to the current avatar. The sex dialog, the
 * date picker and the photo picker (request code 100) only change widgets and the fields date and
 * headerUrl. Saving starts from the back arrow. A changed nickname is sent in its own request, a
 * picked photo is uploaded first so that its returned URL replaces uploadUrl, and then the profile
 * update is posted. After a successful update the profile is fetched again, stored on TApplication
 * and announced with a "user_info_change" broadcast.
 */
package com.norriza.yiqimei.ui.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.DateUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.UploadToken;
import com.norriza.yiqimei.entity.user.UserInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.UploadImageTask;
import com.norriza.yiqimei.http.task.user.GetUserInfoTask;
import com.norriza.yiqimei.http.task.user.UpdateUserInfoTask;
import com.norriza.yiqimei.http.task.user.UpdateUserNickNameTask;
import com.norriza.yiqimei.ui.activity.SelectPhotoActivity;
import com.norriza.yiqimei.util.ImageLoaderUtil;
import com.norriza.yiqimei.view.dialog.CommonSelectDailog;
import com.norriza.yiqimei.view.widget.SwitchView;
import com.norriza.yiqimei.view.widget.third.CircleImageView;
import com.norriza.yiqimei.view.widget.third.materialdatepicker.date.DatePickerDialog;
import com.norriza.yiqimei.view.widget.timepicker.WheelDateManager;

import java.io.File;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UpdateUserInfoActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    private EditText mTxtName;
    private TextView mTxtSex;
    private TextView mTxtAge;
    private EditText mTxtJob;
    private CircleImageView mImgHeader;
    private View mTimePickerView;
    private WheelDateManager mWheelDateManager;
    private SwitchView mAgeSwitchView;
    /**
     * Request type passed to SelectPhotoActivity under "photo_select_type"; SelectPhotoActivity
     * decides what it means.
     */
    private static final int WXPHOTO_SELECT_TYPE = 5;
    /**
     * Birthday picked in onDateSet as year-month-day with an unpadded month and day, e.g.
     * "1990-3-7". While it is empty, the profile update sends the cached birthday instead.
     */
    String date;

    private CommonSelectDailog mShowSelectSexDialog;
    /**
     * Local file path of the photo returned by SelectPhotoActivity. A non-empty value means the
     * avatar must be uploaded before the profile update is posted.
     */
    private String headerUrl;
    /**
     * URI that ImageLoaderUtil builds from headerUrl, used to preview the picked image in the
     * header view.
     */
    private String uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_info);
        initActionbar();
        initView();
    }

    private void initActionbar() {
        // The back arrow is the only control in this class that starts the save, and finish is
        // called as soon as onBtnSaveUserInfo returns.
        findViewById(R.id.img_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBtnSaveUserInfo();
                finish();
            }
        });
    }

    private AlertDialog mAlertDialog;

    /**
     * Compares the name with the cached nickname, so an unchanged name sends no nickname request.
     * The profile update always goes out: with a picked photo it waits for the upload's onSuccess,
     * so a failed upload only shows its error; with no photo it is posted at once using the
     * existing uploadUrl.
     */
    private void onBtnSaveUserInfo() {

        if (mTxtName != null && !mTxtName.getText().toString().equals(TApplication.getInstance().getUserInfo().getNickname())) {
            httpUpdateUserNickName();
        }
        if (!TextUtils.isEmpty(headerUrl)) {
            new UploadImageTask(new UploadImageTask.UpLoadImageListener() {
                @Override
                public void onSuccess(UploadToken uploadToken) {
                    LoggerUtil.e("avater upload url: ", uploadToken.getImage_url());
                    // The uploaded image URL replaces the old avatar URL before
                    // httpUpdateUserInfoRequest reads uploadUrl.
                    uploadUrl = uploadToken.getImage_url();
                    httpUpdateUserInfoRequest();
                }

                @Override
                public void onError(String error) {
                    ToastUtil.showMessage(mContext, error);

                }

                @Override
                public void onStart() {
                    showCommonProgreessDialog("修改中..");
                }

                @Override
                public void onProgress(double percent) {

                }
            }, TApplication.getInstance().getLoginInfo().getToken())
                    .httpRequestQiNiuUploadImageTask(headerUrl, mContext, false, "avatar", 1);

        } else {
            httpUpdateUserInfoRequest();
        }

    }

    /**
     * Posts the edited text as the new nickname. An error is shown as a toast on the application
     * context, and success changes nothing in this screen.
     */
    private void httpUpdateUserNickName() {
        UpdateUserNickNameTask task = new UpdateUserNickNameTask(mTxtName.getText().toString() == null ? "" : mTxtName.getText().toString());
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
            public void onSuccess(String statusCode, String result) {

            }
        });
        task.doPostWithJSON(mContext);
    }

    /**
     * Builds the update from the widgets. The gender label "男" maps to "male" and any other text,
     * including an unset label, maps to "female". The age switch maps on to 1 and off to 0. The
     * birthday is the picked date, or the cached birthday if none was picked, so an untouched
     * field keeps its stored value.
     */
    private void httpUpdateUserInfoRequest() {

        String sex, age_public;

        if (mTxtSex.getText().toString().equals("男"))
            sex = "male";
        else
            sex = "female";

        if (mAgeSwitchView.getState() == SwitchView.STATE_SWITCH_ON)
            age_public = "1";
        else
            age_public = "0";

        UpdateUserInfoTask task = new UpdateUserInfoTask(mTxtJob.getText().toString() == null ? "" : mTxtJob.getText().toString(), sex
                , uploadUrl, TextUtils.isEmpty(date) ? TApplication.getInstance().getUserInfo().getAttrs().getBirthday() : date, Integer.parseInt(age_public));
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
            public void onSuccess(String statusCode, String result) {
                // The profile is fetched again before the screen closes, so that other screens
                // learn of the change through the broadcast sent in httpGetUserInfoRequest.
                httpGetUserInfoRequest();
                finish();
            }
        });
        task.doPostWithJSON(mContext);
    }

    /**
     * Fetches the profile as a single UserInfo object, replaces the copy cached on TApplication
     * and broadcasts "user_info_change" so that listeners reload it. Errors are ignored.
     */
    private void httpGetUserInfoRequest() {

        GetUserInfoTask task = new GetUserInfoTask();
        task.setBeanClass(UserInfo.class, BaseHttpTask.TYPE_OBJ);
        task.setCallBack(new RequestCallback<UserInfo>() {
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
            public void onSuccess(String statusCode, UserInfo result) {

                LoggerUtil.e("getUserInfo: ", result.toString());
                TApplication.getInstance().setUserInfo(result);
                BroadCastUtil.sendBroadCast(mContext, "user_info_change");

            }
        });
        task.doPostWithJSON(mContext);
    }

    /**
     * Avatar URL sent with the profile update. initView sets it to the cached avatar or to "", and
     * a successful upload replaces it with the new image URL.
     */
    private String uploadUrl;

    /**
     * Wires the click handlers and fills the widgets from the cached profile. A field that is
     * empty in the cache keeps the layout's default text. The stored "yyyy-MM-dd" birthday is
     * shown as an age in years followed by 岁.
     */
    private void initView() {
        findViewById(R.id.rl_sex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnSexClick(v);
            }
        });
        findViewById(R.id.rl_age).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePickerDialog();
            }
        });
        mImgHeader = (CircleImageView) findViewById(R.id.img_header);
        mImgHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBtnSelectPhoto();
            }
        });
        mTxtSex = (TextView) findViewById(R.id.txt_sex);
        mTxtAge = (TextView) findViewById(R.id.txt_age);
        mTxtName = (EditText) findViewById(R.id.et_name);

        mTxtJob = (EditText) findViewById(R.id.et_job);
        mAgeSwitchView = (SwitchView) findViewById(R.id.switch_age_view);
        mAgeSwitchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                // The listener sets the switch state itself when the user toggles it;
                // httpUpdateUserInfoRequest reads the state back when saving.
                mAgeSwitchView.toggleSwitch(true);
            }

            @Override
            public void toggleToOff() {
                mAgeSwitchView.toggleSwitch(false);
            }
        });
        // With no cached avatar, uploadUrl stays "" and the header keeps its default image.
        if (TextUtils.isEmpty(TApplication.getInstance().getUserInfo().getAttrs().getAvatar())) {
            uploadUrl = "";
        } else {
            uploadUrl = TApplication.getInstance().getUserInfo().getAttrs().getAvatar();
            ImageLoader.getInstance().displayImage(uploadUrl, mImgHeader, ImageLoaderUtil.getDisplayImageOptions(R.drawable.icon_logo));
        }
        if (!TextUtils.isEmpty(TApplication.getInstance().getUserInfo().getNickname())) {
            mTxtName.setText(TApplication.getInstance().getUserInfo().getNickname());
        }
        if (!TextUtils.isEmpty(TApplication.getInstance().getUserInfo().getAttrs().getOccupation())) {
            mTxtJob.setText(TApplication.getInstance().getUserInfo().getAttrs().getOccupation());
        }
        if (!TextUtils.isEmpty(TApplication.getInstance().getUserInfo().getAttrs().getBirthday())) {
            long stamp = DateUtil.date2TimeStamp(TApplication.getInstance().getUserInfo().getAttrs().getBirthday(), "yyyy-MM-dd");
            Date date = new Date(stamp);
            int age = DateUtil.getAge(date);
            mTxtAge.setText(age + "岁");
        }
        if (!TextUtils.isEmpty(TApplication.getInstance().getUserInfo().getAttrs().getGender())) {
            // Only "female" shows 女; any other non-empty gender shows 男.
            if (TApplication.getInstance().getUserInfo().getAttrs().getGender().equals("female")) {
                mTxtSex.setText("女");
            } else {
                mTxtSex.setText("男");
            }
        }
        //age  1:on(show)  0:off(hide)
        if (TApplication.getInstance().getUserInfo().getAttrs().getAge_public() != 0)
            mAgeSwitchView.setState(true);
        else
            mAgeSwitchView.setState(false);

    }

    /**
     * Asks SelectPhotoActivity for one image under request code 100; the result arrives in
     * onActivityResult.
     */
    private void onBtnSelectPhoto() {
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", "上传头像");
        bundle.putInt("photo_select_type", WXPHOTO_SELECT_TYPE);
        bundle.putInt("photo_nums", 1);
        ActivityUtil.next((Activity) mContext, SelectPhotoActivity.class, bundle, false,
                100);
    }

    /**
     * The two-item dialog is built once and kept. Index 0 sets the male label and any other index
     * sets the female label, which httpUpdateUserInfoRequest later maps to "male" or "female".
     */
    public void onBtnSexClick(View v) {
        if (mShowSelectSexDialog == null) {
            List<String> list = new ArrayList<>();
            list.add(getString(R.string.txt_male));
            list.add(getString(R.string.txt_female));
            mShowSelectSexDialog = new CommonSelectDailog(mContext, list);
            mShowSelectSexDialog.setMessage(getString(R.string.txt_update_sex));
            mShowSelectSexDialog.setOnItemClickedListener(new CommonSelectDailog.OnItemClickedListener() {
                @Override
                public void onItemClick(int id, String data) {
                    if (id == 0)
                        mTxtSex.setText(R.string.txt_male);
                    else {
                        mTxtSex.setText(R.string.txt_female);
                        LoggerUtil.i(TAG, "select photo");

                    }
                    mShowSelectSexDialog.dismiss();
                }
            });
        } else
            mShowSelectSexDialog.show();
    }

    /**
     * Opens the picker on today's date with the year list first. This activity is the listener, so
     * the chosen date arrives in onDateSet.
     */
    private void showTimePickerDialog() {

        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                UpdateUserInfoActivity.this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        dpd.setThemeDark(true);
        dpd.vibrate(false);
        dpd.dismissOnPause(true);
        dpd.showYearPickerFirst(true);
        dpd.setAccentColor(Color.parseColor("#57d5e8"));
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request 100 with RESULT_OK. The first returned path becomes headerUrl and
        // is previewed at once, but it is uploaded only when the save runs.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            ArrayList<String> images = data.getStringArrayListExtra("return_images");
            if (images != null && images.size() > 0) {
                headerUrl = images.get(0);
                uri = ImageLoaderUtil.getUriFromLocalFile(new File(headerUrl));
                ImageLoader.getInstance().displayImage(uri, mImgHeader);
                LoggerUtil.e(TAG, "images: " + images);
            }
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, so it is raised by one before the string is built:
        // 1990, 2, 7 gives "1990-3-7".
        monthOfYear += 1;
        date = year + "-" + monthOfYear + "-" + dayOfMonth;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // The shown age comes from the date string, not from the calendar set above.
        mTxtAge.setText(DateUtil.getAgeForyyyy_mm_dd(date) + "岁");
    }

}
