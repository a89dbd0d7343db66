/*
 * Shows a paged points-shop catalogue in a pull-to-refresh list, with a grid in the list header,
 * and links out to related screens. onCreate builds the views, wires the listeners and starts a
 * pull-down refresh. A pull-down resets page to 1, empties giftCenterSonList and calls initInfo,
 * while a pull-up increments page and calls initInfo again. initInfo requests that page, appends
 * the returned items to giftCenterSonList behind giftAdapter, and on an empty page turns off
 * further loading. Grid clicks open a detail screen with the chosen entity, and the header and
 * balance views open other activities or a web page.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.adapter.IndexGridAdapter;
import com.obveria.zhongshengpreferred.adapter.IntegeralShopAdapter;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.entity.IntegeralShopEntity;
import com.obveria.zhongshengpreferred.widget.NoScrollGridView;
import com.obveria.zhongshengpreferred.widget.PRogDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IntegralShopActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,
		AdapterView.OnItemClickListener, View.OnClickListener {
	private Context context = this;
	private TextView my_scroll_left;
	private TextView my_scroll_text;
	private TextView my_scroll_right;
	private PullToRefreshListView gift_center_list_refresh_listview;
	private ListView listView;
	private IndexGridAdapter indexGridAdapter;
	private NoScrollGridView noScrollGridView;
	/**
	 * Backing list for giftAdapter; it grows only in initInfo and is emptied only on pull-down,
	 * and onItemClick indexes it directly with the clicked position.
	 */
	private List<IntegeralShopEntity> giftCenterSonList = new ArrayList<IntegeralShopEntity>();
	private IntegeralShopAdapter giftAdapter;
	/**
	 * 1-based page number sent to the server; reset to 1 on pull-down and incremented before each
	 * pull-up request.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_shop);
		initView();
		setListener();
		// Starts the first load by triggering a pull-down programmatically, so onPullDownToRefresh
		// runs and calls initInfo.
		gift_center_list_refresh_listview.doPullRefreshing(true, 100);

	}

	private void initView() {
		// The header layout is inflated with no parent because it is attached to the list later
		// through addHeaderView; the grid is found inside this header, not in the activity layout.
		View view = LayoutInflater.from(context).inflate(R.layout.jifen_head_layout, null);
		noScrollGridView = (NoScrollGridView) view.findViewById(R.id.jifen_noscrollgridview);
		my_scroll_left = (TextView) findViewById(R.id.my_scroll_left);
		my_scroll_text = (TextView) findViewById(R.id.my_scroll_text);
		my_scroll_right = (TextView) findViewById(R.id.my_scroll_right);
		gift_center_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.gift_center_list_refresh_listview);
		listView = gift_center_list_refresh_listview.getRefreshableView();
		// Enables loading more at the bottom of the list, which calls onPullUpToRefresh.
		gift_center_list_refresh_listview.setScrollLoadEnabled(true);
		gift_center_list_refresh_listview.setOnRefreshListener(this);
		giftAdapter = new IntegeralShopAdapter(this, giftCenterSonList);
		listView.setAdapter(indexGridAdapter);

		indexGridAdapter = new IndexGridAdapter(context);
		noScrollGridView.setAdapter(giftAdapter);
		listView.addHeaderView(view);
	}

	private void setListener() {
		bindExit();
		setHeadName(R.string.integral_shop_title);
		// The right-hand header text uses this activity as its listener; onClick matches it
		// through R.id.right.
		setHeadTextClickR(R.string.integral_shop_sel1, this);
		my_scroll_right.setOnClickListener(this);
		my_scroll_left.setOnClickListener(this);
		my_scroll_text.setOnClickListener(this);
		noScrollGridView.setOnItemClickListener(this);
	}

	private void initInfo() {
		PRogDialog.showProgressDialog(context, "加载中......");
		// The page number is sent as a string; this single handler covers success, failure and the
		// final callback.
		AppAction.getInstance().getntIegral(context, page + "", new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				// Both indicators are closed because the request may have been started by either a
				// pull-down or a pull-up.
				gift_center_list_refresh_listview.onPullDownRefreshComplete();
				gift_center_list_refresh_listview.onPullUpRefreshComplete();
				List<IntegeralShopEntity> giftCenterEntity = FastJsonUtils.getObjectsList(baseJson.getObj(),
						IntegeralShopEntity.class);
				// The balance label comes from stored preferences, not from this response.
				my_scroll_text.setText(PreferredApplication.UserPF.readUserPayPoint() + "积分");
				// A non-empty page is appended to the earlier pages; an empty page marks the end
				// of the data so scroll loading stops.
				if (!giftCenterEntity.isEmpty()) {
					giftCenterSonList.addAll(giftCenterEntity);
					giftAdapter.notifyDataSetChanged();

				} else {
					gift_center_list_refresh_listview.setHasMoreData(false);
				}
			}

			@Override
			public void onResponeseFail(Throwable reason, String e) {
				gift_center_list_refresh_listview.onPullDownRefreshComplete();
				gift_center_list_refresh_listview.onPullUpRefreshComplete();
				// A failure also disables further pull-up loading, and page keeps the value it was
				// given before the request.
				gift_center_list_refresh_listview.setHasMoreData(false);
				Toast.makeText(IntegralShopActivity.this, e, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponesefinish() {
				// Runs after success or failure, closing the dialog opened at the start of
				// initInfo.
				PRogDialog.ProgressDialogDismiss();
				gift_center_list_refresh_listview.setLastUpdatedLabel(new Date().toLocaleString());
			}
		});

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		// Clearing before the request means the grid shows no items while page 1 loads.
		giftCenterSonList.clear();
		giftAdapter.notifyDataSetInvalidated();
		initInfo();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		initInfo();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent(context, IntegralDetailActivity.class);
		// The position reported by the grid is used as the index into giftCenterSonList, and the
		// entity itself is passed under the key "detail".
		i.putExtra("detail", giftCenterSonList.get(position));
		startActivity(i);
	}

	@Override
	public void onClick(View view) {
		// Final so the asynchronous URL callback below can fill in and start the same intent.
		final Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.right:
			intent.setClass(context, IntegralShopManyActivity.class);
			startActivity(intent);
			break;
		case R.id.my_scroll_left:
		case R.id.my_scroll_text:
			// The web page opens only after onSuccess delivers the URL for "integraAdd"; the user
			// id and session key are appended as two more path segments, as url + "/" + id + "/" +
			// key.
			BaseAction.getInstance().getRequestUrl(context, "integraAdd", new OnGetRequestUrl() {
				@Override
				public void onSuccess(String urlString) {
					intent.setClass(context, WebViewActivity.class);
					intent.putExtra("WEB_TITLE", "积分记录");
					intent.putExtra("URL", urlString + "/" + PreferredApplication.UserPF.readUserId() + "/"
							+ PreferredApplication.UserPF.readSessionKey());
					startActivity(intent);
				}
			});
			break;
		case R.id.my_scroll_right:
			Intent intent1 = new Intent(context, ExchangeRecordActivity.class);
			startActivity(intent1);

			break;
		}
	}
}
