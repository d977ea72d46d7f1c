/*
 * Checks the goods and hospital search opened from the shop tab: hot keywords, typed keywords, the
 * drop-down menu's columns and the paging of the goods list. Every search fills both result pages,
 * 0 goods and 1 hospitals, and a new filter or keyword restarts paging from the first page. The
 * city and part configs are cached before MainActivity is built. pick and tabTitle reach into
 * DropDownMenu by child position: child 0 is the row of column tabs, and the last child of child 2
 * holds one ListView panel per column.
 */
package com.norriza.yiqimei.ui.activity.filter;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.app.component.widget.XListView;
import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.MainActivity;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.ChildType;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.ui.activity.hospital.HospitalActivity;
import com.norriza.yiqimei.view.MainBottomBar;
import com.norriza.yiqimei.view.widget.dropdownmenu.DropDownMenu;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FilterActivityTest extends AppTest {

    @Test
    public void hotKeywordFindsGoodsAndHospitalsAndTheMenuNarrowsThem() throws Exception {
        FilterActivity search = openFromShopTab();
        GridView hotKeys = search.findViewById(R.id.girdview_tags);
        // The hot keywords load asynchronously; seven must be present before the first is tapped.
        waitFor(() -> hotKeys.getAdapter().getCount() == 7);

        // Tapping the first keyword puts it in the box and searches, filling 3 goods and 2
        // hospitals and hiding the keyword panel.
        hotKeys.performItemClick(null, 0, 0);
        assertEquals("双眼皮", ((EditText) search.findViewById(R.id.et_search)).getText().toString());
        XListView goods = list(search, 0);
        XListView hospitals = list(search, 1);
        waitFor(() -> rows(goods) == 3 && rows(hospitals) == 2);
        assertEquals(View.GONE, search.findViewById(R.id.ll_search).getVisibility());

        search.findViewById(R.id.rb_hospital).performClick();
        assertEquals(1, ((ViewPager) search.findViewById(R.id.view_pager)).getCurrentItem());

        // A city chosen in column 0 becomes that column's tab title and narrows both result lists
        // to one row.
        pick(search, 0, "北京");
        assertEquals("北京", tabTitle(search, 0));
        waitFor(() -> rows(goods) == 1 && rows(hospitals) == 1);
        // The adapter includes the XListView's header rows, so the first result sits at index
        // getHeaderViewsCount.
        assertEquals("g1013", ((Goods) goods.getAdapter().getItem(goods.getHeaderViewsCount())).getId());

        // Clicking at the header count taps the first hospital, which starts HospitalActivity with
        // its id.
        hospitals.performItemClick(null, hospitals.getHeaderViewsCount(), 0);
        Intent hospital = nextStarted();
        assertEquals(HospitalActivity.class.getName(), hospital.getComponent().getClassName());
        assertEquals("h3003", hospital.getStringExtra("hospital_id"));
    }

    @Test
    public void searchPagesRestartOnAFilterAndAnEmptySearchShowsItsEmptyView() throws Exception {
        FilterActivity search = openFromShopTab();
        XListView goods = allGoods(search);
        idleFor(100);
        scrollToEnd(goods);
        idleFor(1000);
        // The empty search shows 10 goods; scrolling to the end loads the next page, bringing 15.
        waitFor(() -> rows(goods) == 15);

        // A new filter searches from its first page again.
        pick(search, 2, "价格最低");
        // The new sort restarts at the first page: 10 rows again, with g1012 first.
        waitFor(() -> rows(goods) == 10);
        assertEquals("g1012", ((Goods) goods.getAdapter().getItem(goods.getHeaderViewsCount())).getId());
        pick(search, 1, "眼部");
        // Choosing a part in column 1 narrows the goods to 4.
        waitFor(() -> rows(goods) == 4);
        // "全部" parts is every part again.
        pick(search, 1, "全部");
        // Choosing 全部 resets the tab title to 全部项目 and brings back 10 goods.
        assertEquals("全部项目", tabTitle(search, 1));
        waitFor(() -> rows(goods) == 10);

        type(search, "没有这个项目");
        // A keyword with no match empties both pages, and the goods page shows its empty view with
        // the no-goods text.
        waitFor(() -> rows(goods) == 0 && rows(list(search, 1)) == 0);
        View empty = searchPage(search, 0).findViewById(R.id.xlist_empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(visibleTexts(search).contains(search.getString(R.string.txt_search_no_goods)));
    }

    /** A failed load-more's reload adds the page that failed to the goods already shown. */
    @Test
    public void aFailedLoadMoreReloadsItsPage() throws Exception {
        FilterActivity search = openFromShopTab();
        XListView goods = allGoods(search);
        // The failure applies to the next search request, which is the load-more triggered by
        // scrolling, not the first page already shown.
        api.failNext("search/keyword", "服务器维护中");
        idleFor(100);
        scrollToEnd(goods);
        idleFor(1000);
        waitFor(() -> visibleTexts(search).contains("网络开小差了..."));
        searchPage(search, 0).findViewById(R.id.data_loadingview).performClick();
        waitFor(() -> !visibleTexts(search).contains("网络开小差了..."));
        // The reload adds the 5 goods of the failed page to the 10 already shown, giving 15 in
        // all.
        assertEquals(15, rows(goods));
    }

    /** The shop tab's search box, with the city and part configs cached as the start screen leaves them. */
    private static FilterActivity openFromShopTab() throws Exception {
        // The configs have to be in the cache before MainActivity is built, the way the start
        // screen leaves them.
        cacheConfigs("city", "body");

        MainActivity main = buildMain().setup().get();
        tab(main, MainBottomBar.BottomBarFragmentType.BEAUTIFUL).performClick();
        idleFor(0);
        ListView shop = main.findViewById(R.id.service_list);
        // The search bar is row 1 of the shop list's header adapter; it is built through getView
        // because it may not be laid out.
        View searchBar = ((HeaderViewListAdapter) shop.getAdapter()).getView(1, null, shop);
        searchBar.findViewById(R.id.ll_search_round).performClick();
        Intent intent = nextStarted();
        assertEquals(FilterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
    }

    private static void type(FilterActivity search, String keyword) {
        EditText box = search.findViewById(R.id.et_search);
        box.setText(keyword);
        // IME_ACTION_SEARCH submits the box as the keyboard's search key would, starting a search
        // from page one.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Opens the menu column and taps the named choice in its panel. */
    private static void pick(FilterActivity search, int column, String name) {
        DropDownMenu menu = search.findViewById(R.id.dropDownMenu);
        ((ViewGroup) menu.getChildAt(0)).getChildAt(column).performClick();
        ViewGroup frame = (ViewGroup) menu.getChildAt(2);
        // The frame's last child holds the panels in column order, so the column index picks the
        // panel of the opened tab.
        ListView panel = (ListView) ((ViewGroup) frame.getChildAt(frame.getChildCount() - 1)).getChildAt(column);
        assertEquals(View.VISIBLE, panel.getVisibility());
        for (int i = 0; i < panel.getAdapter().getCount(); i++) {
            if (name.equals(((ChildType) panel.getAdapter().getItem(i)).getName())) {
                // The first choice whose name matches is tapped; when no name matches, the loop
                // ends and an AssertionError names the missing choice.
                panel.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no choice " + name);
    }

    private static String tabTitle(FilterActivity search, int column) {
        DropDownMenu menu = search.findViewById(R.id.dropDownMenu);
        // A column tab's title is the first child of that tab's view.
        return ((TextView) ((ViewGroup) ((ViewGroup) menu.getChildAt(0)).getChildAt(column)).getChildAt(0)).getText().toString();
    }

    /** Searches every goods; their list once it shows the first page of 10. */
    private static XListView allGoods(FilterActivity search) throws Exception {
        XListView goods = list(search, 0);
        // An empty keyword searches every goods.
        type(search, "");
        waitFor(() -> rows(goods) == 10);
        return goods;
    }

    /** The list of a result page: 0 goods, 1 hospitals. */
    private static XListView list(FilterActivity search, int page) {
        return searchPage(search, page).findViewById(R.id.service_list);
    }
}
