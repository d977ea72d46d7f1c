/*
 * Shows one scheme's details for the desire id passed in the intent. initView first requests the
 * scheme. Only on success does setData fill the title, texts, stamp image, doctor name and date,
 * after which a parts request appends one SchemeDetailView per returned part. One contact row
 * dials a fixed number. The other opens chat, which needs app login and, when the chat client is
 * not signed in, fetches chat credentials from the server before logging in through EasePresenter.
 */
package com.norriza.yiqimei.ui.activity.scheme;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChat;
import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.optimize.GridViewForScrollView;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.scheme.ProposalPart;
import com.norriza.yiqimei.entity.scheme.SchemeDesc;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.login.EasemobLoginTask;
import com.norriza.yiqimei.http.task.scheme.GetProposalPartsTask;
import com.norriza.yiqimei.http.task.scheme.GetProposalTask;
import com.norriza.yiqimei.prsenter.impl.ease.EasePresenter;
import com.norriza.yiqimei.ui.activity.login.LoginActivity;
import com.norriza.yiqimei.util.Tools;
import com.norriza.yiqimei.vcamera.demo.utils.ToastUtils;
import com.norriza.yiqimei.view.adapter.SchemeDetailAdapter;
import com.norriza.yiqimei.view.component.user.SchemeDetailView;

import java.util.List;

public class SchemeDetailActivity extends BaseActivity {

    /**
     * Intent extra key for the id that both proposal requests send.
     */
    public static final String DESIRE_ID = "desire_id";
    private LinearLayout mLLSchemeDetail;
    private GridView mGridViewSchemeDetail;
    private TextView mTxtSchemeTitle;
    private TextView mTxtPreDesc;
    private TextView mTxtAfterDesc;
    private TextView mTxtSchemeHospitalDetail;
    private RelativeLayout mRlExpert;
    private RelativeLayout mRlScheme;
    private ImageView mImgYinzhang;
    private TextView mTxtSchemeTime;

    /**
     * Set only by the proposal request's success callback, which is also the only caller of
     * setData that reads it.
     */
    private SchemeDesc mDesc;
    private String mDesireId;

