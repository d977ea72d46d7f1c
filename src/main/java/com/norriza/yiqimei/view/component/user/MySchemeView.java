/*
 * Shows the scheme proposals of the logged-in user in a list and reports their read state to the
 * rest of the app through broadcasts. Construction inflates the layout and wires the item click.
 * If the user is logged in, it then fetches the desire list, and the id of the first desire starts
 * a proposal fetch whose result fills the adapter and is cached in mSchemeList. Clicking an item
 * marks it read on the server, sends broadcasts and opens the detail screen. refreshScheme runs
 * the desire-then-proposal chain again.
 */
package com.norriza.yiqimei.view.component.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.scheme.Desire;
import com.norriza.yiqimei.entity.scheme.SchemeItem;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.scheme.GetMyDesireListTask;
import com.norriza.yiqimei.http.task.scheme.GetproposalListTask;
import com.norriza.yiqimei.http.task.scheme.ReadproposalTask;
import com.norriza.yiqimei.ui.activity.scheme.MySchemeActivity;
import com.norriza.yiqimei.ui.activity.scheme.SchemeDetailActivity;
import com.norriza.yiqimei.view.adapter.SchemeListAdapter;

import java.util.List;

public class MySchemeView extends RelativeLayout{

    private ListView mList;
    private SchemeListAdapter adapter;
    /**
     * Holds the last non-empty proposal list fetched. An empty result leaves the previous list in
     * place, and the field stays null until the first non-empty fetch.
     */
    private List<SchemeItem> mSchemeList;
    private Context mContext;

    /**
     * Reset to true at the end of each read-proposal response, so it is false only during the scan
     * in that callback.
     */
    private boolean hasRead = true;
	
    public MySchemeView(Context context) {
		super(context);
		initView(context);
	}

    public MySchemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MySchemeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with this as the root attaches the layout to this RelativeLayout, so view here
        // is this view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.component_my_scheme_view,this);
        mList = (ListView) view.findViewById(R.id.scheme_list);

        adapter = new SchemeListAdapter(mContext);
        mList.setAdapter(adapter);

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item's id does two jobs: it goes to the detail screen as "desire_id"
                // and it goes to the server as the proposal being read.
                SchemeItem item = (SchemeItem) parent.getAdapter().getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("desire_id",item.getId());
                // The read request is asynchronous, so the broadcasts and navigation below go out
                // before its response arrives.
                httpRequestReadProposal(item.getId());

                BroadCastUtil.sendBroadCast(mContext, "scheme_readed");
                // An item with getReaded() == 1 is what drives the unread status (see
                // showSchemeUnread), so one such item is enough to broadcast "has_scheme".
                if(mSchemeList.size() > 0) {
                    // The cached readed values are not changed locally, so the scan below still
                    // counts the clicked item as unread.
                    adapter.setList(mSchemeList);
                    for(int i = 0; i < mSchemeList.size(); i++) {
                        if(mSchemeList.get(i).getReaded() == 1) {
                            BroadCastUtil.sendBroadCast(mContext, "has_scheme");
                            break;
                        }
                    }
                }

                // The cast requires the view to be built with an Activity context.
                ActivityUtil.next((Activity)mContext, SchemeDetailActivity.class, bundle);
            }
        });
        setData();
    }

    private void setData() {
        // When no user is logged in, no request is made and the list stays empty.
        if(TApplication.getInstance().isUserLogin()) {
            httpRequestGetMyDesire();
        }
    }

    private void httpRequestGetProposal(String desire_id) {
        GetproposalListTask task = new GetproposalListTask(desire_id);
        // Tells the task to parse the response as an array of SchemeItem, matching the List type
        // of the callback.
        task.setBeanClass(SchemeItem.class, BaseHttpTask.TYPE_ARRAY);
        task.setCallBack(new RequestCallback<List<SchemeItem>>() {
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
            public void onSuccess(String statusCode, List<SchemeItem> result) {
                // An empty result leaves the adapter and the cache unchanged. The return stops at
                // the first unread item, so there is at most one broadcast. For readed values [0,
                // 1, 1], index 1 sets status 2 and broadcasts once.
                if(result.size() > 0) {
                    mSchemeList = result;
                    adapter.setList(result);
                    for(int i = 0; i < result.size(); i++) {
                        if(result.get(i).getReaded() == 1) {
                            showSchemeUnread();
                            BroadCastUtil.sendBroadCast(mContext, "has_scheme");
                            return;
                        }
                    }
                }
            }
        });
        task.doPostWithJSON(mContext);
    }

    private void httpRequestGetMyDesire() {
        GetMyDesireListTask task = new GetMyDesireListTask();
        task.setBeanClass(Desire.class, BaseHttpTask.TYPE_ARRAY);
        task.setCallBack(new RequestCallback<List<Desire>>() {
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
            public void onSuccess(String statusCode, List<Desire> result) {
                // Only the first desire is used. Its status 1 shows the making status, and its id
                // drives the proposal fetch.
                if(result.size() > 0) {
                    if(result.get(0).getStatus() == 1) {
                        showSchemeMaking();
                    }
                    // The proposal fetch follows whether or not the first desire's status is 1.
                    httpRequestGetProposal(result.get(0).getId());
                }
            }
        });
        task.doPostWithJSON(mContext);
    }

    /**
     * Both status helpers require mContext to be a MySchemeActivity.
     */
    private void showSchemeMaking() {
        ((CustomSchemeView)((MySchemeActivity)mContext).getCustomSchemeView())
                .setSchemeStatus(1);

    }

    /**
     * Status 2 marks unread proposals, while showSchemeMaking uses 1.
     */
    private void showSchemeUnread() {
        ((CustomSchemeView)((MySchemeActivity)mContext).getCustomSchemeView())
                .setSchemeStatus(2);
    }

    private void httpRequestReadProposal(String proposalId) {
        ReadproposalTask task = new ReadproposalTask(proposalId);
        task.setCallBack(new RequestCallback<Object>() {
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
            public void onSuccess(String statusCode, Object result) {
                // This scans the cached mSchemeList as last fetched, where the proposal just read
                // still counts as unread, so that one is passed over.
                for(int i = 0; i < mSchemeList.size(); i++) {
                    // Suppose the cache holds readed values [1, 1] and the first item is read: the
                    // second is still unread, hasRead turns false and nothing is broadcast. With
                    // [1, 0], the flag stays true and "scheme_all_readed" goes out.
                    if(mSchemeList.get(i).getReaded() == 1 && !proposalId.equals(mSchemeList.get(i).getId())) {
                        hasRead = false;
                        break;
                    }
                }
                if(hasRead) {
                    BroadCastUtil.sendBroadCast(mContext, "scheme_all_readed");
                }
                hasRead = true;
            }
        });

        task.doPostWithJSON(mContext);
    }

    /**
     * Unlike setData, this skips the login check and always sends the request.
     */
    public void refreshScheme() {
        httpRequestGetMyDesire();
    }
}
