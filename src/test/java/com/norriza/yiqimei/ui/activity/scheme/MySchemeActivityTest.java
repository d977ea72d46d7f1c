package com.norriza.yiqimei.ui.activity.scheme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.LoginInfo;
import com.norriza.yiqimei.entity.user.UserInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.login.GetVerifyCodeTask;
import com.norriza.yiqimei.http.task.login.LoginTask;
import com.norriza.yiqimei.http.task.other.GetConfigTask;
import com.norriza.yiqimei.http.task.scheme.GetMyDesireListTask;
import com.norriza.yiqimei.http.task.user.GetUserInfoTask;
import com.norriza.yiqimei.ui.activity.CameraActivity;
import com.norriza.yiqimei.ui.activity.login.LoginActivity;
import com.norriza.yiqimei.util.Bimp;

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

    @Before
    public void clearPicks() {
        Bimp.bmp.clear();
        Bimp.drr.clear();
        Bimp.successUrl.clear();
        Bimp.max = 0;
    }

    @Test
    public void customSchemeFormSubmitsDesire() throws Exception {
        signIn("13900000911");
        cacheBodyConfig();
        ActivityController<MySchemeActivity> controller = Robolectric.buildActivity(MySchemeActivity.class).setup();
        MySchemeActivity activity = controller.get();

        takePhoto(controller);
        assertEquals(1, Bimp.successUrl.size());
        String photo = Bimp.successUrl.values().iterator().next();

        activity.findViewById(R.id.rl_history).performClick();
        pick(1);
        assertEquals("否", text(activity, R.id.txt_have_history));
        activity.findViewById(R.id.rl_method).performClick();
        pick(2);
        assertEquals("外科手术,注射,激光类", text(activity, R.id.txt_method));

        activity.findViewById(R.id.rl_interest_part).performClick();
        ShadowActivity.IntentForResult partsIntent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(99, partsIntent.requestCode);
        SchemeSelectPartActivity parts = Robolectric.buildActivity(SchemeSelectPartActivity.class, partsIntent.intent).setup().get();
        GridView partGrid = (GridView) parts.findViewById(R.id.grid_select_part);
        partGrid.performItemClick(partGrid.getChildAt(0), 0, 0);
        partGrid.performItemClick(partGrid.getChildAt(2), 2, 2);
        parts.findViewById(R.id.commit_enter).performClick();
        shadowOf(activity).receiveResult(partsIntent.intent, shadowOf(parts).getResultCode(), shadowOf(parts).getResultIntent());
        String part0 = (String) partGrid.getAdapter().getItem(0);
        String part2 = (String) partGrid.getAdapter().getItem(2);
        assertEquals(part0 + "," + part2, text(activity, R.id.txt_select_parts));

        View bar = activity.findViewById(R.id.gbslidebar);
        assertTrue(bar.getWidth() > 0);
        touch(bar, bar.getWidth() * 0.63f);

        activity.findViewById(R.id.ll_submit).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("定制成功", shadowOf(done).getMessage().toString());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertTrue(activity.isFinishing());

        JSONObject desire = myDesires().get(0);
        assertEquals("否", desire.getString("operated"));
        assertEquals(Arrays.asList(part0, part2), desire.getJSONArray("parts").toJavaList(String.class));
        assertEquals(Arrays.asList("外科手术", "注射", "激光类"), desire.getJSONArray("kinds").toJavaList(String.class));
        assertEquals("8000元", desire.getString("budget"));
        assertEquals(Collections.singletonList(photo), desire.getJSONArray("photos").toJavaList(String.class));
    }

    /** Adds a photo through the form's add tile, the camera screen and the platform camera; waits for its upload. */
    private static void takePhoto(ActivityController<MySchemeActivity> controller) throws Exception {
        MySchemeActivity activity = controller.get();
        int before = Bimp.bmp.size();
        int uploaded = Bimp.successUrl.size();
        GridView grid = (GridView) activity.findViewById(R.id.noScrollgridview);
        idleFor(100);
        grid.performItemClick(grid.getChildAt(before), before, before);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        ShadowActivity.IntentForResult cameraIntent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), cameraIntent.intent.getComponent().getClassName());
        assertEquals(100, cameraIntent.requestCode);
        controller.pause().stop();

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent.intent).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        shadowOf(camera.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(jpeg()));
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());

        controller.restart();
        shadowOf(activity).receiveResult(cameraIntent.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        controller.resume();
        waitFor(() -> Bimp.bmp.size() == before + 1 && Bimp.successUrl.size() == uploaded + 1
                && ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        idleFor(100);
        assertEquals(before + 2, grid.getAdapter().getCount());
    }

    private static byte[] jpeg() {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Taps a row of the showing selection dialog. */
    private static void pick(int row) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        list.performItemClick(list.getChildAt(row), row, row);
        assertFalse(dialog.isShowing());
    }

    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void touch(View view, float x) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 3f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void cacheBodyConfig() throws Exception {
        GetConfigTask task = new GetConfigTask("body");
        task.setBeanClass(null, 2);
        task.doPostWithJSON(TApplication.getInstance());
        waitFor(() -> TApplication.getInstance().getConfig("body_config") != null);
    }

    private static List<JSONObject> myDesires() throws Exception {
        GetMyDesireListTask task = new GetMyDesireListTask();
        task.setBeanClass(JSONObject.class, 1);
        @SuppressWarnings("unchecked")
        List<JSONObject> desires = (List<JSONObject>) (List<?>) post(task);
        return desires;
    }

}
