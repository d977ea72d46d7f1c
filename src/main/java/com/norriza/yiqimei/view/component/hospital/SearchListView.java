/*
 * Shows keyword search results for goods or hospitals in one XListView, with a swipe-to-refresh
 * wrapper and a loading view. setKeywordParam or a swipe starts a page-1 pull refresh. Auto
 * load-more raises mCurrentPage and requests the next page after one second. Each success stores
 * the result and its refresh type, then tabGoodsList or tabHospitalList, chosen by mType, puts its
 * adapter on the list and replaces or appends rows. Taps open the goods detail or hospital page,
 * also chosen by mType.
 */
package com.norriza.yiqimei.view.component.hospital;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.XListEmptyView;
import com.framework.app.component.widget.XListView;
import com.framework.app.component.widget.XListView.XListRefreshType;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingLeftInAnimationAdapter;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.KeyWord;
import com.norriza.yiqimei.entity.hospital.HospitalInfo;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.entity.service.SearchResult;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.search.SearchKeyword;
import com.norriza.yiqimei.ui.activity.goods.GoodsDetailActivity;
import com.norriza.yiqimei.ui.activity.hospital.HospitalActivity;
import com.norriza.yiqimei.util.AndroidUtil;
import com.norriza.yiqimei.view.adapter.HospitalItemAdapter;
import com.norriza.yiqimei.view.adapter.ServiceListAdapter;

import java.util.List;

public class SearchListView extends RelativeLayout {

    /**
     * Used for requests, strings and starting pages; taps cast it to Activity, so the view needs
     * an Activity context.
     */
    private Context mContext;

    /**
     * 列表
     */
    private XListView mServiceList;

    /**
     * 数据loading
     */
    private DataLoadingView mDataLoadingView;
    /**
     * Shows the spinner for pull refreshes; onFinish of a refresh request stops it, and load-more
     * requests never touch it.
     */
    private SwipeRefreshLayout mSwipRefreshList;

    /**
     * 当前页码
     */
    private int mCurrentPage = 1;

    /**
     * Refresh type of the last successful response; the tab methods read it to choose between
     * replacing and appending.
     */
    private XListRefreshType mXListRefreshType;

    /**
     * Created empty in initView, so a swipe before setKeywordParam sends the empty KeyWord's
     * fields instead of dereferencing null; setKeywordParam swaps in the caller's object.
     */
    private KeyWord mKeyParams;

    private SearchResult mSearchResult;

    /**
     * Goods rows; initView shows it inside the swing-left wrapper, but tabGoodsList later sets it
     * on the list directly, without the wrapper.
     */
    private ServiceListAdapter adapter;

    private HospitalItemAdapter hospitalAdapter;

/**    商品*/
    public static final int SEARCH_TYPE_GOODS = 0;
/**    医院*/
    public static final int SEARCH_TYPE_HOSPITAL = 1;

    /**    搜索的类型*/
    private int mType = SEARCH_TYPE_GOODS;


    public SearchListView(Context context) {
        super(context);
        initView(context);
    }

