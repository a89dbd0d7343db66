// Replacement for trinea-android-common's ScreenUtils: dp to pixels.
package cn.trinea.android.common.util;

import android.content.Context;

public class ScreenUtils {
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
