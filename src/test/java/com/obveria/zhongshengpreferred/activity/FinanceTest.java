/*
 * Drives the finance, balance and points screens against the shop server. The login override also
 * loads the balance, points and points-to-money ratio into the preferences, because the screens
 * compute limits and texts from those saved values, not from the server. Tests then submit forms
 * or call page-script interfaces directly, and check the toast, the started screens and the store
 * rows. Several tests make the saved values stale on purpose, to show the server rejects what the
 * app let through.
 */
package com.obveria.zhongshengpreferred.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.ServerTest;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.app.UserPF;
import com.obveria.zhongshengpreferred.entity.IntegeralShopEntity;
import com.obveria.zhongshengpreferred.wxapi.WXPayEntryActivity;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Finance, balance and points (J37–J45): the screens against the local shop server. */
public class FinanceTest extends ServerTest {

    /** Signs user id in, and keeps the balance, points and ratio as the me tab does (myMoney). */
    @Override
    protected JSONObject login(String id) {
        // The one-element array lets the anonymous handler set a flag that the wait below can
        // read.
        JSONObject u = super.login(id);
        final UserPF pf = PreferredApplication.UserPF;
        final boolean[] done = {false};
        AppAction.getInstance().getMyMoney(RuntimeEnvironment.getApplication(), new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                // The answer holds two nested JSON strings: "list" carries the balance and points,
                // and "money" carries the money and points parts of the ratio.
                String list = FastJsonUtils.getStr(baseJson.getObj(), "list");
                String money = FastJsonUtils.getStr(baseJson.getObj(), "money");
                pf.saveBalance(FastJsonUtils.getStr(list, "zh_money"));
                pf.saveUserPayPoint(FastJsonUtils.getStr(list, "zh_inargel"));
                pf.savePointMProportion(FastJsonUtils.getStr(money, "money"));
                pf.savePointPProportion(FastJsonUtils.getStr(money, "integration"));
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        return u;
    }

    /**
     * Unlike the account tests' helper, this click does not run the looper afterwards, so tests
     * either check an immediate result or wait.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    /** The user presses and releases a key. */
    private static void press(Activity a, int keyCode) {
        // A down event followed by an up event, as a real key press sends them; screens that react
        // on either one see the press.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void withdrawJ41_takesTheAmountWithDecimalsFromTheBalance() {
        JSONObject u = login("1");
        Activity a = Robolectric.setupActivity(BalanceCashWithdrawalActivity.class);
        type(a, R.id.withdrawal_price, "150.5");
        type(a, R.id.withdrawal_name, "张三");
        type(a, R.id.withdrawal_card_no, "6222020000000000000");
        type(a, R.id.withdrawal_bank, "工商银行");
        type(a, R.id.withdrawal_tel, "13800000001");
        click(a, R.id.submit);
        waitFor(a::isFinishing);
        assertEquals("提现申请已提交", toast());
        assertEquals("849.50", u.getString("zh_money"));
    }
    /** Runs the started payment screen (the ping++ stand-in) and hands its answer back to the caller. */
    private static void pay(Activity caller) {
        // The screen started for a result must be WXPayEntryActivity. It is only created, and its
        // result code and data go straight back to the caller as the payment outcome.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(WXPayEntryActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity payment = Robolectric.buildActivity(WXPayEntryActivity.class, started.intent).create().get();
        shadowOf(caller).receiveResult(started.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
    }

    @Test
    public void buyProductJ37_fromThePage_unpaidChargeCancelsTheOrder() {
        login("1");
        Activity list = Robolectric.setupActivity(FinancialActivity.class);
        WebView web = list.findViewById(R.id.financial_web);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(server.url() + "/web/yz_MarketMoney?u_id=1", shadowOf(web).getLastLoadedUrl());
        // the page's script opens product 1 (from 1000 yuan)
        ((FinancialActivity.androidinterface) shadowOf(web).getJavascriptInterface("android"))
                .financial(server.url() + "/web/product/1", "1", "1000");
        Activity detail = Robolectric.buildActivity(FinancialDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // the user follows a link inside the product's page, then presses back
        WebView page = detail.findViewById(R.id.financial_web);
        // Two history entries give the WebView a page to go back to, so back calls goBack once and
        // keeps the screen open.
        shadowOf(page).pushEntryToHistory(server.url() + "/web/product/1");
        shadowOf(page).pushEntryToHistory(server.url() + "/web/product/1/terms");
        press(detail, KeyEvent.KEYCODE_BACK);
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(detail.isFinishing());
        click(detail, R.id.financial_tel);
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals("tel:4000000002", shadowOf(detail).getNextStartedActivity().getDataString());
        click(detail, R.id.financial_bay);
        Activity a = Robolectric.buildActivity(FinancialPurchaseActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The minimum price passed by the script shows as the amount field's hint.
        assertEquals("1000元起购", ((TextView) a.findViewById(R.id.financial_purchase_price)).getHint().toString());
        type(a, R.id.financial_purchase_price, "2000");
        type(a, R.id.financial_purchase_name, "张三");
        type(a, R.id.financial_purchase_tel, "13800000001");
        type(a, R.id.financial_purchase_id, "11010519491231002X");
        click(a, R.id.alipay_rb);
        click(a, R.id.financial_purchase_submit);
        waitFor(() -> WXPayEntryActivity.class.getName().equals(
                shadowOf(a).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        JSONObject order = server.store().table("fin_orders").get(0);
        assertEquals("2000", order.getString("zh_money"));
        assertEquals("1", order.getString("zh_type"));

        pay(a);
        assertEquals("支付失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The order is removed by a request after the failure, so the test waits for the table to
        // empty.
        waitFor(() -> server.store().table("fin_orders").isEmpty());
        assertFalse(a.isFinishing());
    }

    @Test
    public void myProductsJ38_pageOfTheSignedInUser() {
        // User 2's session is "sk2", which forms the end of the my-products page URL.
        login("2");
        Activity a = Robolectric.setupActivity(MeFinancialActivity.class);
        WebView web = a.findViewById(R.id.financial_web);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(server.url() + "/web/myMoneyList/2/sk2", shadowOf(web).getLastLoadedUrl());
        // A volume key is not handled as back, so the screen stays open.
        press(a, KeyEvent.KEYCODE_VOLUME_UP);
        assertFalse(a.isFinishing());
        ((MeFinancialActivity.androidinterface) shadowOf(web).getJavascriptInterface("android"))
                .financial(server.url() + "/web/product/1", "1", "1000");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(FinancialDetailActivity.class.getName(), i.getComponent().getClassName());
        // The three extras are joined with spaces so one assertion checks URL, id and price
        // together.
        assertEquals(server.url() + "/web/product/1 1 1000",
                i.getStringExtra("url") + " " + i.getStringExtra("id") + " " + i.getStringExtra("price"));
    }

    /**
     * Builds a gift with the given id, name and point price and puts it under the extra key the
     * target screen reads ("detail" or "gift"), so a screen can be opened without going through
     * the shop list.
     */
    private static Intent gift(Class<?> screen, String extra, String id, String name, int integral) {
        IntegeralShopEntity g = new IntegeralShopEntity();
        g.setId(id);
        g.setName(name);
        g.setIntegral(integral);
        g.setUrl("http://127.0.0.1/web/gift/" + id);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, g);
    }

    /** Lets a pull-to-refresh list start its first load (it is posted 100 ms later). */
    private static void firstLoad() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    @Test
    public void redeemGiftJ43_twoOfAGiftTakeTheirPoints() {
        JSONObject u = login("1");
        Activity shop = Robolectric.setupActivity(IntegralShopActivity.class);
        firstLoad();
        ListView rows = list(shop, R.id.gift_center_list_refresh_listview);
        // Row 0 of the shop list is itself a GridView of gifts, built here through the adapter to
        // reach its items.
        GridView grid = (GridView) rows.getAdapter().getView(0, null, rows);
        waitFor(() -> grid.getAdapter().getCount() == 4);
        // User 1 holds 500 points; the first gift costs 120.
        assertEquals("500积分", text(shop, R.id.my_scroll_text));
        grid.performItemClick(null, 0, 0);
        Activity detail = Robolectric.buildActivity(IntegralDetailActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        assertEquals("120积分", text(detail, R.id.gift_detail_point));
        click(detail, R.id.gift_detail_btn);
        Intent next = shadowOf(detail).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(IntegeralConvertActivity.class, next).setup().get();
        assertEquals("保温杯", text(a, R.id.convert_name));
        click(a, R.id.convert_plus);
        assertEquals("2", text(a, R.id.convert_num_edit));
        type(a, R.id.name_edit, "张三");
        type(a, R.id.phone_edit, "13800000001");
        type(a, R.id.address_edit, "北京市朝阳区建国路1号");
        click(a, R.id.convert_btn);
        waitFor(a::isFinishing);
        assertEquals("兑换成功", toast());
        // Two of the 120-point gift take 240, leaving 500 - 240 = 260 points on the server.
        assertEquals("260", u.getString("zh_inargel"));
        JSONObject e = server.store().table("exchanges").get(0);
        assertEquals("保温杯", e.getString("namet"));
        assertEquals("2", e.getString("mun"));
    }

    @Test
    public void tooFewPoints_detailShowsTheGap_convertStopsAtTheLimit_serverRefusesStalePoints() {
        JSONObject u = login("2");
        Activity detail = Robolectric.buildActivity(IntegralDetailActivity.class,
                gift(IntegralDetailActivity.class, "detail", "2", "雨伞", 300)).setup().get();
        assertEquals("还差200.0积分", text(detail, R.id.gift_detail_btn));
        assertFalse(detail.findViewById(R.id.gift_detail_btn).isClickable());

        Activity a = Robolectric.buildActivity(IntegeralConvertActivity.class,
                gift(IntegeralConvertActivity.class, "gift", "3", "购物袋", 50)).setup().get();
        click(a, R.id.convert_plus);
        click(a, R.id.convert_plus);
        assertEquals("已大于您的积分上限!", toast());
        assertEquals("2", text(a, R.id.convert_num_edit));

        // the points kept in the app are stale: the server holds fewer
        u.put("zh_inargel", "60");
        type(a, R.id.name_edit, "李四");
        type(a, R.id.phone_edit, "13800000002");
        type(a, R.id.address_edit, "北京市海淀区中关村大街2号");
        click(a, R.id.convert_btn);
        // The exchange of 2 × 50 = 100 points is sent because the app still holds 100, and the
        // server answers "积分不足".
        waitForToast("积分不足");
        assertEquals("60", u.getString("zh_inargel"));
        assertTrue(server.store().table("exchanges").isEmpty());
    }

    @Test
    public void pointsToCashJ44_theWholeAvailableSumAtTheRatio() {
        JSONObject u = login("1");
        Activity a = Robolectric.setupActivity(IntegralShopManyActivity.class);
        assertEquals("兑换比例：100分：1元", text(a, R.id.integral_text2));
        assertEquals("可兑换5元", text(a, R.id.integral_text1));
        type(a, R.id.intrgral_many_edit, "5");
        click(a, R.id.integral_button);
        waitFor(a::isFinishing);
        assertEquals("兑换成功", toast());
        assertEquals(IntegralManyOkactivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", u.getString("zh_inargel"));
        assertEquals("1005.00", u.getString("zh_money"));
    }

    @Test
    public void pointsToCashRules_roundsDown_notANumber_overTheSum_staleRatio() {
        JSONObject u = login("1");
        // Points are set both on the server row and in the preferences, since the screen computes
        // the convertible sum from the saved value.
        u.put("zh_inargel", "250");
        PreferredApplication.UserPF.saveUserPayPoint("250");
        Activity a = Robolectric.setupActivity(IntegralShopManyActivity.class);
        // 250 points at 100 per yuan give 2.5, shown as 2: the sum rounds down to whole yuan.
        assertEquals("可兑换2元", text(a, R.id.integral_text1));
        type(a, R.id.intrgral_many_edit, "abc");
        click(a, R.id.integral_button);
        assertEquals("您输入的金额异常，请输入正确数值", toast());
        type(a, R.id.intrgral_many_edit, "3");
        click(a, R.id.integral_button);
        // 3 exceeds the 2 yuan available, so it is refused locally.
        assertEquals("可兑换金额不足", toast());

        // the app still holds an old ratio of 10 points to 1 yuan: the server asks for 100
        PreferredApplication.UserPF.savePointPProportion("10");
        // With a ratio of 10 saved, the new screen allows up to 25 yuan, so 20 passes locally; the
        // server, using 100 points per yuan, refuses it, and points and balance stay unchanged.
        Activity b = Robolectric.setupActivity(IntegralShopManyActivity.class);
        type(b, R.id.intrgral_many_edit, "20");
        click(b, R.id.integral_button);
        waitForToast("兑换比例不符");
        assertEquals("250", u.getString("zh_inargel"));
        assertEquals("1000.00", u.getString("zh_money"));
    }

    @Test
    public void withdrawRules_atLeast100_noMoreThanTheBalance() {
        JSONObject u = login("2");
        Activity a = Robolectric.setupActivity(BalanceCashWithdrawalActivity.class);
        type(a, R.id.withdrawal_name, "李四");
        type(a, R.id.withdrawal_card_no, "6222020000000000001");
        type(a, R.id.withdrawal_bank, "建设银行");
        type(a, R.id.withdrawal_tel, "13800000002");
        type(a, R.id.withdrawal_price, ".");
        click(a, R.id.submit);
        assertEquals("您输入的金额异常，请输入正确数值", toast());
        type(a, R.id.withdrawal_price, "99");
        click(a, R.id.submit);
        assertEquals("提现金额不能少于100", toast());
        type(a, R.id.withdrawal_price, "100");
        click(a, R.id.submit);
        waitForToast("余额不足");
        assertEquals("50.00", u.getString("zh_money"));
        assertFalse(a.isFinishing());
        assertTrue(server.store().table("withdrawals").isEmpty());
    }
    @Test
    public void balanceJ39_shownFromMyMoney_statementPageOfTheUser() {
        login("2");
        Activity a = Robolectric.setupActivity(MeBalanceActivity.class);
        assertEquals("50.00元", text(a, R.id.me_balance_yue));
        click(a, R.id.me_balance_c);
        Activity statement = Robolectric.buildActivity(BalanceOfPaymentsActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("收支明细", text(statement, R.id.window_head_name));
        WebView web = statement.findViewById(R.id.activity_webview);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(server.url() + "/web/userMoneyAdd/2/sk2", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void rechargeJ40_cardChosenInThePage_alipayLeavesItUnpaid() {
        JSONObject u = login("1");
        Activity balance = Robolectric.setupActivity(MeBalanceActivity.class);
        click(balance, R.id.me_balance_y);
        YuEActivity a = Robolectric.buildActivity(YuEActivity.class,
                shadowOf(balance).getNextStartedActivity()).setup().get();
        WebView web = a.findViewById(R.id.activity_webview);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(server.url() + "/web/balance_recharge/1", shadowOf(web).getLastLoadedUrl());
        // the page's script buys card 2 (500 yuan, 520 credited) with Alipay
        ((YuEActivity.androidinterface) shadowOf(web).getJavascriptInterface("searchlist"))
                .gorecharge("1", "2", "500", "520", "1");
        waitForToast("支付已取消");
        JSONObject r = server.store().table("recharges").get(0);
        assertEquals("500", r.getString("money"));
        assertEquals("520", r.getString("money_arrived"));
        assertEquals("0", r.getString("status"));
        assertEquals("1000.00", u.getString("zh_money"));
    }

    @Test
    public void recordsJ45_pointsRecordPage_andExchangeRecords() {
        login("1");
        JSONObject e = new JSONObject();
        e.put("uid", "1");
        e.put("namet", "雨伞");
        e.put("mun", "1");
        e.put("type", "待发货");
        e.put("times", "2024-05-01 10:00");
        e.put("url", "/web/gift/2");
        // One exchange row is inserted with a relative url, so the record list has something to
        // show and tap.
        server.store().insert("exchanges", e);
        Activity shop = Robolectric.setupActivity(IntegralShopActivity.class);
        click(shop, R.id.my_scroll_left);
        waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null);
        Intent web = shadowOf(shop).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The points record page opens in WebViewActivity with user 1's id and session appended.
        assertEquals(server.url() + "/web/integraAdd/1/sk1", web.getStringExtra("URL"));

        click(shop, R.id.my_scroll_right);
        Activity a = Robolectric.buildActivity(ExchangeRecordActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        firstLoad();
        ListView rows = list(a, R.id.convert_list_refresh_listview);
        waitFor(() -> rows.getAdapter().getCount() == 2); // the record and the list's loading footer
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("雨伞", ((TextView) row.findViewById(R.id.exchange_name)).getText().toString());
        assertEquals("1个", ((TextView) row.findViewById(R.id.exchange_item_left)).getText().toString());
        rows.performItemClick(row, 0, 0);
        // The row's relative url is opened with the server address put in front of it.
        assertEquals(server.url() + "/web/gift/2", shadowOf(a).getNextStartedActivity().getStringExtra("URL"));
    }

    @Test
    public void exchangeRecords_aPageThatFailedToLoadIsAskedForAgain() {
        login("1");
        // Eleven exchanges fill page 1 and leave one for page 2.
        for (int i = 0; i < 11; i++) {
            JSONObject e = new JSONObject();
            e.put("uid", "1");
            e.put("namet", "礼品" + i);
            e.put("mun", "1");
            server.store().insert("exchanges", e);
        }
        ExchangeRecordActivity a = Robolectric.setupActivity(ExchangeRecordActivity.class);
        firstLoad();
        ListView rows = list(a, R.id.convert_list_refresh_listview);
        waitFor(() -> rows.getAdapter().getCount() == 11); // page 1 and the footer
        // Under a lapsed session the first pull for page 2 fails with the login toast; the next
        // pull must ask for page 2 again, and one more item arrives.
        lapsed(() -> a.onPullUpToRefresh(null), () -> "请先登录".equals(ShadowToast.getTextOfLatestToast())); // page 2 fails
        a.onPullUpToRefresh(null);
        waitFor(() -> rows.getAdapter().getCount() == 12);
    }
    @Test
    public void rebatesJ42_pageOfTheUserOnTheShopServer() {
        login("2");
        // as the me tab's grid (position 5) opens it: the key's URL, then /uid/session
        final String[] page = {null};
        BaseAction.getInstance().getRequestUrl(RuntimeEnvironment.getApplication(), "myAddMoney", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                page[0] = urlString + "/" + PreferredApplication.UserPF.readUserId() + "/"
                        + PreferredApplication.UserPF.readSessionKey();
            }
        });
        waitFor(() -> page[0] != null);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        i.putExtra("URL", page[0]);
        i.putExtra("WEB_TITLE", "我的返利");
        Activity a = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
        assertEquals("我的返利", text(a, R.id.window_head_name));
        assertEquals(server.url() + "/web/myAddMoney/2/sk2",
                shadowOf((WebView) a.findViewById(R.id.activity_webview)).getLastLoadedUrl());
    }
}
