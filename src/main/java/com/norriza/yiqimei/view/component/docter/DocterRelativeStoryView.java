/*
 * Lists stories related to an id and opens DiaryActivity for a tapped story. setData stores the id
 * and starts two requests in a row: GetHospitalCaseTask loads the stories, then GetUserPubInfoTask
 * loads public info for the distinct authors of that result. Both results go into the same
 * StoryListAdapter. A pull-refresh type replaces the adapter's contents, and any other type
 * appends to them. An empty or null story result sends a broadcast instead, and errors from either
 * request have no effect here.
 */
package com.norriza.yiqimei.view.component.docter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.framework.app.component.optimize.ListViewForScrollView;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.widget.XListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.story.IndexStoryInfo;
import com.norriza.yiqimei.entity.user.UserInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.hospital.GetHospitalCaseTask;
import com.norriza.yiqimei.http.task.user.GetUserPubInfoTask;
import com.norriza.yiqimei.ui.activity.diary.DiaryActivity;
import com.norriza.yiqimei.util.Tools;
import com.norriza.yiqimei.view.adapter.StoryListAdapter;

import java.util.ArrayList;
import java.util.List;

public class DocterRelativeStoryView extends RelativeLayout {

    private Context mContext;
    private int mCurrentPage = 1;
    private ListViewForScrollView mListView;
    private StoryListAdapter adapter;
    /**
     * Holds the latest non-empty story result; an empty result leaves it unchanged.
     */
    private List<IndexStoryInfo> mIndexStory;
    private String mId;

    public DocterRelativeStoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DocterRelativeStoryView(Context context) {
        super(context);
        initView(context);
    }

    public DocterRelativeStoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.component_service_relative_story, this);
        mListView = (ListViewForScrollView) view.findViewById(R.id.story_list);
        // The adapter is kept as a field because the request callbacks fill it directly. The
        // ListView itself gets it wrapped in a scale-in animation adapter.
        adapter = new StoryListAdapter(context);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // getItem goes through the view's adapter, which is the animation wrapper. The
                // item is cast to IndexStoryInfo and passed as a Serializable under
                // "index_story_item".
                IndexStoryInfo data = (IndexStoryInfo) adapterView.getAdapter().getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("index_story_item", data);
                ActivityUtil.next((Activity) mContext,DiaryActivity.class, bundle);
            }
        });

        AnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);
        animAdapter.setAbsListView(mListView);
        mListView.setAdapter(animAdapter);
    }

    /**
     * Every call loads as a pull refresh with the delayed start, so the list is replaced rather
     * than extended.
     */
    public void setData(String id) {
        mId = id;
        httpGetRelativeStoryList(XListView.XListRefreshType.ON_PULL_REFRESH, true);
    }

    private void httpGetRelativeStoryList(final XListView.XListRefreshType xListRefreshType, final boolean showLoadingView) {
        final GetHospitalCaseTask task = new GetHospitalCaseTask(mId);
        // The response is parsed as an array of IndexStoryInfo, which matches the List type of the
        // callback.
        task.setBeanClass(IndexStoryInfo.class, BaseHttpTask.TYPE_ARRAY);
        task.setCallBack(new RequestCallback<List<IndexStoryInfo>>() {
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
            public void onSuccess(String statusCode, List<IndexStoryInfo> result) {
                if (showLoadingView) {
                }
                // A non-empty page is stored and handed to the adapter. Then its authors are
                // looked up with the same refresh type, so the user list is replaced or extended
                // together with the story list.
                if (result != null && result.size() > 0) {
                    mIndexStory = result;
                    if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                        adapter.setList(result);
                        httpGetUserPubInfoRequest(result, xListRefreshType);
                    } else {
                        adapter.addList(result);
                        httpGetUserPubInfoRequest(result, xListRefreshType);
                    }
                } else {
                    // Notify listeners that there are no related stories
                    BroadCastUtil.sendBroadCast(mContext, "no_releative_story");
                }
            }
        });
        // With showLoadingView, the request is posted 1000 ms later through a Handler bound to the
        // Looper of the calling thread; otherwise it starts at once.
        if (showLoadingView) {
            new Handler() {
            }.postDelayed(new Runnable() {
                public void run() {
                    task.doPostWithJSON(mContext);
                }
            }, 1000);
        } else {
            task.doPostWithJSON(mContext);
        }
    }

    private void httpGetUserPubInfoRequest(List<IndexStoryInfo> indexStorys, final XListView.XListRefreshType xListRefreshType) {
        ArrayList<String> userids = new ArrayList<>();
        for (IndexStoryInfo info : indexStorys) {
            userids.add(info.getUser_id());
        }
        // The return value is not used, so this call has to change userids in place for the
        // request to see any change.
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
            public void onError(String statusCode, String error) {

            }

            @Override
            public void onSuccess(String statusCode, List<UserInfo> result) {
                // A null result leaves the adapter's user list untouched. A pull refresh replaces
                // the list and any other type appends to it, in the same way as setList and
                // addList for the stories.
                if (result != null) {
                    if (xListRefreshType == XListView.XListRefreshType.ON_PULL_REFRESH) {
                        adapter.setUserList(result);
                    } else {
                        adapter.addUserList(result);
                    }

                }
            }
        });
        task.doPostWithJSON(mContext);
    }
}
