/*
 * Lists the user's own second-hand posts with pull-down refresh and pull-up paging, all through
 * AppAction.getMyHandClass. Action "1" with a page number loads a page, and action "2" with a post
 * id deletes one. A single PostListHandler in date receives every page reply, clearing the list on
 * page 1 and appending otherwise. A long press asks for confirmation, deletes the post, removes
 * its row and reloads from page 1. A tap opens the post's URL in WebViewActivity.
 */
package com.obveria.zhongshengpreferred.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zcx.android.widget.util.ToastUtil;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.adapter.SecondhandListAdapter;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.entity.SeconhandListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的二手市场列表
 */
public class MeSecondhandMarketActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
    /**
     * The field initializer runs once the instance exists, so this can be used here; the adapter
     * and the dialogs use it.
     */
    private Context context = this;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    /**
     * Shared with the adapter, so changes followed by notifyDataSetChanged show up directly in the
     * list.
     */
    private List<SeconhandListEntity> seconhandListEntity = new ArrayList<SeconhandListEntity>();
    private int page = 1;
    /**
     * One handler is reused for every list request, so its list field holds the most recent
     * successful page.
     */
    private PostListHandler date = new PostListHandler();
    private SecondhandListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_secondhandmarket);
        InitView();
        InitDate();
        InitLis();
        // Called after InitLis so the refresh listener is registered before the first load.
        refreshListView.doPullRefreshing(true, 100);
    }

    private void InitView() {
        refreshListView = (PullToRefreshListView) this.findViewById(R.id.me_secondhandMarket_list_re_listview);
        listView = refreshListView.getRefreshableView();
    }

    private void InitDate() {
        bindExit();
        setHeadName("我的二手");
        adapter = new SecondhandListAdapter(context, seconhandListEntity);
        listView.setAdapter(adapter);
    }

    private void InitLis() {
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle("提示").setMessage("删除").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Delete request with page argument 0 and the row's id; only a success is
                        // handled here.
                        AppAction.getInstance().getMyHandClass(context, "2", 0, seconhandListEntity.get(position).getId(), new HttpResponseHandler() {
                            @Override
                            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                                ToastUtil.Show(context, baseJson.getMessage());
                                seconhandListEntity.remove(position);
                                adapter.notifyDataSetChanged();
                                // Reloads from page 1 so the list matches the server after the
                                // deletion.
                                refreshListView.doPullRefreshing(true, 100);
                            }
                        });
                    }
                }).setNegativeButton("取消", null);
                alert.create().show();
                // 已处理长按，不再触发单击
                return true;
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        AppAction.getInstance().getMyHandClass(context, "1", page , "", date);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advanced before the request; a failed load steps it back (PostListHandler).
        page++;
        AppAction.getInstance().getMyHandClass(context, "1", page , "", date);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("WEB_TITLE","二手详情");
        intent.putExtra("URL",seconhandListEntity.get(position).getUrl());
        startActivity(intent);
    }

    public class PostListHandler extends HttpResponseHandler{
        /**
         * Last parsed page; null until the first success, and read by onFinish.
         */
        List<SeconhandListEntity>list;
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            list = FastJsonUtils.getObjectsList(baseJson.getObj(),SeconhandListEntity.class);
            if (page == 1) {
                seconhandListEntity.clear();
            }
            seconhandListEntity.addAll(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onResponeseFail(Throwable reason, String e) {
            super.onResponeseFail(reason, e);
            // A failed load of page 3 steps back to 2, so the next pull-up asks for 3 again.
            if (page > 1) page--;
        }

        @Override
        public void onFinish() {
            super.onFinish();
            refreshListView .onPullDownRefreshComplete();
            refreshListView.onPullUpRefreshComplete();
            // An empty page turns off further loading; while list is null, as before any success,
            // the flag is left as it is.
            if (list != null && list.size()==0) {
                refreshListView.setHasMoreData(false);
            }
        }
    }

}
