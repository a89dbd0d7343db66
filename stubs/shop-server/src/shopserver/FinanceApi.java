// Replacement backend: finance, balance and points endpoints (myMoney is StartApi's) on the stored users.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Financial products and their orders, recharges, withdrawals, the points shop and points to cash. The balance
 * (zh_money) and points (zh_inargel) are the users' own, checked before they are spent. Payments through Alipay,
 * WeChat or ping++ only create the unpaid order: nothing is credited until a payment is confirmed.
 */
final class FinanceApi {
    private FinanceApi() {
    }

    static void register(ShopServer s) {
        s.store().load("finance.json");
        s.handle("yz_integral", r -> Reply.ok("success", links(s, Store.page(r.store().table("gifts"), r.getInt("page", 1), 10))));
        s.handle("add_integral", FinanceApi::addIntegral);
        s.handle("integrallit", r -> Reply.ok("success",
                links(s, Store.page(r.store().where("exchanges", "uid", r.login("id").getString("id")), r.getInt("page", 1), 10))));
        s.handle("inargelAddMoney", FinanceApi::pointsToMoney);
        s.handle("zh_user_enjoy", FinanceApi::withdraw);
        s.handle("markeMoneyMy", FinanceApi::buyProduct);
        s.handle("delMarkeMoneyMy", FinanceApi::deleteProductOrder);
        s.handle("myRecharge", FinanceApi::recharge);
        s.handle("balance_recharge_pay", FinanceApi::rechargeCard);
    }

