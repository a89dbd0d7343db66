package com.obveria.zhongshengpreferred;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.entity.PreferredRightListEntity;
import com.obveria.zhongshengpreferred.fragment.TabMainActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the market's tests share: a logged-in user, goods as the screens hold them, taps, rows and the next screen. */
public abstract class MarketBase extends ServerTest {
    private ActivityController<TabMainActivity> tabs;

    /** The tab screen in a stored city; closed after the test, as its tab fragments are shared instances. */
    protected ActivityController<TabMainActivity> tabs() {
        // The city is stored before the screen is built, so the tabs load that city's data.
        PreferredApplication.UserPF.saveCity_id("1");
        return tabs = Robolectric.buildActivity(TabMainActivity.class).setup();
    }

    @After
    public void closeTabs() {
        // Only when the test built the tab screen; it is ended before the next test builds another
        // over the same fragment instances.
        if (tabs != null) tabs.pause().stop().destroy();
    }

    protected JSONObject order(String id) {
        return server.store().get("market_orders", id);
    }

    /** The screen the activity started last, as Android hands it over (extras copied; Robolectric keeps the caller's objects). */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        Parcel p = Parcel.obtain();
        i.writeToParcel(p, 0);
        // Rewinds the parcel so createFromParcel reads from the start.
        p.setDataPosition(0);
        return Robolectric.buildActivity(type, Intent.CREATOR.createFromParcel(p)).setup().get();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** A goods item of the market as the market screens put it in the cart. */
    protected PreferredRightListEntity goods(String id, int num) {
        JSONObject g = server.store().get("market_goods", id);
        PreferredRightListEntity e = new PreferredRightListEntity();
        e.setId(id);
        e.setZh_name(g.getString("zh_name"));
        // getDoubleValue gives 0 for a missing field.
        e.setZh_price(g.getDoubleValue("zh_price"));
        e.setYunfei(g.getDoubleValue("yunfei"));
        e.setGaozhiyuan(g.getDoubleValue("gaozhiyuan"));
        // The store holds a path; the screens get the full address on the test server.
        e.setUrl(server.url() + g.getString("url"));
        e.setOtype("0");
        e.setNum(num);
        return e;
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Lays the screen out at its size (as the next frame would) and gives the list's row at position. */
    protected static View row(ListView list, int position) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        // Measuring and laying out at the current size binds rows for the adapter's latest data
        // without waiting for a frame.
        root.layout(0, 0, root.getWidth(), root.getHeight());
        // Children are indexed from the first visible position: position 3 with position 2 first
        // visible gives child 1, and a row off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the dialog's OK (the dialog hands the tap on through the main looper). */
    protected static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the posted tap here, so the checks after confirm() see its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected int cartCount(String id) {
        for (PreferredRightListEntity e : PreferredApplication.shopCartDb.queryAll()) {
            if (e.getId().equals(id)) return e.getNum();
        }
        // Goods not in the cart count 0.
        return 0;
    }
}
