/*
 * Shows the user's exchange records as a paged list that reloads on pull-down and loads further
 * pages on pull-up. Both gestures call AppAction.getIntegrallit with the shared page counter and
 * the one PostListData handler created in initView. Its replies append to convertList, the list
 * ConvertAdapter draws from. Pull-down empties the list and restarts at page 1, pull-up advances
 * the counter, and a failed reply steps it back. Tapping a record opens its URL in
 * WebViewActivity.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.UtilPage;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.adapter.ConvertAdapter;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.entity.ConvertEntity;
import com.obveria.zhongshengpreferred.widget.PRogDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExchangeRecordActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,
        AdapterView.OnItemClickListener {
    private Context context = this;
    private PostListData postListData;
    private PullToRefreshListView convert_list_refresh_listview;
    private ConvertAdapter convertAdapter;
    private UtilPage pageUtil;
    private ListView listView;
    /**
     * Backing list shared with ConvertAdapter; each page is appended to it, and only a pull-down
     * empties it.
     */
    private List<ConvertEntity> convertList = new ArrayList<ConvertEntity>();
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_list);
        initView();
        // The dialog stays up until the first request's onResponesefinish dismisses it; the
        // pull-down started after 100 ms sends that first request, for page 1.
        PRogDialog.showProgressDialog(context, "加载中......");
        convert_list_refresh_listview.doPullRefreshing(true, 100);
    }

    private void initView() {
        bindExit();
        setHeadName("兑换记录");
        pageUtil = new UtilPage();
        postListData = new PostListData();

        convert_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.convert_list_refresh_listview);
        // With scroll loading on, reaching the end of the list triggers onPullUpToRefresh, the
        // only code that raises page.
        convert_list_refresh_listview.setScrollLoadEnabled(true);
        convert_list_refresh_listview.setPullRefreshEnabled(true);
        convert_list_refresh_listview.setOnRefreshListener(this);
        listView = convert_list_refresh_listview.getRefreshableView();
        listView.setOnItemClickListener(this);

        convertAdapter = new ConvertAdapter(context, convertList);
        listView.setAdapter(convertAdapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The old rows are dropped before the request is sent, so the list stays empty until page
        // 1 arrives; resetting page means the next pull-up asks for page 2.
        convertList.clear();
        convertAdapter.notifyDataSetInvalidated();
        page = 1;
        AppAction.getInstance().getIntegrallit(context, page, postListData);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is advanced before the request is sent; a failed load steps it back
        // (onResponeseFail), so the next pull-up asks for the same page again.
        this.page = page + 1;
        AppAction.getInstance().getIntegrallit(context, page, postListData);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        Intent i = new Intent(context, WebViewActivity.class);
        // The tapped position indexes convertList directly; the record's URL goes to
        // WebViewActivity under "URL", with a fixed title under "WEB_TITLE".
        i.putExtra("URL", convertList.get(position).getUrl());
        i.putExtra("WEB_TITLE", "兑换详情");
        startActivity(i);
    }

    private class PostListData extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            // Every successful reply stamps the refresh header with the current local time.
            convert_list_refresh_listview.setLastUpdatedLabel(new Date().toLocaleString());
            List<ConvertEntity> list = FastJsonUtils.getObjectsList(baseJson.getObj(), ConvertEntity.class);
            // A non-empty page is appended after the rows already shown. An empty one, such as
            // page 4 when only 3 exist, marks the list as having no more data, and
            // onResponesefinish then closes the indicators.
            if (!list.isEmpty()) {
                convertList.addAll(list);
                convertAdapter.notifyDataSetChanged();
                convert_list_refresh_listview.onPullDownRefreshComplete();
                convert_list_refresh_listview.onPullUpRefreshComplete();
            } else {
                convert_list_refresh_listview.setHasMoreData(false);
            }
        }

        @Override
        public void onResponeseFail(BaseJsonEntity baseJson) {
            super.onResponeseFail(baseJson);
            // The counter never drops below 1, so a failed first load or reload retries page 1.
            if (page > 1) {
                page--;
            }
            convert_list_refresh_listview.onPullDownRefreshComplete();
            convert_list_refresh_listview.onPullUpRefreshComplete();
            ToastUtils.show(context, baseJson.getMessage());
        }

        @Override
        public void onResponesefinish() {
            // Runs after either outcome, closing both refresh indicators and the loading dialog
            // opened in onCreate.
            convert_list_refresh_listview.onPullDownRefreshComplete();
            convert_list_refresh_listview.onPullUpRefreshComplete();
            super.onResponesefinish();
            PRogDialog.ProgressDialogDismiss();
        }
    }
}
