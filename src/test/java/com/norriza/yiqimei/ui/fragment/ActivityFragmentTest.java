/*
 * Tests the find tab's event list in MainActivity: its loading view, paging through a 13-event
 * seed in pages of 10, swipe refresh, a row tap opening the event detail, and recovery from a
 * failed first load. Each test opens the tab through openFindTab, reaches the fragment's view by
 * its FIND tag, and advances time so delayed loads run.
 */
package com.norriza.yiqimei.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.MainActivity;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.activity.ActivityInfo;
import com.norriza.yiqimei.ui.activity.ActivityDetailActivity;
import com.norriza.yiqimei.view.MainBottomBar;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ActivityFragmentTest extends AppTest {

    /** The seed holds 13 events: a full first page of 10, then 3. */
    @Test
    public void findTabPagesEventsAndRowOpensDetail() throws Exception {
        View page = page(openFindTab());
        final ListView list = page.findViewById(R.id.list_activity);
        assertEquals(View.VISIBLE, page.findViewById(R.id.data_loadingview).getVisibility());
        // The list loads only after the loading view has shown for a while, so time is advanced
        // before waiting for rows.
        idleFor(2000);
        waitFor(() -> rows(list) == 10);
        assertEquals(View.GONE, page.findViewById(R.id.data_loadingview).getVisibility());

        // Scrolled to its end, the full page loads the next one; the short page ends paging.
        selectLastRow(list);
        idleFor(500);
        waitFor(() -> rows(list) == 13);
        // The load more asked for page 2; it returned 3 rows, fewer than 10, which ends paging.
        assertEquals(2, api.lastRequest("activity/list").getIntValue("page"));
        selectLastRow(list);
        idleFor(600);
        assertEquals(13, rows(list));
        // A second scroll to the end sent no new request: the last request still names page 2 and
        // the rows stay at 13.
        assertEquals(2, api.lastRequest("activity/list").getIntValue("page"));

        // A swipe refresh goes back to the first page, which is full again.
        pullToRefresh(page.findViewById(R.id.refresh_layout));
        waitFor(() -> rows(list) == 10);
        selectLastRow(list);
        idleFor(500);
        waitFor(() -> rows(list) == 13);

        // Position getHeaderViewsCount() is the first event row past the list's header views,
        // holding event a4001.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent next = nextStarted();
        assertEquals(ActivityDetailActivity.class.getName(), next.getComponent().getClassName());
        ActivityInfo info = (ActivityInfo) next.getSerializableExtra("activity_info");
        assertEquals("a4001", info.getId());
        assertEquals("夏日水光焕肤体验季", info.getName());
    }

    /** A failed first load shows the error over the empty list; its reload starts paging from page 1 again. */
    @Test
    public void failedLoadShowsErrorAndReloads() throws Exception {
        // The next activity/list call fails with this message, which then shows along with the
        // empty-list text.
        api.failNext("activity/list", "服务器维护中");
        final MainActivity main = openFindTab();
        View page = page(main);
        final ListView list = page.findViewById(R.id.list_activity);
        View loading = page.findViewById(R.id.data_loadingview);
        idleFor(2000);
        waitFor(() -> visibleTexts(main).contains("服务器维护中"));
        assertTrue(visibleTexts(main).contains("暂时没有活动"));

        // Tapping the loading view retries the load.
        loading.performClick();
        idleFor(2000);
        waitFor(() -> rows(list) == 10);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.xlist_empty_view).getVisibility());
        selectLastRow(list);
        idleFor(500);
        // Waiting for more than 10 rows, then asserting exactly 13, shows the reload restarted at
        // page 1 and page 2 added the last three without repeats.
        waitFor(() -> rows(list) > 10);
        assertEquals(13, rows(list));
    }

    private static MainActivity openFindTab() {
        MainActivity main = buildMain().setup().get();
        tab(main, MainBottomBar.BottomBarFragmentType.FIND).performClick();
        // Idling with zero lets the tab switch run before the fragment is looked up.
        idleFor(0);
        return main;
    }

    private static View page(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("FIND").getView();
    }
}
