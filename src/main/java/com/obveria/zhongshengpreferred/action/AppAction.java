/*
 * Wraps each server call of the app in its own method. Each method passes a fixed key to the
 * BaseAction singleton's getRequestUrl along with an anonymous OnGetRequestUrl. When onSuccess
 * receives a URL string, it fills a new Base64Prarams with the caller's arguments, often adding
 * the user id, session key or city id read from PreferredApplication.UserPF, and hands URL,
 * parameters and the caller's HttpResponseHandler to BaseHttpUtil.post. When the lookup fails,
 * onFail runs the parent behaviour and then forwards the same reason and message to the handler's
 * onResponeseFail, so callers learn of both outcomes through one handler. A single lazily created
 * instance is shared, and dip2px is a static helper that makes no request.
 */
package com.obveria.zhongshengpreferred.action;

import android.content.Context;
import android.util.Log;

import cn.zcx.android.widget.util.ImageCompressUtil;

import com.obveria.network.action.Base64Prarams;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.utils.BaseHttpUtil;
import com.obveria.zhongshengpreferred.app.PreferredApplication;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

/**
 * APP端的网络接口
 */
public class AppAction {

    /**
     * Key passed to getRequestUrl for the home list. It is the only key held in a constant; every
     * other method passes its key as a string literal, so renaming an endpoint means editing the
     * literal inside the method that uses it.
     */
    private static final String YZ_TOP_LIST = "yz_top_list";      //首页


    /**
     * volatile makes the reference written inside the synchronized block visible to threads that
     * read it in the unsynchronized first check, so a thread on the fast path cannot see a
     * reference to an instance whose construction has not been published.
     */
    private volatile static AppAction INSTANCE = null;

    public static AppAction getInstance() {
        // Fast path: once the instance exists, callers return without taking the lock, so the lock
        // cost is paid only while INSTANCE is still null.
        if (INSTANCE == null) {
            // Locks on the class object, so two threads that both saw null cannot both run the
            // constructor at the same time.
            synchronized (AppAction.class) {
                // Second check inside the lock: a thread that waited here while another thread
                // built the instance finds it non-null and reuses it instead of replacing it,
                // which keeps a single shared instance.
                if (INSTANCE == null) {
                    INSTANCE = new AppAction();
                }
            }
        }
        // Reads the volatile field once more; after the first successful call, the null check and
        // this read are all the work getInstance does.
        return INSTANCE;
    }

    /**
     * dp转px
     *
     * @param context
     * @param dpValue dp值
     * @return 像素值
     */
    public static int dip2px(Context context, float dpValue) {
        // density is the number of pixels per dp for the current display, taken from the resources
        // of whatever Context is passed in.
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive input. At
        // density 1.5, 10 dp gives 15.0 + 0.5 = 15.5 → 15, and 3 dp gives 4.5 + 0.5 = 5.0 → 5. The
        // cast truncates toward zero, so -3 dp gives -4.5 + 0.5 = -4.0 → -4.
        return (int) (dpValue * scale + 0.5F);
    }

