package com.norriza.yiqimei;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Predicate;
import java.util.concurrent.TimeUnit;

import com.framework.app.component.adapter.CommonPagerAdapter;
import com.norriza.yiqimei.entity.LoginInfo;
import com.norriza.yiqimei.entity.user.UserInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.BaseRequest;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.login.GetVerifyCodeTask;
import com.norriza.yiqimei.http.task.login.LoginTask;
import com.norriza.yiqimei.http.task.other.GetConfigTask;
import com.norriza.yiqimei.http.task.user.GetUserInfoTask;
import com.norriza.yiqimei.ui.activity.SelectPhotoActivity;
import com.norriza.yiqimei.ui.activity.filter.FilterActivity;
import com.norriza.yiqimei.ui.activity.goods.GoodsDetailActivity;
import com.norriza.yiqimei.ui.activity.login.LoginActivity;
import com.norriza.yiqimei.util.SharedPreferencesUtil;
import com.norriza.yiqimei.view.MainBottomBar.BottomBarFragmentType;

import localapi.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the app's tests: the local API replacement, started once for the run, with the
 * app pointed at it before ServerUrl builds its addresses; waiting on the main looper for replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static ApiServer api;

    @BeforeClass
    public static void startApi() {
        if (api == null) {
            api = ApiServer.start(0);
            System.setProperty("yiqimei.api", api.getBaseUrl());
            System.setProperty("yiqimei.short_url", api.getBaseUrl() + "short_url/shorten.json");
        }
    }

    /** The app's requests go out one at a time, in the order its screens send them, as a user's taps do. */
    private static final ThreadPoolExecutor IN_ORDER = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(), r -> {
                Thread thread = new Thread(r);
                thread.setDaemon(true);
                return thread;
            });

    @Before
    public void sendRequestsInOrder() {
        BaseRequest.getClient().setThreadPool(IN_ORDER);
    }

    /**
     * The support library's LocalBroadcastManager is a process-wide singleton that outlives a
     * test's application: receivers of this test's screens must not hear the next test's broadcasts.
     */
    @After
    public void forgetReceivers() throws Exception {
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper until the condition holds and the replies sent so far have landed. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // A reply still on its way could change the screen after the condition holds: it lands first.
            if (repliesDone()) {
                shadowOf(Looper.getMainLooper()).idle();
                if (repliesDone() && condition.call()) {
                    return;
                }
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** True once every request the app has sent has had its reply (as yet undelivered ones wait on the looper). */
    private static boolean repliesDone() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BaseRequest.getClient().getThreadPool();
        return pool.getCompletedTaskCount() == pool.getTaskCount();
    }

    /** Lets the main looper's clock run on (timers such as the splash's 2 s). */
    protected static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Opens a goods detail and waits for it to load (its buy bar and heart take no tap before). */
    protected static GoodsDetailActivity openGoods(String goodsId) throws Exception {
        Intent intent = new Intent().putExtra(GoodsDetailActivity.GOOD_ID, goodsId);
        final GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        final TextView hospital = activity.findViewById(R.id.txt_hospital_title);
        waitFor(() -> hospital.getText().length() > 0);
        return activity;
    }

    /**
     * Signs in as the user of this mobile (digits) through the app's own tasks, as LoginActivity
     * and the user centre do: user/verification, user/signin with the code the phone would get,
     * then user/get_all_info into TApplication.
     */
    protected static void signIn(String mobile) throws Exception {
        TApplication app = TApplication.getInstance();
        GetVerifyCodeTask code = new GetVerifyCodeTask("86-" + mobile);
        code.setBeanClass(String.class, 0);
        post(code);
        LoginTask login = new LoginTask("86-" + mobile, api.verificationCode(mobile));
        login.setBeanClass(LoginInfo.class, 0);
        app.setLoginInfo(post(login));
        GetUserInfoTask info = new GetUserInfoTask();
        info.setBeanClass(UserInfo.class, 0);
        app.setUserInfo(post(info));
    }

    /**
     * Signs in on LoginActivity as a user does: types the phone, sends the code, types the code the
     * API replacement made for that number, logs in; then waits until the live MainActivity's user
     * centre (every caller has one open) has loaded the user's info.
     */
    protected static void signInOnLoginScreen(String mobile) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.findViewById(R.id.et_phone), mobile);
        login.findViewById(R.id.send_code).performClick();
        waitFor(() -> api.verificationCode(mobile) != null);
        type(login.findViewById(R.id.et_code), api.verificationCode(mobile));
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
        waitFor(() -> TApplication.getInstance().getUserInfo() != null);
    }

    /**
     * Pastes the mobile into a sign-in form, which then offers to send a code; a failed send shows
     * why and frees the button at once, and the next tap sends the code.
     */
    protected static void pasteMobileAndSendCode(Activity form, String mobile) throws Exception {
        ((EditText) form.findViewById(R.id.et_phone)).setText(mobile);
        View sendCode = form.findViewById(R.id.send_code);
        assertTrue(sendCode.isEnabled());
        api.failNext("user/verification", "短信发送失败");
        sendCode.performClick();
        waitFor(() -> "短信发送失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sendCode.isEnabled());
        sendCode.performClick();
    }

    /** MainActivity as a later start opens it: the first-run scheme prompt was closed before. */
    protected static ActivityController<MainActivity> buildMain() {
        SharedPreferencesUtil.getInstance().putBoolean("app_frist_run", false);
        return Robolectric.buildActivity(MainActivity.class);
    }

    /** Posts one of the app's tasks and waits for its end: its result; an error fails the test. */
    protected static <T> T post(BaseHttpTask<T> task) throws Exception {
        final boolean[] done = new boolean[1];
        final List<T> got = new ArrayList<>();
        final List<String> errors = new ArrayList<>();
        task.setCallBack(new RequestCallback<T>() {
            public void onSuccess(String code, T data) {
                got.add(data);
            }

            public void onError(String code, String message) {
                errors.add(message);
            }

            public void onStart() {
            }

            public void onFinish() {
                done[0] = true;
            }
        });
        task.doPostWithJSON(TApplication.getInstance());
        waitFor(() -> done[0]);
        if (!errors.isEmpty()) {
            throw new AssertionError(task.getUrl() + ": " + errors.get(0));
        }
        return got.isEmpty() ? null : got.get(0);
    }

    /** Caches the configs of these scopes (config/get) as the start screen leaves them. */
    protected static void cacheConfigs(String... scopes) throws Exception {
        for (String scope : scopes) {
            GetConfigTask task = new GetConfigTask(scope);
            task.setBeanClass(null, 2);
            assertNotNull(scope, post(task));
        }
    }

    /** The bottom bar's button of a tab. */
    protected static RadioButton tab(MainActivity main, BottomBarFragmentType type) {
        return (RadioButton) ((ViewGroup) main.findViewById(R.id.nest_radio_group)).getChildAt(type.ordinal());
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Types like a keyboard, one character at a time (the phone fields format as typed). */
    protected static void type(EditText field, String text) {
        for (char c : text.toCharArray()) {
            field.getText().append(c);
        }
    }

    /** The position of the first item of the list that passes, or -1. */
    protected static int position(ListView list, Predicate<Object> isItem) {
        for (int i = 0; i < list.getCount(); i++) {
            if (isItem.test(list.getItemAtPosition(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Data rows of a list, without its header and footer rows. */
    protected static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Selects the last data row (the footer row is not selectable). */
    protected static void selectLastRow(ListView list) {
        list.setSelection(list.getAdapter().getCount() - 1 - list.getFooterViewsCount());
        idleFor(100);
    }

    /** Scrolls the list until its last row shows, as a user's swipes do. */
    protected static void scrollToEnd(ListView list) {
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight());
        }
    }

    /**
     * The list's first load was made to fail: taps the failure view's reload, then has a load-more
     * at the list's end fail once and taps reload again, waiting each time until that view is gone.
     * Behind the failure view the list asks for nothing by itself before the tap.
     */
    protected static void reloadFailedLoads(String path, ListView list, View loading) throws Exception {
        for (int load = 0; load < 2; load++) {
            if (load > 0) {
                api.failNext(path, "服务器维护中");
                selectLastRow(list);
                scrollToEnd(list);
            }
            idleFor(2000);
            List<String> texts = new ArrayList<>();
            waitFor(() -> {
                texts.clear();
                collectTexts(loading, texts);
                return texts.contains("点击重新加载");
            });
            idleFor(1500);
            loading.performClick();
            idleFor(1500);
            waitFor(() -> loading.getVisibility() == View.GONE);
        }
    }

    /** The pull gesture's end: the layout shows its spinner and tells its listener to refresh. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** FilterActivity's result pages: 0 goods, 1 hospitals. */
    protected static View searchPage(FilterActivity search, int page) {
        ViewPager pager = search.findViewById(R.id.view_pager);
        return ((CommonPagerAdapter) pager.getAdapter()).getViewList().get(page);
    }

    /** The row the list shows at a position once scrolled to it; null for -1. */
    protected static View shownRow(ListView list, int position) {
        if (position < 0) {
            return null;
        }
        list.setSelection(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Picks a picture through SelectPhotoActivity, as the system's chooser would return it, and hands its result back. */
    protected static void pickPhoto(Activity form, Intent pick) throws Exception {
        assertEquals(SelectPhotoActivity.class.getName(), pick.getComponent().getClassName());
        File file = new File(TApplication.getInstance().getCacheDir(), "face" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFCC8899);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class, pick).setup().get();
        ShadowActivity shadow = shadowOf(select);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(select.isFinishing());
        shadowOf(form).receiveResult(pick, shadow.getResultCode(), shadow.getResultIntent());
    }

    /** The first view of this type in the tree, or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the app starts an activity (after a reply has arrived) and returns its intent. */
    protected static Intent waitForStarted() throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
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

    /** The texts of the visible TextViews of an activity's window, in layout order. */
    protected static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
