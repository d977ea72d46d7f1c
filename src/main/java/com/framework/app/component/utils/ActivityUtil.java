package com.framework.app.component.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens screens. The bundle travels as the intent's extras, so the target reads it with
 * getIntent().getXxxExtra(..); finish closes the calling screen after the start.
 */
public class ActivityUtil {

    public static void next(Activity activity, Class<?> cls) {
        next(activity, cls, null, false);
    }

    public static void next(Activity activity, Class<?> cls, boolean finish) {
        next(activity, cls, null, finish);
    }

    public static void next(Activity activity, Class<?> cls, Bundle bundle) {
        next(activity, cls, bundle, false);
    }

    public static void next(Activity activity, Class<?> cls, Bundle bundle, boolean finish) {
        activity.startActivity(buildIntent(activity, cls, bundle));
        if (finish) {
            activity.finish();
        }
    }

    /**
     * Starts the screen for a result, delivered to the caller's onActivityResult with requestCode.
     */
    public static void next(Activity activity, Class<?> cls, Bundle bundle, boolean finish, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, cls, bundle), requestCode);
        if (finish) {
            activity.finish();
        }
    }

    private static Intent buildIntent(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }
}
