/*
 * Shows paged second-hand results for the "key" keyword within the category given by the "id"
 * extra. onCreate triggers a pull-down refresh in code, so the first load goes through
 * onPullDownToRefresh just like a user refresh, and pull-up loads the next page. Both send
 * requests to the shared ListDate handler, which replaces the list on page 1, appends later pages,
 * steps the page back on failure and ends both refresh indicators in onFinish. The filter fields
 * stay at "0" because the filter tab view is hidden and nothing in this class changes them.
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

import java.util.ArrayList;
import java.util.List;

public class SearchTwoHandListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {
	private Context context;
	private ListView listView;
	private SecondhandListAdapter adapter;
	private PullToRefreshListView secondhand_list_refresh_listview;
	private ExpandTabView secondhand_expand;
	private TextView search;
	private List<AreaListEntity> areas = new ArrayList<AreaListEntity>();
	/**
	 * Filter values sent with every request; they keep these initial "0" values for the life of
	 * the screen.
	 */
	private String yz_qid = "0";
	private String yz_jid = "0";
	private String typeid = "0";
	private String price = "0";
	/**
	 * One-based page number; ListDate reads it when each response arrives.
	 */
	private int page = 1;
	private ListDate listdate = new ListDate();
	private List<SeconhandListEntity> seconhandListEntity = new ArrayList<SeconhandListEntity>();

	private String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secondhan_list);
		context = this;
		initView();
		initDate();
		initList();
		// Starts the first load through the pull-down path, which resets page to 1 before sending
		// the request.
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
		setHeadName("搜索结果");
		adapter = new SecondhandListAdapter(context, seconhandListEntity);
		listView.setAdapter(adapter);
		search.setText("搜索");
		// The filter tabs are hidden on the search results screen.
		secondhand_expand.setVisibility(View.GONE);
		key = getIntent().getStringExtra("key");
	}

	private void initList() {
		listView.setOnItemClickListener(this);
		search.setOnClickListener(this);
		secondhand_list_refresh_listview.setScrollLoadEnabled(true);
		secondhand_list_refresh_listview.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.window_head_right_textview:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(context, SecondhandDetailsActivity.class);
		// The "URl" key, with its mixed case, matches the key SecondhandDetailsActivity reads for
		// the page address.
		intent.putExtra("name", seconhandListEntity.get(position).getZh_username());
		intent.putExtra("tel", seconhandListEntity.get(position).getZh_tel());
		intent.putExtra("URl", seconhandListEntity.get(position).getUrl());
		intent.putExtra("img", seconhandListEntity.get(position).getZh_pic());
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		// The category id is read from the launching intent on every request, so each page uses
		// the same category.
		AppAction.getInstance().getTwoHandClase(context, price, yz_qid, yz_qid, getIntent().getStringExtra("id"), key, page, listdate);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is advanced before the request and is rolled back if the load fails.
		page = page + 1;
		AppAction.getInstance().getTwoHandClase(context, price, yz_qid, yz_qid, getIntent().getStringExtra("id"), key, page, listdate);
	}

	public class ListDate extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			// The response object is parsed directly as an array of second-hand entries.
			List<SeconhandListEntity> list = FastJsonUtils.getObjectsList(
					baseJson.getObj(), SeconhandListEntity.class);
			// Page 1 replaces the list; higher pages are appended after what is already shown.
			if (page == 1) {
				seconhandListEntity.clear();
			}
			seconhandListEntity.addAll(list);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJson) {
			super.onResponeseFail(baseJson);
			// Undoes the increment from onPullUpToRefresh, so a failed page 3 leaves page at 2 and
			// the next pull-up asks for page 3 again.
			if (page > 1) {
				page--;
			}
			ToastUtils.show(context, baseJson.getMessage());
		}

		@Override
		public void onFinish() {
			super.onFinish();
			secondhand_list_refresh_listview.onPullDownRefreshComplete();
			secondhand_list_refresh_listview.onPullUpRefreshComplete();
		}
	}
	/**
	 * When an activity started with request code 2 returns, the list is reloaded from page 1
	 * through the pull-down path, whatever resultCode is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2:
			secondhand_list_refresh_listview.doPullRefreshing(true, 100);
			break;
		}
	}
}
