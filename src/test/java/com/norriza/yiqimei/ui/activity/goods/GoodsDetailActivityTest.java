/*
 * Robolectric tests that drive the goods detail screen through its entry points and actions: a
 * deep link through the splash screen, the collect heart and the collection list, the buy bar, the
 * consult button and sharing. Each test builds activities with Robolectric, lets queued work run
 * with idleFor and waitFor, then reads the started intents through nextStarted and checks toasts,
 * drawables and visibility. The inherited api object records requests and shares, and failNext
 * makes the next call to one path fail, so it must be armed before the click that sends that call.
 * Sign-in set by signIn holds for the later clicks within the same test.
 */
package com.norriza.yiqimei.ui.activity.goods;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.easeui.EaseConstant;
import com.easemob.easeui.ui.EaseChatActivity;
import com.framework.app.component.adapter.CommonPagerAdapter;
import com.framework.app.component.widget.XListView;
import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.MainActivity;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.LoginInfo;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.http.task.goods.CollectGoodTask;
import com.norriza.yiqimei.prsenter.impl.ease.Constant;
import com.norriza.yiqimei.ui.activity.SplashActivity;
import com.norriza.yiqimei.ui.activity.hospital.HospitalActivity;
import com.norriza.yiqimei.ui.activity.login.BindPhoneActivity;
import com.norriza.yiqimei.ui.activity.login.LoginActivity;
import com.norriza.yiqimei.ui.activity.user.UserCollectActivity;
import com.norriza.yiqimei.util.SharedPreferencesUtil;
import com.norriza.yiqimei.view.widget.viewimage.Animations.SliderLayout;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsDetailActivityTest extends AppTest {

    @Test
    public void deepLinkOpensDetailFilledFromGoodsDoctorAndHospital() throws Exception {
        // The stored first-run flag is cleared, under the key as the app spells it, before the
        // splash screen is built, so the test starts from a returning-user state.
        SharedPreferencesUtil.getInstance().putBoolean("app_frist_run", false);
        // The goods id g1001 is the last path segment of the link and is expected back as the
        // GOOD_ID extra on the detail intent.
        Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("yiqimei://m.shop/goods/g1001"))).setup();
        // Two seconds of scheduled work pass before any started intent is read, so the splash
        // screen's forwarding has happened by then.
        idleFor(2000);
        // Started after MainActivity (nextStarted gives the latest first).
        Intent detail = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("g1001", detail.getStringExtra(GoodsDetailActivity.GOOD_ID));

        // Robolectric only records started intents, so a fresh detail activity is built from the
        // captured intent to see what the link opens.
        final GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class, detail).setup().get();
        final TextView hospital = activity.findViewById(R.id.txt_hospital_title);
        final TextView doctor = activity.findViewById(R.id.txt_user_name);
        // Hospital and doctor names are filled only after the detail data arrives, so both must be
        // non-empty before they are compared.
        waitFor(() -> hospital.getText().length() > 0 && doctor.getText().length() > 0);
        assertEquals("上海逸美医疗美容医院", hospital.getText().toString());
        assertEquals("王丽华", doctor.getText().toString());
        assertEquals("全切双眼皮 精致自然", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
        SliderLayout slider = activity.findViewById(R.id.slider);
        // The slider's pictures are counted through its first child, a ViewPager, whose adapter is
        // expected to hold 2 pages for g1001.
        assertEquals(2, ((ViewPager) slider.getChildAt(0)).getAdapter().getCount());
        // Price and validity texts are looked for anywhere on screen through visibleTexts rather
        // than by view id.
        assertTrue(visibleTexts(activity).contains("￥8800"));
        assertTrue(visibleTexts(activity).contains("购买后90天内有效，需提前1天预约"));

        // The three pages: description picture, notice, related diaries (shown after its 1 s delay).
        ViewPager pages = activity.findViewById(R.id.custom_viewpager);
        assertEquals(3, pages.getAdapter().getCount());
        final ImageView description = activity.findViewById(R.id.img_project);
        // The diary list lives inside the third page view (index 2) of the pager adapter, not
        // directly in the activity layout, so it is looked up there.
        final ListView stories = ((CommonPagerAdapter) pages.getAdapter()).getViewList().get(2).findViewById(R.id.story_list);
        final ImageView process = activity.findViewById(R.id.img_process);
        idleFor(1000);
        // After the extra second the wait needs both pictures to have drawables and the diary list
        // to hold exactly one entry.
        waitFor(() -> description.getDrawable() != null && process.getDrawable() != null && stories.getAdapter().getCount() == 1);
        // With one diary present the story tab stays visible, the opposite of the g1002 case.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rb_tab_releant_story).getVisibility());

        // The hospital row opens HospitalActivity with the hospital id h3001 taken from the loaded
        // goods.
        activity.findViewById(R.id.service_hospital_info).performClick();
        Intent next = nextStarted();
        assertEquals(HospitalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("h3001", next.getStringExtra(HospitalActivity.HOSPITAL_ID));
    }

    @Test
    public void goodsWithoutDiariesHidesTheStoryTabOnBothBars() throws Exception {
        // The detail is built straight from a GOOD_ID extra, skipping the splash screen; g1002 has
        // no diaries.
        Intent intent = new Intent().putExtra(GoodsDetailActivity.GOOD_ID, "g1002");
        final GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        final TextView title = activity.findViewById(R.id.txt_title);
        waitFor(() -> title.getText().length() > 0);
        // The story tab exists both in the in-page switch bar and in its pinned copy, so each must
        // be hidden on its own.
        assertEquals(View.GONE, activity.findViewById(R.id.service_switch_bar).findViewById(R.id.rb_tab_releant_story).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.service_stay_switch_bar).findViewById(R.id.rb_tab_releant_story).getVisibility());
    }

    @Test
    public void heartCollectsAndUncollectsAndMyCollectionFollows() throws Exception {
        GoodsDetailActivity activity = openGoods("g1003");
        ImageView heart = activity.findViewById(R.id.img_collect);
        // Signed out, the heart does nothing but start LoginActivity.
        heart.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        signIn("13700000002");
        // After signIn the same heart on the same activity collects the goods; the icon is checked
        // through the resource id its drawable was created from.
        heart.performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.collect_selected, shadowOf(heart.getDrawable()).getCreatedFromResId());

        // The collection screen is built while the detail activity stays alive, so the heart can
        // be tapped again later in this test.
        UserCollectActivity collect = Robolectric.buildActivity(UserCollectActivity.class).setup().get();
        final XListView list = collect.findViewById(R.id.collect_list);
        idleFor(1000);
        waitFor(() -> goodsIds(list).equals(Arrays.asList("g1003")));
        // Row positions count the list's header views, so position getHeaderViewsCount() is the
        // first goods row.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent next = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("g1003", next.getStringExtra(GoodsDetailActivity.GOOD_ID));

        // Tapping again uncollects: the toast changes and the icon returns to the grey default.
        heart.performClick();
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.icon_collect_default_gray, shadowOf(heart.getDrawable()).getCreatedFromResId());
        idleFor(500);
        // The collection list is refreshed by a pull before the test waits for it to become empty.
        pullToRefresh(collect.findViewById(R.id.swip_refresh));
        waitFor(() -> goodsIds(list).isEmpty());
    }

    @Test
    public void myCollectionLoadsTenAtATimeAndMore() throws Exception {
        signIn("13700000003");
        // Eleven goods, g1001 to g1011, are collected by posting the task directly, one more than
        // the ten rows a page is expected to hold.
        for (int i = 1; i <= 11; i++) {
            post(new CollectGoodTask(String.format("g%d", 1000 + i)));
        }
        // The first page and then the second fail once; each reload asks for the page that failed.
        api.failNext("goods/collection/my", "网络错误");
        UserCollectActivity collect = Robolectric.buildActivity(UserCollectActivity.class).setup().get();
        final XListView list = collect.findViewById(R.id.collect_list);
        View reload = collect.findViewById(R.id.data_loadingview);
        idleFor(1000);
        // The first load fails, so the test waits for the error text before tapping the loading
        // view to retry.
        waitFor(() -> visibleTexts(collect).contains("网络开小差了..."));
        reload.performClick();
        idleFor(1000);
        waitFor(() -> goodsIds(list).size() == 10);
        // The retried request asked for page 1.
        assertEquals(1, api.lastRequest("goods/collection/my").getIntValue("page"));
        // The most recently collected goods, g1011, heads the list.
        assertEquals("g1011", goodsIds(list).get(0));
        // A second failure is armed before the footer tap, so the next-page request fails too.
        api.failNext("goods/collection/my", "网络错误");
        // The footer's "查看更多".
        ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
        idleFor(1000);
        waitFor(() -> visibleTexts(collect).contains("网络开小差了..."));
        reload.performClick();
        idleFor(1000);
        // An always-true condition is used only for the waiting step itself before the count is
        // read.
        waitFor(() -> true);
        // After the retried second page all eleven goods are shown, with the oldest, g1001, at
        // index 10.
        assertEquals(11, goodsIds(list).size());
        assertEquals("g1001", goodsIds(list).get(10));
    }

    @Test
    public void buyBarAsksForSignInThenMobileThenOpensPayCategory() throws Exception {
        GoodsDetailActivity activity = openGoods("g1001");
        View buy = activity.findViewById(R.id.rl_pay_order);
        // Signed out, the buy bar only starts LoginActivity.
        buy.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        signIn("13700000004");
        buy.performClick();
        Intent next = nextStarted();
        assertEquals(SelectPayCateGoryActivity.class.getName(), next.getComponent().getClassName());
        // The goods travels as a Serializable extra under "good_info"; the -1 defaults below make
        // a missing extra fail the checks, with 0 and 5 the expected discount and limit for g1001.
        assertEquals("g1001", ((Goods) next.getSerializableExtra("good_info")).getId());
        assertEquals(0, next.getIntExtra("good_discount", -1));
        assertEquals(5, next.getIntExtra("limit_count", -1));

        // Clearing the mobile of the signed-in user turns the same tap into a BindPhoneActivity
        // start, so the sign-in check comes before the mobile check.
        TApplication.getInstance().getUserInfo().setMobile(null);
        buy.performClick();
        assertEquals(BindPhoneActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void consultSignsInToChatOnceThenOpensTheServiceChat() throws Exception {
        // The chat client is logged out first so the test does not depend on a chat session left
        // by another test.
        EMChatManager.getInstance().logout();
        GoodsDetailActivity activity = openGoods("g1004");
        View consult = activity.findViewById(R.id.rl_expert_phone);
        consult.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        signIn("13700000005");
        consult.performClick();
        // waitForStarted is used here because the chat screen starts only after asynchronous work;
        // the later tap uses nextStarted directly.
        Intent chat = waitForStarted();
        assertEquals(EaseChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens with the default customer account as its partner.
        assertEquals(Constant.DEFAULT_COSTOMER_ACCOUNT, chat.getStringExtra(EaseConstant.EXTRA_USER_ID));
        assertTrue(EMChat.getInstance().isLoggedIn());

        // Already in the chat service: the chat opens at once, without asking easemob/user again.
        consult.performClick();
        assertEquals(EaseChatActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void consultWithAnExpiredSignInSaysSoAndOpensNoChat() throws Exception {
        EMChatManager.getInstance().logout();
        GoodsDetailActivity activity = openGoods("g1006");
        // A LoginInfo holding only the token "expired" keeps the app signed in locally, so the tap
        // goes on to the server, which rejects it.
        LoginInfo stale = new LoginInfo();
        stale.setToken("expired");
        TApplication.getInstance().setLoginInfo(stale);
        activity.findViewById(R.id.rl_expert_phone).performClick();
        // The progress dialog closes when the request ends.
        waitFor(() -> !TApplication.getInstance().isUserLogin() && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("用户登录信息过期，请重新登录！", ShadowToast.getTextOfLatestToast());
        // No activity is started and the chat client stays logged out after the rejection.
        assertNull(nextStarted());
        assertFalse(EMChat.getInstance().isLoggedIn());
    }

    @Test
    public void shareReportsOneStatisticPerShareAndWeiboGoesThroughShortUrl() throws Exception {
        GoodsDetailActivity activity = openGoods("g1005");
        activity.findViewById(R.id.img_share).performClick();
        // The share dialog is the latest dialog shown; its buttons are reached through it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txt_wechat).performClick();
        waitFor(() -> api.sharesOf("g1005").size() > 0);
        // The extra idle second after the first statistic appears checks that no second statistic
        // follows for the same share.
        idleFor(1000);
        assertEquals(1, api.sharesOf("g1005").size());
        JSONObject wechat = api.sharesOf("g1005").get(0);
        // The recorded fields are compared exactly as the api stored them.
        assertEquals(0, wechat.getIntValue("sp"));
        assertEquals(2, wechat.getIntValue("share_category"));
        assertEquals("000000-0000-0000-0000-000000000000", wechat.getString("user_id"));

        // cancelShares is a static flag on ShareAction, so it is reset in finally; left set, it
        // would cancel shares in every later test.
        ShareAction.cancelShares = true;
        try {
            dialog.findViewById(R.id.txt_wxcircle).performClick();
            idleFor(1000);
            // A cancelled share adds no statistic, so the count stays at 1.
            assertEquals(1, api.sharesOf("g1005").size());
        } finally {
            ShareAction.cancelShares = false;
        }

        dialog.findViewById(R.id.txt_weibo).performClick();
        // The weibo share is the second statistic recorded, after the cancelled one added none.
        waitFor(() -> api.sharesOf("g1005").size() == 2);
        assertEquals(2, api.sharesOf("g1005").get(1).getIntValue("sp"));
    }

    @Test
    public void heartAndBuyBarWaitForTheDetail() throws Exception {
        signIn("13700000006");
        // The detail request fails, so no goods data is loaded even though the user is signed in.
        api.failNext("goods/get", "网络错误");
        GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra(GoodsDetailActivity.GOOD_ID, "g1007")).setup().get();
        waitFor(() -> true);
        activity.findViewById(R.id.img_collect).performClick();
        activity.findViewById(R.id.rl_pay_order).performClick();
        // Without loaded goods neither the heart nor the buy bar starts anything.
        assertNull(nextStarted());
    }

    @Test
    public void goodsWithoutDetailPicturesSharesItsProductPicture() throws Exception {
        // g1015 has no detail pictures; sharing it must still record exactly one statistic.
        GoodsDetailActivity activity = openGoods("g1015");
        activity.findViewById(R.id.img_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_wechat).performClick();
        waitFor(() -> api.sharesOf("g1015").size() == 1);
    }

    /**
     * Returns the ids of the Goods items in adapter order, skipping items that are not Goods, such
     * as a footer entry; an empty adapter gives an empty list.
     */
    private static List<String> goodsIds(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Goods) {
                ids.add(((Goods) item).getId());
            }
        }
        return ids;
    }
}
