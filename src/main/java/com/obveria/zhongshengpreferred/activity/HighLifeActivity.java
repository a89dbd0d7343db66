/*
 * Shows a filterable, paged list of shops below an image slider, with area, category and sort tabs
 * above it. onCreate requests the device location and an initial data load. That load's Address
 * handler fills the area and category menus and the slider, and fills the shop list only if it is
 * still empty. Shop list fetches go through the DateList handler, which replaces the list on page
 * 1 and appends otherwise. They are triggered by pull-down, pull-up, a tab selection closing, or a
 * location fix. The filter ids, coordinates and page number are fields shared by all these paths
 * and sent with every list request.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.trinea.android.common.util.ToastUtils;

import com.android.widget.menu.ExpandTabView;
import com.android.widget.menu.ExpandView;
import com.baidu.location.BDLocation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.BaiduLocationUtil;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.adapter.HightLifeListAdapter;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.entity.AreaListEntity;
import com.obveria.zhongshengpreferred.entity.ClassEntity;
import com.obveria.zhongshengpreferred.entity.HightLifeEntity;
import com.obveria.zhongshengpreferred.entity.HightLifeSilEntity;
import com.obveria.zhongshengpreferred.entity.ShopSortEntity;
import com.obveria.zhongshengpreferred.utils.TabMenuUtil;

import java.util.ArrayList;
import java.util.List;

public class HighLifeActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>, ExpandTabView.onSelectListerer,
		BaiduLocationUtil.OnGetBaiDuPositon, View.OnClickListener {

	private ExpandTabView higith_life_expand;
	private PullToRefreshListView higith_life_slider_Plistview;
	private ListView listView;
	/**
	 * The three tab menus. Their order in setData below fixes the tab indexes 0 = area, 1 =
	 * category, 2 = sort, which the select callbacks switch on.
	 */
	private ExpandView<AreaListEntity> typeArea;
	private ExpandView<ShopSortEntity> typeSort;
	private ExpandView<ClassEntity> typeclass;
	private LinearLayout head_layout;
	private SliderLayout higith_life_slider;
	private HightLifeListAdapter hightLifeListAdapter;
	private View view;
	private Context context;
	/**
	 * Backing lists for the area, category and sort menus. The select callbacks index into them
	 * with the positions the menus report, so each must stay in the same order as the data given
	 * to its menu.
	 */
	private List<AreaListEntity> areas = new ArrayList<AreaListEntity>();
	private List<ShopSortEntity> sorts = new ArrayList<ShopSortEntity>();
	private List<ClassEntity> classs = new ArrayList<ClassEntity>();
	private Address address = new Address();
	private List<HightLifeSilEntity> silderEntity = new ArrayList<HightLifeSilEntity>();
	private List<HightLifeEntity> hightLife = new ArrayList<HightLifeEntity>();

	/**
	 * Filter values sent with each list request, all "0" until chosen: sid/jid are the area and
	 * sub-area ids, catid/catpid the category and sub-category ids, and good the sort id. lat
	 * stays "0" until a location fix arrives, and the pull handlers use that to skip fetching.
	 */
	private String sid = "0", jid = "0", catid = "0", catpid = "0", good = "0", lat = "0", lng = "0";
	private DateList dateList = new DateList();
	private LinearLayout search_top_btn;
	/**
	 * One-based page of the shop list. It is reset to 1 for a new query, incremented for
	 * load-more, and stepped back by DateList when a later page fails.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hight_life);
		context = this;
		BaiduLocationUtil.getLocation(this);
		initHead();
		initView();
		initDate();
		initLis();
		// Runs after initDate so catid already holds the category id from the launching intent
		// (null if that extra is absent). This request's results go to the Address handler.
		AppAction.getInstance().getYzPlayList(context, "0", "0", "0", catid, "0", address);
	}

	private void initHead() {
		head_layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.hight_lift_head, null);
		higith_life_slider = (SliderLayout) head_layout.findViewById(R.id.higith_life_slider);
	}

	private void initView() {
		higith_life_expand = (ExpandTabView) findViewById(R.id.higith_life_expand);
		higith_life_slider_Plistview = (PullToRefreshListView) findViewById(R.id.higith_life_slider_Plistview);
		listView = higith_life_slider_Plistview.getRefreshableView();
		search_top_btn = (LinearLayout) findViewById(R.id.search_top_btn);
	}

	private void initDate() {
		bindExit();
		typeSort = new ExpandView<ShopSortEntity>(context, "排序", R.drawable.tab_cate_img);
		sorts.add(new ShopSortEntity("0", "默认排序"));
		sorts.add(new ShopSortEntity("1", "距离最近"));
		sorts.add(new ShopSortEntity("2", "好评优先"));
		typeSort.setData(sorts);
		typeArea = new ExpandView<AreaListEntity>(context, "附近", R.drawable.tab_cate_img);
		typeclass = new ExpandView<ClassEntity>(context, "全部分类", R.drawable.tab_cate_img);
		higith_life_expand.setData(typeArea, typeclass, typeSort);
		// The header is added before the adapter is set, so list position 0 is the header and shop
		// rows start at 1.
		listView.addHeaderView(head_layout);
		hightLifeListAdapter = new HightLifeListAdapter(context, hightLife, 0);
		listView.setAdapter(hightLifeListAdapter);
		// The category tab (index 1) is labelled with the name passed in the intent.
		catid = getIntent().getStringExtra("id");
		higith_life_expand.setTabText(1, getIntent().getStringExtra("name"));
	}

	private void initLis() {
		listView.setOnItemClickListener(this);
		// Scroll loading enables pull-up paging through onPullUpToRefresh.
		higith_life_slider_Plistview.setScrollLoadEnabled(true);
		higith_life_slider_Plistview.setOnRefreshListener(this);
		higith_life_expand.setOnSelectLis(this);
		search_top_btn.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// 列表带有头部视图，位置需减一
		if (arg2 < 1 || arg2 > hightLife.size()) {
			// Positions outside 1..size (the header at 0, or anything past the last shop) are
			// ignored; for example, tapping position 3 opens hightLife.get(2).
			return;
		}
		Intent intent = new Intent(context, HightLifeDetailsActivity.class);
		intent.putExtra("name", hightLife.get(arg2 - 1).getZh_name());
		intent.putExtra("url", hightLife.get(arg2 - 1).getUrl());
		intent.putExtra("otype", hightLife.get(arg2 - 1).getOtype());
		intent.putExtra("pic", hightLife.get(arg2 - 1).getZh_pica());
		intent.putExtra("id", hightLife.get(arg2 - 1).getId());
		// The discount string must parse as an integer. It is also saved to user preferences
		// before the details screen opens.
		intent.putExtra("discount", Integer.parseInt(hightLife.get(arg2 - 1).getZh_discount()));
		PreferredApplication.UserPF.save_zhekou((hightLife.get(arg2 - 1).getZh_discount()));
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down starts over from page 1, and the fetch is skipped while no location fix has
		// set lat.
		page = 1;
		if (!lat.equals("0")) {
			AppAction.getInstance().getHightLifeList(context, sid, jid, lat + "", lng + "", catid, catpid, "", good,
					page, dateList);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page is advanced before the request; if the request fails, DateList.onResponeseFail
		// steps it back so the next pull-up retries the same page.
		page = page + 1;
		if (!lat.equals("0")) {
			AppAction.getInstance().getHightLifeList(context, sid, jid, lat + "", lng + "", catid, catpid, "", good,
					page, dateList);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Triggers a pull-down refresh on every resume, which reloads page 1 once a location is
		// known.
		higith_life_slider_Plistview.doPullRefreshing(true, 100);
	}

	@Override
	public void onFatherSelect(int tab, int position) {
		switch (tab) {
		case 0:
			// Picking a new area resets the sub-area to "0" so a sub-area from the previous area
			// is not sent. The category branch does the same with catpid.
			sid = areas.get(position).getId();
			jid = "0";
			break;
		case 1:
			catid = classs.get(position).getId();
			catpid = "0";
			break;
		case 2:
			// good takes the sort id "0", "1" or "2" from the three entries added in initDate.
			good = sorts.get(position).getId();
			break;

		default:
			break;
		}
	}

	@Override
	public void onSonSelect(int tab, int fatherPos, int sonPos) {
		switch (tab) {
		case 0:
			// A sub-item is looked up through the son list of its parent, using the parent
			// position passed with it.
			jid = areas.get(fatherPos).getSon().get(sonPos).getId();
			break;
		case 1:
			catpid = classs.get(fatherPos).getSon().get(sonPos).getId();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinish() {
		// Called when a tab selection closes. It reloads page 1 with the updated filters, without
		// the lat check the pull handlers make.
		page = 1;
		AppAction.getInstance()
				.getHightLifeList(context, sid, jid, lat + "", lng + "", catid, catpid, "", good, page, dateList);
	}

	@Override
	public void onGetPositoinSuccess(double lontitude, double latitude) {
		// Stores the fix as strings and fetches with the current page, which is 1 unless paging
		// has already happened.
		lat = latitude + "";
		lng = lontitude + "";
		AppAction.getInstance()
				.getHightLifeList(context, sid, jid, lat + "", lng + "", catid, catpid, "", good, page, dateList);
	}

	@Override
	public void onGetPositoinFail(BDLocation location) {

	}

	private void setSilder() {
		higith_life_slider.removeAllSliders();
		// Each slide gets its index in a bundle; the click listener reads it back to pick the
		// matching entry and opens that entry's new_url in a web view.
		if (higith_life_slider != null && silderEntity.size() > 0) {
			for (int i = 0; i < silderEntity.size(); i++) {
				HightLifeSilEntity entity = silderEntity.get(i);
				DefaultSliderView defaultSliderView = new DefaultSliderView(context);
				defaultSliderView.image(entity.getPic());
				defaultSliderView.image(entity.getPic()).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
					@Override
					public void onSliderClick(BaseSliderView slider) {
						int position = slider.getBundle().getInt("position");
						HightLifeSilEntity silder = silderEntity.get(position);
						Intent intent = new Intent();
						intent.setClass(context, WebViewActivity.class);
						intent.putExtra("WEB_TITLE", "详情");
						intent.putExtra("URL", silder.getNew_url());
						startActivity(intent);
					}
				});
				defaultSliderView.bundle(new Bundle()).getBundle().putInt("position", i);
				higith_life_slider.addSlider(defaultSliderView);
			}
			higith_life_slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_top_btn:
			Intent intent = new Intent();
			intent.setClass(context, IndexSearchShopActivity.class);
			startActivity(intent);
			break;
		}
	}

	public class Address extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			// The response object holds "city", "class", "pic" and "shop" arrays. The area and
			// category lists are rebuilt through TabMenuUtil before being handed to the menus.
			List<AreaListEntity> s = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(baseJson.getObj(), "city"),
					AreaListEntity.class);
			areas.clear();
			areas.addAll(TabMenuUtil.getCateList(s));

			List<ClassEntity> c = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(baseJson.getObj(), "class"),
					ClassEntity.class);
			classs.clear();
			classs.addAll(TabMenuUtil.getClassList(c));

			typeclass.setData(classs);
			typeArea.setData(areas);
			List<HightLifeSilEntity> h = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(baseJson.getObj(), "pic"),
					HightLifeSilEntity.class);
			silderEntity.clear();
			silderEntity.addAll(h);
			setSilder();

			List<HightLifeEntity> hi = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(baseJson.getObj(), "shop"),
					HightLifeEntity.class);
			// Shops from this response are used only while the list is empty, so results already
			// loaded by a DateList request are neither overwritten nor duplicated.
			if (hightLife.isEmpty()) {
				hightLife.addAll(hi);
			}
			hightLifeListAdapter.notifyDataSetChanged();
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

	public class DateList extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {

			List<HightLifeEntity> hi = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(baseJson.getObj(), "shop"),
					HightLifeEntity.class);
			// Page 1 replaces the list; later pages append.
			if (page == 1) {
				hightLife.clear();
			}
			hightLife.addAll(hi);
			hightLifeListAdapter.notifyDataSetChanged();
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJson) {
			super.onResponeseFail(baseJson);
			if (page > 1) {
				page--;
			}
			ToastUtils.show(context, baseJson.getMessage());
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Both refresh indicators are completed, whichever direction started the request.
			higith_life_slider_Plistview.onPullDownRefreshComplete();
			higith_life_slider_Plistview.onPullUpRefreshComplete();
		}
	}
}
