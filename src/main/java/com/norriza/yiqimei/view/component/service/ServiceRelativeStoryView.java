/*
 * A list of stories related to a service, shown in a scroll-friendly list with a scale-in
 * animation, that loads its data in two chained requests. When setData gets a non-empty list of
 * story ids, it posts the story list request after a 1000 ms delay. A successful non-empty result
 * fills the adapter and then triggers a request for the public info of those stories' users, which
 * is handed to the same adapter. Both requests send errors to empty callbacks, so a failure leaves
 * the list unchanged. Tapping a row opens DiaryActivity with the tapped story.
 */
package com.norriza.yiqimei.view.component.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.framework.app.component.optimize.ListViewForScrollView;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.widget.XListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.story.IndexStoryInfo;
import com.norriza.yiqimei.entity.user.UserInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.story.GetReleativeStoryListTask;
import com.norriza.yiqimei.http.task.user.GetUserPubInfoTask;
import com.norriza.yiqimei.ui.activity.diary.DiaryActivity;
import com.norriza.yiqimei.util.Tools;
import com.norriza.yiqimei.view.adapter.StoryListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ServiceRelativeStoryView extends RelativeLayout{
	
    /**
     * Sent as the page number; nothing here changes it, so every request asks for page 1.
     */
    private int mCurrentPage = 1;
	private Context mContext;
	private ListViewForScrollView mListView;
	private StoryListAdapter adapter;
	private List<IndexStoryInfo> mIndexStory;
	private List<String> mIds;

	public ServiceRelativeStoryView(Context context) {
		super(context);
		initView(context);
	}

	public ServiceRelativeStoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public ServiceRelativeStoryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context) {
		this.mContext = context;
		
		LayoutInflater mInflater = LayoutInflater.from(context);
		View v = mInflater.inflate(R.layout.component_service_relative_story, this);
		mListView = (ListViewForScrollView) v.findViewById(R.id.story_list);
		adapter = new StoryListAdapter(context);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The parent's adapter is the ScaleInAnimationAdapter wrapping StoryListAdapter,
				// and the item is cast to IndexStoryInfo. The context must be an Activity for
				// ActivityUtil.next.
				IndexStoryInfo data  = (IndexStoryInfo) parent.getAdapter().getItem(position);
				Bundle bBundle = new Bundle();
				bBundle.putSerializable("index_story_item",data);
				ActivityUtil.next((Activity) mContext, DiaryActivity.class,bBundle);
			}
		});
		// setAbsListView gives the animation adapter the list whose rows it animates.
		AnimationAdapter mAnimAdapter = new ScaleInAnimationAdapter(adapter);
		mAnimAdapter.setAbsListView(mListView);
		mListView.setAdapter(mAnimAdapter);
		
	}
	
	/**
	 * ids must be non-null. An empty list clears the adapter by passing null to setList, with no
	 * request. The list reference is kept and later sent with the request.
	 */
	public void setData(List<String> ids) {
		mIds = ids;
		if(mIds.size() > 0) {
			httpGetRelativeStoryList(XListView.XListRefreshType.ON_PULL_REFRESH, true);
		} else {
			adapter.setList(null);
		}
	}
	
	/**
	 * 请求获取日记信息
	 */
	private void httpGetRelativeStoryList(final XListView.XListRefreshType xListRefreshType, final boolean showLoadingView) {
		// setData is the only caller and always passes ON_PULL_REFRESH with showLoadingView true,
		// so results replace the list and the request is delayed.
		final GetReleativeStoryListTask mGetReleativeStoryListTask = new GetReleativeStoryListTask(mIds,mCurrentPage);
		mGetReleativeStoryListTask.setBeanClass(IndexStoryInfo.class, BaseHttpTask.TYPE_ARRAY);
		mGetReleativeStoryListTask.setCallBack(new RequestCallback<List<IndexStoryInfo>>() {
			public void onStart() {}

			public void onFinish() {
			}

			public void onError(String statusCode, String message) {
			}

			public void onSuccess(String message, List<IndexStoryInfo> result) {
				if (showLoadingView) {
				}
				// A null or empty result keeps the previous rows and skips the user-info request.
				if (result != null && result.size() > 0) {
					mIndexStory = result;
					if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
						adapter.setList(result);
						httpGetUserPubInfoRequest(result,xListRefreshType);
					} else {
						adapter.addList(result);
						httpGetUserPubInfoRequest(result,xListRefreshType);
					}
				} 
			}
		});
		if (showLoadingView) {
			// The Handler binds to the calling thread's Looper, so this path must run on a thread
			// that has one, such as the main thread. The post runs one second later.
			Handler handler = new Handler() {};
			Runnable r = new Runnable() {
				public void run() {
					mGetReleativeStoryListTask.doPostWithJSON(mContext);
				}
			};
			handler.postDelayed(r, 1000);
		} else {
			mGetReleativeStoryListTask.doPostWithJSON(mContext);
		}
	} 
	/**
	 * 请求获取用户头像等的 信息（公共）
	 */
	private void httpGetUserPubInfoRequest(List<IndexStoryInfo> indexStorys, 
			final XListView.XListRefreshType xListRefreshType) {
		ArrayList<String> userids = new ArrayList<String>();
		for(IndexStoryInfo indexStory:indexStorys) {
			userids.add(indexStory.getUser_id());
		}
		// The return value is unused, so this call works on userids in place before the list is
		// sent.
		Tools.removeDuplicateWithOrder(userids);
		final GetUserPubInfoTask getUserPubInfoTask = new GetUserPubInfoTask(userids);
		getUserPubInfoTask.setBeanClass(UserInfo.class, BaseHttpTask.TYPE_ARRAY);
		getUserPubInfoTask.setCallBack(new RequestCallback<List<UserInfo>>() {
			public void onStart() {}

			public void onFinish() {}

			public void onError(String statusCode, String message) {}

			public void onSuccess(String message, List<UserInfo> result) {
				if (result != null) {
					if (xListRefreshType == XListView.XListRefreshType.ON_PULL_REFRESH) {
						adapter.setUserList(result);
					} else {
						adapter.addUserList(result);
					}
				}
			}
		});
		getUserPubInfoTask.doPostWithJSON(mContext);
	}
}
