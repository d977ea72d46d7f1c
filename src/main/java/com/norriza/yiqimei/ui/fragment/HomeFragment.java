/*
 * Shows a paged, shuffled list of stories with swipe-to-refresh and automatic load-more, then
 * fetches the public info of each page's authors. onCreateView calls initView, which wires the
 * list and calls setData to request the first page. Each successful story page either replaces or
 * extends the adapter's stories, then starts a user-info request that replaces or extends the
 * adapter's user list in the same way. mCurrentPage is the state shared by every request: swipe
 * refresh resets it to 1, load-more raises it before sending, and a failed load-more lowers it
 * again. Tapping a story posts a view count and opens DiaryActivity with that story.
 */
package com.norriza.yiqimei.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.framework.app.component.fragment.BaseFragment;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.XListEmptyView;
import com.framework.app.component.widget.XListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.story.IndexStoryInfo;
import com.norriza.yiqimei.entity.user.UserInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.story.GetIndexStoryTask;
import com.norriza.yiqimei.http.task.story.StoryViewCountTask;
import com.norriza.yiqimei.http.task.user.GetUserMessageCount;
import com.norriza.yiqimei.http.task.user.GetUserPubInfoTask;
import com.norriza.yiqimei.ui.activity.diary.DiaryActivity;
import com.norriza.yiqimei.util.Tools;
import com.norriza.yiqimei.view.adapter.StoryListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every request is built from mCurrentPage at the moment httpRequestGetIndexStory runs, and its
 * callbacks write to the adapter and views held here.
 */
public class HomeFragment extends BaseFragment {

    public static final String FALG_INDEX_STORY_INFO = "flag_index_story_info";

    private RelativeLayout mToolBar;

