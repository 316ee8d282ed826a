// Stand-in for com.blankj.utilcode.util.ActivityUtils of AndroidUtilCode (not served by any
// registry): starting activities without a context at hand, the top activity, and ObSt9lL4 (the
// obfuscated name under which the app finishes every open activity of one class).
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(Utils.getApp(), clazz));
    }

    /** Started from the top activity; from the application (in a new task) when none is open. */
    public static void startActivity(Intent intent) {
        Context context = getTopActivity();
        if (context == null) {
            context = Utils.getApp();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /** The activity created or resumed last that is still live and not finishing; null if none. */
    public static Activity getTopActivity() {
        Utils.getApp();
        for (int i = Utils.ACTIVITIES.size() - 1; i >= 0; i--) {
            Activity activity = Utils.ACTIVITIES.get(i);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    /** Finishes every open activity of the given class. */
    public static void ObSt9lL4(Class<? extends Activity> clazz) {
        List<Activity> open = new ArrayList<>(Utils.ACTIVITIES);
        for (Activity activity : open) {
            if (activity.getClass().equals(clazz) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
