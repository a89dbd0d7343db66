/*
 * Drives the market screens under Robolectric against the local shop server: the category and
 * goods lists, a goods page, search, the order list and an order's detail. It leans on MarketBase,
 * which builds cart entities from the stored goods, reads counts back from the shop-cart database
 * and lays the screen out before taking a row. Some state outlives a screen: the static note list,
 * the cart database and the user preferences. For that reason each test clears the note list and
 * builds what it needs. Several tests take a screen's response handler by reflection and call it
 * again, so a reply arrives after the screen has moved on.
 */
package com.obveria.zhongshengpreferred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.zhongshengpreferred.activity.MePreferredMarketOrderActivity;
import com.obveria.zhongshengpreferred.activity.MepreferredOrderDetailActivity;
import com.obveria.zhongshengpreferred.activity.PreferredMarketActivity;
import com.obveria.zhongshengpreferred.activity.PreferredMarketDetailActivity;
import com.obveria.zhongshengpreferred.activity.SearchPreferredMarkListActivity;
import com.obveria.zhongshengpreferred.activity.SearchPreferredMarketActivity;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.entity.PreferredRightListEntity;
import com.obveria.zhongshengpreferred.fragment.CartNewActivity;
import com.obveria.zhongshengpreferred.fragment.CartNewFragment;
import com.obveria.zhongshengpreferred.fragment.TabMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.time.Duration;
import java.net.URLEncoder;
import java.util.Collections;

/** The market's jobs that go through the goods list, the goods page and the order screens (J8–J11, J14, J16). */
public class MarketScreensTest extends MarketBase {

    /** Each test is a fresh start of the app: the market's counts kept in memory start empty. */
    @Before
    public void freshNotes() {
        // The list is static, so counts noted in one test would otherwise show in the next.
        PreferredMarketActivity.goods_note_list.clear();
    }

    private static ListView list(Activity a, int id) {
        return list(a.getWindow().getDecorView(), id);
    }

    private static ListView list(View v, int id) {
        // The id must name a PullToRefreshListView; the goods and order lists sit inside one.
        return ((PullToRefreshListView) v.findViewById(id)).getRefreshableView();
    }

