// Stand-in for the Easemob chat SDK's EMChatManager (not served by any registry). There is no chat
// server: login accepts any non-empty user name and password, and conversations live in memory for the
// run. Callbacks come on the main thread.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
    private static final EMChatManager sInstance = new EMChatManager();

    private volatile String currentUser;
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();

    public static EMChatManager getInstance() {
        return sInstance;
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    if (callback != null) {
                        callback.onError(1, "user name or password is empty");
                    }
                    return;
                }
                currentUser = username;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public void logout() {
        currentUser = null;
    }

    /** The logged-in user name, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }
}
