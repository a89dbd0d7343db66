/*
 * Shows a web page in the BaseWebActivity shell. It either loads a URL given directly in the
 * intent or asks the server to resolve one first. The header title comes from the intent, and the
 * back key is handed to the base class's onkeyD.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.zhongshengpreferred.base.BaseWebActivity;

public class WebViewActivity extends BaseWebActivity {
	/**
	 * Intent extra keys: URL holds a page to load as is, WEB_URL holds a value to resolve through
	 * postUrl, and WEB_TITLE holds the header text.
	 */
	public static final String WEB_TITLE = "WEB_TITLE";
	public static final String WEB_URL = "WEB_URL";
	public static final String URL = "URL";
	private String url;
	private Context context = this;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		initView();
		initInfo();
	}

	private void initView() {
		goback();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onkeyD();
		}
		// Returns true for every key, not only back, so no key event reaches the default handling.
		return true;
	}

	private void initInfo() {
		url = getIntent().getStringExtra(URL);

		// A direct URL extra takes priority; WEB_URL is read only when URL is absent.
		if (url != null) {
			loadUrl(url);
		} else {
			url = getIntent().getStringExtra(WEB_URL);

			// The address is resolved asynchronously, and the page loads only when onSuccess
			// delivers the resolved string.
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
		// The title is set straight away in both branches, without waiting for the async lookup.
		setHeadName(getIntent().getStringExtra(WEB_TITLE));

	}

	@Override
	protected void OnLoadFinish() {
		goneProgress();
	}
}
