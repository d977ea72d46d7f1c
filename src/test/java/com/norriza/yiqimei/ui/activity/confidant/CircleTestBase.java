package com.norriza.yiqimei.ui.activity.confidant;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.MainActivity;
import com.norriza.yiqimei.http.task.user.HoneyCodeActiveTask;
import com.norriza.yiqimei.view.MainBottomBar.BottomBarFragmentType;

import org.robolectric.Robolectric;

import java.util.Random;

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
