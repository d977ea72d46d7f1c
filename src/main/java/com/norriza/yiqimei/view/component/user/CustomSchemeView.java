/*
 * Builds the custom-plan form hosted by MySchemeActivity: a grid of chosen photos, pickers for
 * surgery history, method and body parts, a four-step price slider and a submit button that posts
 * the answers. Photo state lives in static fields of Bimp that other screens also fill: drr holds
 * file paths, bmp the decoded bitmaps, max how many paths have been decoded, and successUrl is
 * keyed by path. GridAdapter decodes pending paths on a background thread and redraws the grid
 * through a Handler on the main thread. Its trailing cell opens PopupWindows, which starts
 * CameraActivity or SelectPhotoActivity. On submit, addParams turns the chosen texts into lists,
 * and AddDesireTask sends them with the price and the activity's success URLs.
 */
package com.norriza.yiqimei.view.component.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.dialog.CommonNoticeDialog;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.scheme.AddDesireTask;
import com.norriza.yiqimei.ui.activity.CameraActivity;
import com.norriza.yiqimei.ui.activity.login.LoginActivity;
import com.norriza.yiqimei.ui.activity.scheme.MySchemeActivity;
import com.norriza.yiqimei.ui.activity.scheme.SchemeSelectPartActivity;
import com.norriza.yiqimei.ui.activity.scheme.SelectPhotoActivity;
import com.norriza.yiqimei.util.Bimp;
import com.norriza.yiqimei.util.FileUtil;
import com.norriza.yiqimei.view.dialog.CommonSelectDailog;
import com.norriza.yiqimei.view.widget.SeismicWaveView;
import com.norriza.yiqimei.view.widget.gbsilder.GBSlideBar;
import com.norriza.yiqimei.view.widget.gbsilder.GBSlideBarListener;
import com.norriza.yiqimei.view.widget.gbsilder.SlideAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomSchemeView extends RelativeLayout{

	public static final int TAKE_PICTURE = 0; 
	
	/**
	 * Most handlers cast this to MySchemeActivity or Activity, so the view only works when
	 * inflated inside a MySchemeActivity.
	 */
	private Context mContext;
	
	private GBSlideBar gbSlideBar;
	private GridView noScrollgridview;
	private GridAdapter adapter;
	private SeismicWaveView seismicWaveView;
	private LinearLayout mLLSubmit;
	
	private CommonSelectDailog mShowSelectHistoryDialog;
	private TextView mTxtHistory;
	private TextView mTxtParts;
	private TextView mTxtMethod;
	
	private RelativeLayout mRlHistory;
	private RelativeLayout mRlMethod;
	private RelativeLayout mRlPart;
	private RelativeLayout mRlSchemeStatus;
	private LinearLayout mLLSchemeRoot;
	private ImageView mImgSchemeStatus;
	private String path = "";
	
	private CommonSelectDailog mShowSelectMethodDialog;
	private ArrayList<String> mBodys; 
	/**
	 * Set only by the slide bar listener, so it stays null until the bar reports a position.
	 */
	private String mSelectPrice;
	/**
	 * Request code for the body-part picker; the result is applied through setBodyParts.
	 */
	private static final int CODE_SELECT_PART = 99;
	
	private final static int WXPHOTO_SELECT_TYPE = 5; 
	
	private SlideAdapter mAdapter;

	public CustomSchemeView(Context context) {
		super(context);
		initView(context);
	}
	
	public CustomSchemeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public CustomSchemeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	@SuppressWarnings("deprecation")
	private void initView(Context context){
		mContext = context;
		
		View view = LayoutInflater.from(context).inflate(R.layout.component_custom_scheme_view, this);
		noScrollgridview = (GridView) view.findViewById(R.id.noScrollgridview);
		seismicWaveView = (SeismicWaveView) view.findViewById(R.id.seismicwaveview);
		mLLSubmit = (LinearLayout) view.findViewById(R.id.ll_submit);
		mTxtHistory = (TextView) view.findViewById(R.id.txt_have_history);
		mTxtParts = (TextView) view.findViewById(R.id.txt_select_parts);
		mTxtMethod = (TextView) view.findViewById(R.id.txt_method);
		
		mRlHistory = (RelativeLayout) view.findViewById(R.id.rl_history);
		mRlMethod = (RelativeLayout) view.findViewById(R.id.rl_method);
		mRlPart = (RelativeLayout) view.findViewById(R.id.rl_interest_part);
		mRlSchemeStatus = (RelativeLayout) view.findViewById(R.id.rl_scheme_status);
		mLLSchemeRoot = (LinearLayout) view.findViewById(R.id.ll_scheme_root);
		mImgSchemeStatus = (ImageView) view.findViewById(R.id.img_scheme_status);
		
		mRlHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBtnSelectHistory();
			}
		});
		
		mRlMethod.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBtnSelectMethod();
			}
		});
		
		mRlPart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SchemeSelectPartActivity.class);
				((MySchemeActivity)mContext).startActivityForResult(intent, CODE_SELECT_PART);
			}
		});
		
		//这个是设置默认的选择器
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// update() starts the background decode at once, so bitmaps already queued in Bimp.drr
		// show up when the grid first appears.
		adapter = new GridAdapter(mContext);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MobclickAgent.onEvent(mContext, "ProposalPhoto");
				TApplication.getInstance().NorrizaProfileCollect("ProposalPhoto", false);
				// The grid has one more cell than there are bitmaps; only that trailing cell, at
				// index bmp.size(), opens the photo source popup.
				if (position == Bimp.bmp.size()) {
					new PopupWindows(mContext, noScrollgridview);
				}

			}
		});
		
		gbSlideBar = (GBSlideBar)findViewById(R.id.gbslidebar);
		Resources r = getResources();
		// create a SlideAdapter by using four drawable 
		mAdapter = new SlideAdapter(r, 
				new int[] {R.drawable.btn_tag_selector,
				R.drawable.btn_tag_selector, R.drawable.btn_tag_selector, R.drawable.btn_tag_selector});
		// if you want different text color, just setTextColor  
		mAdapter.setTextColor(new int[] {getResources().getColor(R.color.common_blue), getResources().getColor(R.color.common_blue),
				getResources().getColor(R.color.common_blue), getResources().getColor(R.color.common_blue)});
		gbSlideBar.setAdapter(mAdapter);
		
		// Maps the four slider stops to fixed price labels, from "under 2000 yuan" at stop 0 up to
		// "over 10000 yuan" at stop 3; any other position leaves mSelectPrice unchanged.
		gbSlideBar.setOnGbSlideBarListener(new GBSlideBarListener() {
			@Override
			public void onPositionSelected(int position) {
				Log.d("devuser", "selected "+position);
				switch (position) {
				case 0:
					mSelectPrice = "2000元以内";
					break;
				case 1:
					mSelectPrice = "5000元";
					break;
				case 2:
					mSelectPrice = "8000元";
					break;
				case 3:
					mSelectPrice = "10000元以上";
					break;
				}
			}
		});
		gbSlideBar.setPosition(0);
		gbSlideBar.setCurrentItem(0);
		
		mLLSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isLogin = TApplication.getInstance().isUserLogin();
				if(isLogin){
					// Checks run in order and stop at the first failure: at least one success URL,
					// then a history answer, then a body part. The method and price are not
					// checked here.
					if(((MySchemeActivity)mContext).getSuccessUrl() == null || ((MySchemeActivity)mContext).getSuccessUrl().size()<=0){
						ToastUtil.showMessage(TApplication.getInstance(), "请至少选择一张图片上传");
					}else{
						if(TextUtils.isEmpty(mTxtHistory.getText().toString())){
							ToastUtil.showMessage(TApplication.getInstance(), "请选择您的整容史");
						}else if(TextUtils.isEmpty(mTxtParts.getText().toString())){
							ToastUtil.showMessage(TApplication.getInstance(), "请至少选择一个部位");
						}else{
							httpRequestAddDesire();
						}
					}
				}else{
					// A user who is not logged in is sent to LoginActivity and nothing is
					// submitted.
					ActivityUtil.next((Activity)mContext, LoginActivity.class);
				}
			}
		});
		
		// Runs after the listeners are set, so any answers saved in the profile fill the text
		// fields before the user first sees them.
		initBodyParts();
		
		seismicWaveView.start();
	}
	
	/**
	 * Restores earlier answers from the user profile. For the stored history, the string "false"
	 * shows "no" and any other non-empty value shows "yes". Missing or empty entries leave the
	 * fields as they are.
	 */
	private void initBodyParts(){
		HashMap<String, String> userProfile = TApplication.getInstance().getUserProfile();
		String submitBodyParts = userProfile.get("SubmitBodyParts");
		String selectPlasticHistory = userProfile.get("SelectPlasticHistory");
		
		if(submitBodyParts!=null && !TextUtils.isEmpty(submitBodyParts)){
			mTxtParts.setText(submitBodyParts);
		}
		if(selectPlasticHistory!=null && !TextUtils.isEmpty(selectPlasticHistory)){
			if(selectPlasticHistory.equals("false")){
				mTxtHistory.setText("否");
			}else{
				mTxtHistory.setText("是");
			}
		}
	}
	
	/**
	 * Status 1 and 2 hide the form and show the status panel with a different image each; any
	 * other value shows the form and hides the panel.
	 */
	public void setSchemeStatus(int status){
		mLLSchemeRoot.setVisibility(View.GONE);
		
		if(status == 1){
			mRlSchemeStatus.setVisibility(View.VISIBLE);
			mLLSchemeRoot.setVisibility(View.GONE);
			mImgSchemeStatus.setImageResource(R.drawable.image_make);
		} else if(status == 2){
			mRlSchemeStatus.setVisibility(View.VISIBLE);
			mLLSchemeRoot.setVisibility(View.GONE);
			mImgSchemeStatus.setImageResource(R.drawable.image_noread);
		} else {
			mLLSchemeRoot.setVisibility(View.VISIBLE);
			mRlSchemeStatus.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The dialog is built once and kept in a field; later calls only show it again. Item 0
	 * ("have") sets the field to "yes", any other item sets it to "no".
	 */
	private void onBtnSelectHistory() {
		if(null == mShowSelectHistoryDialog) 
		{
			List<String> items = new ArrayList<String>();
			items.add("有");//0
			items.add("没有");//1
			mShowSelectHistoryDialog = new CommonSelectDailog(mContext, items);
			mShowSelectHistoryDialog.setMessage("选择整形史");
			mShowSelectHistoryDialog.setOnItemClickedListener(new CommonSelectDailog.OnItemClickedListener() {
				@Override
				public void onItemClick(int id, String data) {
					if(id == 0){
						mTxtHistory.setText("是");
					}else{
						mTxtHistory.setText("否");
					}
					mShowSelectHistoryDialog.dismiss();
				}
			});
		}
		else
		{
			mShowSelectHistoryDialog.show();
		}
	}
	
	/**
	 * Built once like the history dialog. Item 0 is surgery, item 1 is injections, and item 2 ("no
	 * limit") writes a comma-joined text of three kinds.
	 */
	private void onBtnSelectMethod() {
		if(null == mShowSelectMethodDialog) 
		{
			List<String> items = new ArrayList<String>();
			items.add("外科手术类");//0
			items.add("针剂类");//1
			items.add("不限");//2
			mShowSelectMethodDialog = new CommonSelectDailog(mContext, items);
			mShowSelectMethodDialog.setMessage("选择手术方案");
			mShowSelectMethodDialog.setOnItemClickedListener(new CommonSelectDailog.OnItemClickedListener() {
				@Override
				public void onItemClick(int id, String data) {
					if(id == 0){
						mTxtMethod.setText("外科手术类");
					}else if(id == 1){
						mTxtMethod.setText("针剂类");
					}else{
						// This comma-joined text is what addParams later splits, so "no limit" is
						// sent as three method entries: surgery, injection and laser.
						mTxtMethod.setText("外科手术,注射,激光类");
					}
					mShowSelectMethodDialog.dismiss();
				}
			});
		}
		else
		{
			mShowSelectMethodDialog.show();
		}
	}
	
	public void setBodyParts(String parts){
		mTxtParts.setText(parts);
	}
	
	/**
	 * addParams must run first because the task reads the bodys and method fields it fills. The
	 * history text is sent as shown ("yes" or "no"), and the price may still be null.
	 */
	public void httpRequestAddDesire(){
		addParams();
		AddDesireTask mAddDesireTask = new AddDesireTask(mTxtHistory.getText().toString(), bodys, method, mSelectPrice, ((MySchemeActivity)mContext).getSuccessUrl());
		mAddDesireTask.setCallBack(new RequestCallback<Object>() {
			@Override
			public void onStart() {
				((MySchemeActivity)mContext).showCommonProgreessDialog("请稍后...");
			}
			@Override
			public void onFinish() {
				((MySchemeActivity)mContext).dismissCommonProgressDialog();
			}
			@Override
			public void onError(String statusCode, String error) {
				ToastUtil.showMessage(TApplication.getInstance(), error);
			}
			@Override
			public void onSuccess(String statusCode, Object result) {
				// After a successful post, the notice dialog's button closes the hosting activity.
				MobclickAgent.onEvent(mContext, "ProposalSubmit");
				TApplication.getInstance().NorrizaProfileCollect("ProposalSubmit", true);
				((MySchemeActivity)mContext).showSureMsg("提示", "定制成功",new CommonNoticeDialog.DialogButtonInterface() {
					@Override
					public void onDialogButtonClick(CommonNoticeDialog.DialogResult dialogResult) {
						((MySchemeActivity)mContext).finish();
					}
				});
			}
		});
		mAddDesireTask.doPostWithJSON(mContext);
	}
	
	List<String> bodys;
	List<String> method;
	/**
	 * Splits the parts and method texts on commas, e.g. "eyes,nose" becomes ["eyes", "nose"]. An
	 * empty text still gives one empty entry, because split returns the whole string when no comma
	 * occurs. The else branches run only when the text consists solely of commas, which split
	 * turns into an empty array.
	 */
	private void addParams(){
		bodys = new ArrayList<String>();
		String bodyStr = mTxtParts.getText().toString();
		String[] bodysStr = bodyStr.split(",");
		if(bodysStr.length>0){
			for(String body : bodysStr){
				bodys.add(body);
			}
		}else{
			bodys.add(mTxtParts.getText().toString());
		}
		
		method = new ArrayList<String>();
		String methodStr = mTxtMethod.getText().toString();
		String[] methodsStr = methodStr.split(",");
		if(methodsStr.length>0){
			for(String me : methodsStr){
				method.add(me);
			}
		}else{
			method.add(mTxtMethod.getText().toString());
		}
	}
	
	/**
	 * Restarts the background decode so paths added to Bimp.drr since the last load are decoded
	 * and shown.
	 */
	public void onRestart(){
		adapter.update();
	}
	
	/**
	 * Shows every bitmap in Bimp.bmp plus a trailing add-photo cell. Removing a photo edits the
	 * shared Bimp lists directly.
	 */
	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		/**
		 * Only stored and returned here; the grid's drawing does not read it.
		 */
		private int selectedPosition = -1;
		private boolean shape;
		
		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public void update() {
			loading();
		}
		
		@Override
		public int getCount() {
			return (Bimp.bmp.size() + 1);
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * GridView Item设置
		 */
		public class ViewHolder {
			public ImageView image;
			public ImageView item_close;
		}

		/**
		 * Created on the thread that builds the adapter, which is the UI thread, so messages from
		 * the decode thread end with notifyDataSetChanged running there.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				holder.item_close = (ImageView) convertView.findViewById(R.id.item_close);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// With four bitmaps the add cell sits at position 4 and its image is hidden, so no
			// more photos can be picked from the grid.
			if (position == Bimp.bmp.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic));
				holder.item_close.setVisibility(View.GONE);

				if (position == 4) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.bmp.get(position));
				holder.item_close.setVisibility(View.VISIBLE);
				holder.item_close.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Removing the last photo resets all Bimp state, including max, and
						// deletes the saved files. Otherwise the bitmap and its path are removed
						// at the same index, keeping bmp and drr aligned, and max drops by one.
						if(Bimp.bmp.size()==1){
							Bimp.bmp.clear();
							Bimp.drr.clear();
							Bimp.successUrl.clear();
							Bimp.max=0;
							FileUtil.deleteDir();
							adapter.notifyDataSetChanged();
						}else{
							// The position captured when the cell was bound is used. The adapter
							// is refreshed after every removal, so the cells are rebound with the
							// new indices.
							Bimp.bmp.remove(position);
							// successUrl keys are the photos' paths.
							Bimp.successUrl.remove(Bimp.drr.remove(position));
							Bimp.max--;
							adapter.notifyDataSetChanged();
						}
						((MySchemeActivity) mContext).getSuccessUrlList().remove(String.valueOf(position));
					}
				});
			}
			return convertView;
		}

		/**
		 * Each call starts a new thread. It decodes Bimp.drr from index Bimp.max onward, one path
		 * at a time, and sends a redraw message after each one. It stops once max reaches
		 * drr.size(). With two queued paths and max 0 it decodes index 0, then index 1, and then
		 * exits.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						// This equality check is the only way out of the loop. A path that fails
						// to decode is removed rather than skipped, so drr.size() moves down
						// toward max instead.
						if (Bimp.max == Bimp.drr.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							try {
								String path = Bimp.drr.get(Bimp.max);
								System.out.println(path);
								Bitmap bm = Bimp.revitionImageSize(path);
								Bimp.bmp.add(bm);
								// The bitmap is saved under the file's bare name, e.g.
								// "/sdcard/DCIM/a.jpg" gives "a". The path must contain both a "/"
								// and a ".", or substring throws.
								String newStr = path.substring(
										path.lastIndexOf("/") + 1,
										path.lastIndexOf("."));
								FileUtil.saveBitmap(bm, "" + newStr);
								// Bimp.max goes up only after the bitmap has been decoded, added
								// and saved. A path that can't be read is dropped from Bimp.drr.
								Bimp.max += 1;
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							} catch (IOException e) {
								e.printStackTrace();
								Bimp.drr.remove(Bimp.max);
							}
						}
					}
				}
			}).start();
		}
	}
	
	/**
	 * The constructor shows the popup itself, so creating an instance is enough to show it. Each
	 * button dismisses it after acting.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(final Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.item_popupwindows,
					null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			// A background drawable is set together with focusable and outside-touchable, so a tap
			// outside the content can dismiss the popup.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			// Shown before the buttons are looked up; the listeners are attached right after,
			// while the popup is already on screen.
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button btnCamera = (Button) view
					.findViewById(R.id.item_popupwindows_camera);
			Button btnPhoto = (Button) view
					.findViewById(R.id.item_popupwindows_Photo);
			Button btnCancel = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);
			btnCamera.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					photo();
					dismiss();
				}
			});
			// The album picker is started with startActivity, not for a result, so its choices
			// only appear when onRestart or update reloads from Bimp.drr.
			btnPhoto.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(mContext, SelectPhotoActivity.class);
					mContext.startActivity(intent);
					dismiss();
				}
			});
			btnCancel.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

		}
	}
	
	/**
	 * Opens CameraActivity through the hosting MySchemeActivity with a title, a select type of
	 * WXPHOTO_SELECT_TYPE and a count of one photo.
	 */
	public void photo() {
		Bundle bundle = new Bundle();
		bundle.putString("dialog_title",
				mContext.getString(R.string.txt_publish_select));
		bundle.putInt("photo_select_type", WXPHOTO_SELECT_TYPE);
		bundle.putInt("photo_nums", 1);
		ActivityUtil.next(((MySchemeActivity)mContext), CameraActivity.class, bundle, false, 100);
	}
	
	/**
	 * The null check guards against the adapter not having been created yet.
	 */
	public void notifyadapter(){
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

}
