/*
 * Shows a city's seckill goods as either a two-column staggered grid or a pull-to-refresh list,
 * both backed by one shared goods list. onCreate asks AppAction for the time slots and labels up
 * to five tabs with each slot's start time and a status text. It then fetches page 1 of the first
 * slot's goods into the shared list. Tapping a tab clears and reloads the list for that slot,
 * records it in slot and highlights its labels. Pull-down and grid refresh replay that tab's
 * click, while pull-up and load-more append the next page of the same slot. Every goods request
 * reads a slot id from bean, so the slot reply must have been parsed first.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidkun.PullToRefreshRecyclerView;
import com.androidkun.callback.PullToRefreshListener;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.adapter.SecondsAdapter;
import com.obveria.zhongshengpreferred.adapter.SecondsAdaptert;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.entity.secondlb;
import com.obveria.zhongshengpreferred.entity.secondtime;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener: the PullToRefreshBase callbacks come from the list view, the
 * PullToRefreshListener callbacks from the grid, and onClick from the back button, the switch
 * button and the five tabs.
 */
public class SecondKillActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshListener, View.OnClickListener {
    /**
     * left closes the screen; right switches between grid and list and shows an icon for the
     * current mode.
     */
    private ImageView left, right;
    /**
     * Tab containers; the tab at index i loads the slot bean.getList().get(i).
     */
    private LinearLayout layout1, layout2, layout3, layout4, layout5;
    /**
     * timeN shows slot N's start time; qiangN shows its status text and is recolored together with
     * timeN when a tab is chosen.
     */
    private TextView time1, time2, time3, time4, time5, qiang1, qiang2, qiang3, qiang4, qiang5;
    /**
     * city_id is the only argument of the slot request; extraA is passed on to the detail screen
     * as extra "a".
     */
    private String city_id, extraA;
    //    recyclerView设置
    private PullToRefreshRecyclerView recyclerView;
    /**
     * Grid adapter over list; it is replaced whenever the first goods reply in onCreate arrives.
     */
    private SecondsAdapter adapter;
    /**
     * The page returned by the latest goods reply; its size decides whether pull-up or load-more
     * asks for another page.
     */
    private List<secondlb.SeckillGoodsListBean> slist;
    /**
     * Parsed slot reply; it stays null until the slot request succeeds, and every goods request
     * takes its slot id from here.
     */
    private secondtime bean;
    private secondlb sbean;
    private int chuo;
    //listview设置
    private PullToRefreshListView pulllistview;
    /**
     * The list inside pulllistview; it is assigned in onCreate from getRefreshableView.
     */
    private ListView listView;
    private SecondsAdaptert madapter;
    /**
     * Slot list of the latest slot reply; it is copied into listBean.
     */
    private List<secondtime.ListBean> mlist;
    private String time, id;

    private String timechcuo, todaytime;
    /**
     * The activity itself, used as the context for requests, adapters, toasts and intents.
     */
    private Context mcontext = this;
    /**
     * One-based page of the last goods request, sent as a string. Tabs and refreshes reset it to
     * 1. Pull-up and load-more raise it before asking, and a failed reply lowers it again, but not
     * below 1.
     */
    private int page = 1;
    /** Index of the slot whose tab was last loaded; paging asks for this slot. */
    private int slot;
    /**
     * True while the grid is visible and the list hidden, which is the state onCreate sets up.
     */
    private boolean gridShown = true;
    private String is_day1 = "1";
    /**
     * Slots of the slot reply; their count decides how many tab labels get filled.
     */
    private List<secondtime.ListBean> listBean = new ArrayList<>();
    /**
     * The single goods list that both adapters wrap. Tabs clear and refill it in place and further
     * pages append to it, so a change only needs the adapters notified.
     */
    private List<secondlb.SeckillGoodsListBean> list = new ArrayList<>();


