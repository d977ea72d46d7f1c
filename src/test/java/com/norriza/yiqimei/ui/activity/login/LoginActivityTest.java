/*
 * Tests signing in from the Mine tab by phone code, by WeChat, and with a wrong code. The checks
 * cover the terms link, phone formatting, the send-code countdown, and the state left in
 * TApplication and on the main screen afterwards.
 */
package com.norriza.yiqimei.ui.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.MainActivity;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.ui.activity.WebActivity;
import com.norriza.yiqimei.ui.activity.wxapi.WXEntryActivity;
import com.norriza.yiqimei.view.MainBottomBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTest {

    @Test
    public void signInFromUserCentreLoadsTheUser() throws Exception {
        MainActivity main = buildMain().setup().get();
        LoginActivity login = openLogin(main);

        // The agreement row opens a web screen whose title extra is the user agreement's name.
        login.findViewById(R.id.ll_xieyi).performClick();
        Intent terms = nextStarted();
        assertEquals(WebActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("用户协议", terms.getStringExtra("title"));

        EditText phone = login.findViewById(R.id.et_phone);
        type(phone, "13800000101");
        // Typed digits are grouped 3-4-4 with spaces inside the field.
        assertEquals("138 0000 0101", phone.getText().toString());
        TextView sendCode = login.findViewById(R.id.send_code);
        sendCode.performClick();
        waitFor(() -> api.verificationCode("13800000101") != null);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        idleFor(1000);
        // A second after sending, the send button is disabled and shows its countdown text; the
        // text itself is the assertion message when the prefix check fails.
        assertFalse(sendCode.isEnabled());
        assertTrue(sendCode.getText().toString(), sendCode.getText().toString().startsWith("重新发送("));

        View loginBtn = login.findViewById(R.id.login_btn);
        // The login button stays disabled until a code is typed.
        assertFalse(loginBtn.isEnabled());
        type(login.findViewById(R.id.et_code), api.verificationCode("13800000101"));
        assertTrue(loginBtn.isEnabled());
        loginBtn.performClick();
        waitFor(login::isFinishing);
        assertTrue(TApplication.getInstance().isUserLogin());

        // User info arrives after the login screen finishes, so it is awaited before the mobile is
        // read.
        waitFor(() -> TApplication.getInstance().getUserInfo() != null);
        assertEquals("13800000101", TApplication.getInstance().getUserInfo().getMobile());
        // Once signed in, the main screen shows the avatar, hides the login row and shows the
        // nickname.
        waitFor(() -> main.findViewById(R.id.iv_mine_round).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.user_login).getVisibility());
        assertTrue(visibleTexts(main).contains(TApplication.getInstance().getUserInfo().getNickname()));
    }

    @Test
    public void wechatSignInMakesAUserWhoBindsAPhoneToBuy() throws Exception {
        MainActivity main = buildMain().setup().get();
        LoginActivity login = openLogin(main);
        login.findViewById(R.id.img_wechat).performClick();
        // The WeChat tap finishes the login screen at once.
        assertTrue(login.isFinishing());
        // WeChat answers through the manifest's <package>.wxapi.WXEntryActivity
        Intent reply = nextStarted();
        assertEquals("com.norriza.yiqimei.wxapi.WXEntryActivity", reply.getComponent().getClassName());
        // The reply names a class in a package other than WXEntryActivity's own, so the test
        // retargets it with setClass to run the entry activity under Robolectric.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(reply).setClass(RuntimeEnvironment.getApplication(), WXEntryActivity.class)).setup().get();
        waitFor(entry::isFinishing);
        waitFor(() -> TApplication.getInstance().getUserInfo() != null);
        // A WeChat user has no mobile, which is why buying leads to BindPhoneActivity.
        assertNull(TApplication.getInstance().getUserInfo().getMobile());
        assertTrue(visibleTexts(main).contains(TApplication.getInstance().getUserInfo().getNickname()));

        openGoods("g1001").findViewById(R.id.rl_pay_order).performClick();
        assertEquals(BindPhoneActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void wrongCodeShowsServerMessageAndStays() throws Exception {
        // The login screen is built on its own, without the main screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        pasteMobileAndSendCode(login, "13800000102");
        waitFor(() -> api.verificationCode("13800000102") != null);
        // Picks a code that differs from the real one: 222222 when the real code is 111111, else
        // 111111.
        String wrong = api.verificationCode("13800000102").equals("111111") ? "222222" : "111111";
        type(login.findViewById(R.id.et_code), wrong);
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A rejected code leaves no login info stored.
        assertNull(TApplication.getInstance().getLoginInfo());
    }

    /** The user centre's sign-in row (Mine tab), as a logged-out user opens it. */
    private static LoginActivity openLogin(MainActivity main) {
        tab(main, MainBottomBar.BottomBarFragmentType.Mine).performClick();
        // idleFor(0) lets the work posted by the tab switch run before the login row is tapped.
        idleFor(0);
        main.findViewById(R.id.user_login).performClick();
        Intent intent = nextStarted();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }
}
