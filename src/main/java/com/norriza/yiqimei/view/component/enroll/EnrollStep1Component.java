/*
 * The first step of an enrollment form, built as a RelativeLayout. It pre-fills the bound phone,
 * nickname and age from the logged-in user's info, and offers profession and sex grids with a
 * default chosen in each. Age is chosen through a wheel date dialog. The host attaches the
 * next-step action with setNextBtnOnClickListener, calls check to validate, and reads the values
 * through the getters. Any touch-down in the view hides the soft keyboard. The view needs user
 * info in TApplication and an Activity context when it is built.
 */
package com.norriza.yiqimei.view.component.enroll;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.DateUtil;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.view.adapter.EnrollCheckAdapter;
import com.norriza.yiqimei.view.widget.timepicker.ScreenInfo;
import com.norriza.yiqimei.view.widget.timepicker.WheelDateManager;

import java.util.ArrayList;
import java.util.List;

public class EnrollStep1Component extends RelativeLayout {

    private Button mBtnNext;
    private Context mContext;
    private TextView mTxtPhone;
    private EditText mEdName;
    private RelativeLayout mRlAge;
    private TextView mTxtAge;
    private TextView mTxtWorkName;
    /**
     * The dialog, its picker view and the wheel manager are created on the first age tap and
     * reused after that.
     */
    private AlertDialog mAlertDialog;
    private View mTimePickerView;
    private WheelDateManager mWheelDateManager;
    GridView mGridView;
    GridView mSexGridView;
    EnrollCheckAdapter adapter;
    private EnrollCheckAdapter mSexAdapter;
    private TextView mTxtSex;

