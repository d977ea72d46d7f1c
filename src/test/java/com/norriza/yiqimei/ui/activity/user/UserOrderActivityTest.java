/*
 * Tests the order list with orders placed and paid through the app's own tasks against the test
 * API. Four pages — all, awaiting payment, awaiting service, awaiting comment — follow the radio
 * bar and the pager. Row clicks and buttons start the detail, pay and comment screens. A cancel in
 * the detail screen reloads the pages, an add-on due is paid from its row, and failed loads reload
 * through the loading view. The rows helper polls until a page's loading view is gone and it shows
 * an exact count of rows.
 */
package com.norriza.yiqimei.ui.activity.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.framework.app.component.widget.XListView;
import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.order.Discount;
import com.norriza.yiqimei.entity.order.Order;
import com.norriza.yiqimei.http.task.order.AddOrderTask;
import com.norriza.yiqimei.http.task.pay.BalancePayTask;
import com.norriza.yiqimei.ui.activity.order.OrderCommentActivity;
import com.norriza.yiqimei.ui.activity.order.OrderDetailActivity;
import com.norriza.yiqimei.ui.activity.order.OrderPayActivity;
import com.norriza.yiqimei.ui.activity.order.OrderSucccessActivity;
import com.norriza.yiqimei.view.adapter.adapterview.OrderItemAdapterView;
import com.norriza.yiqimei.view.component.OrderItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UserOrderActivityTest extends AppTest {

    @Test
    public void fourPagesFollowTheBarAndReloadOnStatusChange() throws Exception {
        signIn("13800000301");
        // This order is paid in full from the balance and then served by the test API, so it
        // should sit only under awaiting comment.
        String served = addOrder("g1008", "deposit+remain");
        post(new BalancePayTask(served, 98000, "deposit+remain", null));
        api.serveOrder(served);
        // Placed last, so it is the top row on the all page.
        String unpaid = addOrder("g1012", "deposit");

        UserOrderActivity orders = Robolectric.buildActivity(UserOrderActivity.class).setup().get();
        ViewPager pager = orders.findViewById(R.id.view_pager);
        // Newest first: row 0 is the unpaid g1012 order and row 1 the served g1008 order.
        List<OrderItemAdapterView> all = rows(orders.orderItemTypeAll, 2);
        assertEquals("冷光美白 牙齿亮白", text(all.get(0), R.id.txt_product_title));
        assertEquals("合计:  ¥880", text(all.get(0), R.id.txt_pay_status));
        assertEquals("去支付", text(all.get(0), R.id.btn_pay));
        assertEquals("已完成", text(all.get(1), R.id.txt_order_status));
        // A finished order shows its status and hides the pay button.
        assertEquals(View.GONE, all.get(1).findViewById(R.id.btn_pay).getVisibility());

        XListView list = orders.orderItemTypeAll.findViewById(R.id.order_list);
        // A click on the row opens the detail with that row's order id. The pay button and the
        // second row's status button start the pay and comment screens with their own ids.
        list.performItemClick(all.get(0), list.getPositionForView(all.get(0)), 0);
        assertEquals(unpaid, nextStarted().getStringExtra(OrderDetailActivity.ORDER_ID));
        all.get(0).findViewById(R.id.btn_pay).performClick();
        Intent pay = nextStarted();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid, pay.getStringExtra(OrderPayActivity.ORDER_INFO));
        all.get(1).findViewById(R.id.btn_status).performClick();
        assertEquals(served, nextStarted().getStringExtra(OrderCommentActivity.ORDER_COMMENT));

        orders.findViewById(R.id.rb_wait_pay).performClick();
        // The bar button moves the pager; setting the pager moves the checked button. Both
        // directions are checked on pages 1 to 3.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("冷光美白 牙齿亮白", text(rows(orders.orderItemTypePay, 1).get(0), R.id.txt_product_title));
        pager.setCurrentItem(2);
        assertTrue(((RadioButton) orders.findViewById(R.id.rb_wait_service)).isChecked());
        // Zero rows: the only served order has moved on to awaiting comment.
        rows(orders.orderItemTypeService, 0);
        pager.setCurrentItem(3);
        assertTrue(((RadioButton) orders.findViewById(R.id.rb_wait_comment)).isChecked());
        assertEquals("水光针 补水嫩肤", text(rows(orders.orderItemTypeComment, 1).get(0), R.id.txt_product_title));

        // cancelling in the order's detail sends order_status_change: every page reloads
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra(OrderDetailActivity.ORDER_ID, unpaid)).setup().get();
        // The detail's action text shows once the order has loaded, so the cancel click acts on a
        // loaded order.
        waitFor(() -> ((TextView) detail.findViewById(R.id.txt_order_action)).length() > 0);
        detail.findViewById(R.id.txt_order_cancel).performClick();
        // Confirms the cancel dialog; the list screen is not rebuilt after this.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pager.setCurrentItem(1);
        // The pay page is now empty and the all page shows the cancelled state. This holds only if
        // the existing pages reloaded themselves.
        rows(orders.orderItemTypePay, 0);
        pager.setCurrentItem(0);
        all = rows(orders.orderItemTypeAll, 2);
        assertEquals("已取消", text(all.get(0), R.id.txt_order_status));
        assertEquals("重新购买", text(all.get(0), R.id.btn_status));
        assertEquals(View.GONE, all.get(0).findViewById(R.id.btn_pay).getVisibility());

        // a new unpaid order takes the top row on a refresh: the cancelled order's status and action go
        addOrder("g1012", "deposit");
        // A refresh of the all page picks up the third order.
        pullToRefresh(orders.orderItemTypeAll.findViewById(R.id.swip_refresh));
        waitFor(() -> ((XListView) orders.orderItemTypeAll.findViewById(R.id.order_list)).getCount() == 5);
        // rows counts only views attached as list children, so 2 here means the rows laid out, not
        // all three orders.
        OrderItemAdapterView top = rows(orders.orderItemTypeAll, 2).get(0);
        assertEquals(View.GONE, top.findViewById(R.id.txt_order_status).getVisibility());
        assertEquals(View.GONE, top.findViewById(R.id.btn_status).getVisibility());
        // The new unpaid order at the top shows only the pay button.
        assertEquals("去支付", text(top, R.id.btn_pay));
    }

    @Test
    public void anAddOnDueIsPaidFromItsRow() throws Exception {
        signIn("13800000302");
        String id = addOrder("g1008", "deposit+remain");
        post(new BalancePayTask(id, 98000, "deposit+remain", null));
        // The order is fully paid, then given an add-on of 2 units at 1000 each. 2 × 1000 = 2000
        // shows as ¥20 below, so amounts here are in hundredths.
        api.addOn(id, "术后修复面膜", 2, 1000);

        UserOrderActivity orders = Robolectric.buildActivity(UserOrderActivity.class).setup().get();
        OrderItemAdapterView row = rows(orders.orderItemTypeAll, 1).get(0);
        // A paid order with an add-on due keeps its pay button, labelled for the add-on.
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_pay).getVisibility());
        assertEquals("支付追加", text(row, R.id.btn_pay));
        row.findViewById(R.id.btn_pay).performClick();
        final OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, nextStarted()).setup().get();
        // The balance label starts with 余额: once the pay screen has loaded, which is required
        // before the balance option can be chosen.
        waitFor(() -> ((TextView) pay.findViewById(R.id.rb_balance)).getText().toString().startsWith("余额:"));
        assertEquals("追加金额", ((TextView) pay.findViewById(R.id.txt_order_price_desc)).getText().toString());
        // 2 units × 1000 = 2000, shown as ¥20.
        assertEquals("¥20", ((TextView) pay.findViewById(R.id.txt_need_pay)).getText().toString());
        pay.findViewById(R.id.rb_balance).performClick();
        pay.findViewById(R.id.commit_pay).performClick();
        // Waits for the start of the success screen, since the payment answers asynchronously.
        Intent success = waitForStarted();
        assertEquals(OrderSucccessActivity.class.getName(), success.getComponent().getClassName());

        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra(OrderDetailActivity.ORDER_ID, id)).setup().get();
        // The add-on block appears in the detail once the add-on is paid, with its title, count
        // and price.
        waitFor(() -> detail.findViewById(R.id.ll_addon).getVisibility() == View.VISIBLE);
        assertEquals("术后修复面膜", ((TextView) detail.findViewById(R.id.txt_addon_title)).getText().toString());
        assertEquals("x2", ((TextView) detail.findViewById(R.id.txt_order_nums)).getText().toString());
        assertEquals("¥20", ((TextView) detail.findViewById(R.id.txt_addon_price)).getText().toString());
    }

    /** A failed first load's reload asks for page 1 again; a failed next page's reload adds that page. */
    @Test
    public void failedLoadsReloadTheirPages() throws Exception {
        // Eleven orders span two list pages in the checks below: 10 rows on page 1 and 1 row on
        // page 2.
        signIn("13800000303");
        for (int i = 0; i < 11; i++) {
            addOrder("g1008", "deposit");
        }
        api.failNext("order/list/mine", "服务器维护中");
        UserOrderActivity orders = Robolectric.buildActivity(UserOrderActivity.class).setup().get();
        XListView list = orders.orderItemTypeAll.findViewById(R.id.order_list);
        reloadAfterFailure(orders);
        // The reload after the first failure loads page 1, giving 10 of the 11 rows.
        waitFor(() -> rows(list) == 10);
        assertEquals(1, api.lastRequest("order/list/mine").getIntValue("page"));

        api.failNext("order/list/mine", "服务器维护中");
        idleFor(100);
        // Scrolling to the end asks for the next page, and that request fails.
        scrollToEnd(list);
        reloadAfterFailure(orders);
        waitFor(() -> !visibleTexts(orders).contains("网络开小差了..."));
        // The eleventh row arrives with page 2, so the total is 10 + 1 = 11.
        assertEquals(11, rows(list));
        // the list asked for nothing by itself behind the failure: the reload asked for page 2
        assertEquals(2, api.lastRequest("order/list/mine").getIntValue("page"));
    }

    /**
     * Waits for the all-orders page's failure, and a second more, and taps its reload, which asks a
     * second later.
     */
    private static void reloadAfterFailure(UserOrderActivity orders) throws Exception {
        idleFor(1000);
        waitFor(() -> visibleTexts(orders).contains("网络开小差了..."));
        idleFor(1000);
        orders.orderItemTypeAll.findViewById(R.id.data_loadingview).performClick();
        idleFor(1000);
    }

    /** Places an order of one goods through the app's task; its id. */
    private static String addOrder(String goodsId, String payCategory) throws Exception {
        // Category 1 and quantity 1 for the given goods id. The payment kind passed through
        // decides whether a deposit or a deposit with remainder is due.
        Order.GoodInfo goods = new Order.GoodInfo();
        goods.setCategory(1);
        goods.setGoods_id(goodsId);
        goods.setQuantity(1);
        // Posts the order with no discounts; post returns the new order's id, which the tests use
        // to match rows and intents.
        return post(new AddOrderTask(Collections.singletonList(goods), new ArrayList<Discount>(), payCategory));
    }

    /** Waits until the page has loaded and shows this many order rows; the rows, top first. */
    private static List<OrderItemAdapterView> rows(OrderItemView page, int count) throws Exception {
        XListView list = page.findViewById(R.id.order_list);
        View loading = page.findViewById(R.id.data_loadingview);
        List<OrderItemAdapterView> rows = new ArrayList<>();
        // Each check idles 100 ms and rebuilds the list from scratch, so the returned rows are
        // those of the final check only.
        waitFor(() -> {
            idleFor(100);
            rows.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                // Only OrderItemAdapterView children count, so other child views in the list are
                // skipped.
                if (list.getChildAt(i) instanceof OrderItemAdapterView) {
                    rows.add((OrderItemAdapterView) list.getChildAt(i));
                }
            }
            // Needs an exact match, so too many rows keeps waiting just as too few does. A count
            // of 0 therefore waits for an empty loaded page.
            return loading.getVisibility() == View.GONE && rows.size() == count;
        });
        return rows;
    }
}
