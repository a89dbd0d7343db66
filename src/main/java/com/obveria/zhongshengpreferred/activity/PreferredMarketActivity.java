/*
 * Runs a shop screen with a category list on the left and a paged, pull-to-refresh goods list on
 * the right, plus a running price total and buttons for the cart and search. Startup fetches the
 * categories through AppAction, and MaketLis fills the left list before asking for the first page
 * of goods. MaketRightLis loads that page, appends later pages, and marks rows with counts from
 * the static goods_note_list. Count changes reported by PreferrRightAdapter go to onSizeChange,
 * which updates orderDish, redraws the total and writes the shop cart database, while page and
 * choose_id are shared by category clicks and pull refreshes so paging stays on the chosen
 * category.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.MathUtils;
import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.adapter.DishCateAdapter;
import com.obveria.zhongshengpreferred.adapter.ShopCollectionAdapter;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.base.PreferrRightAdapter;
import com.obveria.zhongshengpreferred.entity.GoodsNotesEntity;
import com.obveria.zhongshengpreferred.entity.PreferredOneCatEntity;
import com.obveria.zhongshengpreferred.entity.PreferredRightListEntity;
import com.obveria.zhongshengpreferred.entity.ShopCollectionEntity;
import com.obveria.zhongshengpreferred.fragment.CartNewActivity;
import com.obveria.zhongshengpreferred.widget.PRogDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is itself the listener for both adapters, the buttons, row clicks, pull refresh and
 * the goods list's layout changes, so all callbacks work on the same fields.
 */
