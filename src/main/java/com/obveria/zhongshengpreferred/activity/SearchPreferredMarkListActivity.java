/*
 * Lists market products matching the "key" extra and lets the user change quantities, which are
 * written straight to the shop-cart database. onCreate shows a progress dialog and sends a single
 * getMarketLike request. MaketRightLis fills the list on success, shows the server message on
 * failure and dismisses the dialog when finished. The adapter reports each quantity change through
 * onSizeChange, which records the product in orderDish, recomputes the total shown in
 * referred_marker_pic and updates the cart row. Tapping a row opens the product detail, and the
 * confirm button opens the cart screen.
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
import cn.trinea.android.common.util.ToastUtils;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.base.PreferrRightAdapter;
import com.obveria.zhongshengpreferred.entity.PreferredRightListEntity;
import com.obveria.zhongshengpreferred.fragment.CartNewActivity;
import com.obveria.zhongshengpreferred.fragment.TabMainActivity;
import com.obveria.zhongshengpreferred.widget.PRogDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchPreferredMarkListActivity extends BaseActivity implements
		PreferrRightAdapter.OnSizeChangeLis, AdapterView.OnItemClickListener {
	private ListView commodity_list;
	private TextView search_shop_search_edittext;
	private TextView search_btn;
	private TextView referred_marker_pic;
	private Context context;
	private MaketRightLis cateRHand = new MaketRightLis();
	private PreferrRightAdapter preferrRightAdapter;
	private List<PreferredRightListEntity> preferredRightListEntity = new ArrayList<PreferredRightListEntity>();
	/**
	 * Keyed by product id, so repeated changes to one product overwrite its entry and it is
	 * counted once in the total.
	 */
	private Map<String, PreferredRightListEntity> orderDish = new HashMap<String, PreferredRightListEntity>();
	private TextView sure_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_preferred_mark_list);
		// Must be set before initInfo, which builds the adapter with it.
		context = this;
		// Order matters: initView finds the views, initInfo creates the adapter, and initLis then
		// registers this activity on that adapter.
		initView();
		initInfo();
		initLis();
		// Dismissed in MaketRightLis.onResponesefinish.
		PRogDialog
				.showProgressDialog(SearchPreferredMarkListActivity.this, "请稍后......");
		AppAction.getInstance().getMarketLike(context, getIntent().getStringExtra("key"), cateRHand);
	}

	private void initInfo() {
		bindExit();
		preferrRightAdapter = new PreferrRightAdapter(context,
				preferredRightListEntity);
		commodity_list.setAdapter(preferrRightAdapter);
		search_shop_search_edittext.setText(getIntent().getStringExtra("key"));
		search_btn.setText("");
	}

	private void initView() {
		commodity_list = (ListView) findViewById(R.id.commodity_list);
		search_shop_search_edittext = (TextView) findViewById(R.id.search_shop_search_edittext);
		search_btn = (TextView) findViewById(R.id.search_btn);
		referred_marker_pic = (TextView) findViewById(R.id.referred_marker_pic);
		sure_btn = (TextView) findViewById(R.id.sure_btn);
		sure_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(context, CartNewActivity.class);
				startActivity(i);
			}
		});
	}

	private void initLis() {
		preferrRightAdapter.setOnSizeChangeLis(this);
		commodity_list.setOnItemClickListener(this);
	}

	@Override
	public void onSizeChange(String id, int position, View v, int size,
			boolean add) {
		// The list is redrawn before the totals are recomputed.
		preferrRightAdapter.notifyDataSetChanged();
		// The product must be in orderDish before setCountPrice runs, so that the total includes
		// this change.
		orderDish.put(id, preferredRightListEntity.get(position));
		setCountPrice();
		PreferredRightListEntity pr = new PreferredRightListEntity();
		pr.setNum(size);
		pr.setId(preferredRightListEntity.get(position).getId());
		pr.setCount(preferredRightListEntity.get(position).getCount());
		pr.setZh_price(preferredRightListEntity.get(position).getZh_price());
		pr.setYunfei(preferredRightListEntity.get(position).getYunfei());
		pr.setUrl(preferredRightListEntity.get(position).getUrl());
		pr.setGaozhiyuan(preferredRightListEntity.get(position)
				.getGaozhiyuan());
		pr.setZh_name(preferredRightListEntity.get(position).getZh_name());
		pr.setZh_pic(preferredRightListEntity.get(position).getZh_pic());
		// -1 down to 0 means the item was removed from the cart
		if (size == -1 && preferredRightListEntity.get(position).getNum() == 0) {
			PreferredApplication.shopCartDb.deleteShopCart(preferredRightListEntity.get(position).getId());
		} else {
			PreferredApplication.shopCartDb.plusNum(pr);
		}
		// Stores this product's getYunfei and getGaozhiyuan values through UserPF, overwriting
		// whatever an earlier change to another product stored.
		PreferredApplication.UserPF.save_yunfei(preferredRightListEntity
				.get(position).getYunfei());
		PreferredApplication.UserPF.save_free_yunfei(preferredRightListEntity
				.get(position).getGaozhiyuan());
		new Intent(this, TabMainActivity.class)
				.putExtra("tab_index", "2");
	}

	/**
	 * Sums num times price over orderDish. For example, num 3 at 12.5 gives 37.5, and adding num 1
	 * at 4.99 gives 42.49, shown as 共42.49元.
	 */
	private void setCountPrice() {
		int count = 0;
		double money = 0;
		for (Map.Entry<String, PreferredRightListEntity> entry : orderDish
				.entrySet()) {
			PreferredRightListEntity i = entry.getValue();
			count += i.getNum();
			// MathUtils.mul with scale 2 keeps each line amount to two decimals before it is
			// added.
			double price = MathUtils.mul(i.getNum(), i.getZh_price(), 2);
			money = MathUtils.add(money, price);
		}
		referred_marker_pic.setText("共"
				+ String.valueOf(MathUtils.round(money, 2)) + "元");
	}

	private class MaketRightLis extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			// Here the response object itself is the array, and the list is replaced wholesale
			// since this screen makes a single request with no paging.
			List<PreferredRightListEntity> pr = FastJsonUtils.getObjectsList(
					baseJson.getObj(), PreferredRightListEntity.class);
			preferredRightListEntity.clear();
			preferredRightListEntity.addAll(pr);
			preferrRightAdapter.notifyDataSetChanged();
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJson) {
			super.onResponeseFail(baseJson);
			// Shows the message text the server returned with the failure.
			ToastUtils.show(context, baseJson.getMessage());
		}

		@Override
		public void onResponesefinish() {
			// Closes the dialog opened in onCreate.
			super.onResponesefinish();
			PRogDialog.ProgressDialogDismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(context, PreferredMarketDetailActivity.class);
		Bundle mBundle = new Bundle();
		// Passes the whole entity under "info"; putSerializable requires the entity type to be
		// Serializable.
		mBundle.putSerializable("info", preferredRightListEntity.get(position));
		i.putExtras(mBundle);
		startActivity(i);
	}
}
