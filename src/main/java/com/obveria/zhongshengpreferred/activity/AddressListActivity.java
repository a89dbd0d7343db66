/*
 * Paged list of saved addresses with pull-to-refresh and pull-up loading. One shared
 * AddressListHandler answers both directions and uses the page field to decide whether to replace
 * the rows or append to them. Tapping a row stores it as the selected address in
 * PreferredApplication.UserPF and closes the screen. A long press offers delete, which uses action
 * "3" and its own handler, or edit through ModifyAddressActivity. The header button opens
 * AddressAddActivity. The list reloads from page 1 when the screen is created and on every resume.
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
import com.obveria.zhongshengpreferred.adapter.AddressListAdapter;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.entity.AddressListEntity;
import com.obveria.zhongshengpreferred.widget.PRogDialog;

import java.util.ArrayList;
import java.util.List;

public class AddressListActivity extends BaseActivity implements

        PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener,
        View.OnClickListener, AdapterView.OnItemLongClickListener
{
    private Context context = this;
    private PullToRefreshListView address_lis;
    private ListView listView;
    private AddressListAdapter adapter;
    /**
     * This one list is handed to the adapter, so every change to it is followed by
     * notifyDataSetChanged.
     */
    private List<AddressListEntity> listEntities = new ArrayList<AddressListEntity>();
    /**
     * One-based page of the latest list request: page 1 replaces the rows, and higher pages
     * append.
     */
    private int page = 1;
    private String b;
    /**
     * A single handler instance serves pull-down and pull-up, so its checks read whatever page the
     * latest request set.
     */
    private AddressListHandler date = new AddressListHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        b = getIntent().getStringExtra("b");
        InitView();
        InitDate();
        InitLis();

        address_lis.doPullRefreshing(true, 100);
    }

    private void InitView()
    {
        address_lis = (PullToRefreshListView) findViewById(R.id.address_list_re_listview);
        listView = address_lis.getRefreshableView();
    }

    private void InitDate()
    {
        bindExit();
        setHeadName("地址管理");
        setHeadBtnClick(R.drawable.found_release, this);
        adapter = new AddressListAdapter(context, listEntities);
        listView.setAdapter(adapter);
    }

    private void InitLis()
    {
        // Enables the pull-up loading that drives onPullUpToRefresh.
        address_lis.setScrollLoadEnabled(true);
        address_lis.setOnRefreshListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView)
    {
        // Resetting to 1 makes the handler clear the old rows before adding the fresh first page.
        page = 1;
        // Action "0" with every other text argument empty requests one page of the list; the
        // result goes to the shared handler.
        AppAction.getInstance().getAddressList(context, "0", "", "", "",
                "", "", "", "", page, date);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // The page moves forward before the response arrives and is rolled back when the
        // request fails.
        page++;
        AppAction.getInstance().getAddressList(context, "0", "", "", "",
                "", "", "", "", page, date);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id)
    {
        // The selection is stored as four values: id, address text joined to its detail with no
        // separator, name and phone. The screen then finishes without setting a result.
        PreferredApplication.UserPF.saveAddressId(listEntities.get(position)
                .getDid());
        PreferredApplication.UserPF.saveAddressSel(listEntities.get(position)
                .getZh_address()
                + listEntities.get(position).getZh_addressdesc());
        PreferredApplication.UserPF.saveAddressName(listEntities.get(position)
                .getZh_name());
        PreferredApplication.UserPF.saveAddressPhone(listEntities.get(position)
                .getZh_tel());

        finish();
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent();
        switch (v.getId())
        {

            case R.id.window_head_right_image_one:
                intent.setClass(this, AddressAddActivity.class);
                break;

            default:
                break;
        }
        // Request code 25 is shared with the edit screen launched from the long-press dialog.
        startActivityForResult(intent, 25);

    }

    public class AddressListHandler extends HttpResponseHandler
    {
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson)
        {
            // The response's obj is parsed into entities. For example, after 10 rows from page 1,
            // a pull-up sets page to 2 and its rows are added after the first 10.
            final List<AddressListEntity> list = FastJsonUtils
                    .getObjectsList(baseJson.getObj(), AddressListEntity.class);
            if (page == 1)
            {
                listEntities.clear();
            }
            listEntities.addAll(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onResponeseFail(Throwable reason, String e)
        {
            super.onResponeseFail(reason, e);
            // The guard keeps page at 1 or above, so a failed pull-down at page 1 leaves it at 1.
            if (page > 1)
            {
                page--;
            }
        }

        @Override
        public void onFinish()
        {
            super.onFinish();
            // Both indicators are reset because the same handler answers either direction.
            address_lis.onPullDownRefreshComplete();
            address_lis.onPullUpRefreshComplete();
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   final int position, long id)
    {

        // The id is read when the long press happens, so the delete request uses the id of the row
        // that was pressed.
        final String did = listEntities.get(position).getDid();
        new AlertDialog.Builder(this).setTitle("提示").setMessage("请选择")
                .setPositiveButton("删除", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog,
                                        int whichButton)
                    {

                        PRogDialog.showProgressDialog(
                                AddressListActivity.this, "删除中......");
                        // Action "3" carries the record id as the eighth argument. This request
                        // has its own handler, so page and the shared handler are not touched.
                        AppAction.getInstance().getAddressList(
                                AddressListActivity.this, "3", "", "", "",
                                "", "", did, "", 1, new HttpResponseHandler()
                        {
                            @Override
                            public void onResponeseSucess(int code,
                                                          BaseJsonEntity baseJson)
                            {
                                ToastUtil.Show(AddressListActivity.this,
                                        baseJson.getMessage());
                                // If the deleted record is the currently selected address, the
                                // four stored selection values are blanked so no deleted address
                                // stays selected.
                                if (did.equals(PreferredApplication.UserPF
                                        .readAddressId()))
                                {
                                    PreferredApplication.UserPF
                                            .saveAddressId("");
                                    PreferredApplication.UserPF
                                            .saveAddressSel("");
                                    PreferredApplication.UserPF
                                            .saveAddressName("");
                                    PreferredApplication.UserPF
                                            .saveAddressPhone("");

                                }
                                // The row at the pressed position is removed locally, so the list
                                // updates without a reload.
                                listEntities.remove(position);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onResponeseFail(BaseJsonEntity baseJson)
                            {
                                ToastUtil.Show(AddressListActivity.this,
                                        baseJson.getMessage());
                                super.onResponeseFail(baseJson);
                            }

                            @Override
                            public void onResponesefinish()
                            {
                                PRogDialog.ProgressDialogDismiss();
                            }
                        });
                    }
                }).setNegativeButton("修改", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                // The edit screen receives every field of the row, including the coordinates,
                // under the extra keys it reads.
                Intent intent = new Intent(AddressListActivity.this,
                        ModifyAddressActivity.class);
                intent.putExtra(
                        "address_id",
                        listEntities.get(position)
                                .getDid());
                intent.putExtra(

                        "getAddress",
                        listEntities.get(position)
                                .getZh_address());
                intent.putExtra(
                        "getConsignee",
                        listEntities.get(position)
                                .getZh_name());
                intent.putExtra(
                        "getPhone_tel",
                        listEntities.get(position)
                                .getZh_tel());
                intent.putExtra(
                        "address_info",
                        listEntities.get(position)
                                .getZh_addressdesc());
                intent.putExtra("lat",listEntities.get(position).getZh_lat());
                intent.putExtra("lng",listEntities.get(position).getZh_lng());
                startActivityForResult(
                        intent, 25);
            }
        }).create().show();
        // Returning true consumes the long press, so onItemClick does not also fire for the same
        // touch.
        return true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // onResume also runs right after onCreate, so a first launch triggers a refresh here as
        // well. Returning from the add or edit screens lands here too, which reloads the list from
        // page 1.
        address_lis.doPullRefreshing(true, 100);
    }
}
