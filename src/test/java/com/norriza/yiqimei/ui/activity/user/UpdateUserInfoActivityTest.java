/*
 * Edits the signed-in user's profile, reached from the Mine tab. The test changes the nickname,
 * picks the sex from a list dialog and the birth date from a date dialog, turns the age-visibility
 * switch off and picks a new avatar. Leaving through the back image saves the edits. It then
 * checks the app's stored user info, fetches the avatar URL over HTTP, and looks for the new name
 * on the main screen.
 */
package com.norriza.yiqimei.ui.activity.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.app.component.utils.DateUtil;
import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.MainActivity;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.user.UserAttrs;
import com.norriza.yiqimei.view.MainBottomBar;
import com.norriza.yiqimei.view.widget.SwitchView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UpdateUserInfoActivityTest extends AppTest {

    @Test
    public void profileEditsAreSavedAndReloaded() throws Exception {
        MainActivity main = buildMain().setup().get();
        signInOnLoginScreen("13800000401");
        tab(main, MainBottomBar.BottomBarFragmentType.Mine).performClick();
        idleFor(0);
        main.findViewById(R.id.user_info).performClick();
        Intent intent = nextStarted();
        assertEquals(UpdateUserInfoActivity.class.getName(), intent.getComponent().getClassName());
        UpdateUserInfoActivity update = Robolectric.buildActivity(UpdateUserInfoActivity.class, intent).setup().get();

        EditText name = update.findViewById(R.id.et_name);
        // The name field is filled from the app's stored user info when the screen opens.
        assertEquals(TApplication.getInstance().getUserInfo().getNickname(), name.getText().toString());
        name.setText("小美");

        update.findViewById(R.id.rl_sex).performClick();
        Dialog sexDialog = ShadowDialog.getLatestDialog();
        ListView sexes = find(sexDialog.getWindow().getDecorView(), ListView.class);
        // Position 0 shows 男, and it is saved as male; choosing it also closes the list dialog.
        sexes.performItemClick(null, 0, 0);
        assertEquals("男", ((TextView) update.findViewById(R.id.txt_sex)).getText().toString());
        assertFalse(sexDialog.isShowing());

        update.findViewById(R.id.rl_age).performClick();
        idleFor(0);
        AlertDialog dateDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so updateDate(1990, 2, 5) is 5 March. It is saved as
        // 1990-3-5, without zero padding, and the shown age is computed from that same string.
        find(dateDialog.getWindow().getDecorView(), DatePicker.class).updateDate(1990, 2, 5);
        dateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals(DateUtil.getAgeForyyyy_mm_dd("1990-3-5") + "岁",
                ((TextView) update.findViewById(R.id.txt_age)).getText().toString());

        SwitchView agePublic = update.findViewById(R.id.switch_age_view);
        // Age visibility starts on, so one tap must switch it off.
        assertEquals(SwitchView.STATE_SWITCH_ON, agePublic.getState());
        // The switch is driven by a touch gesture rather than performClick, so the tap helper
        // sends raw touch events.
        tap(agePublic);
        assertEquals(SwitchView.STATE_SWITCH_OFF, agePublic.getState());

        update.findViewById(R.id.img_header).performClick();
        pickPhoto(update, nextStarted());

        // The wait needs both the nickname and the avatar path to change, since the avatar comes
        // back only after the photo is handled.
        update.findViewById(R.id.img_left).performClick();
        waitFor(() -> "小美".equals(TApplication.getInstance().getUserInfo().getNickname())
                && TApplication.getInstance().getUserInfo().getAttrs().getAvatar().contains("/media/avatar/"));
        UserAttrs attrs = TApplication.getInstance().getUserInfo().getAttrs();
        assertEquals("male", attrs.getGender());
        assertEquals("1990-3-5", attrs.getBirthday());
        // Age visibility off is stored as 0.
        assertEquals(0, attrs.getAge_public());
        // The saved avatar URL must answer 200 with at least one byte of body.
        HttpURLConnection avatar = (HttpURLConnection) new URL(attrs.getAvatar()).openConnection();
        try (InputStream in = avatar.getInputStream()) {
            assertEquals(200, avatar.getResponseCode());
            assertTrue(in.read() >= 0);
        }
        // The main screen, still alive under the edit screen, shows the new nickname.
        assertTrue(visibleTexts(main).contains("小美"));
    }

    /**
     * Sends a down event and then an up event 50 ms later, both at point (5, 5) inside the view,
     * so the view receives one complete touch gesture.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
