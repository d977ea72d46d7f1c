/*
 * A RelativeLayout that shows a three-cell home shortcut grid, built from parallel name and icon
 * arrays and handed to an IndexListItemAdapter. Tapping cell 0 opens the scheme screen, cell 1
 * switches the hosting MainActivity to its diary item, and cell 2 starts an online consultation.
 * Each tap first records an event with the application's profile collector and with Umeng's
 * MobclickAgent. Consultation needs an app login; a user logged into the app but not into Easemob
 * chat first fetches chat credentials over HTTP and then logs in through EasePresenter. Every
 * handler casts the context to MainActivity, so the view must be hosted by one.
 */
package com.norriza.yiqimei.view.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChat;
import com.framework.app.component.utils.ActivityUtil;
import com.umeng.analytics.MobclickAgent;
import com.norriza.yiqimei.MainActivity;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.IndexItem;
import com.norriza.yiqimei.entity.scheme.Desire;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.login.EasemobLoginTask;
import com.norriza.yiqimei.prsenter.impl.ease.EasePresenter;
import com.norriza.yiqimei.ui.activity.login.LoginActivity;
import com.norriza.yiqimei.ui.activity.scheme.MySchemeActivity;
import com.norriza.yiqimei.vcamera.demo.utils.ToastUtils;
import com.norriza.yiqimei.view.adapter.IndexListItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class IndexListGirdView extends RelativeLayout {

    private ViewPager mViewPager;

    /**
     * resIds and names are parallel: index i of each describes grid cell i, and setData reads the
     * first three of both.
     */
    private int[] resIds = {R.drawable.icon_scheme,
            R.drawable.icon_pngdiary,
            R.drawable.icon_counsel};

    private String[] names = {"查看方案", "美途日记", "在线咨询", };

    private List<Desire> mDesire;
    private GridView mGridView;
    private IndexListItemAdapter adapter;
    private Context mContext;
    private EasePresenter easePresenter;

    public IndexListGirdView(Context context) {
        super(context);
        initView(context);
    }

    public IndexListGirdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IndexListGirdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.component_honey_circle_grid_view, this);
        mGridView = (GridView) view.findViewById(R.id.grid_view);

        adapter = new IndexListItemAdapter(context);
        mGridView.setAdapter(adapter);

        setData();

        // The presenter is created before the click listener is set, so enterConsult can always
        // use it.
        easePresenter = new EasePresenter(context);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions follow the order built in setData: 0 scheme, 1 diary, 2 consultation;
                // any other position does nothing.
                if (i == 0) {
                    enterScheme();
                } else if (i == 1) {
                    enterStory();
                } else if (i == 2) {
                    enterConsult();
                }
            }
        });
    }

    /**
     * Records the diary event and then asks MainActivity to show its diary item instead of
     * starting a new screen.
     */
    private void enterStory() {
        TApplication.getInstance().NorrizaProfileCollect("ClickDiary", false);
        MobclickAgent.onEvent(mContext, "ClickDiary");

        ((MainActivity) mContext).setDiaryItemClick();
    }

    private void enterScheme() {
        TApplication.getInstance().NorrizaProfileCollect("ClickProposal", false);
        MobclickAgent.onEvent(mContext, "ClickProposal");

        // The cast throws ClassCastException if the view is hosted by any other context than
        // MainActivity.
        ActivityUtil.next((MainActivity) mContext, MySchemeActivity.class);
    }

    private void enterConsult() {
        TApplication.getInstance().NorrizaProfileCollect("ClickConsultation", false);
        MobclickAgent.onEvent(mContext, "ClickConsultation");

        // Three paths: not logged into the app opens the login screen; logged into both the app
        // and chat goes straight to hasLogin; logged into the app only runs the credential request
        // below.
        if (TApplication.getInstance().isUserLogin()) {
            if (EMChat.getInstance().isLoggedIn()) {
                easePresenter.hasLogin();
            } else {
                EasemobLoginTask task = new EasemobLoginTask();
                // The progress dialog shown in onStart is dismissed in onFinish, and errors only
                // show a toast, so a failed request leaves the user on this screen.
                task.setCallBack(new RequestCallback<String>() {
                    @Override
                    public void onStart() {
                        ((MainActivity) mContext).showCommonProgreessDialog("请稍后...");
                    }

                    @Override
                    public void onFinish() {
                        ((MainActivity) mContext).dismissCommonProgressDialog();
                    }

                    @Override
                    public void onError(String statusCode, String error) {
                        ToastUtils.showToast(error);
                    }

                    @Override
                    public void onSuccess(String statusCode, String result) {

                        // The response is parsed as a JSON object whose id and password fields
                        // become the chat account credentials passed to the presenter.
                        JSONObject jsonObject = JSON.parseObject(result);
                        String user_id = jsonObject.getString("id");
                        String password = jsonObject.getString("password");
                        easePresenter.loginHuanxinServer(user_id, password);

                    }
                });
                task.doPostWithJSON(mContext);
            }
        } else {
            ActivityUtil.next((MainActivity) mContext, LoginActivity.class);
        }
    }

    private void setData() {
        List<IndexItem> itemList = new ArrayList<>();
        IndexItem item;
        // The bound 3 must match the array lengths; adding a shortcut means extending both arrays
        // and the position dispatch in onItemClick.
        for (int i = 0; i < 3; i++) {
            item = new IndexItem();
            item.setName(names[i]);
            item.setResId(resIds[i]);
            itemList.add(item);
        }
        setIndexList(itemList);
    }

    public void setIndexList(List<IndexItem> list) {
        adapter.setList(list);
    }

    /**
     * position indexes adapter items; for example setUnreadImage(2, true) sets the consultation
     * item's unread flag to 1, false sets it to 0, and notifyDataSetChanged redraws the grid.
     */
    public void setUnreadImage(int position,boolean visible){
        IndexItem item = adapter.getItem(position);

        if (visible) {
            item.setUnread(1);
        } else {
            item.setUnread(0);
        }
        adapter.notifyDataSetChanged();
    }

}
