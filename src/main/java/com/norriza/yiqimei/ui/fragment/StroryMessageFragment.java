/*
 * Shows a paged list of user messages. Pull-to-refresh reloads page 1 and replaces the rows, and
 * reaching the end of the list loads the next page and appends it. Each non-empty page starts a
 * second request for the publishers of that page's messages, and the adapter takes the result with
 * the same replace-or-append choice. mCurrentPage is shared by the refresh, load-more, failure and
 * retry paths. The first load starts from initView with the loading view shown.
 */
package com.norriza.yiqimei.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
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
import com.norriza.yiqimei.entity.user.UserInfo;
import com.norriza.yiqimei.entity.user.UserMessage;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.user.GetUserMessageTask;
import com.norriza.yiqimei.http.task.user.GetUserPubInfoTask;
import com.norriza.yiqimei.ui.activity.comment.UserCommentActivity;
import com.norriza.yiqimei.util.Tools;
import com.norriza.yiqimei.view.adapter.UserMessageAdapter;

import java.util.ArrayList;
import java.util.List;

public class StroryMessageFragment extends BaseFragment {


    private XListView mMessageListView;
    private UserMessageAdapter adapter;

    /**
     * Pages are 1-based. Refresh resets this to 1, load-more increments it before requesting, and
     * a failed load-more decrements it so the failed page is asked for again.
     */
    private int mCurrentPage = 1;
    private SwipeRefreshLayout mSwipRefreshList;
    private DataLoadingView mDataLoadingView;
    /**
     * Holds only the latest non-empty page returned, not every row in the list.
     */
    private List<UserMessage> mUserMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_message, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mMessageListView = (XListView) view.findViewById(R.id.message_list);
        mDataLoadingView = (DataLoadingView) view.findViewById(R.id.data_loadingview);
        XListEmptyView xListEmptyView = (XListEmptyView) view.findViewById(R.id.xlist_empty_view);
        // The list shows this empty-state view whenever its adapter has no rows.
        xListEmptyView.setEmptyInfo(R.drawable.empty_view, "暂时没有消息");
        mMessageListView.setEmptyView(xListEmptyView);

