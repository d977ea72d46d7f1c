// Stand-in for the EaseUI (Easemob chat UI kit) chat screen (not served by any registry). It shows the
// conversation with the user named by the EaseConstant.EXTRA_USER_ID extra and sends text messages into
// the in-memory conversation of the EMChatManager stand-in; no reply ever comes back.
package com.easemob.easeui.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.EaseConstant;

public class EaseChatActivity extends Activity {
    private EMConversation mConversation;
    private ArrayAdapter<String> mAdapter;
    private EditText mEtInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String toUser = getIntent().getStringExtra(EaseConstant.EXTRA_USER_ID);
        mConversation = EMChatManager.getInstance().getConversation(toUser);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(toUser);
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 24);
        root.addView(title);

        ListView list = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(this);
        mEtInput = new EditText(this);
        mEtInput.setHint("输入消息");
        bar.addView(mEtInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        bar.addView(send);
        root.addView(bar);
        setContentView(root);
        refresh();
    }

    private void sendText() {
        String text = mEtInput.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        mConversation.addMessage(new EMMessage(EMChatManager.getInstance().getCurrentUser(),
                mConversation.getUserName(), text));
        mEtInput.setText("");
        refresh();
    }

    private void refresh() {
        String me = EMChatManager.getInstance().getCurrentUser();
        mAdapter.clear();
        for (EMMessage message : mConversation.getAllMessages()) {
            // Each message is one plain text row, marked 我 for the current user's own or
            // sender-less messages, not EaseUI's chat bubbles.
            boolean mine = message.getFrom() == null || message.getFrom().equals(me);
            mAdapter.add((mine ? "我" : message.getFrom()) + "：" + message.getText());
        }
    }
}
