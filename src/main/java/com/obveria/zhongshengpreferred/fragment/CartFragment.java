/*
 * Shows the shopping cart rows loaded from PreferredApplication.shopCartDb in a pull-to-refresh
 * list. The adapter calls back onDateChange when a row's selection changes and onUpdateChange when
 * a quantity changes; both record the row in orderDish and then recompute totals through count().
 * The quantity callback also writes the new count to the database. count() hands
 * preferredRightListEntity and selectedItems to CartActivity.count, which updates the total and
 * freight text views and returns the two sums. The confirm button opens SubmitOrderActivity with
 * the selected items and rounded sums when the user is logged in, and opens LoginActivity
 * otherwise.
 */
package com.obveria.zhongshengpreferred.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.trinea.android.common.util.MathUtils;
import cn.trinea.android.common.util.Toast;
import cn.zcx.android.widget.util.ToastUtil;

import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.activity.CartActivity;
import com.obveria.zhongshengpreferred.activity.LoginActivity;
import com.obveria.zhongshengpreferred.activity.SubmitOrderActivity;
import com.obveria.zhongshengpreferred.adapter.FragmentCatAdapter;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseFragment;
import com.obveria.zhongshengpreferred.entity.PreferredRightListEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 购物车Fragment
 */

public class CartFragment extends BaseFragment implements FragmentCatAdapter.OnDateChangeLis, FragmentCatAdapter.OnUpdateChangeLis, View.OnClickListener {
    /**
     * A static handle to the instance whose view was created most recently, set at the end of
     * onCreateView.
     */
    public static CartFragment current;
    private static CartFragment cartFragment = null;
    private View view;
    private Context context;
    private RadioButton cat_all_rad;
    private TextView freight_text;
    private PullToRefreshListView cat_p_listview;
    private ListView listView;
    /**
     * The adapter is built on this exact list object, and the code only clears and refills it,
     * never replaces it, so notifyDataSetChanged() always refers to the rows shown.
     */
    private List<PreferredRightListEntity> preferredRightListEntity = new ArrayList<>();
    /**
     * Keyed by item id: a later callback for the same id replaces the earlier entry instead of
     * adding a second one.
     */
    private Map<String, PreferredRightListEntity> orderDish = new HashMap<>();
    private FragmentCatAdapter fragmentCatAdapter;
    private TextView total_text;
    private TextView sure_btn;
    private double totalSum = 0;
    private double totalFreight = 0;
    /**
     * Filled by CartActivity.count during count(), sent whole to SubmitOrderActivity, and emptied
     * after that launch.
     */
    private List<PreferredRightListEntity> selectedItems = new ArrayList<>();
    /**
     * true means the next select-all click selects every row: with iscat true, a click calls
     * setall(true), shows the selected icon and flips iscat to false, and the next click reverses
     * all three.
     */
    private boolean iscat = true;
    private boolean allClicked = false;
    private TostClickLis tostLis = new TostClickLis();

