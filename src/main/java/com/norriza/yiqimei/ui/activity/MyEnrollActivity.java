/*
 * Lists the activities the user has enrolled in, one page at a time, with swipe-to-refresh and
 * automatic load-more at the end of the list. mCurrentPage is one counter shared by refresh,
 * load-more and retry: refresh resets it to 1, load-more raises it before requesting, and a failed
 * load-more lowers it again. A reply to a refresh replaces the adapter data and a load-more reply
 * appends to it. Load-more stays enabled only while a page returns at least 10 items. Tapping a
 * row opens the detail screen for that item.
 */
package com.norriza.yiqimei.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.XListEmptyView;
import com.framework.app.component.widget.XListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.activity.ActivityInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.activity.GetMyEnrollActivityTask;
import com.norriza.yiqimei.view.adapter.MyEnrollListAdapter;

import java.util.List;

public class MyEnrollActivity extends BaseActivity {
    private XListView mListView;
    private SwipeRefreshLayout mSwipRefreshList;
    private DataLoadingView mDataLoadingView;
    private MyEnrollListAdapter adapter;
    /**
     * 1-based number of the page most recently requested.
     */
    private int mCurrentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_enroll_activity);
        initView();
    }

    private void initView() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (XListView) findViewById(R.id.list_activity);
        XListEmptyView xListEmptyView = (XListEmptyView) findViewById(R.id.xlist_empty_view);
        xListEmptyView.setEmptyInfo(R.drawable.empty_view, "没有报名的活动");
        mListView.setEmptyView(xListEmptyView);

        mDataLoadingView = (DataLoadingView) findViewById(R.id.data_loadingview);
        mSwipRefreshList = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mSwipRefreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each refresh restarts from page 1, and its reply replaces the whole list.
                mCurrentPage = 1;
                httpRequestGetAcitivityList(XListView.XListRefreshType.ON_PULL_REFRESH, false);
            }
        });
        // The list's own pull refresh is off because the SwipeRefreshLayout handles refresh, so
        // the XListView onRefresh below stays empty.
        mListView.setPullRefreshEnable(false);
        mListView.setAutoLoadMoreEnable(true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page number rises at once, while the request follows 1.5 s later.
                mCurrentPage++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        httpRequestGetAcitivityList(XListView.XListRefreshType.ON_LOAD_MORE, false);
                    }
                }, 1500);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the adapter set on the list, which is the animation
                // wrapper around MyEnrollListAdapter.
                ActivityInfo info = (ActivityInfo) parent.getAdapter().getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("activity_info", info);
                ActivityUtil.next(MyEnrollActivity.this, ActivityDetailActivity.class, bundle);
            }
        });
        adapter = new MyEnrollListAdapter(mContext);
        // Wraps the list adapter for a scale-in animation; the wrapper needs the list view before
        // it is installed.
        AnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);
        animAdapter.setAbsListView(mListView);
        mListView.setAdapter(animAdapter);
        // The first load asks for page 1 as a refresh and shows the full loading view.
        httpRequestGetAcitivityList(XListView.XListRefreshType.ON_PULL_REFRESH, true);
    }

    /**
     * 获取我报名的活动列表
     */
    private void httpRequestGetAcitivityList(final XListView.XListRefreshType xListRefreshType, final boolean showLoadingView) {
        // The task takes mCurrentPage when it is built, so the 1.5 s delay further down cannot
        // change the page it asks for.
        final GetMyEnrollActivityTask task = new GetMyEnrollActivityTask(mCurrentPage);
        task.setBeanClass(ActivityInfo.class, BaseHttpTask.TYPE_ARRAY);
        task.setCallBack(new RequestCallback<List<ActivityInfo>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Stops whichever indicator the request used: the swipe spinner for a refresh, the
                // list footer for a load-more.
                if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mSwipRefreshList.setRefreshing(false);
                } else {
                    mListView.onLoadMoreComplete();
                }
            }

            @Override
            public void onError(String statusCode, String error) {
                // Winds the counter back so the next load-more asks for the same page again; a
                // failed page 3 leaves the counter at 2.
                if (XListView.XListRefreshType.ON_LOAD_MORE == xListRefreshType) mCurrentPage--;
                mDataLoadingView.showDataLoadFailed(error);
                // Retry repeats the failed request with the loading view: a failed load-more
                // asks for its page again and appends it.
                mDataLoadingView.setOnReloadClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XListView.XListRefreshType.ON_LOAD_MORE == xListRefreshType) mCurrentPage++;
                        httpRequestGetAcitivityList(xListRefreshType, true);
                    }
                });
            }

            @Override
            public void onSuccess(String statusCode, List<ActivityInfo> result) {
                // Switches the loading view to success only when this request showed it.
                if (showLoadingView) mDataLoadingView.showDataLoadSuccess();


                if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    adapter.setList(result);
                } else {
                    /**
                     * 加载更多
                     */
                    adapter.addList(result);
                }
                // Fewer than 10 items, or no list at all, is taken as the last page: if page 2
                // returns 7 items, load-more is turned off.
                if (result != null && result.size() >= 10) {
                    mListView.setPullLoadEnable(true);
                } else {
                    mListView.setPullLoadEnable(false);
                }
            }
        });
        // When the loading view is shown, the request is held for 1.5 s while the loading state is
        // visible; otherwise it goes out at once.
        if (showLoadingView) {
            mDataLoadingView.showDataLoading();
            new Handler() {
            }.postDelayed(new Runnable() {
                @Override
                public void run() {
                    task.doPostWithJSON(mContext);
                }
            }, 1500);
        } else {
            task.doPostWithJSON(mContext);
        }
    }
}
