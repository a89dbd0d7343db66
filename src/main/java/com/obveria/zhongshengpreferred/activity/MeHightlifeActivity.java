/*
 * Lists the user's orders, paged and filtered by a tab type from "0" to "3". Pull-down reloads
 * page 1, pull-up fetches the next page, and tapping a row opens MeHightLifeDetailActivity with
 * that order's fields. Every request gets a new OrderListHandler stored in date, and replies from
 * any handler that is no longer date are ignored. onResume, which also produces the first load,
 * reloads every page shown so far by chaining requests through the reload counter.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.trinea.android.common.util.ToastUtils;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.adapter.MeHightLifedAdapter;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.entity.MeHightLifeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 *
 */
public class MeHightlifeActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

	private Context context;
	private LinearLayout me_hight_life_lin1;
	private LinearLayout me_hight_life_lin2;
	private LinearLayout me_hight_life_lin3;
	private LinearLayout me_hight_life_lin4;
	private View me_hight_life_view1;
	private View me_hight_life_view2;
	private View me_hight_life_view3;
	private View me_hight_life_view4;
	private PullToRefreshListView me_hight_life_pu_liseView; 
	private MeHightLifedAdapter adapter;
	private ListView listView;

	/**
	 * The order state filter sent with each request; the tab clicks change it.
	 */
	private String type = "0";
	/**
	 * The 1-based number of the last page requested. A reply to page 1 replaces the list, and a
	 * reply to a later page appends to it.
	 */
	private int page=1;
	private int reload;// 重新加载时还要再取的页数
	/**
	 * Each new list request gets its own OrderListHandler, and only the latest one's reply is
	 * shown.
	 */
	private OrderListHandler date=new OrderListHandler();
	/**
	 * The adapter holds this same list object, so changing it and then calling
	 * notifyDataSetChanged updates the rows.
	 */
	private List<MeHightLifeEntity> list=new ArrayList<MeHightLifeEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_hight_life);
		context = this;
		initView();
		initDate();
		initLIis();
	}

	// 绑定控件
	private void initView() {

		me_hight_life_lin1 = (LinearLayout) findViewById(R.id.me_hight_life_lin1);
		me_hight_life_lin2 = (LinearLayout) findViewById(R.id.me_hight_life_lin2);
		me_hight_life_lin3 = (LinearLayout) findViewById(R.id.me_hight_life_lin3);
		me_hight_life_lin4 = (LinearLayout) findViewById(R.id.me_hight_life_lin4);

		me_hight_life_view1 = findViewById(R.id.me_hight_life_view1);
		me_hight_life_view2 = findViewById(R.id.me_hight_life_view2);
		me_hight_life_view3 = findViewById(R.id.me_hight_life_view3);
		me_hight_life_view4 = findViewById(R.id.me_hight_life_view4);
		me_hight_life_pu_liseView = (PullToRefreshListView) findViewById(R.id.me_hight_life_pu_liseView);
	}

	private void initDate() {
		bindExit();
		setHeadName("我的订单");
		listView = me_hight_life_pu_liseView.getRefreshableView();
		adapter=new MeHightLifedAdapter(context, list);
		listView.setAdapter(adapter);
		
	}

	// 设置点击事件
	private void initLIis() {
		me_hight_life_lin1.setOnClickListener(this);
		me_hight_life_lin2.setOnClickListener(this);
		me_hight_life_lin3.setOnClickListener(this);
		me_hight_life_lin4.setOnClickListener(this);
		
		// Enables loading by pull-up, which calls onPullUpToRefresh.
		me_hight_life_pu_liseView.setScrollLoadEnabled(true);
		me_hight_life_pu_liseView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.me_hight_life_lin1:
			// Only the chosen tab's indicator is visible.
			me_hight_life_view1.setVisibility(View.VISIBLE);
			me_hight_life_view2.setVisibility(View.GONE);
			me_hight_life_view3.setVisibility(View.GONE);
			me_hight_life_view4.setVisibility(View.GONE);

			type = "0";
			
			break;
		case R.id.me_hight_life_lin2:
			me_hight_life_view1.setVisibility(View.GONE);
			me_hight_life_view2.setVisibility(View.VISIBLE);
			me_hight_life_view3.setVisibility(View.GONE);
			me_hight_life_view4.setVisibility(View.GONE);

			type = "1";
			
			break;
		case R.id.me_hight_life_lin3:
			me_hight_life_view1.setVisibility(View.GONE);
			me_hight_life_view2.setVisibility(View.GONE);
			me_hight_life_view3.setVisibility(View.VISIBLE);
			me_hight_life_view4.setVisibility(View.GONE);

			type = "2";
			
			break;
		case R.id.me_hight_life_lin4:
			me_hight_life_view1.setVisibility(View.GONE);
			me_hight_life_view2.setVisibility(View.GONE);
			me_hight_life_view3.setVisibility(View.GONE);
			me_hight_life_view4.setVisibility(View.VISIBLE);

			type = "3";
		
			break;

		}
		
		// Starts a pull-down refresh, which goes through onPullDownToRefresh: it resets to page 1
		// and requests the newly chosen type.
		me_hight_life_pu_liseView.doPullRefreshing(true, 100);
	}
	
	
	// 点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i=new Intent(context, MeHightLifeDetailActivity.class);
		i.putExtra("url", list.get(position).getUrl());
		i.putExtra("type", list.get(position).getZh_order_type());
		// The total price travels under "comment"; the detail screen reads it back as its total.
		i.putExtra("comment", list.get(position).getAllprice());
		i.putExtra("zh_orders", list.get(position).getZh_orders());
		i.putExtra("id", list.get(position).getId());
		i.putExtra("zh_shopid", list.get(position).getZh_shopid());
		i.putExtra("com", list.get(position).getComment());
		i.putExtra("shoptel", list.get(position).getShop_tel());
		
		startActivity(i);
	}
	

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A new handler replaces date, so a reply still pending for an older page or tab is
		// ignored.
		page=1;
		AppAction.getInstance().getMeHightLife(context, type, page, date = new OrderListHandler());
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page increments before the request and is rolled back on failure, so a failed
		// load is asked for again next time.
		page++;
		AppAction.getInstance().getMeHightLife(context, type, page, date = new OrderListHandler());
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Returning from detail or review reloads from page 1 through every page shown
		// (OrderListHandler asks for the next ones).
		reload = page - 1;
		page = 1;
		AppAction.getInstance().getMeHightLife(context, type, page, date = new OrderListHandler());
	}


	private class OrderListHandler extends HttpResponseHandler{

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			
			// The reply is parsed before the staleness check, but the result is used only by the
			// current handler.
			List<MeHightLifeEntity> entities=FastJsonUtils.getObjectsList(baseJson.getObj(), MeHightLifeEntity.class);
			// An earlier request's reply (another page or tab) is dropped, so the page read here is
			// the one this request was sent with.
			if (this != date) {
				return;
			}
			if (page ==1) {
				list.clear();
			}
			list.addAll(entities);
			adapter.notifyDataSetChanged();
			if (reload > 0) {
				reload--;
				page++;
				// Reuses the current handler so it stays date and the chained replies are
				// accepted.
				AppAction.getInstance().getMeHightLife(context, type, page, date);
			}
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJson) {
			super.onResponeseFail(baseJson);
			// Only the current request rolls back. Example: if page 3 fails, page returns to 2,
			// and the next pull-up asks for 3 again.
			if (this == date && page > 1) {
				page--;
			}
			ToastUtils.show(context, baseJson.getMessage());
		}

		@Override
		public void onResponesefinish() {
			super.onResponesefinish();
			// Both indicators are stopped because the handler does not record whether a pull-down
			// or a pull-up started the request.
			me_hight_life_pu_liseView.onPullDownRefreshComplete();
			me_hight_life_pu_liseView.onPullUpRefreshComplete();
		}
		
		
	}

}
