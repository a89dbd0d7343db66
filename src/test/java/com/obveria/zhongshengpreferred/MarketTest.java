/*
 * Drives the market screens in Robolectric against the local shop server and then checks both what
 * the screens show and what the server's store holds. Each test logs a user in and either seeds
 * the cart database or builds an activity from an intent shaped like the one its caller sends. It
 * then clicks views and polls with waitFor, because replies arrive off the main thread. The
 * payment tests meet three values of zh_order_type: "1" after a balance payment, "0" after a
 * cancelled Alipay payment, and "8" after cash on delivery. The asserted balances imply user 1
 * starts at 1000.00, so each deduction can be read from them.
 */
package com.obveria.zhongshengpreferred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.OnGetRequestUrl;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.zhongshengpreferred.activity.HightLifeSubmitResult;
import com.obveria.zhongshengpreferred.activity.PingLieActivity;
import com.obveria.zhongshengpreferred.activity.PingjiaActivity;
import com.obveria.zhongshengpreferred.activity.TwoTranslateActivity;
import com.obveria.zhongshengpreferred.activity.InputTextActivity;
import com.obveria.zhongshengpreferred.activity.SubmitOrderActivity;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.entity.PreferredRightListEntity;
import com.obveria.zhongshengpreferred.fragment.CartNewActivity;
import com.obveria.zhongshengpreferred.fragment.CartNewFragment;
import com.obveria.zhongshengpreferred.fragment.TabMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import shopserver.Reply;

/** The preferred market's jobs (J8–J17) on the local shop server, and the rules they rest on. */
public class MarketTest extends MarketBase {

    /**
     * Opens the pay screen for an order already in the store, copying that order's zh_orders and
     * zh_moneys into the extras; setClassName gives the intent an explicit component.
     */
    private TwoTranslateActivity payLater(String orderId) {
        JSONObject o = order(orderId);
        Intent i = new Intent().putExtra("id", orderId).putExtra("zh_orders", o.getString("zh_orders"))
                .putExtra("zh_moneys", o.getString("zh_moneys")).putExtra("s", "1");
        return Robolectric.buildActivity(TwoTranslateActivity.class, i.setClassName(
                "com.obveria.zhongshengpreferred", TwoTranslateActivity.class.getName())).setup().get();
    }

    @Test
    public void j15_payAnUnpaidOrderLaterFromTheBalance() {
        // The returned user object is checked again after paying, so it mirrors the server's
        // record of the balance.
        JSONObject u = login("1");
        TwoTranslateActivity pay = payLater("1");
        click(pay, R.id.yue_rad);
        click(pay, R.id.two_translate);
        waitFor(pay::isFinishing);
        assertEquals("1", order("1").getString("zh_order_type"));
        // 1000.00 − 975.40 = 24.60, the amount order 1 costs.
        assertEquals("975.40", u.getString("zh_money"));
        TextView text = next(pay, HightLifeSubmitResult.class).findViewById(R.id.hight_life_submit_result_text);
        assertEquals("提交成功", text.getText().toString());
    }

    @Test
    public void payLater_aBalanceTooSmall_noWayChosen_andAlipayLeaveTheOrderUnpaid() {
        JSONObject u = login("1");
        // 20.00 is below order 1's 24.60, so the balance way must be refused.
        u.put("zh_money", "20.00");
        TwoTranslateActivity pay = payLater("1");
        // No payment way is chosen yet, so the screen refuses with a toast instead of sending
        // anything.
        click(pay, R.id.two_translate);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        click(pay, R.id.yue_rad);
        click(pay, R.id.two_translate);
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // Alipay ends cancelled under the test, so this is the third way that fails.
        click(pay, R.id.alipay_rb);
        click(pay, R.id.two_translate);
        waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        // None of the three attempts paid the order or charged the balance, and the screen stays
        // open for another try.
        assertEquals("0", order("1").getString("zh_order_type"));
        assertEquals("20.00", u.getString("zh_money"));
        assertTrue(!pay.isFinishing());
    }

