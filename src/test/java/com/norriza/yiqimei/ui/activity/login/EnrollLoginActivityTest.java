package com.norriza.yiqimei.ui.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.activity.ActivityInfo;
import com.norriza.yiqimei.ui.activity.ActivityDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EnrollLoginActivityTest extends AppTest {

    @Test
    public void enrollingLoggedOutSignsInInsideTheEventFlow() throws Exception {
        ActivityInfo info = new ActivityInfo();
        info.setId("a4001");
        info.setType(1);
        info.setTime_status(2);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class)
                .putExtra("activity_info", info);
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class, open).setup().get();
        TextView enroll = (TextView) detail.findViewById(R.id.commit_enroll);
        waitFor(() -> enroll.isEnabled() && "我要报名".equals(enroll.getText().toString()));
        enroll.performClick();
        Intent intent = nextStarted();
        assertEquals(EnrollLoginActivity.class.getName(), intent.getComponent().getClassName());
        EnrollLoginActivity login = Robolectric.buildActivity(EnrollLoginActivity.class, intent).setup().get();

        type((EditText) login.findViewById(R.id.et_phone), "13800000301");
        login.findViewById(R.id.send_code).performClick();
        waitFor(() -> api.verificationCode("13800000301") != null);
        String code = api.verificationCode("13800000301");
        EditText codeField = (EditText) login.findViewById(R.id.et_code);
        type(codeField, code.equals("111111") ? "222222" : "111111");
        login.findViewById(R.id.login_btn).performClick();
        TextView error = (TextView) login.findViewById(R.id.txt_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("验证码错误，请重新输入", error.getText().toString());
        assertFalse(login.isFinishing());

        codeField.setText("");
        type(codeField, code);
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
        assertTrue(TApplication.getInstance().isUserLogin());
    }
}
