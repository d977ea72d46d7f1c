/*
 * Checks the first-run prompt across three launches. A main-screen launch starts the prompt
 * activity. Choosing the scheme image opens the scheme list and leaves the stored first-run flag
 * true. Closing the prompt sets the flag false. After that, a launch through the splash screen
 * reaches the main screen and starts no prompt. The prompt is reachable only through the intent
 * main starts, so each step reads the started-intent queue in order.
 */
package com.norriza.yiqimei.ui.activity.scheme;

import android.content.Intent;

import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.MainActivity;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.ui.activity.SplashActivity;
import com.norriza.yiqimei.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SchemeDialogActivtiyTest extends AppTest {

    @Test
    public void firstRunPromptShowsUntilClosed() {
        Robolectric.buildActivity(MainActivity.class).setup();
        SchemeDialogActivtiy prompt = openPrompt();
        prompt.findViewById(R.id.img_scheme).performClick();
        assertEquals(MySchemeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(prompt.isFinishing());
        // Read with default true: a true result after the image click means the prompt is offered
        // again, which is why the second launch below still starts it.
        assertTrue(SharedPreferencesUtil.getInstance().getBoolean("app_frist_run", true));

        Robolectric.buildActivity(MainActivity.class).setup();
        prompt = openPrompt();
        prompt.findViewById(R.id.img_close).performClick();
        assertTrue(prompt.isFinishing());
        assertNull(nextStarted());
        assertFalse(SharedPreferencesUtil.getInstance().getBoolean("app_frist_run", true));

        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        idleFor(2000);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // With the flag now false, the main screen built from the splash's intent starts nothing.
        assertNull(nextStarted());
    }

    /**
     * Takes the next started intent, requires it to target the prompt and to be the only one
     * queued, then builds the prompt activity from that intent.
     */
    private static SchemeDialogActivtiy openPrompt() {
        Intent intent = nextStarted();
        assertEquals(SchemeDialogActivtiy.class.getName(), intent.getComponent().getClassName());
        assertNull(nextStarted());
        return Robolectric.buildActivity(SchemeDialogActivtiy.class, intent).setup().get();
    }
}
