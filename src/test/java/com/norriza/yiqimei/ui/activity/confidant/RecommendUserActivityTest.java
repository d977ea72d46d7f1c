/*
 * Checks a new user's path from the circle's recommendation offer to her recommender's page: the
 * feed, with a product card, and a discounted product list. Accepting the offer sets the circle's
 * count to 12. The recommender's page pages its feed and goods from 10 to 12 rows. There, the
 * recommend button on a product opens its detail with the discount flag. The second test replays
 * the shared failed-first-load scenario on this page.
 */
package com.norriza.yiqimei.ui.activity.confidant;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.framework.app.component.adapter.CommonPagerAdapter;
import com.framework.app.component.widget.HackyViewPager;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.message.RecommendHoneyMessage;
import com.norriza.yiqimei.ui.activity.goods.GoodsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class RecommendUserActivityTest extends CircleTestBase {

    @Test
    public void recommenderPageShowsHerFeedAndProductsWithTheDiscount() throws Exception {
        // A user without the circle role is fed 推荐1 to 推荐11 by the seed user 13900000001, so the
        // circle shows her the offer.
        feedFrom(signIn(), "13900000001", "推荐");

        CircleActivity circle = openCircle();
        waitFor(() -> visible(circle, R.id.rl_apply_recommend));
        circle.findViewById(R.id.txt_accept).performClick();
        // Accepting the offer shows 12 on the circle; tapping the recommended row then starts the
        // recommender's page.
        waitFor(() -> "12".equals(text(circle, R.id.txt_count)));
        circle.findViewById(R.id.rl_has_recommend).performClick();
        Intent intent = nextStarted();
        RecommendUserActivity recommender = Robolectric.buildActivity(RecommendUserActivity.class, intent).setup().get();
        assertEquals("小美", text(recommender.findViewById(R.id.recommend_user_header), R.id.txt_user_name));

        HackyViewPager pager = recommender.findViewById(R.id.custom_viewpager);
        ListView feed = ((CommonPagerAdapter) pager.getAdapter()).getViewList().get(0).findViewById(R.id.honey_list);
        CommonBaseAdapter<?> messages = rowAdapter(feed);
        waitFor(() -> messages.getCount() == 10);
        idleFor(100);
        feed.setSelection(feed.getCount() - 2);
        idleFor(1100);
        // The 12 rows are the eleven messages, newest first at index 0 and oldest at index 10,
        // followed by a product card at index 11.
        waitFor(() -> messages.getCount() == 12);
        assertEquals("{\"msg\":\"推荐11\"}", ((RecommendHoneyMessage) messages.getItem(0)).getContent());
        assertEquals("{\"msg\":\"推荐1\"}", ((RecommendHoneyMessage) messages.getItem(10)).getContent());
        // The card is built through getView and its discount is bound later, so the test waits for
        // 立减440 before checking its title and doctor line.
        waitFor(() -> "立减440".equals(text(messages.getView(11, null, feed), R.id.txt_reduce_price)));
        View card = messages.getView(11, null, feed);
        assertEquals("全切双眼皮 精致自然", text(card, R.id.txt_product_title));
        assertEquals("王丽华 主任医师", text(card, R.id.txt_product_desc));

        recommender.findViewById(R.id.honey_switch_bar).findViewById(R.id.rb_beautify_product).performClick();
        assertEquals(1, pager.getCurrentItem());
        ListView products = ((CommonPagerAdapter) pager.getAdapter()).getViewList().get(1).findViewById(R.id.honey_list);
        CommonBaseAdapter<?> goods = rowAdapter(products);
        // Both the discount and the doctor title of row 0 must be bound before the product rows
        // are paged.
        waitFor(() -> goods.getCount() == 10 && "立减440".equals(text(goods.getView(0, null, products), R.id.txt_reduce_price))
                && "主任医师".equals(text(goods.getView(0, null, products), R.id.txt_product_desc)));
        selectLastRow(products);
        scrollToEnd(products);
        idleFor(1100);
        waitFor(() -> goods.getCount() == 12);
        // Here the recommend button starts the goods detail instead of showing a toast as on a
        // friend's page. It passes the goods id and a discount flag of 1.
        goods.getView(0, null, products).findViewById(R.id.txt_recommend).performClick();
        Intent detail = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("g1001", detail.getStringExtra("good_id"));
        assertEquals(1, detail.getIntExtra("good_discount", 0));
    }

    @Test
    public void failedFirstLoadsReloadTheFirstPages() throws Exception {
        feedFrom(signIn(), "13900000001", "推荐");
        // The recommender's feed totals 12 rows once the failed pages are reloaded.
        failedFirstLoadsReloadPageOne(RecommendUserActivity.class, RecommendUserActivity.RECOMMEND_ID, "u1001", 12);
    }
}
