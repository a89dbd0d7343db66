package com.obveria.zhongshengpreferred.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.obveria.zhongshengpreferred.R;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.zhongshengpreferred.activity.GuideActivity;
import com.obveria.zhongshengpreferred.activity.MainActivity;
import com.obveria.zhongshengpreferred.activity.SelectCityActivity;
import com.obveria.zhongshengpreferred.fragment.TabMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;

/**
 * The start command (README): the local shop server, then the app from its launcher screen as on a first start:
 * splash, guide, city choice (the located city), the home tab filled for it, then the discover, cart and me tabs.
 * Prints each screen's text and writes its picture to target/start/. Not part of the test suite (its name is not a
 * test's): run it with  mvn -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends StartScreens {
    /**
     * Numbers the pictures so the files sort in screen order: 1-splash.png, 2-guide.png, and so
     * on.
     */
    private int shot;
    /** The console: the app's own prints and logs are left out of the start's output. */
    private final PrintStream console = System.out;

    private void show(String name, Activity a) throws Exception {
        File f = new File("target/start/" + (++shot) + "-" + name + ".png");
        png(a, f);
        // Newlines inside a text are flattened so that each text stays on one console line.
        console.println("==== " + name + " (" + a.getClass().getSimpleName() + ", " + f + ")");
        for (String t : texts(a.getWindow().getDecorView())) {
            console.println("  " + t.replace('\n', ' '));
        }
    }

    /** Lets the main looper run for the time given, replies and pictures arriving meanwhile. */
    private static void run(long millis) throws InterruptedException {
        // Idles the looper by the same virtual time as the real time slept, so replies from other
        // threads can arrive and run. The time is rounded up to whole 100 ms steps: 150 becomes
        // 200.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    @Test
    public void start() throws Exception {
        console.println("shop server: " + server.url());
        // This stream drops every byte. The finally block below puts out and err back even when a
        // screen fails.
        PrintStream err = System.err, none = new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
            }
        });
        System.setOut(none);
        System.setErr(none);
        try {
            launch();
        } finally {
            System.setOut(console);
            System.setErr(err);
        }
    }

    private void launch() throws Exception {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        show("splash", splash);
        // On a first start the splash opens the guide after a second.
        run(1000);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next(splash)).setup().get();
        ((ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(2, false);
        // The guide's start button stays hidden until the last page (item 2). The short run lets
        // the page change settle before the picture.
        run(100);
        show("guide", guide);
        guide.findViewById(R.id.guide_start).performClick();
        TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class, next(guide)).setup().get();
        Intent city = next(tabs);
        // No city is stored yet, so the tabs open the city picker first.
        assertEquals(SelectCityActivity.class.getName(), city.getComponent().getClassName());
        SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class, city).setup().get();
        final ListView cities = (ListView) select.findViewById(R.id.select_city_List);
        waitFor(() -> cities.getChildCount() > 0);
        run(300);
        show("city", select);
        // Tapping the located city's header chooses it and closes the picker.
        select.findViewById(R.id.select_city_name).performClick();
        assertTrue(select.isFinishing());
        final ListView home = ((PullToRefreshListView) tabs.findViewById(R.id.homefragment_listview)).getRefreshableView();
        // Waits until the home list has rows beyond its headers, that is, at least one goods
        // section.
        waitFor(() -> home.getAdapter() != null && home.getAdapter().getCount() > home.getHeaderViewsCount());
        run(1500);
        show("home", tabs);
        // Scrolls to the first section for the second picture, then back to the top before the
        // other tabs.
        home.setSelection(home.getHeaderViewsCount());
        run(1000);
        show("home-goods", tabs);
        home.setSelection(0);
        ViewPager pages = (ViewPager) tabs.findViewById(R.id.tabmain_viewPager);
        String[] names = {"discover", "cart", "me"};
        // Pages 1 to 3 match names[0] to names[2]. Page 0 is the home, already shown.
        for (int i = 1; i <= 3; i++) {
            pages.setCurrentItem(i, false);
            run(800);
            show(names[i - 1], tabs);
        }
    }
}
