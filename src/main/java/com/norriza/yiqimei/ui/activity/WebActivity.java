/*
 * Shows a web page whose URL and title come from the launching Intent, inside a title bar whose
 * back icon steps back in web history and whose close icon ends the screen. onCreate reads the
 * extras first, then builds the title bar, then sets up and loads the WebView, so mUrl and mTitle
 * are filled before use. Link clicks pass through a WebViewClient: tel: links ask before dialing,
 * yiqimei: links open native screens or store a login, and other links load in the same view. Web
 * file inputs go through MyWebChromeClient, which keeps the page's callback in mUploadMessage
 * until onActivityResult returns the chosen files.
 */
package com.norriza.yiqimei.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.dialog.CommonNoticeDialog;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.LoginInfo;
import com.norriza.yiqimei.ui.activity.diary.DiaryActivity;
import com.norriza.yiqimei.ui.activity.goods.GoodsDetailActivity;

import java.util.List;

/**
 * @类描述： 【专属页面】web加载页面 
 */
public class WebActivity extends BaseActivity{
	
	
	/**
	 * Switched to its loading state when a page starts and to its success state when it finishes.
	 */
	private DataLoadingView mDataLoadingView;
	private WebView mWebView;//web容器
	private String mUrl;//url
	private String mFrom;//启动模式
	private String mActivityKey;
    private String mTitle;//标题
    
    private boolean mShowDialBtn;//是否现实拨号按钮
    
    private final static String TAG="WebActivity";
    public final static String FALG_FROM="from_activity";//启动模式
    public final static String FALG_KEY="key_activity";//Activity回调值
    public final static String FLAG_URL="url";//URL链接;
    public final static String FLAG_TITLE="title";//标题;
    public final static String FLAG_SHOW_DIAL_BTN="show_dial_btn";//是否显示电话图标
    
    
    //html5与android交互
    public ValueCallback<Uri[]> mUploadMessage;//存储上传文件的消息
    public static final int FILECHOOSER_RESULTCODE = 2;//请求码
    
    //html5与android交互
    public static final int INPUT_FILE_REQUEST_CODE = 1; 
    public ValueCallback<Uri[]> mFilePathCallback; 
    
