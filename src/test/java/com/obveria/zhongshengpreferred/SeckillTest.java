/*
 * Exercises the seckill list screen and the seckill order screen against the local shop server.
 * The list tests open SecondKillActivity for a city and then switch session tabs, page down and
 * pull to refresh. They use server handlers to make requests fail or return nothing, and settle or
 * waitFor to let background requests end. The order tests build SubmitOrderSActivity for goods 1
 * at 11.00 plus 5.00 freight, then check the order rows, the balance and the stock that the server
 * holds after balance and Alipay payments.
 */
package com.obveria.zhongshengpreferred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.zhongshengpreferred.activity.HightLifeSubmitResult;
import com.obveria.zhongshengpreferred.activity.SecondKillActivity;
import com.obveria.zhongshengpreferred.activity.SubmitOrderSActivity;
import com.obveria.zhongshengpreferred.app.PreferredApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import shopserver.Reply;
import shopserver.Store;

/** The seckill jobs (J18–J19) on the local shop server, and the balance rule it rests on. */
public class SeckillTest extends ServerTest {

    /** User 1 logged in as login leaves it, with address 1 chosen. */
    private JSONObject login() {
        // Saving address 1 lets the order screen submit without asking for one.
        JSONObject u = login("1");
        PreferredApplication.UserPF.saveAddressId("1");
        PreferredApplication.UserPF.saveAddressSel("北京市朝阳区建国路1号院2单元301");
        return u;
    }

    /** The order screen as TwoPreferredMarketDetailActivity opens it after choice_pay for goods 1, time set. */
    private SubmitOrderSActivity submit() {
        // The screen adds price and freight: 11.00 + 5.00 = 16.00.
        Intent i = new Intent().putExtra("freight", "5.00").putExtra("num", "1").putExtra("price", "11.00")
                .putExtra("title", "纯牛奶 250ml×12").putExtra("id", "1").putExtra("a", "1");
        SubmitOrderSActivity a = Robolectric.buildActivity(SubmitOrderSActivity.class, i).setup().get();
        ((TextView) a.findViewById(R.id.time_sel)).setText("2030年01月01日 10:00");
        return a;
    }

    private int orders() {
        return server.store().table("market_orders").size();
    }