        mSwipRefreshList = (SwipeRefreshLayout) view.findViewById(R.id.swip_refresh);
        mSwipRefreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page is reset before the request because the task reads mCurrentPage when it
                // is built.
                mCurrentPage = 1;
                httpGetUserMessage(XListView.XListRefreshType.ON_PULL_REFRESH, false);
            }
        });
        mMessageListView.setPullLoadEnable(true);
        mMessageListView.setAutoLoadMoreEnable(true);
        // The SwipeRefreshLayout handles refreshing, so the list's own pull-to-refresh is off and
        // its onRefresh below does nothing.
        mMessageListView.setPullRefreshEnable(false);

        mMessageListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page rises at once, but the task reads it only when the delayed runnable
                // runs 1000 ms later.
                mCurrentPage++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        httpGetUserMessage(XListView.XListRefreshType.ON_LOAD_MORE, false);
                    }
                }, 1000);
            }
        });

        mMessageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the list's adapter, which is the scale-in wrapper around
                // UserMessageAdapter.
                UserMessage data = (UserMessage) parent.getAdapter().getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("comment_id", data.getTarget());
                ActivityUtil.next(getActivity(), UserCommentActivity.class, bundle);
            }
        });

        adapter = new UserMessageAdapter(getActivity());
        // setAbsListView ties the wrapper to this list so that rows animate as they appear.
        AnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);
        animAdapter.setAbsListView(mMessageListView);
        mMessageListView.setAdapter(animAdapter);
        httpGetUserMessage(XListView.XListRefreshType.ON_PULL_REFRESH, true);
    }


    /**
     * xListRefreshType decides whether a page replaces or appends rows and which indicator
     * onFinish stops. showLoadingView shows the full-screen loading view and delays the request by
     * 1000 ms.
     */
    private void httpGetUserMessage(final XListView.XListRefreshType xListRefreshType, final boolean showLoadingView) {

        final GetUserMessageTask task = new GetUserMessageTask(mCurrentPage);
        task.setBeanClass(UserMessage.class, BaseHttpTask.TYPE_ARRAY);

        task.setCallBack(new RequestCallback<List<UserMessage>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // A refresh stops the swipe spinner, and a load-more stops the list footer.
                if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mSwipRefreshList.setRefreshing(false);
                } else {
                    mMessageListView.onLoadMoreComplete();
                }
            }

            @Override
            public void onError(String statusCode, String error) {
                // For example, if loading page 3 fails, mCurrentPage drops back to 2, so a later
                // load-more asks for page 3 again.
                if (XListView.XListRefreshType.ON_LOAD_MORE == xListRefreshType) mCurrentPage--;
                mDataLoadingView.showDataLoadFailed("网络开小差了...");
                mDataLoadingView.setOnReloadClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry repeats the failed request with the loading view: a failed
                        // load-more asks for its page again and appends it.
                        if (XListView.XListRefreshType.ON_LOAD_MORE == xListRefreshType) mCurrentPage++;
                        httpGetUserMessage(xListRefreshType, true);
                    }
                });
            }

            @Override
            public void onSuccess(String statusCode, List<UserMessage> result) {
                LoggerUtil.e("IndexStory list: ", String.valueOf(result));
                // Only requests that showed the loading view hide it again here.
                if (showLoadingView) {
                    mDataLoadingView.showDataLoadSuccess();
                }
                // A null or empty page leaves the rows as they are. After a refresh the old rows
                // stay on screen.
                if (result != null && result.size() > 0) {
                    mUserMessage = result;
                    if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                        adapter.setList(result);
                        // Publisher info is requested only for the messages on this page, so the
                        // adapter's user list follows the message list page by page.
                        httpGetUserPubInfoRequest(result, xListRefreshType);
                    } else {
                        adapter.addList(result);
                        httpGetUserPubInfoRequest(result, xListRefreshType);
                    }
                }
                // A page of 10 or more rows keeps load-more on. A shorter page, such as 7 rows, or
                // a null result is taken as the last page and turns it off.
                if (result != null && result.size() >= 10) {
                    mMessageListView.setPullLoadEnable(true);
                } else {
                    mMessageListView.setPullLoadEnable(false);
                }
            }
        });
        if (showLoadingView) {
            mDataLoadingView.showDataLoading();
            // The 1000 ms delay keeps the loading view on screen before the request is sent.
            new Handler() {
            }.postDelayed(new Runnable() {
                @Override
                public void run() {
                    task.doPostWithJSON(getActivity());
                }
            }, 1000);
        } else {
            // Without the loading view, the request is sent right away.
            task.doPostWithJSON(getActivity());
        }

    }

    /**
     * Builds one request from the publisher ids of the given messages. Its onError and onFinish do
     * nothing, so a failure leaves the messages without publisher info.
     */
    private void httpGetUserPubInfoRequest(List<UserMessage> userMessages, final XListView.XListRefreshType xListRefreshType) {

        ArrayList<String> userids = new ArrayList<String>();
        for (UserMessage info : userMessages) {
            userids.add(info.getPublisher_id());
        }
        // Runs the collected ids through Tools.removeDuplicateWithOrder before they go into the
        // request.
        Tools.removeDuplicateWithOrder(userids);
        GetUserPubInfoTask task = new GetUserPubInfoTask(userids);
        task.setBeanClass(UserInfo.class, BaseHttpTask.TYPE_ARRAY);

        task.setCallBack(new RequestCallback<List<UserInfo>>() {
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
            public void onSuccess(String statusCode, List<UserInfo> result) {
                if (result != null) {

                    // This uses the same replace-or-append choice as the message list, so a
                    // refresh drops the user info from earlier pages.
                    if (xListRefreshType == XListView.XListRefreshType.ON_PULL_REFRESH) {
                        adapter.setUserList(result);
                    } else {
                        adapter.addUserList(result);
                    }

                }
            }
        });

        task.doPostWithJSON(getActivity());
    }

    /**
     * Replaces the adapter's list with five newly constructed UserMessage objects, without any
     * network request.
     */
    private void setData() {
        List<UserMessage> list = new ArrayList<UserMessage>();
        for (int i = 0; i < 5; i++) {
            UserMessage message = new UserMessage();
            list.add(message);
        }
        adapter.setList(list);
    }

}
