/*
 * Tests the shop tab of MainActivity: banner taps, the service-type grid and its search screen,
 * the goods list's paging, refresh, failure and empty states, and reloading after a city is
 * picked. Each test starts from openShopTab and reaches inner views through the goods list's
 * header rows, in the order header documents. Banner slides are built straight from the pager's
 * adapter and tapped, and each started screen is read back from nextStarted. The city test sets a
 * location system property and clears it in finally so later tests do not see it.
 */
package com.norriza.yiqimei.ui.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.framework.app.component.adapter.CommonPagerAdapter;
import com.framework.app.component.utils.BroadCastUtil;

import com.framework.app.component.widget.XListView;
import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.MainActivity;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.ui.activity.ActivityDetailActivity;
import com.norriza.yiqimei.ui.activity.SelectCityActivity;
import com.norriza.yiqimei.ui.activity.WebActivity;
import com.norriza.yiqimei.ui.activity.filter.FilterActivity;
import com.norriza.yiqimei.ui.activity.goods.GoodsDetailActivity;
import com.norriza.yiqimei.util.FileUtil;
import com.norriza.yiqimei.view.MainBottomBar;
import com.norriza.yiqimei.view.adapter.CityCheckAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ShopTabTest extends AppTest {

    @Test
    public void bannerTapsOpenWhatTheirCategorySays() throws Exception {
        BeautifulShopingFragment tab = openShopTab();
        ViewPager banners = bannerPager(tab);
        // Three banners, one per target: goods detail, web page and event detail, each chosen by
        // the banner's category.
        waitFor(() -> banners.getAdapter().getCount() == 3);

        Intent goods = tapBanner(banners, 0);
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("g1001", goods.getStringExtra("good_id"));

        Intent web = tapBanner(banners, 1);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("夏日变美攻略", web.getStringExtra("title"));
        // The web target gets the page url with a user_id query appended.
        assertEquals("https://m.example/topic/summer.html?user_id=00000000-0000-0000-0000-000000000000",
                web.getStringExtra("url"));

        Intent activity = tapBanner(banners, 2);
        assertEquals(ActivityDetailActivity.class.getName(), activity.getComponent().getClassName());
        assertEquals("a4001", activity.getStringExtra("activity_id"));
    }

    @Test
    public void serviceTypeCellOpensItsSearch() throws Exception {
        BeautifulShopingFragment tab = openShopTab();
        ViewPager pages = header(tab, 2).findViewById(R.id.view_pager);
        // No cached "jsonconfig" yet: the nine parts come from config/get_json, eight cells a page.
        waitFor(() -> pages.getAdapter().getCount() == 2);
        assertEquals(1, grid(pages, 1).getAdapter().getCount());
        GridView first = grid(pages, 0);
        assertEquals(8, first.getAdapter().getCount());
        // The fetched config is then stored in the jsonconfig file.
        assertNotNull(FileUtil.readFile(tab.getActivity(), "jsonconfig"));

        // The first cell opens FilterActivity with its part name as the title and beautiful as the
        // type.
        first.performItemClick(first.getAdapter().getView(0, null, first), 0, 0);
        Intent intent = nextStarted();
        assertEquals(FilterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("眼部", intent.getStringExtra(FilterActivity.EXTRAS_TITLE));
        assertEquals("beautiful", intent.getStringExtra(FilterActivity.EXTRAS_TYPE));

        FilterActivity search = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        assertEquals("眼部", ((TextView) search.findViewById(R.id.txt_title)).getText().toString());
        XListView goods = searchPage(search, 0).findViewById(R.id.service_list);
        // The search's first page lists the four goods of that part.
        waitFor(() -> rows(goods) == 4);
    }

    @Test
    public void goodsListPagesRefreshesAndOpensGoods() throws Exception {
        BeautifulShopingFragment tab = openShopTab();
        XListView list = goodsList(tab);
        // 上海 has 12 goods: a full first page, then the doctors of its rows.
        waitFor(() -> rows(list) == 10 && "王丽华 上海逸美医疗美容医院".equals(doctorLine(tab, 0)));

        scrollToEnd(list);
        // Scrolled to its end, the list asks for page 2 after a delay, so a second is advanced.
        idleFor(1000);
        waitFor(() -> rows(list) == 12);
        // Index 10 is the 11th item, the first from page 2.
        assertEquals("g1011", tab.adapter.getItem(10).getId());
        assertEquals("王丽华 上海逸美医疗美容医院", doctorLine(tab, 0));

        pullToRefresh(tab.getView().findViewById(R.id.swip_refresh));
        waitFor(() -> rows(list) == 10);

        // One past the header views is the second goods row, g1002.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Intent goods = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("g1002", goods.getStringExtra("good_id"));
    }

    @Test
    public void goodsListFailedAndEmptyLoads() throws Exception {
        // Only the next goods/list call fails, and its failure text shows on screen.
        api.failNext("goods/list", "服务器错误");
        BeautifulShopingFragment tab = openShopTab();
        XListView list = goodsList(tab);
        View loading = tab.getView().findViewById(R.id.data_loadingview);
        waitFor(() -> visibleTexts(tab.getActivity()).contains("网络开小差了..."));

        // Its reload, then a failed load more and its reload: the 12 goods, each once.
        reloadFailedLoads("goods/list", list, loading);
        // 12 rows after the reloads means no page was added twice.
        assertEquals(12, rows(list));

        // A city without goods empties the list and shows the empty view instead.
        TApplication.getInstance().setCurrentCity("广州");
        // The city_change broadcast makes the tab reload for 广州, which has no goods.
        BroadCastUtil.sendBroadCast(tab.getActivity(), "city_change");
        View empty = tab.getView().findViewById(R.id.xlist_empty_view);
        waitFor(() -> rows(list) == 0 && empty.getVisibility() == View.VISIBLE);
        assertTrue(visibleTexts(tab.getActivity()).contains(tab.getString(R.string.txt_city_no_goods)));
    }

    @Test
    public void pickedCityReloadsBannersAndGoods() throws Exception {
        // Pins the located city to 北京, so the picker shows it next to the current city 上海.
        System.setProperty("yiqimei.location", "39.90,116.40,北京");
        try {
            BeautifulShopingFragment tab = openShopTab();
            XListView list = goodsList(tab);
            ViewPager banners = bannerPager(tab);
            waitFor(() -> rows(list) == 10 && banners.getAdapter().getCount() == 3);

            header(tab, 1).findViewById(R.id.img_position).performClick();
            Intent intent = nextStarted();
            assertEquals(SelectCityActivity.class.getName(), intent.getComponent().getClassName());
            SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
            assertEquals("上海", ((TextView) select.findViewById(R.id.current_city)).getText().toString());
            assertEquals("北京", ((TextView) select.findViewById(R.id.location_city)).getText().toString());
            // No cached "app_city_config" yet: the six cities come from config/get.
            GridView grid = select.findViewById(R.id.girdview_citys);
            // The grid fills once config/get answers.
            waitFor(() -> grid.getAdapter().getCount() == 6);

            // Finds 北京's position in the adapter's city list rather than assuming it.
            int beijing = ((CityCheckAdapter) grid.getAdapter()).getList().indexOf("北京");
            grid.performItemClick(grid.getAdapter().getView(beijing, null, grid), beijing, beijing);
            assertEquals("北京", TApplication.getInstance().getCurrentCity());
            assertTrue(select.isFinishing());
            // The tab reloads for 北京: three goods and a single banner, which leads to g1013.
            waitFor(() -> rows(list) == 3 && banners.getAdapter().getCount() == 1);
            assertEquals("g1013", tab.adapter.getItem(0).getId());
            assertEquals("g1013", tapBanner(banners, 0).getStringExtra("good_id"));
        } finally {
            System.clearProperty("yiqimei.location");
        }
    }

    /**
     * Builds a fresh row view from the tab's adapter, so the text follows the adapter's current
     * data for that row.
     */
    private static String doctorLine(BeautifulShopingFragment tab, int row) {
        View view = tab.adapter.getView(row, null, goodsList(tab));
        return ((TextView) view.findViewById(R.id.txt_doctor_desc)).getText().toString();
    }

    private static GridView grid(ViewPager pages, int page) {
        // The pager's adapter keeps its page views in a list, so a grid can be read even on a page
        // not shown.
        return ((CommonPagerAdapter) pages.getAdapter()).getViewList().get(page).findViewById(R.id.gv_service_type);
    }

    private static BeautifulShopingFragment openShopTab() {
        MainActivity main = buildMain().setup().get();
        tab(main, MainBottomBar.BottomBarFragmentType.BEAUTIFUL).performClick();
        idleFor(0);
        // The tab fragment is found by its BEAUTIFUL tag once idling has let the switch run.
        return (BeautifulShopingFragment) main.getSupportFragmentManager().findFragmentByTag("BEAUTIFUL");
    }

    private static XListView goodsList(BeautifulShopingFragment tab) {
        return tab.getView().findViewById(R.id.service_list);
    }

    /** The list's header rows: 0 the list's own, 1 the banner and search bar, 2 the service-type grid. */
    private static View header(BeautifulShopingFragment tab, int index) {
        XListView list = goodsList(tab);
        // The list's adapter is a HeaderViewListAdapter, whose leading positions return the header
        // views.
        return ((HeaderViewListAdapter) list.getAdapter()).getView(index, null, list);
    }

    private static ViewPager bannerPager(BeautifulShopingFragment tab) {
        // The slider's first child is the pager holding the slides.
        return (ViewPager) ((ViewGroup) header(tab, 1).findViewById(R.id.slider)).getChildAt(0);
    }

    /** Taps the slide the banner pager shows at position, and returns the screen it started. */
    private static Intent tapBanner(ViewPager banners, int position) {
        // Instantiating into a throwaway FrameLayout yields the slide for any position without
        // scrolling the pager.
        View slide = (View) banners.getAdapter().instantiateItem(new FrameLayout(banners.getContext()), position);
        slide.performClick();
        return nextStarted();
    }
}
