/*
 * Builds the general settings screen: a toolbar that closes the screen, rows for clearing the
 * image cache, feedback, checking for updates, rating the app in a market and an about page, plus
 * a logout link. Cache size and cache clearing run as AsyncTasks. Both tasks write the clear-cache
 * row's right-hand text: the size task once on creation, the clear task on each tap. Logout drops
 * the stored user and login info and broadcasts "user_logout_success" before closing. The update
 * check registers a listener on the Umeng agent and then starts the check, so the result arrives
 * in that listener.
 */
package com.norriza.yiqimei.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.util.AndroidUtil;
import com.norriza.yiqimei.util.FileUtil;
import com.norriza.yiqimei.view.component.user.UserCenterBarItem;

import java.text.DecimalFormat;

public class CommonSettingActivity extends BaseActivity{

    /**
     * The rows are looked up and configured in initView. The clear-cache row is also written later
     * from both background tasks' onPostExecute, so it must be assigned before
     * getDiskCacheSizeByAsyncTask runs.
     */
    private UserCenterBarItem mClearCache,mFeedBack, mCheckUpdate, mAppScore, mAboutOur;
    private TextView mTxtLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_setting);

        initActionBar();
        initView();
    }

    private void initActionBar() {
        Toolbar mToolBar = (Toolbar) findViewById(R.id.tool_bar);
        TextView mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mTxtTitle.setText("通用设置");
        setSupportActionBar(mToolBar);
        // The default title is hidden because txt_title above already shows the screen name, which
        // avoids showing it twice.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        // The navigation icon only closes this screen.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mClearCache= (UserCenterBarItem) findViewById(R.id.clear_cache);
        mCheckUpdate = (UserCenterBarItem) findViewById(R.id.check_update);
        mFeedBack = (UserCenterBarItem) findViewById(R.id.feed_back);
        mAppScore = (UserCenterBarItem) findViewById(R.id.app_score);
        mAboutOur = (UserCenterBarItem) findViewById(R.id.about_our);

        mCheckUpdate.setmImageVisible(View.GONE);
        mCheckUpdate.setTextName("检查更新");

        mFeedBack.setmImageVisible(View.GONE);
        mFeedBack.setTextName("意见反馈");
        mFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.next(CommonSettingActivity.this, FeedBackActivity.class);
            }
        });

        mAppScore.setmImageVisible(View.GONE);
        mAppScore.setTextName("为一起美评分");
        mAppScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Builds a market: URI for this app's own package, so an installed store app
                    // that handles that scheme opens its listing.
                    String mAddress = "market://details?id=" + getPackageName();
                    Intent marketIntent = new Intent("android.intent.action.VIEW");
                    marketIntent.setData(Uri.parse(mAddress));
                    startActivity(marketIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    showNoticeMsg("没有找到可以打开的应用市场");
                }
            }
        });

        mClearCache.setmImageVisible(View.GONE);
        // Placeholder text shown until DiskCacheSizeAsyncTask finishes and replaces it with the
        // measured size.
        mClearCache.setRightText("00.00", getResources().getColor(R.color.txt_info_color));
        getDiskCacheSizeByAsyncTask();
        mClearCache.setTextName("清除缓存");
        mClearCache.setRightImageVisible(View.INVISIBLE);

        mAboutOur.setmImageVisible(View.GONE);
        mAboutOur.setTextName("关于我们");
        mAboutOur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.next(CommonSettingActivity.this, AboutActivity.class);
            }
        });

        mTxtLogout = (TextView) findViewById(R.id.txt_logout);
        mTxtLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnLogout();
            }
        });

        // Visibility is decided once, at creation. A login that happens while this screen is open
        // is not reflected until the screen is recreated.
        if (TApplication.getInstance().isUserLogin()) {
            mTxtLogout.setVisibility(View.VISIBLE);
        } else {
            mTxtLogout.setVisibility(View.GONE);
        }

        mClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new task. The task disables the row in onPreExecute, which
                // blocks further taps until it finishes.
                new ClearCacheAsyncTask().execute();
            }
        });

        mCheckUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initUmengUpdateAgent();
            }
        });

    }

    /**
     * Clears the image disk cache off the main thread. A progress dialog shows and the row stays
     * disabled for the whole run.
     */
    private class ClearCacheAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showCommonProgreessDialog("正在清除中");
            // Disabling here, on the main thread before doInBackground starts, stops a second tap
            // from starting a parallel clear.
            mClearCache.setEnabled(false);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Both deletions are file I/O, which is why they run in doInBackground rather than in
            // the click handler.
            ImageLoader.getInstance().clearDiskCache();
            AndroidUtil.deleteCacheImages();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dismissCommonProgressDialog();
            showSureMsg("提示", "清除缓存成功");
            // The label is reset to zero directly instead of re-measuring the directory. The row
            // is then re-enabled for another clear.
            mClearCache.setRightText("0.0 M", getResources().getColor(R.color.txt_info_color));
            mClearCache.setEnabled(true);
        }
    }

    /**
     * Measures the Universal Image Loader disk cache directory in the background and writes the
     * result, suffixed with "M", into the clear-cache row.
     */
    private class DiskCacheSizeAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {

            // Stays "0" when the cache path is not a directory, so the row then reads "0M".
            String size = "0";
            if (ImageLoader.getInstance().getDiskCache().getDirectory().isDirectory()) {
                // The ".##" pattern has no required integer digit and at most two fraction digits.
                // For example, 3.456 formats as "3.46" and 0.5 as ".5".
                DecimalFormat df = new DecimalFormat(".##");
                size = df.format(FileUtil.getDirSize(ImageLoader.getInstance().getDiskCache().getDirectory()));
                // Adds the missing leading zero, turning ".5" into "0.5".
                if(size.startsWith(".")) {
                    size = "0" + size;
                }
            }

            return size;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mClearCache.setRightText( result + "M", getResources().getColor(R.color.txt_info_color));
        }
    }


    private void getDiskCacheSizeByAsyncTask() {

        new DiskCacheSizeAsyncTask().execute();

    }

    /**
     * Clears the user and login info held in TApplication, broadcasts "user_logout_success" so
     * listening screens can react, then closes this screen.
     */
    private void onBtnLogout() {

        ToastUtil.showMessage(TApplication.getInstance(), "退出成功");
        TApplication.getInstance().setUserInfo(null);

        TApplication.getInstance().setLoginInfo(null);
        BroadCastUtil.sendBroadCast(mContext, "user_logout_success");
        finish();
    }

    private void initUmengUpdateAgent() {
        LoggerUtil.d(TAG, "initUmengUpdateAgent");
        // Restricts the agent's update check to Wi-Fi before the check is started below.
        UmengUpdateAgent.setUpdateOnlyWifi(true);
        // The listener is registered on the agent before forceUpdate, so it is in place when the
        // response returns. It only acts when a response object is present.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
                if (updateInfo != null) {
                    String version = updateInfo.version;
                    LoggerUtil.i("version", "checkVersion updateInfo:" + updateInfo + "  updateStatus:" + updateStatus + "  version:" + version);
                    if (UmengUpdateAgent.isIgnore(mContext,updateInfo)) {

                    }

                    // Status 0 opens the agent's update dialog. Statuses 1, 2 and 3 all show the
                    // same "already up to date" toast, and any other value does nothing.
                    switch (updateStatus) {
                        case 0: // has update
                            UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
                            break;
                        case 1: // has no update
                        case 2:
                        case 3:
                            showToastMsg("当前已是最新版本");
                            break;
                    }
                }
            }
        });

        // Starts the check. The outcome is delivered to the listener registered above.
        UmengUpdateAgent.forceUpdate(mContext);
    }


}
