/*
 * Shows the user's saved shops in a pull-to-refresh list that pages through results, reloading
 * from page one on create and on every resume. Both pull directions send their requests to one
 * shared handler, CollectionListHandler, which reads the page field when a reply arrives to decide
 * whether to replace or append to the list behind the adapter. A long press asks for confirmation,
 * sends a removal request through AppAction.getCollection with action "2", and on code "200"
 * starts a fresh pull-down. Tapping a row opens HightLifeDetailsActivity with that row's name,
 * url, picture and shop id.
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

import cn.trinea.android.common.util.ToastUtils;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.adapter.MeShopCollectionAdapter;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.entity.MeShopCollectionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家收藏
 *
 * @className MeShopCollectionActivity .java
 */
public class MeShopCollectionActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
    private Context context;

    private PullToRefreshListView me_shop_collection_refresh_listview;
    private ListView listView;

    private MeShopCollectionAdapter adapter;
    /**
     * Page number, starting at 1. Pull-down resets it to 1, pull-up raises it before requesting,
     * and a failed load above page 1 rolls it back.
     */
    private int page = 1;
    /**
     * One handler instance serves both refresh directions, so it cannot tell which one started a
     * request; it relies on page instead.
     */
    private CollectionListHandler date = new CollectionListHandler();
    /**
     * Backing list shared with the adapter and changed in place, so the adapter sees new rows
     * after notifyDataSetChanged.
     */
    private List<MeShopCollectionEntity> list = new ArrayList<MeShopCollectionEntity>();

    private String type = "3";

    public static IwantPaotuiActivity activity;

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_collection);

        context = this;

        initView();
        initDte();
        initLis();
        // Starts a pull-down refresh so the first page loads as soon as the screen opens.
        me_shop_collection_refresh_listview.doPullRefreshing(true, 100);

    }

    private void initView() {
        me_shop_collection_refresh_listview = (PullToRefreshListView) findViewById(R.id.me_shop_collection_refresh_listview);
    }

    private void initDte() {
        bindExit();
        setHeadName("商家收藏");
        listView = me_shop_collection_refresh_listview.getRefreshableView();
        // The adapter wraps this same list instance, which is why the handler clears and refills
        // it rather than replacing it.
        adapter = new MeShopCollectionAdapter(context, list, 1);
        listView.setAdapter(adapter);
    }

    private void initLis() {
        // Scroll loading turns on pull-up paging at the end of the list.
        me_shop_collection_refresh_listview.setScrollLoadEnabled(true);
        me_shop_collection_refresh_listview.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                // The dialog callback reads list at the moment the user confirms, using the row
                // position captured here.
                AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle("提示").setMessage("确定删除该商家吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {// 确认
                                // Action "2" with the row's shop id asks the server to remove the
                                // saved shop. Only a "200" reply shows a toast and reloads; any
                                // other code shows nothing.
                                AppAction.getInstance().getCollection(context, "2",
                                        list.get(position).getZh_shop_id(),
                                        list.get(position).getZh_shop_id(), 1, new HttpResponseHandler() {
                                            @Override
                                            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                                                if (baseJson.getCode().equals("200")) {
                                                    ToastUtils.show(context, "删除成功");
                                                    // Reloading from page 1 rebuilds the list, so the
                                                    // removed shop drops out.
                                                    me_shop_collection_refresh_listview.doPullRefreshing(true, 100);
                                                }
                                            }
                                        });

                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();// 创建
                alertDialog.show();// 显示
                // Returning true consumes the long press, so onItemClick does not also fire for
                // the same touch.
                return true;
            }
        });


    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        // Action "0" with empty ids lists the saved shops for the requested page.
        AppAction.getInstance().getCollection(context, "0", "", "", page, date);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: after pages 1 and 2 have loaded, page becomes 3. If that request fails,
        // onResponeseFail drops it back to 2, so the next pull-up asks for page 3 again.
        page++;
        AppAction.getInstance().getCollection(context, "0", "", "", page, date);
    }

    private class CollectionListHandler extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            // Parses the reply's obj array into entities.
            List<MeShopCollectionEntity> entities = FastJsonUtils.getObjectsList(baseJson.getObj(),
                    MeShopCollectionEntity.class);
            // Page 1 replaces the whole list; later pages append to the rows already shown.
            if (page == 1) {
                list.clear();
            }
            list.addAll(entities);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onResponeseFail(BaseJsonEntity baseJson) {
            super.onResponeseFail(baseJson);
            // The guard keeps page at 1 or above when the first page fails.
            if (page > 1) {
                page--;
            }
            ToastUtils.show(context, baseJson.getMessage());
        }

        @Override
        public void onResponesefinish() {
            super.onResponesefinish();
            // Both indicators are closed because the handler does not know which direction started
            // the request.
            me_shop_collection_refresh_listview.onPullDownRefreshComplete();
            me_shop_collection_refresh_listview.onPullUpRefreshComplete();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, HightLifeDetailsActivity.class);
        intent.putExtra("name", list.get(position).getZh_name());
        intent.putExtra("url", list.get(position).getUrl());
        intent.putExtra("otype", "1");
        intent.putExtra("pic", list.get(position).getZh_pic());
        intent.putExtra("id", list.get(position).getZh_shop_id());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so changes made on
        // the details page show up on return.
        me_shop_collection_refresh_listview.doPullRefreshing(true, 100);
    }

}
