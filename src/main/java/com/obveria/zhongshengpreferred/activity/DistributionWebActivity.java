/*
 * Loads the page given by the "url" extra in a JavaScript-enabled WebView under the "name" header,
 * hiding the progress view once a page has finished loading. The header's right image becomes a
 * share button that shares the same url with the "title" text and a UMImage built from the "pic"
 * extra through BaseShareActivity.beginShare.
 */
package com.obveria.zhongshengpreferred.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.umeng.socialize.media.UMImage;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.base.BaseShareActivity;

/**
 * 养生课堂详情：网页 + 分享
 */
public class DistributionWebActivity extends BaseShareActivity implements View.OnClickListener {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		webView = (WebView) findViewById(R.id.activity_webview);
		final View progress = findViewById(R.id.activity_webview_progress);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs on every finished load, but once gone the progress view stays hidden for
				// later pages.
				progress.setVisibility(View.GONE);
			}
		});
		bindExit(webView);
		setHeadName(getIntent().getStringExtra("name"));
		ImageView share = (ImageView) findViewById(R.id.window_head_right_image_one);
		share.setImageResource(R.mipmap.fenxiang);
		share.setVisibility(View.VISIBLE);
		share.setOnClickListener(this);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		beginShare(getIntent().getStringExtra("url"), getIntent().getStringExtra("title"),
				new UMImage(this, getIntent().getStringExtra("pic")));
	}
}