    /**
     * 首页
     *
     * @param context
     * @param city_id 城市id
     * @param page    分页
     * @param lis     请求回调
     */
    public void getIndexData(Context context, final String city_id, final int page, final HttpResponseHandler lis) {
        // The arguments are final because the anonymous callback reads them after this method has
        // handed it over. The POST is issued only from inside onSuccess, so nothing is sent until
        // a URL has been resolved, and nothing at all is sent if the lookup fails.
        BaseAction.getInstance().getRequestUrl(context, YZ_TOP_LIST, new OnGetRequestUrl() {
            // Everything the server receives is assembled in this callback, so values read here
            // reflect the state at callback time, not at the moment getIndexData was called.
            @Override
            public void onSuccess(String urlString) {
                // A new parameter set is built on every callback, so two calls of this method
                // never share fields.
                Base64Prarams param = new Base64Prarams();
                param.put("city", city_id);
                // page is an int turned into a String by concatenation: page 2 is sent as "2", and
                // page 0 as "0".
                param.put("page", page + "");
                // The user id is read from stored preferences when the callback runs. A login or
                // logout between the call and the callback therefore changes the uid that is sent.
                param.put("uid",  PreferredApplication.UserPF.readUserId() );
                // The caller's handler is passed straight through, so it receives the outcome of
                // this POST; getIndexData itself returns nothing and keeps no reference to the
                // response.
                BaseHttpUtil.post(urlString, param, lis);
            }

            // Failure path of the URL lookup; in that case no parameters are built and no POST is
            // made.
            @Override
            public void onFail(Throwable reason, String e) {
                // Parent handling runs first, then the same reason and message go to the caller's
                // handler. Without the forwarding line, a failed lookup would never reach the
                // caller's handler. If lis is null, the forwarding line throws a
                // NullPointerException.
                super.onFail(reason, e);
                // Same reason and message objects as received, so the handler sees exactly what
                // the lookup reported.
                lis.onResponeseFail(reason, e);
            }
        });
    }
    /**
     * 秒杀 秒杀
     * @param context
     * @param city_id  城市id
     * @param lis  请求回调
     */
    public void getseconds(Context context, final String city_id, final HttpResponseHandler lis) {
        // Uses the key seckill_list and sends only the city. Unlike getIndexData, the field is
        // named city_id rather than city, and no user id is attached.
        BaseAction.getInstance().getRequestUrl(context, "seckill_list", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                // The String is forwarded as given; this method does no check for null or empty.
                param.put("city_id", city_id);
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * 我的  秒杀
     * @param context
     * @param seckill_screenings  秒杀场次
     * @param page   分页
     * @param lis  请求回调
     */
    public void getsecondkill(Context context, final String seckill_screenings, final String page, final HttpResponseHandler lis) {
        // Posts to seckill_goods_list with the session name and page exactly as the caller passed
        // them. No login fields are added here.
        BaseAction.getInstance().getRequestUrl(context, "seckill_goods_list", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("seckill_screenings", seckill_screenings);
                // page is already a String in this method, so its formatting is whatever the
                // caller produced; getIndexData, by contrast, converts an int.
                param.put("page", page);
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * 秒杀评论
     * @param context
     * @param appraise_sid       商家的id
     * @param appraise_text     评论类容
     * @param appraise_star      星级
     * @param appraise_oid      商品订单的id
     * @param lis                 请求回调
     */
    public void getping(Context context, final int appraise_sid, final String appraise_text, final int appraise_star, final int appraise_oid, final HttpResponseHandler lis) {
        // The reviewer is taken from stored preferences rather than from the arguments; the three
        // ints go straight to put without being turned into Strings first.
        BaseAction.getInstance().getRequestUrl(context, "evaluation_goods", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                // Read at callback time like every other UserPF value in this class; this class
                // only reads UserPF and never writes it.
                param.put("appraise_uid", PreferredApplication.UserPF.readUserId() );
                // An int passed directly to put, whereas other methods convert numbers with + ""
                // before putting them.
                param.put("appraise_sid", appraise_sid);
                param.put("appraise_text", appraise_text);
                param.put("appraise_star", appraise_star);
                param.put("appraise_oid", appraise_oid);
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * 秒杀支付
     * @param context
     * @param goods_id   商品id
     * @param lis        请求回调
     */
    public void getsekill(Context context, final int goods_id, final HttpResponseHandler lis) {
        // Key choice_pay with goods_id as the only field. No user id or session key is attached,
        // so the request body identifies the goods alone.
        BaseAction.getInstance().getRequestUrl(context, "choice_pay", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                // goods_id is an int here, put without conversion.
                param.put("goods_id", goods_id);
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
    /**
     * 搜索城市
     *
     * @param context
     * @param cityname 城市名
     * @param lis     请求回调
     */
    public void getSelectCity(Context context, final String cityname, final HttpResponseHandler lis){
        // Sends the typed name under cityname to ac_topcityname. No trimming or empty check
        // happens here, so whatever the caller passes is what gets posted.
        BaseAction.getInstance().getRequestUrl(context, "ac_topcityname", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("cityname", cityname);
                BaseHttpUtil.post(urlString, param,lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
    /**
     * 评论
     *
     * @param context
     * @param zh_order  评论id
     */
    public void getgoodsping(Context context,final  String zh_order,final HttpResponseHandler lis){
        // Only zh_order is sent, and no login fields are added; the outcome is delivered solely
        // through lis.
        BaseAction.getInstance().getRequestUrl(context, "evaluation_order_goods", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("zh_order", zh_order);
                BaseHttpUtil.post(urlString, param,lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     *  马上买单
     * @param context
     * @param u_id   用户，商家UID
     * @param xfje   消费金额
     * @param zongji   总计金额
     * @param pay_type  支付类型
     * @param full_money  满多少
     * @param cut_money   减多少
     * @param shop_id   商家的id
     * @param session_key  钥匙
     * @param lis    请求回调
     */
    public void getmaidan(Context context,final  String u_id,final  String xfje,final  String zongji,final  String pay_type,
                          final  String full_money,final  String cut_money,
                          final  String shop_id,final  String session_key,final HttpResponseHandler lis){
        // All eight values come from the caller, including the user id and session key, rather
        // than from UserPF. Amounts are Strings, so their number format is whatever the caller
        // built; nothing is computed from xfje, full_money or cut_money here.
        BaseAction.getInstance().getRequestUrl(context, "scavenging_pay", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                // The Java parameter u_id is posted under the name user_id.
                param.put("user_id", u_id);
                param.put("xfje", xfje);
                param.put("zongji", zongji);
                param.put("pay_type", pay_type);
                param.put("full_money", full_money);
                param.put("cut_money", cut_money);
                param.put("shop_id", shop_id);
                // The caller-supplied session key is posted; unlike most methods, UserPF is not
                // consulted.
                param.put("session_key", session_key);
                BaseHttpUtil.post(urlString, param,lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * 余额支付
     *
     * @param context
     * @param user_id    发布者会员UID
     * @param session_key    钥匙
     * @param card_id         会员卡的id
     * @param money_all        会员卡面值
     * @param money_arrived        实际到账的金额
     * @param pay_type         支付类型
     * @param lis           请求回调
     */
    public void getYuE(Context context,final String user_id, final String session_key, final String card_id, final  String money_all,
                       final  String money_arrived, final  String pay_type, final HttpResponseHandler lis) {
        // Like getmaidan, the caller supplies user_id and session_key. money_all and money_arrived
        // are sent as two separate Strings, and this method does no check on how they relate.
        BaseAction.getInstance().getRequestUrl(context, "balance_recharge_pay", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                // The order of these puts only decides insertion order into the parameter set;
                // each field is keyed by its name.
                param.put("user_id", user_id);
                param.put("session_key", session_key);
                param.put("card_id", card_id);
                param.put("money_all", money_all);
                param.put("money_arrived", money_arrived);
                param.put("pay_type", pay_type);
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     *注册
     * @param context
     * @param zh_name   注册者的账号
     * @param zh_pass 注册者的密码
     * @param reg_type  1是注册，2是第三方登录注册
     * @param th_id  第三方的登录唯一的ID
     * @param code  验证码
     * @param unique 唯一的ID
     */
    public void getRegister(Context context, final String zh_name, final String zh_pass, final String reg_type, final String th_id, final String code,
                            final String unique, final HttpResponseHandler lis) {
        // Every one of the six fields comes from the arguments; no stored id or session key is
        // read, so this call does not depend on any earlier login.
        BaseAction.getInstance().getRequestUrl(context, "yz_reg", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                // Password fields are placed in the parameter set as given; no hashing or other
                // change happens in this method.
                Base64Prarams param = new Base64Prarams();
                param.put("zh_name", zh_name);
                param.put("zh_pass", zh_pass);
                param.put("reg_type", reg_type);
                param.put("th_id", th_id);
                param.put("code", code);
                param.put("unique", unique);
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * 获得验证码
     *
     * @param context
     * @param type         发送类型 1 注册2找回密码
     * @param user_name   用户名
     * @param lis          请求回调
     */
    public void sendCode(Context context,final String type, final String user_name, final HttpResponseHandler lis) {
        // Posts the send type and user name to send_code; whether a code was sent is reported only
        // through lis.
        BaseAction.getInstance().getRequestUrl(context, "send_code", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                // type is a String, so a value such as 1 must be passed as "1".
                param.put("type", type);
                param.put("user_name", user_name);
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * 下一步获验证码
     * @param context
     * @param user_name   账号
     * @param code     验证码
     * @param lis       请求回调
     */
    public void send(Context context,final String user_name,final String code,final HttpResponseHandler lis){
        // Posts the user name and the entered code together to xujiayanzhengm. The decision on the
        // code is made by the server; this method only relays it.
        BaseAction.getInstance().getRequestUrl(context, "xujiayanzhengm", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("user_name", user_name);
                param.put("code", code);
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * 登录
     *
     * @param context
     * @param user_name  账号
     * @param user_pass  密码
     * @param reg_type   如果是第三方登录，那么就做3,普通登录0
     * @param th_id  第三方openid
     * @param lis  请求回调
     */
    public void Login(Context context,final String user_name, final String user_pass, final String reg_type, final String th_id, final HttpResponseHandler lis) {
        // The login result is delivered only to the handler. Because this class never writes
        // UserPF, storing any id or session key returned by the server is the handler's job. Later
        // calls that read UserPF depend on that having happened.
        BaseAction.getInstance().getRequestUrl(context, "yz_login", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                // Name and password are put as given, with no trimming or empty check here.
                Base64Prarams param = new Base64Prarams();
                param.put("user_name", user_name);
                param.put("user_pass", user_pass);
                param.put("reg_type", reg_type);
                param.put("th_id", th_id);
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * 找回密码
     * @param context
     * @param user_name  账号
     * @param user_pass  密码
     * @param user_pass2  再次确认密码
     * @param lis   请求回调
     */
    public void getFindPass(Context context,final String user_name,final String user_pass,final String user_pass2, final HttpResponseHandler lis){
        // Both password fields are sent as given; no comparison of user_pass and user_pass2 is
        // done here.
        BaseAction.getInstance().getRequestUrl(context, "yz_edit_pass", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("user_name", user_name);
                param.put("user_pass", user_pass);
                param.put("user_pass2", user_pass2);
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
    /**
     * 会员圈  会员圈列表
     *
     * @param context
     * @param id            用户id
     * @param session_key   钥匙
     * @param page          分页
     * @param type          列表类型
     * @param lis           请求回调
     */
    public void  getUserMyFriend(Context context,final String id,final String session_key,final String page,final String type,final HttpResponseHandler lis){
        // ac_usermy_friend serves several actions told apart by type. This overload lets the
        // caller choose id, session_key and type. The other methods on the same key read id and
        // session_key from UserPF and fix or take type themselves.
        BaseAction.getInstance().getRequestUrl(context, "ac_usermy_friend", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                // Caller-chosen id, not the stored one.
                param.put("id", id);
                param.put("session_key", session_key);
                param.put("page", page);
                param.put("type", type);
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * 会员圈  发送
     *
     * @param context
     * @param pics
     * @param zh_content    留言
     * @param lis           请求回调
     */
    public void getUserMyFriendSend(Context context,final String  pics, final String zh_content, final HttpResponseHandler lis){
        // A new post goes to ac_usermy_friend with type "1" and zh_pid and zh_parentid both "0".
        // getUserMyFriendPing also sends type "1" but puts real values in zh_pid and zh_parentid,
        // and these two fields are what set the two requests apart in the body.
        BaseAction.getInstance().getRequestUrl(context, "ac_usermy_friend", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                // pics is a single String placed under zh_pic, so any images must already be in
                // that string form when this is called.
                param.put("zh_pic", pics);
                param.put("id",  PreferredApplication.UserPF.readUserId() );
                param.put("session_key",  PreferredApplication.UserPF.readSessionKey() );
                // Fixed type "1"; it is the same value getUserMyFriendPing sends.
                param.put("type", "1");
                param.put("zh_content", zh_content);
                // zh_pid and zh_parentid are both "0" here, the values that differ from a comment
                // request.
                param.put("zh_pid", "0");
                param.put("zh_parentid", "0");
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * 会员圈 点赞
     *
     * @param context
     * @param type
     * @param tid    点赞文章的id
     * @param lis           请求回调
     */
    public void getUserMyFriendZan(Context context,final String  type, final  String tid, final HttpResponseHandler lis){
        // The caller chooses type here, unlike in the post and comment calls, which fix it to "1";
        // tid names the target item.
        BaseAction.getInstance().getRequestUrl(context, "ac_usermy_friend", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("id",  PreferredApplication.UserPF.readUserId()  );
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                // tid is sent under its own name here, while getUserMyFriendPing posts its tid
                // argument as zh_pid.
                param.put("tid", tid);
                param.put("type", type);
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
    /**
     * 会员圈 评论
     *
     * @param context
     * @param tid  评论id
     * @param zh_content  评论内容
     * @param zh_parentid  上级评论id
     * @param lis           请求回调
     */
    public void getUserMyFriendPing(Context context,final String  tid, final String zh_content, final String zh_parentid, final HttpResponseHandler lis){
        // Comment request on ac_usermy_friend: type is fixed to "1", and the target and parent
        // come from the caller.
        BaseAction.getInstance().getRequestUrl(context, "ac_usermy_friend", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("id",  PreferredApplication.UserPF.readUserId()  );
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                param.put("type", "1");
                // The tid argument is posted under zh_pid, not under tid.
                param.put("zh_pid", tid);
                param.put("zh_content", zh_content);
                // The parent id comes from the caller. getUserMyFriendSend fixes this field to
                // "0".
                param.put("zh_parentid", zh_parentid);
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * 会员圈 我的圈子
     *
     * @param context
     * @param page  分页
     * @param lis           请求回调
     */
    public void getUserMyFriend(Context context,final String page, final  HttpResponseHandler lis){
        // This overload of getUserMyFriend takes three arguments instead of six and fixes type to
        // "3". Java picks between the two by argument list, so a call with context, page and
        // handler always lands here.
        BaseAction.getInstance().getRequestUrl(context, "ac_usermy_friend", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("id",  PreferredApplication.UserPF.readUserId()  );
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                // Fixed type "3", distinct from the "1" used by the post and comment requests on
                // the same key.
                param.put("type", "3");
                param.put("page", page);
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * 会员圈 "上传图片"
     *
     * @param context
     * @param pics
     * @param lis           请求回调
     */
    public void getYzUploadPic(Context context, final List<String> pics, final HttpResponseHandler lis) {
        // Compresses each image to bytes and adds it as a stream under an indexed key, then adds
        // id and session_key. A single POST carries all images together.
        BaseAction.getInstance().getRequestUrl(context, "yz_upload_pic", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                // One parameter set holds every image, so the request size grows with the number
                // and size of the pictures.
                Base64Prarams param = new Base64Prarams();

                // A null list throws at pics.size() inside the callback. An empty list skips the
                // loop and posts only id and session_key.
                for (int i = 0; i < pics.size(); i++) {
                    String path = pics.get(i);
                    try {
                        // bitmapToByte turns the file at path into a byte array. Any exception it
                        // throws is caught below, and only that image is skipped.
                        byte[] b = ImageCompressUtil.bitmapToByte(path);
                        // Wrapping the bytes in a ByteArrayInputStream lets them be put as a
                        // stream part without writing a temporary file.
                        InputStream mbitmap = new ByteArrayInputStream(b);
                        // The key uses the list index i, not a count of successful images. If the
                        // image at index 1 fails, the keys sent are pic[0] and pic[2].
                        param.put("pic["+i+"]", mbitmap);
                    } catch (Exception e) {
                        // The failing path is logged with a fixed tag, and the loop continues with
                        // the next path rather than aborting the upload.
                        Log.e("slg", "图片不存在：" + path);
                        e.printStackTrace();
                    }
                }

                // Login fields are added after the loop, so they are present even when every image
                // failed.
                param.put("id",  PreferredApplication.UserPF.readUserId()  );
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                // The POST is sent whether or not any image was added.
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * 市场列表
     *
     * @param context
     * @param lis           请求回调
     */
    public void getMarketList(Context context,  final  HttpResponseHandler lis) {
        // Takes no arguments besides the handler. Every posted value is read from UserPF at
        // callback time, so the result depends entirely on the stored login and city.
        BaseAction.getInstance().getRequestUrl(context, "yz_Market_list", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("cityid",  PreferredApplication.UserPF.readUserId()  );
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                param.put("cityid", PreferredApplication.UserPF.readCity_id());
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * 分类
     *
     * @param context
     * @param lis           请求回调
     */
    public void getMarketRight(Context context, final String fid, final int  page,  final  HttpResponseHandler lis) {
        // Category listing that combines the stored id, session key and city with the caller's fid
        // and page.
        BaseAction.getInstance().getRequestUrl(context, "yz_MarketRight", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("id",  PreferredApplication.UserPF.readUserId()  );
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                param.put("cityid", PreferredApplication.UserPF.readCity_id());
                param.put("fid", fid);
                // page is put as an int here, while getIndexData converts it to a String first;
                // the two values go through put with different argument types.
                param.put("page", page);
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
    /**
     * 市场搜索
     *
     * @param context
     * @param like
     * @param lis           请求回调
     */
    public void getMarketLike(Context context, final String like, final  HttpResponseHandler lis) {
        // Search sends only the stored city id and the like text; no user id or session key is
        // attached.
        BaseAction.getInstance().getRequestUrl(context, "yz_Market_like", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("cityid",  PreferredApplication.UserPF.readCity_id()  );
                param.put("like", like);
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * 我(地址)
     *
     * @param context
     * @param type  1添加2编辑3删除4列表
     * @param zh_tel 联系电话
     * @param zh_address  地址经纬度
     * @param zh_addressdesc  地址名字
     * @param zh_lat   编辑的地址纬度
     * @param zh_lng    编辑的地址经度
     * @param did       地址id（编辑和删除传的数据）
     * @param zh_name    收件人
     * @param page    分页
     * @param lis           请求回调
     */
    public void getAddressList(Context context, final String type, final String zh_tel, final String zh_address, final String zh_addressdesc,
                               final String zh_lat, final  String zh_lng, final String did, final String zh_name, final  int page, final  HttpResponseHandler lis) {
        // One key, user_address, serves add, edit, delete and list, chosen by type. All nine
        // caller fields are put whatever type is, so a list request still carries whatever the
        // caller passed for the address fields.
        BaseAction.getInstance().getRequestUrl(context, "user_address", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("id",  PreferredApplication.UserPF.readUserId()  );
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                // type alone chooses the action on the server side; nothing in this method
                // branches on it.
                param.put("type", type);
                param.put("zh_tel", zh_tel);
                param.put("zh_address", zh_address);
                param.put("zh_addressdesc", zh_addressdesc);
                param.put("zh_lat", zh_lat);
                param.put("zh_lng", zh_lng);
                param.put("did", did);
                param.put("zh_name", zh_name);
                // page is an int, put without conversion, and is sent for every type, not just for
                // listing.
                param.put("page", page);
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * 下单
     *
     * @param context
     * @param goods   商品id
     * @param type    1支付宝2微信3余额
     * @param zh_address   地址
     * @param zh_addressid   地址id
     * @param zh_deliverytime   送货时间
     * @param zh_desc   地址内容
     * @param zh_money   地址金钱
     * @param zh_tel     电话
     * @param lis            请求回调
     */
    public void getYZMarketOrder(Context context,final String goods, final String type, final String zh_address, final String zh_addressid,
                               final String zh_deliverytime, final String zh_desc, final String zh_money, final String zh_tel, final HttpResponseHandler lis) {
        // Order placement combines the stored id, session key and city with eight caller values.
        // zh_money is sent as given; no total is computed here from goods.
        BaseAction.getInstance().getRequestUrl(context, "yz_MarketOrder", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                // Login fields come from UserPF here, whereas getOrder takes them as arguments.
                param.put("id",  PreferredApplication.UserPF.readUserId()  );
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                param.put("cityid", PreferredApplication.UserPF.readCity_id());
                param.put("zh_desc", zh_desc);
                param.put("zh_money", zh_money);
                param.put("goods", goods);
                param.put("zh_address", zh_address);
                param.put("zh_addressid", zh_addressid);
                param.put("type", type);
                param.put("zh_tel", zh_tel);
                param.put("zh_deliverytime", zh_deliverytime);
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * 秒杀下单
     *
     * @param context
     * @param goods_id   商品id
     * @param u_id       会员id
     * @param session_key   秘钥
     * @param zh_addressid   地址id
     * @param pay_type     支付类型
     * @param zh_desc      内容
     * @param zh_allprice   金额
     * @param lis            请求回调
     */
    public void getOrder(Context context, final String goods_id, final int u_id, final String session_key, final String zh_addressid, final String pay_type,
                                 final String zh_desc, final String zh_allprice, final HttpResponseHandler lis) {
        // The user id and session key come from the caller, not from UserPF.
        BaseAction.getInstance().getRequestUrl(context, "seckill_order", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("goods_id", goods_id);
                // u_id is an int and goes to put without being converted to a String.
                param.put("u_id", u_id);
                param.put("session_key", session_key);
                param.put("zh_addressid", zh_addressid);
                param.put("pay_type", pay_type);
                param.put("zh_desc", zh_desc);
                param.put("zh_allprice", zh_allprice);
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
    /**
     * 二手货
     *
     * @param context
     * @param lis            请求回调
     */
    public void getTwoHand(Context context,final HttpResponseHandler lis) {
        // Only the stored city id is sent, under cityid.
        BaseAction.getInstance().getRequestUrl(context, "two_hand", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("cityid", PreferredApplication.UserPF.readCity_id());
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
    /**
     * 子类数据
     *
     * @param context
     * @param page      分页
     * @param price     金额
     * @param yz_qid     商圈
     * @param yz_jid     街道
     * @param typeid     子类类型
     * @param like       搜索关键字
     * @param lis            请求回调
     */
    public void getTwoHandClase(Context context, final String price, final String yz_qid, final String yz_jid, final String typeid, final String like,final int page, final HttpResponseHandler lis){
        // like is added only when it is not the empty string, so an empty search leaves the key
        // out entirely instead of sending an empty value. All other fields, including an empty
        // price, are put every time.
        BaseAction.getInstance().getRequestUrl(context, "twoHandClase", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                // The city comes from UserPF while the district and street ids come from the
                // caller, so they can disagree if the stored city changes between selection and
                // request.
                param.put("cityid", PreferredApplication.UserPF.readCity_id());//地区id
                param.put("price", price);//如果用户选择金额排序，就传入做升序还是降序,如果没有选择排序传入空字符
                param.put("yz_qid", yz_qid);//商圈id
                param.put("yz_jid", yz_jid);//街道id
                param.put("typeid", typeid);//子类的id
                // The literal comes first in the equals call, so a null like does not throw here.
                // A null passes the test and is handed to put.
                if(!"".equals(like)){
                    param.put("like", like);//搜索的关键字
                }
                // page is put as an int, after the optional like, and is sent on every call.
                param.put("page", page);//分页
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }


    /**
     * 玩乐子类
     * @param context
     * @param price    高低 传空字符
     * @param yz_qid   商圈
     * @param yz_jid   街道
     * @param typeid   分类type的id
     * @param like     搜索关键字
     * @param lis       请求回调
     */
    public void getYzPlayList(Context context,final String price, final  String yz_qid, final  String yz_jid, final  String typeid, final String like,final HttpResponseHandler lis){
        // Unlike getTwoHandClase, like is always put here, even when empty, and no page is sent.
        // The stored city goes under city rather than cityid.
        BaseAction.getInstance().getRequestUrl(context, "yz_play_list", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("city", PreferredApplication.UserPF.readCity_id());
                param.put("price", price);
                param.put("yz_qid", yz_qid);
                param.put("yz_jid", yz_jid);
                param.put("typeid", typeid);
                // No empty check here, so an empty keyword is sent as a field.
                param.put("like", like);
                BaseHttpUtil.post(urlString, param,lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
    /**
     * 发布二手货
     * @param context
     * @param typeid    分类id
     * @param yz_qid      商圈
     * @param yz_jid     街道
     * @param zh_title     二手标题
     * @param zh_pic      二手封面
     * @param zh_price       二手金额
     * @param zh_desc     二手描述
     * @param zh_username      联系名字
     * @param zh_tel          联系电话号码
     * @param lis         请求回调
     */
    public void getAddTwoHandClass(Context context,final String typeid, final  String yz_qid, final  String yz_jid, final  String zh_title, final  String zh_pic,
                                   final String zh_price,final String zh_desc,final  String zh_username,final String zh_tel,final HttpResponseHandler lis){
        // Publishing combines the stored id, session key and city with nine caller fields. zh_pic
        // is a String, so the cover image must already be in string form when this is called.
        BaseAction.getInstance().getRequestUrl(context, "addTwoHandClass", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("id", PreferredApplication.UserPF.readUserId());
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                param.put("typeid", typeid);
                // The stored city is sent under yz_city, a name that differs from cityid and city
                // used elsewhere.
                param.put("yz_city", PreferredApplication.UserPF.readCity_id());
                param.put("yz_qid", yz_qid);
                param.put("yz_jid", yz_jid);
                param.put("zh_title", zh_title);
                // The picture is posted as text, not as a file part; getPaotuiApply and
                // getUploadPics, by contrast, put File objects.
                param.put("zh_pic", zh_pic);
                param.put("zh_price", zh_price);
                param.put("zh_desc", zh_desc);
                param.put("zh_username", zh_username);
                param.put("zh_tel", zh_tel);
                BaseHttpUtil.post(urlString, param,lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
    /**
     * 首页
     * @param context
     * @param sid       商圈id
     * @param jid        街道id
     * @param lat        纬度
     * @param lng        经度
     * @param catid      分类id
     * @param catpid       父id
     * @param like         接收用户输入框内容
     * @param good          判断是否能送货
     * @param page          分页
     * @param lis             请求回调
     */
    public void getHightLifeList(Context context,final String sid, final String jid, final String lat, final String lng,
                                   final String catid, final String catpid, final String like,final String good,final int page,final HttpResponseHandler lis){
        // Shares the yz_play_list key with getYzPlayList but sends a different set of fields:
        // district, street, coordinates, category ids, good, page, and the stored user id.
        BaseAction.getInstance().getRequestUrl(context, "yz_play_list", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("otype", PreferredApplication.UserPF.readUserId());
                param.put("uid", PreferredApplication.UserPF.readUserId());
                // Stored city under city, the same name getYzPlayList uses for its city value.
                param.put("city", PreferredApplication.UserPF.readCity_id());
                param.put("sid", sid);
                param.put("jid", jid);
                param.put("lat", lat);
                param.put("lng", lng);
                param.put("catid", catid);
                param.put("catpid", catpid);
                param.put("like", like);
                param.put("good", good);
                param.put("page", page);
                BaseHttpUtil.post(urlString, param,lis);
            }
            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * 首页
     * @param context
     * @param shid     商圈id
     * @param lis        请求回调
     */
    public void getHightLifeOrder(Context context,final String shid,final HttpResponseHandler lis){
        // Only one field is sent, and the argument is posted under the name city.
        BaseAction.getInstance().getRequestUrl(context, "orderTime", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                // The shid argument goes out as city; no stored value is read in this method.
                param.put("city", shid);
                BaseHttpUtil.post(urlString, param,lis);
            }
            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
    /**
     * 店铺结算
     * @param context
     * @param allprice 所有的金额
     * @param zh_shopid     商家id
     * @param zh_num        商品数量
     * @param zh_time       送货时间
     * @param zh_name       收货人
     * @param zh_tel        电话
     * @param zh_desc       地址
     * @param zh_type       1支付宝，2微信，3余额
     * @param goods          商品id
     * @param take_type       1送货，2自取
     * @param lis           请求回调
     */
    public void getHightLifeShopOrder(Context context,final String allprice, final  String zh_shopid, final  String zh_num, final  String zh_time, final  String zh_name,
                                      final  String zh_tel,final String zh_desc,final  String zh_type,final String goods,final String take_type,final HttpResponseHandler lis){
        // Twelve fields reach zh_shopOrder: ten from the caller, plus id and session_key from
        // UserPF. allprice is taken as given and is not summed from zh_num or goods here.
        BaseAction.getInstance().getRequestUrl(context, "zh_shopOrder", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                // The total is put first, but each field is keyed by name, so this order does not
                // change meaning.
                param.put("allprice", allprice);
                param.put("id", PreferredApplication.UserPF.readUserId());
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                param.put("zh_shopid", zh_shopid);
                param.put("zh_num", zh_num);
                param.put("zh_time", zh_time);
                param.put("zh_name", zh_name);
                param.put("zh_tel", zh_tel);
                param.put("zh_desc", zh_desc);
                param.put("zh_type", zh_type);
                param.put("goods", goods);
                param.put("take_type", take_type);
                BaseHttpUtil.post(urlString, param,lis);
            }
            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
    /**
     * 轮播图
     *
     * @param context
     * @param lis
     */
    public void getPlayImg(Context context,  final HttpResponseHandler lis) {
        // Only the stored city id is sent, under city; the image list comes back through lis.
        BaseAction.getInstance().getRequestUrl(context, "playImg", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("city", PreferredApplication.UserPF.readCity_id());
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * 发布跑腿求助
     * @param context
     * @param zh_class     物品类型1文件2食品3生活用品4其他
     * @param zh_title     标题
     * @param zh_desc      描述
     * @param zh_address_lat  起始纬度
     * @param zh_address_lng   起始经度
     * @param zh_address_name   起始地址
     * @param zh_over_lat   目的纬度
     * @param zh_over_lng     目的经度
     * @param zh_over_name    目的地址
     * @param zh_tel              电话
     * @param zh_pmoney        金额
     * @param zh_type          1支付宝，2微信，3余额
     * @param time              送货时间
     * @param lis             请求回调
     */
    public void getSendPaotui(Context context,final String zh_class,final String zh_title,final String zh_desc,final String zh_address_lat,final String zh_address_lng,
                              final String zh_address_name,final String zh_over_lat,final String zh_over_lng,final String zh_over_name, final String zh_tel,
                              final String zh_pmoney,final String zh_type,final String time,final HttpResponseHandler lis) {
        // Sixteen fields go to my_palyggooadd: thirteen from the caller, plus id, session_key and
        // cityid from UserPF. Coordinates are Strings, so their precision is whatever the caller
        // formatted.
        BaseAction.getInstance().getRequestUrl(context, "my_palyggooadd", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("id", PreferredApplication.UserPF.readUserId());
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                param.put("zh_class", zh_class);
                param.put("zh_title", zh_title);
                param.put("zh_desc", zh_desc);
                param.put("zh_address_lat", zh_address_lat);
                param.put("zh_address_lng", zh_address_lng);
                param.put("zh_address_name", zh_address_name);
                param.put("zh_over_lat", zh_over_lat);
                param.put("zh_over_lng", zh_over_lng);
                param.put("zh_over_name", zh_over_name);
                param.put("zh_tel", zh_tel);
                param.put("zh_pmoney", zh_pmoney);
                param.put("zh_type", zh_type);
                // The stored city id is added after the caller fields, so the errand is tied to
                // the city saved at callback time.
                param.put("cityid", PreferredApplication.UserPF.readCity_id());
                param.put("time", time);
                BaseHttpUtil.post(urlString, param, lis);
            }
            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
    /**
     * 跑腿求助
     * @param context
     * @param lat         纬度
     * @param lng           经度
     * @param rat           送货纬度
     * @param rng             送货经度
     * @param lis             请求回调
     */
    public void getTopDistance(Context context,final String lat,final String lng,final String rat,final String rng,final HttpResponseHandler lis) {
        // Sends start lat and lng, delivery rat and rng, and the stored city. getPaotuiMoney posts
        // the same five fields to the same top_distance key, so the two methods send identical
        // requests.
        BaseAction.getInstance().getRequestUrl(context, "top_distance", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("city", PreferredApplication.UserPF.readCity_id());
                param.put("lat", lat);
                param.put("lng",lng);
                param.put("rat", rat);
                param.put("rng", rng);
                BaseHttpUtil.post(urlString, param, lis);
            }
            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
    /**
     * 跑腿申请
     * @param context
     * @param zh_cardone          身份证正面
     * @param zh_pic               骑车验车
     * @param zh_cardtwo            身份证反面
     * @param zh_name                远程名字
     * @param zh_tel               联系电话
     * @param zh_cardnumber            身份证号
     * @param lis                  请求回调
     */
    public void getPaotuiApply(Context context,final String zh_cardone,final String zh_pic,final String zh_cardtwo
            ,final String zh_name,final String zh_tel,final String zh_cardnumber,final HttpResponseHandler lis) {
        // Three local image paths are wrapped in File objects and put as file parts. Each put is
        // guarded separately, so a missing file is logged and left out while the others and the
        // text fields are still sent.
        BaseAction.getInstance().getRequestUrl(context, "add_usergogogog", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                param.put("id", PreferredApplication.UserPF.readUserId());
                // new File only builds a path object. Whether the file exists is found out by put,
                // which declares FileNotFoundException.
                File file1= new File(zh_cardone);
                try {
                    // If this put throws, the remaining two files are still attempted, because
                    // each has its own try block.
                    param.put("zh_cardone",file1);
                } catch (FileNotFoundException e) {
                    // The missing path is logged, and execution continues to the next file instead
                    // of returning.
                    Log.e("slg", "图片没有找到：" + zh_cardone);
                    e.printStackTrace();
                }
                File file2=new File(zh_pic);
                try {
                    param.put("zh_pic",file2);
                } catch (FileNotFoundException e) {
                    Log.e("slg", "图片没有找到：" + zh_pic);
                    e.printStackTrace();
                }
                File file3=new File(zh_cardtwo);
                try {
                    param.put("zh_cardtwo",file3);
                } catch (FileNotFoundException e) {
                    Log.e("slg", "图片没有找到：" + zh_cardtwo);
                    e.printStackTrace();
                }
                // Text fields follow the files and are put regardless of whether any file failed.
                param.put("zh_name", zh_name);
                param.put("zh_tel", zh_tel);
                param.put("zh_cardnumber", zh_cardnumber);
                // The POST goes out even if all three files were missing; in that case it carries
                // only the login and text fields.
                BaseHttpUtil.post(urlString, param, lis);
            }
            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
    /**
     * 跑腿抢单
     *
     * @param context
     * @param lat         纬度
     * @param lng         经度
     * @param type        1表示 跑腿 2 我的
     * @param lis           请求回调
     */
    public void getPaotuiList(Context context, final String lat,final String lng, final String type, final int page,final HttpResponseHandler lis) {
        // Key my_palyggoadd differs by one letter from getSendPaotui's my_palyggooadd. It combines
        // position, type and page with the stored id, session key and city.
        BaseAction.getInstance().getRequestUrl(context, "my_palyggoadd", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("lat", lat);
                param.put("lng", lng);
                param.put("id", PreferredApplication.UserPF.readUserId());
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                param.put("cityid", PreferredApplication.UserPF.readCity_id());
                param.put("type", type);
                // page is an int turned into a String: page 1 is sent as "1".
                param.put("page", page+"");
                BaseHttpUtil.post(urlString, param, lis);
            }
            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * 抢单
     * @param context
     * @param type         1抢单，2开始，3完成
     * @param zh_pid       跑腿的id
     * @param num             1还是2   1到达目的地，2完成购买
     * @param lis           请求回调
     */
    public void getPaotuiAddOrder(Context context, final String type, final String zh_pid, final String num, final HttpResponseHandler lis) {
        // Sends type, zh_pid and num along with the login fields. num is put whatever type is, so
        // the caller passes a value even for steps where it is not listed.
        BaseAction.getInstance().getRequestUrl(context, "my_add_order", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("type", type);
                param.put("zh_pid", zh_pid);
                param.put("id", PreferredApplication.UserPF.readUserId());
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                // num is put last; no branch here depends on type.
                param.put("num", num);
                BaseHttpUtil.post(urlString, param,lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * 会员首页的一级分类
     * @param context
     * @param lis            请求回调
     */
    public void getMeBigCate(Context context, final HttpResponseHandler lis) {
        // The only method that posts without a parameter set: post is called with just the URL and
        // handler, so no user id, session key or city is sent.
        BaseAction.getInstance().getRequestUrl(context, "top_imgtype", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                // Uses the two-argument form of BaseHttpUtil.post; every other method uses the
                // three-argument form with a Base64Prarams.
                BaseHttpUtil.post(urlString, lis);
            }
            // The same two steps as the other onFail bodies, written on one line: parent handling,
            // then forwarding to lis.
            @Override
            public void onFail(Throwable reason, String e) {super.onFail(reason, e);lis.onResponeseFail(reason, e);}
        });
    }


    /**
     * 单图上传
     * @param context
     * @param pic         图片地址
     * @param lis          请求回调
     */
    public void getUploadPics(Context context, final String pic, final HttpResponseHandler lis){
        // The user id goes under us_id here, not id. If the file is not found, the POST still goes
        // out with only us_id and session_key.
        BaseAction.getInstance().getRequestUrl(context, "yz_upload_pics", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                // us_id is also used by getUpdateInfo; most other methods send the stored user id
                // as id.
                param.put("us_id", PreferredApplication.UserPF.readUserId());
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                // The path is wrapped without an existence check; put reports a missing file
                // through the caught exception.
                File file= new File(pic);
                try {
                    param.put("pic",file);
                } catch (FileNotFoundException e) {
                    Log.e("slg", "图片没有找到：" + pic);
                    e.printStackTrace();
                }
                // Sent after the try block, so a missing file does not stop the request.
                BaseHttpUtil.post(urlString, param,lis);
            }
            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }


    /**
     * 修改信息
     * @param context
     * @param zh_sex       性别
     * @param zh_nickname  昵称
     * @param zh_tel      电话号码
     * @param zh_address      地址
     * @param zh_sr           生日
     * @param lis           请求回调
     */
    public void getUpdateInfo(Context context, final String zh_sex, final String zh_nickname,final String zh_tel,final String zh_address,final String zh_sr, final HttpResponseHandler lis){
        // Every profile field is put on each call; nothing here skips unchanged or empty values.
        // The stored user goes under us_id.
        BaseAction.getInstance().getRequestUrl(context, "yz_edit_info", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("zh_sex", zh_sex);
                param.put("zh_nickname", zh_nickname);
                param.put("zh_tel", zh_tel);
                param.put("us_id", PreferredApplication.UserPF.readUserId());
                param.put("zh_address", zh_address);
                param.put("zh_sr", zh_sr);
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                BaseHttpUtil.post(urlString, param,lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
    /**
     * 会员和跑腿共用接口
     * @param context
     * @param type           1表示 会员，2表示跑腿
     * @param page           依次加载
     * @param lis            请求回调
     */
    public void getMePaotui(Context context, final String type, final int page, final HttpResponseHandler lis){
        // page becomes a String through concatenation, and type is forwarded as given, together
        // with the stored login fields.
        BaseAction.getInstance().getRequestUrl(context, "my_usergogogog", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("id", PreferredApplication.UserPF.readUserId());
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                param.put("page", page+"");
                param.put("type", type);
                BaseHttpUtil.post(urlString, param, lis);
            }
            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * 资产购买
     *
     * @param context
     * @param zh_marketid 市场id
     * @param zh_money    金额
     * @param zh_name     性名
     * @param zh_tel      电话号码
     * @param zh_card     身份证号
     * @param lis         请求回调
     */
    public void getBuyFinancial(Context context, final String zh_marketid, final String zh_money, final String zh_name,
                                final String zh_tel, final String zh_card, final String zh_type, final HttpResponseHandler lis) {
        // zh_type is taken as the last caller value and posted under the same name. The stored
        // user id goes under zh_uid.
        BaseAction.getInstance().getRequestUrl(context, "markeMoneyMy", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("zh_marketid", zh_marketid);
                param.put("zh_money", zh_money);
                // zh_uid is yet another field name for the stored user id, besides id, uid and
                // us_id.
                param.put("zh_uid", PreferredApplication.UserPF.readUserId());
                param.put("zh_name", zh_name);
                param.put("zh_tel", zh_tel);
                param.put("zh_card", zh_card);
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                // zh_type is put after the login field; it comes straight from the caller.
                param.put("zh_type", zh_type);
                BaseHttpUtil.post(urlString, param, lis);
            }
            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
    /**
     * 市场订单
     * @param context
     * @param type        1：全部 2：追负债还款 3：全面债还款4：维权中 5：维权完成
     * @param page         分页
     * @param cat_type
     * @param lis          请求回调
     */
    public void getMeMarketOrder(Context context, final String type, final int page, final String cat_type,final HttpResponseHandler lis){
        // Two overloads of getMeMarketOrder post to mYMarketOrder. This list form sends type, page
        // and a caller-chosen cat_type; the detail form sends yid and fixes cat_type to "2".
        BaseAction.getInstance().getRequestUrl(context, "mYMarketOrder", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("type", type);
                param.put("id", PreferredApplication.UserPF.readUserId());
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                param.put("page", page);
                param.put("cat_type", cat_type);
                BaseHttpUtil.post(urlString, param,lis);
            }
            @Override
            public void onFail(Throwable reason, String e) {super.onFail(reason, e);lis.onResponeseFail(reason, e);}
        });
    }


    /**
     * 订单详情
     * @param context
     * @param yid     订单列表的id
     * @param lis          请求回调
     */
    public void getMeMarketOrder(Context context, final String yid,final HttpResponseHandler lis){
        // Detail form: yid picks one record, cat_type is fixed, and no page or type is sent.
        BaseAction.getInstance().getRequestUrl(context, "mYMarketOrder", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("yid", yid);
                param.put("id", PreferredApplication.UserPF.readUserId());
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                // Fixed "2", matching the cat_type that getCollection also fixes for its key.
                param.put("cat_type", "2");
                BaseHttpUtil.post(urlString, param,lis);
            }
            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
    /**
     * 我的高生活
     * @param context
     * @param type         1全部
     * @param page         分页
     * @param lis           请求回调
     */
    public void getMeHightLife(Context context, final String type, final int page,final HttpResponseHandler lis){
        // getMeHightLife and getyOrder send the same four fields to myOrder: type, id, session_key
        // and page as an int. getMyOrder uses the same key but sends cat_type "1" and an orderid
        // instead of a page.
        BaseAction.getInstance().getRequestUrl(context, "myOrder", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("type", type);
                param.put("id", PreferredApplication.UserPF.readUserId());
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                param.put("page", page);
                BaseHttpUtil.post(urlString, param, lis);
            }
            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
    /**
     * 积分
     * @param context
     * @param page      分页
     * @param lis       请求回调
     */

    public void getntIegral(Context context, final String page, final HttpResponseHandler lis) {
        // page is already a String here, while getIntegrallit takes an int and converts it.
        BaseAction.getInstance().getRequestUrl(context, "yz_integral", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("id", PreferredApplication.UserPF.readUserId());
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                param.put("page", page);
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
    /**
     * 订单
     * @param context
     * @param type      1全部2，待付款3，已付款4,待收货5，待评价6，完成，7退款
     * @param page         分页
     * @param lis           请求回调
     */
    public void getyOrder(Context context, final String type, final int page,final HttpResponseHandler lis){
        // The request has the same shape as getMeHightLife's; only the type value the caller
        // passes tells the two apart.
        BaseAction.getInstance().getRequestUrl(context, "myOrder", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("type", type);
                param.put("id", PreferredApplication.UserPF.readUserId());
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                param.put("page", page);
                BaseHttpUtil.post(urlString, param,lis);
            }
            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
    /**
     *获取账户余额
     * @param context
     * @param lis            请求回调
     */
    public void getMyMoney(Context context, final HttpResponseHandler lis) {
        // Only the login fields are sent; the balance comes back through lis.
        BaseAction.getInstance().getRequestUrl(context, "myMoney", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("id", PreferredApplication.UserPF.readUserId());
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                BaseHttpUtil.post(urlString, param, lis);
            }
            @Override
            public void onFail(Throwable reason, String e) {super.onFail(reason, e);lis.onResponeseFail(reason, e);}
        });
    }
    /**
     *兑换
     * @param lis            请求回调
     * @param context
     * @param name         商品名称
     * @param mun          商品数量
     * @param nid           商品id
     * @param money         商品金额
     * @param tel           收获地址电话
     * @param address      收获地址
     */
    public void getAddIntegeal(Context context,final String name,final String mun,final String nid,final String money,final String tel,final String address, final HttpResponseHandler lis){
        // Sends name, mun, nid, money, address and tel with the login fields. money is the
        // caller's figure; nothing here multiplies it by mun.
        BaseAction.getInstance().getRequestUrl(context, "add_integral", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("id", PreferredApplication.UserPF.readUserId());
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                param.put("name", name);
                param.put("mun", mun);
                param.put("nid", nid);
                param.put("money", money);
                param.put("address", address);
                param.put("tel", tel);
                BaseHttpUtil.post(urlString, param,lis);
            }
            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }


    /**
     * 积分
     *
     * @param context
     * @param page
     * @param lis
     */
    public void getIntegrallit(Context context, final int page, final HttpResponseHandler lis){
        // Same login fields as getntIegral but a different key, integrallit, and an int page
        // converted to a String.
        BaseAction.getInstance().getRequestUrl(context, "integrallit", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("id", PreferredApplication.UserPF.readUserId());
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                // Concatenation turns page 3 into "3".
                param.put("page", page + "");
                BaseHttpUtil.post(urlString, param, lis);
            }
            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
    /**
     * 积分兑换金额
     *
     * @param context
     * @param zh_inargel
     * @param zh_money
     * @param lis
     */
    public void getInargelAddMoney(Context context, final String zh_inargel, final String zh_money,final HttpResponseHandler lis){
        // Both the points and the money amount come from the caller. No rate is applied here, and
        // the server receives both numbers as given.
        BaseAction.getInstance().getRequestUrl(context, "inargelAddMoney", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("id", PreferredApplication.UserPF.readUserId());
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                param.put("zh_inargel", zh_inargel);
                param.put("zh_money", zh_money);
                BaseHttpUtil.post(urlString, param, lis);
            }
            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
    /**
     * 二手货列表
     *
     * @param context
     * @param type   1表示出售的，2表示收藏的
     * @param page     分页
     * @param tid       表示二手货类型的id
     * @param lis           请求回调
     */
    public void getMyHandClass(Context context, final String type, final int page, final String tid,final HttpResponseHandler lis){
        // tid is put on every call whatever type is, and page is converted from int to String.
        BaseAction.getInstance().getRequestUrl(context, "myHandClass", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("id", PreferredApplication.UserPF.readUserId());
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                param.put("type", type);
                param.put("page", page + "");
                // Put even when the caller lists by type only.
                param.put("tid", tid);
                BaseHttpUtil.post(urlString, param, lis);
            }
            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * 我添加的人生
     *
     * @param context
     * @param page       分页
     * @param lis           请求回调
     */
    public void getLifeTime(Context context, final int page,final HttpResponseHandler lis){
        // Only page is sent. Unlike the other lists in this class, no user id or session key is
        // attached, so these fields do not identify the user.
        BaseAction.getInstance().getRequestUrl(context, "lifeTime", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("page", page + "");
                BaseHttpUtil.post(urlString, param, lis);
            }
            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * 秒杀的收藏
     *
     * @param context
     * @param type     1添加2删除3列表
     * @param page     分页
     * @param goodid     商品id
     * @param lis           请求回调
     * @param cid     type为1时id必填
     */
    public void getShopCollection(Context context, final String type, final int page,final String goodid,final String cid,final HttpResponseHandler lis){
        // Sends type, page, cid and the goods id together with the login fields; all of them are
        // put on every type.
        BaseAction.getInstance().getRequestUrl(context, "user_collection", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("type", type);
                param.put("id", PreferredApplication.UserPF.readUserId());
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                param.put("page", page + "");
                // The goodid argument is posted under the name zh_shop_id.
                param.put("zh_shop_id", goodid);
                param.put("cid", cid);
                BaseHttpUtil.post(urlString, param, lis);
            }
            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
    /**
     * 高生活的收藏
     * @param context
     * @param type      1添加2删除3列表
     * @param zh_shop_id   商家的id
     * @param nidayeid     商品的id
     * @param lis           请求回调
     * @param page          分页
     */
    public void  getCollection(Context context,final  String type,final String zh_shop_id,final String nidayeid,final int page,final HttpResponseHandler lis){
        // Uses shop_collection rather than getShopCollection's user_collection, and sends a fixed
        // cat_type along with zh_shop_id and nidayeid.
        BaseAction.getInstance().getRequestUrl(context, "shop_collection", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("type", type);
                // Fixed "2" on every call; the caller cannot change it.
                param.put("cat_type", "2");
                param.put("id", PreferredApplication.UserPF.readUserId());
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                param.put("zh_shop_id", zh_shop_id);
                param.put("nidayeid", nidayeid);
                param.put("page", page + "");
                BaseHttpUtil.post(urlString, param, lis);
            }
            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
    /**
     * 意见反馈
     *
     * @param context
     * @param type       1投诉2建议3其他4付费5请求接入6请求新服务7贴吧8活动9生活
     * @param feed_desc   描述
     * @param lis           请求回调
     */
    public void geFeedback(Context context, final String type, final String  feed_desc,final HttpResponseHandler lis) {
        // type and feed_desc come straight from the caller; the stored user id goes under uid.
        BaseAction.getInstance().getRequestUrl(context, "addUfeed", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("type", type);
                param.put("feed_desc", feed_desc);
                // uid, not id, matches the name getIndexData also uses for the stored user.
                param.put("uid", PreferredApplication.UserPF.readUserId());
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
    /**
     * 充值
     *
     * @param context
     * @param type      A 钱包 B现金账户
     * @param money       金额
     * @param lis           请求回调
     */
    public void  getMyRecharge(Context context,final  String type,final  String money,final  HttpResponseHandler lis) {
        // Sends the chosen account type and the amount with the login fields.
        BaseAction.getInstance().getRequestUrl(context, "myRecharge", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                // The type argument is posted under zh_type.
                param.put("zh_type", type);
                param.put("money", money);
                param.put("id", PreferredApplication.UserPF.readUserId());
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
    /**
     * 投诉
     *
     * @param context
     * @param one  编号id
     * @param two   手机号
     * @param money 价格
     * @param tel    事件主旨
     * @param three  00 支出，01 收入
     * @param lis           请求回调
     */
    public void getUserEnjoy(Context context,final String one,final String two,final String money,final String tel,final String three,final HttpResponseHandler lis) {
        // Five caller values keep their parameter names as field names, and the login fields are
        // added after them.
        BaseAction.getInstance().getRequestUrl(context, "zh_user_enjoy", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("one", one);
                param.put("two", two);
                param.put("money", money);
                param.put("tel", tel);
                param.put("three", three);
                param.put("id", PreferredApplication.UserPF.readUserId());
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
    /**
     * 买单金额
     * @param context
     * @param money     订单总额
     * @param zh_order   商品的id
     * @param orderid    订单号
     * @param type       0支付宝支付，1微信支付，2余额支付
     * @param pay_type   1零售，2批发
     * @param lis           请求回调
     */
    public void getAddPingMoney(Context context,final String money,final String zh_order,final String orderid,final String type, final String pay_type,final HttpResponseHandler lis) {
        // Both ids and both type codes are put unconditionally, together with the login fields;
        // money is sent as the caller gives it.
        BaseAction.getInstance().getRequestUrl(context, "addPingMoney", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("id", PreferredApplication.UserPF.readUserId());
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                param.put("money", money);
                param.put("zh_order", zh_order);
                param.put("orderid", orderid);
                param.put("type", type);
                param.put("pay_type", pay_type);
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * 余额支付
     * @param context
     * @param arrprice    应付金额
     * @param orderId      订单id
     * @param lis            请求回调
     */
    public void getalancePaid(Context context,final  String arrprice,final  String orderId,final  HttpResponseHandler lis) {
        // getalancePaid and getBalancePaid post the same four fields to balancePaid, with the
        // order id under orderId. The only difference is argument order: here arrprice comes
        // first.
        BaseAction.getInstance().getRequestUrl(context, "balancePaid", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("id", PreferredApplication.UserPF.readUserId());
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                param.put("arrprice", arrprice);
                param.put("orderId", orderId);
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * 店铺提交
     * @param context
     * @param zh_num      数量
     * @param zh_shopid    商家id
     * @param zh_desc      地址
     * @param orderid       订单id
     * @param lis         请求回调
     */
    public void getUserOrder(Context context,final  String zh_num,final  String zh_shopid,final  String zh_desc,final  String orderid,final HttpResponseHandler lis) {
        // zh_name is the stored user name here. getZh_userOrder posts to the same zh_userOrder key
        // with the stored nickname instead, and that is the only difference in what the two send.
        BaseAction.getInstance().getRequestUrl(context, "zh_userOrder", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                // readUserName, not readUserNickName as in getZh_userOrder.
                param.put("zh_name", PreferredApplication.UserPF.readUserName());
                param.put("zh_num", zh_num);
                param.put("zh_shopid", zh_shopid);
                param.put("zh_desc", zh_desc);
                param.put("id", PreferredApplication.UserPF.readUserId());
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                param.put("orderid", orderid);
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * 我的订单
     * @param context
     * @param orderid
     * @param lis
     */
    public void getMyOrder(Context context,final String orderid,final HttpResponseHandler lis){
        // cat_type "1" with orderid asks myOrder for one order; no type or page is sent.
        BaseAction.getInstance().getRequestUrl(context, "myOrder", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                // Fixed value; the list calls on myOrder send type and page instead.
                param.put("cat_type", "1");
                param.put("orderid",orderid );
                param.put("id", PreferredApplication.UserPF.readUserId());
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * 余额支付
     * @param context
     * @param orderid
     * @param arrprice
     * @param lis
     */
    public void getBalancePaid(Context context,final String orderid,final String arrprice,final HttpResponseHandler lis){
        // Takes orderid before arrprice, the reverse of getalancePaid, while posting the same
        // fields. Swapping the two arguments by mistake still compiles, because both are Strings.
        BaseAction.getInstance().getRequestUrl(context, "balancePaid", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("orderId", orderid);
                param.put("arrprice", arrprice);
                param.put("id", PreferredApplication.UserPF.readUserId());
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                BaseHttpUtil.post(urlString, param, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
    /**
     * 余额支付
     * @param context
     * @param orderid      订单id
     * @param arrprice     应付金额
     * @param lis      请求回调
     */
    public void getPlaybalancePaid(Context context,final  String orderid,final String arrprice,final  HttpResponseHandler lis) {
        // Same fields as getBalancePaid but to the key playbalancePaid, and the order id goes
        // under lowercase orderid rather than orderId.
        BaseAction.getInstance().getRequestUrl(context, "playbalancePaid", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                // Lowercase orderid; balancePaid callers use orderId.
                param.put("orderid", orderid);
                param.put("arrprice", arrprice);
                param.put("id", PreferredApplication.UserPF.readUserId());
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                BaseHttpUtil.post(urlString, param,lis);
            }
            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
    /**
     * 提交订单
     * @param context
     * @param zh_num   商品数量
     * @param zh_shopid    商家id
     * @param zh_desc       描述
     * @param orderid          订单id
     * @param lis         请求回调
     */
    public void getZh_userOrder(Context context,final  String zh_num,final  String zh_shopid,final  String zh_desc,final  String orderid,final HttpResponseHandler lis) {
        // Same as getUserOrder except that zh_name comes from readUserNickName.
        BaseAction.getInstance().getRequestUrl(context, "zh_userOrder", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                // Nickname instead of the user name read by getUserOrder.
                param.put("zh_name", PreferredApplication.UserPF.readUserNickName());
                param.put("zh_num", zh_num);
                param.put("zh_shopid", zh_shopid);
                param.put("zh_desc", zh_desc);
                param.put("id", PreferredApplication.UserPF.readUserId());
                param.put("orderid", orderid);
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                BaseHttpUtil.post(urlString, param,lis);
            }
            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * 删除资产
     * @param context
     * @param lid      订单号
     * @param lis      请求回调
     */
    public void getDelMarkeMoneyMy(Context context,final  String lid,final  HttpResponseHandler lis){
        // lid identifies the record to delete; the login fields are added from UserPF.
        BaseAction.getInstance().getRequestUrl(context, "delMarkeMoneyMy", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("lid", lid);
                param.put("id", PreferredApplication.UserPF.readUserId());
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                BaseHttpUtil.post(urlString, param,lis);
            }
            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
    /**
     * 上传图片
     * @param context
     * @param pic      图片地址
     * @param lis      请求回调
     */
    public void getyz_upload_pic(Context context,final  String pic,final  HttpResponseHandler lis){
        // Shares the yz_upload_pic key with getYzUploadPic but sends one File under pic plus type
        // "1", instead of compressed streams under pic[i].
        BaseAction.getInstance().getRequestUrl(context, "yz_upload_pic", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                // Only a path object is built here; a missing file surfaces as the
                // FileNotFoundException caught below, and the POST still goes out without it.
                File file=new File(pic);
                try {
                    param.put("pic",file);
                } catch (FileNotFoundException e) {
                    Log.e("slg", "图片没有找到：" + pic);
                    e.printStackTrace();
                }
                param.put("id",PreferredApplication.UserPF.readUserId());
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                // Fixed type "1", which getYzUploadPic does not send.
                param.put("type", "1");
                BaseHttpUtil.post(urlString, param,lis);
            }
            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
    /**
     * 取消跑腿
     * @param context
     * @param orderid           id
     * @param lis               请求回调
     */
    public void  getsendDel(Context context,final  String orderid,final  HttpResponseHandler lis){
        // Sends orderid with the stored login fields to sendDel.
        BaseAction.getInstance().getRequestUrl(context, "sendDel", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("id", PreferredApplication.UserPF.readUserId());
                param.put("session_key", PreferredApplication.UserPF.readSessionKey());
                param.put("orderid", orderid);
                BaseHttpUtil.post(urlString, param,lis);
            }
            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
    /**
     * 跑腿求助
     * @param context
     * @param lat         纬度
     * @param lng           经度
     * @param rat           送货纬度
     * @param rng             送货经度
     * @param lis             请求回调
     */
    public void getPaotuiMoney(Context context,final String lat,final String lng,final String rat,final String rng,final HttpResponseHandler lis) {
        // Posts the same five fields to top_distance as getTopDistance, with the stored city under
        // city.
        BaseAction.getInstance().getRequestUrl(context, "top_distance", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams param = new Base64Prarams();
                param.put("city", PreferredApplication.UserPF.readCity_id());
                param.put("lat", lat);
                param.put("lng",lng);
                param.put("rat", rat);
                param.put("rng", rng);
                BaseHttpUtil.post(urlString, param, lis);
            }
            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
}
