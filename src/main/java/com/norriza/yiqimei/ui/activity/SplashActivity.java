/*
 * Startup screen that starts several background requests and then, after a fixed delay, routes the
 * user onward. onCreate reads any deep-link URI, starts the version check, the city and body
 * config requests, and the goods list and body JSON requests. It then schedules toNextActivity for
 * two seconds later. The goods list and body JSON responses are written to files via FileUtil, the
 * version result is kept in mVersionInfo, and the screen size is copied into TApplication.
 * Navigation does not wait for any response, so only results that arrive within the delay can
 * reach the next screen's bundle.
 */
package com.norriza.yiqimei.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.DensityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.norriza.yiqimei.MainActivity;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.Children;
import com.norriza.yiqimei.entity.JsonChildren;
import com.norriza.yiqimei.entity.VersionInfo;
import com.norriza.yiqimei.entity.story.IndexStoryInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.other.GetConfigJsonTask;
import com.norriza.yiqimei.http.task.other.GetConfigListTask;
import com.norriza.yiqimei.http.task.other.GetConfigTask;
import com.norriza.yiqimei.http.task.other.UpdateVersionTask;
import com.norriza.yiqimei.ui.activity.goods.GoodsDetailActivity;
import com.norriza.yiqimei.util.AndroidUtil;
import com.norriza.yiqimei.util.FileUtil;
import com.norriza.yiqimei.util.SharedPreferencesUtil;

import java.io.Serializable;
import java.util.List;

public class SplashActivity extends Activity {

    private String TAG = "SplashActivity";

    private List<IndexStoryInfo> mIndexStory;

    private String mActivityId;

    /**
     * 检查版本更新
     */
    private VersionInfo mVersionInfo;

    /**
     * Set only when the activity is launched with ACTION_VIEW; otherwise it stays null.
     */
    private Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        LoggerUtil.e("os: ", AndroidUtil.getBrand());
        LoggerUtil.e("version realease: ", AndroidUtil.getReleaseVersion());
        getIntentExtras();
        CheckVersion();
        GetAppConfig();
        httpGetConfigJson();
        // The 2000 ms delay is the only wait. A request still in flight then finishes in the
        // background after navigation has started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toNextActivity();
            }
        }, 2000);
    }

    private void getIntentExtras() {
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            // 获取页面的 URI 信息
            intent.getScheme();
            // The data URI is kept for toNextActivity, which may open a goods detail page from it.
            uri = intent.getData();
            LoggerUtil.e(TAG, "path: " + uri.getPath() + "path last: " + uri.getLastPathSegment());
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
            }

            @Override
            public void onError(String code, String msg) {

            }
        });
        task.doPostWithJSON(this);
        GetConfigTask bodytask = new GetConfigTask("body");
        bodytask.setBeanClass(null, BaseHttpTask.TYPE_CONFIG);
        bodytask.setCallBack(new RequestCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String code, String obj) {
                LoggerUtil.e(TAG, obj.toString());
            }

            @Override
            public void onError(String code, String msg) {

            }
        });
        bodytask.doPostWithJSON(this);
        // The screen width and height are stored on TApplication as a side effect of this method.
        TApplication.getInstance().ScreenWidth = DensityUtil
                .getScreenWidth(this);
        TApplication.getInstance().ScreenHeight = DensityUtil
                .getScreenHeight(this);
        // The goods list request is started only after both config requests have been sent.
        httpGetConfigParts();
    }

    /**
     * 获取商品
     */
    private void httpGetConfigParts() {
        GetConfigListTask goodstask = new GetConfigListTask("goods");
        goodstask.setBeanClass(Children.class, BaseHttpTask.TYPE_OBJ);
        goodstask.setCallBack(new RequestCallback<Children>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String code, Children obj) {
                // The goods list is saved under "goodsParts"; httpGetConfigJson saves the body
                // list under "jsonconfig".
                FileUtil.saveFile(SplashActivity.this, "goodsParts", obj);
                LoggerUtil.e(TAG, obj.toString());
            }

            @Override
            public void onError(String code, String msg) {

            }
        });
        goodstask.doPostWithJSON(this);
    }

    /**
     * 获取部位
     */
    private void httpGetConfigJson() {
        GetConfigJsonTask bodytask = new GetConfigJsonTask("body");
        bodytask.setBeanClass(JsonChildren.class, BaseHttpTask.TYPE_ARRAY);
        bodytask.setCallBack(new RequestCallback<List<JsonChildren>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String code, List<JsonChildren> obj) {
                FileUtil.saveFile(SplashActivity.this, "jsonconfig", obj);
                LoggerUtil.e(TAG, obj.toString());
            }

            @Override
            public void onError(String code, String msg) {

            }
        });
        bodytask.doPostWithJSON(this);
    }

    private void CheckVersion() {
        UpdateVersionTask task = new UpdateVersionTask("");
        // On success the parsed VersionInfo is kept in mVersionInfo; an error leaves the field
        // unchanged.
        task.setBeanClass(VersionInfo.class, BaseHttpTask.TYPE_OBJ);
        task.setCallBack(new RequestCallback<VersionInfo>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String code, VersionInfo obj) {
                // This is the only place the field is written. If the callback has not run before
                // toNextActivity, the bundle carries null under "check_version_info".
                mVersionInfo = obj;
            }

            @Override
            public void onError(String code, String msg) {

            }
        });
        task.doPostWithJSON(this);
    }

    private void toNextActivity() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(
                "flag_index_story_info",
                (Serializable) mIndexStory);
        bundle.putSerializable("check_version_info",
                mVersionInfo);
        // "app_frist_run" defaults to true, so a device with no stored flag goes to
        // SelectUserActivity and from there to SelectPartActivity. Once the flag is false, the
        // user goes straight to MainActivity. The flag is not written here.
        if (SharedPreferencesUtil.getInstance().getBoolean("app_frist_run", true)) {
            ActivityUtil.next(this,
                    SelectUserActivity.class, bundle, true);
        } else {
            ActivityUtil.next(this,
                    MainActivity.class, bundle, true);
        }
        // Deep links are handled after the main route starts. If the URI text contains "goods",
        // GoodsDetailActivity opens with the last path segment as good_id; for example, a path
        // ending in /goods/42 gives good_id "42".
        if (uri != null) {
            if (uri.toString().contains("goods")) {
                Bundle bundle1 = new Bundle();
                bundle1.putString("good_id", uri.getLastPathSegment());
                ActivityUtil.next(this, GoodsDetailActivity.class, bundle1, true);
            }
        }
    }
}