    /**
     * Reads the extras and binds the views, then sends the slot request, and only after that
     * builds the list, the grid, their adapters and refresh listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondkill);
        extraA = getIntent().getStringExtra("a");
        city_id = getIntent().getStringExtra("city_id");
        init();
        AppAction.getInstance().getseconds(mcontext, city_id, new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                // The slot reply is kept in bean, which the tabs and paging read slot ids from
                // later.
                bean = FastJsonUtils.parseObject(baseJson.getObj(), secondtime.class);
                mlist = bean.getList();
                // The status texts depend on the exact slot count. With three slots, qiang1 gets
                // the first text and qiang2 and qiang3 get the second, while qiang4 and qiang5
                // keep their layout text. Six or more slots match no branch, so no status text is
                // set.
                listBean.addAll(mlist);
                if (listBean.size() == 1) {
                    qiang1.setText("\u62a2\u8d2d\u4e2d");
                }
                if (listBean.size() == 2) {
                    qiang1.setText("\u62a2\u8d2d\u4e2d");
                    qiang2.setText("\u5373\u5c06\u5f00\u59cb");
                }
                if (listBean.size() == 3) {
                    qiang1.setText("\u62a2\u8d2d\u4e2d");
                    qiang2.setText("\u5373\u5c06\u5f00\u59cb");
                    qiang3.setText("\u5373\u5c06\u5f00\u59cb");
                }
                if (listBean.size() == 4) {
                    qiang1.setText("\u62a2\u8d2d\u4e2d");
                    qiang2.setText("\u5373\u5c06\u5f00\u59cb");
                    qiang3.setText("\u5373\u5c06\u5f00\u59cb");
                    qiang4.setText("\u5373\u5c06\u5f00\u59cb");
                }
                if (listBean.size() == 5) {
                    qiang1.setText("\u62a2\u8d2d\u4e2d");
                    qiang2.setText("\u5373\u5c06\u5f00\u59cb");
                    qiang3.setText("\u5373\u5c06\u5f00\u59cb");
                    qiang4.setText("\u5373\u5c06\u5f00\u59cb");
                    qiang5.setText("\u5373\u5c06\u5f00\u59cb");
                }
                // Each time label shows the start of the slot at the same index; with two slots
                // only time1 and time2 change, and a sixth slot or later is not shown.
                if (listBean.size() > 0) time1.setText(listBean.get(0).getSeckill_start());
                if (listBean.size() > 1) time2.setText(listBean.get(1).getSeckill_start());
                if (listBean.size() > 2) time3.setText(listBean.get(2).getSeckill_start());
                if (listBean.size() > 3) time4.setText(listBean.get(3).getSeckill_start());
                if (listBean.size() > 4) time5.setText(listBean.get(4).getSeckill_start());

                // With no slot (no seckill running) there are no goods to ask for. The page number
                // is sent as a string, e.g. page 1 becomes "1".
                if (listBean.isEmpty()) return;
                // slot is still 0 here, so this first goods request matches tab one.
                AppAction.getInstance().getsecondkill(mcontext, bean.getList().get(0).getId(), page +
                        "", new HttpResponseHandler() {
                    @Override
                    public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                        sbean = FastJsonUtils.parseObject(baseJson.getObj(), secondlb.class);
                        slist = sbean.getSeckill_goods_list();
                        // list is empty before this first reply, so appending yields exactly page
                        // 1.
                        list.addAll(slist);
//                                          recyclerView设置
                        adapter = new SecondsAdapter(mcontext, list);
                        recyclerView.setAdapter(adapter);
//                                                  list设置
                        madapter = new SecondsAdaptert(mcontext, list);
                        listView.setAdapter(madapter);
                        adapter.setItemClickListener(new SecondsAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // position indexes the shared list at tap time, so the detail
                                // screen gets the item from whichever slot and page is shown then;
                                // stock, id, url, prices, name and picture go as extras.
                                Intent intent = new Intent(mcontext, TwoPreferredMarketDetailActivity.class);
                                // Extra "aa" is always "0" from this screen.
                                intent.putExtra("aa", "0");
                                intent.putExtra("a", extraA);
                                intent.putExtra("gaozhiyuan", list.get(position).getStock());
                                intent.putExtra("id", list.get(position).getId());
                                intent.putExtra("url", list.get(position).getUrl());
                                intent.putExtra("yunfei", list.get(position).getThPrice());
                                intent.putExtra("otype", list.get(position).getZh_name());
                                intent.putExtra("zhprice", list.get(position).getZh_price());
                                intent.putExtra("zh_pic", list.get(position).getZh_pica());
                                startActivity(intent);
                            }
                        });
                    }
                });

            }

            @Override
            public void onResponeseFail(BaseJsonEntity baseJson) {
                super.onResponeseFail(baseJson);
                // Runs the same goods request on a failed slot response, reading bean from the
                // earlier successful parse; a failed first request has none.
                if (bean == null) return;
                AppAction.getInstance().getsecondkill(mcontext, bean.getList().get(0).getId(), page +
                        "", new HttpResponseHandler() {
                    @Override
                    public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                        // Same handling as the success path: the reply's goods are appended and
                        // both adapters are replaced over list.
                        sbean = FastJsonUtils.parseObject(baseJson.getObj(), secondlb.class);
                        slist = sbean.getSeckill_goods_list();
                        list.addAll(slist);
//                                          recyclerView设置
                        adapter = new SecondsAdapter(mcontext, list);
                        recyclerView.setAdapter(adapter);
//                                                  list设置
                        madapter = new SecondsAdaptert(mcontext, list);
                        listView.setAdapter(madapter);
                        adapter.setItemClickListener(new SecondsAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                Intent intent = new Intent(mcontext, TwoPreferredMarketDetailActivity.class);
                                intent.putExtra("aa", "0");
                                intent.putExtra("a", extraA);
                                intent.putExtra("gaozhiyuan", list.get(position).getStock());
                                intent.putExtra("id", list.get(position).getId());
                                intent.putExtra("url", list.get(position).getUrl());
                                intent.putExtra("yunfei", list.get(position).getThPrice());
                                intent.putExtra("otype", list.get(position).getZh_name());
                                intent.putExtra("zhprice", list.get(position).getZh_price());
                                intent.putExtra("zh_pic", list.get(position).getZh_pica());
                                startActivity(intent);
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(Throwable throwable, String message) {
                // A transport failure only reaches the base handler; the labels keep their layout
                // text and no goods are loaded.
                super.onFailure(throwable, message);
            }
        });
        // The list starts hidden and the grid visible, which matches gridShown being true.
        pulllistview.setVisibility(View.GONE);
        listView = pulllistview.getRefreshableView();
        listView.setId(13);
        // The views have the goods' adapters from the start, so a tab's reply that comes before the
        // first goods reply (or after it failed) has them to fill; that reply sets them again.
        adapter = new SecondsAdapter(mcontext, list);
        recyclerView.setAdapter(adapter);
        madapter = new SecondsAdaptert(mcontext, list);
        listView.setAdapter(madapter);
        // Scroll loading lets reaching the bottom of the list call onPullUpToRefresh.
        pulllistview.setScrollLoadEnabled(true);
        pulllistview.setOnRefreshListener(this);
        //                                            recyclerview设置

//                                布局样式
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // With these on, the grid calls onLoadMore when scrolled to the end and onRefresh when
        // pulled down.
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);

//        自己刷新时间
        recyclerView.displayLastRefreshTime(true);

//              刷新监听器
        recyclerView.setPullToRefreshListener(this);

    }

    /**
     * Binds every view and registers this activity for the clicks; it has to run before the slot
     * reply writes into the tab labels.
     */
    private void init() {
        pulllistview = (PullToRefreshListView) findViewById(R.id.list_refresh_listview);
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycle);
        left = (ImageView) findViewById(R.id.left);
        right = (ImageView) findViewById(R.id.change);
        right.setOnClickListener(this);
        left.setOnClickListener(this);
//          点击事件
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        layout2 = (LinearLayout) findViewById(R.id.layout2);
        layout3 = (LinearLayout) findViewById(R.id.layout3);
        layout4 = (LinearLayout) findViewById(R.id.layout4);
        layout5 = (LinearLayout) findViewById(R.id.layout5);
//        time
        time1 = (TextView) findViewById(R.id.time1);
        time2 = (TextView) findViewById(R.id.time2);
        time3 = (TextView) findViewById(R.id.time3);
        time4 = (TextView) findViewById(R.id.time4);
        time5 = (TextView) findViewById(R.id.time5);
//        qiang
        qiang1 = (TextView) findViewById(R.id.qiang1);
        qiang2 = (TextView) findViewById(R.id.qiang2);
        qiang3 = (TextView) findViewById(R.id.qiang3);
        qiang4 = (TextView) findViewById(R.id.qiang4);
        qiang5 = (TextView) findViewById(R.id.qiang5);
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        layout4.setOnClickListener(this);
        layout5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.change:
                // Only visibility and the icon change; both views share list, so nothing is
                // reloaded.
                if (gridShown) {
                    right.setBackgroundResource(R.mipmap.kuai);
                    pulllistview.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    gridShown = false;
                } else {
                    right.setBackgroundResource(R.mipmap.classificationa);
                    pulllistview.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    gridShown = true;
                }
                break;
            case R.id.layout1:
                // page is reset first so the tab always asks for page "1" of its slot.
                page = 1;
                try {
                    // If bean is still null, or there are fewer than one slot, this line throws.
                    // The catch shows a toast, and slot keeps its old value because it is set only
                    // after the request went out.
                    AppAction.getInstance().getsecondkill(mcontext, bean.getList().get(0).getId(), page +
                            "", new HttpResponseHandler() {
                        @Override
                        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                            // The reply replaces the shown goods: clear, then append, in the same
                            // list the adapters hold.
                            list.clear();
                            sbean = FastJsonUtils.parseObject(baseJson.getObj(), secondlb.class);
                            slist = sbean.getSeckill_goods_list();
                            list.addAll(slist);
                            // Both adapters wrap the same list, so both are notified.
                            madapter.notifyDataSetChanged();
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onResponeseFail(BaseJsonEntity baseJson) {
                            super.onResponeseFail(baseJson);
                            // A failure without goods (no connection, an error reply) leaves the
                            // shown ones, as the other tabs do.
                            if (FastJsonUtils.getStr(baseJson.getObj(), "seckill_goods_list") == null) return;
                            list.clear();
                            sbean = FastJsonUtils.parseObject(baseJson.getObj(), secondlb.class);
                            slist = sbean.getSeckill_goods_list();
                            list.addAll(slist);
                            madapter.notifyDataSetChanged();
                            adapter.notifyDataSetChanged();
                        }
                        @Override
                        public void onResponeseFail(Throwable reason, String e) {
                            super.onResponeseFail(reason, e);
                            // A transport failure shows its message as a toast and leaves the
                            // shown goods.
                            Toast.makeText(mcontext, e, Toast.LENGTH_SHORT).show();
                        }
                    });
                    // slot is recorded only once the request was sent, so paging and refresh
                    // follow this tab.
                    slot = 0;
                } catch (Exception e) {
                    Toast.makeText(mcontext, "\u6682\u65e0\u79d2\u6740", Toast.LENGTH_SHORT).show();
                }
                // The colors change even when no request was sent: the chosen tab's two labels get
                // timecolor and the other eight get time.
                time1.setTextColor(getResources().getColor(R.color.timecolor));
                time2.setTextColor(getResources().getColor(R.color.time));
                time3.setTextColor(getResources().getColor(R.color.time));
                time4.setTextColor(getResources().getColor(R.color.time));
                time5.setTextColor(getResources().getColor(R.color.time));
                qiang1.setTextColor(getResources().getColor(R.color.timecolor));
                qiang2.setTextColor(getResources().getColor(R.color.time));
                qiang3.setTextColor(getResources().getColor(R.color.time));
                qiang4.setTextColor(getResources().getColor(R.color.time));
                qiang5.setTextColor(getResources().getColor(R.color.time));
                break;
            case R.id.layout2:
                page = 1;
                try {
                    // Same as tab one with slot index 1; with fewer than two slots the request is
                    // not sent, and a failed reply leaves the list as it was.
                    AppAction.getInstance().getsecondkill(mcontext, bean.getList().get(1).getId(), page +
                            "", new HttpResponseHandler() {
                        @Override
                        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                            list.clear();
                            sbean = FastJsonUtils.parseObject(baseJson.getObj(), secondlb.class);
                            slist = sbean.getSeckill_goods_list();
                            list.addAll(slist);
                            madapter.notifyDataSetChanged();
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onResponeseFail(BaseJsonEntity baseJson) {
                        }
                    });
                    slot = 1;
                } catch (Exception e) {
                    Toast.makeText(mcontext, "\u6682\u65e0\u79d2\u6740", Toast.LENGTH_SHORT).show();
                }
                time1.setTextColor(getResources().getColor(R.color.time));
                time2.setTextColor(getResources().getColor(R.color.timecolor));
                time3.setTextColor(getResources().getColor(R.color.time));
                time4.setTextColor(getResources().getColor(R.color.time));
                time5.setTextColor(getResources().getColor(R.color.time));
                qiang1.setTextColor(getResources().getColor(R.color.time));
                qiang2.setTextColor(getResources().getColor(R.color.timecolor));
                qiang3.setTextColor(getResources().getColor(R.color.time));
                qiang4.setTextColor(getResources().getColor(R.color.time));
                qiang5.setTextColor(getResources().getColor(R.color.time));
                break;
            case R.id.layout3:
                page = 1;
                try {
                    // Same as tab one with slot index 2; it needs at least three slots.
                    AppAction.getInstance().getsecondkill(mcontext, bean.getList().get(2).getId(), page +
                            "", new HttpResponseHandler() {
                        @Override
                        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                            list.clear();
                            sbean = FastJsonUtils.parseObject(baseJson.getObj(), secondlb.class);
                            slist = sbean.getSeckill_goods_list();
                            list.addAll(slist);
                            madapter.notifyDataSetChanged();
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onResponeseFail(Throwable reason, String e) {
                            super.onResponeseFail(reason, e);
                            Toast.makeText(mcontext, e, Toast.LENGTH_SHORT).show();
                        }
                    });
                    slot = 2;
                } catch (Exception e) {
                    Toast.makeText(mcontext, "\u6682\u65e0\u79d2\u6740", Toast.LENGTH_SHORT).show();
                }
                time1.setTextColor(getResources().getColor(R.color.time));
                time2.setTextColor(getResources().getColor(R.color.time));
                time3.setTextColor(getResources().getColor(R.color.timecolor));
                time4.setTextColor(getResources().getColor(R.color.time));
                time5.setTextColor(getResources().getColor(R.color.time));
                qiang1.setTextColor(getResources().getColor(R.color.time));
                qiang2.setTextColor(getResources().getColor(R.color.time));
                qiang3.setTextColor(getResources().getColor(R.color.timecolor));
                qiang4.setTextColor(getResources().getColor(R.color.time));
                qiang5.setTextColor(getResources().getColor(R.color.time));
                break;
            case R.id.layout4:
                page = 1;
                try {
                    // Same as tab one with slot index 3; it needs at least four slots.
                    AppAction.getInstance().getsecondkill(mcontext, bean.getList().get(3).getId(), page +
                            "", new HttpResponseHandler() {
                        @Override
                        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                            list.clear();
                            sbean = FastJsonUtils.parseObject(baseJson.getObj(), secondlb.class);
                            slist = sbean.getSeckill_goods_list();
                            list.addAll(slist);
                            madapter.notifyDataSetChanged();
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onResponeseFail(Throwable reason, String e) {
                            super.onResponeseFail(reason, e);
                            Toast.makeText(mcontext, e, Toast.LENGTH_SHORT).show();
                        }
                    });
                    slot = 3;
                } catch (Exception e) {
                    Toast.makeText(mcontext, "\u6682\u65e0\u79d2\u6740", Toast.LENGTH_SHORT).show();
                }
                time1.setTextColor(getResources().getColor(R.color.time));
                time2.setTextColor(getResources().getColor(R.color.time));
                time3.setTextColor(getResources().getColor(R.color.time));
                time4.setTextColor(getResources().getColor(R.color.timecolor));
                time5.setTextColor(getResources().getColor(R.color.time));
                qiang1.setTextColor(getResources().getColor(R.color.time));
                qiang2.setTextColor(getResources().getColor(R.color.time));
                qiang3.setTextColor(getResources().getColor(R.color.time));
                qiang4.setTextColor(getResources().getColor(R.color.timecolor));
                qiang5.setTextColor(getResources().getColor(R.color.time));
                break;
            case R.id.layout5:
                page = 1;
                try {
                    // Same as tab one with slot index 4; it needs all five slots.
                    AppAction.getInstance().getsecondkill(mcontext, bean.getList().get(4).getId(), page +
                            "", new HttpResponseHandler() {
                        @Override
                        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                            list.clear();
                            sbean = FastJsonUtils.parseObject(baseJson.getObj(), secondlb.class);
                            slist = sbean.getSeckill_goods_list();
                            list.addAll(slist);
                            madapter.notifyDataSetChanged();
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onResponeseFail(Throwable reason, String e) {
                            super.onResponeseFail(reason, e);
                            Toast.makeText(mcontext, e, Toast.LENGTH_SHORT).show();
                        }
                    });
                    slot = 4;
                } catch (Exception e) {
                    Toast.makeText(mcontext, "\u6682\u65e0\u79d2\u6740", Toast.LENGTH_SHORT).show();
                }
                time1.setTextColor(getResources().getColor(R.color.time));
                time2.setTextColor(getResources().getColor(R.color.time));
                time3.setTextColor(getResources().getColor(R.color.time));
                time4.setTextColor(getResources().getColor(R.color.time));
                time5.setTextColor(getResources().getColor(R.color.timecolor));
                qiang1.setTextColor(getResources().getColor(R.color.time));
                qiang2.setTextColor(getResources().getColor(R.color.time));
                qiang3.setTextColor(getResources().getColor(R.color.time));
                qiang4.setTextColor(getResources().getColor(R.color.time));
                qiang5.setTextColor(getResources().getColor(R.color.timecolor));
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Loads the shown slot again from page 1, as its tab does, and ends the refresh.
        page = 1;
        // The array maps slot to its tab view and onClick dispatches on that view's id, so a
        // refresh repeats the tab exactly, colors included. For example, slot 2 picks layout3 and
        // asks for bean.getList().get(2) on page 1.
        onClick(new View[]{layout1, layout2, layout3, layout4, layout5}[slot]);
        // The indicator ends as soon as the request is sent, without waiting for its reply.
        pulllistview.onPullDownRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Further pages are requested only when the last page was full (10 goods). slist is null
        // until the first goods response, and then this throws.
        if (slist.size() >= 10) {
            // For example, page 1 with ten goods in slist asks for page "2" of the slot in slot.
            page++;
            AppAction.getInstance().getsecondkill(mcontext, bean.getList().get(slot).getId(), page +
                    "", new HttpResponseHandler() {
                @Override
                public void onResponeseSucess(int code, BaseJsonEntity baseJson) {

                    sbean = FastJsonUtils.parseObject(baseJson.getObj(), secondlb.class);
                    slist = sbean.getSeckill_goods_list();
                    // Further pages are appended after the goods already shown, not swapped in.
                    list.addAll(slist);
                    madapter.notifyDataSetChanged();
                    adapter.notifyDataSetChanged();
                    pulllistview.onPullUpRefreshComplete();
                }

                @Override
                public void onResponeseFail(BaseJsonEntity baseJson) {
                    super.onResponeseFail(baseJson);
                    // Stepping back keeps a later pull asking for the same page again; the guard
                    // keeps page at 1 or more.
                    if (page > 1) {
                        page--;
                    }
                }

                @Override
                public void onResponeseFail(Throwable reason, String e) {
                    super.onResponeseFail(reason, e);
                    Toast.makeText(mcontext, e, Toast.LENGTH_SHORT).show();
                }
            });
            // This runs right after the request is sent, before any reply arrives.
            adapter.notifyDataSetChanged();
        }
        // Ends the pull-up in both branches; a successful reply ends it once more when it arrives.
        pulllistview.onPullUpRefreshComplete();
    }

    /**
     * Called by the grid's pull-down.
     */
    @Override
    public void onRefresh() {
        page = 1;
        onClick(new View[]{layout1, layout2, layout3, layout4, layout5}[slot]);

        // The shown slot is loaded again from page 1, as its tab does; the grid refresh ends the
        // indicator after 1000 ms.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.setRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {

        // The same full-page rule as the list view decides whether another page is fetched.
        if (slist.size() >= 10) {
            // page rises at once, but the request is sent 1000 ms later and reads page and slot as
            // they are then.
            page++;
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppAction.getInstance().getsecondkill(mcontext, bean.getList().get(slot).getId(), page +
                            "", new HttpResponseHandler() {
                        @Override
                        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                            sbean = FastJsonUtils.parseObject(baseJson.getObj(), secondlb.class);
                            slist = sbean.getSeckill_goods_list();
                            list.addAll(slist);
                            adapter.notifyDataSetChanged();
                            madapter.notifyDataSetChanged();
                            // Only a successful page ends the grid's load-more indicator here.
                            recyclerView.setLoadMoreComplete();
                        }

                        @Override
                        public void onResponeseFail(BaseJsonEntity baseJson) {
                            super.onResponeseFail(baseJson);
                            if (page > 1) {
                                page--;
                            }
                            // The reply code is parsed as an integer, and only code 400 puts the
                            // grid into its load-more failed state.
                            if (Integer.parseInt(baseJson.getCode()) == 400) {
                                recyclerView.setLoadMoreFail();
                            }
                        }

                        @Override
                        public void onResponeseFail(Throwable reason, String e) {
                            super.onResponeseFail(reason, e);
                            // A transport failure shows its message as a toast; page keeps its
                            // raised value.
                            Toast.makeText(mcontext, e, Toast.LENGTH_SHORT).show();
                        }
                    });
                    adapter.notifyDataSetChanged();
                }
            }, 1000);
        } else {
            // Without a full last page no request is made; the load-more indicator is just ended
            // after 1000 ms.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setLoadMoreComplete();
                }
            }, 1000);
        }
    }
}
