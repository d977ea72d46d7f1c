// Stand-in for the Ping++ payment SDK's PaymentActivity (not served by any registry; a billing
// service that can't be reached here). The app starts it, under <package>.wxapi.WXPayEntryActivity
// (a manifest activity-alias), with the charge in the extra EXTRA_CHARGE; it never pays: it
// answers RESULT_OK with pay_result "fail" at once.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", "fail");
        data.putExtra("error_msg", "支付服务不可用");
        data.putExtra("extra_msg", "");
        setResult(RESULT_OK, data);
        finish();
    }
}
