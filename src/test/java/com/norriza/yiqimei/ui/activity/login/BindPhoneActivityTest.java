/*
 * One test of phone binding for a signed-in user without a mobile, entered through the buy bar:
 * sending a code, the resend countdown, a failed send, a wrong code, and the successful bind that
 * sets the user's mobile. The api's stored verification code drives what the test types.
 */
package com.norriza.yiqimei.ui.activity.login;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BindPhoneActivityTest extends AppTest {

    @Test
    public void buyingWithoutMobileBindsThePhone() throws Exception {
        buildMain().setup();
        // Signing in through the login screen gives a real user record, whose mobile is then
        // cleared.
        signInOnLoginScreen("13800000302");
        // An account without a mobile (as a WeChat sign-in makes).
        TApplication.getInstance().getUserInfo().setMobile(null);

        openGoods("g1001").findViewById(R.id.rl_pay_order).performClick();
        Intent intent = nextStarted();
        assertEquals(BindPhoneActivity.class.getName(), intent.getComponent().getClassName());
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();

        ((EditText) bind.findViewById(R.id.et_phone)).setText("13800000303");
        // A number alone enables the button.
        assertTrue(bind.findViewById(R.id.login_btn).isEnabled());
        // The first click with only a number entered leads to a code being sent for it, while the
        // button keeps its bind label.
        bind.findViewById(R.id.login_btn).performClick();
        assertEquals("绑定手机", ((TextView) bind.findViewById(R.id.login_btn)).getText().toString());
        waitFor(() -> api.verificationCode("13800000303") != null);
        String first = api.verificationCode("13800000303");
        TextView resend = bind.findViewById(R.id.send_code);
        // Sixty seconds let the resend countdown run out, so the link shows its default text
        // again.
        idleFor(60000);
        assertEquals("获取验证码", resend.getText().toString());
        api.failNext("user/verification", "短信发送失败");
        resend.performClick();
        waitFor(() -> "短信发送失败".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed send the server message is shown and resend stays enabled for another
        // try.
        assertTrue(resend.isEnabled());
        resend.performClick();
        // The wait ends only when a new code differs from the first one.
        waitFor(() -> !first.equals(api.verificationCode("13800000303")));
        String code = api.verificationCode("13800000303");
        EditText codeField = bind.findViewById(R.id.et_code);
        // Picks a code that differs from the real one: 222222 when the real code is 111111, else
        // 111111.
        type(codeField, code.equals("111111") ? "222222" : "111111");
        bind.findViewById(R.id.login_btn).performClick();
        waitFor(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        // The field is cleared first so only the correct code is in it.
        codeField.setText("");
        type(codeField, code);
        bind.findViewById(R.id.login_btn).performClick();
        waitFor(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The mobile is read through waitFor because the user record is updated after the screen
        // finishes.
        waitFor(() -> "13800000303".equals(TApplication.getInstance().getUserInfo().getMobile()));
    }
}
