/*
 * Drives the app's start path under Robolectric. On a first run, the splash screen caches the body
 * and city configs and leads to user selection. User selection records the choice in the user
 * profile and opens part selection with an old- or new-user category. Part selection caps picks at
 * four and submits to the main screen. A later run goes straight to the main screen, whose bottom
 * tabs switch fragments. Each test reads its screen's outcome from the intent that screen started,
 * through nextStarted.
 */
package com.norriza.yiqimei.ui.activity;

import android.content.Intent;
import android.widget.GridView;
import android.widget.RadioButton;

import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.MainActivity;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.http.task.profile.ProfileCollectTask;
import com.norriza.yiqimei.ui.fragment.ActivityFragment;
import com.norriza.yiqimei.util.SharedPreferencesUtil;
import com.norriza.yiqimei.view.MainBottomBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartPathTest extends AppTest {

    @Test
    public void firstStartCachesConfigsAndOpensSelectUser() throws Exception {
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // The splash start fills both configs. Polling until both are cached, before the idle
        // period, keeps the next-screen check from racing that work.
        waitFor(() -> TApplication.getInstance().getConfig("body_config") != null
                && TApplication.getInstance().getConfig("app_city_config") != null);
        // Idling 2000 ms lets the splash screen's delayed work run, so its next activity has been
        // started when nextStarted is read.
        idleFor(2000);
        assertEquals(SelectUserActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void selectUserRecordsHistoryAndOpensSelectPart() throws Exception {
        SelectUserActivity activity = Robolectric.buildActivity(SelectUserActivity.class).setup().get();
        activity.findViewById(R.id.ll_olduser).performClick();
        // Tapping the old-user row stores "true" under SelectPlasticHistory in the user profile,
        // and this happens before any navigation is checked.
        assertEquals("true", TApplication.getInstance().getUserProfile().get("SelectPlasticHistory"));
        // The event it collects answers with its id alone, and no error besides.
        ProfileCollectTask event = new ProfileCollectTask("SelectPlasticHistory", false);
        // With String.class as the bean class, the posted task's reply comes back as a plain
        // string, so it can be checked by its prefix.
        event.setBeanClass(String.class, 3);
        assertTrue(post(event).startsWith("ev"));
        Intent next = nextStarted();
        assertEquals(SelectPartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SelectPartActivity.OLD_USER, next.getIntExtra(SelectPartActivity.USER_CATEGROY, 0));
        // The selection screen finishes itself after navigating, so a fresh instance is built
        // below to try the close button.
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(SelectUserActivity.class).setup().get();
        activity.findViewById(R.id.img_close).performClick();
        // The close button takes the other path and passes NEW_USER in the same extra.
        assertEquals(SelectPartActivity.NEW_USER, nextStarted().getIntExtra(SelectPartActivity.USER_CATEGROY, 0));
    }

    @Test
    public void selectPartAllowsFourPartsAndSubmits() throws Exception {
        // The part grid is built from the cached body config; without this call the screen closes,
        // as selectPartWithoutConfigCloses shows.
        cacheConfigs("body");

        SelectPartActivity activity = Robolectric.buildActivity(SelectPartActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid_select_part);
        // Five taps on the first five cells: the fifth exceeds the limit of four, so it raises the
        // toast and stays unselected, which the check on item 4 confirms.
        for (int i = 0; i < 5; i++) {
            grid.performItemClick(grid.getChildAt(i), i, i);
        }
        assertEquals("最多只能选择4个部位", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.commit_enter).performClick();
        // SubmitBodyParts holds the chosen part names as one string, so membership is checked by
        // substring.
        String parts = TApplication.getInstance().getUserProfile().get("SubmitBodyParts");
        for (int i = 0; i < 4; i++) {
            assertTrue(parts, parts.contains((String) grid.getAdapter().getItem(i)));
        }
        assertFalse(parts.contains((String) grid.getAdapter().getItem(4)));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void selectPartWithoutConfigCloses() {
        // No configs are cached in this test, so setup alone makes the screen toast and finish.
        SelectPartActivity activity = Robolectric.buildActivity(SelectPartActivity.class).setup().get();
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterStartOpensMainWhereTabsSwitch() {
        // Clearing the first-run flag makes the splash screen open the main screen instead of user
        // selection.
        SharedPreferencesUtil.getInstance().putBoolean("app_frist_run", false);
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        idleFor(2000);
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RadioButton find = tab(main, MainBottomBar.BottomBarFragmentType.FIND);
        find.performClick();
        // idleFor(0) runs the main looper's pending work, so the fragment switch from the click is
        // committed before the fragment is looked up by tag.
        idleFor(0);
        assertTrue(find.isChecked());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("FIND") instanceof ActivityFragment);

        // The bar's web badge shows and hides.
        MainBottomBar bar = main.findViewById(R.id.main_bottom_bar);
        bar.showWebRoundNotify(true);
        assertTrue(visible(main, R.id.iv_web_round));
        bar.showWebRoundNotify(false);
        assertFalse(visible(main, R.id.iv_web_round));
    }
}
