package com.norriza.yiqimei.ui.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.MainActivity;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.LoginInfo;
import com.norriza.yiqimei.entity.activity.ActivityInfo;
import com.norriza.yiqimei.entity.user.UserInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.login.GetVerifyCodeTask;
import com.norriza.yiqimei.http.task.login.LoginTask;
import com.norriza.yiqimei.http.task.user.GetUserInfoTask;
import com.norriza.yiqimei.view.MainBottomBar;

import org.junit.After;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * Shared steps of the events tests: signing in through the app's login tasks, and opening an
 * event's detail from a row of the FIND tab.
 */
public abstract class EventTestBase extends AppTest {

    /** Posts an app task and waits for its reply; an error fails the test. */
    protected static <T> T call(BaseHttpTask<T> task) throws Exception {
        final Object[] reply = new Object[2];
        task.setCallBack(new RequestCallback<T>() {
            @Override
            public void onSuccess(String code, T data) {
                reply[0] = data;
                reply[1] = "ok";
            }

            @Override
            public void onError(String code, String message) {
                reply[1] = code + " " + message;
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
        task.doPostWithJSON(TApplication.getInstance());
        waitFor(() -> reply[1] != null);
        assertEquals("ok", reply[1]);
        @SuppressWarnings("unchecked")
        T data = (T) reply[0];
        return data;
    }

    /** Opens the FIND tab and taps the event's row (first page); returns the intent it starts. */
    protected static Intent openFromList(String eventId) throws Exception {
        MainActivity main = buildMain().setup().get();
        RadioButton find = (RadioButton) ((ViewGroup) main.findViewById(R.id.nest_radio_group))
                .getChildAt(MainBottomBar.BottomBarFragmentType.FIND.ordinal());
        find.performClick();
        idleFor(0);
        idleFor(2000);
        final ListView list = (ListView) main.getSupportFragmentManager().findFragmentByTag("FIND").getView()
                .findViewById(R.id.list_activity);
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            Object item = list.getAdapter().getItem(position);
            if (item instanceof ActivityInfo && eventId.equals(((ActivityInfo) item).getId())) {
                list.performItemClick(null, position, 0);
                return nextStarted();
            }
        }
        fail("no row for " + eventId);
        return null;
    }
}
