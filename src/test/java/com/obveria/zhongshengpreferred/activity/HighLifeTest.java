/*
 * Drives the high-life screens under Robolectric against the local shop server: the category list
 * with its filters and paging, merchant search and its history, the merchant detail's JavaScript
 * bridges, favourites, ordering and paying, the bill scanner, my orders and reviews. Each test
 * builds activities through intent and start, reads what they launch with next, and waits on reply
 * counters or list contents with waitFor before asserting. click and later idle the main looper so
 * that posted work runs before the next step. Many tests seed or change rows in server.store() and
 * then check the stored values after the flow.
 */
package com.obveria.zhongshengpreferred.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.ServerTest;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.entity.HightLifeEntity;
import com.obveria.zhongshengpreferred.entity.MeHightLifeEntity;
import com.obveria.zhongshengpreferred.entity.MeShopCollectionEntity;
import com.daimajia.slider.library.SliderLayout;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** High life (J7, J30–J36) through its screens against the local shop server. */
public class HighLifeTest extends ServerTest {

    /** Logs user 1 (balance 1000.00 on the server) in, with the balance the app keeps. */
    private void loginWithBalance(String balance) {
        // The server session comes from login, but the balance the app keeps locally is set on its
        // own, so a test can make the two differ, as aBalanceTooSmallPaysNothing does with 10.00
        // locally against a larger server balance.
        login("1");
        PreferredApplication.UserPF.saveBalance(balance);
    }

    private static <T extends Activity> T start(Class<T> c, Intent i) {
        // setup() runs create, start, postCreate, resume and visible, so the requests the screen
        // sends on create and on resume have already gone out when this returns.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static Intent intent(Class<?> c, String... extras) {
        // The explicit component lets Robolectric resolve the activity. Extras come in key/value
        // pairs, so "id","1","name","美食" gives two string extras; an odd count makes extras[k + 1]
        // read past the array on the last key.
        Intent i = new Intent(Intent.ACTION_MAIN).setClassName("com.obveria.zhongshengpreferred", c.getName());
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return i;
    }

    private static void later() {
        // Advances the main looper's clock by 200 ms, which runs delayed posts such as a screen's
        // refresh on resume; idle() alone runs only the tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The rows of a list that are of the given type (header and footer rows left out). */
    private static <T> List<T> rows(ListView list, Class<T> c) {
        List<T> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        // Matching by type skips header rows such as the banner and any footer rows, and a list
        // with no adapter yields an empty result.
        for (int i = 0; a != null && i < a.getCount(); i++) if (c.isInstance(a.getItem(i))) out.add(c.cast(a.getItem(i)));
        return out;
    }

    private static List<String> shopNames(ListView list) {
        List<String> out = new ArrayList<>();
        for (HightLifeEntity e : rows(list, HightLifeEntity.class)) out.add(e.getZh_name());
        return out;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs the work the click posted to the main looper, so views and started activities are
        // up to date when the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(Activity a) {
        // Each call takes one started intent off the queue, so successive calls see launches in
        // order, and it returns null once nothing new was started.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Opens the 美食 category and waits for its three replies: menus and banner, the located list, the refresh on resume. */
    private HighLifeActivity highLife() {
        // Only create() runs here, so the reply counter is attached to the list before start and
        // resume send their requests.
        ActivityController<HighLifeActivity> c = Robolectric.buildActivity(HighLifeActivity.class,
                intent(HighLifeActivity.class, "id", "1", "name", "美食")).create();
        int[] n = replies(list(c.get()));
        HighLifeActivity a = c.start().postCreate(null).resume().visible().get();
        // The first two replies are the menus with the banner and the located list.
        waitFor(() -> n[0] >= 2);
        // The refresh on resume is posted with a delay; later() lets it fire, and its reply makes
        // the third.
        later();
        waitFor(() -> n[0] >= 3);
        // The seeded 美食 category holds three merchants.
        assertEquals(3, shopNames(list(a)).size());
        return a;
    }

    private static ListView list(HighLifeActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.higith_life_slider_Plistview)).getRefreshableView();
    }

