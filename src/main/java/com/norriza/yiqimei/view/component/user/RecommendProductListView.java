/*
 * Shows a paged list of recommended goods, with doctor details and an order discount passed to the
 * adapter. Construction loads page 1 behind the loading view and, separately, fetches the
 * discount. Each goods page triggers a doctor lookup for that page, and both results either
 * replace the adapter contents on the first load or are appended on later pages. Loading more is
 * driven by auto-load at the end of the list, runs after a 1-second delay and advances
 * mCurrentPage first. Pull-refresh is off. Failures show a reload button that repeats the failed
 * request.
 */
package com.norriza.yiqimei.view.component.user;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.XListEmptyView;
import com.framework.app.component.widget.XListView;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.hospital.Doctor;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.goods.GetGoodsList;
import com.norriza.yiqimei.http.task.hospital.GetDoctorInfoTask;
import com.norriza.yiqimei.http.task.order.GetOrderDiscountTask;
import com.norriza.yiqimei.util.Tools;
import com.norriza.yiqimei.view.adapter.RecommendProjectListAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecommendProductListView extends RelativeLayout {

    private RecommendProjectListAdapter adapter;
    private XListView mHoneyList;
    private DataLoadingView mDataLoadingView;


    /**
     * Pages start at 1. The page is advanced before a load-more and decremented if it fails.
     */
    private int mCurrentPage = 1;
    private Context mContext;

    /**
     * Null until the discount response arrives, and then passed to the adapter.
     */
    private Integer mDisCountValue;

    public RecommendProductListView(Context context) {
        super(context);
        initView(context);
    }

    public RecommendProductListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecommendProductListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_honey_update_list,this);
        mHoneyList = (XListView) view.findViewById(R.id.honey_list);
        // Auto load-more is on, but pull-load stays off until a page comes back full.
        mHoneyList.setAutoLoadMoreEnable(true);
        mHoneyList.setPullLoadEnable(false);
        mHoneyList.setAutoRefreshEnable(false);
        mHoneyList.setPullRefreshEnable(false);

        XListEmptyView xListEmptyView = (XListEmptyView) view.findViewById(R.id.xlist_empty_view);
        xListEmptyView.setEmptyInfo(R.drawable.empty_view,"暂无项目^_^");
        mHoneyList.setEmptyView(xListEmptyView);

        mDataLoadingView = (DataLoadingView) view.findViewById(R.id.data_loadingview);

        mHoneyList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the delayed request so the task asks for the next
                // page. onError rolls it back.
                mCurrentPage++;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        httpGetGoodsListRequest(XListView.XListRefreshType.ON_LOAD_MORE, false);
                    }
                }, 1000);
            }
        });

        adapter = new RecommendProjectListAdapter(context);
        mHoneyList.setAdapter(adapter);
        setData();
        httpGetOrderDiscount();
    }

    private void httpGetOrderDiscount() {
        GetOrderDiscountTask task = new GetOrderDiscountTask();
        task.setCallBack(new RequestCallback<JSONObject>() {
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
            public void onSuccess(String statusCode, JSONObject result) {
                LoggerUtil.e("order discount: ", result + "");
                // fastjson's getIntValue returns 0 when the key is absent.
                mDisCountValue = result.getIntValue("discount");
                adapter.setDiscountValue(mDisCountValue);

            }
        });
        task.doPostWithJSON(mContext);
    }

    private void setData()
    {
        // The first load uses the pull-refresh type so its goods and doctors replace the adapter
        // contents rather than append to them.
        httpGetGoodsListRequest(XListView.XListRefreshType.ON_PULL_REFRESH, true);
    }

    private void httpGetGoodsListRequest(final XListView.XListRefreshType xListRefreshType
            , final boolean showLoadingView) {
        // The page number is read when the task is built, so later changes to mCurrentPage do not
        // affect this request.
        GetGoodsList task = new GetGoodsList(mCurrentPage);
        task.setBeanClass(Goods.class, BaseHttpTask.TYPE_ARRAY);
        task.setCallBack(new RequestCallback<List<Goods>>() {

            @Override
            public void onStart() {
                if(showLoadingView) {
                    mDataLoadingView.showDataLoading();
                }
            }

            @Override
            public void onFinish() {
                // Pull-refresh mode is used for the first load and its reload, which have no
                // load-more footer to finish.
                if (XListView.XListRefreshType.ON_PULL_REFRESH != xListRefreshType) {
                    mHoneyList.onLoadMoreComplete();
                }

            }

            @Override
            public void onError(String statusCode, String error) {
                // Say page 2 was loaded: load-more moves to 3, the request fails and the page
                // drops back to 2. A reload then moves it to 3 again.
                if (XListView.XListRefreshType.ON_LOAD_MORE == xListRefreshType) mCurrentPage--;
                // The failed state is shown on every error, whether or not the loading view was
                // shown at the start.
                mDataLoadingView.showDataLoadFailed("网络开小差了...");
                // The reload button reissues the failed request with the loading view: a failed
                // load-more asks for its page again and appends it, the first load replaces the list.
                mDataLoadingView.setOnReloadClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XListView.XListRefreshType.ON_LOAD_MORE == xListRefreshType) mCurrentPage++;
                        httpGetGoodsListRequest(xListRefreshType
                                , true);
                    }
                });
            }

            @Override
            public void onSuccess(String statusCode, List<Goods> result) {
                if(showLoadingView) {
                    mDataLoadingView.showDataLoadSuccess();
                }

                // A full page of 10 means another may follow, so loading more is turned on.
                mHoneyList.setPullLoadEnable(result != null && result.size() >= 10);
                // A null or empty page stops here, so the adapter is unchanged and no doctor
                // lookup runs.
                if(result == null || result.size() <= 0) {
                    return;
                }

                if(XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    adapter.setList(result);
                    // Both branches look up doctors for this page only and pass the same type, so
                    // the doctor list is set or appended in step with the goods.
                    httpGetDoctorInfoRequest(result, xListRefreshType);
                }else {
                    adapter.addList(result);
                    httpGetDoctorInfoRequest(result, xListRefreshType);
                }
            }
        });

        task.doPostWithJSON(mContext);
    }

    private void httpGetDoctorInfoRequest(List<Goods> goodsList, final XListView.XListRefreshType xListRefreshType) {
        ArrayList<String> doctor_ids = new ArrayList<>();
        for(Goods info:goodsList) {
            // Only the first doctor id of each goods item is used, so every item needs at least
            // one. The list is then passed to Tools.removeDuplicateWithOrder, and the request is
            // built from that same list object.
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
                // A null doctor result is ignored, and request errors leave the adapter unchanged.
                if(result != null) {
                    if(xListRefreshType == XListView.XListRefreshType.ON_PULL_REFRESH) {
                        adapter.setDoctorList(result);
                    }else {
                        adapter.addDoctorList(result);
                    }
                }
            }
        });
        task.doPostWithJSON(mContext);
    }
}
