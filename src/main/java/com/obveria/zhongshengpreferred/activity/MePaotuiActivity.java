/*
 * Shows the user's errand records in a paged pull-to-refresh list, filtered by one of two tabs
 * that set `type` to "3" or "1". Every refresh or load-more stores a new response handler in
 * `handler`, and each reply checks itself against that field, so only the latest request changes
 * the list. `page` and `type` are shared by the tab clicks, the refresh callbacks and the handler
 * callbacks. Tapping a row opens the detail screen with that row's entity and the current type.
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
import com.obveria.zhongshengpreferred.adapter.MePaotuiAdapter;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.entity.MePaotuiEntity;

import java.util.ArrayList;
import java.util.List;

public class MePaotuiActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
    private PullToRefreshListView iwant_list;
    /**
     * One-based page number: it is set to 1 for a fresh load and raised for each load-more, and a
     * failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * Holds the handler of the newest request; a handler that no longer matches this field treats
     * its reply as stale.
     */
    private MePaotuiHandler handler = new MePaotuiHandler();
    private Context context;
    private ListView listView;
    /**
     * The adapter is built on this same list instance, so rows are changed in place and then
     * notified rather than replaced.
     */
    private List<MePaotuiEntity> list = new ArrayList<MePaotuiEntity>();
    private MePaotuiAdapter adapter;
    private LinearLayout iwant_fujin;
    private LinearLayout iwant_quancheng;
    private View fujin;
    private View quancheng;
    /**
     * Sent with every list request and passed on to the detail screen: "3" is set by the
     * iwant_fujin tab and is the default, "1" is set by the iwant_quancheng tab.
     */
    private String type = "3";
public static IwantPaotuiActivity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_paotui);
        context = this;

        // initView must run first because initDte builds the adapter on the found views, and
        // initLis attaches a listener to the listView that initDte fetches.
        initView();
        initDte();
        initLis();
        // Starts a pull-down refresh, which calls onPullDownToRefresh and loads page 1; onResume
        // also starts one, and the handler check drops the reply to the earlier of the two.
        iwant_list.doPullRefreshing(true, 100);

    }

    private void initView() {
        iwant_list = (PullToRefreshListView) findViewById(R.id.iwant_list);
        iwant_fujin = (LinearLayout) findViewById(R.id.iwant_fujin);
        iwant_quancheng = (LinearLayout) findViewById(R.id.iwant_quancheng);
        fujin = findViewById(R.id.fujin);
        quancheng = findViewById(R.id.quancheng);
    }

    private void initDte() {
        bindExit();
        setHeadName("我的跑腿");
        listView = iwant_list.getRefreshableView();
        adapter = new MePaotuiAdapter(context, list);
        listView.setAdapter(adapter);

    }

    private void initLis() {
        // Lets scrolling to the bottom fire onPullUpToRefresh, which loads the next page.
        iwant_list.setScrollLoadEnabled(true);
        iwant_list.setOnRefreshListener(this);
        iwant_fujin.setOnClickListener(this);
        iwant_quancheng.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iwant_fujin:
                quancheng.setVisibility(View.INVISIBLE);
                fujin.setVisibility(View.VISIBLE);
                // Resetting to page 1 makes the first reply clear the other tab's rows instead of
                // appending to them.
                page = 1;
                type = "3";
                iwant_list.doPullRefreshing(true, 100);
                break;
            case R.id.iwant_quancheng:
                fujin.setVisibility(View.INVISIBLE);
                quancheng.setVisibility(View.VISIBLE);
                page = 1;
                type = "1";
                iwant_list.doPullRefreshing(true, 100);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        AppAction.getInstance().getMePaotui(context, type, page, handler = new MePaotuiHandler());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is raised before the request is sent, for example from 2 to 3; if that request
        // fails, its handler lowers it back to 2.
        page++;
        AppAction.getInstance().getMePaotui(context, type, page, handler = new MePaotuiHandler());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(context, MePaotuiDetailActivity.class);
        Bundle mBundle = new Bundle();
        // The row's entity travels as a Serializable under "info", and the type travels with it so
        // the detail screen can pick its labels and actions.
        mBundle.putSerializable("info",list.get(position));
        i.putExtras(mBundle);
        i.putExtra("type", type);
        startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 whenever the screen comes back, so a status the detail screen changed
        // before it finished shows up in the list.
        iwant_list.doPullRefreshing(true, 100);
    }

    private class MePaotuiHandler extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            List<MePaotuiEntity> list = FastJsonUtils.getObjectsList(baseJson.getObj(), MePaotuiEntity.class);
            // Only the latest request's reply is shown: an earlier one (another page or tab) is
            // dropped, so the page field still holds the value the request was sent with.
            if (this != handler) {
                return;
            }
            // Only a first-page response replaces the rows; later pages append.
            if (page == 1) {
                MePaotuiActivity.this.list.clear();
            }
            MePaotuiActivity.this.list.addAll(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onResponeseFail(BaseJsonEntity baseJson) {
            super.onResponeseFail(baseJson);
            // Only the current request may roll back the page, since a stale handler's failure
            // says nothing about the page value now in use.
            if (this == handler && page > 1) {
                page--;
            }
            ToastUtils.show(context, baseJson.getMessage());
        }

        @Override
        public void onResponesefinish() {
            super.onResponesefinish();
            // Both indicators are ended because the handler does not record whether a pull-down or
            // a pull-up started it.
            iwant_list.onPullDownRefreshComplete();
            iwant_list.onPullUpRefreshComplete();
        }
    }


}
