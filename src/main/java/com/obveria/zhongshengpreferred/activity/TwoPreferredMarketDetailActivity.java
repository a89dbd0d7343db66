/*
 * Shows one product's detail page in a WebView and wraps native controls around it: a three-tab
 * header, a favourite toggle, a cart shortcut with an item-count badge, a share button and a buy
 * button. Product data arrives as Intent extras, which initInfo reads and keeps in fields, saving
 * the two freight values to UserPF. The header and the page talk both ways: taps call the page's
 * aaa() through sendInfoToJs, and the page reports its visible section through the xiangqing()
 * bridge method. indicatorMode is shared between those two paths to keep the header underline in
 * step. The "a" extra chooses between a flash-sale flow, which asks the server and opens
 * SubmitOrderSActivity, and a cart flow, which writes to the local shopCartDb.
 */
package com.obveria.zhongshengpreferred.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.umeng.socialize.media.UMImage;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseShareActivity;
import com.obveria.zhongshengpreferred.entity.MDBean;
import com.obveria.zhongshengpreferred.entity.PreferredRightListEntity;
import com.obveria.zhongshengpreferred.fragment.CartNewActivity;
import com.obveria.zhongshengpreferred.fragment.TabMainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 优选详情
 */

public class TwoPreferredMarketDetailActivity extends BaseShareActivity implements
        View.OnClickListener {
    private Context context = this;
    private TextView shangpin_gang;
    private TextView pingjia_gang;
    private TextView xiangqing_gang;
    private WebView activity_webview;// 标签
    private WebSettings webSettings;// 标签设置
    /**
     * "1" lets page scroll reports move the header underline, and "2" makes the next report be
     * dropped. Both onClick and the posted xiangqing work read and write it on the main thread
     * only.
     */
    private String indicatorMode = "1";
    private static final String CHANNEL_W = "2"; // 微信
    private Button item_preferred_market_detail_add_cat;
    private LinearLayout item_preferred_market_detail_cat, item_preferred_market_detail_collet;
    /**
     * Intent extras kept for the buttons. id keys the favourite, flash-sale and cart calls, and
     * url is both the page loaded and the link shared. zhprice, yunfei and gaozhiyuan are parsed
     * as doubles where they are used.
     */
    private String url, id, yunfei, otype, zhprice, zh_pic, zh_name;
    /**
     * Favourite state as a string. "0" shows the shoucang image, and a tap sends action "1". Any
     * other value shows shoucanga, and a tap sends "2". Each successful call flips it between "0"
     * and "1".
     */
    private String type;
    private String gaozhiyuan;
    private ImageView marker_deteil_collent;
    //右上角title
    private TextView window_head_name_zuo;
    private TextView window_head_name_zhong;
    private TextView window_head_name_you;
    private ProgressBar activity_webview_progress;
    //分享功能
    private ImageView share;
    /**
     * Value of the "a" extra: "1" selects the flash-sale flow and anything else selects the cart
     * flow. It is compared with equals on itself, so the extra is expected to be present.
     */
    private String buyType;
    private MDBean mdBean;
    private TextView zong;
    public String WEB_URL;
    public static final String WEB_TITLE = "商品详情";
    /**
     * Snapshot of all rows in shopCartDb. Only its size is used, as the text of the buynumber
     * badge, and it is re-read after each add.
     */
    private List<PreferredRightListEntity> mListData = new ArrayList<>();
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_preferred_market_detail);
        // zong has to be bound before initInfo runs, because initInfo writes the total into it.
        zong = (TextView) findViewById(R.id.zong);
        buyType = getIntent().getStringExtra("a");
        // initView binds every view that initInfo then configures, so the two must run in this
        // order.
        initView();
        initInfo();
        // The badge counts cart rows, not units: three stored rows show "3" whatever their
        // quantities.
        mListData = PreferredApplication.shopCartDb.queryAll();
        buynumber = (Button) findViewById(R.id.buynumber);
        buynumber.setText(""+mListData.size());
    }

    private void initView() {
        shangpin_gang = (TextView) findViewById(R.id.shangpin_gang);
        pingjia_gang = (TextView) findViewById(R.id.pingjia_gang);
        xiangqing_gang = (TextView) findViewById(R.id.xiangqing_gang);
        activity_webview = (WebView) findViewById(R.id.activity_webview);// 标签
        activity_webview_progress = (ProgressBar) findViewById(R.id.activity_webview_progress);//进度
        item_preferred_market_detail_cat = (LinearLayout) findViewById(R.id.item_preferred_market_detail_cat);
        item_preferred_market_detail_add_cat = (Button) findViewById(R.id.item_preferred_market_detail_add_cat);
        marker_deteil_collent = (ImageView) findViewById(R.id.marker_deteil_collenta);
        share = (ImageView) findViewById(R.id.window_head_right_image_one);
        window_head_name_zuo = (TextView) findViewById(R.id.window_head_name_zuo);
        window_head_name_zhong = (TextView) findViewById(R.id.window_head_name_zhong);
        window_head_name_you = (TextView) findViewById(R.id.window_head_name_you);
    }
    private Button buynumber;
    @SuppressLint("JavascriptInterface")
    private void initInfo() {
        window_head_name_zuo.setOnClickListener(this);
        window_head_name_zhong.setOnClickListener(this);
        window_head_name_you.setOnClickListener(this);
        marker_deteil_collent.setOnClickListener(this);
        gaozhiyuan = getIntent().getStringExtra("gaozhiyuan");

        id = getIntent().getStringExtra("id");
        url = getIntent().getStringExtra("url");
        yunfei = getIntent().getStringExtra("yunfei");
        otype = getIntent().getStringExtra("otype");
        zhprice = getIntent().getStringExtra("zhprice");
        zh_pic = getIntent().getStringExtra("zh_pic");
        zh_name = getIntent().getStringExtra("zh_name");
        // The price extra is shown as given, e.g. zhprice "59.9" reads 总计¥59.9.
        zong.setText("总计¥" + zhprice);
        // yunfei and gaozhiyuan must be numeric strings, because Double.parseDouble throws
        // NumberFormatException otherwise, before the page is loaded.
        PreferredApplication.UserPF.save_yunfei(Double.parseDouble(yunfei));
        PreferredApplication.UserPF.save_free_yunfei(Double.parseDouble(gaozhiyuan));
        //在没有标题的情况设置左上角的按钮需要调用此方法
        bindExit();

        // Loads the product page from the url extra. The settings, client and bridge below are set
        // up in the same main-thread pass.
        activity_webview.loadUrl(url);
        webSettings = activity_webview.getSettings();
        activity_webview.setWebViewClient(new WebClient());
        activity_webview_progress.setVisibility(View.GONE);

        // JavaScript must be on for the page's aaa() function and the bridge to work. onStop and
        // onResume toggle it afterwards.
        webSettings.setJavaScriptEnabled(true);
        // Exposes androidinterface to page script as window.searchlist, so the page reports its
        // section with searchlist.xiangqing(n).
        activity_webview.addJavascriptInterface(new androidinterface(), "searchlist");
        item_preferred_market_detail_cat.setOnClickListener(this);
        item_preferred_market_detail_add_cat.setOnClickListener(this);
        type = otype;
        share.setBackgroundResource(R.mipmap.fenxiang);
        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UMImage umImage = new UMImage(context, R.mipmap.ic);
                // Shares the product page url with a fixed title and the app icon as the image.
                beginShare(url, "示例商城", umImage);
            }
        });
        // A missing otype becomes "-11" so the equals calls here and in onClick can run. "-11"
        // then behaves like any other non-"0" value: shoucanga image, and a tap sends action "2".
        if (type == null) {
            type = "-11";
        }
        if (type.equals("0")) {
            marker_deteil_collent.setBackgroundResource(R.mipmap.shoucang);
        } else {
            marker_deteil_collent.setBackgroundResource(R.mipmap.shoucanga);
        }
        // Flash-sale mode relabels the buy button and hides the cart shortcut, while cart mode
        // shows the shortcut.
        if (buyType.equals("1")) {
            item_preferred_market_detail_add_cat.setText("立即抢购");
            item_preferred_market_detail_cat.setVisibility(View.GONE);
        } else {
            item_preferred_market_detail_add_cat.setText("加入购物车");
            item_preferred_market_detail_cat.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches every registered view by id: the three header tabs, the favourite icon, the cart
     * shortcut and the buy button. The favourite and buy actions need a logged-in user; otherwise
     * they open LoginActivity.
     */
    @Override
    public void onClick(View v) {
        // Each tab tap sets indicatorMode to "2" before telling the page to scroll. The page's echo
        // through xiangqing() then only resets indicatorMode and leaves the indicator chosen here, so
        // the two never fight.
        switch (v.getId()) {
            case R.id.window_head_name_zuo:
                indicatorMode = "2";
                sendInfoToJs("aaa");
                shangpin_gang.setVisibility(View.VISIBLE);
                pingjia_gang.setVisibility(View.GONE);
                xiangqing_gang.setVisibility(View.GONE);
                break;
            case R.id.window_head_name_zhong:
                indicatorMode = "2";
                sendInfoToJs("bbb");
                shangpin_gang.setVisibility(View.GONE);
                pingjia_gang.setVisibility(View.VISIBLE);
                xiangqing_gang.setVisibility(View.GONE);
                break;
            case R.id.window_head_name_you:
                indicatorMode = "2";
                sendInfoToJs("ccc");
                shangpin_gang.setVisibility(View.GONE);
                pingjia_gang.setVisibility(View.GONE);
                xiangqing_gang.setVisibility(View.VISIBLE);
                break;
            case R.id.marker_deteil_collenta:
                // Without login, the tap only opens LoginActivity, and type and the icon stay as
                // they were.
                if (PreferredApplication.UserPF.readIsLogin()) {
                    if (type.equals("0")) {
                        // Action "1" is sent when type is "0". On success, the icon and type move
                        // to the other state. On failure, both are left unchanged and the server
                        // message is shown.
                        AppAction.getInstance().getShopCollection(context, "1", 1, id, id, new HttpResponseHandler() {
                            @Override
                            public void onResponeseSucess(int what, BaseJsonEntity info) {
                                ToastUtils.show(context, info.getMessage());
                                marker_deteil_collent.setBackgroundResource(R.mipmap.shoucanga);
                                type = "1";
                            }

                            @Override
                            public void onResponeseFail(BaseJsonEntity info) {
                                super.onResponeseFail(info);
                                Toast.makeText(context, info.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
                    } else {
                        // Mirror of the call above: it sends action "2", and success sets type
                        // back to "0" with the shoucang image.
                        AppAction.getInstance().getShopCollection(context, "2", 1, id, id, new HttpResponseHandler() {
                            @Override
                            public void onResponeseSucess(int what, BaseJsonEntity info) {
                                ToastUtils.show(context, info.getMessage());
                                marker_deteil_collent.setBackgroundResource(R.mipmap.shoucang);
                                type = "0";
                            }

                            @Override
                            public void onResponeseFail(BaseJsonEntity info) {
                                super.onResponeseFail(info);
                                Toast.makeText(context, info.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
                    }
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.item_preferred_market_detail_cat:
                Intent cart = new Intent(context,
                        CartNewActivity.class);
                startActivity(cart);
                break;
            case R.id.item_preferred_market_detail_add_cat:
                if (buyType.equals("1")) {
                    if (PreferredApplication.UserPF.readIsLogin()) {
                        // Flash-sale path, where id must parse as an int. The server's obj is
                        // parsed into MDBean, and its freight, num, price and title are forwarded
                        // with id and buyType to SubmitOrderSActivity.
                        AppAction.getInstance().getsekill(context,Integer.parseInt(id), new HttpResponseHandler() {
                            @Override
                            public void onResponeseSucess(int what, BaseJsonEntity info) {
                                System.out.println("dddddddddddddddddddddddddddddd" + what);
                                System.out.println("dddddddddddddddddddddddddd" + info.getObj());
                                mdBean = FastJsonUtils.parseObject(info.getObj(), MDBean.class);
                                Intent intent = new Intent(context, SubmitOrderSActivity.class);
                                intent.putExtra("freight", mdBean.getFreight());
                                intent.putExtra("num", mdBean.getNum());
                                intent.putExtra("price", mdBean.getPrice());
                                intent.putExtra("title", mdBean.getTitle());
                                intent.putExtra("id", id);
                                intent.putExtra("a", buyType);
                                startActivity(intent);

                            }

                            @Override
                            public void onResponeseFail(BaseJsonEntity info) {
                                super.onResponeseFail(info);
                                ToastUtil.Show(context, info.getMessage());
                            }
                        });
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                        ToastUtil.Show(context, "请登录后操作");
                    }
                } else {
                    if (PreferredApplication.UserPF.readIsLogin()) {
                        // Cart path. It builds a single-unit entry (num and count both 1) from the
                        // extras and hands it to shopCartDb.plusNum. zhprice, yunfei and
                        // gaozhiyuan must parse as doubles here.
                        PreferredRightListEntity pr = new PreferredRightListEntity();
                        pr.setNum(1);
                        pr.setId(id);
                        pr.setCount(1);
                        pr.setZh_price(Double.parseDouble(zhprice));
                        pr.setYunfei(Double.parseDouble(yunfei));
                        pr.setUrl(url);
                        pr.setZh_pic(zh_pic);
                        pr.setGaozhiyuan(Double.parseDouble(gaozhiyuan));
                        pr.setZh_name(zh_name);
                        PreferredApplication.shopCartDb.plusNum(pr);
                        Intent intent = new Intent(this, TabMainActivity.class);
                        intent.putExtra("tab_index", "2");
                        ToastUtil.Show(context, "加入购物车成功");
                        // Re-reads the cart so the badge reflects the write just made.
                        mListData = PreferredApplication.shopCartDb.queryAll();
                        buynumber.setText(""+mListData.size());
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                        ToastUtil.Show(context, "请登录后操作");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * js传值
     *
     */
    public void sendInfoToJs(String info) {
        // Runs the page's aaa() with info wrapped in single quotes, e.g. sendInfoToJs("bbb") loads
        // javascript:aaa('bbb'). Callers pass only "aaa", "bbb" or "ccc", one per header tab.
        activity_webview.loadUrl("javascript:aaa('" + info + "')");
    }

    /**
     * 供网页JS调用的接口
     */
    @SuppressLint("NewApi")
    class androidinterface {
        /**
         * Handler on the main looper. JavascriptInterface methods are called on a WebView worker
         * thread, so view changes must be posted to the UI thread through it.
         */
        private android.os.Handler handler;

        androidinterface() {
            handler = new android.os.Handler(Looper.getMainLooper());
        }

        //js与application交互,使用javascriptInterface注解使js可以调用application端的方法
        @JavascriptInterface
        public void zhifucard(final String pay_type, final String u_id,
                              final String sale_price, String all_price) {
        }

        @JavascriptInterface
        public void xiangqing(final String number) {
            // Posting also queues this work behind any pending onClick on the main thread, so
            // indicatorMode is never touched from two threads.
            handler.post(new Runnable() {
                @Override
                public void run() {

                    // The page reports its visible section as "0", "1" or "2", and other values
                    // are ignored. A callback that arrives right after a tab tap finds indicatorMode at
                    // "2" and is swallowed once. After that, scroll reports update the indicator
                    // again.
                    if (indicatorMode.equals("1")) {
                        // Scroll reports hide the other underlines with INVISIBLE, which keeps
                        // their space, while tab taps in onClick use GONE.
                        if (number.equals("0")) {
                            shangpin_gang.setVisibility(View.VISIBLE);
                            pingjia_gang.setVisibility(View.INVISIBLE);
                            xiangqing_gang.setVisibility(View.INVISIBLE);
                        } else if (number.equals("1")) {
                            shangpin_gang.setVisibility(View.INVISIBLE);
                            xiangqing_gang.setVisibility(View.INVISIBLE);
                            pingjia_gang.setVisibility(View.VISIBLE);
                        } else if (number.equals("2")) {
                            xiangqing_gang.setVisibility(View.VISIBLE);
                            shangpin_gang.setVisibility(View.INVISIBLE);
                            pingjia_gang.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // Consumes the one echo that follows a tab tap, so the report after it is
                        // handled normally.
                        indicatorMode = "1";
                    }
                }
            });

        }

    }

    // 返回按钮事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back moves the WebView one page back and still passes the key to the superclass.
            activity_webview.goBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    public class WebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the progress bar once any page in this WebView finishes loading.
            activity_webview_progress.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Any certificate error cancels the load, so no content is shown from a connection
            // whose certificate failed validation.
            handler.cancel();// 拒绝无效证书
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // JavaScript is off while the screen is hidden and turned back on in onResume. webSettings
        // is assigned in onCreate, which runs before either of these methods.
        webSettings.setJavaScriptEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webSettings.setJavaScriptEnabled(true);
    }
}
