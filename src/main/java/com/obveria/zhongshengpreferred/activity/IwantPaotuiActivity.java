/*
 * Logs the user in again to refresh stored account data, picks one of three panels from the stored
 * zh_class, and lists nearby or city-wide entries in a paged pull-to-refresh list. onCreate asks
 * for the location, then starts the login, and the adapter is attached only when the login
 * finishes. A list request needs a latitude, so the first load is sent from the location callback
 * and later loads come from pulls, tab clicks and onResume. Every list response goes through one
 * PaotuiListHandler, which reads page to decide whether to replace or append and rolls page back
 * on failure.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.BaiduLocationUtil;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.adapter.IwantPaotuiAdapter;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.entity.IWantPaotuiEntity;
import com.obveria.zhongshengpreferred.entity.LoginEntity;

import java.util.ArrayList;
import java.util.List;

public class IwantPaotuiActivity extends BaseActivity implements View.OnClickListener,
		BaiduLocationUtil.OnGetBaiDuPositon, PullToRefreshBase.OnRefreshListener<ListView> {

	private Button i_want_paotui;
	private Context context;
	private PullToRefreshListView iwant_list;
	private LinearLayout iwant_fujin;
	private LinearLayout iwant_quancheng;
	private RelativeLayout is_paotui;
	private RelativeLayout is_shenhe;
	private LinearLayout shenhe_ok;
	private ListView listView;
	private Button sure;
	private View fujin;
	private View quancheng;
	/**
	 * Public static reference to the most recently created instance, set in onCreate.
	 */
	public static IwantPaotuiActivity activity;

	private IwantPaotuiAdapter adapter;
	private String lng;// 经度
	private String lat;// 纬度
	private String type = "1";// 请求列表的类型

	/**
	 * 1-based page number sent with each list request; pull-up increments it and a failed request
	 * rolls it back.
	 */
	private int page = 1;

	/**
	 * One handler instance serves every list request, so all responses update the same list and
	 * page.
	 */
	private PaotuiListHandler paotuiListHandler = new PaotuiListHandler();
	private List<IWantPaotuiEntity> list = new ArrayList<IWantPaotuiEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iwant_paotui);
		context = this;
		activity = this;
		// Starts the location request; the first list load happens in onGetPositoinSuccess.
		BaiduLocationUtil.getLocation(this);
		initView();
		initDate();
		initLis();
	}

	private void initView() {
		i_want_paotui = (Button) findViewById(R.id.i_want_paotui);
		iwant_list = (PullToRefreshListView) findViewById(R.id.iwant_list);
		iwant_fujin = (LinearLayout) findViewById(R.id.iwant_fujin);
		iwant_quancheng = (LinearLayout) findViewById(R.id.iwant_quancheng);
		is_paotui = (RelativeLayout) findViewById(R.id.is_paotui);
		is_shenhe = (RelativeLayout) findViewById(R.id.is_shenhe);
		shenhe_ok = (LinearLayout) findViewById(R.id.shenhe_ok);
		sure = (Button) findViewById(R.id.sure);
		fujin = findViewById(R.id.fujin);
		quancheng = findViewById(R.id.quancheng);
	}

	private void initDate() {
		bindExit();
		setHeadName("我要跑腿");

		listView = iwant_list.getRefreshableView();

		// Logs in again with the stored user name and password so that the class, points, balance
		// and session key saved in preferences are refreshed.
		AppAction.getInstance().Login(context, PreferredApplication.UserPF.readUserName(),
				PreferredApplication.UserPF.readPassWord(), "0", "", new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
						LoginEntity info = FastJsonUtils.parseObject(baseJson.getObj(), LoginEntity.class);
						PreferredApplication.UserPF.saveZhClass(info.getZh_class());
						PreferredApplication.UserPF.saveIsLogin(true);
						PreferredApplication.UserPF.saveUserPayPoint(info.getZh_inargel());
						PreferredApplication.UserPF.saveBalance(info.getZh_money());
						PreferredApplication.UserPF.saveSessionKey(info.getSession_key());
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// The stored zh_class picks one panel: "0" shows is_shenhe, "1" shows
						// shenhe_ok, and any other value shows is_paotui. The value is read from
						// preferences, not from the response.
						if (PreferredApplication.UserPF.readZhClass().equals("0")) {
							is_shenhe.setVisibility(View.VISIBLE);
							is_paotui.setVisibility(View.GONE);
							shenhe_ok.setVisibility(View.GONE);
						} else if (PreferredApplication.UserPF.readZhClass().equals("1")) {
							is_shenhe.setVisibility(View.GONE);
							is_paotui.setVisibility(View.GONE);
							shenhe_ok.setVisibility(View.VISIBLE);
						} else {
							is_shenhe.setVisibility(View.GONE);
							is_paotui.setVisibility(View.VISIBLE);
							shenhe_ok.setVisibility(View.GONE);
						}
						// The adapter is created only when login finishes; a list response that
						// arrives before this fills the list without notifying, and the new adapter
						// shows it.
						adapter = new IwantPaotuiAdapter(context, list);
						listView.setAdapter(adapter);
					}
				});
	}

	private void initLis() {
		i_want_paotui.setOnClickListener(this);
		iwant_list.setScrollLoadEnabled(true);
		iwant_list.setOnRefreshListener(this);
		sure.setOnClickListener(this);
		iwant_fujin.setOnClickListener(this);
		iwant_quancheng.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.sure:
			finish();
			break;
		case R.id.i_want_paotui:
			i = new Intent(context, PaotuiApplyActivity.class);
			startActivity(i);
			break;
		// Each tab sets the indicator, the list type ("1" nearby, "2" whole city) and page 1.
		case R.id.iwant_fujin:
			quancheng.setVisibility(View.INVISIBLE);
			fujin.setVisibility(View.VISIBLE);
			type = "1";
			page = 1;
			iwant_list.doPullRefreshing(true, 100);
			break;
		case R.id.iwant_quancheng:
			fujin.setVisibility(View.INVISIBLE);
			quancheng.setVisibility(View.VISIBLE);
			type = "2";
			page = 1;
			iwant_list.doPullRefreshing(true, 100);
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		// Without a position fix no request is sent, and a pull only resets page.
		if (lat != null) {
			AppAction.getInstance().getPaotuiList(context, lat, lng, type, page, paotuiListHandler);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page is increased before the request, and PaotuiListHandler decreases it again if that
		// request fails.
		page++;
		if (lat != null) {
			AppAction.getInstance().getPaotuiList(context, lat, lng, type, page, paotuiListHandler);
		}
	}

	/**
	 * Shared callbacks for every list request; they read the activity's current page when the
	 * response arrives, not when the request was sent.
	 */
	private class PaotuiListHandler extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			List<IWantPaotuiEntity> entities = FastJsonUtils.getObjectsList(baseJson.getObj(),
					IWantPaotuiEntity.class);
			// Page 1 replaces the list and later pages append, so after a pull-up to page 2 the
			// new entries follow the existing ones.
			if (IwantPaotuiActivity.this.page == 1) {
				IwantPaotuiActivity.this.list.clear();
			}
			IwantPaotuiActivity.this.list.addAll(entities);
			if (IwantPaotuiActivity.this.adapter != null) {
				IwantPaotuiActivity.this.adapter.notifyDataSetChanged();
			}
		};

		@Override
		public void onResponeseFail(BaseJsonEntity baseJson) {
			super.onResponeseFail(baseJson);
			// Rolls back the failed page so the next pull-up requests the same page again; page
			// never drops below 1 here.
			if (IwantPaotuiActivity.this.page > 1) {
				IwantPaotuiActivity.this.page--;
			}
		}

		@Override
		public void onResponesefinish() {
			super.onResponesefinish();
			// Both indicators are closed because the request may have come from either pull
			// direction or from the location callback.
			iwant_list.onPullDownRefreshComplete();
			iwant_list.onPullUpRefreshComplete();
		};
	}

	@Override
	public void onGetPositoinSuccess(double lontitude, double latitude) {
		// Coordinates are stored as strings, the form getPaotuiList takes, and a non-null lat lets
		// the pull handlers send requests.
		lng = lontitude + "";
		lat = latitude + "";
		// First list load, using the current type and page.
		AppAction.getInstance().getPaotuiList(context, lat, lng, type, page, paotuiListHandler);
	}

	@Override
	public void onGetPositoinFail(BDLocation location) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen, including the first one after onCreate, starts a pull-down
		// refresh, which reloads page 1 once a location is known.
		iwant_list.doPullRefreshing(true, 100);
	}
}
