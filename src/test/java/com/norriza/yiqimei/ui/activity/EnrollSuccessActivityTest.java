/*
 * Exercises the enrolment success screen: it sets an invitation code, shares the current event
 * through the share dialog, and then shows a stored code as locked on the next start. The screen
 * reads its event from TApplication's current activity info rather than from an intent, so that
 * must be set before the screen is built. The code's storage is confirmed through the set_enroll
 * broadcast and the user/set_invitation request recorded by api.
 */
package com.norriza.yiqimei.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.activity.ActivityInfo;
import com.norriza.yiqimei.entity.user.UserInfo;
import com.norriza.yiqimei.http.task.user.GetUserInfoTask;
import com.norriza.yiqimei.view.dialog.CommonShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** EnrollSuccessActivity is on no opener's path; it is started directly, with a current event set. */
public class EnrollSuccessActivityTest extends EventTestBase {

    @Test
    public void checksInvitationAndShares() throws Exception {
        signIn("13800007021");
        // Only the id is set on the event; a4001 is what the share/list request is expected to
        // carry.
        ActivityInfo current = new ActivityInfo();
        current.setId("a4001");
        TApplication.getInstance().setCurrentActivityInfo(current);
        final boolean[] heard = new boolean[1];
        // The set_enroll broadcast marks that the invitation has been stored; the flag lives in a
        // one-element array so the anonymous receiver can set it.
        LocalBroadcastManager.getInstance(TApplication.getInstance()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard[0] = true;
            }
        }, new IntentFilter("set_enroll"));

        EnrollSuccessActivity screen = Robolectric.buildActivity(EnrollSuccessActivity.class).setup().get();
        EditText invite = screen.findViewById(R.id.et_invite);
        assertEquals("", invite.getText().toString());
        // Only text is entered and nothing is clicked, so entering the code alone is what sends
        // user/set_invitation.
        invite.setText("M8K2Q5");
        waitFor(() -> heard[0]);
        assertEquals("M8K2Q5", api.lastRequest("user/set_invitation").getString("invitation"));

        screen.findViewById(R.id.share_activity).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonShareDialog);
        assertEquals("a4001", api.lastRequest("share/list").getString("share_id"));
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.txt_wechat).performClick();
        // Runs the work posted by the WeChat share before the next dialog is opened.
        idleFor(0);
        // Share texts set up without pictures: the app's icon goes with them.
        api.shareTextsOnlyNext(2);
        // Requires a dialog other than the first, which could otherwise still be the latest and
        // satisfy the wait at once.
        screen.findViewById(R.id.share_activity).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonShareDialog && ShadowDialog.getLatestDialog() != share);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_wxcircle).performClick();
        idleFor(0);

        // With the invitation stored, the next start shows it locked.
        GetUserInfoTask info = new GetUserInfoTask();
        info.setBeanClass(UserInfo.class, 0);
        // Loads the user from the server and stores it in TApplication, so the next screen built
        // sees the saved invitation.
        TApplication.getInstance().setUserInfo(post(info));
        screen = Robolectric.buildActivity(EnrollSuccessActivity.class).setup().get();
        invite = screen.findViewById(R.id.et_invite);
        assertEquals("M8K2Q5", invite.getText().toString());
        // Once a code is stored, the field shows it and cannot take focus, so the invitation
        // cannot be changed.
        assertFalse(invite.isFocusable());
    }
}
