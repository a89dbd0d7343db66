package com.obveria.zhongshengpreferred.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The open screens, so that leaving the app can finish them all.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private final List<Activity> activities = new ArrayList<Activity>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** Finishes the screen (if it is not finishing yet) and forgets it. */
    public void finishActivity(Activity activity) {
        // removeAll drops every entry of this screen, so one that was added twice is fully
        // forgotten.
        activities.removeAll(Collections.singleton(activity));
        // The isFinishing check stops a screen that is already closing from being finished again.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishAllActivity() {
        // Iterates over a copy, because finishActivity removes entries from the list being walked.
        for (Activity a : new ArrayList<Activity>(activities)) {
            finishActivity(a);
        }
    }
}
