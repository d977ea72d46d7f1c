/*
 * Covers the message screen's two pages: chat conversations from the chat SDK, and comment notices
 * from the server. The first test waits for the unread badge on main and seeds a consultant
 * conversation. It then opens the messages from the Mine tab, switches pages with the radio
 * buttons and with the pager, and expects the badge gone after main pauses and resumes. The second
 * test makes the first notice load fail, reloads, and expects exactly eleven notices.
 */
package com.norriza.yiqimei.ui.activity.user;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.MainActivity;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.http.task.comment.PublishCommentTask;
import com.norriza.yiqimei.view.MainBottomBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UserMessageActivityTest extends AppTest {

    @Test
    public void messagesShowChatsAndCommentsAndClearTheBadge() throws Exception {
        ActivityController<MainActivity> controller = buildMain().setup();
        MainActivity main = controller.get();
        signInOnLoginScreen("13800000601");
        View badge = main.findViewById(R.id.iv_mine_round);
        // The badge must be visible before the messages are opened, so that its later hiding shows
        // the visit cleared it.
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // A chat the user had with a consultant earlier.
        EMChatManager.getInstance().getConversation("yqm_consultant")
                .addMessage(new EMMessage("yqm_consultant", "yqm_me", "您好，请问想了解哪个项目？"));

        tab(main, MainBottomBar.BottomBarFragmentType.Mine).performClick();
        idleFor(0);
        main.findViewById(R.id.my_message).performClick();
        Intent intent = nextStarted();
        assertEquals(UserMessageActivity.class.getName(), intent.getComponent().getClassName());
        UserMessageActivity messages = Robolectric.buildActivity(UserMessageActivity.class, intent).setup().get();
        ViewPager pager = messages.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        // Page 0 lists the seeded conversation's last message.
        assertTrue(visibleTexts(messages).contains("您好，请问想了解哪个项目？"));

        messages.findViewById(R.id.rb_tab_comment).performClick();
        // The comment button moves the pager to page 1. Setting the pager back to 0 below checks
        // the conversation button, so the tabs and the pager stay in step both ways.
        assertEquals(1, pager.getCurrentItem());
        idleFor(1000);
        waitFor(() -> visibleTexts(messages).contains("谢谢分享，很有帮助！") && visibleTexts(messages).contains("晴天"));

        pager.setCurrentItem(0);
        assertTrue(((RadioButton) messages.findViewById(R.id.rb_tab_conversion)).isChecked());

        controller.pause().resume();
        // The badge is expected gone only after main has gone through pause and resume.
        waitFor(() -> badge.getVisibility() == View.GONE);
    }

    /** Failed loads of the comment notices: each reload asks for the page that failed, each notice shows once. */
    @Test
    public void failedNoticeLoadsReloadTheirPage() throws Exception {
        signIn("13800000602");
        // Comments on the diary of 暖暖's story reach her as notices.
        for (int i = 0; i < 11; i++) {
            post(new PublishCommentTask("dy6016", 1, "好看" + i));
        }
        // The second account signs in after the comments are posted, so the eleven notices already
        // exist when its first load fails.
        signIn("13900000004");
        api.failNext("message/rec/list", "服务器维护中");
        UserMessageActivity messages = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
        messages.findViewById(R.id.rb_tab_comment).performClick();
        // fragments.get(1) is the comment page; its view holds both the list and its loading view.
        View page = messages.fragments.get(1).getView();
        ListView list = page.findViewById(R.id.message_list);
        reloadFailedLoads("message/rec/list", list, page.findViewById(R.id.data_loadingview));
        // Eleven comments give exactly eleven rows: a reload neither drops a page nor shows a
        // notice twice.
        assertEquals(11, rows(list));
    }
}
