package com.norriza.yiqimei.ui.activity;

import android.content.Intent;
import android.widget.ListView;

import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.MainActivity;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.activity.ActivityInfo;
import com.norriza.yiqimei.view.MainBottomBar;

import static org.junit.Assert.fail;

/**
 * Shared step of the events tests: opening an event's detail from a row of the FIND tab.
 */
public abstract class EventTestBase extends AppTest {

    /** Opens the FIND tab and taps the event's row (first page); returns the intent it starts. */
    protected static Intent openFromList(String eventId) throws Exception {
        MainActivity main = buildMain().setup().get();
        tab(main, MainBottomBar.BottomBarFragmentType.FIND).performClick();
        idleFor(0);
        idleFor(2000);
        final ListView list = (ListView) main.getSupportFragmentManager().findFragmentByTag("FIND").getView()
                .findViewById(R.id.list_activity);
        waitFor(() -> rows(list) > 0);
        int position = position(list, item -> item instanceof ActivityInfo && eventId.equals(((ActivityInfo) item).getId()));
        if (position < 0) {
            fail("no row for " + eventId);
        }
        list.performItemClick(null, position, 0);
        return nextStarted();
    }
}
