/*
 * Drives the purchase flow through Robolectric, from the goods detail screen through pay-category
 * choice, order confirmation, payment, the success screen, and then order detail, pay detail and
 * comment. Each screen is built from the intent the previous one started, so the helpers
 * openOrder, submit, loadedPay, payFromBalance and openDetail are chained in that order. Most
 * tests sign in with a phone number of their own and then work on the orders that number places.
 * The api object is used to make the next call to a path fail, to read back the last request body,
 * or to move an order to served. waitFor polls until asynchronous loads show on screen.
 */
package com.norriza.yiqimei.ui.activity.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.framework.app.component.widget.XListView;
import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.coupon.UserCoupon;
import com.norriza.yiqimei.entity.order.OrderDetail;
import com.norriza.yiqimei.http.task.user.AcceptApplyTask;
import com.norriza.yiqimei.ui.activity.coupon.SelectCouponActivity;
import com.norriza.yiqimei.ui.activity.goods.GoodsDetailActivity;
import com.norriza.yiqimei.ui.activity.goods.SelectPayCateGoryActivity;
import com.norriza.yiqimei.view.component.order.OrderDetailGoodView;
import com.pingplusplus.android.PaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderFlowTest extends AppTest {

    @Test
    public void confirmOrderCountsWithinTheLimitAndSubmits() throws Exception {
        signIn("13800000201");
        // Full price, with no inviter discount. g1008 costs 980 for one.
        OrderActivity order = openOrder("g1008", false, 0);
        EditText count = order.findViewById(R.id.edt);
        View plus = order.findViewById(R.id.addbt);
        View minus = order.findViewById(R.id.subbt);
        // The confirm screen uses the fullwidth ￥ sign, while the pay screens use ¥. Typing 3
        // retotals the price as 3 × 980 = 2940.
        assertEquals("￥980", text(order, R.id.txt_addorder_price));
        count.setText("3");
        assertEquals("￥2940", text(order, R.id.txt_addorder_price));
        // Three presses from 3 would reach 6. The limit is 5, so the third press is refused with a
        // toast and the count stays at 5.
        for (int i = 0; i < 3; i++) {
            plus.performClick();
        }
        assertEquals("5", count.getText().toString());
        assertEquals("不能大于限购数", ShadowToast.getTextOfLatestToast());
        // Four presses take 5 down to 1. The fifth is refused with its own toast, so the count
        // never drops below 1.
        for (int i = 0; i < 5; i++) {
            minus.performClick();
        }
        assertEquals("1", count.getText().toString());
        assertEquals("请输入一个大于1的数字", ShadowToast.getTextOfLatestToast());
        // a typed count past the limit of 5 keeps the last allowed one
        count.setText("7");
        assertEquals("1", count.getText().toString());
        assertEquals("不能大于限购数", ShadowToast.getTextOfLatestToast());
        // An eleven-digit count is larger than an int can hold. It too is turned back to 1 instead
        // of breaking the screen.
        count.setText("12345678901");
        assertEquals("1", count.getText().toString());
        // 1 + 1 = 2 pieces, so 2 × 980 = 1960.
        plus.performClick();
        assertEquals("￥1960", text(order, R.id.txt_addorder_price));

        final OrderPayActivity pay = submit(order);
        // The pay screen gets the new order's id as ORDER_INFO.
        assertTrue(pay.getIntent().getStringExtra(OrderPayActivity.ORDER_INFO).startsWith("o"));
        // The pay screen loads its amounts asynchronously, so it is polled until the 1960 total
        // shows.
        waitFor(() -> "¥1960".equals(text(pay, R.id.txt_remain_price)));
    }

    @Test
    public void inviterDiscountComesOffTheOrder() throws Exception {
        signIn("13800000202");
        // accepts the friends' circle invitation waiting for a new user: the inviter's rank gives the discount
        post(new AcceptApplyTask());
        // A discount of 1 turns on the inviter row that the AcceptApplyTask above made valid.
        final OrderActivity order = openOrder("g1008", false, 1);
        assertEquals(View.VISIBLE, order.findViewById(R.id.rl_recommend).getVisibility());
        // The discount is 49 on one 980 piece, so the total is 980 − 49 = 931.
        waitFor(() -> "-￥49".equals(text(order, R.id.txt_order_discount)));
        assertEquals("￥931", text(order, R.id.txt_addorder_price));
        // At two pieces the discount doubles to 98, and 1960 − 98 = 1862.
        order.findViewById(R.id.addbt).performClick();
        assertEquals("-￥98", text(order, R.id.txt_order_discount));
        assertEquals("￥1862", text(order, R.id.txt_addorder_price));
        order.findViewById(R.id.subbt).performClick();

        // a blank count orders one, and a failed submit sent again carries the discount once
        ((EditText) order.findViewById(R.id.edt)).setText("");
        // The first order/add fails, so the click below leaves the confirm screen open for a
        // second try.
        api.failNext("order/add", "网络错误");
        order.findViewById(R.id.rl_commit_order).performClick();
        // Lets the failed request finish before the retry.
        waitFor(() -> true);
        final OrderPayActivity pay = submit(order);
        // This reads the body of the successful second request.
        JSONObject sent = api.lastRequest("order/add");
        assertEquals(1, sent.getJSONArray("discounts").size());
        assertEquals(1, sent.getJSONArray("goods").getJSONObject(0).getIntValue("quantity"));
        // The pay screen shows the same 931 and the 49 off.
        waitFor(() -> "¥931".equals(text(pay, R.id.txt_need_pay)));
        assertEquals("-¥49", text(pay, R.id.txt_order_recommend));
    }

    @Test
    public void payScreenTakesACouponAndPaysTheDepositFromTheBalance() throws Exception {
        signIn("13800000203");
        // g1001 is bought with a deposit, so the pay screen asks for the 500 deposit rather than
        // the full price.
        final OrderPayActivity pay = submit(openOrder("g1001", true, 0));
        final RadioButton balance = pay.findViewById(R.id.rb_balance);
        waitFor(() -> "¥500".equals(text(pay, R.id.txt_need_pay)) && balance.getText().toString().startsWith("余额:"));
        assertEquals("订金金额", text(pay, R.id.txt_order_price_desc));
        // A balance of 1000 covers the 500 deposit, so the balance option is enabled.
        assertEquals("余额: (1000)", balance.getText().toString());
        assertTrue(balance.isEnabled());

        pay.findViewById(R.id.rl_select_coupon).performClick();
        Intent pick = nextStarted();
        assertEquals(SelectCouponActivity.class.getName(), pick.getComponent().getClassName());
        // The coupon picker is told the pay category, so it can judge which coupons apply to a
        // deposit.
        assertEquals("deposit", pick.getStringExtra(SelectCouponActivity.PAY_CATORY));
        SelectCouponActivity select = Robolectric.buildActivity(SelectCouponActivity.class, pick).setup().get();
        final XListView list = select.findViewById(R.id.coupon_list);
        // Five coupons load asynchronously into the list.
        waitFor(() -> list.getAdapter().getCount() == 5);
        SwipeRefreshLayout pull = select.findViewById(R.id.swip_refresh);
        // A pull to refresh must end with the spinner stopped.
        pullToRefresh(pull);
        waitFor(() -> true);
        assertFalse(pull.isRefreshing());
        // the first (满1000元) does not apply to a 500 deposit; the second, 全场通用 50, does,
        // and looks usable in a row recycled from the first
        TextView type = list.getAdapter().getView(2, shownRow(list, 1), list).findViewById(R.id.txt_coupon_type);
        assertEquals(select.getResources().getColor(R.color.common_blue), type.getCurrentTextColor());
        // Clicking the coupon that does not apply must not stop the next click from checking the
        // one at position 2.
        list.performItemClick(null, 1, 0);
        list.performItemClick(null, 2, 0);
        idleFor(100);
        assertTrue(((UserCoupon) list.getItemAtPosition(2)).isIsChecked());
        select.findViewById(R.id.commit).performClick();
        // Robolectric does not carry results between activities built separately, so the picker's
        // result is delivered to the pay screen by hand.
        shadowOf(pay).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("-¥50", text(pay, R.id.txt_coupon_value));
        // 500 − 50 = 450 to pay.
        assertEquals("¥450", text(pay, R.id.txt_need_pay));

        balance.performClick();
        // a failed balance payment gives the button back
        api.failNext("account/balance_pay", "网络错误");
        TextView commit = pay.findViewById(R.id.commit_pay);
        // This click meets the failure queued above.
        commit.performClick();
        waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(commit.isEnabled());
        assertEquals("确认支付", commit.getText().toString());
        // The retry goes through and leads to the success screen.
        commit.performClick();
        Intent success = waitForStarted();
        assertEquals(OrderSucccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("deposit", success.getStringExtra(OrderSucccessActivity.ORDER_TYPE));
        assertEquals("400-000-0000", success.getStringExtra(OrderSucccessActivity.ORDER_PHONE));
        assertTrue(pay.isFinishing());

        // the deposit is paid with the coupon: 450 came off the balance
        final OrderPayActivity rest = Robolectric.buildActivity(OrderPayActivity.class,
                new Intent().putExtra(OrderPayActivity.ORDER_INFO, success.getStringExtra(OrderSucccessActivity.ORDER_ID))).setup().get();
        waitFor(() -> text(rest, R.id.rb_balance).startsWith("余额:"));
        assertEquals("尾款金额", text(rest, R.id.txt_order_price_desc));
        // 1000 − 450 = 550 is left, which is short of the remainder. The option is therefore
        // disabled and marked as not enough.
        assertEquals("余额:550(余额不足)", text(rest, R.id.rb_balance));
        assertFalse(rest.findViewById(R.id.rb_balance).isEnabled());
    }

    @Test
    public void channelPayGoesThroughThePaymentScreenWhichAnswersUnpaid() throws Exception {
        signIn("13800000204");
        OrderPayActivity pay = loadedPay(openOrder("g1008", false, 0));
        TextView commit = pay.findViewById(R.id.commit_pay);
        // A channel payment instead of the balance.
        pay.findViewById(R.id.rb_alipay).performClick();
        commit.performClick();
        // While the charge is being made, the button is disabled and relabelled so it cannot be
        // pressed twice.
        assertFalse(commit.isEnabled());
        assertEquals("正在支付...", commit.getText().toString());
        // The charge goes out to a screen named under the wxapi package.
        Intent charge = waitForStarted();
        assertEquals("com.norriza.yiqimei.wxapi.WXPayEntryActivity", charge.getComponent().getClassName());
        JSONObject sent = JSON.parseObject(charge.getStringExtra(PaymentActivity.EXTRA_CHARGE));
        assertEquals("alipay", sent.getString("channel"));
        // The amount is in the smallest unit: 980 × 100 = 98000.
        assertEquals(98000, sent.getIntValue("amount"));
        assertEquals(pay.getIntent().getStringExtra(OrderPayActivity.ORDER_INFO), sent.getString("order_no"));

        // the manifest leads that name to the payment SDK's screen, which answers unpaid
        assertEquals(PaymentActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(charge, 0).activityInfo.targetActivity);
        // The payment screen is run for real with the charge's extras, and its result code and
        // intent are passed back to the pay screen.
        PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class,
                new Intent(charge).setClass(RuntimeEnvironment.getApplication(), PaymentActivity.class)).setup().get();
        shadowOf(pay).receiveResult(charge, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // An unpaid answer gives the button back, shows a failure toast and starts no success
        // screen.
        assertTrue(commit.isEnabled());
        assertEquals("确认支付", commit.getText().toString());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(nextStarted() == null);

        // paid, as only this test can answer: the success screen
        commit.performClick();
        Intent again = waitForStarted();
        // The payment screen reports success as the pay_result extra with RESULT_OK.
        shadowOf(pay).receiveResult(again, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        Intent success = nextStarted();
        assertEquals(OrderSucccessActivity.class.getName(), success.getComponent().getClassName());
        // A full-price order is recorded with the category deposit+remain.
        assertEquals("deposit+remain", success.getStringExtra(OrderSucccessActivity.ORDER_TYPE));
    }

    @Test
    public void wechatPayNeedsWechatInstalled() throws Exception {
        signIn("13800000205");
        OrderPayActivity pay = loadedPay(openOrder("g1008", true, 0));
        TextView commit = pay.findViewById(R.id.commit_pay);
        pay.findViewById(R.id.rb_wechat).performClick();
        // With no com.tencent.mm package installed, the WeChat choice shows a notice and never
        // starts a charge.
        commit.performClick();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还没有安装微信哟", shadowOf(notice).getMessage().toString());
        assertTrue(commit.isEnabled());

        notice.dismiss();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Robolectric's package manager is given a WeChat package so that the check passes.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        commit.performClick();
        JSONObject sent = JSON.parseObject(waitForStarted().getStringExtra(PaymentActivity.EXTRA_CHARGE));
        assertEquals("wx", sent.getString("channel"));
        // The deposit of g1008 is 100, sent as 100 × 100 = 10000.
        assertEquals(10000, sent.getIntValue("amount"));
    }

    @Test
    public void successScreenOffersTheReserveCallAndOpensTheOrder() throws Exception {
        signIn("13800000206");
        // A deposit order paid from the balance supplies the success screen's intent.
        Intent paid = payFromBalance(loadedPay(openOrder("g1008", true, 0)));
        OrderSucccessActivity success = Robolectric.buildActivity(OrderSucccessActivity.class, paid).setup().get();
        assertEquals(View.VISIBLE, success.findViewById(R.id.txt_order_success).getVisibility());
        success.findViewById(R.id.txt_reserve).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定拨打该热线", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog button so the dial intent gets started.
        idleFor(0);
        Intent dial = nextStarted();
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        success.findViewById(R.id.txt_look_order_detail).performClick();
        Intent detail = nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(paid.getStringExtra(OrderSucccessActivity.ORDER_ID), detail.getStringExtra(OrderDetailActivity.ORDER_ID));
        // Opening the order detail also closes the success screen.
        assertTrue(success.isFinishing());
    }

    @Test
    public void orderDetailShowsTheOrderAndCancelsIt() throws Exception {
        signIn("13800000207");
        // The order is submitted but not paid.
        String id = loadedPay(openOrder("g1008", false, 0)).getIntent().getStringExtra(OrderPayActivity.ORDER_INFO);
        final OrderDetailActivity detail = openDetail(id);
        assertTrue(visibleTexts(detail).contains("水光针 补水嫩肤"));
        // The order number carries a prefix, and the service code is eight characters.
        assertTrue(text(detail, R.id.txt_order_number).startsWith("YQM"));
        assertEquals(8, text(detail, R.id.txt_service_code).length());
        assertTrue(text(detail, R.id.txt_order_time).length() > 0);
        // An unpaid order offers payment, and the action reopens the pay screen for the same id.
        assertEquals("去支付", text(detail, R.id.txt_order_action));
        detail.findViewById(R.id.txt_order_action).performClick();
        assertEquals(id, nextStarted().getStringExtra(OrderPayActivity.ORDER_INFO));

        detail.findViewById(R.id.txt_order_pay_detail).performClick();
        OrderPayDetailActivity split = Robolectric.buildActivity(OrderPayDetailActivity.class, nextStarted()).setup().get();
        // 100 deposit + 880 remainder = 980 in full.
        assertEquals("¥100", text(split, R.id.txt_order_price));
        assertEquals("¥880", text(split, R.id.txt_order_remain));
        assertEquals("¥980", text(split, R.id.txt_order_release));

        // A one-element array lets the anonymous receiver record the broadcast, since a local
        // variable it captures must stay effectively final.
        final boolean[] changed = new boolean[1];
        LocalBroadcastManager.getInstance(detail).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changed[0] = true;
            }
        }, new IntentFilter("order_status_change"));
        detail.findViewById(R.id.txt_order_cancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Cancelling has to both broadcast the status change and close the detail screen.
        waitFor(() -> changed[0] && detail.isFinishing());

        OrderDetailActivity again = openDetail(id);
        // A cancelled order offers to buy again and hides the cancel button.
        assertEquals("重新购买", text(again, R.id.txt_order_action));
        assertEquals(View.GONE, again.findViewById(R.id.txt_order_cancel).getVisibility());
        again.findViewById(R.id.txt_order_action).performClick();
        Intent buy = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), buy.getComponent().getClassName());
        // Buying again opens the goods detail for the same goods id.
        assertEquals("g1008", buy.getStringExtra("good_id"));
    }

    @Test
    public void remainderIsOfferedAfterTheDepositAndAShortBalanceIsRefused() throws Exception {
        signIn("13800000208");
        // After the 500 deposit is paid, the order waits for its remainder.
        String id = payFromBalance(loadedPay(openOrder("g1001", true, 0))).getStringExtra(OrderSucccessActivity.ORDER_ID);
        OrderDetailActivity detail = openDetail(id);
        // Lets the detail's layout settle before its views are measured on screen.
        idleFor(100);
        // the goods row shows whole on the screen beside its picture
        for (int shown : new int[]{R.id.txt_product_title, R.id.txt_product_hospital, R.id.txt_product_price, R.id.txt_product_num}) {
            // getGlobalVisibleRect returns false for a view that is entirely clipped off screen.
            assertTrue(detail.findViewById(shown).getGlobalVisibleRect(new Rect()));
        }
        List<String> texts = visibleTexts(detail);
        // This is the text shown between the goods title and the order-time label, in screen
        // order. The order is 8800 in total, with the 500 deposit actually paid.
        assertEquals(Arrays.asList("全切双眼皮 精致自然", "主任医师", "上海逸美医疗美容医院", "¥8800", "x1",
                "订单金额", "¥8800", "实付", "¥500", "应付金额", "¥8800"), texts.subList(texts.indexOf("全切双眼皮 精致自然"), texts.indexOf("下单时间：")));
        assertEquals("支付尾款", text(detail, R.id.txt_order_action));
        detail.findViewById(R.id.txt_order_action).performClick();
        final OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, nextStarted()).setup().get();
        waitFor(() -> text(pay, R.id.rb_balance).startsWith("余额:"));
        assertEquals("尾款金额", text(pay, R.id.txt_order_price_desc));
        // 8800 − 500 = 8300 is still due.
        assertEquals("¥8300", text(pay, R.id.txt_need_pay));
        // 1000 − 500 = 500 is left in the balance, which is short of 8300, so the balance option
        // is disabled.
        assertEquals("余额:500(余额不足)", text(pay, R.id.rb_balance));
        assertFalse(pay.findViewById(R.id.rb_balance).isEnabled());
    }

    @Test
    public void paidOrderWithoutAnAddOnFeeShowsItsAmounts() {
        // Amounts are in the smallest unit. The deposit of 10000 plus the remainder of 88000 make
        // the full 98000, which is shown as ¥980.
        OrderDetail order = JSON.parseObject("{pay_status:1223,pay_category:'deposit+remain',total:98000,deposit_fee:{amount:10000},"
                + "remain_fee:{amount:88000},full_fee:{amount:98000},goods:[{price:98000,quantity:1,goods_info:{title:'水光针',doctor_ids:[],hospital_ids:[]}}]}", OrderDetail.class);
        // A bare Activity is enough as the view's context.
        OrderDetailGoodView view = new OrderDetailGoodView(Robolectric.buildActivity(Activity.class).setup().get());
        view.setOrderData(order);
        assertEquals("¥980", text(view, R.id.txt_order_realse_pay));
    }

    @Test
    public void commentRatesTheServedOrderWhichThenShowsCommented() throws Exception {
        signIn("13800000209");
        String id = payFromBalance(loadedPay(openOrder("g1008", false, 0))).getStringExtra(OrderSucccessActivity.ORDER_ID);
        final OrderDetailActivity detail = openDetail(id);
        // A paid order that has not been served offers to reserve, and the action dials the
        // hotline.
        assertEquals("预约", text(detail, R.id.txt_order_action));
        detail.findViewById(R.id.txt_order_action).performClick();
        assertEquals("tel:400-000-0000", nextStarted().getDataString());

        // The order is marked served on the api side and then reopened, so the detail reads the
        // new status.
        api.serveOrder(id);
        final OrderDetailActivity served = openDetail(id);
        // Only a served order offers a comment.
        assertEquals("评价", text(served, R.id.txt_order_action));
        served.findViewById(R.id.txt_order_action).performClick();
        OrderCommentActivity comment = Robolectric.buildActivity(OrderCommentActivity.class, nextStarted()).setup().get();
        ((RatingBar) comment.findViewById(R.id.rating_bar_doctor)).setRating(4);
        ((RatingBar) comment.findViewById(R.id.rating_bar_hospital)).setRating(3);
        ((EditText) comment.findViewById(R.id.ed_order_comment)).setText("医生很耐心");
        comment.findViewById(R.id.btn_order_comment).performClick();
        // The comment screen closes after a successful post.
        waitFor(comment::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // the open detail hears order_status_change and shows the order commented
        waitFor(() -> "再次购买".equals(text(served, R.id.txt_order_action)));
    }

    /** Goods detail's buy bar, the pay category (full price or deposit), then confirm order. */
    private static OrderActivity openOrder(String goodsId, boolean deposit, int discount) throws Exception {
        final GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("good_id", goodsId).putExtra("good_discount", discount)).setup().get();
        // The buy bar is used only after the goods have loaded, which the filled title shows.
        waitFor(() -> text(detail, R.id.txt_title).length() > 0);
        detail.findViewById(R.id.rl_pay_order).performClick();
        SelectPayCateGoryActivity select = Robolectric.buildActivity(SelectPayCateGoryActivity.class, nextStarted()).setup().get();
        // deposit picks between paying a deposit and paying the full price.
        select.findViewById(deposit ? R.id.rb_deposit : R.id.rb_all).performClick();
        select.findViewById(R.id.commit_sure).performClick();
        return Robolectric.buildActivity(OrderActivity.class, nextStarted()).setup().get();
    }

    /** Submits the order; the pay screen it opens. */
    private static OrderPayActivity submit(OrderActivity order) throws Exception {
        order.findViewById(R.id.rl_commit_order).performClick();
        // The pay screen starts only after the order request answers, so the next intent is
        // awaited rather than read at once.
        Intent next = waitForStarted();
        assertEquals(OrderPayActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(OrderPayActivity.class, next).setup().get();
    }

    /** Submits the order and waits for the pay screen's amounts and balance. */
    private static OrderPayActivity loadedPay(OrderActivity order) throws Exception {
        final OrderPayActivity pay = submit(order);
        // The balance label fills last, so it marks the pay screen as loaded.
        waitFor(() -> text(pay, R.id.rb_balance).startsWith("余额:"));
        return pay;
    }

    /** Pays from the balance; the success screen's intent. */
    private static Intent payFromBalance(OrderPayActivity pay) throws Exception {
        // The balance must be chosen before the commit button will pay from it.
        pay.findViewById(R.id.rb_balance).performClick();
        pay.findViewById(R.id.commit_pay).performClick();
        Intent success = waitForStarted();
        assertEquals(OrderSucccessActivity.class.getName(), success.getComponent().getClassName());
        return success;
    }

    /**
     * Opens the order detail for an id and waits for the order number to fill, which marks the
     * detail as loaded.
     */
    private static OrderDetailActivity openDetail(String id) throws Exception {
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra(OrderDetailActivity.ORDER_ID, id)).setup().get();
        waitFor(() -> text(detail, R.id.txt_order_number).length() > 0);
        return detail;
    }
}
