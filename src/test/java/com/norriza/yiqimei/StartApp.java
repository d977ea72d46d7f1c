/*
 * Runs the app's real start path in one Robolectric test: it resolves the launcher activity from
 * the package manager, builds it with the launcher intent, advances the clock past the splash's
 * timer, and then builds whatever activity the splash started. That second activity is known only
 * from the intent the splash started after the clock moved, so the steps must run in this order.
 * The final screen's texts are printed, and its decor view is drawn into a bitmap that is written
 * as a PNG.
 */
package com.norriza.yiqimei;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command (see README): starts the app the way Android does, from the manifest's
 * launcher intent through the Application and the splash's timer to the next screen; prints that
 * screen's visible texts and saves a picture of it to target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // setPackage limits the query to this app's own manifest, so activities of other installed
        // apps never match.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // Takes the first match only. If the manifest declares no launcher activity, found is
        // empty and get(0) throws.
        Class<? extends Activity> splash = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Robolectric.buildActivity(splash, launcher).setup();
        waitFor(() -> true);
        // Moves the clock 2100 ms ahead so the splash's timer has fired before the started intent
        // is read.
        idleFor(2100);
        Intent next = nextStarted();
        // Passes the same intent the splash sent, so the next screen sees its extras as it would
        // on a device.
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        waitFor(() -> true);
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : visibleTexts(screen)) {
            System.out.println("  " + text);
        }
        View root = screen.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a width or height of 0, so a decor view that reports 0×0
        // gets a 1×1 bitmap instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory. If target does not exist
        // there, FileOutputStream throws FileNotFoundException.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
