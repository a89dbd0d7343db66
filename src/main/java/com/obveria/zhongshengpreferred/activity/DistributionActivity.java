/*
 * Shows a paged article list headed 养生课堂, with pull-down refresh and loading on reaching the list
 * end. Both gestures share one page counter and one NewsListHandler: pull-down resets the counter
 * to 1, pull-up advances it, and each then calls AppAction.getLifeTime. The handler reads the
 * counter when the response arrives to decide between replacing and appending to the list behind
 * the adapter. Tapping a row opens the web detail screen with that item's URL, picture and title.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.trinea.android.common.util.ToastUtils;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.adapter.DistributionAdapter;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.entity.DistributionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 养生课堂
 */
public class DistributionActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView>,
		AdapterView.OnItemClickListener {
	private Context context = this;
	private PullToRefreshListView distribution_list_re_listview;
	private ListView listView;

	private List<DistributionEntity> distributionEntities = new ArrayList<DistributionEntity>();
	private DistributionAdapter adapter;
	/**
	 * Page last requested; it is set before each call and rolled back on failure so the next
	 * pull-up retries the same page.
	 */
	private int page = 1;
	private NewsListHandler date = new NewsListHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_distribution);
		InitView();
		InitDate();
		InitLis();
		// Starts a pull-down refresh in code so page 1 loads as soon as the screen opens.
		distribution_list_re_listview.doPullRefreshing(true, 100);

	}

	/**
	 * 初始化控件
	 */
	private void InitView() {
		distribution_list_re_listview = (PullToRefreshListView) findViewById(R.id.distribution_list_re_listview);

		listView = distribution_list_re_listview.getRefreshableView();

	}

	/**
	 * 设置标题和列表适配器
	 */
	private void InitDate() {
		bindExit();
		setHeadName("养生课堂");
		adapter = new DistributionAdapter(context, distributionEntities);
		// The adapter wraps distributionEntities itself, so the handler updates the list in place
		// and only needs notifyDataSetChanged.
		listView.setAdapter(adapter);

	}

	/**
	 * 设置监听
	 */
	private void InitLis() {

		// With scroll loading on, reaching the end of the list fires onPullUpToRefresh.
		distribution_list_re_listview.setScrollLoadEnabled(true);
		distribution_list_re_listview.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		//刷新
		page = 1;
		AppAction.getInstance().getLifeTime(context, page, date);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		//加载
		page++;
		// page is incremented first, so the handler sees the page being loaded; the first pull-up
		// after a refresh asks for page 2.
		AppAction.getInstance().getLifeTime(context, page, date);
	}

	/**
	 * The field "date" holds this response handler, not a time
	 * value. Both refresh paths pass it as the callback.
	 */
	public class NewsListHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			List<DistributionEntity> list = FastJsonUtils.getObjectsList(
					baseJson.getObj(), DistributionEntity.class);
			// 刷新时替换旧数据
			if (page == 1) {
				distributionEntities.clear();
			}
			distributionEntities.addAll(list);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJson) {
			super.onResponeseFail(baseJson);
			// A failed page is taken back: if page 3 fails, page returns to 2 and the next pull-up
			// asks for 3 again, while page 1 is never lowered.
			if (page > 1) {
				page--;
			}
			ToastUtils.show(context, baseJson.getMessage());
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Both indicators are completed whichever gesture ran, so neither stays in its loading
			// state after success or failure.
			distribution_list_re_listview.onPullDownRefreshComplete();
			distribution_list_re_listview.onPullUpRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(context, DistributionWebActivity.class);
		i.putExtra("name", "详情");
		// position indexes distributionEntities directly, which matches because the adapter was
		// built on this same list.
		i.putExtra("url",distributionEntities.get(position).getNews_url());
		i.putExtra("pic", distributionEntities.get(position).getPic());
		i.putExtra("title", distributionEntities.get(position).getTitle());
		startActivity(i);
	}
}
