/*
 * A profile panel for one doctor, built as a RelativeLayout. The constructors inflate the layout
 * and wire the consult and phone buttons. setData then fills a horizontal picture strip, the
 * address and the description, and starts an HTTP task whose success callback fills a grid of the
 * doctor's goods. Taps open image browsing, a map marker screen, a detail screen or goods detail.
 * The consult button makes sure the user is logged into the app and the chat service before
 * handing over to EasePresenter. The host Context is cast to Activity, and in the consult path to
 * HospitalActivity, so the view must be created with such a context.
 */
package com.norriza.yiqimei.view.component.docter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChat;
import com.framework.app.component.optimize.GridViewForScrollView;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.ToastUtil;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.hospital.Doctor;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.goods.GetGoodsListByDoctorId;
import com.norriza.yiqimei.http.task.login.EasemobLoginTask;
import com.norriza.yiqimei.prsenter.impl.ease.EasePresenter;
import com.norriza.yiqimei.ui.activity.ImageSimpleBrowseActivity;
import com.norriza.yiqimei.ui.activity.MarkerActivity;
import com.norriza.yiqimei.ui.activity.goods.GoodsDetailActivity;
import com.norriza.yiqimei.ui.activity.hospital.HospitalActivity;
import com.norriza.yiqimei.ui.activity.hospital.HospitalDetailActivity;
import com.norriza.yiqimei.ui.activity.login.LoginActivity;
import com.norriza.yiqimei.util.AndroidUtil;
import com.norriza.yiqimei.util.Tools;
import com.norriza.yiqimei.vcamera.demo.utils.ToastUtils;
import com.norriza.yiqimei.view.adapter.HorizonAdapter;
import com.norriza.yiqimei.view.adapter.HospitalAdapter;

import java.util.ArrayList;
import java.util.List;

public class DoctorIndexView extends RelativeLayout {

    /**
     * Kept so that click handlers can cast it to Activity, or to HospitalActivity, to start
     * screens and show progress dialogs.
     */
    private Context mContext;
    private RecyclerView mRecyclerView;
    private HorizonAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private RelativeLayout mRlIntroduce;
    private TextView mTxtPosition;
    private TextView mTxtIntroduce;
    /**
     * The goods grid adapter. It is replaced on every setData call and filled by the goods
     * request's success callback.
     */
    private HospitalAdapter adapter;
    private GridView mHospitalList;
    private EasePresenter easePresenter;
    /**
     * Copied from the doctor in setData and read when the phone button is tapped, so it stays null
     * until setData runs.
     */
    private String mPhone;

    public DoctorIndexView(Context context) {
        super(context);
        initView(context);
    }

