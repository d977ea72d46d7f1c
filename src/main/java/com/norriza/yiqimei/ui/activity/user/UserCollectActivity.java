/*
 * Shows the user's collected goods in a paged list with swipe-to-refresh and automatic load-more,
 * then fetches doctor details for each loaded page. mCurrentPage holds the page to request:
 * refresh resets it to 1, load-more advances it, and a failed load-more moves it back. A
 * successful page replaces the adapter's goods on refresh or extends them on load-more. A
 * follow-up request then does the same to the adapter's doctor list, using the first doctor id of
 * each goods item. Load-more stays enabled only while a page returns at least 10 items.
 */
package com.norriza.yiqimei.ui.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.XListEmptyView;
import com.framework.app.component.widget.XListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.hospital.Doctor;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.goods.GetCollectGoodsTask;
import com.norriza.yiqimei.http.task.hospital.GetDoctorInfoTask;
import com.norriza.yiqimei.ui.activity.goods.GoodsDetailActivity;
import com.norriza.yiqimei.util.AndroidUtil;
import com.norriza.yiqimei.util.Tools;
import com.norriza.yiqimei.view.adapter.ServiceListAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserCollectActivity extends BaseActivity {

    /**
     * Page number sent with the next goods request; it starts at 1.
     */
    private int mCurrentPage = 1;
    private XListView mCollectList;
    private DataLoadingView mDataLoadingView;
    private SwipeRefreshLayout mSwipRefreshList;
    private ServiceListAdapter adapter;
    /**
     * Holds only the most recently loaded page, not the full list shown.
     */
    private List<Goods> mCollectGoods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        initActionBar();
        initView();
    }

    private void initActionBar() {
        Toolbar mToolBar = (Toolbar) findViewById(R.id.tool_bar);
        TextView mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mTxtTitle.setText("我的收藏");
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        mDataLoadingView = (DataLoadingView) findViewById(R.id.data_loadingview);
        mCollectList = (XListView) findViewById(R.id.collect_list);
        XListEmptyView xListEmptyView = (XListEmptyView) findViewById(R.id.xlist_empty_view);
        xListEmptyView.setEmptyInfo(R.drawable.empty_view, "暂时没有收藏^_^");
        mCollectList.setEmptyView(xListEmptyView);
        mSwipRefreshList = (SwipeRefreshLayout) findViewById(R.id.swip_refresh);
        // The swipe layout drives refresh; XListView's own pull refresh is disabled and its
        // onRefresh is empty.
        mSwipRefreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCurrentPage = 1;
                httpGetCollectGoodsListRequest(XListView.XListRefreshType.ON_PULL_REFRESH, false);
            }
        });
        mCollectList.setPullLoadEnable(true);
        mCollectList.setAutoLoadMoreEnable(true);
        mCollectList.setPullRefreshEnable(false);
        mCollectList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the delayed request, so the request sends the new
                // number, and onError moves it back if the load fails.
                mCurrentPage++;
                // The load-more request runs 1000 ms after the list asks for it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        httpGetCollectGoodsListRequest(XListView.XListRefreshType.ON_LOAD_MORE, false);
                    }
                }, 1000);
            }
        });
        mCollectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Reads the item through the wrapping animation adapter, then opens
                // GoodsDetailActivity with the goods id under "good_id". isNotFastClick keeps
                // quick repeated taps from opening it more than once.
                Goods item = (Goods) adapterView.getAdapter().getItem(position);
                if (AndroidUtil.isNotFastClick()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("good_id", item.getId());
                    ActivityUtil.next(UserCollectActivity.this, GoodsDetailActivity.class, bundle);
                }
            }
        });
        adapter = new ServiceListAdapter(this);
        // ScaleInAnimationAdapter wraps ServiceListAdapter and is given the list before being set
        // as its adapter.
        AnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);
        animAdapter.setAbsListView(mCollectList);
        mCollectList.setAdapter(animAdapter);
        // The first load counts as a refresh, so it replaces the list, and it shows the loading
        // view.
        httpGetCollectGoodsListRequest(XListView.XListRefreshType.ON_PULL_REFRESH, true);

    }

    /**
     * With showLoadingView set, the loading view is shown, the post is delayed by 1000 ms, and
     * success hides the view again; otherwise the request is posted at once. The request type
     * decides which indicator onFinish stops and whether results replace or extend the list.
     */
    private void httpGetCollectGoodsListRequest(final XListView.XListRefreshType xListRefreshType, final boolean showLoadingView) {

        final GetCollectGoodsTask task = new GetCollectGoodsTask(mCurrentPage);
        task.setBeanClass(Goods.class, BaseHttpTask.TYPE_ARRAY);
        task.setCallBack(new RequestCallback<List<Goods>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Stops the indicator that this request type started: the swipe spinner for a
                // refresh, the list footer for load-more.
                if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mSwipRefreshList.setRefreshing(false);
                } else {
                    mCollectList.onLoadMoreComplete();
                }
            }

            @Override
            public void onError(String statusCode, String error) {
                // Undoes the increment made for a load-more page; a failed first load or refresh
                // keeps page 1. Reload repeats the failed request as it was.
                if (XListView.XListRefreshType.ON_LOAD_MORE == xListRefreshType) mCurrentPage--;
                mDataLoadingView.showDataLoadFailed("网络开小差了...");
                mDataLoadingView.setOnReloadClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (XListView.XListRefreshType.ON_LOAD_MORE == xListRefreshType) mCurrentPage++;
                        httpGetCollectGoodsListRequest(xListRefreshType, true);
                    }
                });
            }

            @Override
            public void onSuccess(String statusCode, List<Goods> result) {
                if (showLoadingView) {
                    mDataLoadingView.showDataLoadSuccess();
                }
                // A null page leaves the adapter unchanged; an empty refresh empties it.
                if (result != null && result.size() > 0) {
                    mCollectGoods = result;
                    if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                        adapter.setList(result);
                        httpGetDoctorInfoRequest(result, xListRefreshType);
                    } else {
                        adapter.addList(result);
                        httpGetDoctorInfoRequest(result, xListRefreshType);
                    }
                } else if (result != null && XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    adapter.setList(result);
                }
                // A page of fewer than 10 items, or a null page, is taken as the last page and
                // turns off load-more.
                if (result != null && result.size() >= 10) {
                    mCollectList.setPullLoadEnable(true);
                } else {
                    mCollectList.setPullLoadEnable(false);
                }
            }
        });

        if (showLoadingView) {
            mDataLoadingView.showDataLoading();
            new Handler() {
            }.postDelayed(new Runnable() {
                @Override
                public void run() {
                    task.doPostWithJSON(mContext);
                }
            }, 1000);

        } else
            task.doPostWithJSON(mContext);
    }

    /**
     * Collects the first doctor id of each goods item in list order and passes the list through
     * Tools.removeDuplicateWithOrder before posting. Errors are ignored. On success a refresh
     * replaces the adapter's doctor list and load-more appends to it, which keeps the doctor list
     * in step with how the goods list was changed.
     */
    private void httpGetDoctorInfoRequest(final List<Goods> goodsList, final XListView.XListRefreshType xListRefreshType) {
        ArrayList<String> doctor_ids = new ArrayList<String>();
        for (Goods info : goodsList) {
            doctor_ids.add(info.getDoctor_ids().get(0));
        }
        Tools.removeDuplicateWithOrder(doctor_ids);
        GetDoctorInfoTask task = new GetDoctorInfoTask(doctor_ids);
        task.setBeanClass(Doctor.class, BaseHttpTask.TYPE_ARRAY);
        task.setCallBack(new RequestCallback<List<Doctor>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String statusCode, String error) {

            }

            @Override
            public void onSuccess(String statusCode, List<Doctor> result) {
                if (result != null) {
                    if (xListRefreshType == XListView.XListRefreshType.ON_PULL_REFRESH)
                        adapter.setDoctorList(result);
                    else
                        adapter.addDoctorList(result);
                }
            }
        });
        task.doPostWithJSON(mContext);
    }

}
