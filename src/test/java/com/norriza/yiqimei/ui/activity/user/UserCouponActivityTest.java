/*
 * Opens the coupon list while signed out, so the first load ends on the failure text. After
 * signing in, a tap on the loading view reloads the list, and the coupons' rules, kinds and
 * amounts appear. A pull to refresh must then end with the refresh indicator off.
 */
package com.norriza.yiqimei.ui.activity.user;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertFalse;

public class UserCouponActivityTest extends AppTest {

    @Test
    public void couponsShowAfterAFailedLoadIsReloaded() throws Exception {
        final UserCouponActivity coupons = Robolectric.buildActivity(UserCouponActivity.class).setup().get();
        final View loading = coupons.findViewById(R.id.data_loadingview);
        waitFor(() -> visibleTexts(coupons).contains("网络开小差了..."));

        signIn("13800000401");
        loading.performClick();
        waitFor(() -> loading.getVisibility() == View.GONE);
        // Each check idles 50 ms first, so rows still being laid out are picked up on a later
        // pass.
        waitFor(() -> {
            idleFor(50);
            return visibleTexts(coupons).containsAll(Arrays.asList("订单满1000元可用", "全场通用", "订单满10000元可用",
                    "满减券", "通用券", "100", "50", "500"));
        });
        SwipeRefreshLayout pull = coupons.findViewById(R.id.swip_refresh);
        pullToRefresh(pull);
        waitFor(() -> true);
        assertFalse(pull.isRefreshing());
    }
}
