package com.obveria.zhongshengpreferred.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveria.zhongshengpreferred.ServerTest;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** What the start tests and the start command share: location allowed, the next screen, a screen's text and picture. */
public abstract class StartScreens extends ServerTest {
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void allowLocation() {
        // Granted before every test so the city picker locates without asking. Tests that need the
        // prompt deny it themselves.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The screen the activity started last (null when none). */
    protected static Intent next(Activity a) {
        // Robolectric removes the intent it returns, so a second call gives the one started after
        // it, or null.
        return shadowOf(a).getNextStartedActivity();
    }

    /** The texts shown on the screen (laid out), top to bottom. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A hidden view, or one with no visible area, is left out together with all its children.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return out;
        }
        // Empty texts are skipped. The walk goes depth first, in child order.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** Lays the screen out at its window's size and writes its picture as a PNG. */
    protected static void png(Activity a, File file) throws IOException {
        View decor = a.getWindow().getDecorView();
        // The size comes from the config qualifiers. For StartApp, w360dp-h640dp at xhdpi (2x)
        // gives 720 by 1280 pixels.
        int w = a.getResources().getDisplayMetrics().widthPixels, h = a.getResources().getDisplayMetrics().heightPixels;
        // EXACTLY makes the decor take the whole screen, whatever size it asks for.
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        // Creates target/start on the first run. The result is ignored when the folder already
        // exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
