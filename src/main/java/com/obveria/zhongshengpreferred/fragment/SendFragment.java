/*
 * Inflates a page of eight tappable rows and, on each resume, attaches either this fragment or a
 * login-redirect listener to all of them, depending on the stored login flag. When the user is
 * logged in, onClick switches on the tapped view's id. Some rows start an activity directly. Two
 * rows ask BaseAction for a URL by key and open WebViewActivity only once that URL arrives, and
 * one row builds its URL from a fixed server path. Every web URL gets the stored user id and
 * session key appended as two path segments.
 */
package com.obveria.zhongshengpreferred.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.BaseAction;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.utils.BaseHttpUtil;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.activity.DistributionActivity;
import com.obveria.zhongshengpreferred.activity.FeedActivity;
import com.obveria.zhongshengpreferred.activity.LoginActivity;
import com.obveria.zhongshengpreferred.activity.QcrodeActivity;
import com.obveria.zhongshengpreferred.activity.RunErrandsActivity;
import com.obveria.zhongshengpreferred.activity.SecondhandMarketActivity;
import com.obveria.zhongshengpreferred.activity.WebViewActivity;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseFragment;

public class SendFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Shared instance that getInstance creates lazily; once it is set, it is never replaced.
	 */
	private static SendFragment sendFragment = null;
	private TextView headText;
	private RelativeLayout send_code;
	private RelativeLayout send_distribution;
	private RelativeLayout send_gold;
	private RelativeLayout send_licai;
	private RelativeLayout send_shake;
	private RelativeLayout send_turntable;
	private RelativeLayout send_ershou;
	private RelativeLayout send_paotui;
	private RelativeLayout sys;
	
	private Context context;
	private TextView textView;
	
	/**
	 * The outer null test skips locking after creation, and the inner test stops two threads that
	 * both saw null from each creating an instance.
	 */
	public static SendFragment getInstance() {
		if (sendFragment == null) {
			synchronized (SendFragment.class) {
				if (sendFragment == null) {
					sendFragment = new SendFragment();
				}
			}
		}
		return sendFragment;
	}

	/**
	 * Server path for the fixed wheel page; it goes through BaseHttpUtil.server before the user id
	 * and session key are appended.
	 */
	private String zhuan="https://www.shop.example/action/ac_zhuan/game_url";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run first because later steps and onResume use the row fields it fills; no
		// click listeners are attached here, since onResume does that.
		View view = inflater.inflate(R.layout.fragment_send, null);
		context = getActivity();
		initView(view);
		initInfo(view);
		initLis(view);
		return view;
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void initView(View view) {
		send_code = (RelativeLayout) view.findViewById(R.id.send_code);
		send_distribution = (RelativeLayout) view.findViewById(R.id.send_distribution);
		send_gold = (RelativeLayout) view.findViewById(R.id.send_gold);
		send_shake = (RelativeLayout) view.findViewById(R.id.send_shake);
		send_turntable = (RelativeLayout) view.findViewById(R.id.send_turntable);
		send_ershou = (RelativeLayout) view.findViewById(R.id.send_ershou);
		send_paotui = (RelativeLayout) view.findViewById(R.id.send_paotui);
		sys = (RelativeLayout) view.findViewById(R.id.sys);
	}

	@Override
	protected void initInfo(View view) {
		// Sets the page heading through the BaseFragment helper.
		this.setHeadName(view,"发现");
	}

	@Override
	protected void initLis(View view) {
	}

	@Override
	public void onClick(View v) {
		// This single intent serves only the rows that need nothing but a target class; the other
		// rows build their own intent.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.send_code:
			intent.setClass(context, FeedActivity.class);
			startActivity(intent);
			break;
		case R.id.sys:
			startActivity(new Intent(context,QcrodeActivity.class));
			break;
		case R.id.send_distribution:
			intent.setClass(context, DistributionActivity.class);
			// Launched through the host context's startActivity rather than the fragment's, unlike
			// the other rows.
			context.startActivity(intent);
			break;
		case R.id.send_gold:
			// The page URL is fetched by key, and the web view opens only when onSuccess is called
			// with it.
			BaseAction.getInstance().getRequestUrl(context,"Slyder", new  OnGetRequestUrl() {
				@Override
				public void onSuccess(String urlString) {
					Intent i = new Intent();
					i.setClass(context,   WebViewActivity.class);
					// Example: base u, user id 7 and session key k give the URL u/7/k.
					i.putExtra( "URL",  urlString+"/"+PreferredApplication.UserPF.readUserId()+"/"+PreferredApplication.UserPF.readSessionKey());
					i.putExtra( "WEB_TITLE",  "积分大转盘");
					startActivity(i);
					
				}
			});
			break;
		case R.id.send_shake:
			BaseAction.getInstance().getRequestUrl(context,"SlyderOne", new  OnGetRequestUrl() {
				@Override
				public void onSuccess(String urlString) {
					Intent i = new Intent();
					i.setClass(context,   WebViewActivity.class);
					i.putExtra( "URL",  urlString+"/"+PreferredApplication.UserPF.readUserId()+"/"+PreferredApplication.UserPF.readSessionKey());
					i.putExtra( "WEB_TITLE",  "摇一摇");
					startActivity(i);
				}
			});
			break;
		case R.id.send_turntable:
			intent.setClass(context, WebViewActivity.class);
			// Same path shape as the fetched pages, but the base comes from the fixed zhuan path,
			// so no request is made before opening.
			intent.putExtra( "URL",  BaseHttpUtil.server(zhuan)+"/"+PreferredApplication.UserPF.readUserId()+"/"+PreferredApplication.UserPF.readSessionKey());
			intent.putExtra( "WEB_TITLE",  "幸运转盘");
			startActivity(intent);
			break;
		case R.id.send_ershou:
			startActivity(new Intent(context,SecondhandMarketActivity.class));
			break;
		case R.id.send_paotui:
			startActivity(new Intent(context,RunErrandsActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 判断登录、未登录状态
		if (PreferredApplication.UserPF.readIsLogin()) {
			send_code.setOnClickListener(this);
			send_distribution.setOnClickListener(this);
			send_gold.setOnClickListener(this);
			send_shake.setOnClickListener(this);
			send_turntable.setOnClickListener(this);
			send_ershou.setOnClickListener(this);
			send_paotui.setOnClickListener(this);
			sys.setOnClickListener(this);
		} else {
			 // While logged out, every row shares one listener, so no tap reaches onClick.
			 send_code.setOnClickListener(tostLis);
			 send_distribution.setOnClickListener(tostLis);
			 send_gold.setOnClickListener(tostLis);
			 send_shake.setOnClickListener(tostLis);
			 send_turntable.setOnClickListener(tostLis);
			 send_ershou.setOnClickListener(tostLis);
			 send_paotui.setOnClickListener(tostLis);
			 sys.setOnClickListener(tostLis);
		}

	}

	/**
	 * A single instance is used by all eight rows in the logged-out state.
	 */
	private TostClickLis tostLis = new TostClickLis();

	public class TostClickLis implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Opens the login screen, then shows a toast asking the user to log in first.
			startActivity(new Intent(context, LoginActivity.class));
			ToastUtil.Show(context, "请登录后操作");
		}
	}
}