    /**
     * Lazily creates one shared instance; the second null check inside the lock stops two threads
     * that both saw null from each creating an instance.
     */
    public static CartFragment getInstance() {
        if (cartFragment == null) {
            synchronized (CartFragment.class) {
                if (cartFragment == null) {
                    cartFragment = new CartFragment();
                }
            }
        }
        return cartFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_cart, null);
        context = getActivity();
        // The order matters: initInfo uses the listView found by initView, and initLis registers
        // listeners on the adapter that initInfo creates.
        initView(view);
        initInfo(view);
        initLis(view);
        current = this;
        return view;
    }

    @Override
    protected void setListener() {

    }


    @Override
    protected void initView(View view) {
        cat_all_rad = (RadioButton) view.findViewById(R.id.cat_all_rad);
        freight_text = (TextView) view.findViewById(R.id.freight_text);
        total_text = (TextView) view.findViewById(R.id.total_text);
        sure_btn = (TextView) view.findViewById(R.id.sure_btn);
        cat_p_listview = (PullToRefreshListView) view.findViewById(R.id.cat_p_listview);
        listView = cat_p_listview.getRefreshableView();
    }

    @Override
    protected void initInfo(View view) {
        setHeadName(view, "购物车");
        // The list is filled from the database before the adapter is built, so the first layout
        // already shows the stored cart.
        List<PreferredRightListEntity> list = PreferredApplication.shopCartDb.queryAll();
        preferredRightListEntity.addAll(list);
        fragmentCatAdapter = new FragmentCatAdapter(context, preferredRightListEntity);
        listView.setAdapter(fragmentCatAdapter);
    }

    @Override
    protected void initLis(View view) {
        fragmentCatAdapter.setOnDateChangeLis(this);
        fragmentCatAdapter.setOnUpdateChangeLis(this);
        cat_all_rad.setOnClickListener(this);
    }

    @Override
    public void onDateChange(PreferredRightListEntity entity, int position, double sum, double ysum) {
        // Records the row from the visible list at position, not the entity argument, under the
        // argument's id.
        orderDish.put(entity.getId(), preferredRightListEntity.get(position));
        count();
        // A negative sum from the adapter resets the select-all icon and sets iscat to true, so
        // the next select-all click selects everything again.
        if (sum < 0){
            cat_all_rad.setBackgroundResource(R.mipmap.choose_no);
            iscat = true;}
    }

    @Override
    public void onUpdateChange(PreferredRightListEntity list, String id, int position, View v, int num, boolean isAdd) {
        orderDish.put(id, preferredRightListEntity.get(position));
        fragmentCatAdapter.notifyDataSetChanged();
        // Builds a new entity from the row at position, copying every field except the count,
        // which takes the new num, and passes it to plusNum to store the quantity change.
        PreferredRightListEntity pr = new PreferredRightListEntity();
        pr.setNum(num);
        pr.setId(preferredRightListEntity.get(position).getId());
        pr.setCount(preferredRightListEntity.get(position).getCount());
        pr.setZh_price(preferredRightListEntity.get(position).getZh_price());
        pr.setYunfei(preferredRightListEntity.get(position).getYunfei());
        pr.setUrl(preferredRightListEntity.get(position).getUrl());
        pr.setGaozhiyuan(preferredRightListEntity.get(position).getGaozhiyuan());
        pr.setZh_name(preferredRightListEntity.get(position).getZh_name());
        PreferredApplication.shopCartDb.plusNum(pr);
        count();
    }

    /** Totals the checked rows and their freight as the market's cart screen does. */
    private void count() {
        // CartActivity.count returns a two-element array: index 0 is the goods total and index 1
        // is the freight total.
        double[] t = CartActivity.count(preferredRightListEntity, selectedItems, total_text, freight_text);
        totalSum = t[0];
        totalFreight = t[1];
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the database so changes made on other screens appear and recounts the
        // totals; the select-all icon is reset but iscat is not.
        preferredRightListEntity.clear();
        List<PreferredRightListEntity> list = PreferredApplication.shopCartDb.queryAll();
        preferredRightListEntity.addAll(list);
        fragmentCatAdapter.notifyDataSetChanged();
        count();
        cat_all_rad.setBackgroundResource(R.mipmap.choose_no);
        // The login check runs on every resume, so the confirm button's action changes when the
        // user returns after logging in.
        if (PreferredApplication.UserPF.readIsLogin()){
            sure_btn.setOnClickListener(this);
        }else {
            sure_btn.setOnClickListener(tostLis);
        }
    }

    /**
     * Same reload and recount as onResume, but it leaves the select-all icon and the confirm
     * button's listener unchanged.
     */
    public void update() {
        preferredRightListEntity.clear();
        List<PreferredRightListEntity> list = PreferredApplication.shopCartDb.queryAll();
        preferredRightListEntity.addAll(list);
        fragmentCatAdapter.notifyDataSetChanged();
        count();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_btn:
                // With nothing selected, only a toast is shown and no order screen opens.
                if (selectedItems.size()==0) {
                    Toast.show(context, "请选择商品");
                } else {
                    Intent i = new Intent(context, SubmitOrderActivity.class);
                    Bundle mBundle = new Bundle();
                    i.putExtra("data", (Serializable) selectedItems);
                    i.putExtras(mBundle);
                    i.putExtra("yun", MathUtils.round(totalFreight, 2) + "");
                    // The amounts are sent as Strings built from two-place rounded doubles; for
                    // example, a goods total of 12.5 and freight of 6 are added and sent as
                    // "18.5".
                    i.putExtra("sum", MathUtils.round(MathUtils.add(totalSum, totalFreight), 2) + "");
                    startActivity(i);
                    // Emptied after the launch so the next tap sees no selection until count()
                    // fills the list again.
                    selectedItems.clear();
                }
                break;
            case R.id.cat_all_rad:
                allClicked = true;
                if (iscat) {
                    fragmentCatAdapter.setall(iscat);
                    cat_all_rad.setBackgroundResource(R.mipmap.choose_sel);
                    iscat = false;
                } else {
                    fragmentCatAdapter.setall(iscat);
                    cat_all_rad.setBackgroundResource(R.mipmap.choose_no);
                    iscat = true;
                }
                break;
        }
    }

    /**
     * Installed on the confirm button while the user is not logged in; it opens the login screen
     * and shows a reminder toast.
     */
    public class TostClickLis implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intentLogin = new Intent(context, LoginActivity.class);
            startActivity(intentLogin);
            ToastUtil.Show(context,"请登录后操作");
        }
    }
}
