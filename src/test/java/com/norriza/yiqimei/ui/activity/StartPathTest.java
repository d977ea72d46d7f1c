package com.norriza.yiqimei.ui.activity;

import android.content.Intent;

import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.TApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class StartPathTest extends AppTest {

    @Test
    public void firstStartCachesConfigsAndOpensSelectUser() throws Exception {
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        waitFor(() -> TApplication.getInstance().getConfig("body_config") != null
                && TApplication.getInstance().getConfig("app_city_config") != null);
        idleFor(2000);
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(SelectUserActivity.class.getName(), next.getComponent().getClassName());
    }
}
