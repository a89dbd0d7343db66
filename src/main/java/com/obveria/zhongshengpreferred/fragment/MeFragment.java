/*
 * Builds the user's account page: it inflates the layout, attaches adapters to two category grids
 * and requests the category list, whose first four entries fill the upper grid and next eight the
 * lower one. On each onResume it reloads the avatar and nickname from the stored user preferences
 * and re-registers the grid and header click handlers. When the stored login flag is set, it also
 * fetches the balance and points, caches them and shows them. While logged out, clicks on most
 * controls open the login screen with a toast; while logged in, they open order, balance, points
 * and other screens. One lower grid entry opens the Umeng share board, and onActivityResult
 * forwards activity results to that library.
 */
package com.obveria.zhongshengpreferred.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.android.widget.image.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.activity.AddressListActivity;
import com.obveria.zhongshengpreferred.activity.IntegralShopActivity;
import com.obveria.zhongshengpreferred.activity.LoginActivity;
import com.obveria.zhongshengpreferred.activity.MeBalanceActivity;
import com.obveria.zhongshengpreferred.activity.MeFinancialActivity;
import com.obveria.zhongshengpreferred.activity.MeHightlifeActivity;
import com.obveria.zhongshengpreferred.activity.MePaotuiActivity;
import com.obveria.zhongshengpreferred.activity.MePreferredMarketOrderActivity;
import com.obveria.zhongshengpreferred.activity.MeSecondhandMarketActivity;
import com.obveria.zhongshengpreferred.activity.MeShopCollectionActivity;
import com.obveria.zhongshengpreferred.activity.MoreActivity;
import com.obveria.zhongshengpreferred.activity.MyFeedActivity;
import com.obveria.zhongshengpreferred.activity.MyInfoActivityCode;
import com.obveria.zhongshengpreferred.activity.PreferredMarketActivity;
import com.obveria.zhongshengpreferred.activity.WebViewActivity;
import com.obveria.zhongshengpreferred.activity.YuEActivity;
import com.obveria.zhongshengpreferred.adapter.MeBigCateAdapter;
import com.obveria.zhongshengpreferred.adapter.MeBigCateShangAdapter;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseFragment;
import com.obveria.zhongshengpreferred.entity.MeBigCateEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * getInstance hands out one shared object. The view fields stay null until onCreateView has run
 * initView.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

	private View view;
	private RelativeLayout me_top_layout;
	private RoundImageView me_user_pic;
	private LinearLayout my_vacancies_LinearLayout;
	private LinearLayout my_point;
	private RelativeLayout me_order_layout;
	private LinearLayout top_menu_1;
	private LinearLayout top_menu_2;
	private LinearLayout top_menu_3;
	private LinearLayout top_menu_4;

	private TextView my_vacancies;
	private TextView pay_point;

	private Context context;

	private TextView me_user_name_textview;// 用户昵称

	private ImageView message;
	private ImageView set;

	/**
	 * One instance serves every header control while logged out.
	 */
	private TostClickLis tostLis = new TostClickLis();//登陆提示

	private GridView me_big_cate_GridView;//上四个
	private GridView me_big_cate_GridView_shang;//下方分类
	private MeBigCateAdapter adapter;//适配器
	private MeBigCateShangAdapter adapters;//适配器

	/**
	 * Handles the category response by writing into the two lists below, which the grid adapters
	 * hold, so it must keep using those same list instances.
	 */
	private MeCate cate = new MeCate();//获取接口


	/**
	 * Backing list of the upper grid's adapter, filled in place with server entries 0 to 3.
	 */
	private List<MeBigCateEntity> meBigCateEntities = new ArrayList<MeBigCateEntity>();//上

	/**
	 * Backing list of the lower grid's adapter, filled in place with server entries 4 to 11.
	 */
	private List<MeBigCateEntity> meBigCateEntiti = new ArrayList<MeBigCateEntity>();//下

	private List<MeBigCateEntity> all=new ArrayList<>();

	/**
	 * Full parsed category list from the latest successful response.
	 */
	List<MeBigCateEntity> list;

	private static MeFragment meFragment = null;

	/**
	 * Double-checked creation under the class lock, so every caller after the first gets the same
	 * fragment object.
	 */
	public static MeFragment getInstance() {
		if (meFragment == null) {
			synchronized (MeFragment.class) {
				if (meFragment == null) {
					meFragment = new MeFragment();
				}
			}
		}
		return meFragment;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_me, null);
		// The hosting activity serves as the context for every intent, toast and adapter in this
		// fragment.
		context = getActivity();
		// Order matters: initView finds the grids, initInfo needs them to attach adapters, and the
		// request below needs the adapters before its response calls notifyDataSetChanged.
		initView(view);
		initInfo(view);
		initLis(view);


		// Asynchronous; the MeCate handler fills both grids when the response arrives.
		AppAction.getInstance().getMeBigCate(context, cate);//获取商品大类信息

		return view;
	}

	@Override
	protected void setListener() {

	}

	/** 初始化控件 */
	@Override
	protected void initView(View view) {
		me_top_layout = (RelativeLayout) view.findViewById(R.id.me_top_layout);
		me_user_pic = (RoundImageView) view.findViewById(R.id.me_user_pic);
		my_vacancies_LinearLayout = (LinearLayout) view
				.findViewById(R.id.my_vacancies_LinearLayout);
		my_point = (LinearLayout) view.findViewById(R.id.my_point);
		me_order_layout = (RelativeLayout) view
				.findViewById(R.id.me_order_layout);
		top_menu_1 = (LinearLayout) view.findViewById(R.id.top_menu_1);
		top_menu_2 = (LinearLayout) view.findViewById(R.id.top_menu_2);
		top_menu_3 = (LinearLayout) view.findViewById(R.id.top_menu_3);
		top_menu_4 = (LinearLayout) view.findViewById(R.id.top_menu_4);

		my_vacancies = (TextView) view.findViewById(R.id.my_vacancies);
		pay_point = (TextView) view.findViewById(R.id.pay_point);
		me_user_name_textview = (TextView) view
				.findViewById(R.id.me_user_name_textview);
		message = (ImageView) view.findViewById(R.id.me_message_img);
		set = (ImageView) view.findViewById(R.id.me_set_img);

		me_big_cate_GridView = (GridView) view.findViewById(R.id.me_big_cate_GridView);
		me_big_cate_GridView_shang = (GridView) view.findViewById(R.id.me_big_cate_GridView_shang);
	}


	@Override
	public void onResume() {
		super.onResume();
		//初始化布局,从偏好设置文件取
		ImageLoader.getInstance().displayImage(
				PreferredApplication.UserPF.readUserImg(), me_user_pic,
				ImageLoaderUtil.getPoints());
		me_user_name_textview.setText(PreferredApplication.UserPF.readUserNickName());

		// Listeners are set again on every resume and each click re-reads the login flag, so a
		// login made meanwhile is honoured without recreating the view.
		me_big_cate_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				if (PreferredApplication.UserPF.readIsLogin()) {
					Intent intent = new Intent();
						// Positions match the first four server categories in the order MeCate
						// copied them; any other position does nothing.
						switch (position){
							case 0:
								intent.setClass(context, IntegralShopActivity.class);
								startActivity(intent);
								break;
							case 1:
								intent.setClass(context, PreferredMarketActivity.class);
								intent.putExtra("is",false);
								startActivity(intent);
								break;
							case 2:
									intent.setClass(context, MeShopCollectionActivity.class);
									startActivity(intent);
									break;
							case 3:
								intent.setClass(context, AddressListActivity.class);
								startActivity(intent);
								break;
						}
				}else {
					Intent intentLogin = new Intent(context,
							LoginActivity.class);
					startActivity(intentLogin);
					ToastUtil.Show(context, "请登录后操作");
				}
			}
		});


		me_big_cate_GridView_shang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				if (PreferredApplication.UserPF.readIsLogin()) {
					Intent intent = new Intent();
					// Position n here is server category n + 4, for example position 5 is list
					// entry 9; unlisted positions do nothing.
					switch (position){
						case 0:
							intent.setClass(context, MeHightlifeActivity.class);
							startActivity(intent);
							break;
						case 1:
							intent.setClass(context, MeFinancialActivity.class);
							startActivity(intent);
							break;
						case 2:
							intent.setClass(context, MePaotuiActivity.class);
							startActivity(intent);
							break;
						case 3:
							intent.setClass(context, MyFeedActivity.class);
							startActivity(intent);
							break;
						case 4:
							intent.setClass(context, MeSecondhandMarketActivity.class);
							startActivity(intent);
							break;
						case 6:

							// The share target is this base address plus a slash and the user id,
							// shown with the launcher icon as its image.
							String urlString="https://app.example/action/Ac_base/fx_reg";
							UMImage image = new UMImage(context, R.mipmap.ic_launcher);
							if (PreferredApplication.UserPF.readIsLogin()) {
								beginShare(urlString+"/"+ PreferredApplication.UserPF.readUserId(),"好物商城",image);
							}else {
								beginShare(urlString+"0","好物商城",image);

							}
							break;
						case 7:
							intent.setClass(context, YuEActivity.class);
							startActivity(intent);
							break;
						case 5:
							// The web address is looked up by key first; the page opens only once
							// onSuccess fires, with user id and session key appended as path
							// segments.
							BaseAction.getInstance().getRequestUrl(context, "myAddMoney",new OnGetRequestUrl() {
								@Override
								public void onSuccess(String urlString) {
									Intent i=new Intent();
									i.setClass(context, WebViewActivity.class);
									i.putExtra("URL",urlString+"/"+PreferredApplication.UserPF.readUserId()+"/"+PreferredApplication.UserPF.readSessionKey());
									i.putExtra("WEB_TITLE","我的返利");
									startActivity(i);

								}
							});

							break;

					}
				}else {
					Intent intentLogin = new Intent(context,
							LoginActivity.class);
					startActivity(intentLogin);
					ToastUtil.Show(context, "请登录后操作");
				}
			}
		});

		// Logged in: header controls go to this.onClick, and the balance and points are refreshed
		// from the server.
		if (PreferredApplication.UserPF.readIsLogin()) {
			// 已登录
			me_top_layout.setOnClickListener(this);
			my_vacancies_LinearLayout.setOnClickListener(this);
			my_point.setOnClickListener(this);
			me_order_layout.setOnClickListener(this);
			top_menu_1.setOnClickListener(this);
			top_menu_2.setOnClickListener(this);
			top_menu_3.setOnClickListener(this);
			top_menu_4.setOnClickListener(this);
			message.setOnClickListener(this);
			set.setOnClickListener(this);
			set.setOnClickListener(this);

			update();//网络请求刷新页面

		} else {
			// 未登录
			me_user_name_textview.setText(getResources().getString(
					R.string.you_no_login));
			// Set here because logged-out users never reach update(), which otherwise fills these
			// labels.
			my_vacancies.setText("0");
			pay_point.setText("0");
			// Every header control except settings routes to the login prompt; settings stays on
			// this.onClick, so MoreActivity opens even when logged out.
			me_top_layout.setOnClickListener(tostLis);
			my_vacancies_LinearLayout.setOnClickListener(tostLis);
			my_point.setOnClickListener(tostLis);
			me_order_layout.setOnClickListener(tostLis);
			top_menu_1.setOnClickListener(tostLis);
			top_menu_2.setOnClickListener(tostLis);
			top_menu_3.setOnClickListener(tostLis);
			top_menu_4.setOnClickListener(tostLis);
			message.setOnClickListener(tostLis);
			set.setOnClickListener(this);
			set.setOnClickListener(this);

		}

	}

	@Override
	protected void initInfo(View view) {
		// The adapters wrap the same list objects the MeCate handler later changes, which is why
		// that handler clears and refills them instead of assigning new lists.
		adapter = new MeBigCateAdapter(context, meBigCateEntities);
		me_big_cate_GridView.setAdapter(adapter);
		adapters=new MeBigCateShangAdapter(context,meBigCateEntiti);
		me_big_cate_GridView_shang.setAdapter(adapters);
	}

	/**
	 * 初始化监听器
	 */
	@Override
	protected void initLis(View view) {

	}

	/**
	 * 点击监听
	 */
	@Override
	public void onClick(View v) {
		// Each branch only sets the target and the shared startActivity at the end launches it;
		// the message branch launches and returns on its own.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.me_top_layout:
				intent.setClass(context, MyInfoActivityCode.class);
				break;
			case R.id.me_message_img:
				intent.setClass(context, WebViewActivity.class);
				intent.putExtra("WEB_TITLE", "消息");
				intent.putExtra("WEB_URL", "simDesctitle");
				startActivity(intent);
				return;
			case R.id.me_set_img:
				intent.setClass(context, MoreActivity.class);
				break;
			case R.id.my_vacancies_LinearLayout:
				intent.setClass(context, MeBalanceActivity.class);
				break;
			case R.id.my_point:
				intent.setClass(context, IntegralShopActivity.class);
				break;
			case R.id.me_order_layout:
				intent.setClass(context, MePreferredMarketOrderActivity.class);
				// The order screen gets a type string: the order row passes "0" and the four top
				// menus pass "1", "3", "4" and "5".
				intent.putExtra("type", "0");
				break;
			case R.id.top_menu_1:
				intent.setClass(context, MePreferredMarketOrderActivity.class);
				intent.putExtra("type", "1");
				break;
			case R.id.top_menu_2:
				intent.setClass(context, MePreferredMarketOrderActivity.class);
				intent.putExtra("type", "3");
				break;
			case R.id.top_menu_3:
				intent.setClass(context, MePreferredMarketOrderActivity.class);
				intent.putExtra("type", "4");
				break;
			case R.id.top_menu_4:
				intent.setClass(context, MePreferredMarketOrderActivity.class);
				intent.putExtra("type", "5");
				break;
		}
		startActivity(intent);
	}


	/**
	 * Logged-out handler: any click opens the login screen and shows a toast asking the user to
	 * log in.
	 */
	public class TostClickLis implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intentLogin = new Intent(context, LoginActivity.class);
			startActivity(intentLogin);
			ToastUtil.Show(context, "请登录后操作");
		}
	}

	/**
	 * 获取我的页面分类
	 */
	public class MeCate extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			// Parses the response object into category entities; at least twelve are needed, since
			// indices 0 to 11 are read, and a shorter list throws IndexOutOfBoundsException before
			// either grid updates.
			list = FastJsonUtils
					.getObjectsList(baseJson.getObj(),MeBigCateEntity.class);

			android.util.Log.e("=========base",baseJson.getObj());

			List temp=new ArrayList();
			temp.add(list.get(0));
			temp.add(list.get(1));
			temp.add(list.get(2));
			temp.add(list.get(3));

			// Clearing first makes a repeated response replace the upper grid's entries instead of
			// adding to them.
			meBigCateEntities.clear();
			meBigCateEntities.addAll(temp);

			List tem=new ArrayList();
			tem.add(list.get(4));
			tem.add(list.get(5));
			tem.add(list.get(6));
			tem.add(list.get(7));
			tem.add(list.get(8));
			tem.add(list.get(9));
			tem.add(list.get(10));
			tem.add(list.get(11));

			meBigCateEntiti.clear();
			meBigCateEntiti.addAll(tem);

			all.addAll(list);

			// Both adapters are refreshed only after both lists are rebuilt, so the grids never
			// show half a split.
			adapter.notifyDataSetChanged();
			adapters.notifyDataSetChanged();
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJson) {
			super.onResponeseFail(baseJson);
			// On failure the grids keep their current entries and the server's message is shown.
			ToastUtils.show(context, baseJson.getMessage());
		}

	}



	/**
	 * 加载数据
	 */
	public void update() {
		// The response object holds two nested objects: "list" carries the balance and pay points,
		// "money" carries two values saved as the point proportions.
		AppAction.getInstance().getMyMoney(getActivity(),
				new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int code,
												  BaseJsonEntity baseJson) {
						String money = FastJsonUtils.getStr(
								FastJsonUtils.getStr(baseJson.getObj(), "list"),
								"zh_money");
						String inargel = FastJsonUtils
								.getStr(FastJsonUtils.getStr(baseJson.getObj(),
										"list"), "zh_inargel");
						String integration = FastJsonUtils
								.getStr(FastJsonUtils.getStr(baseJson.getObj(),
										"money"), "integration");
						String money1 = FastJsonUtils
								.getStr(FastJsonUtils.getStr(baseJson.getObj(),
										"money"), "money");
						// A missing or empty balance or point value becomes "0", so the BigDecimal
						// parse below gets a number when the server leaves those fields out.
						if (money == null || money.equals("")) {
							money = "0";
						}
						if (inargel == null || inargel.equals("")) {
							inargel = "0";
						}
						// Values go into preferences first and the labels are filled from there,
						// so this page shows what other screens read from the cache.
						PreferredApplication.UserPF.saveBalance(money);
						PreferredApplication.UserPF.saveUserPayPoint(inargel);
						PreferredApplication.UserPF.savePointMProportion(money1);
						PreferredApplication.UserPF
								.savePointPProportion(integration);
						// The cached balance is rounded half-up to two places, for example 12.345
						// shows as ￥12.35 and 7 as ￥7.00.
						BigDecimal bd = new BigDecimal(PreferredApplication.UserPF.readBalance()).setScale(2, BigDecimal.ROUND_HALF_UP);
						my_vacancies.setText("￥" +bd.toString());
						pay_point.setText(PreferredApplication.UserPF.readUserPayPoint());
					}

					@Override
					public void onResponeseFail(BaseJsonEntity baseJson) {
						super.onResponeseFail(baseJson);
						ToastUtils.show(context, baseJson.getMessage());
					}
				});
	}

	/**
	 * 开始分享
	 */
	public void beginShare(final String url, final String name, UMImage image) {
		// Opens the share board limited to four platforms; the chosen one receives the fixed text,
		// the image, the given title and the url, and reports back to umShareListener.
		new ShareAction(getActivity())
				.setDisplayList( SHARE_MEDIA.SINA,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE )
				.withText("好物商城")
				.withMedia(image)
				.withTitle(name)
				.withTargetUrl(url)
				.setCallback(umShareListener)
				.open();


	}

	/**
	 * On success it only logs the platform; errors and cancels are ignored.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform"+platform);

			if (platform.name().equals("WEIXIN_FAVORITE")){
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {

		}
	};


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passing results on lets the share library finish the platform screen it opened and
		// invoke its callbacks.
		UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
		Log.d("result","onActivityResult");
	}


	/**
	 * Shares fixed text straight to the platform passed in, reporting through the same share
	 * listener.
	 */
	private ShareBoardlistener shareBoardlistener=new ShareBoardlistener() {
		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			new ShareAction(getActivity()).setPlatform(share_media)
					.setCallback(umShareListener)
					.withText("分享")
					.share();
		}
	};

}
