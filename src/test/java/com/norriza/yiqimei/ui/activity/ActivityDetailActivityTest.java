/*
 * Exercises the event detail screen against the fake server held in api. Each test builds
 * ActivityDetailActivity from an intent, waits on the screen or on the requests it sends, and then
 * checks the enrol button's label and enabled state, the cached detail, enrolment, sharing, or a
 * failed load. Sign-in state lives in TApplication and the server's records live in api, and both
 * carry across the activities built within one test. Waits poll conditions rather than fixed
 * delays, so each condition must become true at some point or the wait cannot succeed.
 */
package com.norriza.yiqimei.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.app.Dialog;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.activity.ActivityInfo;
import com.norriza.yiqimei.http.task.activity.EnrollActivityTask;
import com.norriza.yiqimei.ui.activity.login.EnrollLoginActivity;
import com.norriza.yiqimei.view.dialog.CommonEnrollSuccessDialog;
import com.norriza.yiqimei.view.dialog.CommonShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityDetailActivityTest extends EventTestBase {

    /**
     * Logged out, a running event offers enrolment and sends the user to the enrol login, which
     * refuses a wrong code with the server's message; the login there refreshes the button from
     * activity/is_enrolled.
     */
    @Test
    public void detailFillsAndLoginRefreshesButton() throws Exception {
        // This user enrolled in a4001 earlier (on another phone) and is now logged out here.
        signIn("13800007001");
        // Enrols on the server while signed in, then clears the login and user info locally, so
        // the server holds an enrolment that the logged-out screen cannot know about.
        post(new EnrollActivityTask("a4001"));
        TApplication.getInstance().setLoginInfo(null);
        TApplication.getInstance().setUserInfo(null);

        // The intent comes from openFromList rather than being built by hand, unlike
        // enrolsInTypeOneEvent, which passes only an activity_id.
        Intent intent = openFromList("a4001");
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class, intent).setup().get();
        final TextView button = detail.findViewById(R.id.commit_enroll);
        WebView html = detail.findViewById(R.id.enroll_html_txt);
        // The description reaches the WebView through loadDataWithBaseURL. Its shadow records the
        // last call, which stays null until the detail has loaded.
        waitFor(() -> shadowOf(html).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(html).getLastLoadDataWithBaseURL().data.contains("活动期间报名即可获得水光针体验名额"));
        assertEquals("夏日水光焕肤体验季", ((TextView) detail.findViewById(R.id.txt_title)).getText().toString());
        // The screen still offers enrolment despite the server-side enrolment; the enrolled label
        // appears only after the login below.
        assertEquals("我要报名", button.getText().toString());
        assertTrue(button.isEnabled());

        button.performClick();
        Intent next = nextStarted();
        assertEquals(EnrollLoginActivity.class.getName(), next.getComponent().getClassName());
        EnrollLoginActivity login = Robolectric.buildActivity(EnrollLoginActivity.class, next).setup().get();
        pasteMobileAndSendCode(login, "13800007001");
        waitFor(() -> api.verificationCode("13800007001") != null);
        String code = api.verificationCode("13800007001");
        EditText codeField = login.findViewById(R.id.et_code);
        // Picks a code that surely differs from the real one: if the server sent 111111 it types
        // 222222, otherwise 111111.
        type(codeField, code.equals("111111") ? "222222" : "111111");
        login.findViewById(R.id.login_btn).performClick();
        TextView error = login.findViewById(R.id.txt_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("验证码错误，请重新输入", error.getText().toString());
        // A wrong code keeps the login screen open so the user can retry.
        assertFalse(login.isFinishing());

        codeField.setText("");
        type(codeField, code);
        login.findViewById(R.id.login_btn).performClick();
        // Only a successful login finishes the login screen.
        waitFor(login::isFinishing);
        assertTrue(TApplication.getInstance().isUserLogin());

        // The detail activity was never rebuilt, so the label changes only if it learns of the
        // login and asks activity/is_enrolled again.
        waitFor(() -> "已报名".equals(button.getText().toString()));
        assertFalse(button.isEnabled());
    }

    /** Events not started and ended can't be enrolled in; a detail seen once is read from the cache. */
    @Test
    public void buttonFollowsTimeStatusAndDetailIsCached() throws Exception {
        // Both intents are taken before any detail opens: a4003 has not started and a4004 has
        // ended.
        Intent notStarted = openFromList("a4003");
        Intent ended = openFromList("a4004");
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class, notStarted).setup().get();
        final TextView button = detail.findViewById(R.id.commit_enroll);
        waitFor(() -> "即将开始报名".equals(button.getText().toString()));
        assertFalse(button.isEnabled());

        detail = Robolectric.buildActivity(ActivityDetailActivity.class, ended).setup().get();
        final TextView endedButton = detail.findViewById(R.id.commit_enroll);
        waitFor(() -> "已结束".equals(endedButton.getText().toString()));
        assertFalse(endedButton.isEnabled());

        // Opened again, the not-started event's detail is there at once, without asking the server.
        detail = Robolectric.buildActivity(ActivityDetailActivity.class, notStarted).create().get();
        // Only create() was run, with no start or resume, yet the label is already there. That can
        // only have come from the cache.
        assertEquals("即将开始报名", ((TextView) detail.findViewById(R.id.commit_enroll)).getText().toString());
        // The last activity/get still names a4004, the event opened just before, which proves that
        // reopening a4003 sent no request.
        assertEquals("a4004", api.lastRequest("activity/get").getJSONArray("ids").getString(0));

        // Another event updated at the same time is not taken for the cached one.
        ActivityInfo sameTime = (ActivityInfo) ended.getSerializableExtra(ActivityDetailActivity.ACTIVITY_INFO_PARM);
        // Copies a4003's update_at onto a4004's info and puts it back into the intent. A cache
        // that matched on update time alone would then show a4003's not-started label instead of
        // the ended one.
        sameTime.setUpdate_at(((ActivityInfo) notStarted.getSerializableExtra(ActivityDetailActivity.ACTIVITY_INFO_PARM)).getUpdate_at());
        detail = Robolectric.buildActivity(ActivityDetailActivity.class, ended.putExtra(ActivityDetailActivity.ACTIVITY_INFO_PARM, sameTime)).setup().get();
        final TextView sameTimeButton = detail.findViewById(R.id.commit_enroll);
        waitFor(() -> "已结束".equals(sameTimeButton.getText().toString()));
    }

    /**
     * A banner or a web link opens the detail by id alone; enrolling there in a type-1 event posts
     * activity/enroll, shows the success dialog and marks the button.
     */
    @Test
    public void enrolsInTypeOneEvent() throws Exception {
        signIn("13800007003");
        // A one-element array, because the anonymous receiver can capture only effectively final
        // locals yet must record the call.
        final boolean[] heard = new boolean[1];
        LocalBroadcastManager.getInstance(TApplication.getInstance()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard[0] = true;
            }
        }, new IntentFilter("enroll_type_success"));

        // The intent carries only activity_id and no ActivityInfo, so the detail must fetch
        // everything by that id.
        Intent intent = new Intent(TApplication.getInstance(), ActivityDetailActivity.class).putExtra("activity_id", "a4001");
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class, intent).setup().get();
        final TextView button = detail.findViewById(R.id.commit_enroll);
        // Waits for both the is_enrolled request naming a4001 and the enabled button; the label
        // alone would not show that the enrolment check has run.
        waitFor(() -> "a4001".equals(api.lastRequest("activity/is_enrolled").getString("activity_id")) && button.isEnabled());
        assertEquals("我要报名", button.getText().toString());

        button.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonEnrollSuccessDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("a4001", api.lastRequest("activity/enroll").getString("activity_id"));
        // The enroll_type_success broadcast and the new label may arrive in either order, so both
        // are awaited together.
        waitFor(() -> heard[0] && "已报名".equals(button.getText().toString()));
        assertFalse(button.isEnabled());
        // No other dialog replaced the success dialog while the button was being updated.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonEnrollSuccessDialog);
    }

    /** Share: share/list gives the entries, the share dialog shares, and each success posts statistic/share. */
    @Test
    public void sharesEventAndCountsTheShare() throws Exception {
        signIn("13800007006");
        String userId = TApplication.getInstance().getUserInfo().getId();
        Intent intent = openFromList("a4001");
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class, intent).setup().get();
        final WebView html = detail.findViewById(R.id.enroll_html_txt);
        waitFor(() -> shadowOf(html).getLastLoadDataWithBaseURL() != null);

        detail.findViewById(R.id.img_share).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonShareDialog);
        assertEquals("a4001", api.lastRequest("share/list").getString("share_id"));
        final Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.txt_wechat).performClick();
        // sp is 0 for the WeChat entry; the Weibo share below records 2, which lets each wait tell
        // the two counts apart.
        waitFor(() -> api.lastRequest("statistic/share") != null && api.lastRequest("statistic/share").getIntValue("sp") == 0);
        JSONObject counted = api.lastRequest("statistic/share");
        assertEquals(userId, counted.getString("user_id"));
        assertEquals(1, counted.getIntValue("share_category"));
        assertEquals("a4001", counted.getString("share_id"));

        // Weibo takes a short link first, from a host that gets no user's token.
        share.findViewById(R.id.txt_weibo).performClick();
        waitFor(() -> api.lastRequest("statistic/share").getIntValue("sp") == 2);
        // A null last token means the short_url/shorten.json request went out without the user's
        // token.
        assertNull(api.lastToken("short_url/shorten.json"));
        assertEquals("a4001", api.lastRequest("statistic/share").getString("share_id"));

        // Set up for WeChat alone, without a picture: WeChat shares with the app's icon, Moments isn't offered.
        api.shareTextsOnlyNext(1);
        // Counting beforehand lets the wait confirm that exactly one new share was recorded.
        int shared = api.sharesOf("a4001").size();
        detail.findViewById(R.id.img_share).performClick();
        // Requires a dialog other than the earlier one, which could otherwise still be the latest
        // and pass the wait at once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonShareDialog && ShadowDialog.getLatestDialog() != share);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_wechat).performClick();
        waitFor(() -> api.sharesOf("a4001").size() == shared + 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_wxcircle).performClick();
        // The Moments entry gives a toast instead of sharing, because the share texts it would
        // need are not set up.
        assertEquals("未配置分享信息", ShadowToast.getTextOfLatestToast());
    }

    /** A detail that fails to load shows the error, and its button offers no enrolment. */
    @Test
    public void failedDetailShowsErrorAndNoEnrolment() throws Exception {
        signIn("13800007007");
        Intent intent = openFromList("a4001");
        // Set before the activity is built, so the detail's own load of a4001 meets the failure
        // and its message.
        api.failNext("activity/get", "服务器维护中");
        final ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class, intent).setup().get();
        waitFor(() -> "a4001".equals(api.lastRequest("activity/get").getJSONArray("ids").getString(0)));
        // Lets posted UI work run after the failed response before the texts are searched.
        idleFor(100);
        waitFor(() -> visibleTexts(detail).contains("服务器维护中"));
        assertFalse(detail.findViewById(R.id.commit_enroll).isEnabled());
    }
}
