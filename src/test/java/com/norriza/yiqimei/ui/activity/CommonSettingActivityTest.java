/*
 * Drives the settings screen, which is opened from the Mine tab of a real MainActivity through
 * openSettings, and the screens that its rows start. The first test checks each side effect
 * directly: cache files on disk, toasts, the market intent, and the login state held in
 * TApplication together with the main screen's views. Started activities are read with nextStarted
 * and then built by hand from that intent, so each step depends on the click before it having
 * started something.
 */
package com.norriza.yiqimei.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.MainActivity;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.view.MainBottomBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CommonSettingActivityTest extends AppTest {

    @Test
    public void settingsShowAndClearCacheCheckUpdateRateAndLogOut() throws Exception {
        MainActivity main = buildMain().setup().get();
        signInOnLoginScreen("13800000501");
        ImageLoader.getInstance().clearDiskCache();
        // Empties the image loader's disk cache first, so the only file counted is the one created
        // below.
        File cacheDir = ImageLoader.getInstance().getDiskCache().getDirectory();
        cacheDir.mkdirs();
        File cached = new File(cacheDir, "cached_image");
        try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
            // 1536 × 1024 bytes is 1.5 MiB, which the settings row is expected to show as "1.5M".
            file.setLength(1536 * 1024);
        }
        CommonSettingActivity settings = openSettings(main);

        TextView cacheSize = rightText(settings, R.id.clear_cache);
        waitFor(() -> "1.5M".equals(cacheSize.getText().toString()));
        settings.findViewById(R.id.clear_cache).performClick();
        // After clearing, the row shows "0.0 M" with a space, a different format from the "1.5M"
        // shown before.
        waitFor(() -> "0.0 M".equals(cacheSize.getText().toString()));
        assertFalse(cached.exists());

        settings.findViewById(R.id.check_update).performClick();
        // Runs pending main-looper work so the update check's toast has been posted before it is
        // read.
        idleFor(0);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.app_score).performClick();
        Intent market = nextStarted();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.norriza.yiqimei", market.getDataString());

        View logout = settings.findViewById(R.id.txt_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        // Logging out finishes the settings screen at once and clears the user info in
        // TApplication.
        assertTrue(settings.isFinishing());
        assertFalse(TApplication.getInstance().isUserLogin());
        assertNull(TApplication.getInstance().getUserInfo());
        // Lets the main screen process the logout before its login button and avatar are checked.
        idleFor(0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.iv_mine_round).getVisibility());
    }

    @Test
    public void feedbackNeedsTextThenIsSent() throws Exception {
        CommonSettingActivity settings = openSettings(buildMain().setup().get());
        settings.findViewById(R.id.feed_back).performClick();
        Intent intent = nextStarted();
        assertEquals(FeedBackActivity.class.getName(), intent.getComponent().getClassName());
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();

        feedback.findViewById(R.id.commit_feed_back).performClick();
        // An empty feedback field is refused with a toast, and the screen stays open.
        assertEquals("还没有填写反馈意见喔～", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.ed_feed_back)).setText("希望多一些活动");
        feedback.findViewById(R.id.commit_feed_back).performClick();
        // The screen finishes only once the feedback has been sent, so the wait ends after the
        // reply.
        waitFor(feedback::isFinishing);
        assertEquals("反馈成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutRowsOpenPagesOrCopyTheAccount() throws Exception {
        CommonSettingActivity settings = openSettings(buildMain().setup().get());
        settings.findViewById(R.id.about_our).performClick();
        Intent intent = nextStarted();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();

        about.findViewById(R.id.yiqimei_offical_web).performClick();
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The official-site row opens WebActivity with the site's address in the url extra rather
        // than an external browser.
        assertEquals("http://www.beautyapp.example", web.getStringExtra("url"));

        about.findViewById(R.id.yiqimei_wechat).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The WeChat row copies the account name to the clipboard and shows a toast instead of
        // starting anything.
        assertEquals("beautyapp_official", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    /** The user centre's settings row (Mine tab). */
    private static CommonSettingActivity openSettings(MainActivity main) {
        // The settings row lives on the Mine tab, so the tab is shown first and its pending work
        // is run before the row is clicked.
        tab(main, MainBottomBar.BottomBarFragmentType.Mine).performClick();
        idleFor(0);
        main.findViewById(R.id.common_setting).performClick();
        Intent intent = nextStarted();
        assertEquals(CommonSettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CommonSettingActivity.class, intent).setup().get();
    }

    /**
     * Each settings row is a layout containing its own tv_right, so the lookup is scoped to the
     * row with the given id.
     */
    private static TextView rightText(CommonSettingActivity settings, int item) {
        return settings.findViewById(item).findViewById(R.id.tv_right);
    }
}