    @Test
    public void J30_merchantsOfACategoryThenDetail() {
        HighLifeActivity a = highLife();
        ListView l = list(a);
        assertEquals(Arrays.asList("老北京火锅", "三里屯西餐厅", "海淀火锅城"), shopNames(l));
        // Child 1 of the expand header shows the category name passed in the "name" extra.
        assertEquals("美食", ((TextView) ((ViewGroup) a.findViewById(R.id.higith_life_expand)).getChildAt(1)).getText().toString());
        ((SliderLayout) a.findViewById(R.id.higith_life_slider)).getCurrentSlider().getView().performClick();
        assertEquals(server.url() + "/web/play_banner/1", next(a).getStringExtra("URL"));
        click(a, R.id.search_top_btn);
        assertEquals(IndexSearchShopActivity.class.getName(), next(a).getComponent().getClassName());
        // Position 0 is the banner header row, which holds no HightLifeEntity, so nothing is
        // launched.
        l.performItemClick(null, 0, 0); // the banner row: no merchant
        assertNull(next(a));
        // Position 1 is the first merchant, shop 1; the discount reaches the detail as the int 90
        // and the page URL is built from the server's base URL.
        l.performItemClick(null, 1, 1);
        Intent i = next(a);
        assertEquals(HightLifeDetailsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("id"));
        assertEquals(90, i.getIntExtra("discount", 0));
        assertEquals(server.url() + "/web/play_shop/1", i.getStringExtra("url"));
    }

    /** The menus' reply coming after the list's keeps the merchants shown. */
    @Test
    public void aLateMenusReplyKeepsTheMerchants() {
        HighLifeActivity a = highLife();
        ListView l = list(a);
        int[] n = replies(l);
        // Sends one more list request straight through AppAction with default arguments and a new
        // Address handler; once its reply is counted, the three names must be unchanged and in the
        // same order.
        AppAction.getInstance().getYzPlayList(a, "0", "0", "0", "1", "0", a.new Address());
        waitFor(() -> n[0] == 1);
        assertEquals(Arrays.asList("老北京火锅", "三里屯西餐厅", "海淀火锅城"), shopNames(l));
    }

    /** Filters: a street narrows its district, "附近" drops the street again; a sort after paging reloads page 1. */
    @Test
    public void filtersNarrowResetAndReloadFromTheFirstPage() {
        // The location property is set before the screen opens and cleared in finally, so no later
        // test sees it.
        System.setProperty("baidu.location", "39.96,116.30,北京市,海淀区");
        try {
            HighLifeActivity a = highLife();
            ListView l = list(a);
            int[] replies = replies(l);
            // Choosing the street under the district and then onFinish reloads with the narrower
            // filter, leaving one merchant.
            a.onSonSelect(0, 2, 0); // 海淀区 / 中关村
            a.onFinish();
            waitFor(() -> shopNames(l).size() == 1);
            assertEquals(Arrays.asList("海淀火锅城"), shopNames(l));
            // Choosing 附近 drops the street again, so all three merchants come back.
            a.onFatherSelect(0, 0); // 附近
            a.onFinish();
            waitFor(() -> shopNames(l).size() == 3);
            int before = replies[0];
            // The pull asks for page 2, which adds nothing; waiting on the counter makes sure its
            // reply landed before the sort below.
            a.onPullUpToRefresh(null); // page 2: nothing more
            waitFor(() -> replies[0] > before);
            // A sort chosen after paging has to reload page 1; if it asked for page 2 the list
            // would not be reordered to the expected three.
            a.onFatherSelect(2, 2); // 好评优先
            a.onFinish();
            waitFor(() -> shopNames(l).get(0).equals("三里屯西餐厅"));
            assertEquals(Arrays.asList("三里屯西餐厅", "老北京火锅", "海淀火锅城"), shopNames(l));
            // 距离最近 orders by distance, which puts 海淀火锅城 first.
            a.onFatherSelect(2, 1); // 距离最近
            a.onFinish();
            waitFor(() -> shopNames(l).get(0).equals("海淀火锅城"));
        } finally {
            System.clearProperty("baidu.location");
        }
    }

