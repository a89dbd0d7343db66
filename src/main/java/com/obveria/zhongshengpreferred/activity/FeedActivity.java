/*
 * Shows a paged friends' feed. Pull-down reloads from page 1, pull-up fetches the next page, and
 * returning from a detail screen reloads every page already shown, one after another. Every
 * request goes through AppAction.getUserMyFriend with the stored user id and session key. Each
 * pull or reload stores a fresh PostData in postData, and the replies fill feedEntities, the list
 * FeedAdapter draws from. The page counter and the reload count are shared by the listeners,
 * update and the handler, and a reply changes them only while its handler is still the one in
 * postData.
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

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.adapter.FeedAdapter;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.entity.FeedEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友动态
 */
public class FeedActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Friends' feed; page 1 replaces the entries, later pages append, and each request sent from
     * this screen gets its own PostData, only the latest one's reply being shown.
     */
    private PullToRefreshListView feedpullToRefresh;
    private ListView listView;
    private FeedAdapter feedAdapter;
    private Context context = this;
    private int page = 1;
    private int reload;// 重新加载时还要再取的页数
    private TextView feed;
    private List<FeedEntity> feedEntities = new ArrayList<FeedEntity>();
    private PostData postData = new PostData();
    public static FeedActivity feedActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        initView();
        initInfo();
        initLis();
        feedActivity = this;
        // Starts the first load through the pull-down path, so page 1 is requested and replaces
        // the list.
        feedpullToRefresh.doPullRefreshing(true, 100);

    }

    /**
     * 初始化视图
     */
    private void initView() {
        feedpullToRefresh = (PullToRefreshListView) findViewById(R.id.feed_list_refresh_listview);
        listView = feedpullToRefresh.getRefreshableView();
        feed = (TextView) findViewById(R.id.window_head_right_textview);


    }

    /**
     * 初始化数据
     */
    private void initInfo() {
        bindExit();
        setHeadName("加载中...");
        setHeadBtnClick(R.drawable.feed_send_btn, this);

        feedAdapter = new FeedAdapter(context, feedEntities);
        listView.setAdapter(feedAdapter);

    }

    /**
     * 初始化监听
     */
    private void initLis() {

        feedpullToRefresh.setScrollLoadEnabled(true);
        feedpullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                AppAction.getInstance().getUserMyFriend(context, PreferredApplication.UserPF.readUserId(),
                        PreferredApplication.UserPF.readSessionKey(), page + "", "2",
                        postData = new PostData());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is raised before sending; if this request fails while still current,
                // PostData steps it back, so the next pull-up asks for the same page.
                page++;
                AppAction.getInstance().getUserMyFriend(context, PreferredApplication.UserPF.readUserId(),
                        PreferredApplication.UserPF.readSessionKey(), page + "", "2",
                        postData = new PostData());

            }
        });

        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.window_head_right_image_one:
                // 发布动态
                Intent intent = new Intent();
                intent.setClass(context, FeedSendActivity.class);
                startActivityForResult(intent, 2);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(context, FeedCommentActivity.class);
        Bundle mBundle = new Bundle();
        // The whole entry is passed serialized under "info", which FeedCommentActivity reads to
        // show the post; request code 1 makes the return reload the feed.
        mBundle.putSerializable("info", feedEntities.get(position));
        intent.putExtras(mBundle);
        startActivityForResult(intent, 1);


    }

    /**
     * 更新数组: from page 1 through every page shown (PostData asks for the next ones)
     */
    public void update(int p) {
        // Example: with three pages shown, page is 3, so reload becomes 2. Page 1 is requested
        // here, and each current reply then fetches the next page until page 3 has been loaded and
        // reload is 0.
        reload = page - 1;
        page = 1;
        AppAction.getInstance().getUserMyFriend(context, PreferredApplication.UserPF.readUserId(),
                PreferredApplication.UserPF.readSessionKey(), page + "", "2",
                postData = new PostData());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Back from a detail screen: the pages shown are loaded again.
            case 1:
                update(page);
                break;
            case 2:
                // Back from posting, the feed reloads from page 1 as if pulled down; as in case 1,
                // this happens whatever resultCode is.
                feedpullToRefresh.doPullRefreshing(true, 100);
                break;
        }
    }

    private class PostData extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            List<FeedEntity> Entities = FastJsonUtils.getObjectsList(baseJson.getObj(), FeedEntity.class);
            // The title is set on any successful reply, including one dropped by the check below,
            // replacing the loading text set in initInfo.
            setHeadName("同城圈");
            // An earlier request's reply (another page or a reload) is dropped, so the page read
            // here is the one this request was sent with.
            if (this != postData) {
                return;
            }
            if (page == 1) {
                feedEntities.clear();
            }
            feedEntities.addAll(Entities);
            feedAdapter.notifyDataSetChanged();
            // The follow-up request reuses this same handler, so it stays current and its reply
            // continues the chain; a newer pull or reload replaces postData and ends the chain.
            if (reload > 0) {
                reload--;
                page++;
                AppAction.getInstance().getUserMyFriend(context, PreferredApplication.UserPF.readUserId(),
                        PreferredApplication.UserPF.readSessionKey(), page + "", "2",
                        postData);
            }


        }

        @Override
        public void onResponeseFail(BaseJsonEntity baseJson) {
            super.onResponeseFail(baseJson);
            ToastUtils.show(context, baseJson.getMessage());
            // Only the current request steps the page back, because an older request's page is no
            // longer the one held in page.
            if (this == postData && page > 1) page--;
        }

        @Override
        public void onFinish() {
            // Both indicators close on every finish, current or not, so neither header nor footer
            // stays in the refreshing state.
            super.onFinish();
            feedpullToRefresh.onPullDownRefreshComplete();
            feedpullToRefresh.onPullUpRefreshComplete();
        }
    }

}
