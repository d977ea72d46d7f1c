/*
 * Hosts two scheme pages in a pager, a custom-scheme page and a my-scheme page, and keeps them in
 * step with a switch bar through onTabChanaged. Photos picked in another screen return through
 * onActivityResult, are added to the shared Bimp.drr list and are re-sent as a local
 * "select_photo" broadcast. The receiver registered in onCreate uploads each one and records the
 * results in the shared Bimp.successUrl map. A Handler counts finished uploads to close the
 * progress dialog. The same receiver toggles the unread marker and refreshes the my-scheme page on
 * other broadcasts, and onDestroy unregisters it.
 */
package com.norriza.yiqimei.ui.activity.scheme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.adapter.CommonPagerAdapter;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.framework.app.component.widget.HackyViewPager;
import com.umeng.analytics.MobclickAgent;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.UploadToken;
import com.norriza.yiqimei.http.task.UploadImageTask;
import com.norriza.yiqimei.ui.activity.WebActivity;
import com.norriza.yiqimei.ui.activity.login.LoginActivity;
import com.norriza.yiqimei.util.Bimp;
import com.norriza.yiqimei.util.FileUtil;
import com.norriza.yiqimei.util.ImageLoaderUtil;
import com.norriza.yiqimei.view.component.user.CustomSchemeView;
import com.norriza.yiqimei.view.component.user.MySchemeView;
import com.norriza.yiqimei.view.component.user.SchemeSwitchBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MySchemeActivity extends BaseActivity implements SchemeSwitchBar.OnSwitchBarTabChanged {

    private HackyViewPager mCustomViewPager;
    private ImageView mImgRound;
    private ImageView mImgHelp;
    private CustomSchemeView customSchemeView;
    private SchemeSwitchBar mSwitchBar;
    private MySchemeView mySchemeView;
    /**
     * Last tab id passed to onTabChanaged, which checks it straight away for the login rule.
     */
    private int currentTab;
    private BroadcastReceiver mSelectPhtotReceiver;

    /**
     * Paths of the latest photo batch; the Handler compares its finish count against this list's
     * size.
     */
    private ArrayList<String> select_list;
    public static final String EXTRA_SELECT_PHOTO = "extra_phtot";
    private String path = "";
    /**
     * Uploads finished so far in the current batch; reset to 0 when the last one reports.
     */
    private int uploadCount = 0;
    /**
     * Message code each upload sends to the Handler when it ends, whether it succeeded or failed.
     */
    public final int UPLOAD_FINISH =2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_scheme);
        initViews();
        registerBroadCast();
    }

    private void initViews() {
        // Records an analytics event and a profile entry, both named "ProposalInfo", each time the
        // screen is built.
        MobclickAgent.onEvent(mContext, "ProposalInfo");
        TApplication.getInstance().NorrizaProfileCollect("ProposalInfo", false);
        mCustomViewPager = (HackyViewPager) findViewById(R.id.custom_viewpager);
        mImgRound = (ImageView) findViewById(R.id.iv_scheme_round);
        mImgHelp = (ImageView) findViewById(R.id.img_help);
        mImgHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("url", "https://m.app.example/report_info.html");
                b.putString("title", "方案说明");
                ActivityUtil.next(MySchemeActivity.this, WebActivity.class, b);
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back calls FileUtil.deleteDir and refreshes the custom page's adapter before
                // finishing.
                FileUtil.deleteDir();
                customSchemeView.notifyadapter();
                finish();
            }
        });

        mCustomViewPager.setLocked(false);
        mSwitchBar = (SchemeSwitchBar) findViewById(R.id.scheme_switch_bar);
        CommonPagerAdapter pagerAdapter = new CommonPagerAdapter();
        customSchemeView = new CustomSchemeView(this);
        mySchemeView = new MySchemeView(this);
        // List order fixes the tab ids: index 0 is the custom page and index 1 is the my-scheme
        // page that onTabChanaged guards with login.
        ArrayList<View> listview = new ArrayList<>();
        listview.add(customSchemeView);
        listview.add(mySchemeView);
        pagerAdapter.setViewList(listview);
        mCustomViewPager.setAdapter(pagerAdapter);
        mSwitchBar.setOnSwitchBarTabChanged(this);
        mCustomViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe goes through the bar as a tap does, so both stay in step behind the gate.
                mSwitchBar.setTabChecked(position);
            }
        });
    }

    public View getCustomSchemeView() {
        return customSchemeView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request 100 returns picked photos under "return_images". Only the first path goes
            // into Bimp.drr, and only while it holds fewer than 4: with 3 entries it grows to 4,
            // and the next pick is not stored. The whole list is still broadcast for upload.
            if (requestCode == 100) {
                ArrayList<String> images = data.getStringArrayListExtra("return_images");
                if (images != null) {
                    LoggerUtil.e(TAG, "images: " + images);
                    ImageLoaderUtil.getUriFromLocalFile(new File(images.get(0)));
                    if (Bimp.drr.size() < 4 && resultCode == RESULT_OK) {
                        LoggerUtil.e("resultCode: " , "" + resultCode);
                        Bimp.drr.add(images.get(0));
                    }

                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList(EXTRA_SELECT_PHOTO, images);
                    // Reaches the receiver registered in registerBroadCast, which starts one
                    // upload per path.
                    BroadCastUtil.sendBroadCast(MySchemeActivity.this, "select_photo", bundle);
                }
            } else if (requestCode == SchemeSelectPartActivity.SELECT_PART) {
                String parts = data.getExtras().getString("extra_select_parts");
                customSchemeView.setBodyParts(parts);
            }
        }
    }

    @Override
    public void onTabChanaged(int tabId) {
        currentTab = tabId;
        // Tab 1 requires login. Without login this opens LoginActivity and puts the switch bar
        // back on tab 0, where the pager stays.
        if (currentTab == 1) {
            if (TApplication.getInstance().isUserLogin()) {
                mSwitchBar.setTabChecked(tabId);
                mCustomViewPager.setCurrentItem(tabId);
            } else {
                ActivityUtil.next(this, LoginActivity.class);
                mSwitchBar.setTabChecked(0);
            }
        } else {
            // Tab 0, or any id other than 1, moves the bar and the pager without a login check.
            mSwitchBar.setTabChecked(tabId);
            mCustomViewPager.setCurrentItem(tabId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After onActivityResult (which comes after onRestart), so the photo it adds is loaded.
        customSchemeView.onRestart();
    }

    private void registerBroadCast() {
        // Dispatches on the action; only the four actions added to the filter below are delivered.
        mSelectPhtotReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                LoggerUtil.i(TAG, "onReceive action = " + intent.getAction());
                if (intent != null) {
                    String action = intent.getAction();
                            if ("select_photo".equals(action)) {
                                select_list = intent.getStringArrayListExtra(MySchemeActivity.EXTRA_SELECT_PHOTO);
                                LoggerUtil.e("select_list: ", select_list.toString());
                                if (select_list != null) {
                                    // One progress dialog covers the whole batch; the Handler
                                    // closes it when the last upload reports.
                                    showCommonProgreessDialog("上传中...");
                                    for (int i = 0; i < select_list.size(); i++) {
                                        // Each upload is kept under its photo's path in
                                        // Bimp.successUrl, so removing the photo can drop it.
                                        uploadImage(select_list.get(i), select_list.get(i));
                                    }
                                }
                            } else if ("scheme_all_readed".equals(action)) {
                                // "scheme_all_readed" hides the round marker, "has_scheme" shows
                                // it again, and "scheme_readed" reloads the my-scheme page.
                                mImgRound.setVisibility(View.GONE);
                            } else if ("has_scheme".equals(action)) {
                                mImgRound.setVisibility(View.VISIBLE);
                            } else if ("scheme_readed".equals(action)) {
                                mySchemeView.refreshScheme();
                            }
                        }

            }
        };
        IntentFilter filter = new IntentFilter("select_photo");
        filter.addAction("scheme_readed");
        filter.addAction("has_scheme");
        filter.addAction("scheme_all_readed");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app arrive;
        // onDestroy removes it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mSelectPhtotReceiver, filter);
    }

    /**
     * filePath is the file to send and key is the map key for its result; the receiver passes the
     * same path for both.
     */
    private void uploadImage(String filePath, final String key){
        // Builds the upload task with this listener and the login token, which is null when no
        // user is logged in, then starts it for filePath with the arguments shown.
        new UploadImageTask(new UploadImageTask.UpLoadImageListener() {
            @Override
            public void onStart() {}

            @Override
            public void onProgress(double percent){
                LoggerUtil.e("upload percent: " , "" + percent);
            }

            @Override
            public void onSuccess(UploadToken uploadToken){
                // Stores the uploaded file name under the photo's path before signalling the
                // handler.
                Bimp.successUrl.put(key , uploadToken.getFilename());
                handler.sendEmptyMessage(UPLOAD_FINISH);
            }

            @Override
            public void onError(String error){
                ToastUtil.showMessage(MySchemeActivity.this.mContext , error);
                // A failed upload ends too, so the dialog closes after the last one.
                handler.sendEmptyMessage(UPLOAD_FINISH);
            }
        } , TApplication.getInstance().isUserLogin() ? TApplication.getInstance().getLoginInfo().getToken() : null)
                .httpRequestQiNiuUploadImageTask(filePath , mContext , false , "scheme" , 2);
    }

    // Dismisses the progress dialog once every selected image has been uploaded
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case UPLOAD_FINISH:{
                    // Example with three photos: the first two messages raise uploadCount to 1 and
                    // then 2. The third finds 2 equal to size minus 1, so it closes the dialog and
                    // resets the count to 0 for the next batch.
                    if(Bimp.successUrl != null && uploadCount == select_list.size() -1){

                        dismissCommonProgressDialog();

                        uploadCount = 0;
                    }else {
                        uploadCount++;
                    }
                }
                break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The null check skips unregistering when no receiver was created.
        if (mSelectPhtotReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mSelectPhtotReceiver);
        }
        super.onDestroy();
    }

    /**
     * Collects the map's values, the uploaded file names, in HashMap key order, which need not
     * match the order of selection.
     */
    public List<String> getSuccessUrl() {
        LoggerUtil.e(TAG, Bimp.successUrl.toString());
        List<String> list = new ArrayList<>();
        for(String index : Bimp.successUrl.keySet()){
            list.add(Bimp.successUrl.get(index));
        }
        return list;
    }

    /**
     * Returns the shared map itself, so a caller's changes land directly in Bimp.successUrl.
     */
    public HashMap<String , String> getSuccessUrlList(){
        return Bimp.successUrl;
    }
}
