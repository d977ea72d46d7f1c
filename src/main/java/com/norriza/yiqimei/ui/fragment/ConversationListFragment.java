/*
 * Lists the chat conversations from EMChatManager that have a last message, newest first, in a
 * ListView built in code with a grey placeholder text. onCreateView builds the views and adapter.
 * onResume then calls refresh, which filters and sorts the conversations and hands the list to the
 * adapter. A tapped row starts EaseChatActivity for that conversation's user name, and getView
 * reads the last message of each row without a null check because refresh already dropped
 * conversations that lack one.
 */
package com.norriza.yiqimei.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.EaseConstant;
import com.easemob.easeui.ui.EaseChatActivity;
import com.framework.app.component.adapter.CommonBaseAdapter;
import com.framework.app.component.fragment.BaseFragment;
import com.framework.app.component.utils.DateUtil;
import com.framework.app.component.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 聊天会话列表: the chat conversations that hold messages, latest first. Tapping one opens the
 * chat with that user. The list is read again each time the page comes back (onResume).
 */
public class ConversationListFragment extends BaseFragment {

    /**
     * Set in onCreateView; refresh and the click listener use them, which works because the
     * fragment lifecycle runs onCreateView before onResume.
     */
    private ListView mConversationListView;
    private ConversationAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.WHITE);

        mConversationListView = new ListView(context);
        root.addView(mConversationListView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Fills the same FrameLayout as the list; setEmptyView below makes the ListView show this
        // text instead of itself while the adapter has no rows.
        TextView emptyView = new TextView(context);
        emptyView.setText("暂时没有消息");
        emptyView.setTextColor(Color.GRAY);
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        emptyView.setGravity(Gravity.CENTER);
        root.addView(emptyView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mConversationListView.setEmptyView(emptyView);

        mAdapter = new ConversationAdapter(context);
        mConversationListView.setAdapter(mAdapter);
        mConversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the list from the latest refresh, so the row tapped is the
                // conversation drawn there.
                EMConversation conversation = mAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), EaseChatActivity.class);
                // The conversation's user name is the id of the other party that EaseChatActivity
                // opens the chat with.
                intent.putExtra(EaseConstant.EXTRA_USER_ID, conversation.getUserName());
                startActivity(intent);
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            // Dropping conversations without a last message is what lets the comparator and
            // getView call getLastMessage() without null checks.
            if (conversation.getLastMessage() != null) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation lhs, EMConversation rhs) {
                long l = lhs.getLastMessage().getMsgTime();
                long r = rhs.getLastMessage().getMsgTime();
                // Descending by last message time: with l = 2000 and r = 1000 it returns -1, so
                // lhs sorts first and the newest conversation is on top. Comparing instead of
                // subtracting avoids casting a long difference to int.
                return l == r ? 0 : (l > r ? -1 : 1);
            }
        });
        mAdapter.setList(list);
    }

    private static class ConversationAdapter extends CommonBaseAdapter<EMConversation> {

        ConversationAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are reused: a new row gets its ViewHolder as its tag, and a recycled row
            // gives it back so no lookups are needed.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = holder.build(mContext);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            EMConversation conversation = getItem(position);
            EMMessage last = conversation.getLastMessage();
            holder.txtName.setText(conversation.getUserName());
            holder.txtMessage.setText(last.getText());
            // The message time is divided by 1000 before friendlyTime, for example 5,000 becomes 5
            // (milliseconds to seconds).
            holder.txtTime.setText(DateUtil.friendlyTime(last.getMsgTime() / 1000));
            return convertView;
        }
    }

    private static class ViewHolder {
        TextView txtName;
        TextView txtMessage;
        TextView txtTime;

        View build(Context context) {
            // The 12dp padding is converted to pixels for the screen density.
            int padding = DensityUtil.dip2px(context, 12);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(padding, padding, padding, padding);

            LinearLayout top = new LinearLayout(context);
            top.setOrientation(LinearLayout.HORIZONTAL);
            txtName = new TextView(context);
            txtName.setTextColor(Color.BLACK);
            txtName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            txtName.setSingleLine(true);
            txtName.setEllipsize(TextUtils.TruncateAt.END);
            // Width 0 with weight 1 gives the name all the width the time label leaves, so the
            // time stays at the right edge and a long name is cut with an ellipsis.
            top.addView(txtName, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            txtTime = new TextView(context);
            txtTime.setTextColor(Color.GRAY);
            txtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            top.addView(txtTime);
            row.addView(top);

            txtMessage = new TextView(context);
            txtMessage.setTextColor(Color.GRAY);
            txtMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            txtMessage.setSingleLine(true);
            txtMessage.setEllipsize(TextUtils.TruncateAt.END);
            row.addView(txtMessage);
            return row;
        }
    }
}
