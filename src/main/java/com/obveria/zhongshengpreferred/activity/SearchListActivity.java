/*
 * Shows a paged list of shops matching the keyword passed in the "key" extra, with each request
 * carrying the device's coordinates. onCreate asks for the location first, and the first list
 * request is sent only from onGetPositoinSuccess once lat and lng are set. Pull-down resets page
 * to 1 and pull-up increments it. Both send the same request to the shared PostListData handler,
 * which replaces the list on page 1, appends on later pages, steps the page back on failure and
 * ends both refresh indicators.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.baidu.location.BDLocation;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.BaiduLocationUtil;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.adapter.HightLifeListAdapter;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.entity.HightLifeEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>,BaiduLocationUtil.OnGetBaiDuPositon {
	/**
	 * Public static reference set to the most recently created instance in onCreate; nothing in
	 * this class clears it.
	 */
	public static SearchListActivity searchListActivity;
	private PullToRefreshListView index_list_refresh_listview;
	private ListView listView;
	private Context context = this;
	private HightLifeListAdapter hightLifeListAdapter;
	private PostListData postListData;
	/**
	 * One-based number of the last requested page; the handler reads it when a response arrives to
	 * choose between replacing and appending.
	 */
	private int page = 1;
	private String keyword;

	/**
	 * Backing list shared by the adapter, the response handler and onItemClick, so a tapped row
	 * position indexes straight into it.
	 */
	private List<HightLifeEntity> hightLife = new ArrayList<HightLifeEntity>();
	/**
	 * Both coordinates stay null until onGetPositoinSuccess fills them as decimal strings.
	 */
	private String lat;
	private String lng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_list);
		searchListActivity = this;
		// The first load is issued from the location callback, and that load uses the postListData
		// handler and the adapter built in initInfo.
		BaiduLocationUtil.getLocation(this);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		index_list_refresh_listview = (PullToRefreshListView) this
				.findViewById(R.id.index_list_refresh_listviewb);
		listView = index_list_refresh_listview.getRefreshableView();

	}

	private void initInfo() {
		this.keyword = this.getIntent().getStringExtra("key");
		bindExit();
		setHeadName(R.string.search_title);
		postListData = new PostListData();

		hightLifeListAdapter=new HightLifeListAdapter(context, hightLife, 0);
		listView
				.setAdapter(hightLifeListAdapter);
	}

	private void initLis() {
		index_list_refresh_listview.setOnRefreshListener(this);
		// Scroll-load lets reaching the bottom trigger onPullUpToRefresh; the pull-down gesture is
		// enabled alongside it.
		index_list_refresh_listview.setScrollLoadEnabled(true);
		index_list_refresh_listview.setPullRefreshEnabled(true);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		this.page = 1;
		// Every call site uses the same argument list, with the fixed "0" values and only page
		// differing.
		AppAction.getInstance().getHightLifeList(context, "0", "0", ""+lat,
				"" + lng, "0", "0", keyword, "0", page, postListData);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is advanced before the request; a failed load steps it back, so the next
		// pull-up asks for the page that failed again.
		page = page + 1;
		AppAction.getInstance().getHightLifeList(context, "0", "0", ""+lat,
				"" + lng, "0", "0", keyword, "0", page, postListData);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Copies the tapped shop's name, url, otype, picture and id into extras for the detail
		// screen.
		Intent intent = new Intent(context, HightLifeDetailsActivity.class);
		intent.putExtra("name", hightLife.get(position).getZh_name());
		intent.putExtra("url", hightLife.get(position).getUrl());
		intent.putExtra("otype", hightLife.get(position).getOtype());
		intent.putExtra("pic", hightLife.get(position).getZh_pica());
		intent.putExtra("id", hightLife.get(position).getId());
		startActivity(intent);
	}

	private void setLastUpdateTime(Date data) {
		// 24-hour time with seconds, so a response at 2:05:09 PM shows as 14:05:09.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		index_list_refresh_listview.setLastUpdatedLabel(dateFormat
				.format(data));
	}

	/**
	 * Single handler shared by every request; it reads page when the response arrives, not when
	 * the request was sent.
	 */
	private class PostListData extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			setLastUpdateTime(new Date());
			// Takes the "shop" field of the response object and parses it as an array of shop
			// entities.
			List<HightLifeEntity> hi = FastJsonUtils.getObjectsList(
					FastJsonUtils.getStr(baseJson.getObj(), "shop"),
					HightLifeEntity.class);
			// Page 1 clears first so a refresh replaces the list; for page 3 the new rows are
			// appended after pages 1 and 2.
			if (page == 1) {
				hightLife.clear();
			}
			hightLife.addAll(hi);
			hightLifeListAdapter.notifyDataSetChanged();
			// The toast shows only for an empty first page; an empty later page simply adds
			// nothing.
			if (hightLife.size()==0&&page==1) {
				ToastUtil.Show(context, "抱歉！未搜索到此商家");
			}
			// Both completion calls are made because the handler cannot tell whether a pull-down
			// or a pull-up started the request.
			index_list_refresh_listview.onPullDownRefreshComplete();
			index_list_refresh_listview.onPullUpRefreshComplete();
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			// Page 1 is never stepped below 1; going from page 2 to page 3 and failing sets page
			// back to 2.
			if (page > 1) {
				page--;
			}
			ToastUtils.show(SearchListActivity.this,e);
			index_list_refresh_listview.onPullDownRefreshComplete();
			index_list_refresh_listview.onPullUpRefreshComplete();
		}

		@Override
		public void onResponesefinish() {
			super.onResponesefinish();
			
		}
	}

	@Override
	public void onGetPositoinSuccess(double lontitude, double latitude) {
		this.lat=""+latitude;
		this.lng=""+lontitude;
		AppAction.getInstance().getHightLifeList(context, "0", "0", "" + lat,
				"" + lng, "0", "0", keyword, "0", page, postListData);
	}

	@Override
	public void onGetPositoinFail(BDLocation location) {
		
	}
}