    private SwipeRefreshLayout mSwipRefreshList;
    private XListView mStoryList;
    private DataLoadingView mDataLoadingView;
    private StoryListAdapter adapter;
    private List<IndexStoryInfo> storyInfos;
    /**
     * Page number sent with the next story request, counted from 1. Example: after two successful
     * load-mores it is 3; a third load-more raises it to 4, and if that fails onError drops it
     * back to 3.
     */
    private int mCurrentPage = 1;
    /**
     * Holds the last non-empty page received, and it is the same list object that gets shuffled
     * and passed to the adapter.
     */
    List<IndexStoryInfo> mIndexStory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the container's layout params are not applied to the
        // root view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mToolBar = (RelativeLayout) view.findViewById(R.id.tool_bar);
        mDataLoadingView = (DataLoadingView) view.findViewById(R.id.data_loadingview);
        mStoryList = (XListView) view.findViewById(R.id.story_list);
        XListEmptyView xListEmptyView = (XListEmptyView) view.findViewById(R.id.xlist_empty_view);
        xListEmptyView.setEmptyInfo(R.drawable.empty_view, "暂时没有美途");
        // XListView shows this view while its adapter has no items.
        mStoryList.setEmptyView(xListEmptyView);
        mSwipRefreshList = (SwipeRefreshLayout) view.findViewById(R.id.swip_refresh);
        mSwipRefreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe starts again from page 1, and the result replaces the whole list. The
                // swipe spinner is the only indicator, and onFinish turns it off.
                mCurrentPage = 1;
                httpRequestGetIndexStory(XListView.XListRefreshType.ON_PULL_REFRESH, false);
            }
        });

        mStoryList.setPullLoadEnable(true);
        mStoryList.setAutoLoadMoreEnable(true);
        // The list's own pull-refresh is off because refreshing goes through the
        // SwipeRefreshLayout. Reaching the bottom triggers onLoadMore automatically.
        mStoryList.setPullRefreshEnable(false);
        mStoryList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page is raised before the delayed call, so the request built one second
                // later asks for the next page.
                mCurrentPage++;
                //延迟1秒后加载下一页
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        httpRequestGetIndexStory(XListView.XListRefreshType.ON_LOAD_MORE, false);
                    }
                }, 1000);

            }
        });
        mStoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IndexStoryInfo data = (IndexStoryInfo) parent.getAdapter().getItem(
                        position);
                Bundle bundle = new Bundle();
                // The view-count post is fired without waiting, and its result is ignored. The
                // diary screen opens right away.
                httpStoryViewCount(data.getId());
                bundle.putSerializable("index_story_item", data);
                ActivityUtil.next(getActivity(), DiaryActivity.class, bundle);
            }
        });
        adapter = new StoryListAdapter(getActivity());
        AnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);
        animAdapter.setAbsListView(mStoryList);

        mStoryList.setAdapter(animAdapter);

        setData();

    }

    /**
     * Posts a view count for one story id. Every callback is empty, so success and failure look
     * the same to the user.
     */
    private void httpStoryViewCount(String id) {
        StoryViewCountTask task = new StoryViewCountTask(id);
        task.setCallBack(new RequestCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String statusCode, String msg) {

            }

            @Override
            public void onSuccess(String statusCode, String data) {

            }
        });
        task.doPostWithJSON(getActivity());
    }

    private void httpGetUserMessageCount() {
        // Posts a message-count request with the argument 4. Its callbacks are empty, so the
        // result is not used.
        GetUserMessageCount task = new GetUserMessageCount(4);

        task.setCallBack(new RequestCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String statusCode, String msg) {

            }

            @Override
            public void onSuccess(String statusCode, String data) {

            }
        });
        task.doPostWithJSON(getActivity());
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void setData() {
        // The first load uses the full-screen loading view. It is typed as a pull refresh, so the
        // result replaces the list.
        httpRequestGetIndexStory(XListView.XListRefreshType.ON_PULL_REFRESH, true);
    }

    /**
     * xListRefreshType chooses replace or append and which progress indicator to stop. When
     * showLoadingView is true, the loading view is shown and sending is delayed by one second.
     */
    private void httpRequestGetIndexStory(final XListView.XListRefreshType xListRefreshType, final boolean showLoadingView) {
        final GetIndexStoryTask task = new GetIndexStoryTask(mCurrentPage);
        task.setBeanClass(IndexStoryInfo.class, BaseHttpTask.TYPE_ARRAY);
        task.setCallBack(new RequestCallback<List<IndexStoryInfo>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // An initial load is typed ON_PULL_REFRESH, so it also stops the swipe spinner,
                // even though the spinner was not started.
                if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mSwipRefreshList.setRefreshing(false);
                } else {
                    mStoryList.onLoadMoreComplete();
                }
            }

            @Override
            public void onError(String statusCode, String msg) {
                // Undoes the increment from onLoadMore so that the page is not skipped.
                if (XListView.XListRefreshType.ON_LOAD_MORE == xListRefreshType) mCurrentPage--;
                // The failure view is shown for every request type, including swipe refresh and
                // load-more.
                mDataLoadingView.showDataLoadFailed("网络开小差了...");
                mDataLoadingView.setOnReloadClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry repeats the failed request with the loading view: a failed
                        // load-more asks for its page again and appends it.
                        if (XListView.XListRefreshType.ON_LOAD_MORE == xListRefreshType) mCurrentPage++;
                        httpRequestGetIndexStory(xListRefreshType, true);
                    }
                });
            }

            @Override
            public void onSuccess(String statusCode, List<IndexStoryInfo> data) {
                // The loading view is hidden only when this request showed it.
                if (showLoadingView) {
                    mDataLoadingView.showDataLoadSuccess();
                }
                // A null or empty page leaves the adapter untouched. On a refresh, the old stories
                // stay on screen.
                if (data != null && data.size() > 0) {
                    mIndexStory = data;
                    // The page is shuffled in place, so display order within a page differs from
                    // server order.
                    Collections.shuffle(data);

                    if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                        adapter.setList(data);
                        // Passing the same refresh type keeps the user list replaced or appended
                        // in step with the stories.
                        httpGetUserPubInfoRequest(data, xListRefreshType);
                    } else {
                        adapter.addList(data);
                        httpGetUserPubInfoRequest(data, xListRefreshType);
                    }

                }
                // A page of 10 or more counts as a sign that more may follow. Example: a page of 7
                // turns load-more off until a later request returns at least 10.
                if (data != null && data.size() >= 10) {
                    mStoryList.setPullLoadEnable(true);
                } else {
                    mStoryList.setPullLoadEnable(false);
                }

            }

        });
        if (showLoadingView) {
            mDataLoadingView.showDataLoading();
            // The task is final so that the delayed Runnable can send it after one second.
            Handler handler = new Handler() {
            };
            handler.postDelayed(new Runnable() {
                public void run() {
                    task.doPostWithJSON(getActivity());
                }
            }, 1000);
        } else {
            task.doPostWithJSON(getActivity());
        }
    }

    private void httpGetUserPubInfoRequest(List<IndexStoryInfo> indexStorys, final XListView.XListRefreshType xListRefreshType) {
        ArrayList<String> userids = new ArrayList<>();
        // One author id per story, in page order. The list is cleaned by
        // Tools.removeDuplicateWithOrder in place, since its return value is not used.
        for (IndexStoryInfo dto : indexStorys) {
            userids.add(dto.getUser_id());
        }
        Tools.removeDuplicateWithOrder(userids);

        final GetUserPubInfoTask task = new GetUserPubInfoTask(userids);

        task.setBeanClass(UserInfo.class, BaseHttpTask.TYPE_ARRAY);
        task.setCallBack(new RequestCallback<List<UserInfo>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String statusCode, String msg) {

            }

            @Override
            public void onSuccess(String statusCode, List<UserInfo> data) {
                // A null response or an error leaves the user list as it was, so stories can show
                // without author info.
                if (data != null) {
                    if (xListRefreshType == XListView.XListRefreshType.ON_PULL_REFRESH) {
                        adapter.setUserList(data);
                    } else {
                        adapter.addUserList(data);
                    }

                }
            }
        });
        task.doPostWithJSON(getActivity());
    }
}
