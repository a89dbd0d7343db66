/*
 * Runs the start journeys through real screens against the local shop server: splash and guide,
 * city choice and location, forced update, push alias, home content, the call-us number and the me
 * tab. Tests seed or edit the server's store tables, build activities with Robolectric
 * controllers, read the screen each one started through next, and poll with waitFor for server
 * replies. Every tab screen built goes into opened and is destroyed in closeTabs after the test,
 * together with clearing the location setting. Tests that need a second tab screen call closeTabs
 * themselves and clear the list first.
 */
package com.obveria.zhongshengpreferred.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.obveria.network.application.BaseApplication;
import com.obveria.network.utils.BaseHttpUtil;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.activity.FeedActivity;
import com.obveria.zhongshengpreferred.activity.GuideActivity;
import com.obveria.zhongshengpreferred.activity.HighLifeActivity;
import com.obveria.zhongshengpreferred.activity.IntegralShopActivity;
import com.obveria.zhongshengpreferred.activity.LoginActivity;
import com.obveria.zhongshengpreferred.activity.MainActivity;
import com.obveria.zhongshengpreferred.activity.SecondKillActivity;
import com.obveria.zhongshengpreferred.activity.SelectCityActivity;
import com.obveria.zhongshengpreferred.activity.TwoPreferredMarketDetailActivity;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.fragment.TabMainActivity;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The start screens: J1–J6 and J50 through the screens, against the local shop server. */
public class StartTest extends StartScreens {
    /**
     * Controllers of the tab screens a test has built. closeTabs destroys each of them, so a test
     * that calls it mid-way must clear this list, or the same controllers are destroyed a second
     * time after the test.
     */
    private final List<ActivityController<TabMainActivity>> opened = new ArrayList<>();

    @After
    public void closeTabs() {
        // Tests set a fix through this property; clearing it gives the next test the default
        // location again.
        System.clearProperty(BDLocation.SETTING);
        // the tab fragments are shared instances: each tab screen is closed before the next test opens one
        for (ActivityController<TabMainActivity> c : opened) {
            // setup leaves each screen resumed, so pause, stop and destroy follow the lifecycle
            // order from there.
            c.pause().stop().destroy();
        }
    }

    private static String component(Intent i) {
        return i.getComponent().getClassName();
    }

    /**
     * Moves the main looper's clock forward and runs every task due by then, so the splash timers
     * pass without real waiting.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The tabs opened in the stored city; waits for the home's reply. */
    private TabMainActivity tabs(String cityId) {
        // The city is stored before the screen is built so the home's first request is for that
        // city. Compare j2AFirstStart, which stores none and gets the city picker.
        PreferredApplication.UserPF.saveCity_id(cityId);
        ActivityController<TabMainActivity> c = Robolectric.buildActivity(TabMainActivity.class).setup();
        opened.add(c);
        final ListView home = homeList(c.get());
        // Waits only for the adapter to exist; callers count the rows themselves.
        waitFor(() -> home.getAdapter() != null);
        return c.get();
    }

    /** The goods sections the home list shows. */
    private static int sections(ListView home) {
        // Rows minus list headers and footers. For example, city "1" gives 2, and after switching
        // to city "2" it gives 1.
        return home.getAdapter().getCount() - home.getHeaderViewsCount() - home.getFooterViewsCount();
    }

    private static ListView homeList(TabMainActivity t) {
        return ((PullToRefreshListView) t.findViewById(R.id.homefragment_listview)).getRefreshableView();
    }

