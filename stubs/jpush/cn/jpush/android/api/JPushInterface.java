// Stand-in for the JPush SDK: no push service; it keeps whether push runs and the alias it was given.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
    private static boolean running;
    private static String alias = "";

    public static void init(Context context) {
        running = true;
    }

    public static boolean isPushStopped(Context context) {
        return !running;
    }

    public static void resumePush(Context context) {
        running = true;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** Keeps the alias and answers the callback with 0 (set) on the main thread. */
    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        // Unlike JPush, nothing reaches a push server, so the callback always gets 0.
        alias = newAlias;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.gotResult(0, newAlias, null);
                }
            }
        });
    }

    /** The alias last set ("" when none). */
    public static String getAlias() {
        return alias;
    }
}
