package com.norriza.yiqimei.ui.activity.confidant;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.framework.app.component.adapter.CommonPagerAdapter;
import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.MainActivity;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.http.task.message.SendMessageTask;
import com.norriza.yiqimei.http.task.user.HoneyCodeActiveTask;
import com.norriza.yiqimei.view.MainBottomBar.BottomBarFragmentType;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;

/**
 * Sign-in for the circle and wallet tests, through the app's own login tasks: a new user of the
 * API replacement each time (its starter wallet, friends and feed), logged in as LoginActivity
 * stores it, with the UserInfo cached.
 */
public abstract class CircleTestBase extends AppTest {

    private static final Random RANDOM = new Random();

    /** A new user without the circle role. */
    protected static String signIn() throws Exception {
        String mobile = String.format("136%08d", RANDOM.nextInt(100000000));
        signIn(mobile);
        return mobile;
    }


    /** A new user who opened the circle with the seed's activation code (signed in again after it). */
    protected static String signInWithCircle() throws Exception {
        String mobile = signIn();
        post(new HoneyCodeActiveTask("666666"));
        signIn(mobile);
        return mobile;
    }

    /** The publisher (a seed user's mobile) sends this user 11 feed messages, text1 to text11; this user signs in again. */
    protected static void feedFrom(String mobile, String publisher, String text) throws Exception {
        String me = TApplication.getInstance().getLoginInfo().getId();
        signIn(publisher);
        for (int i = 1; i <= 11; i++) {
            post(new SendMessageTask(7, me, "{\"msg\":\"" + text + i + "\"}"));
        }
        signIn(mobile);
    }

    /**
     * Her page (feed, products), whose first loads both fail: each reload asks for page 1. The
     * feed's next page fails too: its reload adds it, bringing the feed to her messages' total, none twice.
     */
    protected static void failedFirstLoadsReloadPageOne(Class<? extends Activity> type, String extra, String id, int total) throws Exception {
        api.failNext("message/feed/list", "服务器维护中");
        api.failNext("goods/list", "服务器维护中");
        Activity her = Robolectric.buildActivity(type, new Intent().putExtra(extra, id)).setup().get();
        List<View> pages = ((CommonPagerAdapter) ((ViewPager) her.findViewById(R.id.custom_viewpager)).getAdapter()).getViewList();
        waitFor(() -> visibleTexts(her).contains("网络开小差了..."));
        for (View page : pages) {
            page.findViewById(R.id.data_loadingview).performClick();
        }
        ListView feed = pages.get(0).findViewById(R.id.honey_list);
        CommonBaseAdapter<?> messages = rowAdapter(feed);
        waitFor(() -> messages.getCount() == 10 && rowAdapter(pages.get(1).findViewById(R.id.honey_list)).getCount() == 10);
        assertEquals(1, api.lastRequest("goods/list").getIntValue("page"));
        api.failNext("message/feed/list", "服务器维护中");
        idleFor(100);
        feed.setSelection(feed.getCount() - 2);
        idleFor(1100);
        waitFor(() -> visibleTexts(her).contains("网络开小差了..."));
        // A second on, the list still waits for the reload.
        idleFor(1000);
        pages.get(0).findViewById(R.id.data_loadingview).performClick();
        waitFor(() -> !visibleTexts(her).contains("网络开小差了..."));
        assertEquals(total, messages.getCount());
    }

    /** The circle as the CENTER tab opens it. */
    protected static CircleActivity openCircle() {
        MainActivity main = buildMain().setup().get();
        tab(main, BottomBarFragmentType.CENTER).performClick();
        Intent intent;
        do {
            intent = nextStarted();
        } while (!CircleActivity.class.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(CircleActivity.class, intent).setup().get();
    }

    /** The rows' adapter of an XListView (under its header and footer). */
    protected static CommonBaseAdapter<?> rowAdapter(ListView list) {
        return (CommonBaseAdapter<?>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }
}
