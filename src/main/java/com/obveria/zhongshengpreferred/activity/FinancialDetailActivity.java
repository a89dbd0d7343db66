/*
 * Shows a financial product's detail page in a WebView and offers two actions under it: contacting
 * customer service and buying. onCreate binds the views, then initInfo loads the page from the
 * intent's "url" extra and keeps the "id" and "price" extras for the purchase screen. onResume
 * picks the buttons' listener on every visit. When the stored login flag is set, the buttons use
 * this activity's onClick. Otherwise they use TostClickLis, which sends the user to LoginActivity.
 * JavaScript is enabled in onResume and disabled in onStop, so webSettings must be assigned in
 * onCreate first.
 */
package com.obveria.zhongshengpreferred.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.BaseAction;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseActivity;

/**
 * 理财产品详情栏
 */
public class FinancialDetailActivity extends BaseActivity implements OnClickListener {
    private WebView activity_webview;
    public static final String WEB_TITLE = "理财产品详情";
    private ProgressBar activity_webview_progress;
    private WebSettings webSettings;
    private String id;
    private String price;
    private RelativeLayout financial_tel, financial_bay;
    private static final int REQUEST_CODE_PAYMENT = 1;
    private Context context = this;
    /**
     * One shared instance serves both buttons while the user is logged out.
     */
    private TostClickLis tostLis = new TostClickLis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_detail);
        // initView has to run before initInfo, because initInfo dereferences activity_webview and
        // activity_webview_progress.
        initView();

        initInfo();

    }

    private void initView() {
        activity_webview = (WebView)findViewById(R.id.financial_web); // 网页显示
        activity_webview_progress = (ProgressBar)findViewById(R.id.activity_webview_progress);
        financial_tel = (RelativeLayout)findViewById(R.id.financial_tel); // 联系客服
        financial_bay = (RelativeLayout)findViewById(R.id.financial_bay); // 立即投资

    }

    @SuppressLint("JavascriptInterface")
    private void initInfo() {
        bindExit(); // 返回
        // The user id is appended as a query parameter by plain concatenation, so an extra of
        // "x/detail" with user id 42 loads "x/detail?u_id=42".
        activity_webview.loadUrl(getIntent().getStringExtra("url") + "?u_id=" + PreferredApplication.UserPF.readUserId());
        setHeadName(WEB_TITLE);
        webSettings = activity_webview.getSettings();
        activity_webview.setWebViewClient(new WebClient());
        // The progress bar is hidden immediately and hidden again in WebClient.onPageFinished.
        activity_webview_progress.setVisibility(View.GONE);
        webSettings.setJavaScriptEnabled(true);
        id = getIntent().getStringExtra("id");
        price = getIntent().getStringExtra("price");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.financial_tel: // 联系客服
                // The phone number is fetched asynchronously under the key "shop_telmoney".
                // onSuccess prefixes it with "tel:" and opens the dialer. ACTION_DIAL only fills
                // in the number, and the user still has to place the call.
                BaseAction.getInstance().getRequestUrl(context, "shop_telmoney" , new OnGetRequestUrl() {

                    @Override
                    public void onSuccess(String urlString) {
                        Intent mebo = new Intent(Intent.ACTION_DIAL);
                        Uri meb = Uri.parse("tel:" + urlString);
                        mebo.setData(meb);
                        startActivity(mebo);

                    }
                });

                break;
            case R.id.financial_bay: // 购买理财页面
                // The id and price extras received by this screen are forwarded unchanged and are
                // null if the caller did not supply them.
                Intent i = new Intent(context, FinancialPurchaseActivity.class);
                i.putExtra("id", id);
                i.putExtra("price", price);
                startActivity(i);
                break;

            default:
                break;
        }

    }

    /**
     * Setting this client keeps page navigation inside the WebView and hides the progress bar when
     * a load completes.
     */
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

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding, so the page stays
            // blank.
            handler.cancel(); // 拒绝无效证书
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks the WebView's own history. Only when there is no page to go
        // back to does it fall through to the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && activity_webview.canGoBack()) {
            activity_webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Scripts are turned off while the activity is not visible, and onResume turns them back
        // on.
        webSettings.setJavaScriptEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webSettings.setJavaScriptEnabled(true);
        // The listeners are re-chosen on each resume, so returning from LoginActivity after
        // logging in enables the real actions without recreating the activity.
        if (PreferredApplication.UserPF.readIsLogin()) {
            financial_tel.setOnClickListener(this);
            financial_bay.setOnClickListener(this);
        } else {
            financial_tel.setOnClickListener(tostLis);
            financial_bay.setOnClickListener(tostLis);
        }
    }

    /**
     * 去登陆的点击事件
     */
    public class TostClickLis implements OnClickListener {

        @Override
        public void onClick(View v) {
            // This activity is not finished, so after logging in the user comes back here and
            // onResume rebinds the buttons.
            Intent intentLogin = new Intent(context, LoginActivity.class);
            startActivity(intentLogin);
            ToastUtil.Show(context, "请登录后操作");
        }
    }
}