    private static int rows(ListView l) {
        // getCount includes headers and footers; with one of each and 3 goods, 5 - 1 - 1 = 3.
        return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    private static PreferredRightListEntity item(ListView l, int position) {
        // Shifted past the headers, so position 0 is the first goods item.
        return (PreferredRightListEntity) l.getItemAtPosition(position + l.getHeaderViewsCount());
    }

    private PreferredMarketActivity market(Intent extras) {
        // The "is" extra chooses the market's goods (true) or the user's starred goods (false).
        return Robolectric.buildActivity(PreferredMarketActivity.class, extras).setup().get();
    }

    /** The text of the list's load-more footer. */
    private static String footer(ListView l) {
        // The footer is the last adapter position, and its first child carries the status text.
        View box = l.getAdapter().getView(l.getCount() - 1, null, l);
        return ((TextView) ((ViewGroup) box).getChildAt(0)).getText().toString();
    }

    /**
     * User 1 sets goods 1's count with plus, minus and typing. Each change goes to the cart at
     * once, and the total follows at 29.9 each: 2 → 59.8, 1 → 29.9, 4 → 119.6.
     */
    @Test
    public void j8_browseCategoriesAndSetQuantities() {
        login("1");
        PreferredMarketActivity market = market(new Intent().putExtra("is", true));
        ListView left = market.findViewById(R.id.left_cate_list), right = list(market, R.id.commodity_list);
        waitFor(() -> rows(right) == 3);
        assertEquals(3, left.getCount());
        row(right, 0).findViewById(R.id.item_pregerr_right_add).performClick();
        row(right, 0).findViewById(R.id.item_pregerr_right_add).performClick();
        assertEquals(2, cartCount("1"));
        assertEquals("共59.8元", text(market, R.id.referred_marker_pic));
        row(right, 0).findViewById(R.id.item_pregerr_right_jian).performClick();
        assertEquals(1, cartCount("1"));
        assertEquals("共29.9元", text(market, R.id.referred_marker_pic));
        EditText num = row(right, 0).findViewById(R.id.item_preferr_right_num);
        num.requestFocus();
        num.setText("4");
        // Shrinking the list to 1 px and restoring it acts like the keyboard opening and closing;
        // doing it twice checks that the typed 4 is committed once and not added again.
        for (int close = 0; close < 2; close++) {
            int h = market.getWindowManager().getDefaultDisplay().getHeight();
            right.layout(0, 0, right.getWidth(), 1);
            right.layout(0, 0, right.getWidth(), h);
            assertEquals(4, cartCount("1"));
        }
        assertEquals("共119.6元", text(market, R.id.referred_marker_pic));
        // a double tap: the second loading dialog replaces the first, and the reply closes it
        row(left, 1).performClick();
        row(left, 1).performClick();
        waitFor(() -> rows(right) == 2 && "4".equals(item(right, 0).getId()));
        // Every dialog shown so far must be closed once the reply has come.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
        click(market, R.id.sure_btn);
        next(market, CartNewActivity.class);
    }

    @Test
    public void j8_aHomeTileOpensItsCategory_highlightedAndRefreshedByItsId() {
        // Opened from a home tile for category 3, with no user logged in.
        PreferredMarketActivity market = market(new Intent().putExtra("is", true).putExtra("issix", true).putExtra("id", "3"));
        ListView left = market.findViewById(R.id.left_cate_list), right = list(market, R.id.commodity_list);
        waitFor(() -> rows(right) == 2);
        // Laying out binds the category list, which highlights the tile's category and saves its
        // index, 2.
        row(left, 0);
        assertEquals(2, PreferredApplication.UserPF.read_position());
        ((PullToRefreshListView) market.findViewById(R.id.commodity_list)).doPullRefreshing(true, 0);
        // The pull-down reloads by the saved category id, so the wait lasts until that id is
        // stored.
        waitFor(() -> rows(right) == 2 && !PreferredApplication.UserPF.read_id().isEmpty());
        assertEquals("原味瓜子 500g", item(right, 0).getZh_name());
    }

    /**
     * Seven goods: three seeded and four copies of goods 2. Row 0 gets 1, and row 3 gets 1 after
     * scrolling two rows' height down. Back at the top, 4 is typed into row 0, then half a row of
     * scrolling rebinds row 3 during the typing. Neither count may take the other's value.
     */
    @Test
    public void j8_aCountBeingTypedStaysWhenTheListScrollsOverRowsWithCounts() {
        login("1");
        copies("market_goods", "2", 4);
        PreferredMarketActivity market = market(new Intent().putExtra("is", true));
        ListView right = list(market, R.id.commodity_list);
        waitFor(() -> rows(right) == 7);
        row(right, 0).findViewById(R.id.item_pregerr_right_add).performClick();
        int h = row(right, 0).getHeight();
        right.scrollListBy(2 * h);
        row(right, 3).findViewById(R.id.item_pregerr_right_add).performClick();
        row(right, 3);
        right.scrollListBy(-2 * h);
        EditText num = row(right, 0).findViewById(R.id.item_preferr_right_num);
        num.requestFocus();
        num.setText("4");
        // row 3 comes into view again while the count is being typed
        right.scrollListBy(h / 2);
        // Both counts go into one string, so a failure shows the two together.
        assertEquals("4 1", item(right, 0).getNum() + " " + item(right, 3).getNum());
    }

    /**
     * A 0 typed before the 3 must not drop the item: after the category is left and picked again,
     * the row still shows 3.
     */
    @Test
    public void j8_aCountTypedAfterA0ShowsAgainWhenItsCategoryComesBack() {
        login("1");
        PreferredMarketActivity market = market(new Intent().putExtra("is", true));
        ListView left = market.findViewById(R.id.left_cate_list), right = list(market, R.id.commodity_list);
        waitFor(() -> rows(right) == 3);
        row(right, 0).findViewById(R.id.item_pregerr_right_add).performClick();
        EditText num = row(right, 0).findViewById(R.id.item_preferr_right_num);
        num.requestFocus();
        num.setText("0");
        num.setText("3");
        row(left, 1).performClick();
        waitFor(() -> "4".equals(item(right, 0).getId()));
        row(left, 0).performClick();
        waitFor(() -> "1".equals(item(right, 0).getId()));
        assertEquals(3, item(right, 0).getNum());
    }

    /**
     * Row 2, goods 3, gets 1 and focus. The list shrinks as the keyboard opens, 5 is typed,
     * another category of two goods loads, then the keyboard closes. The 5 must reach no row:
     * goods 3 stays at 1, and goods 4 and 5 stay out of the cart.
     */
    @Test
    public void j8_aCategoryPickedWhileTypingCommitsNoRowOfItWhenTheKeyboardCloses() {
        login("1");
        PreferredMarketActivity market = market(new Intent().putExtra("is", true));
        ListView right = list(market, R.id.commodity_list);
        waitFor(() -> rows(right) == 3);
        row(right, 2).findViewById(R.id.item_pregerr_right_add).performClick();
        EditText num = row(right, 2).findViewById(R.id.item_preferr_right_num);
        num.requestFocus();
        int h = market.getWindowManager().getDefaultDisplay().getHeight();
        // the keyboard opens, 5 is typed into row 2, a category of two goods is picked, the keyboard closes
        right.layout(0, 0, right.getWidth(), 1);
        num.setText("5");
        // Called as a category tap would be: position 1, category id "2".
        market.onItemClick(1, "2");
        waitFor(() -> rows(right) == 2 && "4".equals(item(right, 0).getId()));
        // Restoring the height is the keyboard closing, the moment typed counts are committed.
        right.layout(0, 0, right.getWidth(), h);
        assertEquals("1 0 0", cartCount("3") + " " + cartCount("4") + " " + cartCount("5"));
    }

    @Test
    public void j8_anotherCategoryLoadsMorePagesAfterOneHadNoMore() {
        PreferredMarketActivity market = market(new Intent().putExtra("is", true));
        ListView right = list(market, R.id.commodity_list);
        waitFor(() -> rows(right) == 3);
        market.onPullUpToRefresh(null);
        waitFor(() -> "没有更多数据了".equals(footer(right)));
        market.onItemClick(1, "2");
        waitFor(() -> "4".equals(item(right, 0).getId()));
        assertEquals("上拉加载更多", footer(right));
    }

    @Test
    public void j8_aPageThatFailedToLoadIsAskedForAgain() {
        // 3 seeded + 8 copies = 11 goods: a first page of 10 and one more on page 2.
        copies("market_goods", "2", 8);
        PreferredMarketActivity market = market(new Intent().putExtra("is", true));
        ListView right = list(market, R.id.commodity_list);
        waitFor(() -> rows(right) == 10);
        // The scroll to the end requests page 2 while the server is unreachable; the footer
        // returning to the load-more prompt shows the failure was handled.
        unreachable(() -> ((PullToRefreshListView) market.findViewById(R.id.commodity_list)).onScroll(right, 1, right.getCount() - 1, right.getCount()), () -> "上拉加载更多".equals(footer(right))); // page 2 fails
        market.onPullUpToRefresh(null);
        // The retried page 2 brings the 11th goods item.
        waitFor(() -> rows(right) == 11);
    }

    private PreferredMarketDetailActivity detail(String goodsId) {
        // The page gets the goods item in the form the market passes it, with a count of 0.
        Intent i = new Intent().putExtra("info", goods(goodsId, 0));
        return Robolectric.buildActivity(PreferredMarketDetailActivity.class, i).setup().get();
    }

    /**
     * Two taps add two to the cart while the page's badge reads "1"; the cart button then opens
     * the cart screen.
     */
    @Test
    public void j9_goodsPageAddsToTheCartAndOpensIt() {
        login("1");
        PreferredMarketDetailActivity page = detail("1");
        assertEquals("0", text(page, R.id.buynumber));
        click(page, R.id.item_preferred_market_detail_add_cat);
        click(page, R.id.item_preferred_market_detail_add_cat);
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, cartCount("1"));
        assertEquals("1", text(page, R.id.buynumber));
        click(page, R.id.item_preferred_market_detail_cat);
        next(page, CartNewActivity.class);
    }

