/*
 * Shows the shopping cart stored in shopCartDb and totals the rows the user has ticked. Adapter
 * callbacks for a selection or a quantity change trigger a recount. The static count method
 * rebuilds the selected list, shows the goods total and freight, and returns both. The confirm
 * button passes the selected rows and the totals to SubmitOrderActivity when logged in, and
 * otherwise opens the login screen. A static field keeps the latest instance so update() can
 * reload the list from the database.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.trinea.android.common.util.MathUtils;
import cn.trinea.android.common.util.Toast;
import cn.zcx.android.widget.util.ToastUtil;

import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.adapter.CatAdapter;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.entity.PreferredRightListEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartActivity extends BaseActivity implements
		CatAdapter.OnDateChangeLis, CatAdapter.OnUpdateChangeLis,
		View.OnClickListener {

	private Context context;

	private RadioButton cat_all_rad;// 全选按钮
	private PullToRefreshListView cat_p_listview;// 购物车列表项

	/**
	 * Set in onCreate to the most recently created instance and never cleared in this class.
	 */
	public static CartActivity cartActivity;
	private TextView freight_text,// 运费
			total_text;// 总价

	private TextView sure_btn;// 确认购物车

	private View view;

	private CatAdapter catAdapter;// 购物车适配器

	private ListView listView;

	/**
	 * The adapter's backing list. It is cleared and refilled in place rather than replaced, so the
	 * adapter keeps seeing the same object.
	 */
	private List<PreferredRightListEntity> preferredRightListEntity = new ArrayList<PreferredRightListEntity>();// 购物车商品

	/**
	 * Keyed by entity id. A second put for the same id replaces the earlier row.
	 */
	private Map<String, PreferredRightListEntity> orderDish = new HashMap<String, PreferredRightListEntity>();

	/**
	 * Both sums are stored unrounded from count(). They are rounded to two places only when sent
	 * to the order screen.
	 */
	private double totalSum = 0;// 商品对应的总价

	private double totalFreight = 0;// 商品对应的运费
	/**
	 * True means the next tap on the select-all button selects every row. Each tap flips it.
	 */
	private boolean iscat = true;
	/**
	 * Rebuilt by every count(). It holds exactly what the confirm button sends.
	 */
	private List<PreferredRightListEntity> selectedItems = new ArrayList<PreferredRightListEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_cart);
		context = this;

		cartActivity = this;
		initView();
		initInfo();
		initLis();

	}

	protected void initView() {

		cat_all_rad = (RadioButton) findViewById(R.id.cat_all_rad);
		freight_text = (TextView) findViewById(R.id.freight_text);
		total_text = (TextView) findViewById(R.id.total_text);
		sure_btn = (TextView) findViewById(R.id.sure_btn);
		cat_p_listview = (PullToRefreshListView) findViewById(R.id.cat_p_listview);
		listView = cat_p_listview.getRefreshableView();

	}

	@SuppressWarnings("unused")
	protected void initInfo() {
		bindExit();
		setHeadName("购物车");

		List<PreferredRightListEntity> list = PreferredApplication.shopCartDb
				.queryAll();
		// The first load happens here because onResume reloads the rows and needs catAdapter to
		// exist.
		preferredRightListEntity.addAll(list);
		catAdapter = new CatAdapter(context, preferredRightListEntity);
		listView.setAdapter(catAdapter);
	}

	protected void initLis() {
		catAdapter.setOnDateChangeLis(this);
		catAdapter.setOnUpdateChangeLis(this);
		cat_all_rad.setOnClickListener(this);
	}

	@Override
	public void onDateChange(PreferredRightListEntity entity, int position,
			double sum, double yun) {
		/**
		 * 选择商品及价格传递参数
		 * */
		orderDish.put(entity.getId(), preferredRightListEntity.get(position));
		// When the adapter reports a negative sum, the select-all button goes back to unselected
		// and its next tap selects all again.
		count();
		if (sum < 0) {
			cat_all_rad.setBackgroundResource(R.mipmap.choose_no);
			iscat = true;
		}
	}

	@Override
	public void onUpdateChange(PreferredRightListEntity list, String id,
			int position, View v, int size, boolean add) {

		orderDish.put(id, preferredRightListEntity.get(position));
		catAdapter.notifyDataSetChanged();

		// Copies the row at position into a new entity whose quantity is the reported size.
		// plusNum receives the copy while the list row itself is left as it is here.
		PreferredRightListEntity pr = new PreferredRightListEntity();
		pr.setNum(size);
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

	private void count() {
		// t[0] is the goods total and t[1] the freight.
		double[] t = count(preferredRightListEntity, selectedItems, total_text, freight_text);
		totalSum = t[0];
		totalFreight = t[1];
	}

	/**
	 * 合计选中的商品及运费，选中的行放入 checked，显示并返回 {总价, 运费}（重画的一行也会再回调它的选择框，所以每次都按当前的选中状态重算）
	 */
	public static double[] count(List<PreferredRightListEntity> rows, List<PreferredRightListEntity> checked,
			TextView total_text, TextView freight_text) {
		// Cleared first so repeated calls never list a row twice.
		checked.clear();
		double s = 0;
		double y = 0;
		for (PreferredRightListEntity e : rows) {
			if (e.iscat()) {
				checked.add(e);
				s = MathUtils.add(s, MathUtils.mul(e.getNum(), e.getZh_price(), 2));
				// Freight is added once per ticked row, not multiplied by quantity. For example,
				// two ticked rows with freight 3 and 5 give y = 8 whatever their quantities.
				y = MathUtils.add(y, e.getYunfei());
			}
		}
		// Only the displayed text is rounded to two places with the "元" suffix. The returned pair
		// keeps the raw sums.
		total_text.setText(String.valueOf(MathUtils.round(s, 2)) + "元");
		freight_text.setText(String.valueOf(MathUtils.round(y, 2)) + "元");
		return new double[] {s, y};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume reloads every row from the database, recounts, and shows the select-all
		// image as unselected.
		preferredRightListEntity.clear();
		List<PreferredRightListEntity> list = PreferredApplication.shopCartDb
				.queryAll();
		preferredRightListEntity.addAll(list);
		catAdapter.notifyDataSetChanged();
		count();
		cat_all_rad.setBackgroundResource(R.mipmap.choose_no);
		
		// The login state is read on each resume, so logging in elsewhere and returning switches
		// the button to the order path.
		if(PreferredApplication.UserPF.readIsLogin()){//用户是否登录（true ：登陆）
			sure_btn.setOnClickListener(this);
		}else{
			sure_btn.setOnClickListener(tostLis);
		}
		
	}

	public void update() {
		preferredRightListEntity.clear();
		List<PreferredRightListEntity> list = PreferredApplication.shopCartDb
				.queryAll();
		preferredRightListEntity.addAll(list);
		catAdapter.notifyDataSetChanged();
		count();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure_btn:
			// With nothing ticked, the user only gets a toast.
			if(selectedItems.size()==0){
				Toast.show(context, "请选择商品");
			}else {
				// 创建意图对象
				Intent i = new Intent(context, SubmitOrderActivity.class);
				// 创建Bundle对象
				Bundle mBundle = new Bundle();
				// selectedItems is an ArrayList, so the cast to Serializable lets it travel as one
				// extra.
				i.putExtra("data", (Serializable)selectedItems);
				i.putExtras(mBundle);
				i.putExtra("yun", MathUtils.round(totalFreight, 2) + "");
				// "sum" is goods plus freight, rounded to two places. For example, 25 plus 3 gives
				// 28, while "yun" carries 3 alone.
				i.putExtra("sum", MathUtils.round(MathUtils.add(totalSum, totalFreight), 2) + "");
				startActivity(i);
				// Cleared after the order screen starts. The next count() rebuilds it from the
				// ticked rows.
				selectedItems.clear();
			}
			break;
		case R.id.cat_all_rad:
			// setall is passed true when selecting every row and false when clearing. The button
			// image and iscat then flip.
			if (iscat) {
				catAdapter.setall(iscat);
				cat_all_rad.setBackgroundResource(R.mipmap.choose_sel);
				iscat = false;
			} else {
				catAdapter.setall(iscat);
				cat_all_rad.setBackgroundResource(R.mipmap.choose_no);
				iscat = true;
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * 提示点击事件
	 * */
	public class TostClickLis implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intentLogin = new Intent(context, LoginActivity.class);// 跳转至登录界面
			startActivity(intentLogin);

			ToastUtil.Show(context, "请登录后操作");

		}

	}
	
	/**
	 * A field initializer, so it already exists when onResume first picks a listener.
	 */
	private TostClickLis tostLis = new TostClickLis();
	
}
