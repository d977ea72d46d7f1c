/*
 * Application object for the whole process: onCreate starts the crash handler, restores cached
 * session data, then sets up the image loader, Umeng, chat, push and AMap location SDKs. Other
 * code reaches it through the static getInstance. The setters for login, user, activity and
 * profile data keep an in-memory copy and also save it to a file under a fixed key, and
 * initLocalData reads those keys back on the next launch. The location listener refreshes
 * coordinates and the located city in the background. The two profile-collect methods chain
 * network calls through mCurrentEventId.
 */
package com.norriza.yiqimei;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.easemob.chat.EMChat;
import com.framework.app.component.utils.LoggerUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.norriza.yiqimei.entity.LoginInfo;
import com.norriza.yiqimei.entity.activity.ActivityInfo;
import com.norriza.yiqimei.entity.user.UserInfo;
import com.norriza.yiqimei.exception.CrashHandler;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.profile.ProfileCollectDurationTask;
import com.norriza.yiqimei.http.task.profile.ProfileCollectTask;
import com.norriza.yiqimei.prsenter.impl.ease.DemoHelper;
import com.norriza.yiqimei.util.FileUtil;
import com.norriza.yiqimei.util.ImageLoaderUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

public class TApplication extends MultiDexApplication{
    private static final String TAG = TApplication.class.getSimpleName();

    /**
     * Assigned as the first step of onCreate, so getInstance returns null before that, including
     * during attachBaseContext.
     */
    private static TApplication mInstance;

    /**
     * User-chosen city, kept apart from the located one; it starts at a fixed default and changes
     * only through setCurrentCity.
     */
    private String mCurrentCity = "上海";
    /**
     * City from the last successful location fix; empty until the first one arrives.
     */
    private String mLocationCity = "";

    /**
     * Overwritten by the location listener on each successful fix; stays at the default 0.0 until
     * then.
     */
    private double latitude;
    private double longitude;
    /**
     * Id returned by the last successful profile-collect request, sent by
     * NorrizaProfileCollectDuration; empty until then.
     */
    private String mCurrentEventId = "";

    /**数据缓存的实体类**/
    private List<ActivityInfo> mActivityInfoList;
    private ActivityInfo mCurrentActivityInfo;
    private LoginInfo mLoginInfo;
    private UserInfo mUserInfo;
    /**
     * Restored in initLocalData and non-null from then on, so setUserProfile can put into it
     * without a check.
     */
    private HashMap<String,String> userProfile;


    public int ScreenWidth;
    public int ScreenHeight;
    /**
     * Built in initGson during onCreate; null before that.
     */
    public Gson gson;

    private boolean canDexposed;