    @Test
    public void j17_reviewTheGoodsOfACompletedOrder() {
        login("1");
        PingLieActivity list = Robolectric.buildActivity(PingLieActivity.class,
                new Intent().putExtra("id", "3")).setup().get();
        TextView name = list.findViewById(R.id.tv_name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("赣南脐橙 5kg", name.getText().toString());
        // The row opens the review screen only once the goods have loaded, which the wait above
        // ensures.
        click(list, R.id.layout);
        PingjiaActivity review = next(list, PingjiaActivity.class);
        LinearLayout stars = review.findViewById(R.id.pingjia_rats);
        // Child index 3 is the fourth star, stored as star 4.
        stars.getChildAt(3).performClick();
        ((EditText) review.findViewById(R.id.pingjia_text)).setText("很甜");
        click(review, R.id.pingjia_submit);
        waitFor(review::isFinishing);
        // The review joins goods 3 from the list row with order 3 from the list's intent.
        JSONObject v = server.store().table("market_reviews").get(0);
        assertEquals("3 3 4 很甜", v.getString("goods_id") + " " + v.getString("order_id") + " "
                + v.getString("star") + " " + v.getString("text"));

        // Reusing the same intent reviews the same goods of the same order again, so the server
        // refuses it and still holds one review.
        PingjiaActivity again = Robolectric.buildActivity(PingjiaActivity.class, review.getIntent()).setup().get();
        ((LinearLayout) again.findViewById(R.id.pingjia_rats)).getChildAt(0).performClick();
        ((EditText) again.findViewById(R.id.pingjia_text)).setText("再评");
        click(again, R.id.pingjia_submit);
        waitFor(() -> "您已评价过该商品".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store().table("market_reviews").size());
    }

    @Test
    public void j17_aTapBeforeTheGoodsToReviewArriveOpensNothing() {
        login("1");
        CountDownLatch tapped = new CountDownLatch(1);
        // The handler holds its reply until the latch opens or 10 s pass, so the list is still
        // empty when the row is tapped.
        server.handle("evaluation_order_goods", r -> {
            tapped.await(10, TimeUnit.SECONDS);
            return Reply.ok("成功", JSON.parseArray("[{\"id\":\"3\",\"zh_name\":\"赣南脐橙 5kg\",\"zh_order\":\"3\"}]"));
        });
        PingLieActivity list = Robolectric.buildActivity(PingLieActivity.class,
                new Intent().putExtra("id", "3")).setup().get();
        click(list, R.id.layout);
        tapped.countDown();
        // The tap came before any goods existed, so nothing was started.
        assertNull(shadowOf(list).getNextStartedActivity());
        TextView name = list.findViewById(R.id.tv_name);
        // Lets the held reply finish inside the test.
        waitFor(() -> name.getText().length() > 0);
    }

    @Test
    public void j17_theGoodsToReviewStayEmptyWhenTheirRequestFails() {
        login("1");
        // With the server stopped, the screen's own goods request fails.
        server.stop();
        PingLieActivity list = Robolectric.buildActivity(PingLieActivity.class,
                new Intent().putExtra("id", "3")).setup().get();
        // a lookup after the screen's: its failure is handed on after the screen's own
        String[] failed = {null};
        BaseAction.getInstance().getRequestUrl(list, "evaluation_order_goods", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
            }

            @Override
            public void onFail(Throwable reason, String e) {
                failed[0] = e;
            }
        });
        waitFor(() -> failed[0] != null);
        // tv_name stays empty, so the joined string is the failure text followed by a lone space.
        assertEquals("网络连接失败 ", failed[0] + " " + text(list, R.id.tv_name));
    }
    @Test
    public void j12_theCartCountsCheckedRowsAndFreight_changesQuantities_deletes_andChecksOut() {
        login("1");
        // Goods 1 once and goods 2 twice; both rows start unchecked.
        PreferredApplication.shopCartDb.plusNum(goods("1", 1));
        PreferredApplication.shopCartDb.plusNum(goods("2", 2));
        CartNewActivity cart = Robolectric.buildActivity(CartNewActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) cart.findViewById(R.id.cat_p_listview)).getRefreshableView();
        // Nothing is checked yet, so checkout is refused.
        click(cart, R.id.sure_btn);
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        row(list, 0).findViewById(R.id.item_cat_rad).performClick();
        // One checked row of goods 1 at 29.9; freight is 5.0 for each checked row, 10.0 with two
        // below.
        assertEquals("29.9元 5.0元", text(cart, R.id.total_text) + " " + text(cart, R.id.freight_text));
        row(list, 0).findViewById(R.id.item_cat_jia).performClick();
        assertEquals(2, cartCount("1"));
        // 2 × 29.9 = 59.8.
        assertEquals("59.8元", text(cart, R.id.total_text));
        row(list, 0).findViewById(R.id.item_cat_jian).performClick();
        // Back to one unit.
        assertEquals(1, cartCount("1"));
        row(list, 1).findViewById(R.id.item_cat_rad).performClick();
        // 29.9 + 2 × 9.8 = 49.5, so goods 2 costs 9.8.
        assertEquals("49.5元 10.0元", text(cart, R.id.total_text) + " " + text(cart, R.id.freight_text));
        row(list, 1).findViewById(R.id.item_cat_del).performClick();
        // The delete waits for a dialog that confirm accepts.
        confirm();
        assertEquals(0, cartCount("2"));
        assertEquals(1, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // After the delete no row is counted, so row 0 must be checked again before checkout.
        assertEquals("0.0元", text(cart, R.id.total_text));
        row(list, 0).findViewById(R.id.item_cat_rad).performClick();
        click(cart, R.id.sure_btn);
        SubmitOrderActivity submit = next(cart, SubmitOrderActivity.class);
        // 29.9 + 5.00 = 34.90.
        assertEquals("5.00元 34.90元", text(submit, R.id.freight_price) + " " + text(submit, R.id.total_money));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void j12_theCartTabCountsCheckedRowsAndFreight_andChecksOutTheRowsWithTheirCounts() {
        login("1");
        PreferredApplication.shopCartDb.plusNum(goods("1", 1));
        PreferredApplication.shopCartDb.plusNum(goods("2", 3));
        TabMainActivity t = tabs().get();
        ((ViewGroup) t.findViewById(R.id.tabmain_indicator)).getChildAt(2).performClick();
        View cart = CartNewFragment.getInstance().getView();
        ListView list = ((PullToRefreshListView) cart.findViewById(R.id.cat_p_listview)).getRefreshableView();
        row(list, 0).findViewById(R.id.item_cat_rad).performClick();
        row(list, 1).findViewById(R.id.item_cat_rad).performClick();
        // 29.9 + 3 × 9.8 = 59.3, with freight for two rows.
        assertEquals("59.3元 10.0元", text(cart, R.id.total_text) + " " + text(cart, R.id.freight_text));
        // Minus on a quantity of 1 keeps it at 1, so the totals below do not change.
        row(list, 0).findViewById(R.id.item_cat_jian).performClick();
        assertEquals(1, cartCount("1"));
        assertEquals("1 59.3元 10.0元", text(row(list, 0), R.id.item_cat_num) + " " + text(cart, R.id.total_text)
                + " " + text(cart, R.id.freight_text));
        row(list, 1).findViewById(R.id.item_cat_jia).performClick();
        assertEquals(4, cartCount("2"));
        // 29.9 + 4 × 9.8 = 69.1.
        assertEquals("4 69.1元", text(row(list, 1), R.id.item_cat_num) + " " + text(cart, R.id.total_text));
        row(list, 1).findViewById(R.id.item_cat_jian).performClick();
        row(list, 0).findViewById(R.id.item_cat_rad).performClick();
        // Goods 2 is back at 3 and row 0 is unchecked: 3 × 9.8 = 29.4 with freight for one row.
        assertEquals("29.4元 5.0元", text(cart, R.id.total_text) + " " + text(cart, R.id.freight_text));
        row(list, 0).findViewById(R.id.item_cat_rad).performClick();
        // the rows as the intent carries them when it starts (the cart empties its list afterwards)
        List<String> sent = new ArrayList<>();
        // Returning null lets the start go ahead while the rows are recorded.
        ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                for (PreferredRightListEntity e : (List<PreferredRightListEntity>) intent.getSerializableExtra("data")) {
                    sent.add(e.getId() + ":" + e.getNum());
                }
                return null;
            }
        });
        cart.findViewById(R.id.sure_btn).performClick();
        assertEquals("[1:1, 2:3]", sent.toString());
        SubmitOrderActivity submit = next(t, SubmitOrderActivity.class);
        // 59.3 + 10.00 = 69.30.
        assertEquals("10.00元 69.30元", text(submit, R.id.freight_price) + " " + text(submit, R.id.total_money));
    }

    /** The checkout screen as the cart opens it with these goods (address chosen, as the address list saves it). */
    private SubmitOrderActivity checkout(String yun, PreferredRightListEntity... goods) {
        // The address is saved to preferences as the address list would save it, so the order can
        // carry it.
        PreferredApplication.UserPF.saveAddressId("1");
        PreferredApplication.UserPF.saveAddressSel("北京市朝阳区建国路1号");
        PreferredApplication.UserPF.saveAddressName("张三");
        PreferredApplication.UserPF.saveAddressPhone("13800000001");
        List<PreferredRightListEntity> data = new ArrayList<PreferredRightListEntity>();
        double sum = Double.parseDouble(yun);
        for (PreferredRightListEntity g : goods) {
            // Adding the goods to the cart database lets a finished order empty it, which j13
            // checks.
            PreferredApplication.shopCartDb.plusNum(g);
            data.add(g);
            // The sum is freight plus price times count, e.g. freight 5 with two of goods 1: 5 + 2
            // × 29.9 = 64.8.
            sum += g.getNum() * g.getZh_price();
        }
        Intent i = new Intent().setClassName("com.obveria.zhongshengpreferred", SubmitOrderActivity.class.getName())
                .putExtra("data", (Serializable) data).putExtra("yun", yun).putExtra("sum", sum + "");
        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class, i).setup().get();
        // Choosing a delivery time opens a dialog that confirm accepts.
        click(submit, R.id.time);
        confirm();
        return submit;
    }

    @Test
    public void j13_checkOutWithARemarkAndPayFromTheBalance() {
        JSONObject u = login("1");
        SubmitOrderActivity submit = checkout("5", goods("1", 2));
        click(submit, R.id.remark);
        InputTextActivity input = next(submit, InputTextActivity.class);
        ((EditText) input.findViewById(R.id.input_text_editext)).setText("放门口");
        click(input, R.id.right);
        // Robolectric does not hand results back between activities, so the input screen's result
        // is delivered to the order screen by hand.
        shadowOf(submit).receiveResult(shadowOf(submit).peekNextStartedActivityForResult().intent,
                shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        click(submit, R.id.yue_rad);
        click(submit, R.id.sure_btn);
        waitFor(submit::isFinishing);
        // Index 3 is the new row, after the store's three starting orders.
        JSONObject o = server.store().table("market_orders").get(3);
        // zh_moneys holds the total 64.80 and zh_money holds the freight 5.00.
        assertEquals("1 64.80 5.00 放门口 2", o.getString("zh_order_type") + " " + o.getString("zh_moneys") + " "
                + o.getString("zh_money") + " " + o.getString("zh_desc") + " " + o.getString("zh_num"));
        // The address, name and phone are joined with two spaces.
        assertEquals("北京市朝阳区建国路1号  张三  13800000001", o.getString("zh_address"));
        // 1000.00 − 64.80 = 935.20, and the ordered goods leave the cart.
        assertEquals("935.20", u.getString("zh_money"));
        assertEquals(0, cartCount("1"));
        next(submit, HightLifeSubmitResult.class);
    }

    @Test
    public void checkout_aBalanceTooSmallKeepsTheCart_cashOnDeliveryAndAlipayPlaceUnpaidOrders() {
        // User 2 holds 50.00, less than this order.
        login("2");
        SubmitOrderActivity submit = checkout("8", goods("4", 1));
        click(submit, R.id.yue_rad);
        click(submit, R.id.sure_btn);
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // The refused balance payment wrote no order and kept the goods in the cart.
        assertEquals(3, server.store().table("market_orders").size());
        assertEquals(1, cartCount("4"));
        assertEquals("50.00", server.store().get("users", "2").getString("zh_money"));
        click(submit, R.id.arrive_rb);
        click(submit, R.id.sure_btn);
        waitFor(submit::isFinishing);
        // Cash on delivery writes the fourth order with type 8.
        assertEquals("8", server.store().table("market_orders").get(3).getString("zh_order_type"));

        SubmitOrderActivity alipay = checkout("5", goods("2", 1));
        click(alipay, R.id.alipay_rb);
        click(alipay, R.id.sure_btn);
        waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject o = server.store().table("market_orders").get(4);
        // 9.8 + 5 = 14.80, stored unpaid.
        assertEquals("0 14.80", o.getString("zh_order_type") + " " + o.getString("zh_moneys"));
    }
}
