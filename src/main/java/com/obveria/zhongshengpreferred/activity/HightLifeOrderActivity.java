/*
 * Shows a shop's goods as a category list beside the items of the chosen category, loaded by one
 * network request in onCreate whose answer MaketLis puts into the shared lists. Tapping a category
 * copies its items into son, the list behind the right adapter. Each quantity change from that
 * adapter records the goods in orderDish, recomputes sum and adds to or removes from picked. The
 * confirm button sends the deduplicated picked list, sum, the shop id and the discount extra to
 * HightLifeSubmitActivity. onResume points the confirm button at a login prompt while the user is
 * logged out.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.MathUtils;
import cn.trinea.android.common.util.Toast;
import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.adapter.HightLifeCateAdapter;
import com.obveria.zhongshengpreferred.adapter.HightLifeRightAdapter;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BasePingActivity;
import com.obveria.zhongshengpreferred.entity.GoodsNotesEntity;
import com.obveria.zhongshengpreferred.entity.HightLifeOrderEntity;
import com.obveria.zhongshengpreferred.widget.PRogDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class HightLifeOrderActivity extends BasePingActivity implements View.OnClickListener, HightLifeCateAdapter.OnItemClickLis, HightLifeRightAdapter.OnSizeChangeLis {
    private Context context;
    /**
     * Handler passed to the goods request in onCreate; its callbacks fill the two lists and close
     * the progress dialog.
     */
    private MaketLis cateHand = new MaketLis();
    private String fid = "1";
    private ListView leftCate, commodity_list;
    private HightLifeCateAdapter cateAdapter;
    private HightLifeRightAdapter rightAdapter;
    /**
     * Keyed by goods id, so a goods changed many times is held once and counted once in the total;
     * entries are put on both increase and decrease.
     */
    private Map<String, HightLifeOrderEntity.son> orderDish = new HashMap<>();
    /**
     * Index of the category last tapped; onSizeChange combines it with the row position to find
     * the goods.
     */
    private int catePos = 0;
    private TextView referred_marker_pic, sure_btn;
    private List<HightLifeOrderEntity> hightLifeOrderEntity = new ArrayList<>();
    /**
     * Gains one entry per increase and loses one per decrease, so its size is the number shown as
     * selected; repeats are allowed until confirm.
     */
    private List<HightLifeOrderEntity.son> picked = new ArrayList<>();
    /**
     * The right adapter is built on this list, so the code changes it in place (clear, addAll) and
     * then notifies the adapter.
     */
    private List<HightLifeOrderEntity.son> son = new ArrayList<>();
    /**
     * Static, so it is shared across instances; read when goods arrive to restore counts by goods
     * id, and cleared in onDestroy.
     */
    public static ArrayList<GoodsNotesEntity> goods_note_list = new ArrayList<>();
    /**
     * Order total as text, recomputed over orderDish on every quantity change.
     */
    private String sum = "0";
    private TostClickLis tostLis = new TostClickLis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hight_lefe_order);
        this.context = this;
        initView();
        initInfo();
        initLis();
        PRogDialog.showProgressDialog(this, "请稍后......");
        // Runs after initInfo because the handler notifies adapters created there.
        AppAction.getInstance().getHightLifeOrder(context, getIntent().getStringExtra("shopid"), cateHand);
    }

    /*初始化数据*/
    private void initInfo() {
        bindExit();
        setHeadName("在线点单");
        cateAdapter = new HightLifeCateAdapter(context, hightLifeOrderEntity);
        leftCate.setAdapter(cateAdapter);
        rightAdapter = new HightLifeRightAdapter(context, son);
        commodity_list.setAdapter(rightAdapter);
        referred_marker_pic.setText("0个已选");
    }

    private void initView() {
        leftCate = (ListView) findViewById(R.id.hight_left_cate_list);
        commodity_list = (ListView) findViewById(R.id.hight_commodity_list);
        referred_marker_pic = (TextView) findViewById(R.id.referred_marker_pic);
        sure_btn = (TextView) findViewById(R.id.sure_btn);
    }

    /*点击*/
    private void initLis() {
        // Needs the adapters from initInfo and the views from initView, which is why onCreate
        // calls the three init methods in that order.
        cateAdapter.setOnItemClick(this);
        rightAdapter.setOnSizeChangeLis(this);
        sure_btn.setOnClickListener(this);
        commodity_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("WEB_TITLE", "商品详情");
                // The row index i matches son because son is exactly the list the right adapter
                // shows.
                intent.putExtra("URL", son.get(i).getUrl());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onItemClick(int pos, String id) {
        catePos = pos;
        son.clear();
        son.addAll(hightLifeOrderEntity.get(pos).getSon());
        rightAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSizeChange(HightLifeOrderEntity.son item, String id, int position, View v, int size, boolean add) {
        // The goods is taken from the current category by row position; with catePos 1 and
        // position 2 it is the third goods of the second category.
        orderDish.put(id, hightLifeOrderEntity.get(catePos).getSon().get(position));
        setCountPrice(position);
        if (add) {
            // picked.remove drops one equal entry: plus twice then minus once on one goods leaves
            // one entry and the label "1个已选".
            picked.add(item);
        } else {
            picked.remove(item);
        }
        referred_marker_pic.setText(picked.size() + "个已选");
    }

    private void setCountPrice(int pos) {
        double money = 0;
        for (Map.Entry<String, HightLifeOrderEntity.son> entry : orderDish.entrySet()) {
            HightLifeOrderEntity.son goods = entry.getValue();
            // Each goods adds count times price at two decimals, e.g. 3 at 12.5 adds 37.5, and 2
            // at 8 more gives a sum of 53.5.
            double price = MathUtils.mul(goods.getNum(), goods.getZh_price(), 2);
            money = MathUtils.add(money, price);
        }
        sum = String.valueOf(MathUtils.round(money, 2));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_btn:
                Intent i = new Intent(context, HightLifeSubmitActivity.class);
                // orderDish stays empty until the first quantity change, so this is the
                // nothing-chosen case.
                if (orderDish.size() == 0) {
                    Toast.show(context, "请选择商品");
                } else {
                    // Putting picked through a HashSet removes repeated entries so each goods is sent
                    // once. The order of picked afterwards follows the set, not the order of
                    // selection.
                    HashSet h = new HashSet<>(picked);
                    picked.clear();
                    picked.addAll(h);
                    Bundle mBundle = new Bundle();
                    //压入数据
                    i.putExtra("data", (Serializable) picked);
                    i.putExtras(mBundle);
                    i.putExtra("sum", sum);
                    i.putExtra("shopid", getIntent().getStringExtra("shopid"));
                    // A missing discount extra becomes 100, which the submit screen turns into a
                    // rate of 1.0, i.e. full price.
                    i.putExtra("discount", getIntent().getIntExtra("discount", 100));
                    startActivity(i);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static notes so they cannot restore counts the next time this screen loads
        // goods.
        goods_note_list.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are set again on every resume so that, after returning from login, the confirm
        // button goes back to this activity's handler.
        if (PreferredApplication.UserPF.readIsLogin()) {
            cateAdapter.setOnItemClick(this);
            rightAdapter.setOnSizeChangeLis(this);
            sure_btn.setOnClickListener(this);
        } else {
            sure_btn.setOnClickListener(tostLis);

        }
    }

    /**
     * Confirm-button handler for logged-out users: opens the login screen and shows a prompt.
     */
    public class TostClickLis implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intentLogin = new Intent(context, LoginActivity.class);
            startActivity(intentLogin);
            ToastUtil.Show(context, "请登录后操作");
        }
    }

    private class MaketLis extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            // An empty JSON array means no categories, so both lists stay empty.
            if (baseJson.getObj().equals("[]")) {
                ToastUtils.show(context, "该商家暂时没有任何商品");
            } else {
                List<HightLifeOrderEntity> list = FastJsonUtils.getObjectsList(baseJson.getObj(), HightLifeOrderEntity.class);
                hightLifeOrderEntity.clear();
                hightLifeOrderEntity.addAll(list);
                cateAdapter.notifyDataSetChanged();
                son.clear();
                // The first category is shown by default, which matches catePos starting at 0.
                son.addAll(hightLifeOrderEntity.get(0).getSon());
                rightAdapter.notifyDataSetChanged();
                // Only goods of the first category are matched against the saved notes, by
                // comparing ids.
                for (int i = 0; i < HightLifeOrderActivity.goods_note_list.size(); i++) {
                    for (int j = 0; j < son.size(); j++) {
                        if (HightLifeOrderActivity.goods_note_list.get(i).getGoods_id().equals(son.get(j).getId())) {
                            son.get(j).setNum(HightLifeOrderActivity.goods_note_list.get(i).getGoods_num());
                            cateAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }

        @Override
        public void onResponeseFail(BaseJsonEntity baseJson) {
            super.onResponeseFail(baseJson);
            ToastUtils.show(context, baseJson.getMessage());
        }

        @Override
        public void onResponesefinish() {
            super.onResponesefinish();
            // Runs after success or failure, so the dialog opened in onCreate closes either way.
            PRogDialog.ProgressDialogDismiss();
        }
    }
}
