/*
 * Tests the friends circle screen, reached from the main screen's center tab, and the flows around
 * it. It covers sign-in gating, the header's title and reward figures, and accepting or refusing a
 * recommender. It also covers unlocking the circle with an activation code, the friends grid's
 * buckets, and the invite form's local and server checks. Inherited helpers sign a user in and
 * open the circle before each screen is examined. Results are read from the screen through visible
 * and text, or from the intent it started. One test then signs in as the invited number to see the
 * invitation from that side.
 */
package com.norriza.yiqimei.ui.activity.confidant;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;

import com.norriza.yiqimei.MainActivity;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.user.HoneyInfo;
import com.norriza.yiqimei.ui.activity.WebActivity;
import com.norriza.yiqimei.ui.activity.login.LoginActivity;
import com.norriza.yiqimei.ui.activity.user.UserWalletActivity;
import com.norriza.yiqimei.view.MainBottomBar.BottomBarFragmentType;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CircleActivityTest extends CircleTestBase {

    @Test
    public void centerTabOpensCircleWhoseHeaderShowsTitleAndRewards() throws Exception {
        MainActivity main = buildMain().setup().get();
        RadioButton first = tab(main, BottomBarFragmentType.YIQIMEI);
        RadioButton center = tab(main, BottomBarFragmentType.CENTER);
        // Drains every intent the main screen started during its own setup, so the next read
        // belongs to the center tab.
        while (nextStarted() != null) {
            // what the main screen opened on its own start
        }
        // Without a login, the center tab opens the login screen and doesn't stay checked; the
        // first tab keeps its check.
        center.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(first.isChecked());
        assertFalse(center.isChecked());

        String mobile = signInWithCircle();
        // Once signed in, the tab starts CircleActivity as a separate activity, so the first tab
        // still stays checked.
        center.performClick();
        Intent intent = nextStarted();
        assertEquals(CircleActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(first.isChecked());

        CircleActivity circle = Robolectric.buildActivity(CircleActivity.class, intent).setup().get();
        // The user name is the prefix followed by the mobile number's digits from index 7 on.
        assertEquals("美丽" + mobile.substring(7), text(circle, R.id.txt_user_name));
        // Rank and income fill in after a request, so both are polled until they are non-empty.
        waitFor(() -> text(circle, R.id.txt_circle_rank).length() > 0 && text(circle, R.id.txt_circle_income).length() > 0);
        assertEquals("当前头衔: V1", text(circle, R.id.txt_circle_rank));
        assertEquals("共获得1200元红包奖励", text(circle, R.id.txt_circle_income));

        circle.findViewById(R.id.rl_user_income).performClick();
        assertEquals(UserWalletActivity.class.getName(), nextStarted().getComponent().getClassName());
        circle.findViewById(R.id.rl_user_rank).performClick();
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("等级说明", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").endsWith("?weight=1"));
    }

    @Test
    public void recommenderPanelSettlesTheApplicationAndOpensTheRecommender() throws Exception {
        signIn();
        CircleActivity circle = openCircle();
        // The pending recommender application panel appears once the circle loads. Accepting swaps
        // it for the has-recommender panel with a count of 1.
        waitFor(() -> visible(circle, R.id.rl_apply_recommend));
        assertEquals("小美", text(circle, R.id.txt_name_phone));
        circle.findViewById(R.id.txt_accept).performClick();
        waitFor(() -> visible(circle, R.id.rl_has_recommend));
        assertFalse(visible(circle, R.id.rl_apply_recommend));
        assertEquals("小美", text(circle, R.id.txt_recommed_name));
        waitFor(() -> "1".equals(text(circle, R.id.txt_count)));

        circle.findViewById(R.id.rl_has_recommend).performClick();
        Intent intent = nextStarted();
        assertEquals(RecommendUserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("u1001", intent.getStringExtra(RecommendUserActivity.RECOMMEND_ID));
        assertEquals("小美", intent.getStringExtra(RecommendUserActivity.USER_NAME));
        // Opening the recommender hides the count badge.
        assertFalse(visible(circle, R.id.txt_count));

        // Signing in again gives a second user who also shows a pending application; this time it
        // is refused.
        signIn();
        CircleActivity other = openCircle();
        waitFor(() -> visible(other, R.id.rl_apply_recommend));
        other.findViewById(R.id.txt_refused).performClick();
        waitFor(() -> visible(other, R.id.rl_no_recommend));
        assertEquals("已拒绝推荐人申请", ShadowToast.getTextOfLatestToast());
        assertFalse(visible(other, R.id.rl_apply_recommend));
    }

    @Test
    public void activationCodeOpensTheCircle() throws Exception {
        signIn();
        String token = TApplication.getInstance().getLoginInfo().getToken();
        CircleActivity circle = openCircle();
        // Before activation, the no-circle panel shows, and the grid and user info stay hidden.
        assertTrue(visible(circle, R.id.rl_no_honey));
        assertFalse(visible(circle, R.id.gv_honey_selects));
        assertFalse(visible(circle, R.id.ll_user_info));

        circle.findViewById(R.id.txt_validate).performClick();
        // An empty code is refused at once with a toast, with no wait for a request.
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) circle.findViewById(R.id.ed_valicode)).setText("123456");
        circle.findViewById(R.id.txt_validate).performClick();
        // An invalid code leaves the role at 1 and the no-circle panel in place.
        waitFor(() -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, TApplication.getInstance().getLoginInfo().getRole());
        assertTrue(visible(circle, R.id.rl_no_honey));

        ((EditText) circle.findViewById(R.id.ed_valicode)).setText(" 666666 ");
        circle.findViewById(R.id.txt_validate).performClick();
        waitFor(() -> "恭喜您开通密友圈".equals(ShadowToast.getTextOfLatestToast()));
        // Activation raises the role to 3 and replaces the token; after that, the grid and header
        // load.
        assertEquals(3, TApplication.getInstance().getLoginInfo().getRole());
        assertNotEquals(token, TApplication.getInstance().getLoginInfo().getToken());
        waitFor(() -> visible(circle, R.id.gv_honey_selects) && text(circle, R.id.txt_circle_rank).length() > 0);
        assertTrue(visible(circle, R.id.ll_user_info));
        assertFalse(visible(circle, R.id.rl_no_honey));
        assertEquals("当前头衔: V1", text(circle, R.id.txt_circle_rank));
    }

    @Test
    public void friendsGridOpensItsBucketsAndTheInviteForm() throws Exception {
        String mobile = signInWithCircle();
        String nickname = TApplication.getInstance().getUserInfo().getNickname();
        CircleActivity circle = openCircle();
        GridView grid = circle.findViewById(R.id.gv_honey_selects);
        // Once loaded, the grid has four cells, and their texts carry each bucket's count plus the
        // add-friend cell.
        waitFor(() -> grid.getChildCount() == 4);
        List<String> cells = visibleTexts(circle);
        assertTrue(cells.toString(), cells.containsAll(Arrays.asList("已手术(0)", "已下单(1)", "2", "静默密友(0)", "添加密友")));

        // An empty bucket toasts and opens nothing. A non-empty one opens HoneySelectListActivity
        // with the cell's index as HONEY_TYPE and its friends as HONEY_LIST.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("您还没有已手术的密友", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent list = nextStarted();
        assertEquals(HoneySelectListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra(HoneySelectListActivity.HONEY_TYPE, -1));
        List<HoneyInfo> honeys = (List<HoneyInfo>) list.getSerializableExtra(HoneySelectListActivity.HONEY_LIST);
        assertEquals("Lily", honeys.get(0).getNick_name());
        assertEquals(1, honeys.size());

        grid.performItemClick(grid.getChildAt(3), 3, 3);
        Intent invite = nextStarted();
        assertEquals(InviteHoneyActivity.class.getName(), invite.getComponent().getClassName());
        InviteHoneyActivity form = Robolectric.buildActivity(InviteHoneyActivity.class, invite).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("小红");
        form.findViewById(R.id.send_apply).performClick();
        // Both form checks answer at once by toast: first the empty account, then the signed-in
        // user's own number.
        assertEquals("This field is required", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_account)).setText(mobile);
        form.findViewById(R.id.send_apply).performClick();
        assertEquals("不能添加自己为密友", ShadowToast.getTextOfLatestToast());
        // 135 followed by eight zero-padded random digits gives an 11-digit number; for example,
        // nextInt returning 42 gives 13500000042.
        String friend = String.format("135%08d", new Random().nextInt(100000000));
        ((EditText) form.findViewById(R.id.et_account)).setText(friend);
        form.findViewById(R.id.send_apply).performClick();
        waitFor(form::isFinishing);
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());

        // Signing in as the invited number shows the inviter's nickname in that user's pending
        // application.
        signIn(friend);
        CircleActivity invited = openCircle();
        waitFor(() -> visible(invited, R.id.rl_apply_recommend));
        assertEquals(nickname, text(invited, R.id.txt_name_phone));
    }

    @Test
    public void inviteRefusedByTheServerKeepsTheForm() throws Exception {
        String mobile = signInWithCircle();
        CircleActivity circle = openCircle();
        GridView grid = circle.findViewById(R.id.gv_honey_selects);
        waitFor(() -> grid.getChildCount() == 4);
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        InviteHoneyActivity form = Robolectric.buildActivity(InviteHoneyActivity.class, nextStarted()).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("我");
        ((EditText) form.findViewById(R.id.et_account)).setText(mobile.substring(0, 3) + " " + mobile.substring(3, 7) + " " + mobile.substring(7));
        form.findViewById(R.id.send_apply).performClick();
        waitFor(() -> "不能邀请自己".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }
}
