/*
 * Shows one product's web page in a WebView and adds native buttons to open the cart, toggle a
 * server-side favorite, and add one unit to the local cart database. onCreate runs initView and
 * then initInfo; initInfo reads the goods entity from the "info" extra and uses the views initView
 * bound, so that order matters. The string field `type` holds the favorite state and is shared by
 * initInfo and onClick: "0" means not favorited and any other value means favorited. The
 * collection callbacks change `type` only after the server reports success. JavaScript is switched
 * off in onStop and back on in onResume.
 */
package com.obveria.zhongshengpreferred.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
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
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.umeng.socialize.media.UMImage;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseShareActivity;
import com.obveria.zhongshengpreferred.entity.PreferredRightListEntity;
import com.obveria.zhongshengpreferred.fragment.CartNewActivity;
import com.obveria.zhongshengpreferred.fragment.TabMainActivity;

import java.util.ArrayList;
import java.util.List;

public class PreferredMarketDetailActivity extends BaseShareActivity implements View.OnClickListener {
    public static final String WEB_TITLE = "商品详情";
    private WebView activity_webview;
    private WebSettings webSettings;
    private ProgressBar activity_webview_progress;
    public String WEB_URL;
    private Context context = this;
    private LinearLayout item_preferred_market_detail_cat, item_preferred_market_detail_collet;
    private Button item_preferred_market_detail_add_cat;