    public DoctorIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DoctorIndexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Shared by all three constructors. It inflates the layout with this view as root, so every
     * child found below lives inside this RelativeLayout.
     */
    private void initView(Context context) {
        mContext = context;
        easePresenter = new EasePresenter(mContext);

        View view = LayoutInflater.from(context).inflate(R.layout.component_hospital_index_view, this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        mRlIntroduce = (RelativeLayout) view.findViewById(R.id.rl_hospital_introduce);
        mTxtPosition = (TextView) view.findViewById(R.id.txt_position);

        view.findViewById(R.id.img_online_consulting).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnConsult();
            }
        });

        view.findViewById(R.id.img_phone).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPhone is read at click time, so the number dialed is the one from the most
                // recent setData call.
                Tools.callPhone((Activity) mContext, mPhone);
            }
        });

        mTxtIntroduce = (TextView) view.findViewById(R.id.txt_introdurce);

        // The grid element in the layout must be a GridViewForScrollView, or this cast throws
        // ClassCastException.
        mHospitalList = (GridViewForScrollView) view.findViewById(R.id.grid_hospital_list);
        mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Setting the orientation to HORIZONTAL makes the picture strip scroll sideways.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    //咨询

    private void onBtnConsult() {
        // There are three outcomes. Without an app login the login screen opens. With both the app
        // and chat logins, the presenter's hasLogin runs. With only the app login, chat
        // credentials are fetched first and then used to log in.
        if (TApplication.getInstance().isUserLogin()) {
            //判断当前是否已经登陆了环信服务器 如果是登陆状态不要登陆
            if (EMChat.getInstance().isLoggedIn()) {
                easePresenter.hasLogin();
            } else {
                // onStart and onFinish show and dismiss the progress dialog on the host
                // HospitalActivity around this request.
                EasemobLoginTask task = new EasemobLoginTask();
                task.setCallBack(new RequestCallback<String>() {
                    @Override
                    public void onStart() {
                        ((HospitalActivity) mContext).showCommonProgreessDialog(
                                "请稍后...");
                    }

                    @Override
                    public void onFinish() {
                        ((HospitalActivity) mContext).dismissCommonProgressDialog();
                    }

                    @Override
                    public void onError(String statusCode, String error) {

                        ToastUtils.showToast(error);
                    }

                    @Override
                    public void onSuccess(String statusCode, String result) {
                        // The response must be a JSON object whose "id" and "password" fields are
                        // passed straight to the presenter's chat login.
                        JSONObject jsonObject = JSON.parseObject(result);
                        String user_id = jsonObject.getString("id");
                        String password = jsonObject.getString("password");

                        easePresenter.loginHuanxinServer(user_id, password);
                    }
                });
                task.doPostWithJSON(mContext);
            }
        } else {
            ActivityUtil.next((HospitalActivity) mContext, LoginActivity.class);
        }


    }

    /**
     * Binds one Doctor to the panel. Each call creates new adapters and listeners and starts a new
     * goods request.
     */
    public void setData(final Doctor info) {

        mPhone = info.getTelephon_number();
        mAdapter = new HorizonAdapter(info.getPictures());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new HorizonAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {

                // indexOf returns the first equal entry. With pictures [a, b, a], tapping the
                // third item opens the browser at position 0.
                int position = info.getPictures().indexOf(data);
                Bundle bundle = new Bundle();
                // This cast only works when getPictures returns an ArrayList; any other List type
                // throws ClassCastException.
                bundle.putStringArrayList("image_urls", (ArrayList<String>) info.getPictures());
                bundle.putInt("position", position);
                ActivityUtil.next((Activity) mContext, ImageSimpleBrowseActivity.class,
                        bundle);
            }
        });

        adapter = new HospitalAdapter(mContext);
        mHospitalList.setAdapter(adapter);
        mHospitalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item is read from the adapter at tap time. A null item is ignored, and
                // isNotFastClick drops rapid repeat taps so that only one detail screen opens.
                Goods item = (Goods) parent.getAdapter().getItem(position);
                if (item != null) {
                    if (AndroidUtil.isNotFastClick()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("good_id", item.getId());
                        ActivityUtil.next((Activity) mContext,
                                GoodsDetailActivity.class, bundle);
                    }
                }
            }
        });

        mTxtPosition.setText(info.getHospital_address());
        mTxtPosition.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Only the doctor's name reaches the marker screen, as its title under
                // "extra_title".
                bundle.putString("extra_title", info.getName());
                ActivityUtil.next((Activity) mContext,
                        MarkerActivity.class, bundle);
            }
        });
        mTxtIntroduce.setText(info.getDescription());

        mRlIntroduce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The keys here ("extras_url", "extras_introduce", "extras_title") must match what
                // HospitalDetailActivity reads; they differ from the "image_urls" key used for the
                // image browser.
                bundle.putStringArrayList("extras_url", (ArrayList<String>) info.getPictures());
                bundle.putString("extras_introduce", info.getDescription());
                bundle.putString("extras_title", info.getName());
                ActivityUtil.next((Activity) mContext,
                        HospitalDetailActivity.class, bundle);
            }
        });
        // The goods request is started last, after every view and listener is bound.
        httpRequestDoctorGoods(info.getId());
    }

    private void httpRequestDoctorGoods(String doctor_id) {
        // The request is built from the constant 1 and the doctor id, and TYPE_ARRAY has the
        // response parsed as a list of Goods.
        GetGoodsListByDoctorId task = new GetGoodsListByDoctorId(1, doctor_id);
        task.setBeanClass(Goods.class, BaseHttpTask.TYPE_ARRAY);
        task.setCallBack(new RequestCallback<List<Goods>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String statusCode, String error) {
                // The error toast uses the application instance, not mContext.
                ToastUtil.showMessage(TApplication.getInstance(), error);
            }

            @Override
            public void onSuccess(String statusCode, List<Goods> result) {

                // A null result leaves the current list in place, while an empty list replaces it.
                if (result != null) {
                    adapter.setList(result);
                }

            }
        });
        task.doPostWithJSON(mContext);
    }

}