public class PreferredMarketActivity extends BaseActivity implements
		DishCateAdapter.OnItemClickLis, PreferrRightAdapter.OnSizeChangeLis, View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>, View.OnLayoutChangeListener {
	/**
	 * Static, so it outlives any one instance; both response handlers copy its per-good counts
	 * onto matching rows, and onDestroy empties it.
	 */
	public static ArrayList<GoodsNotesEntity> goods_note_list=new ArrayList<GoodsNotesEntity>();
	private Context context;
	private ListView leftCate;
	private PullToRefreshListView first_list_refresh_listview;
	private ListView commodity_list;
	private DishCateAdapter dishCateAdapter;
	private PreferrRightAdapter preferrRightAdapter;
	private TextView referred_marker_pic;
	private TextView sure_btn;
	private List<PreferredOneCatEntity> cateList = new ArrayList<PreferredOneCatEntity>();
	private MaketLis cateHand = new MaketLis();// 商城一级导航
	private MaketRightLis cateRHand = new MaketRightLis();// 商城右侧
	/**
	 * Category id of the last clicked category, replaced from cateList on each click.
	 */
	private String fid = "1";
	private List<PreferredRightListEntity> preferredRightListEntity = new ArrayList<PreferredRightListEntity>();
	private LinearLayout search_top_btn;
	private List<ShopCollectionEntity> shopCollectionEntity = new ArrayList<ShopCollectionEntity>();
	/**
	 * Keyed by good id and holding the row objects themselves, so a repeated id replaces its entry
	 * and a later count change on the same row shows in the next total.
	 */
	private Map<String, PreferredRightListEntity> orderDish = new HashMap<String, PreferredRightListEntity>();
	private int catePos = 0;
	private String id;
	private boolean is_come_from_index;
	/**
	 * Page of goods last requested; 1 means the next result replaces the list instead of
	 * appending.
	 */
	private int page = 1;
	private Collection collection = new Collection();
	private ShopCollectionAdapter shopCollectionAdapter;
	/**
	 * Kept from onCreate so onLayoutChange can read the display height.
	 */
	public static WindowManager wm;
	private int keyHeight;
	private boolean is_come_from_indexsix;
	/**
	 * Category the right list currently shows, "my" or a category id; pull refreshes reuse it
	 * unless is_come_from_indexsix is set.
	 */
	private String choose_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preferred_marker);
		context = this;
		wm=getWindowManager();
		// An id passed in the intent is saved to preferences, where the pull-refresh callbacks
		// read it back in the is_come_from_indexsix case.
		id=getIntent().getStringExtra("id");
		if (id != null) PreferredApplication.UserPF.save_id(id);
		// Order matters: initInfo needs the views from initView, and initLis registers listeners
		// on the adapters that initInfo creates.
		initView();
		initInfo();
		initLis();
		PRogDialog.showProgressDialog(this, "请稍后......");
		AppAction.getInstance().getMarketList(context, cateHand);
		
	}

	private void initInfo() {
		bindExit();
		// With no extra, is_come_from_index defaults to true, so the first category is dropped and
		// "my" is never requested.
		is_come_from_index = getIntent().getBooleanExtra("is", true);
		is_come_from_indexsix=getIntent().getBooleanExtra("issix", false);
		dishCateAdapter = new DishCateAdapter(context, cateList,is_come_from_indexsix);
		leftCate.setAdapter(dishCateAdapter);
		dishCateAdapter.notifyDataSetChanged();
		// Scrolls the category list back to the position stored in preferences.
		leftCate.setSelectionFromTop(PreferredApplication.UserPF.read_position(),0);
		referred_marker_pic.setText("0.00元");		
		preferrRightAdapter = new PreferrRightAdapter(context,preferredRightListEntity);
		commodity_list.setAdapter(preferrRightAdapter);
	};

	private void initView() {
		leftCate = (ListView) findViewById(R.id.left_cate_list);
		first_list_refresh_listview=(PullToRefreshListView)findViewById(R.id.commodity_list);
		commodity_list=first_list_refresh_listview.getRefreshableView();
		referred_marker_pic = (TextView) this.findViewById(R.id.referred_marker_pic);
		sure_btn = (TextView) this.findViewById(R.id.sure_btn);
		search_top_btn = (LinearLayout) this.findViewById(R.id.search_top_btn);
	}

	private void initLis() {
		// Scroll loading starts on; MaketRightLis.onFinish turns it off once a page comes back
		// empty.
		first_list_refresh_listview.setScrollLoadEnabled(true);
		first_list_refresh_listview.setOnRefreshListener(this);
		first_list_refresh_listview.setHasMoreData(true);
		dishCateAdapter.setOnItemClick(this);
		preferrRightAdapter.setOnSizeChangeLis(this);
		sure_btn.setOnClickListener(this);
		search_top_btn.setOnClickListener(this);
		commodity_list.setOnItemClickListener(this);
		commodity_list.addOnLayoutChangeListener(this);
	}

	@Override
	public void onItemClick(int pos, String id) {
		// A manual category pick clears the saved id and leaves is_come_from_indexsix mode, so
		// later pulls page through choose_id instead.
		PreferredApplication.UserPF.save_id("");
		is_come_from_indexsix=false;
		// No row of the new category is being edited, so the keyboard-close commit has no row.
		PreferrRightAdapter.editPosition=-1;
		PreferrRightAdapter.isInPutModel=false;
		catePos = pos;
		fid = cateList.get(pos).getId();
		PRogDialog.showProgressDialog(context, "加载中...");
		page=1;
		// Outside index mode the first category stands for the "my" list rather than its own id.
		if (!is_come_from_index) {
			if (pos==0) {
				AppAction.getInstance().getMarketRight(context, "my", 1, cateRHand);
				choose_id="my";	
			}else{
				AppAction.getInstance().getMarketRight(context, fid, 1,cateRHand);
				choose_id=fid;
			}
			
		} else {
			AppAction.getInstance().getMarketRight(context, cateList.get(pos).getId(), 1,cateRHand);
			choose_id=cateList.get(pos).getId();
		}
	}

	@Override
	public void onSizeChange(String id, int position, View v, int size,boolean add) {
		// The row is recorded before the total is computed so setCountPrice includes this change.
		orderDish.put(id, preferredRightListEntity.get(position));
		setCountPrice();
		preferrRightAdapter.notifyDataSetChanged();
		// The copy carries the reported size as its count, leaving the row object's own count
		// untouched.
		PreferredRightListEntity pr = new PreferredRightListEntity();
		pr.setNum(size);
		pr.setId(preferredRightListEntity.get(position).getId());
		pr.setCount(preferredRightListEntity.get(position).getCount());
		pr.setZh_price(preferredRightListEntity.get(position).getZh_price());
		pr.setZh_pic(preferredRightListEntity.get(position).getZh_pic());
		pr.setYunfei(preferredRightListEntity.get(position).getYunfei());
		pr.setUrl(preferredRightListEntity.get(position).getUrl());
		pr.setGaozhiyuan(preferredRightListEntity.get(position).getGaozhiyuan());
		pr.setZh_name(preferredRightListEntity.get(position).getZh_name());
		// A size of -1 that leaves the good at 0 removes it from the cart database; a typed count
		// (committed from the list when the keyboard closes) replaces the stored one; any other
		// change goes to plusNum with a copy carrying that size.
		if (size == -1 && preferredRightListEntity.get(position).getNum() == 0) {
			PreferredApplication.shopCartDb.deleteShopCart(preferredRightListEntity.get(position).getId());
		} else if (v == commodity_list) {
			PreferredApplication.shopCartDb.plusNum_update(pr);
		} else {
			PreferredApplication.shopCartDb.plusNum(pr);
		}
		// Freight and its free threshold are taken from whichever good changed last.
		PreferredApplication.UserPF.save_yunfei(preferredRightListEntity.get(position).getYunfei());
		PreferredApplication.UserPF.save_free_yunfei(preferredRightListEntity.get(position).getGaozhiyuan());

	}

	/**
	 * Sums count times price over orderDish with two decimals; e.g. 2 of a 3.5 good and 1 of a 10
	 * good give 7 plus 10, shown as a total of 17.
	 */
	private void setCountPrice() {
		double money = 0;
		int count = 0;
		for (Map.Entry<String, PreferredRightListEntity> entry: orderDish.entrySet()) {
			PreferredRightListEntity i = entry.getValue();
			count += i.getNum();
			double price = MathUtils.mul(i.getNum(), i.getZh_price(), 2);
			money = MathUtils.add(money, price);
		}
		referred_marker_pic.setText("共"+ String.valueOf(MathUtils.round(money, 2)) + "元");
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure_btn:
			// Without a login the cart is not opened; the login screen is started and a prompt
			// shown instead.
			if (PreferredApplication.UserPF.readIsLogin()) {
				Intent i = new Intent(context, CartNewActivity.class);
				startActivity(i);
			}else{
				Intent intentLogin=new Intent(context,LoginActivity.class);
				startActivity(intentLogin);
				ToastUtil.Show(context, "请登录后操作");
			}
			break;
		case R.id.search_top_btn:
			Intent s = new Intent(context, SearchPreferredMarketActivity.class);
			startActivity(s);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(context, PreferredMarketDetailActivity.class);
		Bundle mBundle = new Bundle();
		// The tapped row's entity is passed whole to the detail screen under "info".
		mBundle.putSerializable("info", preferredRightListEntity.get(position));
		i.putExtras(mBundle);
		startActivity(i);
	}

	private class MaketLis extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			setLastUpdateTime(new Date());
			List<PreferredOneCatEntity> p = FastJsonUtils.getObjectsList(baseJson.getObj(), PreferredOneCatEntity.class);
			cateList.clear();
			cateList.addAll(p);
			// In index mode the first category from the server is removed before the list is
			// shown, and the goods request targets the passed id or the new first category.
			if (is_come_from_index) {
				cateList.remove(0);
				if (is_come_from_indexsix) {
					AppAction.getInstance().getMarketRight(context, id, 1,cateRHand);
				}else{
					AppAction.getInstance().getMarketRight(context,cateList.get(0).getId(), 1, cateRHand);
				}
				// In index mode choose_id becomes the new first category even when the request
				// used the passed id; pull refreshes then rely on the id saved in preferences.
				choose_id=cateList.get(0).getId();
			} else {
				AppAction.getInstance().getMarketRight(context, "my", 1,cateRHand);
				choose_id="my";
			}
			dishCateAdapter.notifyDataSetChanged();
		}

		

		@Override
		public void onResponeseFail(BaseJsonEntity baseJson) {
			super.onResponeseFail(baseJson);
			ToastUtils.show(context, baseJson.getMessage());
		}

		@Override
		public void onFinish() {
			super.onFinish();
			PRogDialog.ProgressDialogDismiss();
			// editPosition is reset once the category list arrives, so the keyboard-close commit points at
			// the first row until another row is edited.
			PreferrRightAdapter.editPosition=0;
		}

	}

	private class MaketRightLis extends HttpResponseHandler {
		
		List<PreferredRightListEntity> pr;
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			// pr keeps this page so onFinish can tell whether any goods came back.
			pr = FastJsonUtils.getObjectsList(baseJson.getObj(),PreferredRightListEntity.class);
			System.out.println("aaaaaaa"+FastJsonUtils.getObjectsList(baseJson.getObj(),PreferredRightListEntity.class));
			// Page 1 means a new category or a pull-down, so old rows are cleared; later pages are
			// appended to the rows already shown.
			if (page==1) {
				preferredRightListEntity.clear();
			}
			preferredRightListEntity.addAll(pr);
			preferrRightAdapter.notifyDataSetChanged();
			// Each note whose goods id equals a row id sets that row's count; with two notes for
			// the same good, the later one wins.
			for (int i = 0; i < goods_note_list.size(); i++) {
				for (int j = 0; j < preferredRightListEntity.size(); j++) {
					if (goods_note_list.get(i).getGoods_id().equals(preferredRightListEntity.get(j).getId())) {
						preferredRightListEntity.get(j).setNum(goods_note_list.get(i).getGoods_num());
						preferrRightAdapter.notifyDataSetChanged();
					}
				}
			}

		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJson) {
			super.onResponeseFail(baseJson);
			// A failed scroll load steps page back so the next pull-up asks for the same page
			// again; page 1 never goes below 1.
			if (page > 1) {
				page--;
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			first_list_refresh_listview.onPullDownRefreshComplete();
			first_list_refresh_listview.onPullUpRefreshComplete();
			// An empty or missing page stops further scroll loading, a page with goods (another
			// category's first one too) lets it go on; pr is only set on success, so a failed
			// request leaves the previous page's value in place.
			if (pr==null||pr.size()==0) {		    	
				first_list_refresh_listview.setHasMoreData(false);
			} else {
				first_list_refresh_listview.setHasMoreData(true);
			}
			PRogDialog.ProgressDialogDismiss();
		}

	}

	/*
	 * 收藏列表
	 */
	private class Collection extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			List<ShopCollectionEntity> list = FastJsonUtils.getObjectsList(baseJson.getObj(), ShopCollectionEntity.class);
			preferredRightListEntity.clear();
			for (int i = 0; i < list.size(); i++) {
				PreferredRightListEntity p = new PreferredRightListEntity();
				p.setGaozhiyuan(Double.valueOf(list.get(i).getGaozhiyuan()));
				p.setId(list.get(i).getCid());
				p.setUrl(list.get(i).getUrl());
				p.setZh_name(list.get(i).getZh_name());
				p.setZh_pic(list.get(i).getZh_pica());
				p.setZh_price(list.get(i).getZh_price());
				preferredRightListEntity.add(p);
			}
			preferrRightAdapter.notifyDataSetChanged();
			for (int i = 0; i < goods_note_list.size(); i++) {
				for (int j = 0; j < preferredRightListEntity.size(); j++) {
					if (goods_note_list.get(i).getGoods_id().equals(preferredRightListEntity.get(j).getId())) {
						preferredRightListEntity.get(j).setNum(goods_note_list.get(i).getGoods_num());
						preferrRightAdapter.notifyDataSetChanged();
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
		public void onFinish() {
			super.onFinish();
			PRogDialog.ProgressDialogDismiss();
		}

	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always restarts at page 1, which makes the handler replace the list.
		page=1;
		// In is_come_from_indexsix mode the goods come from the id stored in preferences instead
		// of choose_id.
		if (is_come_from_indexsix) {
			AppAction.getInstance().getMarketRight(context, PreferredApplication.UserPF.read_id(),page, cateRHand);
		}else{
			AppAction.getInstance().getMarketRight(context, choose_id, page,cateRHand);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Page is raised before the request; the fail handler lowers it again if the load fails.
		page++;
		if (is_come_from_indexsix) {
			AppAction.getInstance().getMarketRight(context, PreferredApplication.UserPF.read_id(),page, cateRHand);
		}else{
			AppAction.getInstance().getMarketRight(context, choose_id, page,cateRHand);
		}
		System.out.println("choose_id"+choose_id);
		System.out.println("choose_id"+PreferredApplication.UserPF.read_id());
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,int bottom, int oldLeft, int oldTop, int oldRight,int oldBottom) {		
		// A third of the display height is the threshold for keyboard show or hide; on a
		// 1920-pixel display that is 640, so the bottom must move by more than 640.
		keyHeight = wm.getDefaultDisplay().getHeight() / 3;
		// soft keyboard shown: nothing to do; keyboard hidden: commit the edited count
		if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {			
		} else if (oldBottom != 0 && bottom != 0
				&& (bottom - oldBottom > keyHeight)&&PreferrRightAdapter.editPosition>=0&&PreferrRightAdapter.editPosition<preferredRightListEntity.size()) {
			// When the keyboard closes, the row last edited (index held in
			// PreferrRightAdapter.editPosition, -1 after a category pick) is committed with the count typed
			// into it.
			onSizeChange(preferredRightListEntity.get(PreferrRightAdapter.editPosition).getId(), PreferrRightAdapter.editPosition, v, preferredRightListEntity.get(PreferrRightAdapter.editPosition).getNum(), true);
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Because the list is static, clearing it stops its counts from being applied to rows in a
		// later instance.
		goods_note_list.clear();
		
	}

	private void setLastUpdateTime(Date data) {
        // The time of the last category load is shown as hours, minutes and seconds in the
        // pull-refresh label.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
    	String text = format.format(data);
    	first_list_refresh_listview.setLastUpdatedLabel(text);
    }
}