    private ImageView marker_deteil_collent;
    /**
     * Favorite state taken from the goods' otype; only the exact value "0" counts as not
     * favorited.
     */
    private String type;
    private List<PreferredRightListEntity> mListData = new ArrayList<PreferredRightListEntity>();
    private PreferredRightListEntity goods;
    private ImageView collection;
    private ImageView share;
    private Button buynumber;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_preferred_market_detail);
        mListData = PreferredApplication.shopCartDb.queryAll();
        initView();
        initInfo();
    }

    private void initView() {
        activity_webview = (WebView) findViewById(R.id.activity_webview);
        activity_webview_progress = (ProgressBar) findViewById(R.id.activity_webview_progress);
        item_preferred_market_detail_cat = (LinearLayout) findViewById(R.id.item_preferred_market_detail_cat);
        item_preferred_market_detail_collet = (LinearLayout) findViewById(R.id.item_preferred_market_detail_collet);
        item_preferred_market_detail_add_cat = (Button) findViewById(R.id.item_preferred_market_detail_add_cat);
        marker_deteil_collent = (ImageView) findViewById(R.id.marker_deteil_collent);
        share = (ImageView) findViewById(R.id.window_head_right_image_one);
        buynumber = (Button) findViewById(R.id.buynumber);
        // The badge shows how many entries queryAll returns, not the sum of their num values;
        // three stored rows with num 2 each would show "3".
        buynumber.setText(PreferredApplication.shopCartDb.queryAll().size() + "");
    }

    @SuppressLint("JavascriptInterface")
    private void initInfo() {
        // Callers must put a PreferredRightListEntity under "info"; the next lines dereference it
        // with no null check.
        goods = (PreferredRightListEntity) getIntent().getSerializableExtra("info");
        // Writes this product's yunfei and gaozhiyuan into UserPF, so each detail page opened
        // writes its own values there.
        PreferredApplication.UserPF.save_yunfei(goods.getYunfei());
        PreferredApplication.UserPF.save_free_yunfei(goods.getGaozhiyuan());
        bindExit();
        activity_webview.loadUrl(goods.getUrl());

        webSettings = activity_webview.getSettings();
        activity_webview.setWebViewClient(new WebClient());
        // The progress bar is hidden here and again in onPageFinished; nothing in this class makes
        // it visible.
        activity_webview_progress.setVisibility(View.GONE);
        webSettings.setJavaScriptEnabled(true);
        // Exposes an androidinterface instance to page scripts under the name "android"; the
        // annotation above the method accompanies this bridge registration.
        activity_webview.addJavascriptInterface(new androidinterface(), "android");
        item_preferred_market_detail_cat.setOnClickListener(this);
        item_preferred_market_detail_collet.setOnClickListener(this);
        item_preferred_market_detail_add_cat.setOnClickListener(this);

        type = goods.getOtype();
        share.setBackgroundResource(R.mipmap.bshare);
        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMImage urlImage = new UMImage(context, R.mipmap.ic);
                // Shares the product page URL with a fixed title and the app icon as the image.
                beginShare(goods.getUrl(), "示例商城", urlImage);
            }
        });
        // A missing otype becomes "-11". Because that is not "0", the icon shows as favorited and
        // the first tap on the favorite button sends the remove action "2".
        if (type == null) {
            type = "-11";
        }
        if (type.equals("0")) {
            marker_deteil_collent.setBackgroundResource(R.mipmap.favorite_no);
        } else {
            marker_deteil_collent.setBackgroundResource(R.mipmap.favorite_sel);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_preferred_market_detail_cat:
                Intent cart = new Intent(context, CartNewActivity.class);
                startActivity(cart);
                break;
            case R.id.item_preferred_market_detail_collet:
                if (PreferredApplication.UserPF.readIsLogin()) {
                    // Action "1" adds a favorite and "2" removes it; the goods id is passed for
                    // both id arguments.
                    if (type.equals("0")) { //点击之前是未收藏
                        AppAction.getInstance().getShopCollection(context, "1", 1, goods.getId(), goods.getId(), new HttpResponseHandler() {
                            @Override
                            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                                ToastUtils.show(context, baseJson.getMessage());
                                marker_deteil_collent.setBackgroundResource(R.mipmap.favorite_sel);
                                type = "1";
                            }

                            @Override
                            public void onResponeseFail(BaseJsonEntity baseJson) {
                                super.onResponeseFail(baseJson);
                                Toast.makeText(context, baseJson.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
                    } else {
                        AppAction.getInstance().getShopCollection(context, "2", 1, goods.getId(), goods.getId(), new HttpResponseHandler() {
                            @Override
                            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                                ToastUtils.show(context, baseJson.getMessage());
                                marker_deteil_collent.setBackgroundResource(R.mipmap.favorite_no);
                                type = "0";
                            }

                            @Override
                            public void onResponeseFail(BaseJsonEntity baseJson) {
                                super.onResponeseFail(baseJson);
                                Toast.makeText(context, baseJson.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
                    }
                } else {
                    // Without a login the favorite state is not touched; the user is sent to the
                    // login screen instead.
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.item_preferred_market_detail_add_cat:
                // Builds a fresh cart row that copies the display and price fields from goods,
                // with num fixed at 1 for plusNum.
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
                // The cart is queried again after plusNum, so the badge reflects what the database
                // now holds.
                buynumber.setText(PreferredApplication.shopCartDb.queryAll().size() + "");
                Intent it = new Intent(this, TabMainActivity.class);
                it.putExtra("tab_index", "2");
                ToastUtil.Show(context, "加入购物车成功");
                break;

            default:
                break;
        }
    }

    public class WebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            activity_webview_progress.setVisibility(View.GONE);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Any certificate error cancels the load instead of proceeding, so the page stays
         * unloaded.
         */
        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // 证书校验失败时拒绝加载
            handler.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // goBack runs even when there is no history. The event is then still passed to super,
            // so the default back handling also runs.
            activity_webview.goBack(); // goBack()表示返回WebView的上一页面
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Scripts stay off while the activity is not visible. onResume re-enables them, including
        // on the first resume after onCreate.
        webSettings.setJavaScriptEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webSettings.setJavaScriptEnabled(true);
    }

    // 供H5调用的JS接口
    class androidinterface {

        @JavascriptInterface
        public void zhifucard(String pay_type, String u_id, String sale_price, String all_price) {

        }

    }
}
