/*
 * Shows a paged list of recommended dynamic messages for the honey id held by the hosting
 * HoneyCircleActivity, with a loading view, an empty placeholder and automatic load-more. Building
 * the view requests page 1 with the loading view shown; reaching the end of the list raises the
 * page and requests it a second later. Each non-empty page leads to a goods request for the goods
 * ids found in its scope 6 messages. Both messages and goods are replaced on a first load and
 * appended on load-more. mCurrentPage is shared between these calls and is lowered again when a
 * load-more fails.
 */
package com.norriza.yiqimei.view.component.user;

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
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.message.RecommendHoneyMessage;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.goods.GetGoodListByIdsTask;
import com.norriza.yiqimei.http.task.message.RecommedDynamicTask;
import com.norriza.yiqimei.ui.activity.confidant.HoneyCircleActivity;
import com.norriza.yiqimei.util.Tools;
import com.norriza.yiqimei.view.adapter.HoneyCircleListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 改密友动态列表view
 */
public class HoneyUpdateListView extends RelativeLayout {

    /**
     * Must be a HoneyCircleActivity, because every page request casts it to read the honey id.
     */
    private Context mContext;
    private XListView mHoneyList;
    private DataLoadingView mDataLoadingView;
    /**
     * Holds both the messages and the goods found in them; the two lists are filled by separate
     * replies.
     */
    private HoneyCircleListAdapter adapter;

    /**
     * Starts at 1. onLoadMore raises it before asking, a failed load-more lowers it, and a reload
     * of that failure raises it again.
     */
    private int mCurrentPage = 1;

    public HoneyUpdateListView(Context context) {
        super(context);
        initView(context);
    }

    public HoneyUpdateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HoneyUpdateListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from every constructor, so page 1 is requested as soon as the view exists.
     * Pull-to-refresh stays off, and load-more is enabled only after a page of 10 or more
     * messages.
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
        xListEmptyView.setEmptyInfo(R.drawable.empty_view,"改密友暂无动态^_^");
        mHoneyList.setEmptyView(xListEmptyView);

        mDataLoadingView=(DataLoadingView) view.findViewById(R.id.data_loadingview);
        mHoneyList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Raised before the delayed request so that the request reads the new page. The
                // 1000 ms delay runs on a Handler bound to the calling thread's Looper.
                mCurrentPage++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        httpRequestGetHoneyMessage(XListView.XListRefreshType.ON_LOAD_MORE,false);
                    }
                }, 1000);
            }
        });

        adapter = new HoneyCircleListAdapter(context);
        mHoneyList.setAdapter(adapter);

        setData();

    }

    private void setData() {

        // Sent as ON_PULL_REFRESH so its reply replaces both adapter lists.
        httpRequestGetHoneyMessage(XListView.XListRefreshType.ON_PULL_REFRESH,true);
    }

    private void httpRequestGetHoneyMessage(final XListView.XListRefreshType xListRefreshType,final boolean showLoadingView) {
        // Scope values 6 and 7 both go with every page request; later, only scope 6 messages are
        // searched for goods ids.
        List<Integer> scopes=new ArrayList<Integer>();
        scopes.add(6);
        scopes.add(7);
        // This cast throws ClassCastException if the view sits in any other activity or context.
        RecommedDynamicTask recommedDynamicTask=new RecommedDynamicTask(mCurrentPage,scopes,((HoneyCircleActivity)mContext).getHoneyId());
        recommedDynamicTask.setBeanClass(RecommendHoneyMessage.class,BaseHttpTask.TYPE_ARRAY);
        recommedDynamicTask.setCallBack(new RequestCallback<List<RecommendHoneyMessage>>() {
            @Override
            public void onStart() {
                if(showLoadingView){
                    mDataLoadingView.showDataLoading();
                }
            }

            @Override
            public void onFinish() {
                // Only load-more requests reset the list's footer. The first load and its reload
                // go out as ON_PULL_REFRESH.
                if (XListView.XListRefreshType.ON_PULL_REFRESH!=xListRefreshType)
                {
                    mHoneyList.onLoadMoreComplete();
                }
            }

            @Override
            public void onError(String statusCode, String error) {
                // Puts back the page raised by onLoadMore so the same page is requested next; if
                // page 2 fails, mCurrentPage returns to 1.
                if (XListView.XListRefreshType.ON_LOAD_MORE == xListRefreshType) mCurrentPage--;
                mDataLoadingView.showDataLoadFailed("网络开小差了...");
                mDataLoadingView.setOnReloadClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Repeats the failed request: a failed load-more appends its page.
                        if (XListView.XListRefreshType.ON_LOAD_MORE == xListRefreshType) mCurrentPage++;
                        // The retry shows the loading view even when the failed request was a
                        // silent load-more.
                        httpRequestGetHoneyMessage(xListRefreshType,true);
                    }
                });
            }

            @Override
            public void onSuccess(String statusCode, List<RecommendHoneyMessage> result) {
                LoggerUtil.e("honeyMessage :",""+result);
                if(showLoadingView){
                    mDataLoadingView.showDataLoadSuccess();
                }

                // A null or empty page changes nothing in the adapter and sends no goods request.
                if (result!=null&&result.size()>0) {
                    if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                        adapter.setList(result);
                        httpRequestGetGoodsByIds(result,xListRefreshType);
                    } else {
                        adapter.addList(result);
                        httpRequestGetGoodsByIds(result,xListRefreshType);
                    }
                }

                // Ten or more messages leave load-more on. Fewer, or a null reply, turn it off, so
                // a page of 9 ends paging.
                if (result!=null&&result.size()>=10){
                    mHoneyList.setPullLoadEnable(true);
                }else {
                    mHoneyList.setPullLoadEnable(false);
                }

            }
        });

        recommedDynamicTask.doPostWithJSON(mContext);
    }

    /**
     * Every message's content is parsed as a JSON object, scope 7 ones included, but only scope 6
     * messages add an id. A scope 6 message without a goods_id key adds null, since
     * JSONObject.getString returns null for a missing key. A page with no scope 6 message still
     * sends the goods request, with an empty id list.
     */
    private void httpRequestGetGoodsByIds(List<RecommendHoneyMessage> result,final XListView.XListRefreshType xListRefreshType) {
        List<String> ids=new ArrayList<String>();
        for (RecommendHoneyMessage message: result) {
            JSONObject jsonObject= JSON.parseObject(message.getContent());
            if (message.getScope()==6){
                ids.add(jsonObject.getString("goods_id"));
            }
        }

        // Its return value is not used, so only changes it makes to ids itself take effect.
        Tools.removeDuplicateWithOrder(ids);
        GetGoodListByIdsTask getGoodListByIdsTask=new GetGoodListByIdsTask(ids);
        getGoodListByIdsTask.setBeanClass(Goods.class,BaseHttpTask.TYPE_ARRAY);
        getGoodListByIdsTask.setCallBack(new RequestCallback<List<Goods>>() {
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
            public void onSuccess(String statusCode, List<Goods> result) {
                LoggerUtil.e("honeyMessage mGood result: ",""+result);
                // An error or a null reply leaves the goods list as it was. Otherwise the first
                // load replaces it and load-more appends to it.
                if (result!=null){
                    if(xListRefreshType==XListView.XListRefreshType.ON_PULL_REFRESH){
                        adapter.setGoodsList(result);
                    }else{
                        adapter.addGoodsList(result);
                    }
                }
            }
        });
        getGoodListByIdsTask.doPostWithJSON(mContext);
    }



}