    public EnrollStep1Component(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public EnrollStep1Component(Context context) {
        super(context);
        initViews(context);
    }

    public EnrollStep1Component(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * setData must run after both adapters are attached, because it fills them and simulates the
     * default clicks.
     */
    private void initViews(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.component_user_information_step, this);

        mTxtPhone = (TextView) view.findViewById(R.id.txt_phone_number);
        // getUserInfo() is dereferenced directly here and below, so user info must already be
        // present when the view is constructed.
        mTxtPhone.setText("已绑定手机: " + TApplication.getInstance().getUserInfo()
                .getMobile());

        mBtnNext = (Button) view.findViewById(R.id.next_btn);
        mTxtWorkName = (TextView) view.findViewById(R.id.txt_work_name);
        mTxtAge = (TextView) view.findViewById(R.id.txt_age);
        mTxtSex = (TextView) view.findViewById(R.id.txt_sex);
        mRlAge = (RelativeLayout) view.findViewById(R.id.rl_age);
        mGridView = (GridView) view.findViewById(R.id.profession_grid);
        mSexGridView = (GridView) view.findViewById(R.id.sex_grid);
        adapter = new EnrollCheckAdapter(context);
        mSexAdapter = new EnrollCheckAdapter(context);
        mGridView.setAdapter(adapter);
        mSexGridView.setAdapter(mSexAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((MyCheckButton) view).setCheck(true);
                mTxtWorkName.setText((String) parent.getAdapter().getItem(position));
            }
        });
        mSexGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((MyCheckButton) view).setCheck(true);
                mTxtSex.setText((String) parent.getAdapter().getItem(position));
            }
        });

        mRlAge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePickerDialog();
            }
        });
        setData();


        mEdName = (EditText) view.findViewById(R.id.et_name);

        // The nickname is only written when it is non-empty, so an empty one leaves the field
        // blank and check reports it.
        if (!TextUtils.isEmpty(TApplication.getInstance().getUserInfo().getAttrs().getNickname())) {
            mEdName.setText(TApplication.getInstance().getUserInfo().getAttrs().getNickname());
        }


        if (!TextUtils.isEmpty(TApplication.getInstance().getUserInfo().getAttrs().getBirthday())) {
            // 日期格式化
            long stamp = DateUtil.date2TimeStamp(TApplication.getInstance()
                    .getUserInfo().getAttrs().getBirthday(), "yyyy-MM-dd");
            java.sql.Date date = new java.sql.Date(stamp);
            int age = DateUtil.getAge(date);

            mTxtAge.setText(age + "岁");
        } else {
            // Only a hint is set, so the text stays empty and check returns the missing-age
            // message.
            mTxtAge.setHint("请选择您的年龄");
        }
    }


    /**
     * Returns the message for the first missing field, checked in the order name, age, profession,
     * and an empty string when all are present. Sex is not checked because setData preselects one.
     * Example: with a name given and no age chosen, the result is "没有选择年龄".
     */
    public String check() {
        if (TextUtils.isEmpty(mEdName.getText().toString())) {
            return "没有填写昵称";
        } else if (TextUtils.isEmpty(mTxtAge.getText().toString())) {
            return "没有选择年龄";
        } else if (TextUtils.isEmpty(mTxtWorkName.getText().toString())) {
            return "请选择职业";
        } else {
            return "";
        }
    }

    public String getUserName() {
        return mEdName.getText().toString();
    }

    /**
     * This is label text such as "25岁", or empty while no age is chosen, not a number.
     */
    public String getUserAge() {
        return mTxtAge.getText().toString();
    }

    /**
     * Holds the profession label last clicked, which is "上班族" unless the user changed it.
     */
    public String getUserWork() {
        return mTxtWorkName.getText().toString();
    }

    /**
     * Holds "女" from the default selection unless the user taps another option.
     */
    public String getUserSex() {

        return mTxtSex.getText().toString();
    }

    private void setData() {
        List<String> list = new ArrayList<>();
        List<String> sexlList = new ArrayList<>();
        list.add("学生");
        list.add("上班族");
        list.add("自由职业");
        list.add("其它");

        sexlList.add("女");
        sexlList.add("男");

        adapter.setList(list);
        mSexAdapter.setList(sexlList);

        // performItemClick runs the grid listeners with a view taken from getView with no recycled
        // view and no parent. This checks that view and sets the labels to index 1 ("上班族") and
        // index 0 ("女").
        mGridView.performItemClick(
                mGridView.getAdapter().getView(1, null, null), 1, mGridView.getItemIdAtPosition(1));
        mSexGridView.performItemClick(
                mSexGridView.getAdapter().getView(0, null, null), 0, mSexGridView.getItemIdAtPosition(0));


    }

    public void setNextBtnOnClickListener(OnClickListener listener) {
        // A null listener is ignored, so an earlier listener stays attached.
        if (listener != null) {
            mBtnNext.setOnClickListener(listener);
        }
    }

    private void showTimePickerDialog() {
        // The picker view, its two buttons and the wheel manager are built once; later calls skip
        // this block and reuse them.
        if (mWheelDateManager == null) {
            mTimePickerView = LayoutInflater.from(mContext).inflate(
                    R.layout.widget_wheel_datatime_picker, null, false);

            mTimePickerView.findViewById(R.id.btn_cancel).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mAlertDialog != null) {
                                mAlertDialog.cancel();
                            }
                        }
                    });

            mTimePickerView.findViewById(R.id.btn_ensure).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mAlertDialog != null) {
                                mAlertDialog.cancel();
                            }

                            // 日期格式化
                            long stamp = DateUtil.date2TimeStamp(DateUtil.
                                    getStringDate("yyyy-MM-dd", mWheelDateManager
                                            .getLongTime()), "yyyy-MM-dd");

                            java.sql.Date date = new java.sql.Date(stamp);
                            int age = DateUtil.getAge(date);

                            mTxtAge.setText(age + "岁");

                        }
                    });

            // ScreenInfo needs the host Activity; its screen height is handed to the wheel manager
            // before the picker is initialized.
            ScreenInfo screenInfo = new ScreenInfo((Activity) mContext);
            mWheelDateManager = new WheelDateManager(mTimePickerView);
            mWheelDateManager.setScreenheight(screenInfo.getHeight());
            mWheelDateManager.initDateTimePicker(false);
        }

        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(mContext).create();
            // The dialog is shown before its window content is replaced with the picker view. The
            // show call below then reopens the same dialog on later taps.
            mAlertDialog.show();

            Window window = mAlertDialog.getWindow();
            window.setContentView(mTimePickerView);
        }
        mAlertDialog.show();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // On each touch-down, the keyboard is hidden for whichever view in the activity has focus.
        // super still dispatches the event, so taps reach the fields and buttons.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = ((Activity) mContext).getCurrentFocus();
            hideSoftInput(v != null ? v.getWindowToken() : null);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInput(IBinder token) {
        // A null token, meaning no view has focus, skips the system service call.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
