/*
 * Compound header view for a diary entry: inflating its layout binds an avatar, several text
 * fields and a report link, and public setters fill them from outside. Tapping the report link
 * asks the hosting DiaryActivity to show a message and then posts a report request for the story
 * id set through setStoryId. Body parts arrive as a list and are joined into one line before
 * display.
 */
package com.norriza.yiqimei.view.component.story;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.other.ReportUserTask;
import com.norriza.yiqimei.ui.activity.diary.DiaryActivity;
import com.norriza.yiqimei.util.ImageLoaderUtil;
import com.norriza.yiqimei.view.widget.third.CircleImageView;

import java.util.List;

public class DiaryUserInfoHeader extends RelativeLayout {

    /**
     * Cast to DiaryActivity on report taps and passed to the request, so the view must live inside
     * a DiaryActivity.
     */
    private Context mContext;
    private CircleImageView mHeader;
    private TextView mTxtName;
    private TextView mTxtAgeAndWork;
    private TextView mTxtTitleHeader;
    private TextView mTxtBodyParts;
    private TextView mReport;

    /**
     * Stays null until setStoryId is called; the report request uses whatever value is held at tap
     * time.
     */
    private String mStoryId;


    public DiaryUserInfoHeader(Context context) {
        super(context);
        initView(context);
    }

    public DiaryUserInfoHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DiaryUserInfoHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        this.mContext = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.component_diary_info_header,this);

        mHeader = (CircleImageView) view.findViewById(R.id.header_logo);
        mTxtName = (TextView) view.findViewById(R.id.txt_name);
        mTxtAgeAndWork = (TextView) view.findViewById(R.id.txt_age_and_work);
        mTxtTitleHeader = (TextView) view.findViewById(R.id.txt_title_header);
        mTxtBodyParts = (TextView) view.findViewById(R.id.body_parts);
        mReport = (TextView) view.findViewById(R.id.txt_report);
        mReport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DiaryActivity)mContext).showSureMsg("举报" ,"举报成功");
                httpReportUser();
            }
        });

    }

    private void httpReportUser(){
        // The reason string is fixed, so every report sent from this header carries the same
        // reason.
        ReportUserTask reportUserTask = new ReportUserTask(mStoryId ,"色情");
        reportUserTask.setCallBack(new RequestCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(String code, String msg) {

            }

            @Override
            public void onSuccess(String state, String backString) {
            }
        });
        // Sends the request built above, with the hosting context passed in.
        reportUserTask.doPostWithJSON(mContext);
    }

    public void setStoryId(String mStoryId) {
        this.mStoryId = mStoryId;
    }
    public void setHeaderImg(String headerUrl) {
        // The avatar is loaded by ImageLoader using display options built from
        // icon_no_login_header.
        ImageLoader.getInstance().displayImage(headerUrl ,mHeader , ImageLoaderUtil.getDisplayImageOptions(R.drawable.icon_no_login_header));
    }

    public void setName(String name) {
        mTxtName.setText(name);
    }

    public void setmTxtAgeAndWork(String ageAndWork) {
        mTxtAgeAndWork.setText(ageAndWork);
    }

    public void setTitleHeader(String titleHeader) {
        mTxtTitleHeader.setText(titleHeader);
    }

    /**
     * Joins the entries with a separator between neighbours, e.g. ["a","b","c"] gives "a、b、c" and
     * ["a"] gives "a"; an empty list clears the text and a null list throws NullPointerException
     * on size().
     */
    public void setBodyParts(List<String> bodyPartList) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <bodyPartList.size() ; i++){
            // The last element is appended alone, so the text never ends with a separator.
            if (i == bodyPartList.size()-1){
                sb.append(bodyPartList.get(i));
            }else {
                sb.append(bodyPartList.get(i)+"、");
            }
        }
        mTxtBodyParts.setText(sb.toString());
    }
}
