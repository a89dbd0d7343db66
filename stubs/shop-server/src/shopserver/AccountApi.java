// Replacement backend: the account endpoints on the stored users.
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.UUID;

/** Login, SMS codes, registration and password reset. Users live in table "users", codes in "codes". */
final class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApi() {
    }

    static void register(ShopServer s) {
        s.store().load("account.json");
        // a seeded picture is a path on this server; an uploaded one is already a full URL
        for (JSONObject u : s.store().table("users")) {
            if (u.getString("zh_pic").startsWith("/")) u.put("zh_pic", s.url() + u.getString("zh_pic"));
        }
        s.handle("yz_login", AccountApi::login);
        s.handle("send_code", AccountApi::sendCode);
        s.handle("xujiayanzhengm", AccountApi::checkCode);
        s.handle("yz_reg", AccountApi::register);
        s.handle("yz_edit_pass", AccountApi::editPass);
    }

    /** reg_type "0": phone + password. "1" QQ, "2" WeChat, "3" Sina: th_id must be bound to a user, else obj{type:"1"}. */
    private static Reply login(Request r) {
        String type = r.get("reg_type");
        JSONObject u;
        if (isThirdParty(type)) {
            u = r.get("th_id").isEmpty() ? null : r.store().find("users", "th_" + type, r.get("th_id"));
            if (u == null) {
                JSONObject bind = new JSONObject();
                bind.put("type", "1");
                bind.put("reg_type", type);
                bind.put("th_id", r.get("th_id"));
                return Reply.fail("请绑定手机号", bind);
            }
        } else {
            u = r.store().find("users", "zh_name", r.get("user_name"));
            if (u == null) return Reply.fail("该用户不存在");
            if (!u.getString("zh_pass").equals(r.get("user_pass"))) return Reply.fail("密码错误");
        }
        if (u.getString("session_key") == null) u.put("session_key", UUID.randomUUID().toString().replace("-", ""));
        JSONObject info = (JSONObject) u.clone();
        info.remove("zh_pass");
        return Reply.ok("登录成功", info);
    }

    /** type "1" register/bind, "2" forgot password (the phone must be registered). */
    private static Reply sendCode(Request r) {
        String phone = r.get("user_name");
        if (phone.isEmpty()) return Reply.fail("请输入手机号");
        if ("2".equals(r.get("type")) && r.store().find("users", "zh_name", phone) == null) {
            return Reply.fail("该手机号未注册");
        }
        JSONObject c = r.store().find("codes", "phone", phone);
        if (c == null) c = r.store().insert("codes", new JSONObject());
        c.put("phone", phone);
        c.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
        JSONObject obj = new JSONObject();
        obj.put("code", c.getString("code"));
        return Reply.ok("验证码已发送", obj);
    }

    /** code is the lower-case hex MD5 of the code the user typed. */
    private static Reply checkCode(Request r) {
        JSONObject c = r.store().find("codes", "phone", r.get("user_name"));
        if (c == null || !md5(c.getString("code")).equals(r.get("code"))) return Reply.fail("验证码不正确");
        return Reply.ok("验证成功", null);
    }

    /** A new user; a third-party registration binds th_id, to the phone's user when the password matches. */
    private static Reply register(Request r) {
        String phone = r.get("zh_name"), pass = r.get("zh_pass"), type = r.get("reg_type");
        if (phone.isEmpty() || pass.isEmpty()) return Reply.fail("手机号和密码不能为空");
        JSONObject u = r.store().find("users", "zh_name", phone);
        if (u != null && !isThirdParty(type)) return Reply.fail("该手机号已注册");
        if (u != null && !u.getString("zh_pass").equals(pass)) return Reply.fail("该手机号已注册，密码错误");
        if (u == null) {
            u = new JSONObject();
            u.put("zh_name", phone);
            u.put("zh_tel", phone);
            u.put("zh_pass", pass);
            u.put("zh_nickname", phone);
            u.put("zh_class", "2");
            u.put("zh_pic", "");
            u.put("zh_inargel", "0");
            u.put("zh_money", "0.00");
            u.put("zh_sex", "");
            u.put("zh_address", "");
            u.put("zh_sr", "");
            u.put("invite_code", r.get("code"));
            u.put("unique", r.get("unique"));
            r.store().insert("users", u);
        }
        if (isThirdParty(type)) u.put("th_" + type, r.get("th_id"));
        return Reply.ok("注册成功", null);
    }

    /** Forgot password: sets user_pass when both entries match. obj is the text the app toasts. */
    private static Reply editPass(Request r) {
        JSONObject u = r.store().find("users", "zh_name", r.get("user_name"));
        if (u == null) return Reply.fail("该用户不存在");
        if (r.get("user_pass").isEmpty() || !r.get("user_pass").equals(r.get("user_pass2"))) {
            return Reply.fail("两次输入的密码不一致");
        }
        u.put("zh_pass", r.get("user_pass"));
        return Reply.ok("修改成功", "密码修改成功");
    }

    private static boolean isThirdParty(String regType) {
        return "1".equals(regType) || "2".equals(regType) || "3".equals(regType);
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