    public SearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mKeyParams = new KeyWord();
        this.mContext = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.component_search_list, this);

        mServiceList = (XListView)view. findViewById(R.id.service_list);
        mDataLoadingView = (DataLoadingView)view.findViewById(R.id.data_loadingview);
        // inflate with this as root returns this, so looking children up on this or on view finds
        // the same widgets.
        XListEmptyView xListEmptyView = (XListEmptyView) findViewById(R.id.xlist_empty_view);
        xListEmptyView.setEmptyInfo(R.drawable.empty_view,
                mContext.getString(R.string.txt_search_no_goods));
        mServiceList.setEmptyView(xListEmptyView);
        mSwipRefreshList = (SwipeRefreshLayout) findViewById(R.id.swip_refresh);
        mSwipRefreshList.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        // The page is reset before the request because SearchKeyword copies
                        // mCurrentPage when it is built.
                        mCurrentPage = 1;
                        httpRequestKeyword(mKeyParams.keyword,
                                mKeyParams.category, mKeyParams.cities, mKeyParams.parts,
                                mKeyParams.sort, XListRefreshType.ON_PULL_REFRESH, true);
                    }
                }
        );
        // Pull-to-load starts off, and the tab methods turn it on only after a batch of 10 or
        // more; XListView's own pull refresh stays off because the SwipeRefreshLayout handles
        // refreshing.
        mServiceList.setPullLoadEnable(false);
        mServiceList.setAutoLoadMoreEnable(true);
        mServiceList.setPullRefreshEnable(false);
        mServiceList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {

                // The page is raised at once but read only when the delayed request is built.
                // Example: page 1 becomes 2, and the request 1000 ms later asks for page 2 unless
                // a swipe reset it in between.
                mCurrentPage++;

                Handler handler = new Handler() {
                };

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        httpRequestKeyword(mKeyParams.keyword,
                                mKeyParams.category, mKeyParams.cities, mKeyParams.parts,
                                mKeyParams.sort, XListRefreshType.ON_LOAD_MORE, false);


                    }
                }, 1000);

            }
        });
        mServiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // The row is cast according to mType, and any other value ignores the tap;
                // isNotFastClick drops repeated taps before a page opens.
                if(mType == SEARCH_TYPE_GOODS){
                    Goods item = (Goods) parent.getAdapter().getItem(position);
                    if(item != null && AndroidUtil.isNotFastClick()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("good_id", item.getId());
                        ActivityUtil.next((Activity) mContext, GoodsDetailActivity.class, bundle);
                    }
                }else if(mType == SEARCH_TYPE_HOSPITAL){
                    HospitalInfo item = (HospitalInfo) parent.getAdapter().getItem(position);
                    if(item != null && AndroidUtil.isNotFastClick()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("hospital_id", item.getId());
                        ActivityUtil.next((Activity) mContext, HospitalActivity.class, bundle);
                    }
                }
            }
        });
        adapter = new ServiceListAdapter(mContext);
        hospitalAdapter = new HospitalItemAdapter(mContext);

        // The goods adapter is first shown inside the swing-left animation; the first success
        // replaces it with a plain adapter.
        AnimationAdapter animAdapter = new SwingLeftInAnimationAdapter(adapter);
        animAdapter.setAbsListView(mServiceList);
        mServiceList.setAdapter(animAdapter);
    }



    /**
     * 获取关键字结果
     */
    private void httpRequestKeyword(String keyword, String category, List<String> cities, List<String> parts,
                                    String sort, final XListRefreshType xListRefreshType,
                                    final boolean showLoadingView) {
        // The request takes the current page here, so later changes to mCurrentPage only affect
        // later requests.
        SearchKeyword searchKeyword = new SearchKeyword(keyword, category, cities, parts, sort, mCurrentPage);
        searchKeyword.setBeanClass(SearchResult.class, BaseHttpTask.TYPE_OBJ);
        searchKeyword.setCallBack(new RequestCallback<SearchResult>() {
            @Override
            public void onStart() {

                // Only requests started with showLoadingView (setKeywordParam, a swipe, or reload)
                // cover the list with the loading view; load-more uses the list footer instead.
                if (showLoadingView) {
                    mDataLoadingView.showDataLoading();
                }
            }

            @Override
            public void onFinish() {

                // Ends the indicator the request type started: the swipe spinner for refreshes,
                // the load-more footer otherwise.
                if (XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mSwipRefreshList.setRefreshing(false);
                } else {
                    mServiceList.onLoadMoreComplete();
                }

            }

            @Override
            public void onError(String errorCode, String errorInfo) {

                // A failed load-more steps its page back. The reload button repeats the failed
                // request with the loading view.
                if (XListRefreshType.ON_LOAD_MORE == xListRefreshType) mCurrentPage--;
                // Failures of either type show the failure state in the loading view, including
                // load-more requests that never showed it as loading.
                mDataLoadingView.showDataLoadFailed("网络开小差了...");
                mDataLoadingView.setOnReloadClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: a load-more for page 3 fails, the page drops to 2, and this
                        // click raises it back to 3 before resending; a failed refresh resends
                        // page 1 unchanged.
                        if (XListRefreshType.ON_LOAD_MORE == xListRefreshType) mCurrentPage++;
                        httpRequestKeyword(mKeyParams.keyword,
                                mKeyParams.category, mKeyParams.cities, mKeyParams.parts,
                                mKeyParams.sort, xListRefreshType, true);
                    }
                });
            }

            @Override
            public void onSuccess(String content, SearchResult searchResult) {

                // Both values are stored before the tab call because the tab methods read them
                // from fields, not parameters.
                mXListRefreshType = xListRefreshType;
                mSearchResult = searchResult;



                if (showLoadingView) {
                    mDataLoadingView.showDataLoadSuccess();
                }

                if (mType == SEARCH_TYPE_GOODS) {
                    tabGoodsList();
                } else if (mType == SEARCH_TYPE_HOSPITAL) {
                    tabHospitalList();

                }

            }
        });

        searchKeyword.doPostWithJSON(mContext);
    }
    
    
    /**
     * Replaces the whole query and reloads as a pull refresh from page 1.
     */
    public void setKeywordParam(KeyWord keywordParams) {
        
        mKeyParams = keywordParams;
        mCurrentPage = 1;

        httpRequestKeyword(mKeyParams.keyword, mKeyParams.category, mKeyParams.cities, 
                mKeyParams.parts, mKeyParams.sort, XListView.XListRefreshType.ON_PULL_REFRESH, true);
    }

    /**
     * Requires getGoods() and getHospitals() with non-null data whenever a result exists. A refresh
     * replaces the list (an empty search shows the empty view); a load-more page is added when
     * either part is non-empty, but only hospitals are added.
     */
    private void tabHospitalList() {

        // Sets the plain hospital adapter on every success, even when no rows are added.
        mServiceList.setAdapter(hospitalAdapter);

        if (mSearchResult != null && (mSearchResult.getGoods().getData().size() > 0 ||
                mSearchResult.getHospitals().getData().size() > 0 || XListRefreshType.ON_PULL_REFRESH == mXListRefreshType)) {
            if (XListRefreshType.ON_PULL_REFRESH == mXListRefreshType) {
                hospitalAdapter.setList(mSearchResult.getHospitals().getData());
            } else {
                hospitalAdapter.addList(mSearchResult.getHospitals().getData());
            }
        }

        // Example: 10 hospitals enable pull-to-load for the next page, while 7 or a null result
        // disable it, so a short batch is treated as the last.
        if ((mSearchResult != null && mSearchResult.getHospitals().getData().size() >= 10)) {
            mServiceList.setPullLoadEnable(true);
        } else {
            mServiceList.setPullLoadEnable(false);
        }
    }


    private void tabGoodsList() {


        mServiceList.setAdapter(adapter);

        // On a refresh the goods list is replaced even with zero goods; a load-more adds rows only
        // when the new goods page is non-empty, and hospital counts play no part here.
        if (mSearchResult != null && (mSearchResult.getGoods().getData().size() > 0 || XListRefreshType.ON_PULL_REFRESH == mXListRefreshType)) {
            if (XListRefreshType.ON_PULL_REFRESH == mXListRefreshType) {
                adapter.setList(mSearchResult.getGoods().getData());
            } else {
                adapter.addList(mSearchResult.getGoods().getData());
            }
        }

        // The same 10-row rule as for hospitals, counted on goods.
        if ((mSearchResult != null && mSearchResult.getGoods().getData().size() >= 10)) {
            mServiceList.setPullLoadEnable(true);
        } else {
            mServiceList.setPullLoadEnable(false);
        }
    }

    /**
     * Takes SEARCH_TYPE_GOODS or SEARCH_TYPE_HOSPITAL. The shown
     * list switches only on the next successful response.
     */
    public void setType(int type) {

        // Not checked; any value other than the two constants leaves successes and taps without
        // effect on the list.
        mType = type;
    }
}