    public static TApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LoggerUtil.d(TAG, "onCreate");
        // Must precede initLocalData, initImageLoader and initEaseMob, which pass mInstance as
        // their Context.
        mInstance = this;
        // Installed first so that failures in the later SDK setup reach the crash handler.
        initCrashHandler(this);
        initLocalData();
        initGson();
        initImageLoader(mInstance);
        initUmeng();
        initEaseMob();
        initJPush();
        initAmap();

    }

    private void initGson() {
        // Dates are read and written as year.month.day hours:minutes, so date fields from the
        // server must use that shape.
        gson = new GsonBuilder().setDateFormat("yyyy.MM.dd HH:mm").create();
    }


    public void setCurrentCity(String currentCity) {
        mCurrentCity = currentCity;
    }

    public String getCurrentCity() {
        return mCurrentCity;
    }

    public String getLocationCity() {
        return mLocationCity;
    }

    public double getLatitude() {
        return latitude;
    }
    public double getLongitude() {
        return longitude;
    }

    private void initAmap() {
        // Uses the application context so the client is not bound to any Activity's lifetime.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);

        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // The city read in the listener is only filled in when address lookup is on.
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(false);//设置是否只定位一次,默认为false
        mLocationOption.setWifiActiveScan(true);//设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setMockEnable(false);//设置是否允许模拟位置,默认为false，不允许模拟位置
        // With once-location off, a new fix is requested about every 60000 ms, i.e. once a minute,
        // until the client is stopped.
        mLocationOption.setInterval(60000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();

    }
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                // Error code 0 marks a successful fix; only then are latitude, longitude and city
                // replaced, so a failed fix keeps the previous values.
                if (aMapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                    latitude=aMapLocation.getLatitude();//获取纬度
                    longitude=aMapLocation.getLongitude();//获取经度
                    aMapLocation.getAccuracy();//获取精度信息
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(aMapLocation.getTime());
                    df.format(date);//定位时间
                    aMapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                    aMapLocation.getCountry();//国家信息
                    aMapLocation.getProvince();//省信息
                    mLocationCity = aMapLocation.getCity();//城市信息
                    aMapLocation.getDistrict();//城区信息
                    aMapLocation.getStreet();//街道信息
                    aMapLocation.getStreetNum();//街道门牌号信息
                    aMapLocation.getCityCode();//城市编码
                    aMapLocation.getAdCode();//地区编码
                    aMapLocation.getAoiName();//获取当前定位点的AOI信息
                    LoggerUtil.e("amap info: " , aMapLocation.toString());
                }else {
                    //定位失败
                    Log.e("AmapError","location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    };
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    @Override
    public void onTerminate() {
        super.onTerminate();
        mLocationClient.onDestroy();
        mLocationClient.stopLocation();
    }

    private void initCrashHandler(Context context) {
        // Umeng analytics also records uncaught exceptions, alongside the custom CrashHandler
        // installed next.
        MobclickAgent.setCatchUncaughtExceptions(true);
        LoggerUtil.d(TAG, "initCrashHandler");
        CrashHandler.getInstance().setCustomCrashHanler(context);
    }

    private void initJPush(){
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

    }

    //在此设置appkey
    private void initEaseMob() {
        String appkey="YOUR_EASEMOB_APPKEY";
        // The app key is set on EMChat before DemoHelper.init starts the chat SDK.
        EMChat.getInstance().setAppkey(appkey);
        // demo init easemob SDK
        DemoHelper.getInstance().init(mInstance);

    }

    private void initUmeng() {
        MobclickAgent.setDebugMode(false);
        // Credentials for Umeng social sharing; WBShareActivity receives the Weibo share callback.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //微信 appid appsecret
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
        //新浪微博 appkey appsecret
    }

    private void initImageLoader(Context context) {
        ImageLoaderUtil.initImageLoader(context);
    }


    /**
     * Clears the user info in memory and in its file; mLoginInfo is untouched, so isUserLogin is
     * not changed by this.
     */
    public void userTokenInvalid(){
        setUserInfo(null);
        setUserCenterData(null);
    }


    private void setUserCenterData(Object o) {
    }

    /**
     * Reads the versionName of this package; returns an empty string if the lookup throws, and
     * needs onCreate to have set the instance.
     */
    public static String getVersion() {
        String version = "";
        try {
            PackageInfo pi = TApplication.getInstance().getPackageManager().getPackageInfo(TApplication.getInstance().getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }



    /**
     * Saved under cache_login_info, the key initLocalData reads on the next start; passing null
     * makes isUserLogin return false.
     */
    public void setLoginInfo(LoginInfo loginInfo) {
        this.mLoginInfo = loginInfo;
        FileUtil.saveFile(this, "cache_login_info", loginInfo);
    }
    public LoginInfo getLoginInfo() {
        return this.mLoginInfo;
    }



    /**
     * Same write-through as setLoginInfo, under cache_current_activity_info; the list setter below
     * uses cache_activity.
     */
    public void setCurrentActivityInfo(ActivityInfo mActivityInfo) {
        this.mCurrentActivityInfo = mActivityInfo;
        FileUtil.saveFile(this, "cache_current_activity_info", mActivityInfo);
    }
    public void setActivityListInfo(List<ActivityInfo> mActivityInfoList) {
        this.mActivityInfoList = mActivityInfoList;
        FileUtil.saveFile(this, "cache_activity", mActivityInfoList);
    }
    public ActivityInfo getCurrentActivityInfo() {
        return this.mCurrentActivityInfo;
    }
    public List<ActivityInfo> getActivityInfoList(){
        return mActivityInfoList;
    }



    public void setUserInfo(UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
        FileUtil.saveFile(this, "cache_user_info", mUserInfo);
    }
    public UserInfo getUserInfo() {
        return this.mUserInfo;
    }


    /**
     * Returns the live map; changes made through it stay in memory and reach the file only on the
     * next setUserProfile.
     */
    public HashMap<String, String> getUserProfile() {
        return userProfile;
    }

    /**
     * Adds or replaces one entry, then saves the whole map under user_profile.
     */
    public void setUserProfile(String key,String userProfile) {
        this.userProfile.put(key,userProfile);
        FileUtil.saveFile(this, "user_profile", this.userProfile);
    }

    /**
     * Depends only on mLoginInfo, not on mUserInfo.
     */
    public boolean isUserLogin(){
        return mLoginInfo!=null;
    }

    /**
     * Each field is read back under the same key its setter writes. Only userProfile gets a
     * fallback (an empty map); the others may stay null when nothing was cached.
     */
    private void initLocalData() {
        mUserInfo = (UserInfo) FileUtil.readFile(mInstance, "cache_user_info");
        userProfile = (HashMap<String, String>) FileUtil.readFile(mInstance, "user_profile");
        if(userProfile==null){
            userProfile = new HashMap<>();
        }
        mLoginInfo = (LoginInfo) FileUtil.readFile(mInstance, "cache_login_info");
        mActivityInfoList = (List<ActivityInfo>) FileUtil.readFile(mInstance, "cache_activity");
        mCurrentActivityInfo = (ActivityInfo) FileUtil.readFile(mInstance, "cache_current_activity_info");
        LoggerUtil.d(TAG, "mUserInfo =" + mUserInfo);
        LoggerUtil.d(TAG, "mLoginInfo =" + mLoginInfo);
        LoggerUtil.d(TAG, "userProfile =" + userProfile);
    }

    /**
     * Reads and writes under a key chosen by the caller in the same FileUtil store, so a
     * config_type equal to one of the cache keys above would refer to that entry.
     */
    public Object getConfig(String config_type) {
        return FileUtil.readFile(mInstance,config_type);
    }

    public void setConfig(String config_type,Object info) {
        FileUtil.saveFile(mInstance,config_type,info);
    }

    public String getCurrentEventId() {
        return mCurrentEventId;
    }

    /**
     * On success the returned string becomes mCurrentEventId and the duration request is sent
     * right away with it. The start, finish and error callbacks are empty, so a failed collect
     * sends no duration request.
     */
    public void NorrizaProfileCollect(String name, boolean withUserProfile) {
        ProfileCollectTask task = new ProfileCollectTask(name, withUserProfile);
        // This response is bound to String with TYPE_OTHER, while the duration request uses
        // TYPE_OBJ.
        task.setBeanClass(String.class, BaseHttpTask.TYPE_OTHER);
        task.setCallBack(new RequestCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(final String statusCode, String error) {

            }
            @Override
            public void onSuccess(String statusCode, final String result) {
                mCurrentEventId = result;
                NorrizaProfileCollectDuration();
            }
        });
        task.doPostWithJSON(this);
    }

    /**
     * Reads mCurrentEventId at call time; called before any successful collect, it sends an empty
     * id. Its response is not used.
     */
    public void NorrizaProfileCollectDuration() {
        ProfileCollectDurationTask task = new ProfileCollectDurationTask(mCurrentEventId);
        task.setBeanClass(String.class, BaseHttpTask.TYPE_OBJ);
        task.setCallBack(new RequestCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(final String statusCode, String error) {

            }
            @Override
            public void onSuccess(String statusCode, final String result) {
            }
        });
        task.doPostWithJSON(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files before onCreate runs, so classes outside the main dex can
        // be used from onCreate on.
        MultiDex.install(this);
    }
}