    /**
     * Created in initView and used by the consult row to log in to chat or go on when already
     * logged in.
     */
    private EasePresenter easePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheme_desc);
        getIntentExtras();
        // initView starts the network request, so getIntentExtras must run first to store the
        // mDesireId it sends.
        initView();
        initActionBar();

    }

    private void initActionBar() {
        Toolbar mToolBar = (Toolbar) findViewById(R.id.tool_bar);
        ((TextView)findViewById(R.id.txt_title)).setText("方案详情");
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getIntentExtras() {
        mDesireId = getIntent().getStringExtra(DESIRE_ID);
    }

    private void initView() {
        mLLSchemeDetail = (LinearLayout) findViewById(R.id.ll_scheme_detail);
        mGridViewSchemeDetail = (GridViewForScrollView) findViewById(R.id.grid_scheme_detail);
        mTxtSchemeTitle = (TextView) findViewById(R.id.txt_my_scheme_title);
        mTxtPreDesc = (TextView) findViewById(R.id.txt_pre_desc);
        mTxtAfterDesc = (TextView) findViewById(R.id.txt_after_content);
        mTxtSchemeHospitalDetail = (TextView) findViewById(R.id.txt_scheme_detail_hospital);
        mRlExpert = (RelativeLayout) findViewById(R.id.rl_expert_phone);
        mRlScheme = (RelativeLayout) findViewById(R.id.rl_phone_scheme);

        mRlExpert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnConsult();
            }
        });

        mRlScheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials a fixed number at once, with no confirmation dialog.
                Tools.callPhone(SchemeDetailActivity.this ,"021-00000000");
            }
        });

        mImgYinzhang = (ImageView) findViewById(R.id.img_yinzhang);
        mTxtSchemeTime = (TextView) findViewById(R.id.txt_scheme_time);

        easePresenter = new EasePresenter(mContext);

        httpRequestGetProposal();

    }

    /**
     * Three paths: without app login it opens LoginActivity; with app login and chat already
     * signed in it calls hasLogin; otherwise it first asks the server for chat credentials.
     */
    private void onBtnConsult() {
        if (TApplication.getInstance().isUserLogin()) {
            if (EMChat.getInstance().isLoggedIn()) {
                easePresenter.hasLogin();
            } else {
                EasemobLoginTask task = new EasemobLoginTask();
                task.setCallBack(new RequestCallback<String>() {
                    @Override
                    public void onStart() {
                        // The progress dialog spans the credential request and is closed in
                        // onFinish.
                        showCommonProgreessDialog("请稍后...");
                    }

                    @Override
                    public void onFinish() {
                        dismissCommonProgressDialog();
                    }

                    @Override
                    public void onError(String statusCode, String error) {
                        ToastUtils.showToast(error);
                    }

                    @Override
                    public void onSuccess(String statusCode, String result) {
                        // The response is a JSON object whose "id" and "password" fields are the
                        // chat account handed to loginHuanxinServer.
                        JSONObject jsonObject = JSON.parseObject(result);
                        String user_id = jsonObject.getString("id");
                        String password = jsonObject.getString("password");
                        easePresenter.loginHuanxinServer(user_id, password);

                    }
                });
                task.doPostWithJSON(mContext);

            }
        } else {
            ActivityUtil.next(this, LoginActivity.class);
        }
    }

    private void setData() {
        // Builds a new adapter on each call and fills it with mDesc's specials list.
        SchemeDetailAdapter adapter = new SchemeDetailAdapter(this);
        mGridViewSchemeDetail.setAdapter(adapter);
        adapter.setList(mDesc.getSpecials());
        mTxtSchemeTitle.setText(mDesc.getTitle());
        mTxtPreDesc.setText(mDesc.getPreface());
        mTxtAfterDesc.setText(mDesc.getPostface());
        ImageLoader.getInstance().displayImage(mDesc.getHospital_stamper(), mImgYinzhang);
        mTxtSchemeHospitalDetail.setText(mDesc.getDoctor_name());
        // create_at is shown through DateUtil's default date format.
        mTxtSchemeTime.setText(DateUtil.getDefaultFormatDate(mDesc.getCreate_at()));
    }

    private void httpRequestGetProposal() {
        GetProposalTask task = new GetProposalTask(mDesireId);
        task.setBeanClass(SchemeDesc.class, BaseHttpTask.TYPE_OBJ);
        task.setCallBack(new RequestCallback<SchemeDesc>() {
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
            public void onSuccess(String statusCode, SchemeDesc result) {
                mDesc = result;
                setData();
                // The parts request starts only after the proposal succeeds; if the proposal
                // fails, the empty error callback means no parts are fetched.
                httpRequestGetProposalParts();
            }
        });
        task.doPostWithJSON(mContext);

    }

    private void httpRequestGetProposalParts() {
        GetProposalPartsTask task = new GetProposalPartsTask(mDesireId);
        // TYPE_ARRAY makes the callback receive a list of ProposalPart rather than a single
        // object.
        task.setBeanClass(ProposalPart.class, BaseHttpTask.TYPE_ARRAY);
        task.setCallBack(new RequestCallback<List<ProposalPart>>() {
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
            public void onSuccess(String statusCode, List<ProposalPart> result) {
                // Appends one view per part to mLLSchemeDetail in the order returned; an empty
                // list adds nothing.
                for (int i = 0; i < result.size(); i++) {
                    SchemeDetailView mSchemeDetail = new SchemeDetailView(SchemeDetailActivity.this);
                    mSchemeDetail.setProposalParts(result.get(i));
                    mLLSchemeDetail.addView(mSchemeDetail);
                }
            }
        });
        task.doPostWithJSON(mContext);
    }
}
