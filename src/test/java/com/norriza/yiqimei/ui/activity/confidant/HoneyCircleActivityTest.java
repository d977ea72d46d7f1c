/*
 * Checks a circle member's path from the circle's select grid, through one cell's order list, to a
 * friend's page, then that page's feed and product tabs and their paging. A second test replays
 * the shared failed-first-load scenario on the same page. The feed is seeded by feedFrom with
 * eleven messages, and the product list adds more rows once paged. Lists fill asynchronously, so
 * every count is checked through waitFor rather than read once.
 */
package com.norriza.yiqimei.ui.activity.confidant;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.framework.app.component.adapter.CommonPagerAdapter;
import com.framework.app.component.widget.HackyViewPager;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.message.RecommendHoneyMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HoneyCircleActivityTest extends CircleTestBase {

    @Test
    public void friendPageShowsHerFeedAndProducts() throws Exception {
        // The user opens the circle first. The seed user 13900000002 then posts 动态1 to 动态11 to
        // her, and she signs in again.
        feedFrom(signInWithCircle(), "13900000002", "动态");

        CircleActivity circle = openCircle();
        GridView cells = circle.findViewById(R.id.gv_honey_selects);
        // The grid fills after its load returns, so the test waits for all four cells before
        // reading them.
        waitFor(() -> cells.getChildCount() == 4);
        // The second cell reads 13 before it is opened; after her page is opened from it, its
        // count is hidden (checked below).
        assertEquals("13", text(cells.getChildAt(1), R.id.txt_count));
        cells.performItemClick(cells.getChildAt(1), 1, 1);
        // The cell click only starts an intent; nextStarted takes it and the test builds the list
        // activity from it by hand.
        HoneySelectListActivity select = Robolectric.buildActivity(HoneySelectListActivity.class, nextStarted()).setup().get();
        assertEquals("已下单(1)", text(select, R.id.txt_honey_list_nums));
        GridView friends = select.findViewById(R.id.grid_view);
        waitFor(() -> friends.getChildCount() == 1);
        assertEquals("Lily", text(friends.getChildAt(0), R.id.tv_name));
        friends.getChildAt(0).findViewById(R.id.iv_icon).performClick();
        // Tapping a friend's icon finishes the order list and starts her page with her id u1002.
        assertTrue(select.isFinishing());
        Intent intent = nextStarted();
        assertEquals("u1002", intent.getStringExtra(HoneyCircleActivity.HONEY_ID));
        waitFor(() -> !visible(cells.getChildAt(1), R.id.txt_count));

        HoneyCircleActivity honey = Robolectric.buildActivity(HoneyCircleActivity.class, intent).setup().get();
        assertEquals("Lily", text(honey.findViewById(R.id.honey_user_header), R.id.txt_user_name));
        HackyViewPager pager = honey.findViewById(R.id.custom_viewpager);
        View feedPage = ((CommonPagerAdapter) pager.getAdapter()).getViewList().get(0);
        ListView feed = feedPage.findViewById(R.id.honey_list);
        CommonBaseAdapter<?> messages = rowAdapter(feed);
        // The first page holds 10 rows, newest first, so item 0 is the eleventh message.
        waitFor(() -> messages.getCount() == 10);
        assertEquals("{\"msg\":\"动态11\"}", ((RecommendHoneyMessage) messages.getItem(0)).getContent());
        idleFor(100);
        // Idling first lets the list lay out. Selecting the second-to-last row brings the list's
        // end into view, and the idle past a second lets the next page come back.
        feed.setSelection(feed.getCount() - 2);
        idleFor(1100);
        waitFor(() -> messages.getCount() == 13);
        // The second page is appended rather than replacing the first: index 10 is the oldest
        // message and item 0 is still the newest. That gives 13 rows in all.
        assertEquals("{\"msg\":\"动态1\"}", ((RecommendHoneyMessage) messages.getItem(10)).getContent());
        assertEquals("{\"msg\":\"动态11\"}", ((RecommendHoneyMessage) messages.getItem(0)).getContent());
        // Row 12 may be off screen, so its view is built through getView; its product title fills
        // in later, hence the wait.
        waitFor(() -> "水光针 补水嫩肤".equals(text(messages.getView(12, null, feed), R.id.txt_product_title)));

        View switchBar = honey.findViewById(R.id.honey_switch_bar);
        switchBar.findViewById(R.id.rb_beautify_product).performClick();
        assertEquals(1, pager.getCurrentItem());
        // The hidden switch bar's product button is checked as well, so both bars stay in step
        // with the pager.
        assertTrue(((RadioButton) honey.findViewById(R.id.honey_hide_switch_bar).findViewById(R.id.rb_beautify_product)).isChecked());
        ListView products = ((CommonPagerAdapter) pager.getAdapter()).getViewList().get(1).findViewById(R.id.honey_list);
        CommonBaseAdapter<?> goods = rowAdapter(products);
        // Rows appear before their texts are bound, so the wait also covers the doctor title and
        // the discount line of row 0.
        waitFor(() -> goods.getCount() == 10 && "主任医师".equals(text(goods.getView(0, null, products), R.id.txt_product_desc))
                && text(goods.getView(0, null, products), R.id.txt_her_desc).startsWith("通过"));
        View row = goods.getView(0, null, products);
        assertEquals("全切双眼皮 精致自然", text(row, R.id.txt_product_title));
        assertEquals("通过你的优惠权购买，减264", text(row, R.id.txt_her_desc));
        row.findViewById(R.id.txt_recommend).performClick();
        // On this page the recommend button answers with a toast and starts no activity.
        waitFor(() -> "推荐成功".equals(ShadowToast.getTextOfLatestToast()));
        selectLastRow(products);
        scrollToEnd(products);
        idleFor(1100);
        // The product list pages from 10 to 12 rows, in the same way as the feed.
        waitFor(() -> goods.getCount() == 12);
        switchBar.findViewById(R.id.rb_beautify_update).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void failedFirstLoadsReloadTheFirstPages() throws Exception {
        feedFrom(signIn(), "13900000002", "动态");
        // A user without the circle role opens her page directly, and her feed totals 13.
        failedFirstLoadsReloadPageOne(HoneyCircleActivity.class, HoneyCircleActivity.HONEY_ID, "u1002", 13);
    }
}
