/*
 * Lists the items of one category, passed in by intent id and name, with area and price-sort
 * filter tabs, pull-down refresh and scroll-to-load paging. onCreate fetches the area tree into
 * the Address handler and starts a pull-down refresh. Every list load goes through getTwoHandClase
 * with the current filters and page, and ListDate merges the results into the adapter's list. The
 * filter state in yz_qid, yz_jid and price is shared by the tab listener and both refresh
 * callbacks, so a filter choice stays in effect for later pages.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.android.widget.menu.ExpandTabView;
import com.android.widget.menu.ExpandView;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.adapter.SecondhandListAdapter;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.entity.AreaListEntity;
import com.obveria.zhongshengpreferred.entity.SeconhandListEntity;
import com.obveria.zhongshengpreferred.entity.ShopSortEntity;
import com.obveria.zhongshengpreferred.utils.TabMenuUtil;

import java.util.ArrayList;
import java.util.List;

public class SecondhandMarketListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {
	private PullToRefreshListView secondhand_list_refresh_listview;
	private ListView listView;
	private Context context;
	private SecondhandListAdapter adapter;
	private ExpandTabView secondhand_expand;
	private ExpandView<AreaListEntity> typeArea;
	private ExpandView<ShopSortEntity> typeSort;
	private List<AreaListEntity> areas = new ArrayList<>();
	private List<ShopSortEntity> sorts = new ArrayList<>();
	private Address address = new Address();
	/**
	 * Selected district id, "0" until the user picks one.
	 */
	private String yz_qid = "0";
	/**
	 * Selected sub-area id under yz_qid. It is reset to "0" when only a district is picked.
	 */
	private String yz_jid = "0";
	private String typeid = "0";
	private TextView search;
	/**
	 * Sort id taken from sorts: "0" for ascending price, "1" for descending.
	 */
	private String price = "0";
	/**
	 * Page to request. ListDate clears the list only when this is 1, and rolls it back by one when
	 * a later page fails.
	 */
	private int page = 1;
	private ListDate listdate = new ListDate();
	/**
	 * Backs the adapter and is filled in place, so the adapter keeps seeing the same list.
	 */
	private List<SeconhandListEntity> seconhandListEntity = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secondhan_list);
		context = this;
		initView();
		initDate();
		initList();
		// Loads the area tree for the area tab; the tab stays empty until Address receives it.
		AppAction.getInstance().getYzPlayList(context, "0", "0", "0", "0", "0",
				address);
		// Must follow initList, which registers this activity as the refresh listener; the
		// pull-down callback then loads page 1.
		secondhand_list_refresh_listview.doPullRefreshing(true, 100);
	}

	private void initView() {
		secondhand_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.secondhand_list_refresh_listview);
		listView = secondhand_list_refresh_listview.getRefreshableView();
		secondhand_expand = (ExpandTabView) findViewById(R.id.secondhand_expand);
		search = (TextView) findViewById(R.id.window_head_right_textview);
	}

	private void initDate() {
		bindExit();
		setHeadName(getIntent().getStringExtra("name"));
		typeSort = new ExpandView<>(context, "排序", R.drawable.tab_cate_img);
		sorts.add(new ShopSortEntity("0", "价格升序"));
		sorts.add(new ShopSortEntity("1", "价格降序"));
		typeSort.setData(sorts);
		typeArea = new ExpandView<>(context, "全城", R.drawable.tab_cate_img);
		// The order here sets the tab indexes the listener switches on: 0 is area, 1 is sort.
		secondhand_expand.setData(typeArea, typeSort);
		adapter = new SecondhandListAdapter(context, seconhandListEntity);
		listView.setAdapter(adapter);
		search.setText("搜索");
		search.setVisibility(View.VISIBLE);
	}

	private void initList() {
		listView.setOnItemClickListener(this);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SearchTwoHandActivity.class);
				// Passes on the category id this screen was opened with.
				intent.putExtra("id", getIntent().getStringExtra("id"));
				startActivity(intent);
			}
		});
		secondhand_list_refresh_listview.setScrollLoadEnabled(true);
		secondhand_list_refresh_listview.setOnRefreshListener(this);
		secondhand_expand
				.setOnSelectLis(new ExpandTabView.onSelectListerer() {
					@Override
					public void onFatherSelect(int tab, int position) {
						switch (tab) {
						case 0:
							// A district without streets (or "附近") filters by district alone.
							yz_qid = areas.get(position).getId();
							yz_jid = "0";
							break;
						case 1:
							price = sorts.get(position).getId();
							break;
						}
					}

					@Override
					public void onSonSelect(int tab, int fatherPos, int sonPos) {
						switch (tab) {
						case 0:
							yz_qid = areas.get(fatherPos).getId();
							// Picks the child at sonPos under the district at fatherPos. For
							// example, fatherPos 2 and sonPos 0 set yz_qid to the third district's
							// id and yz_jid to that district's first child's id.
							yz_jid = areas.get(fatherPos).getSon().get(sonPos)
									.getId();
							break;
						case 1:
							price = sorts.get(fatherPos).getId();
							break;
						}
					}

					@Override
					public void onFinish() {
						// A filter change reloads from page 1.
						page = 1;
						AppAction.getInstance().getTwoHandClase(context, price,
								yz_qid, yz_jid, getIntent().getStringExtra("id"),
								"", page, listdate);
					}
				});
	}

	public class Address extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			// The area array sits under the "city" key, and TabMenuUtil.getCateList reshapes it
			// before it is shown.
			List<AreaListEntity> s = FastJsonUtils.getObjectsList(
					FastJsonUtils.getStr(baseJson.getObj(), "city"),
					AreaListEntity.class);
			// Cleared and then refilled in place, so the list the tab listener indexes is the same
			// one handed to typeArea.
			areas.clear();
			areas.addAll(TabMenuUtil.getCateList(s));
			typeArea.setData(areas);
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJson) {
			super.onResponeseFail(baseJson);
			ToastUtils.show(context, baseJson.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.window_head_right_textview:
			Intent intent = new Intent(context, SearchTwoHandActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(context, SecondhandDetailsActivity.class);
		intent.putExtra("name", seconhandListEntity.get(position)
				.getZh_username());
		intent.putExtra("tel", seconhandListEntity.get(position).getZh_tel());
		// "URl" is the extra key this screen uses for the item url.
		intent.putExtra("URl", seconhandListEntity.get(position).getUrl());
		intent.putExtra("img", seconhandListEntity.get(position).getZh_pic());
		startActivity(intent);
	}

	public class ListDate extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			List<SeconhandListEntity> list = FastJsonUtils.getObjectsList(
					baseJson.getObj(), SeconhandListEntity.class);
			// Page 1 replaces the list; later pages append to it.
			if (page == 1) {
				seconhandListEntity.clear();
			}
			seconhandListEntity.addAll(list);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJson) {
			super.onResponeseFail(baseJson);
			// Undoes the increment from onPullUpToRefresh so the next pull-up asks for the same
			// page again. For example, a failed request for page 3 leaves page at 2, and the retry
			// requests 3 again. Page 1 is never lowered.
			if (page > 1) {
				page--;
			}
			ToastUtils.show(context, baseJson.getMessage());
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Both indicators are stopped because either kind of refresh may have issued the
			// request.
			secondhand_list_refresh_listview.onPullDownRefreshComplete();
			secondhand_list_refresh_listview.onPullUpRefreshComplete();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		AppAction.getInstance().getTwoHandClase(context, price, yz_qid,yz_jid,
				getIntent().getStringExtra("id"), "", page, listdate);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the request; ListDate decrements it if the request fails.
		page++;
		AppAction.getInstance().getTwoHandClase(context, price, yz_qid,yz_jid,
				getIntent().getStringExtra("id"), "", page, listdate);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 reloads the list from page 1 through a fresh pull-down refresh.
		switch (requestCode) {
		case 2:
			secondhand_list_refresh_listview.doPullRefreshing(true, 100);
			break;
		}
	}
}
