package com.norriza.yiqimei.ui.activity.confidant;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.MainActivity;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.LoginInfo;
import com.norriza.yiqimei.entity.user.UserInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.login.GetVerifyCodeTask;
import com.norriza.yiqimei.http.task.login.LoginTask;
import com.norriza.yiqimei.http.task.user.GetUserInfoTask;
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
        call(new HoneyCodeActiveTask("666666"));
        login(mobile);
        return mobile;
    }

    private static void login(String mobile) throws Exception {
        call(new GetVerifyCodeTask("86-" + mobile));
        LoginInfo login = call(setBean(new LoginTask("86-" + mobile, api.verificationCode(mobile)), LoginInfo.class));
        TApplication.getInstance().setLoginInfo(login);
    }

    private static <T> BaseHttpTask<T> setBean(BaseHttpTask<T> task, Class<T> bean) {
        task.setBeanClass(bean, 0);
        return task;
    }

    /** Runs a task and waits for its reply; an error fails the test. */
    protected static <T> T call(BaseHttpTask<T> task) throws Exception {
        final Object[] result = new Object[1];
        final String[] error = new String[1];
        final boolean[] done = new boolean[1];
        task.setCallBack(new RequestCallback<T>() {
            @Override
            public void onSuccess(String code, T data) {
                result[0] = data;
                done[0] = true;
            }

            @Override
            public void onError(String code, String message) {
                error[0] = message;
                done[0] = true;
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
        task.doPostWithJSON(TApplication.getInstance());
        waitFor(() -> done[0]);
        if (error[0] != null) {
            throw new AssertionError(task.getUrl() + ": " + error[0]);
        }
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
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

    protected static RadioButton tab(MainActivity main, BottomBarFragmentType type) {
        return (RadioButton) ((ViewGroup) main.findViewById(R.id.nest_radio_group)).getChildAt(type.ordinal());
    }

    protected static boolean visible(View parent, int id) {
        return parent.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static boolean visible(Activity activity, int id) {
        return visible(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The rows' adapter of an XListView (under its header and footer). */
    protected static CommonBaseAdapter<?> rows(ListView list) {
        return (CommonBaseAdapter<?>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }
}
