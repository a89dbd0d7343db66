/*
 * Shows an order's detail in a WebView with two tabs, whose URLs come from the intent's left and
 * right extras. A status bar shows a label and buttons chosen by the integer type extra. The bar's
 * action goes to payment for type 0 and sends a confirmation for type 3, closing the screen on
 * success. A JavaScript bridge named "android" lets the page hand over a URL-encoded JSON list of
 * goods. After asking whether to empty the cart, clearCat writes those goods to the shared cart
 * database and jumps to TabMainActivity. JavaScript is switched off in onStop and back on in
 * onResume. WebClient keeps http and https navigation inside the view and sends tel: links to the
 * dialer.
 */
package com.obveria.zhongshengpreferred.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.SystemUtil;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BasePingActivity;
import com.obveria.zhongshengpreferred.entity.PreferredRightListEntity;
import com.obveria.zhongshengpreferred.fragment.TabMainActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class MepreferredOrderDetailActivity extends BasePingActivity implements View.OnClickListener {
    // 标题
    public static final String WEB_TITLE = "订单详情";
    private WebView me_preferred_order_web;
    private PreferredRightListEntity goods;
    private LinearLayout me_preferred_order_1, me_preferred_order_2;
    private RelativeLayout me_preferred_order_3, me_preferred_order_4;
    /**
     * left and right hold the two tab URLs; aa is read from the intent and passed on unchanged to
     * the payment screen.
     */
    private String left, right, aa;
    private View me_preferred_order_View1, me_preferred_order_View2;
    private WebSettings webSettings;
    /**
     * Order status code kept as a string. It is parsed with Integer.valueOf in two places, so a
     * missing or non-numeric extra throws NumberFormatException.
     */
    private String type;
    private TextView me_preferred_order_text;
    private RelativeLayout pingjia;
    private String id;
    private LinearLayout islife;


    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_preferred_order_detail);
        // aa is read before initInfo, so it is set before any click can forward it.
        aa = getIntent().getStringExtra("aa");

        initView();
        initInfo();
        initLis();
    }

    private void initView() {
        me_preferred_order_web = (WebView) findViewById(R.id.me_preferred_order_web);
        me_preferred_order_1 = (LinearLayout) findViewById(R.id.me_preferred_order_1);
        me_preferred_order_2 = (LinearLayout) findViewById(R.id.me_preferred_order_2);
        me_preferred_order_3 = (RelativeLayout) findViewById(R.id.me_preferred_order_3);
        me_preferred_order_4 = (RelativeLayout) findViewById(R.id.me_preferred_order_4);
        pingjia = (RelativeLayout) findViewById(R.id.pingjia);
        me_preferred_order_text = (TextView) findViewById(R.id.me_preferred_order_text);
        me_preferred_order_View1 = findViewById(R.id.me_preferred_order_View1);
        me_preferred_order_View2 = findViewById(R.id.me_preferred_order_View2);
        islife = (LinearLayout) findViewById(R.id.islife);

    }

    @SuppressLint("JavascriptInterface")
    private void initInfo() {
        bindExit();
        setHeadName("订单详情");
        webSettings = me_preferred_order_web.getSettings();

        // The client is installed before the first loadUrl, so links on the first page already go
        // through WebClient.
        me_preferred_order_web.setWebViewClient(new WebClient());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        left = getIntent().getStringExtra("left");
        right = getIntent().getStringExtra("right");
        id = getIntent().getStringExtra("id");
        me_preferred_order_web.loadUrl(left);
        me_preferred_order_web.addJavascriptInterface(new androidinterface(), "android");

        type = getIntent().getStringExtra("type");
        System.out.println("typetypetype" + type);
        // Types 0 to 4 and 8 show the bar with a label. Type 6 also hides the contact-shop row,
        // and type 7 hides it and shows the review button. Type 5 and any other value leave the
        // layout as inflated.
        switch (Integer.valueOf(type)) {
            case 0:
                me_preferred_order_4.setVisibility(View.VISIBLE);
                me_preferred_order_text.setText("待支付");
                pingjia.setVisibility(View.GONE);
                break;
            case 1:
                me_preferred_order_4.setVisibility(View.VISIBLE);
                me_preferred_order_text.setText("已支付");
                pingjia.setVisibility(View.GONE);
                break;
            case 2:
                me_preferred_order_4.setVisibility(View.VISIBLE);
                me_preferred_order_text.setText("进行中");
                pingjia.setVisibility(View.GONE);
                break;
            case 3:
                me_preferred_order_4.setVisibility(View.VISIBLE);
                me_preferred_order_text.setText("待确认");
                pingjia.setVisibility(View.GONE);
                break;
            case 4:
                me_preferred_order_4.setVisibility(View.VISIBLE);
                me_preferred_order_text.setText("退款中");
                pingjia.setVisibility(View.GONE);
                break;
            case 6:
                me_preferred_order_4.setVisibility(View.VISIBLE);
                me_preferred_order_text.setText("已取消");
                me_preferred_order_3.setVisibility(View.GONE);
                pingjia.setVisibility(View.GONE);
                break;
            case 7:
                me_preferred_order_4.setVisibility(View.VISIBLE);
                me_preferred_order_text.setText("已完成");
                me_preferred_order_3.setVisibility(View.GONE);
                pingjia.setVisibility(View.VISIBLE);
                break;
            case 8:
                me_preferred_order_4.setVisibility(View.VISIBLE);
                me_preferred_order_text.setText("商家未确认");
                pingjia.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    private void initLis() {
        me_preferred_order_1.setOnClickListener(this);
        me_preferred_order_2.setOnClickListener(this);
        me_preferred_order_3.setOnClickListener(this);
        me_preferred_order_4.setOnClickListener(this);
        pingjia.setOnClickListener(this);
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // The first tab shows islife and indicator View1 and reloads the left URL. The second tab
        // hides both and loads the right URL.
        switch (v.getId()) {
            case R.id.me_preferred_order_1:
                islife.setVisibility(View.VISIBLE);
                me_preferred_order_View1.setVisibility(View.VISIBLE);
                me_preferred_order_View2.setVisibility(View.GONE);
                me_preferred_order_web.loadUrl(left);
                break;
            case R.id.me_preferred_order_2:
                islife.setVisibility(View.GONE);
                me_preferred_order_View1.setVisibility(View.GONE);
                me_preferred_order_View2.setVisibility(View.VISIBLE);
                me_preferred_order_web.loadUrl(right);
                break;
            case R.id.me_preferred_order_3://联系商家
                // Fetches the shop phone number from the server under key "shop_tely" on each tap,
                // then passes it to SystemUtil.callPhone.
                BaseAction.getInstance().getRequestUrl(context, "shop_tely", new OnGetRequestUrl() {

                    @Override
                    public void onSuccess(String urlString) {
                        SystemUtil.callPhone(context, urlString);
                    }

                    @Override
                    public void onFail(Throwable reason, String e) {
                        super.onFail(reason, e);
                    }
                });
                break;
            case R.id.me_preferred_order_4:

                // Only types 0 and 3 have an action; for other types the tap does nothing.
                switch (Integer.valueOf(type)) {
                    case 0:
                        // Payment receives this screen's id, zh_orders and zh_moneys extras as
                        // they arrived, plus aa and s set to "1".
                        Intent i = new Intent(context, TwoTranslateActivity.class);
                        i.putExtra("id", getIntent().getStringExtra("id"));
                        i.putExtra("aa", aa);
                        i.putExtra("zh_orders", getIntent().getStringExtra("zh_orders"));
                        i.putExtra("zh_moneys", getIntent().getStringExtra("zh_moneys"));
                        i.putExtra("s", "1");
                        startActivity(i);
                        break;
                    case 3:
                        AppAction.getInstance().getMeMarketOrder(context, id, new HttpResponseHandler() {

                            @Override
                            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                                ToastUtil.Show(context, baseJson.getMessage());
                                // On success the server message is shown and this screen closes;
                                // on failure the message is shown and the screen stays open.
                                finish();
                            }

                            @Override
                            public void onResponeseFail(BaseJsonEntity baseJson) {
                                super.onResponeseFail(baseJson);
                                ToastUtil.Show(context, baseJson.getMessage());
                            }

                        });
                        break;
                    default:
                        break;
                }


                break;
            case R.id.pingjia://去评价

                // The review entry is only visible for type 7, so only completed orders reach
                // PingLieActivity.
                Intent intent = new Intent(getApplication(), PingLieActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Expects a URL-encoded JSON array of goods. The shipping fee and free-shipping threshold are
     * saved from the first element, so the array must be non-empty. On an empty array, get(0)
     * throws IndexOutOfBoundsException, which the catch below does not handle.
     */
    public void clearCat(String data) {// 解析商品列表，加入购物车并打开购物车页
        try {
            String converted = URLDecoder.decode(data, "UTF-8");

            List<PreferredRightListEntity> goodsList = JSON.parseArray(converted, PreferredRightListEntity.class);
            PreferredApplication.UserPF.save_yunfei(goodsList.get(0).getYunfei());
            PreferredApplication.UserPF.save_free_yunfei(goodsList.get(0).getGaozhiyuan());

            // Each item is copied into a fresh entity with num set to 1 and passed to plusNum. The
            // goods field ends up holding the last item.
            int longth = goodsList.size();
            for (int i = 0; i < longth; i++) {
                goods = goodsList.get(i);
                PreferredRightListEntity pr = new PreferredRightListEntity();
                pr.setNum(1);
                pr.setId(goods.getId());
                pr.setCount(goods.getCount());
                pr.setZh_price(goods.getZh_price());
                pr.setYunfei(goods.getYunfei());
                pr.setUrl(goods.getUrl());
                pr.setZh_pic(goods.getZh_pic());
                pr.setGaozhiyuan(goods.getGaozhiyuan());
                pr.setZh_name(goods.getZh_name());
                PreferredApplication.shopCartDb.plusNum(pr);

            }

            Intent intent = new Intent();
            intent.setClass(context, TabMainActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing TabMainActivity and closes the
            // activities above it, this one included. tab_index "2" is passed along to select a
            // tab.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("tab_index", "2");
            startActivity(intent);


        } catch (UnsupportedEncodingException e) {

            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Steps the web history back, then still passes the key on to the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            me_preferred_order_web.goBack();

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // JavaScript is off while the screen is hidden. onResume turns it back on, and since
        // onResume also follows onCreate, webSettings is already assigned by then.
        webSettings.setJavaScriptEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webSettings.setJavaScriptEnabled(true);
    }


    class androidinterface {
        @JavascriptInterface
        public void financial(final String data) {
            // the page calls in on its own thread; the dialog belongs to the main thread
            runOnUiThread(new Runnable() { @Override public void run() {
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setTitle("提示")
                    .setMessage("确认清空购物车吗？")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Confirming empties the cart before adding the goods.
                                    // Cancelling still calls clearCat, so the goods are added on
                                    // top of the existing cart.
                                    PreferredApplication.shopCartDb.deleteAll();
                                    clearCat(data);
                                }
                            }
                    )
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    clearCat(data);
                                }
                            }
                    );
            alert.create().show();
            }});
        }
    }

    public class WebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap icon) {
            super.onPageStarted(view, url, icon);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns true for every URL, so the WebView never navigates on its own. http and
            // https are reloaded into the same view, tel: opens the dialer, and any other scheme
            // is ignored.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse(url));
                startActivity(intent);
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }
    }
}
