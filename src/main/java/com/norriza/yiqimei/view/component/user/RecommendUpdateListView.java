/*
 * Shows a paginated feed of one recommender's updates inside a custom layout and loads the first
 * page as soon as it is built. The first request runs in ON_PULL_REFRESH mode with the full-screen
 * loading view, and later pages come from auto load-more. Each successful page starts two more
 * requests: one for the order discount and one for the goods named by the page's scope-6 messages.
 * The adapter gets messages, discount and goods, replacing them on the first load and appending on
 * load-more. mCurrentPage is shared by all requests, and the hosting Context must be a
 * RecommendUserActivity.
 */
package com.norriza.yiqimei.view.component.user;

import static com.framework.app.component.widget.XListView.XListRefreshType.ON_LOAD_MORE;
import static com.framework.app.component.widget.XListView.XListRefreshType.ON_PULL_REFRESH;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.XListEmptyView;
import com.framework.app.component.widget.XListView;
import com.framework.app.component.widget.XListView.IXListViewListener;
import com.framework.app.component.widget.XListView.XListRefreshType;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.message.RecommendHoneyMessage;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.goods.GetGoodListByIdsTask;
import com.norriza.yiqimei.http.task.message.RecommedDynamicTask;
import com.norriza.yiqimei.http.task.order.GetOrderDiscountTask;
import com.norriza.yiqimei.ui.activity.confidant.RecommendUserActivity;
import com.norriza.yiqimei.util.Tools;
import com.norriza.yiqimei.view.adapter.RecommendUpdateListAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecommendUpdateListView extends RelativeLayout {
	private Context mContext;
	private XListView mHoneyList;
	private RecommendUpdateListAdapter adapter;
	/**
	 * Page sent with every feed request. It is raised before each load-more and lowered again if
	 * that request fails, so it names the last page asked for.
	 */
	private int mCurrentPage = 1;
	private Integer mDisCountValue;
	private DataLoadingView mDataLoadingView;

	public RecommendUpdateListView(Context context) {
		super(context);
		initView(context);
	}

	public RecommendUpdateListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public RecommendUpdateListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		View v = LayoutInflater.from(context).inflate(R.layout.view_honey_update_list, this);
		mHoneyList = (XListView) v.findViewById(R.id.honey_list);
		// Only automatic load-more and no pulling is enabled here; pull-load is switched on later
		// in onSuccess once a full page arrives.
		mHoneyList.setAutoLoadMoreEnable(true);
		mHoneyList.setPullLoadEnable(false);
		mHoneyList.setAutoRefreshEnable(false);
		mHoneyList.setPullRefreshEnable(false);
		XListEmptyView xListEmptyView = (XListEmptyView) v.findViewById(R.id.xlist_empty_view);
		xListEmptyView.setEmptyInfo(R.drawable.empty_view, "改推荐人暂无动态^_^");
		mHoneyList.setEmptyView(xListEmptyView);
		mDataLoadingView = (DataLoadingView) v.findViewById(R.id.data_loadingview);
		mHoneyList.setXListViewListener(new IXListViewListener() {

			// Left empty because pull refresh is disabled above.
			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the delayed request so that request asks for the
				// next page, e.g. page 2 after the first load.
				mCurrentPage = mCurrentPage + 1;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Passing false keeps the full-screen loading view hidden while pages are
						// appended.
						httpRequestGetRecommendMessage(ON_LOAD_MORE, false);
					}
				}, 1000);
			}
		});
		adapter = new RecommendUpdateListAdapter(context);
		mHoneyList.setAdapter(adapter);
		setData();
	}

	private void httpRequestGetRecommendMessage(final XListRefreshType xListRefreshType, final boolean showLoadingView) {
		List<Integer> scopeList = new ArrayList<Integer>();
		// The feed is filtered to scopes 6 and 7, but only scope-6 messages are later read for a
		// goods id.
		scopeList.add(6);
		scopeList.add(7);
		// This cast requires the view's Context to be a RecommendUserActivity, which supplies the
		// recommender id.
		RecommedDynamicTask recommedDynamicTask = new RecommedDynamicTask(mCurrentPage, scopeList, ((RecommendUserActivity) mContext).getRecommedId());
		recommedDynamicTask.setBeanClass(RecommendHoneyMessage.class, BaseHttpTask.TYPE_ARRAY);
		recommedDynamicTask.setCallBack(new RequestCallback<List<RecommendHoneyMessage>>() {

			@Override
			public void onStart() {
				if (showLoadingView) {
					mDataLoadingView.showDataLoading();
				}
			}

			@Override
			public void onFinish() {
				// The first load has no load-more footer running, so only other refresh types end
				// it.
				if (ON_PULL_REFRESH != xListRefreshType) {
					mHoneyList.onLoadMoreComplete();
				}
			}

			@Override
			public void onError(String code, String msg) {
				// Undoes the increment made in onLoadMore so the page counter again names the last
				// page that loaded.
				if (ON_LOAD_MORE == xListRefreshType) mCurrentPage = mCurrentPage - 1;
				mDataLoadingView.showDataLoadFailed("网络开小差了...");
				mDataLoadingView.setOnReloadClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Repeats the failed request: a failed load-more appends its page.
						if (ON_LOAD_MORE == xListRefreshType) mCurrentPage = mCurrentPage + 1;
						httpRequestGetRecommendMessage(xListRefreshType, true);
					}
				});

			}

			@Override
			public void onSuccess(String code, List<RecommendHoneyMessage> recommendMessage) {
				LoggerUtil.e("recommendMessage :", "" + recommendMessage);
				// The discount is fetched again after every successful page, even an empty one.
				httpGetOrderDiscount();
				// The success state is shown only when the loading view was shown, meaning the
				// first load or a retry.
				if (showLoadingView) {
					mDataLoadingView.showDataLoadSuccess();
				}
				// A null or empty page leaves the adapter untouched and fetches no goods.
				if (recommendMessage != null) {
					if (recommendMessage.size() > 0) {
						if (ON_PULL_REFRESH == xListRefreshType) {
							adapter.setList(recommendMessage);
							httpRequestGetGoodsByIds(recommendMessage, xListRefreshType);
						} else {
							adapter.addList(recommendMessage);
							httpRequestGetGoodsByIds(recommendMessage, xListRefreshType);
						}
					}
				}
				// Ten or more items count as a full page: 10 items enable pull-load so another
				// page may exist, while 7 items or null disable it.
				if (recommendMessage != null && recommendMessage.size() >= 10) {
					mHoneyList.setPullLoadEnable(true);
				} else {
					mHoneyList.setPullLoadEnable(false);
				}
			}
		});
		recommedDynamicTask.doPostWithJSON(mContext);
	}

	private void httpGetOrderDiscount() {
		GetOrderDiscountTask getOrderDiscountTask = new GetOrderDiscountTask();
		getOrderDiscountTask.setCallBack(new RequestCallback<JSONObject>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onError(String code, String msg) {

			}

			@Override
			public void onSuccess(String code, JSONObject object) {
				LoggerUtil.e("order discount: ", "" + object);
				// fastjson's getIntValue gives 0 when the key is absent.
				mDisCountValue = object.getIntValue("discount");
				adapter.setDiscountValue(mDisCountValue);
			}
		});
		getOrderDiscountTask.doPostWithJSON(mContext);
	}

	/**
	 * Collects the goods_id from the JSON content of each scope-6 message in this page and fetches
	 * those goods.
	 */
	private void httpRequestGetGoodsByIds(final List<RecommendHoneyMessage> recommendMessage, final XListRefreshType xListRefreshType) {
		List<String> ids = new ArrayList<String>();
		for (RecommendHoneyMessage message : recommendMessage) {
			JSONObject messageObject = JSON.parseObject(message.getContent());
			// Messages of any other scope, such as 7, add no id.
			switch (message.getScope()) {
			case 6:
				ids.add(messageObject.getString("goods_id"));
				break;
			}
		}
		Tools.removeDuplicateWithOrder(ids);
		// The request is still sent when the page has no scope-6 messages and the id list is
		// empty.
		GetGoodListByIdsTask getGoodListByIdsTask = new GetGoodListByIdsTask(ids);
		getGoodListByIdsTask.setBeanClass(Goods.class, BaseHttpTask.TYPE_ARRAY);
		getGoodListByIdsTask.setCallBack(new RequestCallback<List<Goods>>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onError(String code, String msg) {

			}

			@Override
			public void onSuccess(String code, List<Goods> mGood) {
				LoggerUtil.e("mGood result: ", "" + mGood);
				if (mGood != null) {
					// The goods list is replaced or appended in the same way as the messages were,
					// so the two adapter lists stay in step.
					if (xListRefreshType == ON_PULL_REFRESH) {
						adapter.setGoodsList(mGood);
					} else {
						adapter.addGoodsList(mGood);
					}
				}
			}
		});
		getGoodListByIdsTask.doPostWithJSON(mContext);
	}

	/**
	 * The first load is page 1 in pull-refresh mode with the loading view shown.
	 */
	private void setData() {
		httpRequestGetRecommendMessage(ON_PULL_REFRESH, true);
	}

}
