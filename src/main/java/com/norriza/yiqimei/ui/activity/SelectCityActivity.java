/*
 * Lets the user pick the current city from a grid and tells the rest of the app about the change.
 * onCreate inflates the layout and calls initView, which fills the two header labels from
 * TApplication, wires the grid and the background tap, then loads the city list. initCity builds
 * the list from the cached "app_city_config" entry. When that entry is absent, it requests the
 * city config over HTTP and calls initCity again from the success callback. Picking a city stores
 * it on TApplication, sends the "city_change" broadcast and closes the screen.
 */
package com.norriza.yiqimei.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.other.GetConfigTask;
import com.norriza.yiqimei.view.adapter.CityCheckAdapter;

import java.util.ArrayList;

/**
 * 选择城市界面
 */
public class SelectCityActivity extends BaseActivity {

    private TextView mTxtCurrentCity;

    private TextView mTxtLocation;

    private GridView mGridViewCitys;

    private CityCheckAdapter adapter;

    private ArrayList<String> mCitys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        initView();
    }

    private void initView() {
        mTxtCurrentCity = (TextView) findViewById(R.id.current_city);
        mTxtCurrentCity.setText(TApplication.getInstance().getCurrentCity());
        mTxtLocation = (TextView) findViewById(R.id.location_city);
        // An empty or null location city shows the failure text instead of a blank label.
        if (!TextUtils.isEmpty(TApplication.getInstance().getLocationCity())) {
            mTxtLocation.setText(TApplication.getInstance().getLocationCity());
        } else {
            mTxtLocation.setText("获取定位城市失败");
        }
        mGridViewCitys = (GridView) findViewById(R.id.girdview_citys);
        adapter = new CityCheckAdapter(this);
        mGridViewCitys.setAdapter(adapter);
        mGridViewCitys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item leaves the stored city unchanged, but the check mark, broadcast and
                // finish still happen.
                String city = (String) parent.getAdapter().getItem(position);
                if (city!=null){
                    TApplication.getInstance().setCurrentCity(city);
                }
                adapter.setCheckItem(position);
                // The broadcast is sent after setCurrentCity, so receivers that read TApplication
                // on "city_change" see the new city.
                BroadCastUtil.sendBroadCast(mContext, "city_change");
                finish();
            }
        });
        // Tapping the root view dismisses the picker without changing the city or sending the
        // broadcast.
        findViewById(R.id.root_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Called last because initCity hands the list to the adapter created above.
        setData();
    }

    private void setData() {
        initCity();
    }

    private void initCity() {
        if (TApplication.getInstance().getConfig("app_city_config") != null) {
            mCitys = new ArrayList<>();
            JSONObject config = (JSONObject) TApplication.getInstance().getConfig("app_city_config");
            // Each non-null string value of the config object becomes one grid entry, in the order
            // keySet yields, and the keys are discarded. A config with three entries, one of them
            // null, gives a two-city grid.
            for (String key : config.keySet()) {
                if (config.getString(key) != null) {
                    mCitys.add(config.getString(key));
                }
            }
            adapter.setList(mCitys);
        } else {
            GetAppConfig();
        }
    }

    /**
     * 获取全局配置
     */
    private void GetAppConfig() {
        GetConfigTask task = new GetConfigTask("city");
        task.setBeanClass(null, BaseHttpTask.TYPE_CONFIG);
        task.setCallBack(new RequestCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String code, String obj) {
                LoggerUtil.e(TAG, obj.toString());
                // Re-reads the cached entry. If it is still null, initCity issues another request.
                initCity();
            }

            @Override
            public void onError(String code, String msg) {

            }
        });
        task.doPostWithJSON(mContext);
    }

}