    /** Waits for the rows of the city list. */
    private static ListView cityList(SelectCityActivity a) {
        final ListView list = (ListView) a.findViewById(R.id.select_city_List);
        // The cities come from a server reply, so this polls until at least one row is present.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void j1FirstStartOfAVersionShowsTheGuideWhichEndsOnTheTabs() {
        // No app version is saved beforehand, so this is a first start: after 1000 ms the splash
        // must have started the guide, finished, and stored version 1.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        Intent guide = next(a);
        assertEquals(GuideActivity.class.getName(), component(guide));
        assertTrue(a.isFinishing());
        assertEquals(1, PreferredApplication.UserPF.readAppVersion());
        GuideActivity g = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        View start = g.findViewById(R.id.guide_start);
        // The start button stays hidden until the last guide page, index 2, is current.
        assertEquals(View.GONE, start.getVisibility());
        ((ViewPager) g.findViewById(R.id.guide_viewpager)).setCurrentItem(2);
        start.performClick();
        assertEquals(TabMainActivity.class.getName(), component(next(g)));
    }

    @Test
    public void j1SplashShowsTheServersAdCountsDownThreeSecondsThenOpensTheTabs() {
        // Storing version 1 marks the guide as seen, so the splash shows the ad and its countdown
        // instead.
        PreferredApplication.UserPF.saveAppVersion(1);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ImageView ad = (ImageView) a.findViewById(R.id.iv_guanggao);
        final TextView count = (TextView) a.findViewById(R.id.btn_jump);
        waitFor(() -> ad.getDrawable() != null && count.getText().toString().equals(" 3"));
        // At 2900 ms nothing has started yet; 100 ms more reaches 3000 and the tabs open. This
        // pins the countdown to exactly three seconds.
        idle(2900);
        assertNull(next(a));
        idle(100);
        assertEquals(TabMainActivity.class.getName(), component(next(a)));
    }

