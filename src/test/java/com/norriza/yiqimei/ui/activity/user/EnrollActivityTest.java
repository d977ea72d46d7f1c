/*
 * Drives enrolment in event a4002 end to end against the test API. The detail screen's button
 * starts the form, passing the event's body parts and id as extras. Submitting the empty form
 * marks the missing fields. After name, job, sex, birth date and one body part are filled in, the
 * form still refuses to send without photos. Once both photo picks finish, a send fails, only the
 * button re-sends, and the request's attrs and extras are checked. The detail screen then shows
 * the success dialog and its disabled enrolled button.
 */
package com.norriza.yiqimei.ui.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.ui.activity.ActivityDetailActivity;
import com.norriza.yiqimei.ui.activity.EventTestBase;
import com.norriza.yiqimei.view.dialog.CommonapponitmentDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EnrollActivityTest extends EventTestBase {

    /**
     * A type-2 event's button opens the appointment form; the form refuses an empty name, then
     * posts the filled form with its two uploaded photos, and the detail shows the appointment
     * dialog and the enrolled button.
     */
    @Test
    public void appointmentFormPostsAttrsAndPhotos() throws Exception {
        signIn("13800007005");
        Intent intent = openFromList("a4002");
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class, intent).setup().get();
        final TextView detailButton = detail.findViewById(R.id.commit_enroll);
        // The click only counts once the detail screen has asked about a4002 and enabled its
        // button; clicking earlier would act on an unloaded state.
        waitFor(() -> "a4002".equals(api.lastRequest("activity/is_enrolled").getString("activity_id")) && detailButton.isEnabled());
        detailButton.performClick();
        Intent form = nextStarted();
        assertEquals(EnrollActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(Arrays.asList("眼部"), form.getSerializableExtra("body_parts"));
        assertEquals("a4002", form.getStringExtra("activity_detail"));

        final EnrollActivity enroll = Robolectric.buildActivity(EnrollActivity.class, form).setup().get();
        final TextView commit = enroll.findViewById(R.id.commit_enroll);
        // The last enroll request before any click. The assertSame checks below compare against it
        // to prove a click sent nothing new.
        JSONObject before = api.lastRequest("activity/enroll");
        commit.performClick();
        // The empty submit is judged by the resource each background was created from: both the
        // name field and the sex row carry the error border.
        assertEquals(R.drawable.bg_error_border, shadowOf(enroll.findViewById(R.id.et_name).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_error_border, shadowOf(enroll.findViewById(R.id.rl_sex).getBackground()).getCreatedFromResId());

        ((EditText) enroll.findViewById(R.id.et_name)).setText("张小美");
        ((EditText) enroll.findViewById(R.id.et_job)).setText("设计师");
        enroll.findViewById(R.id.rl_sex).performClick();
        ListView sexes = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Position 1 of the sex list shows as 女 and is sent as the gender below.
        sexes.performItemClick(null, 1, 1);
        assertEquals("女", ((TextView) enroll.findViewById(R.id.tv_sex)).getText().toString());
        enroll.findViewById(R.id.rl_age).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's children are the year, month and day wheels in that order. Setting 1992, 5,
        // 20 gives 1992-05-20, with month and day padded to two digits.
        LinearLayout wheels = picker.findViewById(R.id.timePicker1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(1992);
        ((NumberPicker) wheels.getChildAt(1)).setValue(5);
        ((NumberPicker) wheels.getChildAt(2)).setValue(20);
        picker.findViewById(R.id.btn_ensure).performClick();
        assertEquals("1992-05-20", ((TextView) enroll.findViewById(R.id.tv_old)).getText().toString());
        GridView parts = enroll.findViewById(R.id.grid_view_select_part);
        // Selecting the first part cell supplies the single body_parts value asserted at the end.
        parts.performItemClick(parts.getChildAt(0), 0, 0);

        // Without a photo the form is not sent.
        commit.performClick();
        assertEquals("请选择正面照或侧面照", ShadowToast.getTextOfLatestToast());
        // Same object as before the click, so the missing photo stopped the send before any
        // request.
        assertSame(before, api.lastRequest("activity/enroll"));

        enroll.findViewById(R.id.iv_photo_front).performClick();
        pickPhoto(enroll, nextStarted());
        // The button turns disabled after the first pick and enabled again after the second.
        // Waiting on each state keeps the later clicks from racing the photo handling.
        waitFor(() -> !commit.isEnabled());
        enroll.findViewById(R.id.iv_side_photo).performClick();
        pickPhoto(enroll, nextStarted());
        waitFor(commit::isEnabled);

        // a failed send goes again by the button only, not when a field loses focus
        api.failNext("activity/enroll", "报名失败");
        commit.performClick();
        waitFor(() -> true);
        // The failed request, captured so the focus changes below can be shown to send nothing.
        JSONObject failed = api.lastRequest("activity/enroll");
        enroll.findViewById(R.id.et_name).requestFocus();
        enroll.findViewById(R.id.et_job).requestFocus();
        waitFor(() -> true);
        // Still the failed request: moving focus between fields did not re-send the form.
        assertSame(failed, api.lastRequest("activity/enroll"));
        commit.performClick();
        // The form closes only after the second, successful send.
        waitFor(enroll::isFinishing);
        JSONObject sent = api.lastRequest("activity/enroll");
        assertEquals("a4002", sent.getString("activity_id"));
        JSONObject attrs = sent.getJSONObject("attrs");
        assertEquals("张小美", attrs.getString("nickname"));
        assertEquals("设计师", attrs.getString("occupation"));
        assertEquals("女", attrs.getString("gender"));
        assertEquals("1992-05-20", attrs.getString("birthday"));
        // The body part chosen in the grid goes into attrs as a one-element array.
        assertEquals(Arrays.asList("眼部"), attrs.getJSONArray("body_parts"));
        // Each photo list holds a path under enroll/. The front pick fills front_photos and the
        // side pick fills profile_photos.
        assertTrue(sent.getJSONObject("extras").getJSONArray("front_photos").getString(0).startsWith("enroll/"));
        assertTrue(sent.getJSONObject("extras").getJSONArray("profile_photos").getString(0).startsWith("enroll/"));

        // The success dialog appears over the detail screen, which still exists from the start of
        // the test.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonapponitmentDialog);
        assertEquals("预约成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog_title)).getText().toString());
        // The detail button changes its text and turns disabled without the detail screen being
        // rebuilt.
        waitFor(() -> "已报名".equals(detailButton.getText().toString()));
        assertFalse(detailButton.isEnabled());
    }
}
