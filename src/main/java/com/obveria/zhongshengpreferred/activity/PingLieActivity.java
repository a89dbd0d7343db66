package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.entity.pingbean;

public class PingLieActivity extends BaseActivity {

    private Context context;
    private LinearLayout layout;
    private String id;
    private ImageView left;
    private TextView tv_name;
    private TextView tv_dd;
    private pingbean pingbean;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinglie);
        left = (ImageView) findViewById(R.id.left);
        context = this;
        id = getIntent().getStringExtra("id");
        layout = (LinearLayout) findViewById(R.id.layout);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_dd = (TextView) findViewById(R.id.tv_dd);
        AppAction.getInstance().getgoodsping(context, id, new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {

                // A successful response only stores the parsed bean and does not fill tv_name.
                pingbean = FastJsonUtils.parseObject(baseJson.getObj(), pingbean.class);

            }

            @Override
            public void onResponeseFail(Throwable reason, String e) {
                super.onResponeseFail(reason, e);
                // A success's raw reply (the whole envelope, see above) is parsed as the bean and
                // its first entry is read; a failure's plain message holds no goods.
                if (!e.startsWith("{")) return;
                pingbean = FastJsonUtils.parseObject(e, pingbean.class);
                tv_name.setText(pingbean.getObj().get(0).getZh_name());

            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PingjiaActivity.class);
                // pingbean is null until a response with goods arrives (an empty list parses to
                // none), and a tap before then does nothing; the first entry's id and zh_order are
                // passed to PingjiaActivity.
                if (pingbean == null) return;
                intent.putExtra("appraise_sid", pingbean.getObj().get(0).getId());
                intent.putExtra("appraise_oid", pingbean.getObj().get(0).getZh_order());
                startActivity(intent);
            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

    }
}
