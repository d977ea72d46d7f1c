/*
 * A compound view for the friend circle that shows one of two panels, chosen by the logged-in role
 * when the view is built. With permission, it posts a request for the HoneyInfo list and sorts the
 * entries by status into buckets. It then builds one ChildType tile per entry of the parallel
 * arrays names, ResIds and status, and tapping a tile opens the matching bucket or the invite
 * screen. Without permission, it shows a code field whose submit grants the role, stores a new
 * token and sends a broadcast. A local broadcast carrying a user id, registered at construction
 * and unregistered on detach, clears that user's unread count and rebuilds the tiles.
 */
package com.norriza.yiqimei.view.component.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.optimize.GridViewForScrollView;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.ToastUtil;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.ChildType;
import com.norriza.yiqimei.entity.user.HoneyInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.user.GetHoneyInfoListTask;
import com.norriza.yiqimei.http.task.user.HoneyCodeActiveTask;
import com.norriza.yiqimei.ui.activity.confidant.CircleActivity;
import com.norriza.yiqimei.ui.activity.confidant.HoneySelectListActivity;
import com.norriza.yiqimei.ui.activity.confidant.InviteHoneyActivity;
import com.norriza.yiqimei.util.Tools;
import com.norriza.yiqimei.view.adapter.HoneyItemAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HoneyCircleItem extends RelativeLayout{
	
	/**
	 * Values accepted by setStatus; any other value leaves both panels as they are.
	 */
	public static  final  int HAS_HONEY_STATUS = 1;
	
	public static  final  int NO_HONEY_STATUS = 0;

    /**
     * Serves both as the broadcast action and as the key of the extra that carries the user id.
     */
    public static final String HONEY_CHNANGE_UNREAD = "honey_change_unread";
	
	private GridViewForScrollView mGridView;
	
	private Context mContext;
	
	private List<HoneyInfo> mHoneyList;
	
	private RelativeLayout mRlNoHoney;
	
	private EditText mEdValiCode;
	
	/**
	 * These match the HoneyInfo status values that dealwithHoneyList sorts on. STATUS_ADD only
	 * marks the add tile and never comes from server data.
	 */
	public static final int STATUS_SLIENT = 0;
	
	public static final int STATUS_CONSULT = 2;
	
	public static final int STATUS_ORDER = 1;
	
	public static final int STATUS_OPERATION = 4;
	
	public static final int STATUS_ADD = 5;

    private BroadcastReceiver MessageUnreadChangeReceiver;

    /**
     * ResIds, names and status are parallel arrays read by the same index in setData, which loops
     * over names.length, so all three need the same length. Their order fixes each tile's grid
     * position.
     */
    private int[] ResIds = new int[]{R.drawable.icon_surgery,R.drawable.icon_ordered, R.drawable.icon_silent_friend,
            R.drawable.icon_add_friend};
	
	private String[] names = new String[]{"已手术","已下单","静默密友","添加密友"};
	
	private int[] status = new int[]{STATUS_OPERATION,STATUS_ORDER,STATUS_SLIENT,STATUS_ADD};
	
	HoneyItemAdapter adapter;
	
	private TextView mTxtValiDate;
	

	public HoneyCircleItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public HoneyCircleItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HoneyCircleItem(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context){
		this.mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.component_has_honey_layout, this);
		mGridView = (GridViewForScrollView) view.findViewById(R.id.gv_honey_selects);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Position 3 is the fourth tile, the last entry of names, so reordering the arrays
				// means changing this index.
				if(position == 3){
					ActivityUtil.next(((Activity)mContext), InviteHoneyActivity.class);
				}else{
					Bundle bundle = new Bundle();
					ChildType item = (ChildType) parent.getAdapter().getItem(position);
					if(item.getName().equals("已手术")){
						// An empty bucket only shows a toast and returns, so the list screen never
						// opens with no entries.
						if(operationHoney.size()==0){
							 ToastUtil.showMessage(TApplication.getInstance(), "您还没有已手术的密友");
							 return;
						}
						// The cast holds because every bucket is created as an ArrayList.
						bundle.putSerializable("honey_list", (Serializable) operationHoney);
						bundle.putInt("honey_type", STATUS_OPERATION);
					}else if(item.getName().equals("已下单")){
						if(hasorderHoney.size()==0){
							ToastUtil.showMessage(TApplication.getInstance(), "您还没有已下单的密友");
							return;
						}
						bundle.putSerializable("honey_list", (Serializable) hasorderHoney);
						bundle.putInt("honey_type", STATUS_ORDER);
					}else if(item.getName().equals("静默密友")){
						if(slientHoney.size()==0){
							ToastUtil.showMessage(TApplication.getInstance(), "您还没有静默密友");
							return;
						}
						bundle.putSerializable("honey_list", (Serializable) slientHoney);
						bundle.putInt("honey_type", STATUS_SLIENT);
					}
					ActivityUtil.next(((Activity)mContext), HoneySelectListActivity.class, bundle);
				}
				
			}
		});
		
		mRlNoHoney = (RelativeLayout) view.findViewById(R.id.rl_no_honey);
		mEdValiCode = (EditText) view.findViewById(R.id.ed_valicode);
		mTxtValiDate = (TextView) view.findViewById(R.id.txt_validate);
		adapter = new HoneyItemAdapter(context);
		mGridView.setAdapter(adapter);

        // Registered in the constructor and paired with the unregister call in
        // onDetachedFromWindow.
        registerMessageUnreadChangeRecevier();

		// This reads the stored login info, so that info must already be set when the view is
		// constructed.
		if(Tools.calculateAppRole(TApplication.getInstance().getLoginInfo().getRole())){
			setStatus(HAS_HONEY_STATUS);
		}else{
			setStatus(NO_HONEY_STATUS);
		}
	}

    private void registerMessageUnreadChangeRecevier() {
        MessageUnreadChangeReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    if (HONEY_CHNANGE_UNREAD.equals(intent.getAction())) {
                        String userId = intent.getStringExtra(HONEY_CHNANGE_UNREAD);
                        // the list is only loaded for users with honey circle permission
                        if (mHoneyList != null) {
                            for(HoneyInfo info : mHoneyList){
                                // The buckets hold these same HoneyInfo objects, so zeroing the
                                // count here also changes the sums that setData recomputes from
                                // the buckets.
                                if(info.getUser_id().equals(userId)){
                                    info.setUnread(0);
                                }
                            }
                        }

                        // This runs even when no list was loaded; the buckets are then empty and
                        // every tile shows zero.
                        setData();

                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter(HONEY_CHNANGE_UNREAD);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(MessageUnreadChangeReceiver, intentFilter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (MessageUnreadChangeReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(MessageUnreadChangeReceiver);
        }
    }

    public void setStatus(int type){
		switch(type){
			case NO_HONEY_STATUS:
				showNoHoneyView();
				break;
			case HAS_HONEY_STATUS:
				showHasHoneyView();
				break;
		}
				
	}
	
	private void showHasHoneyView(){
		getHoneyViewData();
	}
	
	private void getHoneyViewData(){
		httpRequestGetHoneyList();
	}
	
	/**
	 * onStart, onFinish and onError are empty, so a failed request leaves the grid untouched and
	 * shows no message.
	 */
	private void httpRequestGetHoneyList(){
		GetHoneyInfoListTask task = new GetHoneyInfoListTask();
		// TYPE_ARRAY makes the task parse the response as an array of HoneyInfo, which arrives as
		// the List in onSuccess.
		task.setBeanClass(HoneyInfo.class, BaseHttpTask.TYPE_ARRAY);
		task.setCallBack(new RequestCallback<List<HoneyInfo>>() {
			
			@Override
			public void onSuccess(String statusCode, List<HoneyInfo> result) {
				mHoneyList = result;
				dealwithHoneyList();
			}
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onFinish() {
				
			}
			
			@Override
			public void onError(String statusCode, String error) {
				
			}
		});
		task.doPostWithJSON(mContext);
	}
	
	/**
	 * Filled only by dealwithHoneyList. No tile uses consultHoney, so it is sorted but never
	 * counted.
	 */
	List<HoneyInfo> slientHoney = new ArrayList<>();
	
	List<HoneyInfo> hasorderHoney = new ArrayList<>();
	
	List<HoneyInfo> consultHoney = new ArrayList<>();
	
	List<HoneyInfo> operationHoney = new ArrayList<>();
	
	/**
	 * Statuses 0, 1, 2 and 4 go to the silent, order, consult and operation buckets, and any other
	 * status is dropped. For example, statuses [0,4,1,0] give silent 2, operation 1 and order 1.
	 * Entries are appended to the existing lists before the grid is shown in place of the code
	 * panel.
	 */
	private void dealwithHoneyList(){
		
		for(HoneyInfo temp : mHoneyList){
			if(temp.getStatus() == 0){
				slientHoney.add(temp);
			}else if(temp.getStatus() == 1){
				hasorderHoney.add(temp);
			}else if(temp.getStatus() == 2){
				consultHoney.add(temp);
			}else if(temp.getStatus() == 4){
				operationHoney.add(temp);
			}
		}
		setData();
		
		mRlNoHoney.setVisibility(View.GONE);
		mGridView.setVisibility(View.VISIBLE);
	}

	
	private void showNoHoneyView(){
		mGridView.setVisibility(View.GONE);
		mRlNoHoney.setVisibility(View.VISIBLE);
		mTxtValiDate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBtnValidate();
			}
		});
	}
	
	private void onBtnValidate(){
		// The emptiness check uses the untrimmed text, while the request sends the trimmed text.
		if(!TextUtils.isEmpty(mEdValiCode.getText().toString())){
			httpRequestValidateHoneyPermission();
		}else{
			ToastUtil.showMessage(TApplication.getInstance(), "请填写验证码");
		}
	}
	
	private void httpRequestValidateHoneyPermission(){
		HoneyCodeActiveTask task = new HoneyCodeActiveTask(mEdValiCode.getText().toString().trim());
		task.setCallBack(new RequestCallback<String>() {
			
			@Override
			public void onSuccess(String statusCode, String result) {
				ToastUtil.showMessage(TApplication.getInstance(), "恭喜您开通密友圈");
				// On success the stored role is raised by 2 and the returned string becomes the
				// token. The login info is then written back through setLoginInfo and a
				// permission-change broadcast is sent.
				TApplication.getInstance().getLoginInfo().setRole(TApplication.getInstance().getLoginInfo().getRole()+2);
				TApplication.getInstance().getLoginInfo().setToken(result);
				TApplication.getInstance().setLoginInfo(TApplication.getInstance().getLoginInfo());
				BroadCastUtil.sendBroadCast(mContext, "honey_perimission_change");
			}
			
			@Override
			public void onStart() {
				((CircleActivity)mContext).showCommonProgreessDialog("请稍后...");
			}
			
			@Override
			public void onFinish() {
				((CircleActivity)mContext).dismissCommonProgressDialog();
			}
			
			@Override
			public void onError(String statusCode, String error) {
				ToastUtil.showMessage(TApplication.getInstance(), error);
			}
		});
		task.doPostWithJSON(mContext);
	}
	
	/**
	 * Builds a fresh tile list on each call, so counts always reflect the current bucket contents.
	 */
	private void setData(){
		List<ChildType> adpaterList = new ArrayList<>();
		for(int i=0;i<names.length;i++){
			ChildType item = new ChildType();
			item.setName(names[i]);
			item.setId(ResIds[i]);
			item.setStatus(status[i]);
			item.setNums(calulateHoneyNums(status[i]));
            item.setUnReadNums(calulateHoneyUnreadNums(status[i]));
			adpaterList.add(item);
		}
		adapter.setList(adpaterList);
	}
	
	/**
	 * Returns the size of the bucket for this status. STATUS_CONSULT and STATUS_ADD fall through
	 * with 0.
	 */
	private int calulateHoneyNums(int status){
		int nums = 0;
		switch(status){
			case STATUS_SLIENT :
				nums =  slientHoney.size();
				break;
			case STATUS_CONSULT:
				break;
			case STATUS_OPERATION:
				nums = operationHoney.size();
				break;
			case STATUS_ORDER:
				nums = hasorderHoney.size();
				break;
		}
		return nums;
	}

    /**
     * Sums getUnread over the bucket for this status; for example, order entries with unread 3 and
     * 2 give 5. STATUS_ADD returns 0 before the loop because it has no bucket.
     */
    private int calulateHoneyUnreadNums(int status){
        int nums = 0;
        List<HoneyInfo> currentList = null;

        switch(status){
            case STATUS_SLIENT :
                currentList =  slientHoney;
                break;
            case STATUS_CONSULT:
                break;
            case STATUS_OPERATION:
                currentList = operationHoney;
                break;
            case STATUS_ORDER:
                currentList = hasorderHoney;
                break;
            case STATUS_ADD:
                return nums;
        }

        for(int i=0;i<currentList.size();i++){
            nums += currentList.get(i).getUnread();
        }
        return nums;
    }
	
}