    /** Page 2 of the merchants failing once (no connection) is asked for again by the next pull. */
    @Test
    public void merchantsPage2FailingOnceIsAskedForAgain() {
        HighLifeActivity a = highLife();
        // Eight copies of shop 1 give the category 11 merchants, so after the reload page 1 holds
        // 10 and the 11th lies on page 2.
        copies("play_shops", "1", 8);
        a.onPullDownToRefresh(null);
        waitFor(() -> shopNames(list(a)).size() == 10);
        // With the server unreachable, the pull for page 2 fails and shows the network toast.
        unreachable(() -> a.onPullUpToRefresh(null), () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast())); // page 2 fails
        // The next pull must ask for page 2 again rather than page 3; that is how the list reaches
        // 11.
        a.onPullUpToRefresh(null);
        waitFor(() -> shopNames(list(a)).size() == 11);
    }

    @Test
    public void J7_searchMerchantsKeepsTheKeyword() {
        IndexSearchShopActivity a = start(IndexSearchShopActivity.class, intent(IndexSearchShopActivity.class));
        type(a, R.id.search_shop_search_edittext, "火锅");
        click(a, R.id.search_btn);
        Intent i = next(a);
        assertEquals("火锅", i.getStringExtra("key"));
        // The keyword is stored in the history before the results screen opens.
        assertEquals(Arrays.asList("火锅"), a.read());
        SearchListActivity s = start(SearchListActivity.class, i);
        ListView l = ((PullToRefreshListView) s.findViewById(R.id.index_list_refresh_listviewb)).getRefreshableView();
        // Two of the seeded shops match 火锅, in this order.
        waitFor(() -> shopNames(l).size() == 2);
        assertEquals(Arrays.asList("老北京火锅", "海淀火锅城"), shopNames(l));
        // The click at position 1 opens the detail of shop 4.
        l.performItemClick(null, 1, 1);
        assertEquals("4", next(s).getStringExtra("id"));
        // A keyword with no match shows the not-found toast.
        start(SearchListActivity.class, intent(SearchListActivity.class, "key", "没有这家"));
        waitFor(() -> "抱歉！未搜索到此商家".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Page 2 of the search results failing once (no connection) is asked for again by the next pull. */
    @Test
    public void J7_searchResultsPage2FailingOnceIsAskedForAgain() {
        // Nine copies of shop 1 also match 火锅, making 11 results: 10 on page 1, one on page 2.
        copies("play_shops", "1", 9);
        SearchListActivity s = start(SearchListActivity.class, intent(SearchListActivity.class, "key", "火锅"));
        ListView l = ((PullToRefreshListView) s.findViewById(R.id.index_list_refresh_listviewb)).getRefreshableView();
        waitFor(() -> shopNames(l).size() == 10);
        // Page 2 fails once while the server cannot be reached; the next pull has to ask for that
        // same page.
        unreachable(() -> s.onPullUpToRefresh(null), () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast())); // page 2 fails
        s.onPullUpToRefresh(null);
        waitFor(() -> shopNames(l).size() == 11);
    }

    /** The history keeps the five newest distinct keywords; a tap fills the box; clear hides it. */
    @Test
    public void searchHistoryKeepsTheNewestFive() {
        ActivityController<IndexSearchShopActivity> c = Robolectric.buildActivity(IndexSearchShopActivity.class,
                intent(IndexSearchShopActivity.class)).setup();
        IndexSearchShopActivity a = c.get();
        // Typing b a second time does not move it: with the history kept as a, b, c, d, e, f, g by
        // first entry, the newest five are c, d, e, f, g.
        for (String k : new String[]{"a", "b", "c", "b", "d", "e", "f", "g"}) {
            type(a, R.id.search_shop_search_edittext, k);
            click(a, R.id.search_btn);
        }
        // Pausing and resuming makes the screen read its history again, as it does when coming
        // back from the results.
        c.pause().resume(); // back from the results
        assertEquals(Arrays.asList("c", "d", "e", "f", "g"), a.read());
        ListView h = (ListView) a.findViewById(R.id.search_hostory_listview);
        assertEquals(5, h.getAdapter().getCount());
        // Row 0 is the oldest kept keyword, c, and tapping it copies the keyword into the search
        // box.
        h.getAdapter().getView(0, null, h).performClick();
        assertEquals("c", ((EditText) a.findViewById(R.id.search_shop_search_edittext)).getText().toString());
        click(a, R.id.search_shop_clear_textview);
        // Clearing removes the stored history, so read() gives null, and hides the history layout.
        assertNull(a.read());
        assertEquals(View.GONE, a.findViewById(R.id.search_hostory_layout).getVisibility());
    }

    @Test
    public void J31_detailBridgesOpenOrderBillCallAndReviews() {
        loginWithBalance("1000.00");
        HightLifeDetailsActivity a = start(HightLifeDetailsActivity.class, intent(HightLifeDetailsActivity.class,
                "name", "老北京火锅", "url", server.url() + "/web/play_shop/1", "otype", "0", "id", "1").putExtra("discount", 90));
        // The bridge object is fetched from the WebView by the name it was registered under, so
        // its methods can be called as the page's script would.
        HightLifeDetailsActivity.androidinterface js = (HightLifeDetailsActivity.androidinterface)
                shadowOf((android.webkit.WebView) a.findViewById(R.id.hight_life_details_web)).getJavascriptInterface("android_single_point");
        // SinglePoint opens the order screen for the shop, passing on the discount the detail was
        // opened with.
        js.SinglePoint("1");
        Intent i = next(a);
        assertEquals(HightLifeOrderActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("shopid"));
        assertEquals(90, i.getIntExtra("discount", 0));
        // A bill URL on the local server goes on with the logged-in user's path segments appended,
        // /1/sk1 for user 1.
        js.scavenging_pay(server.url() + "/web/play_bill/1");
        assertEquals(server.url() + "/web/play_bill/1/1/sk1", next(a).getStringExtra("url"));
        // tell builds a dial intent whose data is a tel: URI.
        js.tell("01065000001");
        assertEquals("tel:01065000001", next(a).getData().toString());
        // AllComment opens the given reviews page in WebViewActivity.
        js.AllComment(server.url() + "/web/comments/1");
        assertEquals(WebViewActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /** The bill bridge hands the user's id and session only to a page of the app's own server. */
    @Test
    public void billBridgeSendsTheSessionOnlyToTheAppsServer() {
        loginWithBalance("1000.00");
        HightLifeDetailsActivity a = start(HightLifeDetailsActivity.class, intent(HightLifeDetailsActivity.class,
                "name", "n", "url", server.url() + "/web/play_shop/1", "otype", "0", "id", "1"));
        ((HightLifeDetailsActivity.androidinterface) shadowOf((android.webkit.WebView) a.findViewById(R.id.hight_life_details_web))
                .getJavascriptInterface("scavenging_pay")).scavenging_pay("http://pay.example/bill/1");
        // A bill URL on another host launches nothing, so the user's id and session do not go out
        // in any intent.
        assertNull(next(a));
    }

    /** Keys other than back (a volume key) leave the detail open; back closes it. */
    @Test
    public void detailClosesOnBackOnly() {
        HightLifeDetailsActivity a = start(HightLifeDetailsActivity.class, intent(HightLifeDetailsActivity.class,
                "name", "n", "url", server.url() + "/web/play_shop/1", "otype", "0", "id", "1"));
        // A volume key is passed through without finishing the screen.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(a.isFinishing());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    /** A detail opened without a discount (search, favourites) orders at full price, not at 90%. */
    @Test
    public void orderFromADetailWithoutDiscountIsFullPrice() {
        HightLifeDetailsActivity a = start(HightLifeDetailsActivity.class, intent(HightLifeDetailsActivity.class,
                "name", "n", "url", server.url() + "/web/play_shop/2", "otype", "1", "id", "2"));
        ((HightLifeDetailsActivity.androidinterface) shadowOf((android.webkit.WebView) a.findViewById(R.id.hight_life_details_web))
                .getJavascriptInterface("android_single_point")).SinglePoint("2");
        // With no "discount" extra, the order screen gets 100, which is full price.
        assertEquals(100, next(a).getIntExtra("discount", 0));
    }

    @Test
    public void J32_favouriteAMerchantListAndRemoveIt() {
        loginWithBalance("1000.00");
        HightLifeDetailsActivity a = start(HightLifeDetailsActivity.class, intent(HightLifeDetailsActivity.class,
                "name", "中关村KTV", "url", server.url() + "/web/play_shop/3", "otype", "0", "id", "3"));
        // The header's right image adds the shop to the favourites; user 1 already has one seeded,
        // so the store then holds two.
        click(a, R.id.window_head_right_image_two);
        waitFor(() -> server.store().where("play_collections", "zh_uid", "1").size() == 2);
        MeShopCollectionActivity m = start(MeShopCollectionActivity.class, intent(MeShopCollectionActivity.class));
        ListView l = ((PullToRefreshListView) m.findViewById(R.id.me_shop_collection_refresh_listview)).getRefreshableView();
        int[] n = replies(l);
        // The screen refreshes on create and again on resume, so the counter reaches 2 before the
        // rows are checked.
        later(); // the refreshes on create and on resume
        waitFor(() -> n[0] == 2);
        assertEquals(2, rows(l, MeShopCollectionEntity.class).size());
        // A long press on row 0 asks for confirmation, and its positive button deletes that
        // favourite on the server.
        l.getOnItemLongClickListener().onItemLongClick(l, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store().where("play_collections", "zh_uid", "1").size());
        later(); // the refresh that the reply posts
        // The delete reply posts a refresh, the third reply, after which only the newly added shop
        // 3 is left.
        waitFor(() -> n[0] == 3);
        assertEquals("3", rows(l, MeShopCollectionEntity.class).get(0).getZh_shop_id());
    }

    /** Page 2 of the favourites failing once (the session lapsed) is asked for again by the next pull. */
    @Test
    public void J32_favouritesPage2FailingOnceIsAskedForAgain() {
        login("1");
        // Ten copies plus the seeded favourite make 11 rows: one full page and one row on page 2.
        copies("play_collections", "1", 10);
        MeShopCollectionActivity m = start(MeShopCollectionActivity.class, intent(MeShopCollectionActivity.class));
        ListView l = ((PullToRefreshListView) m.findViewById(R.id.me_shop_collection_refresh_listview)).getRefreshableView();
        int[] n = replies(l);
        later(); // the refreshes on create and on resume
        waitFor(() -> n[0] == 2);
        // With the session lapsed, page 2 fails with the login toast; the next pull must ask for
        // page 2 again.
        lapsed(() -> m.onPullUpToRefresh(null), () -> "请先登录".equals(ShadowToast.getTextOfLatestToast())); // page 2 fails
        m.onPullUpToRefresh(null);
        waitFor(() -> rows(l, MeShopCollectionEntity.class).size() == 11);
    }

    /** Picks 2 × 鲜毛肚 (12.50) and 1 × 酸梅汤 (8.00) at shop 1 and goes on to submit. */
    private Intent pickGoods() {
        HightLifeOrderActivity o = start(HightLifeOrderActivity.class,
                intent(HightLifeOrderActivity.class, "shopid", "1").putExtra("discount", 90));
        ListView cate = (ListView) o.findViewById(R.id.hight_left_cate_list);
        ListView goods = (ListView) o.findViewById(R.id.hight_commodity_list);
        // The first category of shop 1 lists two goods.
        waitFor(() -> goods.getAdapter().getCount() == 2);
        // getView builds a fresh row bound to item 0; its add button is clicked twice for two of
        // 鲜毛肚.
        View row = goods.getAdapter().getView(0, null, goods);
        row.findViewById(R.id.item_pregerr_right_add).performClick();
        row.findViewById(R.id.item_pregerr_right_add).performClick();
        // Tapping category row 1 swaps the goods list, whose item 0 is then 酸梅汤.
        cate.getAdapter().getView(1, null, cate).performClick();
        goods.getAdapter().getView(0, null, goods).findViewById(R.id.item_pregerr_right_add).performClick();
        // The marker counts units, not kinds of goods: 2 + 1 = 3.
        assertEquals("3个已选", ((TextView) o.findViewById(R.id.referred_marker_pic)).getText().toString());
        click(o, R.id.sure_btn);
        return next(o);
    }

    private HightLifeSubmitActivity fillIn(Intent i) {
        HightLifeSubmitActivity s = start(HightLifeSubmitActivity.class, i);
        type(s, R.id.people_num_text, "2");
        type(s, R.id.name_edit, "张三");
        type(s, R.id.tel_edit, "13800000001");
        // The time button opens a picker dialog, and its positive button accepts the time it
        // shows.
        click(s, R.id.time);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(s, R.id.booking_radiobtn);
        // The radio button chosen here pays from the balance.
        click(s, R.id.yue_rad);
        return s;
    }

    @Test
    public void J33_orderOnlineAndPayFromTheBalance() {
        loginWithBalance("1000.00");
        Intent i = pickGoods();
        // The sum is 2 × 12.50 + 8.00 = 33.0, before the discount.
        assertEquals("33.0", i.getStringExtra("sum"));
        HightLifeSubmitActivity s = fillIn(i);
        // At a discount of 90 the total is 33.0 × 0.9 = 29.70.
        assertEquals("29.70元", ((TextView) s.findViewById(R.id.total_money)).getText().toString());
        click(s, R.id.sure_btn);
        waitFor(() -> s.isFinishing());
        Intent r = next(s);
        assertEquals(HightLifeSubmitResult.class.getName(), r.getComponent().getClassName());
        assertTrue(r.getBooleanExtra("is", false));
        // The server balance falls from 1000.00 by 29.70 to 970.30.
        assertEquals("970.30", server.store().get("users", "1").getString("zh_money"));
        // Two orders are seeded, so the new one gets id 3; mun counts the three units.
        JSONObject order = server.store().get("play_orders", "3");
        assertEquals("29.7", order.getString("allprice"));
        assertEquals("1", order.getString("zh_order_type"));
        assertEquals("3", order.getString("mun"));
    }

    /** Too small a balance: the screen refuses it itself; when only the server knows, its refusal shows the fail page. */
    @Test
    public void aBalanceTooSmallPaysNothing() {
        loginWithBalance("10.00");
        HightLifeSubmitActivity s = fillIn(pickGoods());
        click(s, R.id.sure_btn);
        // The local balance of 10.00 is below 29.70, so the screen refuses before any request and
        // no order is stored.
        assertEquals("您的余额不足，请使用其它支付方式！", ShadowToast.getTextOfLatestToast());
        assertNull(server.store().get("play_orders", "3"));
        // Now the local balance passes the screen's check while the server holds only 20.00, so
        // only the server refuses.
        PreferredApplication.UserPF.saveBalance("1000.00");
        server.store().get("users", "1").put("zh_money", "20.00");
        click(s, R.id.sure_btn);
        waitFor(() -> s.isFinishing());
        // The result screen gets is = false, and neither the balance nor the orders change.
        assertFalse(next(s).getBooleanExtra("is", true));
        assertEquals("20.00", server.store().get("users", "1").getString("zh_money"));
        assertNull(server.store().get("play_orders", "3"));
    }

    @Test
    public void J34_payTheBillFromTheScannerAndThePage() {
        loginWithBalance("1000.00");
        QcrodeActivity q = start(QcrodeActivity.class, intent(QcrodeActivity.class));
        type(q, R.id.qcrode_text, "http://pay.example/web/play_bill/1");
        click(q, R.id.qcrode_button);
        // A bill URL on another host is not taken as a code: a toast and no launch.
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(q).getNextStartedActivity());
        type(q, R.id.qcrode_text, server.url() + "/web/play_bill/1");
        click(q, R.id.qcrode_button);
        Intent i = next(q);
        // A bill URL on the local server opens with the user's path segments appended, as in the
        // detail's bill bridge.
        assertEquals(server.url() + "/web/play_bill/1/1/sk1", i.getStringExtra("url"));
        QrcodeWebActivity w = start(QrcodeWebActivity.class, i);
        ((QrcodeWebActivity.androidinterface) shadowOf((android.webkit.WebView) w.findViewById(R.id.webq))
                .getJavascriptInterface("searchlist")).gocheck("1", "120", "110", "3", "100", "10", "1");
        // The payment through gocheck finishes the page, opens the result screen and takes the
        // server balance from 1000.00 to 890.00.
        waitFor(() -> w.isFinishing());
        assertEquals(HightLifeSubmitResult.class.getName(), next(w).getComponent().getClassName());
        assertEquals("890.00", server.store().get("users", "1").getString("zh_money"));
    }

    private static Intent item(Activity a, ListView l, int position) {
        l.performItemClick(null, position, position);
        return next(a);
    }

    private static List<String> orderIds(ListView l) {
        List<String> out = new ArrayList<>();
        for (MeHightLifeEntity e : rows(l, MeHightLifeEntity.class)) out.add(e.getId());
        return out;
    }

    @Test
    public void J35_myOrdersByStatusPayLaterCallAndCancel() {
        loginWithBalance("1000.00");
        // A clone of unpaid order 1 without its id is inserted as order 3, so user 1 has two
        // unpaid orders.
        JSONObject unpaid = (JSONObject) server.store().get("play_orders", "1").clone();
        unpaid.remove("id");
        server.store().insert("play_orders", unpaid); // order 3, unpaid too
        MeHightlifeActivity m = start(MeHightlifeActivity.class, intent(MeHightlifeActivity.class));
        ListView l = ((PullToRefreshListView) m.findViewById(R.id.me_hight_life_pu_liseView)).getRefreshableView();
        // The opening tab lists the two unpaid orders, newest first: 3, then 1.
        waitFor(() -> orderIds(l).equals(Arrays.asList("3", "1")));
        // Position 1 is order 1; its type and comment extras come from that order's row.
        Intent i = item(m, l, 1);
        assertEquals("0", i.getStringExtra("type"));
        assertEquals("88", i.getStringExtra("comment"));
        MeHightLifeDetailActivity d = start(MeHightLifeDetailActivity.class, i);
        click(d, R.id.translate);
        Intent pay = next(d);
        // The pay button opens the payment screen with "s" set to 2.
        assertEquals("2", pay.getStringExtra("s"));
        TwoTranslateActivity t = start(TwoTranslateActivity.class, pay);
        click(t, R.id.yue_rad);
        click(t, R.id.two_translate);
        waitFor(() -> t.isFinishing());
        assertTrue(next(t).getBooleanExtra("is", false));
        assertEquals("1", server.store().get("play_orders", "1").getString("zh_order_type"));
        // Paying order 1 from the balance marks it paid and takes the balance from 1000.00 to
        // 912.00.
        assertEquals("912.00", server.store().get("users", "1").getString("zh_money"));

        // The second tab now lists order 1, which has just been paid.
        click(m, R.id.me_hight_life_lin2);
        later();
        waitFor(() -> orderIds(l).equals(Arrays.asList("1")));
        MeHightLifeDetailActivity p = start(MeHightLifeDetailActivity.class, item(m, l, 0));
        // On a paid order this button asks for confirmation and then dials the shop.
        click(p, R.id.hight_life_text1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tel:01065000002", next(p).getData().toString());

        // The first tab still lists order 3; the same button there cancels it, which deletes the
        // row and finishes the screen.
        click(m, R.id.me_hight_life_lin1);
        later();
        waitFor(() -> orderIds(l).equals(Arrays.asList("3")));
        MeHightLifeDetailActivity c = start(MeHightLifeDetailActivity.class, item(m, l, 0));
        click(c, R.id.hight_life_text1);
        waitFor(() -> c.isFinishing());
        assertNull(server.store().get("play_orders", "3"));
    }

    /** Page 2 failing once is asked for again; back from an order's detail with page 2 loaded: pages 1 and 2 again, each order once. */
    @Test
    public void myOrdersBackFromADetailReloadsEachPageOnce() {
        loginWithBalance("1000.00");
        JSONObject unpaid = server.store().get("play_orders", "1");
        // Ten clones of unpaid order 1 give 11 unpaid orders: one full page and one order on page
        // 2.
        for (int k = 0; k < 10; k++) {
            JSONObject o = (JSONObject) unpaid.clone();
            o.remove("id");
            server.store().insert("play_orders", o);
        }
        // Only create() runs first, so the counter is attached before the request on resume goes
        // out.
        ActivityController<MeHightlifeActivity> c = Robolectric.buildActivity(MeHightlifeActivity.class,
                intent(MeHightlifeActivity.class)).create();
        ListView l = ((PullToRefreshListView) c.get().findViewById(R.id.me_hight_life_pu_liseView)).getRefreshableView();
        int[] n = replies(l);
        c.start().postCreate(null).resume().visible();
        waitFor(() -> n[0] == 1);
        // Page 2 fails once because the session has lapsed; the following pull must ask for page 2
        // again.
        lapsed(() -> c.get().onPullUpToRefresh(null), () -> "请先登录".equals(ShadowToast.getTextOfLatestToast())); // page 2 fails, and is asked for again below
        c.get().onPullUpToRefresh(null);
        waitFor(() -> n[0] == 2);
        assertEquals(11, orderIds(l).size());
        // Coming back to the screen reloads pages 1 and 2 as two more replies; the list must end
        // with the same 11 ids, none of them twice.
        c.pause().resume();
        waitFor(() -> n[0] == 4);
        assertEquals(11, orderIds(l).size());
        assertEquals(11, new HashSet<>(orderIds(l)).size());
    }

    /** A late reply of the tab left (here an empty one) is dropped: the new tab's orders stay. */
    @Test
    public void myOrdersTabSwitch_aLateReplyOfTheTabLeftIsDropped() {
        loginWithBalance("1000.00");
        MeHightlifeActivity m = start(MeHightlifeActivity.class, intent(MeHightlifeActivity.class));
        ListView l = ((PullToRefreshListView) m.findViewById(R.id.me_hight_life_pu_liseView)).getRefreshableView();
        waitFor(() -> orderIds(l).equals(Arrays.asList("1")));
        // The opening tab's reply handler is kept from before the tab switch so that a late reply
        // can be fed to it afterwards.
        HttpResponseHandler unpaid = ReflectionHelpers.getField(m, "date");
        click(m, R.id.me_hight_life_lin4);
        later();
        waitFor(() -> orderIds(l).equals(Arrays.asList("2")));
        // An empty reply to the tab that was left must not clear the new tab's order 2.
        unpaid.onResponeseSucess(200, new BaseJsonEntity("200", "成功", "[]"));
        assertEquals(Arrays.asList("2"), orderIds(l));
    }

    @Test
    public void J36_reviewAnOrderAwaitingIt() {
        loginWithBalance("1000.00");
        // The review is stored under the nickname saved here.
        PreferredApplication.UserPF.saveUserNickName("张三");
        // Type 3 with com 0 opens order 2 in the state of awaiting a review, so the button below
        // leads to the review screen.
        MeHightLifeDetailActivity d = start(MeHightLifeDetailActivity.class, intent(MeHightLifeDetailActivity.class,
                "url", server.url() + "/web/play_order/2", "type", "3", "comment", "45", "zh_orders", "201801020001",
                "id", "2", "zh_shopid", "1", "com", "0", "shoptel", "01065000001"));
        click(d, R.id.hight_life_text1);
        MeHightLifeCommentActivity c = start(MeHightLifeCommentActivity.class, next(d));
        ((RatingBar) c.findViewById(R.id.me_hight_comm_rat)).setRating(5);
        type(c, R.id.me_hight_comm_edit, "毛肚新鲜");
        click(c, R.id.me_hight_comm_button);
        waitFor(() -> c.isFinishing());
        // After a five-star review the order's comment flag becomes 1.
        assertEquals("1", server.store().get("play_orders", "2").getString("comment"));
        JSONObject shop = server.store().get("play_shops", "1");
        // Shop 1's counters read 5 and 2 after the review, and the stored review carries the
        // nickname.
        assertEquals(5, shop.getIntValue("zh_omun"));
        assertEquals(2, shop.getIntValue("zh_zmun"));
        assertEquals("张三", server.store().where("play_reviews", "zh_orderid", "2").get(0).getString("zh_name"));
    }

    /** A search opened while the category is still locating gets its own fix and lists its merchants. */
    @Test
    public void J7_aSearchOpenedWhileTheCategoryLocatesListsToo() {
        // The category screen is only created, so its locating is still pending while the search
        // screen starts and must still list its two matches.
        Robolectric.buildActivity(HighLifeActivity.class, intent(HighLifeActivity.class, "id", "1", "name", "美食")).create();
        SearchListActivity s = start(SearchListActivity.class, intent(SearchListActivity.class, "key", "火锅"));
        ListView l = ((PullToRefreshListView) s.findViewById(R.id.index_list_refresh_listviewb)).getRefreshableView();
        waitFor(() -> shopNames(l).size() == 2);
    }
}
