/*
 * Covers the scheme screen. One page is a form that gathers photos, surgery history, methods,
 * parts and a budget, then submits a desire; the other page lists the user's schemes and leads to
 * the scheme detail screen. Bimp keeps the picked photos and their uploaded URLs in static
 * collections that the form fills. clearPicks empties them before each test, and each
 * MySchemeActivity opened through openScheme is destroyed by closeSchemes afterwards. Photos are
 * added through the add tile, a popup, CameraActivity and a stubbed platform capture, with each
 * result passed back by hand. Submitted desires are read back through GetMyDesireListTask.
 */
package com.norriza.yiqimei.ui.activity.scheme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.easeui.ui.EaseChatActivity;
import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.scheme.SchemeItem;
import com.norriza.yiqimei.http.task.scheme.AddDesireTask;
import com.norriza.yiqimei.http.task.scheme.GetMyDesireListTask;
import com.norriza.yiqimei.ui.activity.CameraActivity;
import com.norriza.yiqimei.ui.activity.ImageSimpleBrowseActivity;
import com.norriza.yiqimei.ui.activity.login.LoginActivity;
import com.norriza.yiqimei.util.Bimp;
import com.norriza.yiqimei.view.component.user.SchemeDetailView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MySchemeActivityTest extends AppTest {

    /**
     * Controllers of every scheme screen this test opened, kept so they can be destroyed once it
     * ends.
     */
    private final List<ActivityController<MySchemeActivity>> opened = new ArrayList<>();

    /** Its receivers stay in the process-wide LocalBroadcastManager until it is destroyed. */
    @After
    public void closeSchemes() {
        for (ActivityController<MySchemeActivity> controller : opened) {
            controller.destroy();
        }
    }

    private ActivityController<MySchemeActivity> openScheme() {
        ActivityController<MySchemeActivity> controller = Robolectric.buildActivity(MySchemeActivity.class).setup();
        opened.add(controller);
        return controller;
    }

    @Before
    public void clearPicks() {
        // Bimp's fields are static and outlive a test. Each test therefore starts with no photos
        // or URLs and with max back at 0.
        Bimp.bmp.clear();
        Bimp.drr.clear();
        Bimp.successUrl.clear();
        Bimp.max = 0;
    }

    @Test
    public void customSchemeFormSubmitsDesire() throws Exception {
        signIn("13900000911");
        cacheConfigs("body");
        ActivityController<MySchemeActivity> controller = openScheme();
        MySchemeActivity activity = controller.get();

        // The photo is taken and uploaded, leaving exactly one URL.
        takePhoto(controller, true);
        assertEquals(1, Bimp.successUrl.size());
        // This URL is kept to compare with the photos of the submitted desire.
        String photo = Bimp.successUrl.values().iterator().next();

        activity.findViewById(R.id.rl_history).performClick();
        // Row 1 of the history dialog answers 否, which is later sent as operated.
        pick(1);
        assertEquals("否", text(activity, R.id.txt_have_history));
        activity.findViewById(R.id.rl_method).performClick();
        // Row 2 of the methods dialog gives three methods, joined with commas.
        pick(2);
        assertEquals("外科手术,注射,激光类", text(activity, R.id.txt_method));

        activity.findViewById(R.id.rl_interest_part).performClick();
        // The part picker is started for a result with request code 99.
        ShadowActivity.IntentForResult partsIntent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(99, partsIntent.requestCode);
        SchemeSelectPartActivity parts = Robolectric.buildActivity(SchemeSelectPartActivity.class, partsIntent.intent).setup().get();
        GridView partGrid = parts.findViewById(R.id.grid_select_part);
        // Parts 0 and 2 are selected, and the form lists them in grid order joined with commas.
        partGrid.performItemClick(partGrid.getChildAt(0), 0, 0);
        partGrid.performItemClick(partGrid.getChildAt(2), 2, 2);
        parts.findViewById(R.id.commit_enter).performClick();
        // Robolectric does not deliver the picker's result, so it is passed to the form by hand.
        shadowOf(activity).receiveResult(partsIntent.intent, shadowOf(parts).getResultCode(), shadowOf(parts).getResultIntent());
        String part0 = (String) partGrid.getAdapter().getItem(0);
        String part2 = (String) partGrid.getAdapter().getItem(2);
        assertEquals(part0 + "," + part2, text(activity, R.id.txt_select_parts));

        View bar = activity.findViewById(R.id.gbslidebar);
        // The budget bar has to be laid out before a touch can land on it.
        assertTrue(bar.getWidth() > 0);
        // Touching 63% of the way across picks the stop that is sent as 8000元.
        touch(bar, bar.getWidth() * 0.63f);

        // The submit button is the second child. It is touched where it shows rather than clicked,
        // so the test fails if the button is off screen.
        View submit = ((ViewGroup) activity.findViewById(R.id.ll_submit)).getChildAt(1);
        touch(submit, submit.getWidth() / 2f);
        waitFor(() -> isMessageShowing("定制成功"));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        // Confirming the success dialog closes the form.
        assertTrue(activity.isFinishing());

        JSONObject desire = myDesires().get(0);
        // Each field of the desire maps back to a choice made above, and the photo is sent as its
        // uploaded URL.
        assertEquals("否", desire.getString("operated"));
        assertEquals(Arrays.asList(part0, part2), desire.getJSONArray("parts").toJavaList(String.class));
        assertEquals(Arrays.asList("外科手术", "注射", "激光类"), desire.getJSONArray("kinds").toJavaList(String.class));
        assertEquals("8000元", desire.getString("budget"));
        assertEquals(Collections.singletonList(photo), desire.getJSONArray("photos").toJavaList(String.class));
    }

    @Test
    public void customSchemeFormChecksBeforeSubmit() throws Exception {
        ActivityController<MySchemeActivity> controller = openScheme();
        MySchemeActivity activity = controller.get();
        View submit = activity.findViewById(R.id.ll_submit);
        // A logged-out submit opens the login screen before any field is checked.
        submit.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        signIn("13900000912");
        submit.performClick();
        // The checks run in order, photo first, then history, then parts. Each fix moves the toast
        // on to the next missing field.
        assertEquals("请至少选择一张图片上传", ShadowToast.getTextOfLatestToast());
        takePhoto(controller, true);
        submit.performClick();
        assertEquals("请选择您的整容史", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.rl_history).performClick();
        // Row 0 of the history dialog answers 是.
        pick(0);
        submit.performClick();
        assertEquals("请至少选择一个部位", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.rl_interest_part).performClick();
        // The picker is not run. Its result is built directly with EXTRA_SELECT_PARTS.
        Intent parts = new Intent().putExtra(SchemeSelectPartActivity.EXTRA_SELECT_PARTS, "眼部");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, parts);
        submit.performClick();
        waitFor(() -> isMessageShowing("定制成功"));
        JSONObject desire = myDesires().get(0);
        assertEquals("是", desire.getString("operated"));
        assertEquals(Collections.singletonList("眼部"), desire.getJSONArray("parts").toJavaList(String.class));
        // The budget bar starts on its first stop.
        assertEquals("2000元以内", desire.getString("budget"));
    }

    @Test
    public void removedPhotoDropsItsUrlAndFailedUploadEndsWaiting() throws Exception {
        signIn("13900000913");
        ActivityController<MySchemeActivity> controller = openScheme();
        List<String> urls = new ArrayList<>();
        // successUrl is read through values(), so each round adds only the URL it has not seen
        // yet. This keeps the list in upload order.
        for (int i = 0; i < 3; i++) {
            takePhoto(controller, true);
            for (String url : Bimp.successUrl.values()) {
                if (!urls.contains(url)) {
                    urls.add(url);
                }
            }
        }
        assertEquals(3, urls.size());
        // Removing position 0 leaves the second and third photos. Removing position 1 then drops
        // the third, so only urls.get(1) remains.
        removePhoto(controller.get(), 0);
        removePhoto(controller.get(), 1);
        assertEquals(Collections.singletonList(urls.get(1)), controller.get().getSuccessUrl());

        // The API address is a system property. It is pointed away for one failing upload and
        // restored in finally so later tests keep the real one.
        String api = System.getProperty("yiqimei.api");
        System.setProperty("yiqimei.api", "http://127.0.0.1:1/");
        try {
            takePhoto(controller, false);
        } finally {
            System.setProperty("yiqimei.api", api);
        }
        // A failed upload adds no URL and leaves the earlier one in place.
        assertEquals(Collections.singletonList(urls.get(1)), controller.get().getSuccessUrl());
    }

    @Test
    public void unreadablePhotoIsDroppedFromThePicks() throws Exception {
        ActivityController<MySchemeActivity> controller = openScheme();
        // A path to a file that is not there is added to the picks.
        Bimp.drr.add(RuntimeEnvironment.getApplication().getCacheDir() + "/gone.jpg");
        // A pause and a resume make the form reread its picks, and it drops the one it cannot
        // read.
        controller.pause().resume();
        waitFor(() -> Bimp.drr.isEmpty());
        idleFor(100);
        // The grid shows photos plus the add tile, so a count of 1 means no photos are left.
        assertEquals(1, ((GridView) controller.get().findViewById(R.id.noScrollgridview)).getAdapter().getCount());
    }

    @Test
    public void mySchemesListsProposalsAndOpensDetail() throws Exception {
        signIn("13900000914");
        // A desire is posted first so the user has one scheme to list.
        post(new AddDesireTask("否", Collections.singletonList("眼部"), Collections.singletonList("针剂类"), "5000元",
                Collections.singletonList("scheme/x.jpg")));
        MySchemeActivity activity = openScheme().get();
        // The red dot marks an unread scheme.
        waitFor(() -> activity.findViewById(R.id.iv_scheme_round).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_scheme_status).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_scheme_root).getVisibility());

        ViewPager pager = activity.findViewById(R.id.custom_viewpager);
        RadioButton custom = activity.findViewById(R.id.rb_custtom_made);
        RadioButton mine = activity.findViewById(R.id.rb_my_scheme);
        // A swipe turns to page 1 and checks the my-schemes tab with it. The tabs in turn move the
        // pager.
        swipe(pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(mine.isChecked());
        custom.performClick();
        assertEquals(0, pager.getCurrentItem());
        mine.performClick();
        assertEquals(1, pager.getCurrentItem());

        ListView list = activity.findViewById(R.id.scheme_list);
        assertEquals(1, list.getAdapter().getCount());
        SchemeItem item = (SchemeItem) list.getAdapter().getItem(0);
        assertEquals("眼部专属变美方案", item.getTitle());
        // readed is 1 before the scheme is opened and 2 after.
        assertEquals(1, item.getReaded());
        // Lets the list lay out its rows so getChildAt(0) is not null.
        idleFor(100);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = nextStarted();
        assertEquals(SchemeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(item.getId(), detail.getStringExtra(SchemeDetailActivity.DESIRE_ID));
        waitFor(() -> ((SchemeItem) list.getAdapter().getItem(0)).getReaded() == 2);
        // It was the last unread one: the red dot goes.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_scheme_round).getVisibility());
    }

    @Test
    public void mySchemesTabAsksLoggedOutUserToLogIn() {
        MySchemeActivity activity = openScheme().get();
        ViewPager pager = activity.findViewById(R.id.custom_viewpager);
        RadioButton custom = activity.findViewById(R.id.rb_custtom_made);
        // While logged out, the my-schemes tab opens login and the pager stays on page 0 with the
        // custom tab checked.
        activity.findViewById(R.id.rb_my_scheme).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(custom.isChecked());

        // Swiping is held back the same way as tapping the tab.
        swipe(pager);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(custom.isChecked());
    }

    @Test
    public void schemeDetailShowsProposalPartsAndConsults() throws Exception {
        // Starts the chat client logged out before the consult below.
        EMChatManager.getInstance().logout();
        signIn("13900000915");
        post(new AddDesireTask("是", Arrays.asList("眼部", "鼻部"), Collections.singletonList("针剂类"), "5000元",
                Collections.singletonList("scheme/x.jpg")));
        MySchemeActivity scheme = openScheme().get();
        ListView list = scheme.findViewById(R.id.scheme_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        scheme.findViewById(R.id.rb_my_scheme).performClick();
        idleFor(100);
        list.performItemClick(list.getChildAt(0), 0, 0);

        SchemeDetailActivity detail = Robolectric.buildActivity(SchemeDetailActivity.class, nextStarted()).setup().get();
        List<SchemeDetailView> parts = new ArrayList<>();
        // The part views are gathered again on each poll, since they are added asynchronously. One
        // view is expected for each of the two parts.
        waitFor(() -> {
            ViewGroup group = detail.findViewById(R.id.ll_scheme_detail);
            parts.clear();
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof SchemeDetailView) {
                    parts.add((SchemeDetailView) group.getChildAt(i));
                }
            }
            return parts.size() == 2;
        });
        // The title joins the parts with 、.
        assertEquals("眼部、鼻部专属变美方案", text(detail, R.id.txt_my_scheme_title));
        assertEquals("王丽华", text(detail, R.id.txt_scheme_detail_hospital));
        assertEquals(2, ((GridView) detail.findViewById(R.id.grid_scheme_detail)).getAdapter().getCount());
        SchemeDetailView second = parts.get(1);
        assertEquals("推荐项目", ((TextView) second.findViewById(R.id.txt_content_title)).getText().toString());
        assertEquals("预算价格 12400", ((TextView) second.findViewById(R.id.txt_budget)).getText().toString());
        // The first part has no photos, so its photo row is hidden.
        assertEquals(View.GONE, parts.get(0).findViewById(R.id.ll_photo).getVisibility());

        second.findViewById(R.id.img_before).performClick();
        Intent browse = nextStarted();
        assertEquals(ImageSimpleBrowseActivity.class.getName(), browse.getComponent().getClassName());
        // The before picture opens the browser on index 1 of its three pictures.
        assertEquals(1, browse.getIntExtra("position", -1));
        assertEquals(3, browse.getStringArrayListExtra("image_urls").size());
        second.findViewById(R.id.go_to_tip).performClick();
        assertEquals("术后一周内注意冰敷。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        detail.findViewById(R.id.rl_expert_phone).performClick();
        // Other screens may start before the chat one, so each poll takes the next started intent
        // until the chat screen appears.
        waitFor(() -> {
            Intent next = nextStarted();
            return next != null && EaseChatActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    /** Drags the pager from right to left, as a finger turning to the next page. */
    private static void swipe(View pager) {
        // Down at 90% of the width, ten moves 10 ms apart, then up at 10%. At a width of 1000,
        // move 5 is at 900 + (100 − 900) × 5 / 10 = 500.
        long start = SystemClock.uptimeMillis();
        float y = 10;
        float from = pager.getWidth() * 0.9f;
        float to = pager.getWidth() * 0.1f;
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE,
                    from + (to - from) * i / 10, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, to, y, 0));
        // Gives the pager time to settle on the new page.
        idleFor(1000);
    }

    private static void removePhoto(MySchemeActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.noScrollgridview);
        int count = Bimp.bmp.size();
        // The close button sits inside the photo's own grid cell.
        grid.getChildAt(position).findViewById(R.id.item_close).performClick();
        idleFor(100);
        // One photo fewer, yet the same number of cells: count − 1 photos plus the add tile make
        // count cells.
        assertEquals(count - 1, Bimp.bmp.size());
        assertEquals(count, grid.getChildCount());
    }

    /**
     * Adds a photo through the form's add tile, the camera screen and the platform camera; waits
     * for its upload to end (with a new URL when it uploads).
     */
    private static void takePhoto(ActivityController<MySchemeActivity> controller, boolean uploads) throws Exception {
        MySchemeActivity activity = controller.get();
        // The add tile sits right after the photos, so its position equals the photo count.
        int before = Bimp.bmp.size();
        int uploaded = Bimp.successUrl.size();
        GridView grid = activity.findViewById(R.id.noScrollgridview);
        idleFor(100);
        grid.performItemClick(grid.getChildAt(before), before, before);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        ShadowActivity.IntentForResult cameraIntent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), cameraIntent.intent.getComponent().getClassName());
        // The camera screen is started for a result with request code 100.
        assertEquals(100, cameraIntent.requestCode);
        // The form is paused and stopped, as it would be under the camera screen.
        controller.pause().stop();

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent.intent).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture writes to the Uri it is given, so that Uri must be present.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        // A small JPEG is served at that Uri, so the camera screen can read the photo.
        shadowOf(camera.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(jpeg()));
        // RESULT_OK with no data, since the picture is at the output Uri.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());

        // The form restarts, takes the result, then resumes, in the order Android uses when
        // returning from a screen.
        controller.restart();
        shadowOf(activity).receiveResult(cameraIntent.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        controller.resume();
        // The new photo is added, and a dialog that has since closed marks the end of its upload.
        waitFor(() -> Bimp.bmp.size() == before + 1
                && ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        // A URL is added only when the upload succeeds.
        assertEquals(uploaded + (uploads ? 1 : 0), Bimp.successUrl.size());
        idleFor(100);
        // Photos plus the add tile, so before + 1 photos give before + 2 cells.
        assertEquals(before + 2, grid.getAdapter().getCount());
    }

    private static byte[] jpeg() {
        // A 40 × 30 bitmap compressed to JPEG gives real image bytes for the camera screen to
        // decode.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static boolean isMessageShowing(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf makes a dialog with no message compare as the text null instead of
        // throwing.
        return dialog != null && dialog.isShowing() && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
    }

    /** Taps a row of the showing selection dialog. */
    private static void pick(int row) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's rows are found by searching its window for the ListView.
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        list.performItemClick(list.getChildAt(row), row, row);
        // A tap on a row has to close the dialog.
        assertFalse(dialog.isShowing());
    }

    /**
     * Scrolls the view onto the screen as a user does, then puts a finger there at x across it, a
     * third down: only what shows on the screen takes it.
     */
    private static void touch(View view, float x) {
        // The view is scrolled onto the screen at once, as a user would scroll to it.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View screen = view.getRootView();
        // A third of the way down the view, in window coordinates.
        float y = at[1] + view.getHeight() / 3f;
        // Fails if the view still lies below the screen after scrolling.
        assertTrue("below the screen", y < screen.getHeight());
        long now = SystemClock.uptimeMillis();
        // The events go to the root so hit testing picks the view, and only a view showing at that
        // point receives them.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + x, y, 0));
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> myDesires() throws Exception {
        GetMyDesireListTask task = new GetMyDesireListTask();
        task.setBeanClass(JSONObject.class, 1);
        // post returns an untyped list, which is cast through List<?> to JSONObject items.
        return (List<JSONObject>) (List<?>) post(task);
    }

}
