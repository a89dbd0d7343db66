/*
 * Lists the user's market orders filtered by an order-status code, with five tabs, pull-down
 * refresh and pull-up paging. The starting code comes from the "type" intent extra. Each tab click
 * swaps the type, moves the selected state and indicator, and starts a refresh. Every list request
 * gets a fresh OrderListHandler stored in date, and a reply updates the shared list only if its
 * handler is still the latest, replacing the rows on page 1 and appending otherwise. Tapping a row
 * computes a price difference and opens MepreferredOrderDetailActivity with that row's fields.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.MathUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.adapter.MePreferredAdapter;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.entity.MePreferredEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * MepreferredMarket市场订单状态
 *
 */
public class MePreferredMarketOrderActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

    /**
     * Five tab containers; tabs 1 to 5 set status codes "0", "1", "3", "4" and "5", so "2" is
     * never chosen here.
     */
    private LinearLayout me_preferred_1;
    private LinearLayout me_preferred_2;
    private LinearLayout me_preferred_3;
    private LinearLayout me_preferred_4;
    private LinearLayout me_preferred_5;

    /**
     * Indicator under each tab; after a click only the chosen tab's indicator is VISIBLE.
     */
    private View me_preferred_view1;
    private View me_preferred_view2;
    private View me_preferred_view3;
    private View me_preferred_view4;
    private View me_preferred_view5;
    private PullToRefreshListView me_preferred_view_listview;
    private TextView me_preferred_text2;
    private MePreferredAdapter adapter;
    /**
     * Tab currently marked selected; initDate and onClick swap it so one tab at a time holds the
     * selected state.
     */
    private View selectView;
    /**
     * The default is replaced in initDate by the intent extra before any request is sent.
     */
    private String type = "0";  //订单状态
    /**
     * 1-based page of the next request; pull-down and onResume reset it to 1, and pull-up raises
     * it.
     */
    private int page = 1;
    private Context context;
    /**
     * Latest request's handler; each call site assigns a new one inside the argument, so date
     * changes before the request is sent.
     */
    private OrderListHandler date = new OrderListHandler();
    /**
     * Same list instance the adapter shows; it is only cleared and refilled, never reassigned.
     */
    private List<MePreferredEntity> list = new ArrayList<MePreferredEntity>();

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_preferred_maket_order);
        context = this;
        initView(); //初始化控件
        initDate(); //初始化数据
        initLIis(); //初始化监听
    }

    private void initView() {
        me_preferred_1 = (LinearLayout) findViewById(R.id.me_preferred_1);
        me_preferred_2 = (LinearLayout) findViewById(R.id.me_preferred_2);
        me_preferred_3 = (LinearLayout) findViewById(R.id.me_preferred_3);
        me_preferred_4 = (LinearLayout) findViewById(R.id.me_preferred_4);
        me_preferred_5 = (LinearLayout) findViewById(R.id.me_preferred_5);
        me_preferred_view1 = findViewById(R.id.me_preferred_view1);
        me_preferred_view2 = findViewById(R.id.me_preferred_view2);
        me_preferred_view3 = findViewById(R.id.me_preferred_view3);
        me_preferred_view4 = findViewById(R.id.me_preferred_view4);
        me_preferred_view5 = findViewById(R.id.me_preferred_view5);
        me_preferred_view_listview = (PullToRefreshListView) findViewById(R.id.me_preferred_view_listview);
        me_preferred_text2 = (TextView) findViewById(R.id.me_preferred_text2);
        me_preferred_view_listview.doPullRefreshing(true, 0);
    }

    private void initDate() {
        bindExit();
        setHeadName("优选市场订单");
        listView = me_preferred_view_listview.getRefreshableView();  //listview
        adapter = new MePreferredAdapter(context, list);
        listView.setAdapter(adapter);

        // A missing extra makes Integer.parseInt below throw, so callers must pass "type".
        type = getIntent().getStringExtra("type"); //传入的订单状态

        //判定点击等状态
        selectView = me_preferred_1;  //默认选中第一项
        // Codes 0, 1, 3, 4 and 5 pick tabs 1 to 5. Any other number matches no case, so no tab is
        // selected and no indicator is shown, while type keeps that value for requests.
        switch (Integer.parseInt(type)) {
            case 0:
                selectView.setSelected(false);
                selectView = me_preferred_1;
                selectView.setSelected(true);
                me_preferred_view1.setVisibility(View.VISIBLE);
                break;
            case 1:
                selectView.setSelected(false);
                selectView = me_preferred_2;
                selectView.setSelected(true);
                me_preferred_view2.setVisibility(View.VISIBLE);
                break;
            case 3:
                selectView.setSelected(false);
                selectView = me_preferred_3;
                selectView.setSelected(true);
                me_preferred_view3.setVisibility(View.VISIBLE);
                break;
            case 4:
                selectView.setSelected(false);
                selectView = me_preferred_4;
                selectView.setSelected(true);
                me_preferred_view4.setVisibility(View.VISIBLE);
                break;
            case 5:
                selectView.setSelected(false);
                selectView = me_preferred_5;
                selectView.setSelected(true);
                me_preferred_view5.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initLIis() {
        me_preferred_1.setOnClickListener(this);
        me_preferred_2.setOnClickListener(this);
        me_preferred_3.setOnClickListener(this);
        me_preferred_4.setOnClickListener(this);
        me_preferred_5.setOnClickListener(this);
        me_preferred_view_listview.setScrollLoadEnabled(true);
        me_preferred_view_listview.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_preferred_1:
                me_preferred_view1.setVisibility(View.VISIBLE);
                me_preferred_view2.setVisibility(View.GONE);
                me_preferred_view3.setVisibility(View.GONE);
                me_preferred_view4.setVisibility(View.GONE);
                me_preferred_view5.setVisibility(View.GONE);
                type = "0";
                break;
            case R.id.me_preferred_2:
                me_preferred_view1.setVisibility(View.GONE);
                me_preferred_view2.setVisibility(View.VISIBLE);
                me_preferred_view3.setVisibility(View.GONE);
                me_preferred_view4.setVisibility(View.GONE);
                me_preferred_view5.setVisibility(View.GONE);
                type = "1";
                break;
            case R.id.me_preferred_3:
                me_preferred_view1.setVisibility(View.GONE);
                me_preferred_view2.setVisibility(View.GONE);
                me_preferred_view3.setVisibility(View.VISIBLE);
                me_preferred_view4.setVisibility(View.GONE);
                me_preferred_view5.setVisibility(View.GONE);
                type = "3";
                break;
            case R.id.me_preferred_4:
                me_preferred_view1.setVisibility(View.GONE);
                me_preferred_view2.setVisibility(View.GONE);
                me_preferred_view3.setVisibility(View.GONE);
                me_preferred_view4.setVisibility(View.VISIBLE);
                me_preferred_view5.setVisibility(View.GONE);
                type = "4";
                break;
            case R.id.me_preferred_5:
                me_preferred_view1.setVisibility(View.GONE);
                me_preferred_view2.setVisibility(View.GONE);
                me_preferred_view3.setVisibility(View.GONE);
                me_preferred_view4.setVisibility(View.GONE);
                me_preferred_view5.setVisibility(View.VISIBLE);
                type = "5";
                break;
        }
        // Runs for every click and moves the selected state from the old tab to the one just
        // clicked.
        selectView.setSelected(false);
        selectView = v;
        selectView.setSelected(true);

        // Starts the widget's pull-down refresh so the list is reloaded for the new type.
        me_preferred_view_listview.doPullRefreshing(true, 100);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //运算 zh_moneys - zh_money 的差价
        Double zhmoneys = Double.valueOf(list.get(position).getZh_moneys());
        Double zhmoney = Double.valueOf(list.get(position).getZh_money());
        Double aaDouble = MathUtils.sub(zhmoneys, zhmoney);
        String aa = MathUtils.round2("" + aaDouble); //保留两位小数
        Intent intent = new Intent(context, MepreferredOrderDetailActivity.class);
        intent.putExtra("left", list.get(position).getLefturl());
        intent.putExtra("right", list.get(position).getRighturl());
        intent.putExtra("aa", aa);
        intent.putExtra("id", list.get(position).getId());
        // This is the row's own order type, not the tab's status code.
        intent.putExtra("type", list.get(position).getZh_order_type());
        intent.putExtra("zh_orders", list.get(position).getZh_orders());
        intent.putExtra("zh_moneys", list.get(position).getZh_moneys());
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        // The new handler supersedes any request still pending, so a late reply from the previous
        // tab or page is ignored.
        AppAction.getInstance().getMeMarketOrder(context, type, page, "1", date = new OrderListHandler());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advanced before the request and stepped back on failure, so a failed load is asked for
        // again on the next pull-up.
        page++;
        AppAction.getInstance().getMeMarketOrder(context, type, page, "1", date = new OrderListHandler());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from an order, the list is loaded again from page 1 (the handler then replaces it).
        page = 1;
        AppAction.getInstance().getMeMarketOrder(context, type, page, "1", date = new OrderListHandler());
    }

    /**
     * Each list request gets its own handler, and only the latest one's reply is shown; clears the
     * list only when page is 1, otherwise appends.
     */
    private class OrderListHandler extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            List<MePreferredEntity> list = FastJsonUtils.getObjectsList(baseJson.getObj(), MePreferredEntity.class);
            // An earlier request's reply (another page or tab) is dropped, so the page read here is
            // the one this request was sent with.
            if (this != date) {
                return;
            }
            // Page 1 replaces the rows; a later page, such as page 2, appends its rows after page
            // 1's.
            if (page == 1) {
                MePreferredMarketOrderActivity.this.list.clear();
            }
            MePreferredMarketOrderActivity.this.list.addAll(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onResponeseFail(BaseJsonEntity baseJson) {
            super.onResponeseFail(baseJson);
            // Only the latest request may step page back; a failed load of page 3 leaves page at
            // 2. A superseded failure must not touch the page of the newer request.
            if (this == date && page > 1) {
                page--;
            }
            ToastUtils.show(context, baseJson.getMessage());
        }

        @Override
        public void onResponesefinish() {
            super.onResponesefinish();
            // Both pull states are closed because the handler does not track which gesture started
            // the request; there is no date check here.
            me_preferred_view_listview.onPullDownRefreshComplete();
            me_preferred_view_listview.onPullUpRefreshComplete();
        }
    }

}
