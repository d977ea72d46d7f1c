/*
 * Shows the stories linked to one hospital as a scale-in animated list, and opens a story's diary
 * page when it is tapped. setData stores the id and starts a two-step load. The case request fills
 * the story adapter, and on success it fetches public info for those stories' users into the same
 * adapter. A non-empty result replaces the lists on a pull refresh and extends them on other
 * refresh types. An empty or null result only sends the "no_releative_story" broadcast, and
 * request errors change nothing on screen.
 */
package com.norriza.yiqimei.view.component.hospital;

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

public class HospitalRelativeStoryView extends RelativeLayout {

    /**
     * Used to build requests, send the broadcast and start activities; item clicks cast it to
     * Activity, so the view must be created with an Activity context.
     */
    private Context mContext;

    /**
     * 列表
     */
    private ListViewForScrollView mListView;

    /**
     * Holds both the stories and their users' info; the list reaches it only through the
     * ScaleInAnimationAdapter wrapper set up in initView.
     */
    private StoryListAdapter adapter;

    /**
     * 当前页码
     */
    private int mCurrentPage = 1;

    private String mId;

    private List<IndexStoryInfo> mIndexStory;
    public HospitalRelativeStoryView(Context context) {
        super(context);
        initView(context);
    }

    public HospitalRelativeStoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HospitalRelativeStoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.component_service_relative_story, this);

        mListView = (ListViewForScrollView) view.findViewById(R.id.story_list);
        adapter = new StoryListAdapter(context);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The parent's adapter is the animation wrapper, so the row is read through it;
                // the whole story object goes into the bundle as a Serializable extra.
                IndexStoryInfo data = (IndexStoryInfo) parent.getAdapter().getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("index_story_item", data);
                ActivityUtil.next((Activity) mContext, DiaryActivity.class, bundle);
            }
        });
        // The list must be given the wrapper, not adapter, and the wrapper must know the list, for
        // rows to scale in as they appear.
        AnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);
        animAdapter.setAbsListView(mListView);
        mListView.setAdapter(animAdapter);
    }

    public void setData(String id) {
        mId = id;
        // Each call loads as a pull refresh with the delayed start, so calling it again replaces
        // the shown stories rather than appending to them.
        httpGetRelativeStoryList(XListView.XListRefreshType.ON_PULL_REFRESH, true);
    }

    private void httpGetRelativeStoryList(final XListView.XListRefreshType xListRefreshType,
                                          final boolean showLoadingView) {

        // The task takes mId now, so the id sent is the one in effect at this call, even if
        // setData runs again during the delay.
        final GetHospitalCaseTask task = new GetHospitalCaseTask(mId);
        task.setBeanClass(IndexStoryInfo.class, BaseHttpTask.TYPE_ARRAY);
        task.setCallBack(new RequestCallback<List<IndexStoryInfo>>() {
            @Override
            public void onStart() {}

            @Override
            public void onFinish() {}

            @Override
            public void onError(String errorCode, String errorInfo) {}

            @Override
            public void onSuccess(String content, List<IndexStoryInfo> model) {

                if (showLoadingView) {}

                // Example: a refresh returning 3 stories replaces the adapter's list and starts
                // one user-info request; 0 stories or null leave the list as it was and only
                // broadcast.
                if (model != null && model.size() > 0) {
                    mIndexStory = model;
                    if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                        adapter.setList(model);
                        // The same refresh type is passed on, so the user list is replaced or
                        // extended in step with the stories.
                        httpGetUserPubInfoRequest(model, xListRefreshType);
                    } else {
                        adapter.addList(model);
                        httpGetUserPubInfoRequest(model, xListRefreshType);

                    }
                }else{
                    BroadCastUtil.sendBroadCast(mContext, "no_releative_story");
                }
            }
        });


        if (showLoadingView) {
            // A Handler built without a Looper uses the calling thread's, so this path must start
            // on a Looper thread; the case request is posted 1000 ms later on that thread.
            final Handler handler = new Handler() {
            };

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    task.doPostWithJSON(mContext);
                }
            }, 1000);
        } else {
            task.doPostWithJSON(mContext);
        }
    }

    private void httpGetUserPubInfoRequest(List<IndexStoryInfo> model,
                                           final XListView.XListRefreshType xListRefreshType) {
        ArrayList<String> ids = new ArrayList<>();
        for (IndexStoryInfo item : model) {
            ids.add(item.getUser_id());
        }
        Tools.removeDuplicateWithOrder(ids);
        final GetUserPubInfoTask task = new GetUserPubInfoTask(ids);
        task.setBeanClass(UserInfo.class, BaseHttpTask.TYPE_ARRAY);
        task.setCallBack(new RequestCallback<List<UserInfo>>() {
            @Override
            public void onStart() {}

            @Override
            public void onFinish() {}

            @Override
            public void onError(String errorCode, String errorInfo) {}

            @Override
            public void onSuccess(String content, List<UserInfo> model) {
                // A null result is ignored; an empty list still replaces the user list on a
                // refresh.
                if (model != null) {
                    if (xListRefreshType == XListView.XListRefreshType.ON_PULL_REFRESH) {
                        adapter.setUserList(model);
                    } else {
                        adapter.addUserList(model);
                    }
                }

            }
        });
        task.doPostWithJSON(mContext);
    }
}
