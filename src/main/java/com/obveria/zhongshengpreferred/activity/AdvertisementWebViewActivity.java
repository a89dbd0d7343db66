/*
 * Shows an advertisement page in the base web activity. A URL extra is loaded directly. Otherwise
 * the WEB_URL extra is resolved through postUrl, the returned address is loaded, and a failure
 * message is shown as a toast. The progress indicator is hidden once the page finishes loading.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.zhongshengpreferred.base.AdvertisementBaseWebActivity;

/**
 *
 * @Type AdvertisementWebViewActivity.java
 * @Use 广告页
 *
 */
public class AdvertisementWebViewActivity extends AdvertisementBaseWebActivity {

    private Context context = AdvertisementWebViewActivity.this;
    private String url;
    public static final String URL = "URL";
    public static final String WEB_URL = "WEB_URL";
    public static final String WEB_TITLE = "WEB_TITLE";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initInfo();
    }

    private void initView() {
        goback();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handed to onkeyD. Because true is returned for every key, other keys are
        // consumed here as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onkeyD();
        }
        return true;
    }

    private void initInfo() {
        url = getIntent().getStringExtra(URL);
        // URL takes priority: WEB_URL is read only when URL is absent.
        if (url != null) {
            loadUrl(url);
        } else {
            url = getIntent().getStringExtra(WEB_URL);
            postUrl(url, new OnGetRequestUrl() {

                @Override
                public void onSuccess(String urlString) {
                    loadUrl(urlString);
                }

                @Override
                public void onFail(Throwable reason, String e) {
                    Toast.makeText(context, e, Toast.LENGTH_SHORT).show();
                    super.onFail(reason, e);
                }

            });
        }
        setHeadName("详情");
    }

    @Override
    protected void OnLoadFinish() {
        goneProgress();
    }

}
