/*
 * Shows a message screen with a pull-to-refresh list, a clear-all button in the header, and row
 * taps that open WebViewActivity titled "消息详情". The refresh callbacks set page to 1 for pull-down
 * and 2 for pull-up. PostListData holds the reply handling: on success it stamps the last-refresh
 * time label, and on failure it toasts the error text and closes both refresh indicators. Both
 * buttons of the clear-all dialog only dismiss it.
 */
package com.obveria.zhongshengpreferred.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.UtilPage;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 消息
 */
public class MessageListActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
        View.OnClickListener {

    private PullToRefreshListView index_list_refresh_listview;
    private ListView listView;

    private UtilPage pageUtil;

    private PostListData postListData;
    private int i;

    private Context context = this;

    private int page = 1;
    private ImageView deleteAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);

        initView();
        initInfo();
        initLis();

        // Starts a pull-down refresh as the screen opens.
        index_list_refresh_listview.doPullRefreshing(true, 100);
    }

    private void initView() {
        index_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.message_list_refresh_listview);
        listView = index_list_refresh_listview.getRefreshableView();
        // The clear-all button is the header's right image, and onClick matches on that same id.
        deleteAll = (ImageView) findViewById(R.id.window_head_right_image_one);
    }

    private void initInfo() {
        bindExit();
        setHeadName("消息");

        pageUtil = new UtilPage();
    }

    private void initLis() {
        index_list_refresh_listview.setOnRefreshListener(this);
        // Enables pull-up loading at the list end alongside pull-down refresh.
        index_list_refresh_listview.setScrollLoadEnabled(true);
        index_list_refresh_listview.setPullRefreshEnabled(true);
        listView.setOnItemClickListener(this);
        deleteAll.setOnClickListener(this);
    }

    /**
     * 点击条目查看消息详情
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this, WebViewActivity.class);
        // Passes only the page title under WEB_TITLE.
        intent.putExtra("WEB_TITLE", "消息详情");
        startActivity(intent);
    }

    private class PostListData extends HttpResponseHandler {
        /**
         * 更新最后刷新时间
         */
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            // Stamps the refresh label with the time the reply arrived.
            setLastUpdateTime(new Date());
        }

        /**
         * 错误
         */
        @Override
        public void onResponeseFail(Throwable reason, String e) {
            super.onResponeseFail(reason, e);
            ToastUtils.show(MessageListActivity.this, e);
            // Both indicators are closed because the handler does not track which direction
            // started the request.
            index_list_refresh_listview.onPullDownRefreshComplete();
            index_list_refresh_listview.onPullUpRefreshComplete();
        }

        /**
         * 结束
         */
        @Override
        public void onResponesefinish() {
            super.onResponesefinish();

        }

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
    }

    /**
     * 上拉刷新
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 2;
    }

    /**
     * 显示最后刷新日期
     *
     * @param date
     */
    private void setLastUpdateTime(Date date) {
        // Formats as 24-hour time, for example 14:05:09, using the default locale. A new formatter
        // is built on each call.
        String text = new SimpleDateFormat("HH:mm:ss").format(date);
        index_list_refresh_listview.setLastUpdatedLabel(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.window_head_right_image_one:
                final Dialog dlg = new Dialog(this);
                // requestWindowFeature must come before the dialog's content is set, so it is
                // called before show.
                dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dlg.show();
                Window window = dlg.getWindow();
                // The layout is set on the window after show, and findViewById below only works
                // once this content is in place.
                window.setContentView(R.layout.message_delete_all_dialog);
                TextView determine = (TextView) window.findViewById(R.id.message_delete_all_dialog_determine);
                TextView cancel = (TextView) window.findViewById(R.id.message_delete_all_dialog_cancel);
                determine.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Both buttons close the dialog without any other action.
                        dlg.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }
}
