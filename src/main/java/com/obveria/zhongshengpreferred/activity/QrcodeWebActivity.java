/*
 * Hosts an online checkout web page whose script calls into Java through the "searchlist" bridge
 * to submit an order and start payment. gocheck sends the order through AppAction.getmaidan, using
 * the user id and session key stored in UserPF. It then chooses the payment path by pay_type: "1"
 * passes the returned paymessage to the Alipay helper, "2" builds a WeChat PayReq from the
 * paymessage fields, and any other value opens the result screen directly. onActivityResult
 * handles results for request code 1 and shows a dialog on cancel or fail. JavaScript is disabled
 * in onStop and re-enabled in onResume.
 */
package com.obveria.zhongshengpreferred.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.utils.utils.MyALipayUtils;

/*在线买单*/
public class QrcodeWebActivity extends BaseActivity {
    public static final String WEB_TITLE = "在线买单";
    private WebSettings webSettings;
    private WebView webq;
    private String url;
    private Context context = this;
    /**
     * Request code that onActivityResult must match before it reads pay_result.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    private IWXAPI api;
    private TextView webtitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcodeweb);
        // The WeChat API object is created and registered here because gocheck later calls
        // api.sendReq on it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        url = getIntent().getStringExtra("url");
        webq = (WebView) findViewById(R.id.webq);

        webSettings = webq.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Page scripts reach gocheck through the name "searchlist".
        webq.addJavascriptInterface(new androidinterface(), "searchlist");
        bindExit();
        setHeadName(WEB_TITLE);

        // A cached copy is used whenever one exists, even if it is stale; the network is used only
        // when nothing is cached.
        webq.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webq.loadUrl(url);
        //重写一个WebViewClient类
        webq.setWebViewClient(new WebViewClient() {
            // Loading the URL here and returning true keeps every followed link inside this
            // WebView.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true; //返回true
            }
        });
    }


    // 供H5调用的JS接口
    class androidinterface {
        // H5调用，提交买单并发起支付

        @JavascriptInterface
        public void gocheck(String user_id, String xfje, String zongji, final String pay_type, String full_money, String cut_money, String shop_id) {
            // As a JavascriptInterface method, gocheck runs on a WebView-owned thread, not the UI
            // thread. The order is built from the page's amounts, while the user id and session
            // key come from UserPF.
            AppAction.getInstance().getmaidan(context, PreferredApplication.UserPF.readUserId(), xfje, zongji, pay_type, full_money, cut_money, shop_id, PreferredApplication.UserPF.readSessionKey(), new HttpResponseHandler() {
                @Override
                public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                    Log.d("QrcodePay", baseJson.getObj());
                    // Alipay path: the whole "paymessage" string from obj is handed to toALiPay as
                    // the order info.
                    if (pay_type.equals("1")) {
                        String orderInfo = FastJsonUtils.getStr(baseJson.getObj(), "paymessage");
                        MyALipayUtils.ALiPayBuilder builder = new MyALipayUtils.ALiPayBuilder();
                        builder.build().toALiPay(QrcodeWebActivity.this, orderInfo);
                    } else if (pay_type.equals("2")) {
                        // WeChat path: "paymessage" is itself a JSON object. Its seven fields are
                        // copied one by one into the PayReq.
                        String all = FastJsonUtils.getStr(baseJson.getObj(), "paymessage");
                        String appid = FastJsonUtils.getStr(all, "appid");
                        String noncestr = FastJsonUtils.getStr(all, "noncestr");
                        String packag = FastJsonUtils.getStr(all, "package");
                        String partnerid = FastJsonUtils.getStr(all, "partnerid");
                        String prepayid = FastJsonUtils.getStr(all, "prepayid");
                        String sign = FastJsonUtils.getStr(all, "sign");
                        String timestamp = FastJsonUtils.getStr(all, "timestamp");

                        PayReq req = new PayReq();
                        req.appId = appid;
                        req.partnerId = partnerid;
                        req.prepayId = prepayid;
                        req.packageValue = packag;
                        req.nonceStr = noncestr;
                        req.timeStamp = timestamp;
                        req.sign = sign;
                        api.sendReq(req);
                    } else {
                        // For any other pay_type no external payment is started; the result screen
                        // opens with is=true and this screen closes.
                        Intent intent = new Intent(context, HightLifeSubmitResult.class);
                        intent.putExtra("is", true);
                        startActivity(intent);
                        finish();
                    }
                }

                @Override
                public void onResponeseFail(Throwable reason, String e) {
                    super.onResponeseFail(reason, e);
                    Toast.makeText(context, e, Toast.LENGTH_SHORT).show();
                    Log.d("QrcodePay", e);
                }

                @Override
                public void onResponeseFail(BaseJsonEntity baseJson) {
                    super.onResponeseFail(baseJson);
                    Log.d("QrcodePay", "baseJson:" + baseJson);
                }
            });
        }

    }

    public class WebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // 证书校验失败时拒绝加载
            handler.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Consumes the back key while the WebView has history. Otherwise it finishes and still
            // passes the event to super.
            if (webq.canGoBack()) {
                webq.goBack(); //goBack()表示返回上一层
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showMsg(String msg) {
        // A null or empty message becomes "", so the dialog always gets a non-null message.
        if (msg == null || msg.length() == 0) {
            msg = "";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle("提示");
        // A null listener means OK only dismisses the dialog.
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PAYMENT) {
            // With RESULT_OK, data must carry extras, because getExtras() is dereferenced without
            // a check.
            if (resultCode == RESULT_OK) {
                String result = data.getExtras().getString("pay_result");

                // On "success" the result screen opens. The code below still runs, but neither
                // branch matches "success", so no dialog is shown.
                if ("success".equals(result)) {
                    Intent intent = new Intent(context, HightLifeSubmitResult.class);
                    intent.putExtra("is", true);
                    startActivity(intent);
                    finish();
                }
                String error_msg = data.getExtras().getString("error_msg"); // 失败原因
                String extra_msg = data.getExtras().getString("extra_msg"); // 异常状态下，下单返回的消息
                String payCancel = getResources().getString(R.string.pay_cancel);
                String payFail = getResources().getString(R.string.pay_fail);
                // "cancel" and "fail" show the localized pay_cancel and pay_fail strings; any
                // other result shows nothing.
                if ("cancel".equals(result)) {
                    showMsg(payCancel);
                } else if ("fail".equals(result)) {
                    showMsg(payFail);
                }
            }
        }

    }


    @Override
    protected void onStop() {
        super.onStop();
        webSettings.setJavaScriptEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webSettings.setJavaScriptEnabled(true);
    }
}
