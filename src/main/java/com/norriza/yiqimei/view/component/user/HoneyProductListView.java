/*
 * Shows a paged list of goods with a loading view, an empty-list placeholder and automatic
 * load-more at the end of the list. Building the view sends the first page request with the
 * loading view shown. It also fetches the user's discount data, which goes to the adapter when it
 * arrives. Each non-empty goods page leads to a second request for the doctors named by its items,
 * and those doctors are set or appended in the adapter the same way the goods were. mCurrentPage
 * is the state these requests share: load-more raises it before asking, and a failed load-more
 * lowers it again.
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
import com.norriza.yiqimei.http.task.order.GetSelfDiscountTask;
import com.norriza.yiqimei.util.Tools;
import com.norriza.yiqimei.view.adapter.HoneyProjectListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示项目列表的view
 */
public class HoneyProductListView extends RelativeLayout {

    /**
     * Kept so each HTTP task can be sent with it.
     */
    private Context mContext;
    private XListView mHoneyList;
    private DataLoadingView mDataLoadingView;
    /**
     * Receives the goods pages, the doctor lists and the discount reply. Goods and doctors are
     * replaced on a first load and appended on load-more; the discount is set when its reply
     * succeeds.
     */
    private HoneyProjectListAdapter adapter;

    /**
     * Page numbers start at 1. onLoadMore advances the page before it requests, and onError moves
     * it back after a failed load-more, so a failed page is asked for again on the next load.
     */
    private int mCurrentPage = 1;

    public HoneyProductListView(Context context) {
        super(context);
        initView(context);
    }

    public HoneyProductListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HoneyProductListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from every constructor, so the list and its listener are set up and the first requests
     * go out as soon as the view is built. Pull-to-refresh stays off, and load-more starts off
     * until a page shows that more may follow.
     */
    private void initView(Context context) {
        mContext=context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_honey_update_list, this);
        mHoneyList = (XListView) view.findViewById(R.id.honey_list);
        mHoneyList.setAutoLoadMoreEnable(true);
        mHoneyList.setPullLoadEnable(false);
        mHoneyList.setAutoRefreshEnable(false);
        mHoneyList.setPullRefreshEnable(false);
        XListEmptyView xListEmptyView=(XListEmptyView) view.findViewById(R.id.xlist_empty_view);
        xListEmptyView.setEmptyInfo(R.drawable.empty_view,"暂无项目^_^");
        mHoneyList.setEmptyView(xListEmptyView);

