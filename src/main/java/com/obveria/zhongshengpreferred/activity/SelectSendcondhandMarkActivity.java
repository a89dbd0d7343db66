/*
 * Shows a grid of second-hand categories loaded from the server and returns the tapped one to the
 * caller. onCreate binds the adapter to an empty list and starts the request with
 * ClassListHandler. On success the handler appends the parsed entries and refreshes the grid. A
 * tap puts the entry's "id" and "name" into the result with RESULT_OK and finishes.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import cn.trinea.android.common.util.ToastUtils;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.adapter.SecondhandClassAdapter;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.entity.SecondhandSliderEntity;

import java.util.ArrayList;
import java.util.List;

public class SelectSendcondhandMarkActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private GridView select_secondhand_market_gridView;
    private List<SecondhandSliderEntity> secondhandSliderEntity = new ArrayList<SecondhandSliderEntity>();
    private SecondhandClassAdapter secondhandClassAdapter;
    private ImageView back;
    private Context context = this;
    /**
     * Created together with the activity, so onCreate can pass it to the request.
     */
    private ClassListHandler date = new ClassListHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_secondhand_market);
        select_secondhand_market_gridView = (GridView) findViewById(R.id.select_secondhand_market_gridView);
        bindExit();
        setHeadName("选择分类");
        secondhandClassAdapter = new SecondhandClassAdapter(context, secondhandSliderEntity);
        select_secondhand_market_gridView.setAdapter(secondhandClassAdapter);
        AppAction.getInstance().getTwoHand(context, date);
        bindExit();
        select_secondhand_market_gridView.setOnItemClickListener(this);
    }

    /**
     * Parses the "list" field inside obj. Entries are appended without clearing, and the request
     * is sent only from onCreate.
     */
    public class ClassListHandler extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            secondhandSliderEntity.addAll(FastJsonUtils.getObjectsList(FastJsonUtils.getStr(baseJson.getObj(), "list"),
                    SecondhandSliderEntity.class));
            secondhandClassAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponeseFail(BaseJsonEntity baseJson) {
            super.onResponeseFail(baseJson);
            ToastUtils.show(context, baseJson.getMessage());
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("id", secondhandSliderEntity.get(position).getId());
        intent.putExtra("name", secondhandSliderEntity.get(position).getName());
        setResult(RESULT_OK, intent);
        finish();
    }
}
