package com.norriza.yiqimei.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.LoginInfo;
import com.norriza.yiqimei.ui.activity.diary.DiaryActivity;
import com.norriza.yiqimei.ui.activity.goods.GoodsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebActivityTest extends AppTest {

    @Test
    public void webPageLoadsAndItsLinksDialOpenScreensAndSignIn() throws Exception {
        buildMain().setup();
        signInOnLoginScreen("13800000701");
        // The login is kept before it is cleared, so its token, id and role can be rebuilt into a
        // sign-in link later.
        LoginInfo login = TApplication.getInstance().getLoginInfo();
        // Logged out in the app; the web page still holds the user's session.
        TApplication.getInstance().setLoginInfo(null);
        TApplication.getInstance().setUserInfo(null);

        WebActivity web = openWebFromAbout();
        assertTrue(visibleTexts(web).contains("示例官网"));
        WebView webView = web.findViewById(R.id.web_view);
        assertEquals("http://www.beautyapp.example", shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        View loading = web.findViewById(R.id.data_loading_view);
        // The page callbacks are called by hand because Robolectric's WebView loads no pages;
        // started shows the loading view and finished hides it.
        client.onPageStarted(webView, "http://www.beautyapp.example", null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        client.onPageFinished(webView, "http://www.beautyapp.example");
        assertEquals(View.GONE, loading.getVisibility());

        // A true return means the client consumed the URL. For tel: nothing starts until the
        // dialog's positive button is pressed, as the null check shows.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:4008001234"));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(null, nextStarted());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idleFor(0) lets any work queued by the button click run before the dial intent is read.
        idleFor(0);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());

        // App-scheme links pass their last path segment as an extra: story ids go to DiaryActivity
        // as story_id, and event ids go to ActivityDetailActivity as activity_id.
        assertTrue(client.shouldOverrideUrlLoading(webView, "yiqimei://app/story/s5001"));
        Intent diary = nextStarted();
        assertEquals(DiaryActivity.class.getName(), diary.getComponent().getClassName());
        assertEquals("s5001", diary.getStringExtra("story_id"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "yiqimei://app/activity/a4001"));
        Intent activity = nextStarted();
        assertEquals(ActivityDetailActivity.class.getName(), activity.getComponent().getClassName());
        assertEquals("a4001", activity.getStringExtra("activity_id"));

        // The sign-in link puts the kept token, user id and role in the segments after token, user
        // and role; from/web sits between the id and the role.
        String signIn = "yiqimei://app/token/" + login.getToken() + "/user/" + login.getId() + "/from/web/role/" + login.getRole();
        // A page of another host that the site leads to can't sign anyone in.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://elsewhere.example/"));
        // Right after the other-host URL, the same link is consumed but signs no one in, so the
        // login stays null.
        assertTrue(client.shouldOverrideUrlLoading(webView, signIn));
        assertNull(TApplication.getInstance().getLoginInfo());
        // Once the page is back on the site's host, the identical link restores the login. A
        // user-info fetch follows and is awaited below.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://www.beautyapp.example/"));
        assertTrue(client.shouldOverrideUrlLoading(webView, signIn));
        assertEquals(login.getToken(), TApplication.getInstance().getLoginInfo().getToken());
        waitFor(() -> TApplication.getInstance().getUserInfo() != null);
        assertEquals("13800000701", TApplication.getInstance().getUserInfo().getMobile());

        assertFalse(web.isFinishing());
        // The goods link also finishes the web screen, which is why isFinishing is checked false
        // just before and true just after.
        assertTrue(client.shouldOverrideUrlLoading(webView, "yiqimei://app/goods/g1001"));
        Intent goods = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("g1001", goods.getStringExtra("good_id"));
        assertTrue(web.isFinishing());
    }

    /** The about screen's website row. */
    private static WebActivity openWebFromAbout() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.yiqimei_offical_web).performClick();
        Intent intent = nextStarted();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }
}