    //Android 5.0+
    public final static int REQUEST_SELECT_FILE = 100;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_web);

		//获取传递参数
		getIntentExtras();
		
		//初始化标题栏
        initActionBar();
        
        initViews();
		
	}
	/**
	 * 获取传递参数
	 */
	private void getIntentExtras() 
	{
		mUrl = getIntent().getStringExtra(FLAG_URL);
		mFrom = getIntent().getStringExtra(FALG_FROM);
		StringBuilder sb = new StringBuilder(mUrl);
		mUrl = sb.toString();
		LoggerUtil.i(TAG, "mUrl:"+mUrl);
		mTitle = getIntent().getStringExtra(FLAG_TITLE);
		mShowDialBtn = getIntent().getBooleanExtra(FLAG_SHOW_DIAL_BTN, false);
		
		// The key is read only for a push launch; checking for null first keeps a missing from
		// extra off this path.
		if(mFrom!=null&&mFrom.equals("push"))
		{
			mActivityKey  = getIntent().getStringExtra(FALG_KEY);
			LoggerUtil.i(TAG, FALG_KEY+": "+mActivityKey);
			if(!TextUtils.isEmpty(mActivityKey))
			{
				
			}
		}
		
		LoggerUtil.i(TAG, "mUrl:"+mUrl);
	}
	
	private void btnShareOnClick() 
	{
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() 
	{
		mDataLoadingView = (DataLoadingView)findViewById(R.id.data_loading_view);
		mWebView = (WebView)findViewById(R.id.web_view);
		//清除web缓存
		mWebView.clearCache(true);
		WebSettings wSet = mWebView.getSettings();
		
		//设置web支持javascript
		wSet.setJavaScriptEnabled(true);
		// Lets pages use localStorage and sessionStorage.
		wSet.setDomStorageEnabled(true);
		mWebView.setWebViewClient(new WebViewClient(){
			
			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mDataLoadingView.showDataLoading();
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				LoggerUtil.i(TAG, "onPageFinished  url:"+url);
				mDataLoadingView.showDataLoadSuccess();
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) 
			{
				LoggerUtil.i(TAG, "shouldOverrideUrlLoading url:"+url);
				// This method always returns true, so WebView never follows a link itself; each
				// branch decides what happens, and plain links are loaded by hand in the last
				// branch.
				if(url.startsWith("tel:")) 
				{
					showChoiceDialog("拨号","确定拨打该热线?",new CommonNoticeDialog.DialogButtonInterface() {
						
						@Override
						public void onDialogButtonClick(CommonNoticeDialog.DialogResult dialogResult) {
							if(dialogResult==CommonNoticeDialog.DialogResult.Yes)
							{
								// url is final so the dialog listener can still dial it after the
								// user confirms.
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); 
								startActivity(intent);  
							}
						}
					});
					
				}else if(url.startsWith("yiqimei:"))
				{
					Uri uri = Uri.parse(url);
					Bundle bundle;
					//跳转至商品详情
					if(uri.toString().contains("goods"))
					{
						bundle = new Bundle();
						bundle.putString("good_id", uri.getLastPathSegment());//商品id
						ActivityUtil.next(WebActivity.this, GoodsDetailActivity.class,bundle,true);
					}
					//跳至日记详情
					else if(uri.toString().contains("story"))
					{
						bundle = new Bundle();
						bundle.putString("story_id", uri.getLastPathSegment());//日记id
						ActivityUtil.next(WebActivity.this, DiaryActivity.class,bundle);
					}else if (uri.toString().contains("activity")){
						//新的活动详情
						bundle = new Bundle();
						bundle.putString("activity_id", uri.getLastPathSegment());//活动id
						ActivityUtil.next(WebActivity.this, ActivityDetailActivity.class,bundle);
					}else if (url.toString().contains("token")
							&& TextUtils.equals(Uri.parse(mUrl).getHost(), Uri.parse(String.valueOf(view.getUrl())).getHost())){
						//只接受本页面所开网站的登录链接
						List<String> segments = uri.getPathSegments();
						if (segments != null) {
							LoginInfo loginInfo = new LoginInfo();
							// Fixed path positions hold the fields: for a path /a/T/b/U/c/d/e/2
							// the token is T, the id is U and the role is 2.
							loginInfo.setToken(segments.get(1));
							loginInfo.setId(segments.get(3));
							loginInfo.setRole(Integer.valueOf(segments.get(7)));
							TApplication.getInstance().setLoginInfo(loginInfo);
							// Other screens listening for this broadcast learn the login now
							// stored in the application.
							BroadCastUtil.sendBroadCast(mContext,
									"user_login_success");
						}
						
					}
					
				}else{
					mWebView.loadUrl(url);
				}
				return true;
			}
		});
		 /*  
         * 如果不设置WebChromeClient，则HTML5中的Console信息，以及一些弹出警告的东西都不会显示 
         * 但如果设置了WebChromeClient，则需要实现对应的接口。  
         */  
		mWebView.setWebChromeClient(new MyWebChromeClient());
		//加载web
		mWebView.loadUrl(mUrl);
	}
	
	/**
	 * html5 中选择图片 交互回调
	 */
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	 {
			// Only the file chooser started by onShowFileChooser is answered here; parseResult
			// turns the result code and Intent into the Uri array the page expects.
			if(requestCode==REQUEST_SELECT_FILE){  
		        if (mUploadMessage == null) return;
		        mUploadMessage.onReceiveValue(
		                WebChromeClient.FileChooserParams.parseResult(resultCode, data));
		        // Cleared so the callback is answered once and the next chooser starts clean.
		        mUploadMessage = null;
		    }
	 }
	
	public class MyWebChromeClient extends WebChromeClient
	{

        /**
         * FileChooserParams and this override exist only from Android 5.0.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public boolean onShowFileChooser(WebView webView,
				ValueCallback<Uri[]> filePathCallback,
				FileChooserParams fileChooserParams) 
		{
			// A callback still waiting is answered with null before being replaced, so the earlier
			// page request is closed out.
			if(mUploadMessage!=null)
			{
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			}
			mUploadMessage = filePathCallback;
			Intent intent = fileChooserParams.createIntent();
			try {
				startActivityForResult(intent, REQUEST_SELECT_FILE);
			} catch (ActivityNotFoundException e) {
				// With no app to pick files, the callback is dropped and false tells WebView no
				// chooser was shown.
				mUploadMessage = null;
				return false;
			}
			return true;
		}
		
		
	}
	
	
	/**
	 * 初始化标题栏
	 */
	private void initActionBar()
	{
		RelativeLayout layToolBar = (RelativeLayout)findViewById(R.id.tool_bar);
	    TextView txtTitle = (TextView)findViewById(R.id.txt_title);
	    
	    findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the back key, this icon only moves in web history and never leaves the
				// screen.
				mWebView.goBack();
			}
		});
	    
        txtTitle.setText(mTitle);
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public void onBackPressed() 
	{
		// The back key walks web history first and leaves the screen only once there is no page to
		// return to.
		if(mWebView.canGoBack())
		{
			mWebView.goBack();
		}
		else
		{
			super.onBackPressed();
		}
	}
}
