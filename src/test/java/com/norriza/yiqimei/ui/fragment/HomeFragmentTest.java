package com.norriza.yiqimei.ui.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.MainActivity;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.story.IndexStoryInfo;
import com.norriza.yiqimei.ui.activity.ImageSimpleBrowseActivity;
import com.norriza.yiqimei.ui.activity.diary.DiaryActivity;
import com.norriza.yiqimei.view.MainBottomBar;
import com.norriza.yiqimei.view.adapter.adapterview.StoryListAdapterView;

import org.junit.Test;

import java.time.LocalDate;
import java.time.Period;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeFragmentTest extends AppTest {

    /** Seed authors: nickname, birthday, age_public. */
    private static final Map<String, String[]> AUTHORS = new HashMap<>();

    static {
        AUTHORS.put("u1001", new String[]{"小美", "1990-05-12", "1"});
        AUTHORS.put("u1002", new String[]{"Lily", "1993-08-21", "1"});
        AUTHORS.put("u1003", new String[]{"晴天", "1988-11-02", "0"});
        AUTHORS.put("u1004", new String[]{"暖暖", "1995-03-30", "1"});
        AUTHORS.put("u1005", new String[]{"阿杰", "1991-01-15", "1"});
    }

    @Test
    public void storyListPagesShowsAuthorsRefreshesAndOpensDiary() throws Exception {
        MainActivity main = buildMain().setup().get();
        View page = openHome(main);
        final ListView list = page.findViewById(R.id.story_list);

        // First page after the loading view's second, then the authors.
        idleFor(1000);
        waitForRows(list, 10);

        // Reaching the end loads page 2 (the last, fewer than 10): the footer goes away.
        loadMore(list);
        waitForRows(list, 12);
        assertFalse(visibleTexts(main).contains("查看更多"));

        // A row posts story/view and opens the diary with the story.
        while (list.canScrollList(-1)) {
            list.scrollListBy(-list.getHeight() / 2);
        }
        idleFor(100);
        View row = list.getChildAt(1);
        IndexStoryInfo tapped = (IndexStoryInfo) list.getItemAtPosition(1);
        list.performItemClick(row, 1, list.getItemIdAtPosition(1));
        Intent next = nextStarted();
        assertEquals(DiaryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(tapped.getId(), ((IndexStoryInfo) next.getSerializableExtra("index_story_item")).getId());
        // Its before picture opens the browser on the full before images.
        shownRow(list, 1).findViewById(R.id.before_flippable_stack_view).performClick();
        next = nextStarted();
        assertEquals(ImageSimpleBrowseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(tapped.getBefore().getImages(), next.getSerializableExtra("image_urls"));

        // A swipe refresh starts again from page 1, and shows the new view count.
        pullToRefresh(page.findViewById(R.id.swip_refresh));
        waitForRows(list, 10);
        assertFalse(((SwipeRefreshLayout) page.findViewById(R.id.swip_refresh)).isRefreshing());
        assertEquals(tapped.getView_count() + 1, viewCount(list, tapped.getId()));
    }

    /** A failed first load or load-more leaves the paging where it was: each reload asks for its page again, each story shows once. */
    @Test
    public void failedLoadsReloadTheirPageAndShowEachStoryOnce() throws Exception {
        api.failNext("story/list", "服务器维护中");
        MainActivity main = buildMain().setup().get();
        View page = openHome(main);
        ListView list = page.findViewById(R.id.story_list);
        reloadFailedLoads("story/list", list, page.findViewById(R.id.data_loadingview));
        // The seed's 12 stories, none twice.
        assertEquals(12, rows(list));
    }

    private static View openHome(MainActivity main) {
        tab(main, MainBottomBar.BottomBarFragmentType.HOME).performClick();
        idleFor(0);
        return main.getSupportFragmentManager().findFragmentByTag("HOME").getView();
    }

    /** Scrolls to the end, where the list asks for the next page a second later. */
    private static void loadMore(ListView list) {
        selectLastRow(list);
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            list.scrollListBy(list.getHeight() / 2);
        }
        idleFor(2000);
    }

    private static void waitForRows(ListView list, int count) throws Exception {
        waitFor(() -> rows(list) == count && rowsShowAuthors(list));
    }

    private static int viewCount(ListView list, String id) {
        int position = position(list, item -> item instanceof IndexStoryInfo && ((IndexStoryInfo) item).getId().equals(id));
        return position < 0 ? -1 : ((IndexStoryInfo) list.getItemAtPosition(position)).getView_count();
    }

    /** Every shown row carries its author's name, and the age only where the author allows it. */
    private static boolean rowsShowAuthors(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (!(list.getChildAt(i) instanceof StoryListAdapterView)) {
                continue;
            }
            View row = list.getChildAt(i);
            IndexStoryInfo story = (IndexStoryInfo) list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            String[] author = AUTHORS.get(story.getUser_id());
            assertEquals(story.getTitle(), ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
            if (!author[0].equals(((TextView) row.findViewById(R.id.txt_name)).getText().toString())) {
                return false;
            }
            TextView age = row.findViewById(R.id.txt_age);
            if ("1".equals(author[2])) {
                int years = Period.between(LocalDate.parse(author[1]), LocalDate.now()).getYears();
                assertTrue(story.getUser_id(), age.getVisibility() == View.VISIBLE);
                assertEquals(years + "岁", age.getText().toString());
            } else {
                assertEquals(story.getUser_id(), View.GONE, age.getVisibility());
            }
        }
        return true;
    }
}