    /**
     * Starring goods 1 makes it the second row of the starred list, with otype "1"; unstarring
     * leaves one starred row in the store.
     */
    @Test
    public void j10_starAGoodsItemAndFindItInMyList() {
        login("1");
        PreferredMarketDetailActivity page = detail("1");
        click(page, R.id.item_preferred_market_detail_collet);
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        PreferredMarketActivity mine = market(new Intent().putExtra("is", false));
        ListView right = list(mine, R.id.commodity_list);
        waitFor(() -> rows(right) == 2);
        assertEquals("1 1", item(right, 1).getId() + " " + item(right, 1).getOtype());
        click(page, R.id.item_preferred_market_detail_collet);
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store().table("market_favs").size());
    }

    @Test
    public void j11_searchGoodsAndAddThemToTheCart() {
        login("1");
        SearchPreferredMarketActivity search = Robolectric.buildActivity(SearchPreferredMarketActivity.class).setup().get();
        click(search, R.id.search_btn);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.search_shop_search_edittext)).setText("苹果");
        click(search, R.id.search_btn);
        SearchPreferredMarkListActivity found = next(search, SearchPreferredMarkListActivity.class);
        // Here the result list is a plain ListView, not a pull-refresh one.
        ListView right = found.findViewById(R.id.commodity_list);
        waitFor(() -> right.getCount() == 1);
        row(right, 0).findViewById(R.id.item_pregerr_right_add).performClick();
        assertEquals(1, cartCount("1"));
        assertEquals("共29.9元", text(found, R.id.referred_marker_pic));
        click(found, R.id.sure_btn);
        next(found, CartNewActivity.class);
    }

    @Test
    public void j14_myOrdersByStatus_contactTheShop_andConfirmReceipt() {
        login("1");
        // Only created, so the reply counter is set on the list before any load begins.
        ActivityController<MePreferredMarketOrderActivity> c = Robolectric.buildActivity(MePreferredMarketOrderActivity.class,
                new Intent().putExtra("type", "0")).create();
        ListView list = list(c.get(), R.id.me_preferred_view_listview);
        int[] replies = replies(list);
        c.start().postCreate(null).resume();
        waitFor(() -> replies[0] == 1); // onResume's load; onCreate's refresh begins once the screen shows
        MePreferredMarketOrderActivity orders = c.visible().get();
        // both first loads (the refresh begun in onCreate and onResume's) have come, so neither lands after the tab's
        waitFor(() -> replies[0] == 2 && rows(list) == 3);
        // Switches to the tab holding one order; the idle runs its delayed load.
        click(orders, R.id.me_preferred_4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> rows(list) == 1);
        list.performItemClick(row(list, 0), 0, 0);
        MepreferredOrderDetailActivity detail = next(orders, MepreferredOrderDetailActivity.class);
        assertEquals("待确认", text(detail, R.id.me_preferred_order_text));
        click(detail, R.id.me_preferred_order_3);
        // The contact button dials the shop through a tel: URI.
        assertEquals("tel:4000000003", shadowOf(detail).getNextStartedActivity().getData().toString());
        click(detail, R.id.me_preferred_order_4);
        // Confirming receipt finishes the screen, and the stored order's type becomes "7".
        waitFor(detail::isFinishing);
        assertEquals("7", server.store().get("market_orders", "2").getString("zh_order_type"));
        MepreferredOrderDetailActivity again = Robolectric.buildActivity(MepreferredOrderDetailActivity.class,
                detail.getIntent()).setup().get();
        // A fresh detail built from the same intent tries again and is refused.
        click(again, R.id.me_preferred_order_4);
        waitFor(() -> "订单当前状态不能确认收货".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Page 2 failing once is asked for again; back from an order with page 2 shown, each order is listed once. */
    @Test
    public void j14_backFromAnOrderWithPage2ShownListsEachOrderOnce() {
        login("1");
        // 3 seeded + 9 copies of order 1 make 12 orders for user 1, 10 of them on page one.
        copies("market_orders", "1", 9);
        ActivityController<MePreferredMarketOrderActivity> c = Robolectric.buildActivity(MePreferredMarketOrderActivity.class,
                new Intent().putExtra("type", "0")).create();
        ListView list = list(c.get(), R.id.me_preferred_view_listview);
        int[] replies = replies(list);
        c.start().postCreate(null).resume();
        waitFor(() -> replies[0] == 1); // onResume's load; onCreate's refresh begins once the screen shows
        c.visible();
        waitFor(() -> replies[0] == 2);
        lapsed(() -> c.get().onPullUpToRefresh(null), () -> "请先登录".equals(ShadowToast.getTextOfLatestToast())); // page 2 fails, and is asked for again below
        c.get().onPullUpToRefresh(null);
        waitFor(() -> replies[0] == 3);
        // After the retry: 10 + 2 = 12.
        assertEquals(12, rows(list));
        // back from an order's detail
        c.pause().stop().restart().start().resume();
        // The resume after the restart loads the first page again, as the fourth reply.
        waitFor(() -> replies[0] == 4);
        // Only page one's 10 remain: the reload replaces the 12 rows instead of adding to them.
        assertEquals(10, rows(list));
    }

    /** A late reply of the tab left (here an empty one) is dropped: the new tab's orders stay. */
    @Test
    public void j14_myOrdersTabSwitch_aLateReplyOfTheTabLeftIsDropped() {
        login("1");
        MePreferredMarketOrderActivity orders = Robolectric.buildActivity(MePreferredMarketOrderActivity.class,
                new Intent().putExtra("type", "0")).setup().get();
        ListView list = list(orders, R.id.me_preferred_view_listview);
        waitFor(() -> rows(list) == 3);
        // The screen's "date" handler, taken while the all-orders tab is shown.
        HttpResponseHandler all = ReflectionHelpers.getField(orders, "date");
        click(orders, R.id.me_preferred_4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> rows(list) == 1);
        // An empty success for the tab that was left; the new tab's one order must stay.
        all.onResponeseSucess(200, new BaseJsonEntity("200", "成功", "[]"));
        assertEquals(1, rows(list));
    }

    /**
     * The tab screen is started and stopped so it sits below the detail, and the cart holds goods
     * 5. The order page's "android" bridge is called with a list holding goods 3, on its own
     * thread as a WebView's JavaScript calls are. After the confirm, the cart holds only goods 3
     * and the tab screen is asked for the cart tab.
     */
    @Test
    public void j16_buyAnOrderAgainIntoAClearedCart() throws Exception {
        login("1");
        ActivityController<TabMainActivity> tabs = tabs().pause().stop();
        PreferredApplication.shopCartDb.plusNum(goods("5", 1));
        JSONObject o = server.store().get("market_orders", "3");
        Intent i = new Intent().putExtra("id", "3").putExtra("type", "7").putExtra("left", server.url() + "/web/market_order/3");
        MepreferredOrderDetailActivity detail = Robolectric.buildActivity(MepreferredOrderDetailActivity.class, i).setup().get();
        Object page = shadowOf((WebView) detail.findViewById(R.id.me_preferred_order_web)).getJavascriptInterface("android");
        // The list is passed as URL-encoded JSON.
        String data = URLEncoder.encode(JSON.toJSONString(Collections.singletonList(goods("3", 1))), "UTF-8");
        Method financial = page.getClass().getMethod("financial", String.class);
        financial.setAccessible(true);
        Thread bridge = new Thread(() -> {
            try {
                financial.invoke(page, data);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        bridge.start();
        // join makes sure the bridge call has returned before the main looper runs what it posted.
        bridge.join();
        // Runs the work the bridge posted to the main thread, which brings up the dialog confirm()
        // then taps.
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        // Goods 5 is gone, so the cart was cleared before goods 3 went in.
        assertEquals(0, cartCount("5"));
        assertEquals(1, cartCount("3"));
        Intent tab = shadowOf(detail).getNextStartedActivity();
        assertEquals(TabMainActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals("2", tab.getStringExtra("tab_index"));
        // Buying again leaves the stored order's status as it was.
        assertEquals("7", o.getString("zh_order_type"));
        // the running tab screen comes back with the intent (the screens above it close) and shows the cart tab
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, tab.getFlags());
        // newIntent hands the intent to the running tab screen, which must switch its pager to the
        // cart tab.
        tabs.restart().newIntent(tab).resume();
        assertEquals(2, ((ViewPager) tabs.get().findViewById(R.id.tabmain_viewPager)).getCurrentItem());
        // The cart fragment's shared instance is the one inside the tab screen, so its list shows
        // the new cart.
        ListView cart = list(CartNewFragment.getInstance().getView(), R.id.cat_p_listview);
        assertEquals("3", item(cart, 0).getId());
        assertEquals(1, rows(cart));
    }
}