    @Test
    public void j1SkipOpensTheTabsAtOnce() {
        PreferredApplication.UserPF.saveAppVersion(1);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.ll_jump).performClick();
        assertEquals(TabMainActivity.class.getName(), component(next(a)));
        // Five more seconds must start nothing, so the countdown does not open the tabs a second
        // time after a skip.
        idle(5000);
        assertNull(next(a));
    }

    @Test
    public void j1BackOnTheSplashOpensNothingLater() {
        PreferredApplication.UserPF.saveAppVersion(1);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Back and then destroy must cancel the pending countdown: five idle seconds later no
        // screen has been started.
        c.get().onBackPressed();
        c.pause().stop().destroy();
        idle(5000);
        assertNull(next(c.get()));
    }

    @Test
    public void j2ChooseCityFromTheListStoresItAndTheHomeReloadsForIt() {
        // City "1" shows two sections. Row 1 of the three cities is id "2", "上海市"; picking it
        // stores both values, finishes the picker, reloads the home to one section and puts the
        // name in the header.
        TabMainActivity t = tabs("1");
        final ListView home = homeList(t);
        assertEquals(2, sections(home));
        t.findViewById(R.id.index_fragment_head_lift).performClick();
        Intent i = next(t);
        assertEquals(SelectCityActivity.class.getName(), component(i));
        SelectCityActivity a = Robolectric.buildActivity(SelectCityActivity.class, i).setup().get();
        ListView list = cityList(a);
        assertEquals(3, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        assertEquals("2", PreferredApplication.UserPF.readCity_id());
        assertEquals("上海市", PreferredApplication.UserPF.readCityName());
        assertTrue(a.isFinishing());
        waitFor(() -> sections(home) == 1);
        assertEquals("上海市", ((TextView) t.findViewById(R.id.window_head_left_text)).getText().toString());
    }

    @Test
    public void j2AFirstStartOpensOnePickerAndTheChosenCityReturnsToTheTabs() {
        ActivityController<TabMainActivity> c = Robolectric.buildActivity(TabMainActivity.class).setup();
        opened.add(c);
        // A tab screen with no stored city starts the picker exactly once, and the second next
        // returning null shows there was no second start. After a pick, a pause and resume must
        // not start it again.
        Intent i = next(c.get());
        assertEquals(SelectCityActivity.class.getName(), component(i));
        assertNull(next(c.get()));
        SelectCityActivity a = Robolectric.buildActivity(SelectCityActivity.class, i).setup().get();
        shadowOf(cityList(a)).performItemClick(0);
        c.pause().resume();
        assertNull(next(c.get()));
    }

    @Test
    public void j2AfterGrantingTheLocationEachCityIsListedOnce() {
        // Denying before setup makes the screen ask for location; granting afterwards and then
        // answering the request acts out the user's acceptance.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<SelectCityActivity> c = Robolectric.buildActivity(SelectCityActivity.class).setup();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // the user grants: the answer, then the screen resumes (each resume lists the cities afresh)
        c.get().onRequestPermissionsResult(shadowOf(c.get()).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED});
        // A one-element array lets the anonymous observer raise a count that the waiting lambda
        // reads.
        final int[] replies = {0};
        DataSetObserver counter = new DataSetObserver() {
            @Override
            public void onChanged() {
                replies[0]++;
            }
        };
        ListView list = (ListView) c.get().findViewById(R.id.select_city_List);
        list.getAdapter().registerDataSetObserver(counter);
        c.pause().resume();
        // The observer is registered again on whatever adapter the list holds after each resume.
        // The count must reach 2 and then 3 while the list stays at 3 rows, so repeated listings
        // never add a city twice.
        list.getAdapter().registerDataSetObserver(counter);
        waitFor(() -> replies[0] == 2);
        assertEquals(3, list.getAdapter().getCount());
        c.pause().resume();
        list.getAdapter().registerDataSetObserver(counter);
        waitFor(() -> replies[0] == 3);
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void j2ADeniedLocationIsNotAskedAgainWhenThePromptCloses() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<SelectCityActivity> c = Robolectric.buildActivity(SelectCityActivity.class).setup();
        // The request object is kept; after a denial and a resume the last request must still be
        // this same object, which means no new prompt.
        Object asked = shadowOf(c.get()).getLastRequestedPermission();
        c.get().onRequestPermissionsResult(shadowOf(c.get()).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, new int[] {PackageManager.PERMISSION_DENIED});
        // the prompt closes: the screen resumes
        c.pause().resume();
        assertSame(asked, shadowOf(c.get()).getLastRequestedPermission());
    }

    @Test
    public void j2TheLocatedCityIsChosenByItsHeaderOrToldNotOpen() {
        SelectCityActivity a = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        cityList(a);
        // the device stands in Beijing (the Baidu stand-in's default), an open city
        waitFor(() -> ((TextView) a.findViewById(R.id.select_city_name)).getText().toString().equals("北京市"));
        a.findViewById(R.id.select_city_name).performClick();
        assertEquals("1", PreferredApplication.UserPF.readCity_id());
        assertEquals("北京市", PreferredApplication.UserPF.readCityName());

        // The setting holds latitude, longitude, city and district. Chengdu is not among the
        // server's open cities, so the header shows the not-open text, and tapping it leaves city
        // "1" stored and the screen open.
        System.setProperty(BDLocation.SETTING, "30.66,104.06,成都市,成都市锦江区");
        SelectCityActivity b = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        cityList(b);
        waitFor(() -> ((TextView) b.findViewById(R.id.select_city_name)).getText().toString().equals("当前定位城市未开通"));
        b.findViewById(R.id.select_city_name).performClick();
        assertEquals("1", PreferredApplication.UserPF.readCity_id());
        assertFalse(b.isFinishing());
    }

    @Test
    public void j2AFixWithoutACityIsToldAsFailed() {
        // This setting has only the two coordinates and no city, so the fix has no city and the
        // screen must show the failure toast.
        System.setProperty(BDLocation.SETTING, "4.9E-324,4.9E-324");
        cityList(Robolectric.buildActivity(SelectCityActivity.class).setup().get());
        waitFor(() -> "定位失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void j3ANewerVersionOnTheServerPromptsAForcedUpdateOnTheNextStart() {
        // The server's setting row now offers version "2" with the update flag set. The first tab
        // screen only stores "2" as the known version; the prompt comes on the next start.
        JSONObject setting = server.store().table("setting").get(0);
        setting.put("android_v", "2");
        setting.put("is_update", "1");
        tabs("1");
        assertEquals("2", BaseApplication.BASE_SHAREPREFERENCE.readVersion());
        closeTabs();
        opened.clear();
        TabMainActivity t = tabs("1");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // A hidden cancel button makes the update forced; confirming opens the server's download
        // page with a VIEW intent.
        assertEquals(View.GONE, d.findViewById(R.id.update_dialog_cancel).getVisibility());
        d.findViewById(R.id.update_dialog_confirm).performClick();
        Intent i = next(t);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(server.url() + "/web/download", i.getDataString());
    }

    @Test
    public void j4NewVersionClearsThePushAliasOfALoggedOutUserOnly() {
        // A logged-in start keeps the alias; a logged-out start with version 0 stored clears it to
        // an empty string.
        JPushInterface.setAlias(app, "shop_1", null);
        PreferredApplication.UserPF.saveIsLogin(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("shop_1", JPushInterface.getAlias());
        PreferredApplication.UserPF.saveIsLogin(false);
        PreferredApplication.UserPF.saveAppVersion(0);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("", JPushInterface.getAlias());
    }

    @Test
    public void j5HomeShowsTheCitysDataAndOpensItsEntries() {
        TabMainActivity t = tabs("1");
        ListView home = homeList(t);
        // City "1" has four categories and no seckill strip. Category 0 opens HighLifeActivity
        // with its id and name, and category 2 opens the feed.
        RecyclerView cates = (RecyclerView) t.findViewById(R.id.id_recyclerview_horizontal);
        assertEquals(4, cates.getAdapter().getItemCount());
        assertEquals(View.GONE, t.findViewById(R.id.visiable).getVisibility());
        assertFalse(t.findViewById(R.id.cv_countdownView).isShown());
        cates.getChildAt(0).performClick();
        Intent i = next(t);
        assertEquals(HighLifeActivity.class.getName(), component(i));
        assertEquals("1", i.getStringExtra("id"));
        assertEquals("美食", i.getStringExtra("name"));
        // the feed's category is told by its id
        cates.getChildAt(2).performClick();
        assertEquals(FeedActivity.class.getName(), component(next(t)));
        // the first goods of the first section opens its detail
        View row = home.getAdapter().getView(home.getHeaderViewsCount(), null, home);
        AdapterView<?> goods = (AdapterView<?>) row.findViewById(R.id.index_gv_preferential);
        goods.performItemClick(null, 0, 0);
        i = next(t);
        assertEquals(TwoPreferredMarketDetailActivity.class.getName(), component(i));
        assertEquals("红富士苹果 2.5kg", i.getStringExtra("zh_name"));
        assertEquals("29.90", i.getStringExtra("zhprice"));
    }

    @Test
    public void j5AHomeWithFewerThanSixClassesShowsThem() {
        // Removes the class entries at indices 3, 4 and 5 (the end index is exclusive); the third
        // remaining image still opens id "3".
        server.store().table("home_classes").subList(3, 6).clear();
        TabMainActivity t = tabs("1");
        assertEquals(2, sections(homeList(t)));
        t.findViewById(R.id.imagea3).performClick();
        assertEquals("3", next(t).getStringExtra("id"));
    }

    @Test
    public void j5TheTabsStayBoundToTheFloatingServiceAcrossAPause() {
        tabs("1");
        // The number of bound connections after setup must be the same after a pause and resume:
        // nothing is dropped and nothing is bound twice.
        int bound = shadowOf(app).getBoundServiceConnections().size();
        assertTrue(bound > 0);
        opened.get(0).pause().resume();
        assertEquals(bound, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void j5TheSeckillStripShowsInTheSeckillCityAndOpensTheSeckill() {
        // City "5802" gets the seckill strip with its countdown and two items; tapping it passes
        // the city id on to SecondKillActivity.
        TabMainActivity t = tabs("5802");
        assertEquals(View.VISIBLE, t.findViewById(R.id.visiable).getVisibility());
        assertTrue(t.findViewById(R.id.cv_countdownView).isShown());
        assertEquals(2, ((RecyclerView) t.findViewById(R.id.id_recyclerview)).getAdapter().getItemCount());
        t.findViewById(R.id.you).performClick();
        Intent i = next(t);
        assertEquals(SecondKillActivity.class.getName(), component(i));
        assertEquals("5802", i.getStringExtra("city_id"));
    }

    @Test
    public void j6CallUsDialsTheServersNumberOnceItArrives() {
        // the home's first request fails, so the key map is not loaded when the phone icon is tapped
        System.setProperty(BaseHttpUtil.SERVER_PROPERTY, "http://127.0.0.1:1");
        PreferredApplication.UserPF.saveCity_id("1");
        ActivityController<TabMainActivity> c = Robolectric.buildActivity(TabMainActivity.class).setup();
        opened.add(c);
        final TabMainActivity t = c.get();
        // Half a second of real time lets the failing request end, and a null adapter shows the
        // home never loaded. Then the real server is restored, so tapping the phone icon has to
        // fetch the number before dialing it.
        final long failed = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > failed);
        assertNull(homeList(t).getAdapter());
        System.setProperty(BaseHttpUtil.SERVER_PROPERTY, server.url());
        t.findViewById(R.id.window_head_right_image_two).performClick();
        waitFor(() -> shadowOf(t).peekNextStartedActivity() != null);
        Intent i = next(t);
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel:4000000001", i.getDataString());
    }

    @Test
    public void j50MeShowsTheUsersMoneyAndTheServersGrids() {
        // The server's user "1" gets the same session key that is stored locally, so the me tab
        // loads: 4 and 8 grid items, ￥1000.00, 500 points, a stored proportion of "100", and item
        // 0 opening the points shop.
        server.store().get("users", "1").put("session_key", "s1");
        PreferredApplication.UserPF.saveUserId("1");
        PreferredApplication.UserPF.saveSessionKey("s1");
        PreferredApplication.UserPF.saveIsLogin(true);
        TabMainActivity t = tabs("1");
        final GridView upper = (GridView) t.findViewById(R.id.me_big_cate_GridView);
        final TextView money = (TextView) t.findViewById(R.id.my_vacancies);
        waitFor(() -> upper.getCount() == 4 && money.getText().toString().equals("￥1000.00"));
        assertEquals(8, ((GridView) t.findViewById(R.id.me_big_cate_GridView_shang)).getCount());
        assertEquals("500", ((TextView) t.findViewById(R.id.pay_point)).getText().toString());
        assertEquals("100", PreferredApplication.UserPF.readPointpProportion());
        upper.performItemClick(null, 0, 0);
        assertEquals(IntegralShopActivity.class.getName(), component(next(t)));
    }

    @Test
    public void j50LoggedOutMeSendsToLoginAndAStaleSessionIsTold() {
        // Logged out, tapping the top of the me tab opens the login screen with a toast.
        TabMainActivity t = tabs("1");
        assertEquals("您还没有登录", ((TextView) t.findViewById(R.id.me_user_name_textview)).getText().toString());
        t.findViewById(R.id.me_top_layout).performClick();
        assertEquals(LoginActivity.class.getName(), component(next(t)));
        assertEquals("请登录后操作", ShadowToast.getTextOfLatestToast());
        closeTabs();
        opened.clear();
        // A stored session key that does not match the server's user makes the reply come back as
        // the login prompt toast.
        PreferredApplication.UserPF.saveUserId("1");
        PreferredApplication.UserPF.saveSessionKey("old");
        PreferredApplication.UserPF.saveIsLogin(true);
        tabs("1");
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
