/*
 * Shows a paged list of activities loaded from the server through GetActivityTask, with the page
 * number held in mCurrentPage. A swipe refresh asks for page 1 and replaces the adapter's list;
 * auto load-more raises the page number and appends the next page. Tapping a row opens
 * ActivityDetailActivity with the tapped ActivityInfo. A local broadcast receiver for user status
 * changes is registered when the view is created and unregistered in onDestroy.
 */
package com.norriza.yiqimei.ui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.framework.app.component.fragment.BaseFragment;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.XListEmptyView;
import com.framework.app.component.widget.XListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.activity.ActivityInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.activity.GetActivityTask;
import com.norriza.yiqimei.ui.activity.ActivityDetailActivity;
import com.norriza.yiqimei.view.adapter.ActivityListAdapter;

import java.util.List;

public class ActivityFragment extends BaseFragment {

	private XListView mListView;
	private DataLoadingView mDataLoadingView;
	private SwipeRefreshLayout mSwipRefreshList;
	private ActivityListAdapter adapter;
	
	private BroadcastReceiver mUserStatuChangeReceiver;

	/**
	 * One-based page sent with each request: set to 1 by swipe refresh, raised before a load-more
	 * request and lowered again if that request fails.
	 */
	private int mCurrentPage = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_activity, null);
		initView(view);
		registUserStatuChangeBroadCastReciver();
		return view;
	}

	private void initView(View view) {
		mListView = (XListView) view.findViewById(R.id.list_activity);
		mDataLoadingView = (DataLoadingView) view.findViewById(R.id.data_loadingview);
		XListEmptyView xListEmptyView = (XListEmptyView) view.findViewById(R.id.xlist_empty_view);
		xListEmptyView.setEmptyInfo(R.drawable.empty_view, "暂时没有活动");
		mListView.setEmptyView(xListEmptyView);
		
		mSwipRefreshList = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
		mSwipRefreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Resetting before the request makes a refresh fetch page 1, and the
				// ON_PULL_REFRESH type makes onSuccess replace the list rather than append to it.
				mCurrentPage = 1;
				httpRequestGetAcitivityList(XListView.XListRefreshType.ON_PULL_REFRESH, false);
			}
		});
		
		// The list's own pull refresh is off because SwipeRefreshLayout handles refreshing, which
		// is why the listener's onRefresh below is empty.
		mListView.setPullRefreshEnable(false);
		mListView.setAutoLoadMoreEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// The page is raised before the request is sent; if the request fails, onError
				// lowers it again so the next load-more asks for the same page.
				mCurrentPage++;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						httpRequestGetAcitivityList(XListView.XListRefreshType.ON_LOAD_MORE, false);
					}
				}, 500);
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from the parent's adapter, which is the ScaleInAnimationAdapter
				// wrapper, and is cast to ActivityInfo before going into the bundle under
				// "activity_info".
				ActivityInfo info = (ActivityInfo)parent.getAdapter().getItem(position);
				Bundle bundle=new Bundle();
				bundle.putSerializable("activity_info", info);
				ActivityUtil.next(getActivity(), ActivityDetailActivity.class, bundle);
			}
		});
		
		adapter = new ActivityListAdapter(getActivity());
		// Data changes go to adapter, while the list shows the wrapper, which adds a scale-in
		// animation to rows; setAbsListView gives the wrapper the list it animates.
		AnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);
		animAdapter.setAbsListView(mListView);
		mListView.setAdapter(animAdapter);

		// The first load counts as a pull refresh, so the result replaces the list and the
		// full-screen loading view is shown.
		httpRequestGetAcitivityList(XListView.XListRefreshType.ON_PULL_REFRESH, true);
	}

	/**
	 * xListRefreshType decides whether results replace or extend the list and which progress
	 * indicator to stop; showLoadingview shows the loading view and sends the request after a
	 * delay.
	 */
	private void httpRequestGetAcitivityList(final XListView.XListRefreshType xListRefreshType, final boolean showLoadingview) {
		final GetActivityTask task = new GetActivityTask(mCurrentPage);
		// The response is parsed as an array of ActivityInfo, matching the List<ActivityInfo> the
		// callback receives.
		task.setBeanClass(ActivityInfo.class, BaseHttpTask.TYPE_ARRAY);

		task.setCallBack(new RequestCallback<List<ActivityInfo>>() {
			@Override
			public void onStart() {
				
			}

			@Override
			public void onFinish() {
				// Stops the indicator this kind of request started: the swipe spinner for a
				// refresh, the list footer for load-more.
				if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
					mSwipRefreshList.setRefreshing(false);
				}else {
					mListView.onLoadMoreComplete();
				}
			}

			@Override
			public void onError(String statusCode, String error) {
				if (XListView.XListRefreshType.ON_LOAD_MORE == xListRefreshType) mCurrentPage--;
				mDataLoadingView.showDataLoadFailed(error);
				mDataLoadingView.setOnReloadClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The reload button sends the request again as a pull refresh with the
						// loading view shown.
						httpRequestGetAcitivityList(XListView.XListRefreshType.ON_PULL_REFRESH, true);
					}
				});
			}

			@Override
			public void onSuccess(String statusCode, List<ActivityInfo> result) {
				// The loading view is dismissed only when this request showed it.
				if (showLoadingview) {
					mDataLoadingView.showDataLoadSuccess();
				}

				if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
					adapter.setList(result);
				} else {
					adapter.addList(result);
				}
				
				// A page of at least 10 items allows another load-more; for example 10 items
				// enables it, while 7 items or a null result disables it, and that page is treated
				// as the last.
				if (result != null && result.size() >= 10) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
			}
		});

		// With the loading view shown, the request is posted to run 2000 ms later; otherwise it is
		// sent at once.
		if (showLoadingview) {
			mDataLoadingView.showDataLoading();
			new Handler() {
			}.postDelayed(new Runnable() {
				@Override
				public void run() {
					task.doPostWithJSON(getActivity());
				}
			}, 2000);
		} else {
			task.doPostWithJSON(getActivity());
		}
	}

	@SuppressLint("SetTextI18n")
	private void setUserLogin() {

	}

	/**
	 * 注册用户状态改变事件监听
	 */
	private void registUserStatuChangeBroadCastReciver() {
		LoggerUtil.d(TAG, "registUserStatuChangeBroadCastReciver");
		mUserStatuChangeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				LoggerUtil.i(TAG, "onReceive action = " + intent.getAction());
				if (intent != null) {
					String action = intent.getAction();
					// Either action calls setUserLogin, and only when TApplication reports that a
					// user is logged in.
					if ("user_info_change".equals(action) || "user_logout_success".equals(action)) {
						if (TApplication.getInstance().isUserLogin()) {
							setUserLogin();
						}
					}
				}
			}
		};

		IntentFilter filter = new IntentFilter("user_info_change");
		filter.addAction("user_logout_success");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mUserStatuChangeReceiver, filter);
	}

	private void unRegisterUserStatuChangeBroadCastReciver() {
		LoggerUtil.d(TAG, "unRegisterUserStatuChangeBroadCastReciver");
		// The null check covers the case where the receiver was never created, so onDestroy does
		// not pass null to unregisterReceiver.
		if (mUserStatuChangeReceiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mUserStatuChangeReceiver);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unRegisterUserStatuChangeBroadCastReciver();
	}
}
