/*
 * A two-step region picker. It lists regions from the server and opens
 * SendSecondhandMarkQURegionActivity for the tapped region. It then joins that screen's answer
 * with its own choice and returns both to its caller. The tapped region's name and id are kept in
 * qu and quid. onActivityResult adds the returned "jie" and "jieid" extras and finishes with
 * result code 102, carrying all four extras.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.trinea.android.common.util.ToastUtils;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.adapter.SendSecondhanRegionAdapter;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.entity.AddressEntity;

import java.util.ArrayList;
import java.util.List;

public class SendSecondhanMarkRegionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView send_ceconhand_region;
    private List<AddressEntity> areas = new ArrayList<AddressEntity>();
    private ImageView back;
    private SendSecondhanRegionAdapter adapter;
    private Address address = new Address();
    private Context context;
    private String jie;
    private String jieid;
    private String qu;
    private String quid;
    /**
     * Set to the most recently created instance in onCreate.
     */
    public static SendSecondhanMarkRegionActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendceconhhan_mark_region);
        instance = this;
        context = this;
        initView();
        initDate();
        initLis();
        // Sent after initDate, so the adapter exists when the handler refreshes it. The five "0"
        // arguments are passed as given.
        AppAction.getInstance().getYzPlayList(context, "0", "0", "0", "0", "0", address);
    }

    private void initView() {
        send_ceconhand_region = (ListView) findViewById(R.id.send_ceconhand_region);
        bindExit();
    }

    private void initDate() {
        setHeadName("选择区域");
        adapter = new SendSecondhanRegionAdapter(context, areas);
        send_ceconhand_region.setAdapter(adapter);
    }

    private void initLis() {
        send_ceconhand_region.setOnItemClickListener(this);
    }

    public class Address extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            // Parses the "city" field inside obj, and the result replaces the list's previous
            // content.
            List<AddressEntity> s = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(baseJson.getObj(), "city"),
                    AddressEntity.class);
            areas.clear();
            areas.addAll(s);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onResponeseFail(BaseJsonEntity baseJson) {
            super.onResponeseFail(baseJson);
            ToastUtils.show(context, baseJson.getMessage());
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the whole AddressEntity as a Serializable under "info" and starts the next screen
        // with request code 1.
        Intent i = new Intent(context, SendSecondhandMarkQURegionActivity.class);
        Bundle mBundle = new Bundle();

        mBundle.putSerializable("info", areas.get(position));
        i.putExtras(mBundle);
        startActivityForResult(i, 1);
        // These fields are set after startActivityForResult, but the answer only arrives later
        // through onActivityResult, so they are filled by the time it is read.
        qu = areas.get(position).getName();
        quid = areas.get(position).getId();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null data counts as the answer, and neither requestCode nor resultCode is
        // checked. When the next screen closes without setting a result, data is null and this
        // screen stays open.
        if (data != null) {
            jie = data.getStringExtra("jie");
            jieid = data.getStringExtra("jieid");

            Intent i = new Intent();

            i.putExtra("qu", qu);
            i.putExtra("quid", quid);
            i.putExtra("jie", jie);
            i.putExtra("jieid", jieid);


            setResult(102, i);
            finish();
        }
    }


}
