/*
 * Checks the Mine tab of the main screen against login state. Logged out, each account row leads
 * to the login screen while common settings opens directly. After signing in, the same rows open
 * their own screens and the user-info row opens profile editing. A second test stores a login
 * before the activity starts, then waits until the app no longer counts the user as logged in, and
 * checks that the login prompt is shown and the round avatar view is hidden.
 */
package com.norriza.yiqimei.ui.fragment;

import android.view.View;

import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.MainActivity;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.LoginInfo;
import com.norriza.yiqimei.ui.activity.CommonSettingActivity;
import com.norriza.yiqimei.ui.activity.MyEnrollActivity;
import com.norriza.yiqimei.ui.activity.login.LoginActivity;
import com.norriza.yiqimei.ui.activity.user.UpdateUserInfoActivity;
import com.norriza.yiqimei.ui.activity.user.UserCollectActivity;
import com.norriza.yiqimei.ui.activity.user.UserCouponActivity;
import com.norriza.yiqimei.ui.activity.user.UserMessageActivity;
import com.norriza.yiqimei.ui.activity.user.UserOrderActivity;
import com.norriza.yiqimei.view.MainBottomBar;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UserCenterFragmentTest extends AppTest {

    /**
     * The signed-in loop pairs each entry by index with the screens array, so the two must keep
     * the same order.
     */
    private static final int[] ROWS = {R.id.my_order, R.id.my_collect, R.id.my_coupon, R.id.my_message, R.id.my_enroll};

    @Test
    public void rowsAskForSignInUntilLoggedInThenOpenTheirScreens() throws Exception {
        MainActivity main = buildMain().setup().get();
        tab(main, MainBottomBar.BottomBarFragmentType.Mine).performClick();
        idleFor(0);
        // Logged out, the user info block is hidden; once signed in, the login block is hidden
        // instead.
        assertEquals(View.GONE, main.findViewById(R.id.user_info).getVisibility());
        for (int row : ROWS) {
            assertEquals(LoginActivity.class.getName(), open(main, row));
        }
        assertEquals(CommonSettingActivity.class.getName(), open(main, R.id.common_setting));

        signInOnLoginScreen("13800000801");
        assertEquals(View.GONE, main.findViewById(R.id.user_login).getVisibility());
        Class<?>[] screens = {UserOrderActivity.class, UserCollectActivity.class, UserCouponActivity.class,
                UserMessageActivity.class, MyEnrollActivity.class};
        for (int i = 0; i < ROWS.length; i++) {
            assertEquals(screens[i].getName(), open(main, ROWS[i]));
        }
        assertEquals(UpdateUserInfoActivity.class.getName(), open(main, R.id.user_info));
    }

    @Test
    public void aLoginTheServerNoLongerKnowsIsCleared() throws Exception {
        LoginInfo stale = new LoginInfo();
        stale.setToken("0123456789abcdef");
        stale.setId("u1001");
        stale.setRole(1);
        // Stored before buildMain so the login is already in place when the activity starts.
        TApplication.getInstance().setLoginInfo(stale);
        MainActivity main = buildMain().setup().get();
        // The login is dropped only some time after startup, so the test polls instead of
        // asserting at once.
        waitFor(() -> !TApplication.getInstance().isUserLogin());
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.iv_mine_round).getVisibility());
    }

    /**
     * Clicks the row and returns the class name of the activity that click started; if nextStarted
     * yields null, getComponent throws.
     */
    private static String open(MainActivity main, int row) {
        main.findViewById(row).performClick();
        return nextStarted().getComponent().getClassName();
    }
}
