/*
 * Shows a web page in the shared web activity, taking the address from the launching intent. A URL
 * extra is loaded directly. Otherwise WEB_URL is resolved through postUrl, and the returned
 * address gets the stored user id and session key appended as path segments. WEB_TITLE sets the
 * header, and OnLoadFinish hides the progress indicator once loading ends.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseWebActivity;

public class BalanceOfPaymentsActivity extends BaseWebActivity{

	public static final String WEB_TITLE = "WEB_TITLE";
	public static final String WEB_URL = "WEB_URL";
	public static final String URL = "URL";

	private Context context =this;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initInfo();
	}

	private void initView() {
		bindExit();
	}

	private void initInfo() {
		url = getIntent().getStringExtra(URL);
		if(url!=null){
			loadUrl(url);
		}else{
			 url=getIntent().getStringExtra(WEB_URL);
			 postUrl(url,new OnGetRequestUrl(){

				@Override
				public void onSuccess(String url) {
					// A returned base "B" with user id 7 and session key K loads "B/7/K".
					loadUrl(url+"/"+PreferredApplication.UserPF.readUserId()+"/"+PreferredApplication.UserPF.readSessionKey());
					System.out.println();
				}

				@Override
				public void onFail(Throwable e, String error) {
					Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
					super.onFail(e, error);
				}});
		}
		String title = getIntent().getStringExtra(WEB_TITLE);
		setHeadName(title);
	}

	@Override
	protected void OnLoadFinish() {
		goneProgress();
	}
}