    /** Redeems mun of gift nid: money must be the gift's points times mun, and the user must hold them. */
    private static Reply addIntegral(Request r) {
        JSONObject u = r.login("id");
        JSONObject gift = r.store().get("gifts", r.get("nid"));
        if (gift == null) return Reply.fail("礼品不存在");
        int mun = r.getInt("mun", 0);
        if (mun < 1) return Reply.fail("兑换数量不正确");
        if (r.get("name").isEmpty() || r.get("tel").isEmpty() || r.get("address").isEmpty()) return Reply.fail("请填写收货信息");
        int total = gift.getIntValue("integral") * mun;
        if (amount(r, "money", "积分数额不正确").compareTo(BigDecimal.valueOf(total)) != 0) return Reply.fail("积分数额不符");
        int points = u.getIntValue("zh_inargel");
        if (points < total) return Reply.fail("积分不足");
        u.put("zh_inargel", String.valueOf(points - total));
        JSONObject e = new JSONObject();
        e.put("uid", u.getString("id"));
        e.put("nid", gift.getString("id"));
        e.put("namet", gift.getString("name"));
        e.put("mun", String.valueOf(mun));
        e.put("integral", String.valueOf(total));
        e.put("type", "待发货");
        e.put("times", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        e.put("pic", gift.getString("pic"));
        e.put("url", gift.getString("url"));
        e.put("name", r.get("name"));
        e.put("tel", r.get("tel"));
        e.put("address", r.get("address"));
        r.store().insert("exchanges", e);
        return Reply.ok("兑换成功", null);
    }

    /** zh_money yuan for zh_inargel points: zh_money at the ratio myMoney gives (point_ratio), rounded down as the app does. */
    private static Reply pointsToMoney(Request r) {
        JSONObject u = r.login("id");
        BigDecimal yuan = amount(r, "zh_money", "兑换金额不正确");
        BigDecimal sent = amount(r, "zh_inargel", "兑换积分不正确");
        JSONObject ratio = r.store().table("point_ratio").get(0);
        BigDecimal need = yuan.multiply(ratio.getBigDecimal("integration"))
                .divide(ratio.getBigDecimal("money"), 0, RoundingMode.DOWN);
        if (yuan.signum() <= 0 || need.signum() <= 0) return Reply.fail("兑换金额不正确");
        if (need.compareTo(sent) != 0) return Reply.fail("兑换比例不符");
        int points = u.getIntValue("zh_inargel");
        if (points < need.intValue()) return Reply.fail("积分不足");
        u.put("zh_inargel", String.valueOf(points - need.intValue()));
        MarketApi.credit(u, yuan);
        return Reply.ok("兑换成功", null);
    }

    /** A withdrawal to the bank card one (name two, bank three): at least 100 and no more than the balance. */
    private static Reply withdraw(Request r) {
        JSONObject u = r.login("id");
        BigDecimal m = amount(r, "money", "提现金额不正确");
        if (r.get("one").isEmpty() || r.get("two").isEmpty() || r.get("three").isEmpty() || r.get("tel").isEmpty()) {
            return Reply.fail("请填写完整的银行卡信息");
        }
        if (m.compareTo(BigDecimal.valueOf(100)) < 0) return Reply.fail("提现金额不能少于100");
        MarketApi.debit(u, m);
        JSONObject w = new JSONObject();
        w.put("uid", u.getString("id"));
        w.put("money", m.toPlainString());
        w.put("card", r.get("one"));
        w.put("name", r.get("two"));
        w.put("bank", r.get("three"));
        w.put("tel", r.get("tel"));
        r.store().insert("withdrawals", w);
        return Reply.ok("提现申请已提交", null);
    }

    /** An unpaid order of a financial product (at least its starting price), answered with its ping++ charge. */
    private static Reply buyProduct(Request r) {
        JSONObject u = r.login("zh_uid");
        JSONObject p = r.store().get("fin_products", r.get("zh_marketid"));
        if (p == null) return Reply.fail("理财产品不存在");
        BigDecimal m = amount(r, "zh_money", "投资金额不正确");
        if (m.compareTo(p.getBigDecimal("price")) < 0) return Reply.fail("起购金额为" + p.getString("price") + "元");
        JSONObject o = new JSONObject();
        o.put("uid", u.getString("id"));
        o.put("zh_marketid", p.getString("id"));
        o.put("zh_money", m.toPlainString());
        for (String f : new String[]{"zh_name", "zh_tel", "zh_card", "zh_type"}) o.put(f, r.get(f));
        o.put("status", "0");
        r.store().insert("fin_orders", o);
        return Reply.ok("下单成功", charge(o, m, p.getString("name"), r.get("zh_type")));
    }

    /** Cancels the user's unpaid product order lid (its payment failed or was cancelled). */
    private static Reply deleteProductOrder(Request r) {
        JSONObject u = r.login("id");
        JSONObject o = r.store().get("fin_orders", r.get("lid"));
        if (o == null || !u.getString("id").equals(o.getString("uid"))) return Reply.fail("订单不存在");
        if (!"0".equals(o.getString("status"))) return Reply.fail("订单已支付");
        r.store().delete("fin_orders", o.getString("id"));
        return Reply.ok("订单已取消", null);
    }

    /** An unpaid recharge of money (at least 1 yuan) by Alipay (1) or WeChat (2), answered with its ping++ charge. */
    private static Reply recharge(Request r) {
        JSONObject u = r.login("id");
        BigDecimal m = amount(r, "money", "充值金额不正确");
        if (m.compareTo(BigDecimal.ONE) < 0) return Reply.fail("输入金额不能小于1元");
        String type = r.get("zh_type");
        if (!"1".equals(type) && !"2".equals(type)) return Reply.fail("请选择支付方式！");
        JSONObject o = newRecharge(r, u, m, m, type);
        return Reply.ok("下单成功", charge(o, m, "余额充值", type));
    }

    /** An unpaid purchase of membership card card_id (its face value and credited amount must match the card). */
    private static Reply rechargeCard(Request r) {
        JSONObject u = r.login("user_id");
        JSONObject card = r.store().get("recharge_cards", r.get("card_id"));
        if (card == null) return Reply.fail("会员卡不存在");
        BigDecimal all = amount(r, "money_all", "金额不正确"), arrived = amount(r, "money_arrived", "金额不正确");
        if (all.compareTo(card.getBigDecimal("money_all")) != 0 || arrived.compareTo(card.getBigDecimal("money_arrived")) != 0) {
            return Reply.fail("金额与会员卡不符");
        }
        String type = r.get("pay_type");
        if (!"1".equals(type) && !"2".equals(type)) return Reply.fail("请选择支付方式");
        JSONObject o = newRecharge(r, u, all, arrived, type);
        String no = "R" + o.getString("id");
        JSONObject obj = new JSONObject();
        if ("1".equals(type)) {
            // The order string has no sign or sign_type, unlike Alipay, which requires a signed
            // order string before it opens the payment.
            obj.put("paymessage", "out_trade_no=\"" + no + "\"&subject=\"会员卡充值\"&total_fee=\"" + all.toPlainString() + "\"");
        } else {
            JSONObject wx = new JSONObject();
            wx.put("appid", "YOUR_WECHAT_APP_ID");
            wx.put("partnerid", "shop");
            wx.put("prepayid", no);
            wx.put("package", "Sign=WXPay");
            wx.put("noncestr", Long.toHexString(System.nanoTime()));
            wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // This sign covers only the prepay id and the nonce; WeChat Pay signs all the PayReq
            // fields with the merchant's API key.
            wx.put("sign", AccountApi.md5(no + wx.getString("noncestr")));
            obj.put("paymessage", wx);
        }
        return Reply.ok("下单成功", obj);
    }

    private static JSONObject newRecharge(Request r, JSONObject u, BigDecimal all, BigDecimal arrived, String type) {
        JSONObject o = new JSONObject();
        o.put("uid", u.getString("id"));
        o.put("card_id", r.get("card_id"));
        o.put("money", all.toPlainString());
        o.put("money_arrived", arrived.toPlainString());
        o.put("pay_type", type);
        o.put("status", "0");
        return r.store().insert("recharges", o);
    }

    /** obj{ping: charge}: the ping++ charge of an order, its id in metadata.orderid. */
    private static JSONObject charge(JSONObject order, BigDecimal yuan, String subject, String type) {
        JSONObject c = new JSONObject();
        c.put("id", "ch_" + order.getString("id"));
        c.put("object", "charge");
        // This charge is built here and always unpaid, with no credential object; a real ping++
        // charge comes from the ping++ API and carries the credential its client SDK needs to open
        // the payment.
        c.put("paid", false);
        c.put("channel", "1".equals(type) ? "alipay" : "2".equals(type) ? "wx" : "upacp");
        c.put("amount", yuan.movePointRight(2).setScale(0, RoundingMode.HALF_UP).intValue());
        c.put("order_no", order.getString("id"));
        c.put("subject", subject);
        JSONObject meta = new JSONObject();
        meta.put("orderid", order.getString("id"));
        c.put("metadata", meta);
        JSONObject obj = new JSONObject();
        obj.put("ping", c);
        return obj;
    }

    /** The field as an amount, failing the request with msg when it is not a number. */
    private static BigDecimal amount(Request r, String field, String msg) {
        try {
            return new BigDecimal(r.get(field).trim());
        } catch (NumberFormatException e) {
            throw Reply.fail(msg);
        }
    }

    /** Copies of the rows with their pic and url (paths in the data file) made full URLs on this server. */
    private static JSONArray links(ShopServer s, JSONArray rows) {
        JSONArray out = new JSONArray();
        for (Object row : rows) {
            JSONObject c = (JSONObject) ((JSONObject) row).clone();
            for (String f : new String[]{"pic", "url"}) {
                String v = c.getString(f);
                if (v != null && v.startsWith("/")) c.put(f, s.url() + v);
            }
            out.add(c);
        }
        return out;
    }
}