    /** Goods the list shows, its footers left out. */
    private static int shown(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void j18_browseSeckillSessionsTabsAndPages() {
        SecondKillActivity a = Robolectric.buildActivity(SecondKillActivity.class,
                new Intent().putExtra("a", "1").putExtra("city_id", "5802")).setup().get();
        ListView list = a.findViewById(13);
        // The adapter is set only when the first reply arrives, hence the null check.
        waitFor(() -> list.getAdapter() != null && shown(list) > 0);
        assertEquals("08:00 10:00", ((TextView) a.findViewById(R.id.time1)).getText() + " "
                + ((TextView) a.findViewById(R.id.time2)).getText());
        // The first session shows a page of 10 goods, and the second session shows 3.
        assertEquals(10, shown(list));
        a.findViewById(R.id.layout2).performClick();
        waitFor(() -> shown(list) == 3);
        a.findViewById(R.id.layout1).performClick();
        waitFor(() -> shown(list) == 10);
        unreachable(() -> { // page 2 fails
            a.onLoadMore();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }, () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, a new load-more asks for page 2 again and adds its 2 goods: 10 + 2 =
        // 12.
        a.onLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> shown(list) == 12);
    }

    private SecondKillActivity open(String city) {
        return Robolectric.buildActivity(SecondKillActivity.class,
                new Intent().putExtra("a", "1").putExtra("city_id", city)).setup().get();
    }

    /** Idles until the requests the app started (its unnamed threads) are over and their replies have run. */
    private static void settle() {
        // Java names unnamed threads Thread-N, so when none match and the main looper is idle, the
        // app's requests and their replies are done.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().matches("Thread-\\d+"))
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void j18_noSessionsOrAFailedSessionListShowNoSeckill() {
        // City 9999 has no sessions, so tapping the first tab only shows a toast.
        SecondKillActivity none = open("9999");
        settle();
        none.findViewById(R.id.layout1).performClick();
        assertEquals("暂无秒杀", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // A failed session list must end the same way as an empty one.
        server.handle("seckill_list", r -> Reply.fail("服务器繁忙"));
        SecondKillActivity failed = open("5802");
        settle();
        failed.findViewById(R.id.layout1).performClick();
        assertEquals("暂无秒杀", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j18_theFirstTabShowsItsGoodsAfterTheFirstGoodsRequestsFailed() {
        int[] calls = {0};
        // The first two goods calls fail; the third returns page 1 of the requested session, up to
        // 10 goods.
        server.handle("seckill_goods_list", r -> {
            if (++calls[0] <= 2) return Reply.fail("网络繁忙");
            JSONObject o = new JSONObject();
            o.put("seckill_goods_list", Store.page(server.store().where("seckill_goods", "session",
                    r.get("seckill_screenings")), 1, 10));
            return Reply.ok("成功", o);
        });
        SecondKillActivity a = open("5802");
        ListView list = a.findViewById(13);
        settle(); // the first goods request failed
        a.findViewById(R.id.layout1).performClick();
        settle(); // so did the tab's
        a.findViewById(R.id.layout1).performClick();
        // The second tap is the third call, and it succeeds.
        waitFor(() -> list.getAdapter() != null && shown(list) == 10);
    }

    @Test
    public void j18_pullingDownAfterPage2LoadsPage1Again() {
        // Eight more goods in the session fill page 2, giving 20 shown.
        copies("seckill_goods", "1", 8);
        SecondKillActivity a = open("5802");
        ListView list = a.findViewById(13);
        waitFor(() -> list.getAdapter() != null && shown(list) == 10);
        a.findViewById(R.id.change).performClick();
        unreachable(() -> a.onPullUpToRefresh(null), () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast())); // page 2 fails
        a.onPullUpToRefresh(null);
        waitFor(() -> shown(list) == 20);
        ((PullToRefreshListView) a.findViewById(R.id.list_refresh_listview)).doPullRefreshing(true, 0);
        waitFor(() -> shown(list) == 10);
        // The next pull-up asks for page 2 again rather than page 3.
        a.onPullUpToRefresh(null);
        waitFor(() -> shown(list) == 20);
    }

    @Test
    public void j19_buyASeckillItemFromTheBalance() {
        JSONObject u = login();
        int before = orders();
        SubmitOrderSActivity a = submit();
        assertEquals("16.00元", ((TextView) a.findViewById(R.id.total_money)).getText().toString());
        a.findViewById(R.id.yue_rad).performClick();
        a.findViewById(R.id.sure_btn).performClick();
        waitFor(a::isFinishing);
        assertEquals(before + 1, orders());
        JSONObject o = server.store().table("market_orders").get(before);
        // A paid order of 16.00 with pay_type 3 for user 1.
        assertEquals("1 16.00 3 1", o.getString("zh_order_type") + " " + o.getString("zh_moneys") + " "
                + o.getString("pay_type") + " " + o.getString("uid"));
        // 1000.00 − 16.00 = 984.00.
        assertEquals("984.00", u.getString("zh_money"));
        assertEquals(2, server.store().get("seckill_goods", "1").getIntValue("stock"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HightLifeSubmitResult.class.getName(), next.getComponent().getClassName());
        // The result screen is opened with "is" set to true.
        assertTrue(next.getBooleanExtra("is", false));
    }

    @Test
    public void seckillOrder_aBalanceTooSmallIsRefused_andAlipayLeavesItUnpaid() {
        JSONObject u = login();
        // 10.00 is less than the 16.00 total.
        u.put("zh_money", "10.00");
        int before = orders();
        SubmitOrderSActivity a = submit();
        a.findViewById(R.id.yue_rad).performClick();
        a.findViewById(R.id.sure_btn).performClick();
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // The refused balance payment wrote no order and left the balance as it was.
        assertEquals(before, orders());
        assertEquals("10.00", u.getString("zh_money"));

        a.findViewById(R.id.alipay_rb).performClick();
        a.findViewById(R.id.sure_btn).performClick();
        waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        // Alipay writes an order, but it stays unpaid with type 0 and the screen stays open.
        assertEquals(before + 1, orders());
        assertEquals("0", server.store().table("market_orders").get(before).getString("zh_order_type"));
        assertEquals("10.00", u.getString("zh_money"));
        assertFalse(a.isFinishing());
    }
}
