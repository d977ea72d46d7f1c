package com.norriza.yiqimei.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.activity.ActivityInfo;
import com.norriza.yiqimei.http.task.activity.EnrollActivityTask;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyEnrollActivityTest extends EventTestBase {

    /** The 11 running events of the seed, enrolled in this order. */
    private static final String[] RUNNING = {"a4001", "a4002", "a4005", "a4006", "a4007", "a4008", "a4009",
            "a4010", "a4011", "a4012", "a4013"};

    /** My events: empty at first; after enrolling, a refresh lists them page by page; a row opens the detail. */
    @Test
    public void listsMyEventsAndRowOpensDetail() throws Exception {
        signIn("13800007011");
        final MyEnrollActivity mine = Robolectric.buildActivity(MyEnrollActivity.class).setup().get();
        final ListView list = mine.findViewById(R.id.list_activity);
        idleFor(1500);
        waitFor(() -> mine.findViewById(R.id.data_loadingview).getVisibility() == View.GONE);
        assertEquals(0, rows(list));
        assertTrue(visibleTexts(mine).contains("没有报名的活动"));

        for (String id : RUNNING) {
            post(new EnrollActivityTask(id));
        }
        pullToRefresh(mine.findViewById(R.id.refresh_layout));
        waitFor(() -> rows(list) == 10);
        selectLastRow(list);
        idleFor(1500);
        waitFor(() -> rows(list) == 11);

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent next = nextStarted();
        assertEquals(ActivityDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a4013", ((ActivityInfo) next.getSerializableExtra("activity_info")).getId());
    }

    /** A failed first load shows the error; its reload starts paging from page 1 again; a failed load-more's reload keeps the list. */
    @Test
    public void failedLoadReloadsFromFirstPage() throws Exception {
        signIn("13800007012");
        for (String id : RUNNING) {
            post(new EnrollActivityTask(id));
        }
        api.failNext("activity/my_enrolled", "服务器维护中");
        final MyEnrollActivity mine = Robolectric.buildActivity(MyEnrollActivity.class).setup().get();
        final ListView list = mine.findViewById(R.id.list_activity);
        idleFor(1500);
        waitFor(() -> visibleTexts(mine).contains("服务器维护中"));
        reloadFailedLoads("activity/my_enrolled", list, mine.findViewById(R.id.data_loadingview));
        assertEquals(11, rows(list));
    }
}
