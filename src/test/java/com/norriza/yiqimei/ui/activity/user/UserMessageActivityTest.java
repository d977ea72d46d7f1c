package com.norriza.yiqimei.ui.activity.user;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.MainActivity;
import com.norriza.yiqimei.R;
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
        ViewPager pager = (ViewPager) messages.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(visibleTexts(messages).contains("您好，请问想了解哪个项目？"));

        messages.findViewById(R.id.rb_tab_comment).performClick();
        assertEquals(1, pager.getCurrentItem());
        idleFor(1000);
        waitFor(() -> visibleTexts(messages).contains("谢谢分享，很有帮助！") && visibleTexts(messages).contains("晴天"));

        pager.setCurrentItem(0);
        assertTrue(((RadioButton) messages.findViewById(R.id.rb_tab_conversion)).isChecked());

        controller.pause().resume();
        waitFor(() -> badge.getVisibility() == View.GONE);
    }
}
