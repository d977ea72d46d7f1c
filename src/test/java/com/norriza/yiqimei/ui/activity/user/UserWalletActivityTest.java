/*
 * Drives the wallet screen end to end under Robolectric. It opens the wallet from the circle
 * screen's income row and checks the balances and the record filters. It then walks the withdraw
 * screen through its refusals, an Alipay binding and a successful withdrawal whose result shows
 * back on the wallet. Each next screen is built from the intent the previous one started, taken by
 * nextStarted, and screens already built are paused and resumed so they reload. The second test
 * prepares the account by posting tasks directly, so the day's withdrawals are used up before the
 * screen opens.
 */
package com.norriza.yiqimei.ui.activity.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.account.AccountDetail;
import com.norriza.yiqimei.http.task.account.BindingAccountAliPayTask;
import com.norriza.yiqimei.http.task.account.GetWithdrawCashTask;
import com.norriza.yiqimei.ui.activity.confidant.CircleActivity;
import com.norriza.yiqimei.ui.activity.confidant.CircleTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class UserWalletActivityTest extends CircleTestBase {

    @Test
    public void walletFiltersItsRecordsAndWithdrawsToABoundAlipay() throws Exception {
        signInWithCircle();
        CircleActivity circle = openCircle();
        circle.findViewById(R.id.rl_user_income).performClick();
        ActivityController<UserWalletActivity> walletScreen = Robolectric.buildActivity(UserWalletActivity.class, nextStarted()).setup();
        UserWalletActivity wallet = walletScreen.get();
        // Balances arrive asynchronously; waiting on the withdrawable text keeps the two asserts
        // below from reading empty views.
        waitFor(() -> text(wallet, R.id.txt_with_cash).length() > 0);
        assertEquals("￥1000", text(wallet, R.id.txt_account_balances));
        assertEquals("￥200", text(wallet, R.id.txt_with_cash));
        ListView list = wallet.findViewById(R.id.wallet_list);
        CommonBaseAdapter<?> records = rowAdapter(list);
        // Two seeded records: a 200 payment shown with a minus sign first, then a 1200 reward
        // shown with a plus sign.
        waitFor(() -> records.getCount() == 2);
        assertEquals("-￥200", text(records.getView(0, null, list), R.id.txt_money));
        assertEquals("+￥1200", text(records.getView(1, null, list), R.id.txt_money));
        // Each radio button refilters the same adapter, so the cost and income tabs each leave one
        // record, told apart by subject, and the all tab brings both back.
        wallet.findViewById(R.id.rb_cost).performClick();
        waitFor(() -> records.getCount() == 1 && "订单支付".equals(((AccountDetail) records.getItem(0)).getSubject()));
        wallet.findViewById(R.id.rb_income).performClick();
        waitFor(() -> records.getCount() == 1 && "推荐奖励".equals(((AccountDetail) records.getItem(0)).getSubject()));
        wallet.findViewById(R.id.rb_all).performClick();
        waitFor(() -> records.getCount() == 2);

        wallet.findViewById(R.id.txt_withdraw_cash).performClick();
        Intent intent = nextStarted();
        // The withdrawable sum travels as 20000 while the wallet shows ￥200, a factor of 100, and
        // the withdraw screen's hint shows it as 200 again.
        assertEquals(20000, intent.getIntExtra(WithDrawCashActivity.WITH_CASH_VALUE, 0));
        ActivityController<WithDrawCashActivity> withdrawScreen = Robolectric.buildActivity(WithDrawCashActivity.class, intent).setup();
        WithDrawCashActivity withdraw = withdrawScreen.get();
        EditText amount = withdraw.findViewById(R.id.et_account);
        assertEquals("本次最多可提现200元", amount.getHint().toString());
        waitFor(() -> "今日还可提现3次".equals(text(withdraw, R.id.txt_with_draw_times)));
        waitFor(() -> visible(withdraw, R.id.ll_withdraw_cash));
        amount.setText("100");
        withdraw.findViewById(R.id.register_btn).performClick();
        // With no Alipay account bound, a valid amount is still refused with a toast.
        assertEquals("请先绑定支付宝", ShadowToast.getTextOfLatestToast());

        withdraw.findViewById(R.id.ll_withdraw_cash).performClick();
        WithAliPayActivity alipay = Robolectric.buildActivity(WithAliPayActivity.class, nextStarted()).setup().get();
        ((EditText) alipay.findViewById(R.id.et_account)).setText("pay@example.com");
        ((EditText) alipay.findViewById(R.id.et_name)).setText("张三");
        alipay.findViewById(R.id.with_alipay_btn).performClick();
        // With the ID card field still empty, the bind button only shows a required-field toast;
        // the confirm dialog comes once it is filled.
        assertEquals("This field is required", ShadowToast.getTextOfLatestToast());
        ((EditText) alipay.findViewById(R.id.et_id_card)).setText("310101199001011234");
        alipay.findViewById(R.id.with_alipay_btn).performClick();
        // Confirming the dialog sends the binding, and the Alipay screen finishes once it
        // succeeds.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(alipay::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming makes the withdraw screen show the bound account: the account row
        // replaces the bind row and holds the address just entered.
        withdrawScreen.pause().resume();
        waitFor(() -> visible(withdraw, R.id.ll_account));
        assertFalse(visible(withdraw, R.id.ll_withdraw_cash));
        assertEquals("pay@example.com", text(withdraw, R.id.et_name));
        amount.setText("300");
        withdraw.findViewById(R.id.register_btn).performClick();
        // 300 is over the 200 available.
        assertEquals("不能大于可提现金额", ShadowToast.getTextOfLatestToast());
        // whole yuan only, and an amount past an int is too much as well
        amount.setText("");
        // Typed key by key, the decimal point is dropped, so 1.5 becomes 15.
        type(amount, "1.5");
        assertEquals("15", amount.getText().toString());
        amount.setText("3000000000");
        // 3000000000 is past the int maximum of 2147483647; resetting the toasts first proves the
        // same too-much message is raised again rather than left over from the 300 attempt.
        ShadowToast.reset();
        withdraw.findViewById(R.id.register_btn).performClick();
        assertEquals("不能大于可提现金额", ShadowToast.getTextOfLatestToast());
        amount.setText("150");
        withdraw.findViewById(R.id.register_btn).performClick();
        // 150 of the 200 passes, and the screen finishes once the request succeeds.
        waitFor(withdraw::isFinishing);
        assertEquals("提现申请成功", ShadowToast.getTextOfLatestToast());

        walletScreen.pause().resume();
        // The resumed wallet reloads: 1000 - 150 = 850 balance and 200 - 150 = 50 withdrawable.
        waitFor(() -> "￥850".equals(text(wallet, R.id.txt_account_balances)));
        assertEquals("￥50", text(wallet, R.id.txt_with_cash));
    }

    @Test
    public void withdrawalRefusedByTheServerKeepsTheScreen() throws Exception {
        signInWithCircle();
        // Binds the account and spends three withdrawals of 10 through direct requests, so the
        // wallet opens at 200 - 30 = 170 with none left for the day.
        post(new BindingAccountAliPayTask("pay@example.com", "310101199001011234", "张三"));
        for (int i = 0; i < 3; i++) {
            post(new GetWithdrawCashTask(10));
        }
        CircleActivity circle = openCircle();
        circle.findViewById(R.id.rl_user_income).performClick();
        UserWalletActivity wallet = Robolectric.buildActivity(UserWalletActivity.class, nextStarted()).setup().get();
        waitFor(() -> "￥170".equals(text(wallet, R.id.txt_with_cash)));
        wallet.findViewById(R.id.txt_withdraw_cash).performClick();
        WithDrawCashActivity withdraw = Robolectric.buildActivity(WithDrawCashActivity.class, nextStarted()).setup().get();
        // Both the zero remaining count and the bound-account row must load before the attempt.
        waitFor(() -> "今日还可提现0次".equals(text(withdraw, R.id.txt_with_draw_times)) && visible(withdraw, R.id.ll_account));
        ((EditText) withdraw.findViewById(R.id.et_account)).setText("10");
        withdraw.findViewById(R.id.register_btn).performClick();
        // The server's refusal arrives as a toast, and unlike the success path the screen does not
        // finish.
        waitFor(() -> "今日提现次数已用完".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(withdraw.isFinishing());
    }
}
