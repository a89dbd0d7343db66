package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.adapter.MyFeedAdapter;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.entity.FeedEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of the user's own posts with pull-down refresh and pull-up load-more; each request
 * gets its own response handler, and only the latest one's reply is shown.
 */
public class MyFeedActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {

	private PullToRefreshListView feedpullToRefresh;

	private ListView listView;

	/**
	 * Static handle so other screens can call update(); it holds the last created instance after
	 * this screen is gone.
	 */
	public static MyFeedActivity myFeedActivity;

	private Context context = this;

	private MyFeedAdapter myfeedAdapter;

	private int page = 1;
	private int reload;// 重新加载时还要再取的页数

	private List<FeedEntity> feedEntities = new ArrayList<FeedEntity>();
	private PostData postData = new PostData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed);
		initView();
		initInfo();
		initLis();
		myFeedActivity = this;
		// Starts a pull-down refresh on entry, which loads page 1 through onPullDownToRefresh.
		feedpullToRefresh.doPullRefreshing(true, 100);
	}

	private void initView() {
		feedpullToRefresh = (PullToRefreshListView) findViewById(R.id.feed_list_refresh_listview);
		listView = feedpullToRefresh.getRefreshableView();
	}

	private void initInfo() {
		bindExit();
		setHeadName("加载中...");
		setHeadBtnClick(R.drawable.feed_send_btn, this);
		myfeedAdapter = new MyFeedAdapter(context, feedEntities);
		listView.setAdapter(myfeedAdapter);
	}

	private void initLis() {
		feedpullToRefresh.setScrollLoadEnabled(true);
		feedpullToRefresh.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.window_head_right_image_one:
			Intent intent = new Intent();
			intent.setClass(context, FeedSendActivity.class);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(context, FeedCommentActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("info", feedEntities.get(position));
		intent.putExtras(mBundle);
		startActivityForResult(intent, 1);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		page = 1;
		AppAction.getInstance().getUserMyFriend(context, page + "", postData = new PostData());
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Bumps the page before the request; a failure steps it back (PostData).
		page++;
		AppAction.getInstance().getUserMyFriend(context, page + "", postData = new PostData());
	}

	/**
	 * The argument is ignored; it reloads from page 1 through every page shown (PostData asks for
	 * the next ones).
	 */
	public void update(int p) {
		reload = page - 1;
		page = 1;
		AppAction.getInstance().getUserMyFriend(context, page + "", postData = new PostData());
	}

	private class PostData extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			List<FeedEntity> Enties = FastJsonUtils.getObjectsList(baseJson
					.getObj(), FeedEntity.class);
			setHeadName("我的发布");
			// An earlier request's reply (another page or a reload) is dropped, so the page read
			// here is the one this request was sent with.
			if (this != postData) {
				return;
			}
			// Page 1 replaces the list, later pages append.
			if (page == 1) {
				feedEntities.clear();
			}
			feedEntities.addAll(Enties);
			myfeedAdapter.notifyDataSetChanged();
			if (reload > 0) {
				reload--;
				page++;
				AppAction.getInstance().getUserMyFriend(context, page + "", postData);
			}
 
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			if (this == postData && page > 1) page--;
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Both indicators are reset because the handler cannot tell which gesture started the
			// request.
			feedpullToRefresh.onPullDownRefreshComplete();
			feedpullToRefresh.onPullUpRefreshComplete();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the compose screen and the comment screen use request code 1, and any result, even
		// a cancel, triggers the reload.
		if (requestCode == 1) {
			update(page);
		}
	}

}
