/*
 * Row for an activity the user has enrolled in. refreshView stores the ActivityInfo, picks a
 * status icon from its time_status, and loads its image. httpGetActivityEnrolled asks the server
 * whether the user is enrolled in the stored activity. jugeStatus writes the answer back into that
 * ActivityInfo and sets the appointment button from it and from the activity's type. Both methods
 * read mActivityInfo, so refreshView must run before either one.
 */
package com.norriza.yiqimei.view.adapter.adapterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.activity.ActivityInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.activity.GetUserHasEnrollTask;
import com.norriza.yiqimei.ui.activity.ActivityDetailActivity;
import com.norriza.yiqimei.util.ImageLoaderUtil;

/**
 * 描述:报名成功可以选择预约
 */
public class MyEnrollListAdapterView extends RelativeLayout {

    private ImageView mImgStatus;
    private ImageView mImgActivity;
    private Button mBtnAppointment;

    private Context mContext;

    /**
     * These three values are matched against time_status. Any other value leaves the icon from an
     * earlier bind.
     */
    public static int ACTIVITY_STATUS_TYPE_NOT_START = 1;    //当前活动未开始
    public static int ACTIVITY_STATUS_TYPE_STARTING = 2;     //当前活动进行中
    public static int ACTIVITY_STATUS_TYPE_OVER = 3;         //当前活动已结束

    /**
     * Set by refreshView, and read by the enrollment query and by jugeStatus.
     */
    private ActivityInfo mActivityInfo;
    public MyEnrollListAdapterView(Context context) {
        super(context);
        initViews(context);
    }

    public MyEnrollListAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MyEnrollListAdapterView(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_view_my_enroll_list_item, this);
        mImgStatus = (ImageView) view.findViewById(R.id.activity_status);
        mImgActivity = (ImageView) view.findViewById(R.id.img_activity);
        mBtnAppointment = (Button) view.findViewById(R.id.appointment_status);
    }

    public void refreshView(ActivityInfo item) {
        this.mActivityInfo = item;

        if (item.getTime_status() == ACTIVITY_STATUS_TYPE_NOT_START) {
           mImgStatus.setImageResource(R.drawable.icon_activity_not_start);
        } else if (item.getTime_status() == ACTIVITY_STATUS_TYPE_STARTING) {
           mImgStatus.setImageResource(R.drawable.icon_enroll_status);
        } else if (item.getTime_status() == ACTIVITY_STATUS_TYPE_OVER) {
           mImgStatus.setImageResource(R.drawable.icon_enroll_over_status);
        }

        ImageLoader.getInstance().displayImage(item.getImage(), mImgActivity,
                ImageLoaderUtil.getDisplayImageOptions(R.drawable.bg_default));

    }


    /**
     * 查看是否参加活动
     */
    private void httpGetActivityEnrolled() {
        // Uses the id of the activity bound most recently by refreshView.
        GetUserHasEnrollTask task = new GetUserHasEnrollTask(mActivityInfo.getId());
        task.setBeanClass(null, BaseHttpTask.TYPE_OBJ);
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
                // 2 is kept only when parsing throws. A response without the key gives 0 from
                // getIntValue, which shows the disabled "已预约" state for appointment activities.
                int is_enrolled = 2;
                try {
                    is_enrolled = JSONObject.parseObject(result).getIntValue("is_enrolled");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                jugeStatus(is_enrolled);
            }
        });
        task.doPostWithJSON(mContext);
    }

    private void jugeStatus(int is_enrolled) {
        // The flag is written back so the stored ActivityInfo reflects the server's answer.
        mActivityInfo.setIs_enrolled(is_enrolled);
        if (mActivityInfo.getType() == ActivityDetailActivity.ACTIVITY_INFO_TYPE_APPONINTMENT) {
            mBtnAppointment.setVisibility(View.VISIBLE);
            // Only is_enrolled == 2 enables the button with "预约面试". Any other value, such as 1,
            // disables it and shows "已预约".
            if (is_enrolled == 2) {
                mBtnAppointment.setEnabled(true);
                mBtnAppointment.setText("预约面试");
            } else {
                mBtnAppointment.setEnabled(false);
                mBtnAppointment.setText("已预约");
            }
        } else if (mActivityInfo.getType() == ActivityDetailActivity.ACTIVITY_INFO_TYPE_ENROLl) {
            mBtnAppointment.setVisibility(View.GONE);
        }
    }

}