        mDataLoadingView=(DataLoadingView) view.findViewById(R.id.data_loadingview);
        mHoneyList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page is raised at once, and the request goes out a second later without the
                // loading view. The 1000 ms delay is posted on a Handler bound to the Looper of
                // the thread running this callback.
                mCurrentPage++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        httpGetGoodsListRequest(XListView.XListRefreshType.ON_LOAD_MORE,false);
                    }
                }, 1000);
            }
        });

        adapter = new HoneyProjectListAdapter(context);
        mHoneyList.setAdapter(adapter);

        // Both requests start here and neither waits for the other, so the discount may reach the
        // adapter before or after the first page.
        setData();
        httpGetOrderDiscount();
    }


    /**
     * 获取用户的优惠券
     */
    private JSONObject mDisCountValue;
    /**
     * Failures show nothing, because onError is empty; in that case the adapter is never given a
     * discount from here.
     */
    private void httpGetOrderDiscount() {
        GetSelfDiscountTask task=new GetSelfDiscountTask();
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
                LoggerUtil.e("order discount: ",""+result);
                // The reply is kept in the field and also handed to the adapter.
                mDisCountValue=result;
                adapter.setDiscountValue(result);
            }
        });

        task.doPostWithJSON(mContext);
    }

    /**
     * 获取项目列表的数据
     */
    private void setData() {
        // The first load goes out as ON_PULL_REFRESH with the loading view shown, so its result
        // replaces both the goods list and the doctor list.
        httpGetGoodsListRequest(XListView.XListRefreshType.ON_PULL_REFRESH,true);
    }


    /**
     * Sends one request for mCurrentPage as it stands now, so onLoadMore must raise the page
     * before this runs. xListRefreshType chooses between replace (ON_PULL_REFRESH) and append
     * (ON_LOAD_MORE) and decides whether the footer is reset. showLoadingView controls the
     * DataLoadingView's loading and success states.
     */
    private void httpGetGoodsListRequest(final XListView.XListRefreshType xListRefreshType,final boolean showLoadingView) {
        GetGoodsList getGoodsList=new GetGoodsList(mCurrentPage);
        // The reply is parsed as a JSON array of Goods.
        getGoodsList.setBeanClass(Goods.class,BaseHttpTask.TYPE_ARRAY);

        getGoodsList.setCallBack(new RequestCallback<List<Goods>>() {
            @Override
            public void onStart() {
                if (showLoadingView)
                      mDataLoadingView.showDataLoading();
            }

            @Override
            public void onFinish() {
                // Only load-more requests need the list's footer reset. The first load and its
                // reload are sent as ON_PULL_REFRESH.
                if (XListView.XListRefreshType.ON_PULL_REFRESH!=xListRefreshType)
                {
                    mHoneyList.onLoadMoreComplete();
                }
            }

            @Override
            public void onError(String statusCode, String error) {
                // Undoes the increment from onLoadMore so the same page is asked for next; if page
                // 3 fails, mCurrentPage drops back to 2.
                if (XListView.XListRefreshType.ON_LOAD_MORE == xListRefreshType) mCurrentPage--;

                // The failure shows on the loading view even after a load-more, which had run
                // without it.
                mDataLoadingView.showDataLoadFailed("网络开小差了...");
                mDataLoadingView.setOnReloadClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A reload repeats the failed request: a failed load-more asks for its
                        // page again and appends it, a failed first load replaces the list.
                        if (XListView.XListRefreshType.ON_LOAD_MORE == xListRefreshType) mCurrentPage++;
                        // The retry shows the loading view, whatever the failed request used.
                        httpGetGoodsListRequest(xListRefreshType,true);
                    }
                });
            }

            @Override
            public void onSuccess(String statusCode, List<Goods> result) {
                if (showLoadingView)
                    mDataLoadingView.showDataLoadSuccess();

                // A null or empty page leaves the adapter alone and sends no doctor request. A
                // page of 10 turns load-more on for the next scroll to the end; a page of 7, or
                // null, turns it off.
                if (result!=null&&result.size()>0){
                    if (XListView.XListRefreshType.ON_PULL_REFRESH==xListRefreshType)
                    {
                        adapter.setList(result);
                        // Doctor info is fetched only for this page's goods, and it replaces or
                        // appends in step with them.
                        httpGetDoctorInfoRequest(result,xListRefreshType);
                    }else{
                        adapter.addList(result);
                        httpGetDoctorInfoRequest(result,xListRefreshType);
                    }
                }
                // A full page of 10 means another may follow, so loading more is turned on.
                mHoneyList.setPullLoadEnable(result != null && result.size() >= 10);

            }
        });

        getGoodsList.doPostWithJSON(mContext);
    }

    /**
     * Takes the first doctor id of each goods item, so every item must carry at least one id or
     * get(0) throws. For two items both naming doctor "a", the list is [a, a] before it reaches
     * Tools.removeDuplicateWithOrder.
     */
    private void httpGetDoctorInfoRequest(List<Goods> goodsList,final XListView.XListRefreshType xListRefreshType) {

        ArrayList<String> doctor_ids=new ArrayList<String>();
        for (Goods info:goodsList
             ) {
            doctor_ids.add(info.getDoctor_ids().get(0));
        }

        // Its return value is ignored, so only changes it makes to doctor_ids itself reach the
        // request.
        Tools.removeDuplicateWithOrder(doctor_ids);

        GetDoctorInfoTask getDoctorInfoTask=new GetDoctorInfoTask(doctor_ids);
        getDoctorInfoTask.setBeanClass(Doctor.class,BaseHttpTask.TYPE_ARRAY);
        getDoctorInfoTask.setCallBack(new RequestCallback<List<Doctor>>() {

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
                // An error or a null reply leaves the adapter's doctor list as it was.
                if (result!=null){
                    if(xListRefreshType==XListView.XListRefreshType.ON_PULL_REFRESH){
                        adapter.setDoctorList(result);
                    }else{
                        adapter.addDoctorList(result);
                    }
                }
            }
        });

        getDoctorInfoTask.doPostWithJSON(mContext);
    }

}
