/*
 * Drives the second-hand market screens under Robolectric against the local shop server that
 * ServerTest starts for each test. Each test checks what a screen lists, which screen it starts
 * next and what the server stores. The helpers chain the screens: next builds the activity that
 * was started last from a parcel copy of its intent, back hands a finished child's result to its
 * parent, and ok confirms the newest dialog. form() fills the whole posting form except its text
 * fields, so j22 and the missing-field test each finish it their own way. The paging tests use
 * unreachable to make one page request fail, then check that the next pull asks for that page
 * again.
 */
package com.obveria.zhongshengpreferred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.activity.AlbumActivity;
import com.obveria.zhongshengpreferred.activity.MeSecondhandMarketActivity;
import com.obveria.zhongshengpreferred.activity.SearchTwoHandActivity;
import com.obveria.zhongshengpreferred.activity.SearchTwoHandListActivity;
import com.obveria.zhongshengpreferred.activity.SecondhandDetailsActivity;
import com.obveria.zhongshengpreferred.activity.SecondhandMarketActivity;
import com.obveria.zhongshengpreferred.activity.SecondhandMarketListActivity;
import com.obveria.zhongshengpreferred.activity.SecondhandSearchListActivity;
import com.obveria.zhongshengpreferred.activity.SecondhandSearchActivity;
import com.obveria.zhongshengpreferred.activity.SelectSendcondhandMarkActivity;
import com.obveria.zhongshengpreferred.activity.SendSecondhanMarkRegionActivity;
import com.obveria.zhongshengpreferred.activity.SendSecondhandMarkAcitivity;
import com.obveria.zhongshengpreferred.activity.SendSecondhandMarkDescribeActivity;
import com.obveria.zhongshengpreferred.activity.SendSecondhandMarkQURegionActivity;
import com.obveria.zhongshengpreferred.activity.WebViewActivity;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.entity.SeconhandListEntity;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** The second-hand market's jobs (J20–J23) on the local shop server, and the rules they rest on. */
public class SecondhandTest extends ServerTest {
    /**
     * The bytes written into each picture file that form() creates; the album lists these files
     * and the upload sends them.
     */
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElE"
            + "QVR42mP4z8AAAAMBAQD3A0FDAAAAAElFTkSuQmCC");

    /** The device's pictures, as MediaStore lists them. */
    public static class Media extends ContentProvider {
        /**
         * Static, so it outlives a single test; form() clears it before adding its own files, and
         * query returns one row per entry in list order.
         */
        static final List<String> PATHS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded, so Robolectric can serve queries on
            // it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Only the DATA column exists and the projection, selection and sort order are
            // ignored, so every image query gets the same file paths in PATHS order.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : PATHS) c.addRow(new Object[]{path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            // Inserts, deletes and updates change nothing and report no rows; the listed pictures
            // change only through PATHS.
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Before
    public void city() {
        // JUnit runs the superclass's @Before first, so the city is saved after ServerTest has set
        // up the server; the posts the tests insert carry city 1 as well.
        PreferredApplication.UserPF.saveCity_id("1");
    }

    /** Runs what the screens posted for later (the lists load 100 ms after they open). */
    private static void later() {
        // Advancing the main looper clock by 200 ms runs every task due by then, including the
        // list loads posted 100 ms ahead; server replies come later from another thread, which is
        // why the tests still use waitFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The screen the activity started last, as Android hands it over (extras copied). */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the activity
        // started after this one, or null.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        // The write-and-read round trip gives the child a new Intent whose extras are rebuilt from
        // the parcel, so extras that cannot be parcelled fail here as they would on a device.
        Parcel p = Parcel.obtain();
        i.writeToParcel(p, 0);
        // Rewinds the parcel to its start; without this, createFromParcel would begin reading at
        // the end of the data it just wrote.
        p.setDataPosition(0);
        // setup() runs create, start and resume, and later() then runs the loads the new screen
        // posts for later.
        T a = Robolectric.buildActivity(type, Intent.CREATOR.createFromParcel(p)).setup().get();
        later();
        return a;
    }

    /** Hands the finished screen's result back to the screen that started it for a result. */
    private static void back(Activity parent, Activity child) {
        // The child must already have called finish; receiveResult then finds the request the
        // parent made for this intent and calls the parent's onActivityResult with the child's
        // result code and data.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    /** Confirms the dialog shown last. */
    private static void ok() {
        // Clicks the positive button of the newest AlertDialog, and idle() runs the work that the
        // click posts to the main looper.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void tap(AdapterView<?> list, int position) {
        // No row view is passed, and the id is set equal to the position, so a listener sees id ==
        // position.
        list.performItemClick(null, position, position);
    }

    private static ListView list(Activity a, int id) {
        // The pull-to-refresh widget wraps the ListView that holds the rows; getRefreshableView
        // returns that inner list.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    private static String titles(ListView lv) {
        StringBuilder b = new StringBuilder();
        // Rows whose item is not a SeconhandListEntity, such as a footer, are skipped. Three posts
        // give "a,b,c"; an empty list gives "", whose split(",") still has length 1.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object o = lv.getAdapter().getItem(i);
            if (o instanceof SeconhandListEntity) {
                b.append(b.length() == 0 ? "" : ",").append(((SeconhandListEntity) o).getZh_title());
            }
        }
        return b.toString();
    }

    /** Chooses in the list screen's area menu: a district (menu row) and, when given, its street. */
    private static void area(SecondhandMarketListActivity a, int district, int street) {
        ((ViewGroup) a.findViewById(R.id.secondhand_expand)).getChildAt(0).performClick();
        // The area menu opens as a popup window, and the latest popup's content holds the district
        // list and the street list.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView[] lists = {menu.findViewById(com.example.android_custom_widget_master.R.id.listView),
                menu.findViewById(com.example.android_custom_widget_master.R.id.listView2)};
        // A row is built with getView and clicked directly, which relies on the click listener the
        // adapter sets on the row view itself.
        lists[0].getAdapter().getView(district, null, lists[0]).performClick();
        // A negative street skips the street list, so only the district row is chosen, as
        // area(cat, 0, -1) does below.
        if (street >= 0) lists[1].getAdapter().getView(street, null, lists[1]).performClick();
        // Runs the reload that the choice posts for later.
        later();
    }

    private SecondhandMarketListActivity category(String id, String name) {
        // Opens the category list directly with the id and name extras, without going through the
        // market's grid.
        SecondhandMarketListActivity l = Robolectric.buildActivity(SecondhandMarketListActivity.class,
                new Intent().putExtra("id", id).putExtra("name", name)).setup().get();
        later();
        return l;
    }

    @Test
    public void j20_browseACategory_filterByStreet_openAndCallAboutAnItem() {
        SecondhandMarketActivity home = Robolectric.buildActivity(SecondhandMarketActivity.class).setup().get();
        AdapterView<?> grid = home.findViewById(R.id.secondhand_market_gridView);
        // The seeded server has three categories; the grid fills only after the reply arrives.
        waitFor(() -> grid.getAdapter().getCount() == 3);
        tap(grid, 0);
        SecondhandMarketListActivity cat = next(home, SecondhandMarketListActivity.class);
        ListView lv = list(cat, R.id.secondhand_list_refresh_listview);
        waitFor(() -> titles(lv).length() > 0);
        assertEquals("二手手机,佳能相机,联想笔记本", titles(lv));

        // The second district row and its second street row narrow the category to a single post.
        area(cat, 1, 1);
        waitFor(() -> titles(lv).equals("佳能相机"));
        tap(lv, 0);
        SecondhandDetailsActivity item = next(cat, SecondhandDetailsActivity.class);
        // The details screen shows post 4 as a server web page rather than as native views.
        assertEquals(server.url() + "/web/two_hand/4",
                shadowOf((WebView) item.findViewById(R.id.secondhand_details_web)).getLastLoadedUrl());
        // The phone button asks for confirmation first; only after ok does the screen start the
        // ACTION_CALL intent.
        click(item, R.id.secondhand_details_tel);
        ok();
        Intent call = shadowOf(item).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());
    }

    @Test
    public void j21_searchFromTheMarket_andWithinTheCategoryItWasOpenedFrom() {
        SecondhandMarketActivity home = Robolectric.buildActivity(SecondhandMarketActivity.class).setup().get();
        // Searching from the market home covers every category; the second half repeats the same
        // keyword from inside category 1, and the result is narrower.
        click(home, R.id.search_rel);
        SecondhandSearchActivity search = next(home, SecondhandSearchActivity.class);
        ((EditText) search.findViewById(R.id.search_shop_search_edittext)).setText("九成新");
        click(search, R.id.search_btn);
        ListView all = list(next(search, SearchTwoHandListActivity.class), R.id.secondhand_list_refresh_listview);
        waitFor(() -> titles(all).length() > 0);
        assertEquals("羽绒服,二手手机", titles(all));

        SecondhandMarketListActivity cat = category("1", "数码");
        click(cat, R.id.window_head_right_textview);
        SearchTwoHandActivity inCat = next(cat, SearchTwoHandActivity.class);
        ((EditText) inCat.findViewById(R.id.search_shop_search_edittext)).setText("九成新");
        click(inCat, R.id.search_btn);
        ListView found = list(next(inCat, SearchTwoHandListActivity.class), R.id.secondhand_list_refresh_listview);
        waitFor(() -> titles(found).length() > 0);
        assertEquals("二手手机", titles(found));
    }

    /** Picks the folder's pictures in the album the form opened (from the add button or the grid's add tile). */
    private void album(SendSecondhandMarkAcitivity form, String expectedButton, int... pictures) {
        // The second item of the dialog that the add action showed is the one that starts
        // AlbumActivity, as next checks.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AlbumActivity album = next(form, AlbumActivity.class);
        AdapterView<?> folders = album.findViewById(R.id.alubm_gridview);
        // The adapter can be null until the picture scan finishes; all of the files sit in one
        // folder, so exactly one folder tile appears.
        waitFor(() -> folders.getAdapter() != null && folders.getAdapter().getCount() == 1);
        tap(folders, 0);
        AdapterView<?> pics = album.findViewById(R.id.album_pics_gridview);
        // Picture rows are clicked by index within that folder, in the order Media.PATHS lists
        // them.
        for (int i : pictures) pics.getAdapter().getView(i, null, pics).performClick();
        Button ok = album.findViewById(R.id.aubum_ok_button);
        // The button shows chosen/limit, which makes the form's limit and its earlier picks
        // visible from the album.
        assertEquals(expectedButton, ok.getText().toString());
        ok.performClick();
        back(form, album);
    }

    /** A form with pictures, category 家具, a description and region 朝阳区三里屯; text fields left empty. */
    private SendSecondhandMarkAcitivity form() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        dir.mkdirs();
        // PATHS is static, so the files from a previous test would otherwise still be listed.
        Media.PATHS.clear();
        // Seven files, more than the limit of five, so the second album visit can try to pick past
        // the limit.
        for (int i = 0; i < 7; i++) {
            File f = new File(dir, "p" + i + ".png");
            Files.write(f.toPath(), PNG);
            Media.PATHS.add(f.getPath());
        }
        // Registered under the authority "media", which MediaStore's image URIs use, so the
        // album's queries reach Media.
        Robolectric.setupContentProvider(Media.class, "media");
        // Code that checks the external storage state finds it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SecondhandMarketActivity home = Robolectric.buildActivity(SecondhandMarketActivity.class).setup().get();
        click(home, R.id.window_head_right_textview);
        SendSecondhandMarkAcitivity form = next(home, SendSecondhandMarkAcitivity.class);
        click(form, R.id.add_img);
        // Picks two, so the button reads 2 of 5.
        album(form, "完成(2/5)", 0, 1);
        // The grid's add tile opens the album with the form's limit too.
        AdapterView<?> grid = form.findViewById(R.id.send_secondhandmark_gridView);
        // Two chosen pictures plus the add tile make three grid items, and position 2 is the add
        // tile.
        assertEquals(3, grid.getAdapter().getCount());
        tap(grid, 2);
        // With 2 already chosen, the first three clicks reach 5 of 5; the fourth click, on index
        // 5, is refused with the toast checked next.
        album(form, "完成(5/5)", 2, 3, 4, 5);
        assertEquals("只能选择5张图片", ShadowToast.getTextOfLatestToast());

        click(form, R.id.send_secondhandmark_class_re);
        SelectSendcondhandMarkActivity classes = next(form, SelectSendcondhandMarkActivity.class);
        AdapterView<?> cats = classes.findViewById(R.id.select_secondhand_market_gridView);
        waitFor(() -> cats.getAdapter().getCount() == 3);
        // The second category tile; j22 finds it stored as typeid 2.
        tap(cats, 1);
        back(form, classes);

        click(form, R.id.send_secondhandmark_desc_re);
        SendSecondhandMarkDescribeActivity desc = next(form, SendSecondhandMarkDescribeActivity.class);
        ((EditText) desc.findViewById(R.id.send_add_text)).setText("实木，九成新");
        // The header's right button hands the text back as the result.
        click(desc, R.id.window_head_right_textview);
        back(form, desc);

        click(form, R.id.send_secondhandmark_adress_re);
        SendSecondhanMarkRegionActivity region = next(form, SendSecondhanMarkRegionActivity.class);
        ListView districts = region.findViewById(R.id.send_ceconhand_region);
        waitFor(() -> districts.getAdapter().getCount() == 2);
        tap(districts, 0);
        SendSecondhandMarkQURegionActivity streets = next(region, SendSecondhandMarkQURegionActivity.class);
        // The second street of the first district; the results go back one level at a time,
        // streets to region and then region to form.
        tap((ListView) streets.findViewById(R.id.send_ceconhand_region), 1);
        back(region, streets);
        back(form, region);
        assertEquals("朝阳区三里屯", ((TextView) form.findViewById(R.id.send_secondhandmark_adress)).getText().toString());
        return form;
    }

    @Test
    public void j22_postAnItemWithPicturesFromTheAlbum() throws Exception {
        // Logged in before the form, since the post is only accepted with a session.
        login("1");
        SendSecondhandMarkAcitivity form = form();
        type(form, R.id.send_secondhandmark_name, "旧书架");
        type(form, R.id.send_secondhandmark_pricee, "80");
        type(form, R.id.send_secondhandmark_ren, "张三");
        type(form, R.id.send_secondhandmark_tel, "13800000001");
        click(form, R.id.window_head_right_textview);
        // The form finishes itself once the server accepts the post.
        waitFor(form::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // The seeded table holds five posts (the next test checks this), so the new post is stored
        // with id 6.
        JSONObject p = server.store().get("hand_posts", "6");
        // uid 1 comes from login, typeid 2 from the second category tile, qid 1 and jid 12 from
        // the region rows, and the rest from the typed fields and the description.
        assertEquals("1 2 1 12 朝阳区三里屯 旧书架 80 实木，九成新 张三 13800000001", String.join(" ", p.getString("uid"),
                p.getString("typeid"), p.getString("qid"), p.getString("jid"), p.getString("address"),
                p.getString("zh_title"), p.getString("zh_price"), p.getString("zh_desc"), p.getString("zh_username"),
                p.getString("zh_tel")));
        // The pictures are stored as a comma-separated list of URLs, one for each of the five
        // picked files.
        String[] pics = p.getString("zh_pic").split(",");
        assertEquals(5, pics.length);
        // Reading a byte from the last URL shows that the server kept the uploaded file and serves
        // it.
        try (InputStream in = new URL(pics[4]).openStream()) {
            assertTrue(in.read() >= 0);
        }
    }

    @Test
    public void post_aMissingFieldOrNoLoginAddsNothing_backAsksBeforeDiscarding() throws Exception {
        SendSecondhandMarkAcitivity form = form();
        type(form, R.id.send_secondhandmark_name, "旧书架");
        type(form, R.id.send_secondhandmark_pricee, "80");
        type(form, R.id.send_secondhandmark_ren, "张三");
        // Without a phone number the form stops with a toast before any request is sent.
        click(form, R.id.window_head_right_textview);
        assertEquals("请输入电话", ShadowToast.getTextOfLatestToast());
        // Logged out, the upload is refused and the form stays.
        type(form, R.id.send_secondhandmark_tel, "13800000001");
        // This test has not logged in, so the server refuses the upload and the form stays open.
        click(form, R.id.window_head_right_textview);
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, server.store().table("hand_posts").size());

        // The server refuses a post without its pictures.
        login("1");
        // The add request is sent directly, with empty strings in two of its arguments, and call
        // returns the server's failure message.
        assertEquals("请选择图片", call(h -> AppAction.getInstance().getAddTwoHandClass(form, "2", "1", "12", "旧书架", "", "80", "",
                "张三", "13800000001", h)).fail);
        assertEquals(5, server.store().table("hand_posts").size());

        // A full back press (down, then up) asks for confirmation instead of closing; the form
        // finishes only after ok.
        form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(form.isFinishing());
        ok();
        assertTrue(form.isFinishing());
    }

    @Test
    public void listFilters_afterPagingAStreetThenNearbyReloadPageOneWithTheirAreaIds() {
        // Eleven more posts in category 1 with area ids 2 and 21, so the category holds 3 + 11 =
        // 14.
        for (int i = 0; i < 11; i++) {
            JSONObject p = JSONObject.parseObject("{\"uid\":\"2\",\"city\":\"1\",\"typeid\":\"1\",\"qid\":\"2\",\"jid\":\"21\","
                    + "\"zh_title\":\"耳机" + i + "\",\"zh_pic\":\"/files/ad.png\",\"zh_price\":\"50\",\"zh_desc\":\"\"}");
            server.store().insert("hand_posts", p);
        }
        SecondhandMarketListActivity cat = category("1", "数码");
        ListView lv = list(cat, R.id.secondhand_list_refresh_listview);
        // The first page holds ten posts.
        waitFor(() -> titles(lv).split(",").length == 10);
        unreachable(() -> cat.onPullUpToRefresh(null), () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast())); // page 2 fails
        cat.onPullUpToRefresh(null); // asks for page 2 again
        // 10 + 4 = 14: the retried page 2 brings the remaining four, so the failed attempt did not
        // skip the page.
        waitFor(() -> titles(lv).split(",").length == 14);

        // A street filter reloads page one with that street's ids, leaving one post even though
        // two pages were loaded before.
        area(cat, 1, 1);
        waitFor(() -> titles(lv).equals("佳能相机"));
        // The first district row with no street reloads page one with its own ids, which again
        // returns a full page of ten that includes the inserted posts.
        area(cat, 0, -1);
        waitFor(() -> titles(lv).split(",").length == 10);
        assertTrue(titles(lv).contains("耳机"));
    }

    @Test
    public void j23_myPosts_openOne_deleteOne() {
        login("1");
        // User 1 owns two seeded posts, shown in the order the server returns them.
        MeSecondhandMarketActivity mine = Robolectric.buildActivity(MeSecondhandMarketActivity.class).setup().get();
        later();
        ListView lv = list(mine, R.id.me_secondhandMarket_list_re_listview);
        waitFor(() -> titles(lv).length() > 0);
        assertEquals("佳能相机,实木书桌", titles(lv));
        tap(lv, 0);
        // Opening one of your own posts starts the generic web screen with the page URL as an
        // extra.
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(server.url() + "/web/two_hand/4", open.getStringExtra("URL"));

        // A long press on position 1 (the second row) asks to delete it, and ok confirms the
        // request.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
        ok();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        lv.layout(lv.getLeft(), lv.getTop() + 1, lv.getRight(), lv.getBottom() + 1); // laid out again before the refresh
        later();
        waitFor(() -> titles(lv).equals("佳能相机"));
        // The deleted second row was post 3, and the server no longer has it.
        assertNull(server.store().get("hand_posts", "3"));
    }

    @Test
    public void myPosts_aFailedNextPageLoadsOnTheNextPull() {
        login("1");
        // Nine more posts for user 1, on top of its two seeded ones, make eleven: ten on page 1
        // and one on page 2.
        for (int i = 0; i < 9; i++) {
            server.store().insert("hand_posts", JSONObject.parseObject("{\"uid\":\"1\",\"city\":\"1\",\"typeid\":\"1\","
                    + "\"qid\":\"2\",\"jid\":\"21\",\"zh_title\":\"耳机" + i + "\",\"zh_pic\":\"/files/ad.png\",\"zh_price\":\"50\",\"zh_desc\":\"\"}"));
        }
        MeSecondhandMarketActivity mine = Robolectric.buildActivity(MeSecondhandMarketActivity.class).setup().get();
        later();
        ListView lv = list(mine, R.id.me_secondhandMarket_list_re_listview);
        waitFor(() -> titles(lv).split(",").length == 10);
        // The last adapter row is the footer, and its first child shows the loading prompt.
        TextView footer = (TextView) ((ViewGroup) lv.getAdapter().getView(lv.getCount() - 1, null, lv)).getChildAt(0);
        // Scrolling so the last row is visible starts the page 2 load; when it fails, the footer
        // goes back to its pull-up prompt.
        unreachable(() -> ((PullToRefreshListView) mine.findViewById(R.id.me_secondhandMarket_list_re_listview)).onScroll(lv, 1, lv.getCount() - 1, lv.getCount()), () -> "上拉加载更多".equals(footer.getText().toString())); // page 2 fails
        mine.onPullUpToRefresh(null);
        waitFor(() -> titles(lv).split(",").length == 11);
    }

    /** The merchants' search results: page 2 failing once (no connection) is asked for again by the next pull. */
    @Test
    public void searchResults_aFailedNextPageLoadsOnTheNextPull() {
        // Nine copies of shop 1 fill a page: ten shops plus the footer, and page 2 adds one more
        // row.
        copies("play_shops", "1", 9);
        SecondhandSearchListActivity a = Robolectric.buildActivity(SecondhandSearchListActivity.class,
                new Intent().putExtra("key", "火锅")).setup().get();
        ListView lv = list(a, R.id.index_list_refresh_listviewa);
        waitFor(() -> lv.getAdapter().getCount() == 11); // page 1 and the footer
        unreachable(() -> a.onPullUpToRefresh(null), () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast())); // page 2 fails
        a.onPullUpToRefresh(null);
        waitFor(() -> lv.getAdapter().getCount() == 12);
    }

    /** The second-hand search results: page 2 failing once (no connection) is asked for again by the next pull. */
    @Test
    public void searchTwoHandResults_aFailedNextPageLoadsOnTheNextPull() {
        // Eleven posts whose titles contain the keyword give ten on page 1 and one on page 2.
        for (int i = 0; i < 11; i++) {
            server.store().insert("hand_posts", JSONObject.parseObject("{\"uid\":\"2\",\"city\":\"1\",\"typeid\":\"1\","
                    + "\"qid\":\"2\",\"jid\":\"21\",\"zh_title\":\"耳机" + i + "\",\"zh_pic\":\"/files/ad.png\",\"zh_price\":\"50\",\"zh_desc\":\"\"}"));
        }
        SearchTwoHandListActivity a = Robolectric.buildActivity(SearchTwoHandListActivity.class,
                new Intent().putExtra("key", "耳机")).setup().get();
        later();
        ListView lv = list(a, R.id.secondhand_list_refresh_listview);
        waitFor(() -> titles(lv).split(",").length == 10);
        unreachable(() -> a.onPullUpToRefresh(null), () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast())); // page 2 fails
        a.onPullUpToRefresh(null);
        waitFor(() -> titles(lv).split(",").length == 11);
    }

    @Test
    public void deleting_onlyOnesOwnPost() {
        login("1");
        // The server refuses the request with this message, and call returns it as the failure.
        assertEquals("只能删除自己发布的商品",
                call(h -> AppAction.getInstance().getMyHandClass(RuntimeEnvironment.getApplication(), "2", 0, "1", h)).fail);
        // After the refusal, row 1 is still in the store.
        assertNotNull(server.store().get("hand_posts", "1"));
    }
}
