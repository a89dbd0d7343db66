package com.obveria.zhongshengpreferred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obveria.zhongshengpreferred.activity.HightLifeSubmitResult;
import com.obveria.zhongshengpreferred.activity.PingLieActivity;
import com.obveria.zhongshengpreferred.activity.PingjiaActivity;
import com.obveria.zhongshengpreferred.activity.TwoTranslateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


/** The preferred market's jobs (J8–J17) on the local shop server, and the rules they rest on. */
public class MarketTest extends MarketBase {

    private TwoTranslateActivity payLater(String orderId) {
        JSONObject o = order(orderId);
        Intent i = new Intent().putExtra("id", orderId).putExtra("zh_orders", o.getString("zh_orders"))
                .putExtra("zh_moneys", o.getString("zh_moneys")).putExtra("s", "1");
        return Robolectric.buildActivity(TwoTranslateActivity.class, i.setClassName(
                "com.obveria.zhongshengpreferred", TwoTranslateActivity.class.getName())).setup().get();
    }

    @Test
    public void j15_payAnUnpaidOrderLaterFromTheBalance() {
        JSONObject u = login("1");
        TwoTranslateActivity pay = payLater("1");
        click(pay, R.id.yue_rad);
        click(pay, R.id.two_translate);
        waitFor(pay::isFinishing);
        assertEquals("1", order("1").getString("zh_order_type"));
        assertEquals("975.40", u.getString("zh_money"));
        TextView text = next(pay, HightLifeSubmitResult.class).findViewById(R.id.hight_life_submit_result_text);
        assertEquals("提交成功", text.getText().toString());
    }

    @Test
    public void payLater_aBalanceTooSmall_noWayChosen_andAlipayLeaveTheOrderUnpaid() {
        JSONObject u = login("1");
        u.put("zh_money", "20.00");
        TwoTranslateActivity pay = payLater("1");
        click(pay, R.id.two_translate);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        click(pay, R.id.yue_rad);
        click(pay, R.id.two_translate);
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        click(pay, R.id.alipay_rb);
        click(pay, R.id.two_translate);
        waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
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
        click(list, R.id.layout);
        PingjiaActivity review = next(list, PingjiaActivity.class);
        LinearLayout stars = review.findViewById(R.id.pingjia_rats);
        stars.getChildAt(3).performClick();
        ((EditText) review.findViewById(R.id.pingjia_text)).setText("很甜");
        click(review, R.id.pingjia_submit);
        waitFor(review::isFinishing);
        JSONObject v = server.store().table("market_reviews").get(0);
        assertEquals("3 3 4 很甜", v.getString("goods_id") + " " + v.getString("order_id") + " "
                + v.getString("star") + " " + v.getString("text"));

        PingjiaActivity again = Robolectric.buildActivity(PingjiaActivity.class, review.getIntent()).setup().get();
        ((LinearLayout) again.findViewById(R.id.pingjia_rats)).getChildAt(0).performClick();
        ((EditText) again.findViewById(R.id.pingjia_text)).setText("再评");
        click(again, R.id.pingjia_submit);
        waitFor(() -> "您已评价过该商品".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store().table("market_reviews").size());
    }
}
