/*
 * Builds the home screen as a pull-to-refresh goods list. The list's header holds a banner slider,
 * category grids, six class tiles, a two-line marquee and a flash-sale countdown with a gallery.
 * onCreateView wires the views in a fixed order (header, list, data holders, listeners). It then
 * sends one index request through AppAction using the stored city id and page, and the PostData
 * handler passes the response JSON to setDataChange, which rebuilds every section. Pull-down
 * refresh and the city-change broadcast send the same request again. Scrolling fades the title bar
 * according to how far the slider has moved up, and a version check may block the screen with an
 * update dialog.
 */
package com.obveria.zhongshengpreferred.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshBase.OnRefreshListener;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.application.BaseApplication;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.network.utils.SystemUtil;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.activity.FeedActivity;
import com.obveria.zhongshengpreferred.activity.FinancialActivity;
import com.obveria.zhongshengpreferred.activity.HighLifeActivity;
import com.obveria.zhongshengpreferred.activity.HightLifeDetailsActivity;
import com.obveria.zhongshengpreferred.activity.IndexSearchShopActivity;
import com.obveria.zhongshengpreferred.activity.PreferredMarketActivity;
import com.obveria.zhongshengpreferred.activity.RunErrandsActivity;
import com.obveria.zhongshengpreferred.activity.SecondKillActivity;
import com.obveria.zhongshengpreferred.activity.SecondhandMarketActivity;
import com.obveria.zhongshengpreferred.activity.SelectCityActivity;
import com.obveria.zhongshengpreferred.activity.WebViewActivity;
import com.obveria.zhongshengpreferred.adapter.GalleryAdapter;
import com.obveria.zhongshengpreferred.adapter.IndexCateAdapter;
import com.obveria.zhongshengpreferred.adapter.IndexGridViewAdapter;
import com.obveria.zhongshengpreferred.adapter.IndexRecycleviewAdapter;
import com.obveria.zhongshengpreferred.adapter.IndexShopAdapter;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseFragment;
import com.obveria.zhongshengpreferred.entity.FirstCityCateEntity;
import com.obveria.zhongshengpreferred.entity.FirstClassEntity;
import com.obveria.zhongshengpreferred.entity.FirstShopEntity;
import com.obveria.zhongshengpreferred.entity.HorseRaceLampEntity;
import com.obveria.zhongshengpreferred.entity.IndexButtomListViewEntity;
import com.obveria.zhongshengpreferred.entity.SeckillBean;
import com.obveria.zhongshengpreferred.entity.SilderImageEntity;
import com.obveria.zhongshengpreferred.entity.TopOneEntity;
import com.obveria.zhongshengpreferred.utils.ChenColorUtils;
import com.obveria.zhongshengpreferred.utils.CountDownTimerView;
import com.obveria.zhongshengpreferred.utils.ExitBy2Click;
import com.obveria.zhongshengpreferred.utils.MarqueeView;
import com.obveria.zhongshengpreferred.utils.TaobaoHeadline;
import com.obveria.zhongshengpreferred.utils.countdowntime.CountdownView;
import com.obveria.zhongshengpreferred.widget.MyGridview;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The fragment is its own listener for view clicks, countdown end, banner clicks and
 * pull-to-refresh, so those callbacks are dispatched to the methods below rather than to separate
 * objects.
 */
public class FirshFragment extends BaseFragment implements
        OnClickListener, CountdownView.OnCountdownEndListener,
        OnSliderClickListener, OnRefreshListener<ListView> {
    /**
     * Shared instance handed out by getInstance; it lives as long as the class and is created at
     * most once.
     */
    private static FirshFragment firstFragment = null;
    private SliderLayout index_slider_img;
    private GridView index_type_gridview;
    private ImageView index_special_img;
    private ImageView special_item_3, special_item_4, special_item_5;

    private MyGridview mygridview;
    private MarqueeView marqueeView1;
    private LinearLayout visiable;
    private GridView gv_sel;
    private ImageView imagea1, imagea2, imagea3, imagea4, imagea5, imagea6;
    private String id, id1, id2, id3, id4, id5;
    private RecyclerView recyView;
    private List<SilderImageEntity> silderLists;
    private List<FirstCityCateEntity> cateEntities;
    private List<TopOneEntity> topOneEntity;
    private List<FirstShopEntity> firstShopEntity;
    private List<FirstClassEntity> firstClassEntity;
    private ListView listView;
    private int page = 1;
    private IndexCateAdapter indexCateAdapter;
    private IndexGridViewAdapter indexGridViewAdapter;
    private IndexShopAdapter shopAdapter;
    private View view;
    private List<FirstShopEntity> s;
    private TextView city;
    private ArrayList<IndexButtomListViewEntity> indexButtomListViewEntities;
    private List<IndexButtomListViewEntity> indexButtom;
    private List<HorseRaceLampEntity> horseRaceLampEntities;
    private TextView starttime;
    CountdownView mCvCountdownView;
    private CountDownTimerView timerView;
    private ImageView button, imageView, iv_expressnews, message;
    private RelativeLayout select_city, search_rel;
    private Context context;
    private ViewGroup.LayoutParams index_viewparams;
    private RecyclerView recyclerView;
    private IndexRecycleviewAdapter indexRecycleviewAdapter;
    private PostData postData;
    private PullToRefreshListView first_list_refresh_listview;
    private LinearLayout head_layout;
    private LinearLayout window_head_layout;
    private View index_view;
    private TaobaoHeadline taobaoHeadline;
    private TextView tv_expressnews;
    private Boolean update = true;
    private List<FirstClassEntity> mlist = new ArrayList<FirstClassEntity>();
    List<SeckillBean> seckillbean;
    List<SeckillBean> Imagelist = new ArrayList<SeckillBean>();
    List<View> views1 = new ArrayList<View>();
    List<String> mdata = new ArrayList<String>();
    private GalleryAdapter mAdapter;
    private TextView c;
    private List<String> mDatas;
    private int overallXScroll = 0;
    private int height;
    private int headViewHeight;

    /**
     * Lazily creates the single instance with a second null check inside the class lock, so
     * concurrent first calls still end with one object; every later call returns that same
     * fragment.
     */
    public static FirshFragment getInstance() {
        if (firstFragment == null) {
            synchronized (FirshFragment.class) {
                if (firstFragment == null) {
                    firstFragment = new FirshFragment();
                }
            }
        }
        return firstFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the fragment's root view does not inherit
        // layout params from the container.
        view = inflater.inflate(R.layout.fragment_first, null);
        context = getActivity();
        // Order matters here: initHead creates head_layout, which initView adds as the list header
        // and searches for views. initInfo creates postData, which must exist before the request
        // below passes it as the callback. initLis then attaches listeners to views found by the
        // first two steps.
        initHead(inflater);
        initView(view);
        initInfo(view);
        initLis(view);
        // Runs before the first request, so a forced-update dialog can appear while the index data
        // is still loading.
        updateVersion();

        // The back-to-top button stays hidden until handleTitleBarColorEvaluate finds the slider
        // fully scrolled off.
        button = (ImageView) view.findViewById(R.id.top_btn);
        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                setListViewPos(0);

            }
        });
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // First load always asks for page 1 of the index data for the city id saved in
        // preferences; the JSON comes back through postData.
        AppAction.getInstance().getIndexData(context,
                PreferredApplication.UserPF.readCity_id(), page, postData);

        mCvCountdownView = (CountdownView) view
                .findViewById(R.id.cv_countdownView);
        window_head_layout = (LinearLayout) view
                .findViewById(R.id.window_head_layout);

        // Every scroll event measures the slider's current top edge in window coordinates and its
        // height, then recolours the title bar from those two values.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // getLocationInWindow fills x and y; only y is kept, because only vertical
                // movement drives the fade.
                int[] location = new int[2];
                index_slider_img.getLocationInWindow(location);
                height = location[1];
                headViewHeight = index_slider_img.getHeight();
                handleTitleBarColorEvaluate();
                System.out.println("scroll" + firstVisibleItem + visibleItemCount + totalItemCount);
            }
        });

        // Listens for the city-selection broadcast; the matching unregisterReceiver in onDestroy
        // uses the same context, so the pair stays balanced.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION");
        context.registerReceiver(MyBroadCastReceiver, intentFilter);// 注册监听城市的广播
        return view;
    }

    /**
     * Scrolls the list to the given row: animated on API 8 and later, an immediate jump on older
     * systems.
     */
    private void setListViewPos(int pos) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            listView.smoothScrollToPosition(pos);
        } else {
            listView.setSelection(pos);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must use the same context the receiver was registered on, or Android throws
        // IllegalArgumentException for an unknown receiver.
        context.unregisterReceiver(MyBroadCastReceiver);
    }


    /**
     * Recolours the overlay title bar from the slider's vertical position. While the slider top is
     * still below the window top (height > 0), the layout is left unchanged. Once it moves above,
     * fraction is the distance scrolled divided by the slider height. For example, a 400 px slider
     * whose top sits at -200 gives fraction 0.5, hides the top button and blends the background
     * halfway between transparent and first_title_bg.
     */
    private void handleTitleBarColorEvaluate() {
        if (height > 0) {
            //titleBar背景色透明度加深效果处理（相同的颜色，改变透明度）
            float fraction = 1f - height * 1f / 60f; //取值为 0~1,请注意：必须为浮点数
        } else {
            //轮播图上移的距离
            float height1 = Math.abs(height) * 1f; //算差值较为方便
            //按轮播图高度计算透明度比例
            float fraction = height1 / headViewHeight;
            // Values are clamped into 0..1 so the colour blend never goes past either end colour;
            // the absolute value above keeps the lower bound from being reached in practice.
            if (fraction < 0) {
                fraction = 0;
                window_head_layout.setAlpha(1f);
            }
            if (fraction > 1f) {
                fraction = 1f;
                window_head_layout.setAlpha(1f);
            }
            // The top button appears only once the slider is scrolled completely out of view, for
            // example at height -400 or less for a 400 px slider.
            if (fraction >= 1.f) {
                window_head_layout.setBackgroundColor(0xff6fd002);
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
                window_head_layout.setBackgroundColor(ChenColorUtils.getNewColorByStartEndColor(context, fraction, R.color.transparent, R.color.first_title_bg));
            }
            if (fraction >= 0.8f) {
                window_head_layout.setBackgroundColor(ChenColorUtils.getNewColorByStartEndColor(context, fraction, R.color.transparent, R.color.first_title_bg));
            } else {
                window_head_layout.setBackgroundColor(ChenColorUtils.getNewColorByStartEndColor(context, fraction, R.color.transparent, R.color.first_title_bg));
            }

        }
    }

    /**
     * Looks up the six class tiles inside the inflated header and sends their clicks to onClick.
     * It needs head_layout to exist, so it runs at the end of initHead.
     */
    private void newlayout() {
        imagea1 = (ImageView) head_layout.findViewById(R.id.imagea1);
        imagea2 = (ImageView) head_layout.findViewById(R.id.imagea2);
        imagea3 = (ImageView) head_layout.findViewById(R.id.imagea3);
        imagea4 = (ImageView) head_layout.findViewById(R.id.imagea4);
        imagea5 = (ImageView) head_layout.findViewById(R.id.imagea5);
        imagea6 = (ImageView) head_layout.findViewById(R.id.imagea6);
        imagea1.setOnClickListener(this);
        imagea2.setOnClickListener(this);
        imagea3.setOnClickListener(this);
        imagea4.setOnClickListener(this);
        imagea5.setOnClickListener(this);
        imagea6.setOnClickListener(this);
    }

    /**
     * Inflates the header separately from the fragment layout, so every header view must be looked
     * up through head_layout rather than the fragment's root view. The three side tiles and the
     * large image first show bundled drawables; setTopOne later replaces the large image with a
     * downloaded one.
     */
    private void initHead(LayoutInflater inflater) {
        head_layout = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_index_head, null);
        index_slider_img = (SliderLayout) head_layout
                .findViewById(R.id.index_slider_img);
        index_type_gridview = (GridView) head_layout
                .findViewById(R.id.index_type_gridview);
        visiable = (LinearLayout) head_layout.findViewById(R.id.visiable);
        // A transparent selector keeps grid cells from showing the default highlight when pressed.
        index_type_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        special_item_3 = (ImageView) head_layout
                .findViewById(R.id.special_item_3);
        special_item_4 = (ImageView) head_layout
                .findViewById(R.id.special_item_4);
        special_item_5 = (ImageView) head_layout
                .findViewById(R.id.special_item_5);
        special_item_3.setImageDrawable(getResources().getDrawable(R.mipmap.right1));
        special_item_4.setImageDrawable(getResources().getDrawable(R.mipmap.right2));
        special_item_5.setImageDrawable(getResources().getDrawable(R.mipmap.right3));
        index_special_img = (ImageView) head_layout
                .findViewById(R.id.index_special_img);
        index_special_img.setImageDrawable(getResources().getDrawable(R.mipmap.binner_pic));
        recyclerView = (RecyclerView) head_layout.findViewById(R.id.id_recyclerview_horizontal);
        marqueeView1 = (MarqueeView) head_layout.findViewById(R.id.upview1);
        starttime = (TextView) head_layout.findViewById(R.id.starttime);
        imageView = (ImageView) head_layout.findViewById(R.id.you);
        imageView.setOnClickListener(this);
        newlayout();
    }

    @Override
    protected void setListener() {
    }

    /**
     * Gets the inner ListView from the pull-to-refresh wrapper and adds the header before any
     * adapter is set. Older Android versions require addHeaderView to be called before setAdapter,
     * and setDataChange sets the adapter later.
     */
    @Override
    protected void initView(final View view) {
        first_list_refresh_listview = (PullToRefreshListView) view.findViewById(R.id.homefragment_listview);
        listView = first_list_refresh_listview.getRefreshableView();
        city = (TextView) view.findViewById(R.id.window_head_left_text);
        listView.setDivider(getResources().getDrawable(R.drawable.default_line));
        listView.addHeaderView(head_layout);
        select_city = (RelativeLayout) view.findViewById(R.id.index_fragment_head_lift);
        search_rel = (RelativeLayout) view.findViewById(R.id.search_rel);
        // The right-hand title icon becomes the phone button; initInfo gives it an icon and makes
        // it visible.
        message = (ImageView) view.findViewById(R.id.window_head_right_image_two);
        iv_expressnews = (ImageView) head_layout.findViewById(R.id.iv_expressnews);
        gv_sel = (GridView) head_layout.findViewById(R.id.gv_sel);
        // This recycler belongs to the fragment layout, not the header, and later shows the
        // flash-sale gallery.
        recyView = (RecyclerView) view.findViewById(R.id.id_recyclerview);

        // A horizontal linear layout lets the gallery items scroll sideways in one row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Creates the response handler and the lists that setDataChange clears and refills, so these
     * lists keep the same instances across refreshes.
     */
    @Override
    protected void initInfo(View view) {
        message.setImageResource(R.mipmap.tell);
        message.setVisibility(View.VISIBLE);
        postData = new PostData();
        // The label first shows the city name from the base preferences; onResume and the
        // broadcast receiver later replace it with the name from UserPF.
        city.setText(BaseApplication.BASE_SHAREPREFERENCE.readChooseCity());// 初始化定位城市名字
        silderLists = new ArrayList<SilderImageEntity>();
        cateEntities = new ArrayList<FirstCityCateEntity>();
        topOneEntity = new ArrayList<TopOneEntity>();
        firstShopEntity = new ArrayList<FirstShopEntity>();
        firstClassEntity = new ArrayList<FirstClassEntity>();
        indexButtomListViewEntities = new ArrayList<IndexButtomListViewEntity>();
    }

    @Override
    protected void initLis(View view) {
        // Scroll-to-load is switched off and onPullUpToRefresh is empty, so only a pull-down
        // triggers a new request.
        first_list_refresh_listview.setScrollLoadEnabled(false);
        first_list_refresh_listview.setOnRefreshListener(this);
        first_list_refresh_listview.setHasMoreData(true);
        select_city.setOnClickListener(this);
        special_item_3.setOnClickListener(this);
        special_item_4.setOnClickListener(this);
        special_item_5.setOnClickListener(this);
        index_special_img.setOnClickListener(this);
        message.setOnClickListener(this);
        search_rel.setOnClickListener(this);
    }


    @Override
    public void onStart() {
        super.onStart();
        // The marquee flips only between onStart and onStop, so it does not animate while the
        // fragment is off screen.
        marqueeView1.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        marqueeView1.stopFlipping();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @SuppressWarnings("deprecation")
    private void setGridView() {

    }

    /**
     * Only logs the tag. The tag is set only when the countdown was started from a real end time,
     * so a countdown started with 0 logs nothing.
     */
    @Override
    public void onEnd(CountdownView cv) {
        Object tag = cv.getTag();
        if (tag != null) {
            Log.i("only", "tag = " + tag.toString());
        }
    }

    /**
     * Builds an intent according to which view was clicked and starts it after the switch. The
     * one-element array gives the anonymous callback a final reference it can still write the
     * phone number into.
     */
    @Override
    public void onClick(View v) {
        final String[] tel = {""};
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.search_rel:// 搜索
                intent.setClass(context, IndexSearchShopActivity.class);
                break;
            case R.id.window_head_right_image_two:// 电话
                // The phone number is fetched asynchronously by its config key, and ACTION_DIAL
                // opens the dialer with the number filled in without placing the call.
                BaseAction.getInstance().getRequestUrl(context,
                        "shop_telmarket", new OnGetRequestUrl() {

                            @Override
                            public void onSuccess(String urlString) {
                                tel[0] = urlString;
                                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel[0])));
                            }

                            @Override
                            public void onFail(Throwable reason, String e) {
                                super.onFail(reason, e);
                            }
                        });
                // The dial starts when the number arrives.
                return;
            case R.id.index_fragment_head_lift:// 选择城市
                intent.setClass(context, SelectCityActivity.class);
                break;
            case R.id.special_item_3:// 金融
                intent.setClass(context, FinancialActivity.class);
                break;
            case R.id.special_item_4:// 二手
                intent.setClass(context, SecondhandMarketActivity.class);
                break;
            case R.id.special_item_5:// 跑腿
                intent.setClass(context, RunErrandsActivity.class);
                break;
            // Opens the flash-sale screen with the same two extras the gallery item click sends:
            // the marker "a" set to "1" and the current city id.
            case R.id.you:// 秒杀
                intent.setClass(context, SecondKillActivity.class);
                intent.putExtra("a", "1");
                intent.putExtra("city_id", PreferredApplication.UserPF.readCity_id());
                break;
            case R.id.index_special_img:
                intent.setClass(context, PreferredMarketActivity.class);
                intent.putExtra("is", true);
                break;
            // Each tile passes the class id that setDataChange stored for its slot; a slot beyond
            // the number of received classes sends a null id.
            case R.id.imagea1:
                intent.setClass(context, PreferredMarketActivity.class);
                intent.putExtra("is", true);
                intent.putExtra("id", id);
                intent.putExtra("issix", true);
                break;
            case R.id.imagea2:
                intent.setClass(context, PreferredMarketActivity.class);
                intent.putExtra("is", true);
                intent.putExtra("id", id1);
                intent.putExtra("issix", true);
                break;
            case R.id.imagea3:
                intent.setClass(context, PreferredMarketActivity.class);
                intent.putExtra("id", id2);
                intent.putExtra("is", true);
                intent.putExtra("issix", true);
                break;
            case R.id.imagea4:
                intent.setClass(context, PreferredMarketActivity.class);
                intent.putExtra("is", true);
                intent.putExtra("issix", true);
                intent.putExtra("id", id3);
                break;
            case R.id.imagea5:
                intent.setClass(context, PreferredMarketActivity.class);
                intent.putExtra("is", true);
                intent.putExtra("issix", true);
                intent.putExtra("id", id4);
                break;
            case R.id.imagea6:
                intent.setClass(context, PreferredMarketActivity.class);
                intent.putExtra("is", true);
                intent.putExtra("id", id5);
                intent.putExtra("issix", true);
                break;


            default:
                break;
        }
        startActivity(intent);
    }

    /**
     * A pull-down always goes back to page 1 and reuses the same handler, so the response replaces
     * every section rather than adding to it.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        AppAction.getInstance().getIndexData(context,
                PreferredApplication.UserPF.readCity_id(), page, postData);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    // 初始化数据
    private class PostData extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            setDataChange(baseJson.getObj());
            Log.e("=====11====", baseJson.getObj());
            System.out.println("baseJson.getObj()" + baseJson.getObj());
        }

        @Override
        public void onResponeseFail(Throwable reason, String e) {
            super.onResponeseFail(reason, e);

        }

        @Override
        public void onFinish() {
            super.onFinish();
            first_list_refresh_listview.onPullDownRefreshComplete();
            first_list_refresh_listview.onPullUpRefreshComplete();
            // Turns off the "more data" footer when the list held in s is null or empty.
            if (s == null || s.size() == 0) {
                first_list_refresh_listview.setHasMoreData(false);
            }
        }
    }

    // 解析数据
    private void setDataChange(String json) {
        // Clearing first means a refresh replaces the banner list instead of adding to it.
        silderLists.clear();
        System.out.println(FastJsonUtils.getStr(json, "pic"));
        if (!FastJsonUtils.getStr(json, "pic").equals("[]")) {
            silderLists.addAll(FastJsonUtils.getObjectsList(FastJsonUtils.getStr(json, "pic"), SilderImageEntity.class));
        }
        setSilder();
        cateEntities.clear();
        if (!FastJsonUtils.getStr(json, "city").equals("[]")) {
            cateEntities.addAll(FastJsonUtils.getObjectsList(FastJsonUtils.getStr(json, "city"), FirstCityCateEntity.class));
        }
        // The category grid and the horizontal recycler below share the same cateEntities list,
        // and new adapters are built on every response.
        indexCateAdapter = new IndexCateAdapter(context, cateEntities);
        index_type_gridview.setAdapter(indexCateAdapter);

        // A horizontal staggered grid with span count 2 lays the categories out in two rows that
        // scroll sideways; for example, 8 categories form 2 rows of 4 columns.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.HORIZONTAL));
        indexRecycleviewAdapter = new IndexRecycleviewAdapter(context, cateEntities);
        recyclerView.setAdapter(indexRecycleviewAdapter);
        indexRecycleviewAdapter.notifyDataSetChanged();
        indexRecycleviewAdapter
                .setItemClickListener(new IndexRecycleviewAdapter.MyRecycleViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Two category ids matched against fixed literals open their own screens;
                        // any other category opens HighLifeActivity with its id and name.
                        if (cateEntities.get(position).getId().equals("新鲜事")) {
                            startActivity(new Intent(context, FeedActivity.class));
                        } else if (cateEntities.get(position).getId()
                                .equals("二手市场")) {
                            startActivity(new Intent(context, SecondhandMarketActivity.class));
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(context, HighLifeActivity.class);
                            intent.putExtra("id", cateEntities.get(position)
                                    .getId());
                            intent.putExtra("name", cateEntities.get(position)
                                    .getName());
                            startActivity(intent);
                        }
                    }
                });


        topOneEntity.clear();
        // The first topone entry's picture replaces the large special image; with no entries an
        // empty URL is passed to the image loader.
        if (!FastJsonUtils.getStr(json, "topone").equals("[]")) {
            topOneEntity.addAll(FastJsonUtils.getObjectsList(FastJsonUtils.getStr(json, "topone"), TopOneEntity.class));
        }
        setTopOne();
        firstClassEntity.clear();
        // Imagelist is cleared on every response but refilled only inside the flash-sale branch,
        // so the gallery never carries items over from the previous load.
        Imagelist.clear();
        if (!FastJsonUtils.getStr(json, "class").equals("[]")) {
            final List<FirstClassEntity> cl = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(json, "class"), FirstClassEntity.class);
            firstClassEntity.addAll(cl);
            System.out.println("FirstClassEntity" + firstClassEntity);
            indexGridViewAdapter = new IndexGridViewAdapter(context, firstClassEntity);
            gv_sel.setAdapter(indexGridViewAdapter);
            indexGridViewAdapter.notifyDataSetChanged();
            // The six fixed tiles show the first six classes in order; tile n opens class n
            // through the matching id field. With fewer classes the tiles left over stay empty.
            ImageLoader.getInstance().displayImage(cl.size() > 0 ? cl.get(0).getCateImage() : "", imagea1);
            ImageLoader.getInstance().displayImage(cl.size() > 1 ? cl.get(1).getCateImage() : "", imagea2);
            ImageLoader.getInstance().displayImage(cl.size() > 2 ? cl.get(2).getCateImage() : "", imagea3);
            ImageLoader.getInstance().displayImage(cl.size() > 3 ? cl.get(3).getCateImage() : "", imagea4);
            ImageLoader.getInstance().displayImage(cl.size() > 4 ? cl.get(4).getCateImage() : "", imagea5);
            ImageLoader.getInstance().displayImage(cl.size() > 5 ? cl.get(5).getCateImage() : "", imagea6);
            // Ids follow the same slot rule as the images above. For example, with four classes,
            // id through id3 are set, id4 and id5 become null, and the last two tiles show no
            // image.
            id = firstClassEntity.size() > 0 ? firstClassEntity.get(0).getId() : null;
            id1 = firstClassEntity.size() > 1 ? firstClassEntity.get(1).getId() : null;
            id2 = firstClassEntity.size() > 2 ? firstClassEntity.get(2).getId() : null;
            id3 = firstClassEntity.size() > 3 ? firstClassEntity.get(3).getId() : null;
            id4 = firstClassEntity.size() > 4 ? firstClassEntity.get(4).getId() : null;
            id5 = firstClassEntity.size() > 5 ? firstClassEntity.get(5).getId() : null;
            // Unlike the six tiles, a grid item click also saves the chosen id in preferences
            // before opening the market screen.
            gv_sel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                    String id = firstClassEntity.get(position).getId();
                    PreferredApplication.UserPF.save_id(id);
                    startActivity(new Intent(getActivity(), PreferredMarketActivity.class)
                            .putExtra("is", true)
                            .putExtra("issix", true).putExtra("id", id));
                }
            });
        }
        // The category grid is told to redraw after cateEntities was refilled earlier in this
        // method.
        indexCateAdapter.notifyDataSetChanged();
        // The slide key is parsed without the "[]" check, and only each entry's title is copied
        // into mdata for display.
        horseRaceLampEntities = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(json, "slide"), HorseRaceLampEntity.class);
        mdata = new ArrayList<String>();
        for (int j = 0; j < horseRaceLampEntities.size(); j++) {
            mdata.add(horseRaceLampEntities.get(j).getTitle());
        }

        views1.clear();
        // Each marquee page shows two consecutive titles, so i steps by 2. With 5 titles the pages
        // are (0,1), (2,3) and (4,0): an odd count wraps the last page's second line back to the
        // first title.
        for (int i = 0; i < mdata.size(); i = i + 2) {
            // Copied into a final local so each page's click listeners keep their own starting
            // index.
            final int position = i;
            LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_view, null);
            TextView tv1 = (TextView) moreView.findViewById(R.id.tv1);
            TextView tv2 = (TextView) moreView.findViewById(R.id.tv2);
            moreView.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), WebViewActivity.class)
                            .putExtra("URL", horseRaceLampEntities.get(position).getUrl())
                            .putExtra("WEB_TITLE", "详情"));
                }
            });
            moreView.findViewById(R.id.rl2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Mirrors the text wrap below: when the page has no second entry of its own,
                    // its second line opens the first entry's URL.
                    if (mdata.size() > position + 1) {
                        startActivity(new Intent(getActivity(), WebViewActivity.class)
                                .putExtra("URL", horseRaceLampEntities.get(position + 1).getUrl())
                                .putExtra("WEB_TITLE", "详情"));
                    } else {
                        startActivity(new Intent(getActivity(), WebViewActivity.class)
                                .putExtra("URL", horseRaceLampEntities.get(0).getUrl())
                                .putExtra("WEB_TITLE", "详情"));
                    }

                }
            });
            tv1.setText(mdata.get(i).toString());
            if (mdata.size() > i + 1) {
                tv2.setText(mdata.get(i + 1).toString());
            } else {
                tv2.setText(mdata.get(0).toString());
            }
            views1.add(moreView);
        }
        // Hands the freshly built pages to the marquee; views1 was cleared above, so old pages are
        // not kept.
        marqueeView1.setViews(views1);
        indexButtomListViewEntities.clear();
        // The goods list gets a new adapter on every response; the header added in initView stays
        // in place above it.
        indexButtom = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(json, "goodsList"), IndexButtomListViewEntity.class);
        indexButtomListViewEntities.addAll(indexButtom);
        shopAdapter = new IndexShopAdapter(context, indexButtomListViewEntities);
        listView.setAdapter(shopAdapter);
        shopAdapter.notifyDataSetChanged();
        System.out.println("indexButtomListViewEntities" + indexButtomListViewEntities);
        // The flash-sale block is gated on the class key being a non-empty array, not on the
        // seckill key itself.
        if (!FastJsonUtils.getStr(json, "class").equals("[]")) {
            String seckillJson = FastJsonUtils.getStr(json, "seckill");
            final String seckill_start = FastJsonUtils.getStr(seckillJson, "seckill_start");
            final String end = FastJsonUtils.getStr(seckillJson, "end");
            seckillbean = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(seckillJson, "seckill_goods_list"), SeckillBean.class);
            List<SeckillBean> seckillentiy = new ArrayList<SeckillBean>();
            seckillentiy.addAll(seckillbean);
            starttime.setText(seckill_start + "秒杀会场");
            // An end value of "0" starts the countdown at zero instead of computing a remaining
            // time.
            if (end.equals("0")) {
                mCvCountdownView.start(0);
            } else {
                // end is a timestamp in seconds. Both it and the current time go through the same
                // pattern and are parsed back, so both are truncated to whole seconds in the same
                // time zone. For example, an end 3600 s after now gives diff = 3,600,000 ms.
                Date currentTime = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                String date1 = formatter.format(currentTime);
                String date2 = formatData("yyyy-MM-dd HH:mm:ss",
                        Long.parseLong(end));
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date d1 = null;
                try {
                    d1 = df.parse(date1);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                Date d2 = null;
                try {
                    d2 = df.parse(date2);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                //毫秒ms
                long diff = d2.getTime() - d1.getTime();
                // The tag marks this countdown so onEnd logs when it finishes.
                mCvCountdownView.setTag("only");
                mCvCountdownView.start(diff);
            }
        }
        // The flash-sale area is hidden when there are no goods. It is shown, with the gallery
        // filled, only when the stored city id equals the fixed id compared below.
        if (seckillbean == null || seckillbean.size() <= 0) {
            visiable.setVisibility(View.GONE);
        } else {
            if (!PreferredApplication.UserPF.readCity_id().equals("5802")) {
                visiable.setVisibility(View.GONE);
            } else {
                visiable.setVisibility(View.VISIBLE);
                Imagelist.addAll(seckillbean);
                mAdapter = new GalleryAdapter(context, Imagelist);
                recyView.setAdapter(mAdapter);
                // Any gallery item opens the same flash-sale screen; the clicked position is not
                // passed on.
                mAdapter.setItemClickListener(new GalleryAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Intent intent = new Intent(context, SecondKillActivity.class);
                        intent.putExtra("a", "1");
                        intent.putExtra("city_id", PreferredApplication.UserPF.readCity_id());
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * 将秒级时间戳按给定格式格式化，时间戳为0时返回空串
     */
    public static String formatData(String dataFormat, long timeStamp) {
        if (timeStamp == 0) {
            return "";
        }
        // Seconds become milliseconds for Date; for example, 1 becomes 1000 ms. SimpleDateFormat
        // uses the device's default time zone, the same one used for the current time in
        // setDataChange, so the difference between the two values is unaffected.
        timeStamp = timeStamp * 1000;
        String result = "";
        SimpleDateFormat format = new SimpleDateFormat(dataFormat);
        result = format.format(new Date(timeStamp));
        return result;
    }

    /**
     * Shows the first topone picture in the large special image; an empty list passes an empty URL
     * so the image loader handles the missing picture.
     */
    private void setTopOne() {
        if (topOneEntity.size() != 0) {
            ImageLoader.getInstance().displayImage(topOneEntity.get(0).getPic(),
                    index_special_img);
        } else {
            ImageLoader.getInstance().displayImage("", index_special_img);
        }
    }

    // 设置滚动的banner
    private void setSilder() {
        index_slider_img.removeAllSliders();
        if (silderLists != null && silderLists.size() > 0) {
            SilderImageEntity entity;
            for (int i = 0; i < silderLists.size(); i++) {
                entity = silderLists.get(i);
                DefaultSliderView defaultSliderView = new DefaultSliderView(
                        context);
                defaultSliderView.image(entity.getPic()).setOnSliderClickListener(
                        this);
                defaultSliderView.bundle(new Bundle()).getBundle().putInt("position", i);
                index_slider_img.addSlider(defaultSliderView);
            }
            index_slider_img
                    .setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Reads back the index stored in the slide's bundle and uses it to look up silderLists.
        // The list must still match the slides, which holds because setSilder rebuilds the slides
        // right after the list is refilled.
        int position = slider.getBundle().getInt("position");
        SilderImageEntity silder = silderLists.get(position);
        Intent intent = new Intent(context, HightLifeDetailsActivity.class);
        intent.putExtra("name", "详情");
        intent.putExtra("url", silder.getNews_url());
        intent.putExtra("otype", "");
        intent.putExtra("pic", "");
        intent.putExtra("id", "");
        // Integer.parseInt throws NumberFormatException when the discount string is not a plain
        // integer, so the click would fail before the screen opens.
        int discount = Integer.parseInt(silderLists.get(position).getZh_discount());
        intent.putExtra("discount", discount);

        startActivity(intent);
    }

    // 接收选择城市的广播进行刷新
    public BroadcastReceiver MyBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            city.setText(PreferredApplication.UserPF.readCityName());
            if (PreferredApplication.UserPF.readIsCity()) {
                AppAction.getInstance().getIndexData(context,
                        PreferredApplication.UserPF.readCity_id(), page, postData);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the label on every return to the fragment, so a name saved while another
        // screen was open shows without waiting for a broadcast.
        city.setText(PreferredApplication.UserPF.readCityName());
    }

    /**
     * Compares the version code stored in preferences with the installed one and, if the stored
     * one is higher, shows a dialog that the back key cannot close. Integer.parseInt throws if the
     * stored version is not numeric.
     */
    private void updateVersion() {
        int thisversion = SystemUtil.getVersionCode(context);
        final String url = BaseApplication.BASE_SHAREPREFERENCE.readUrl();
        final String isupdate = BaseApplication.BASE_SHAREPREFERENCE.readUPDATE();
        int ver = Integer.parseInt(BaseApplication.BASE_SHAREPREFERENCE.readVersion());
        if (ver > thisversion) {
            final Dialog dlg = new Dialog(context);
            dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dlg.show();
            final Window window = dlg.getWindow();
            window.setContentView(R.layout.activity_update_dialog);
            dlg.setCancelable(false);
            final Button determine = (Button) window
                    .findViewById(R.id.update_dialog_confirm);
            Button cancel = (Button) window
                    .findViewById(R.id.update_dialog_cancel);
            // Confirm opens the stored URL with ACTION_VIEW and leaves the dialog open.
            determine.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    update = false;
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            });
            // An update flag of "1" hides cancel, so the dialog cannot be left. With "0", cancel
            // only dismisses the dialog; any other value sends cancel to exitBy2Click_update.
            if (isupdate.equals("1")) {
                cancel.setVisibility(View.GONE);
            } else {
                cancel.setVisibility(View.VISIBLE);
                cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        update = false;
                        if (isupdate.equals("0")) {
                            dlg.dismiss();
                        } else {
                            ExitBy2Click exit = new ExitBy2Click();
                            exit.exitBy2Click_update(context);
                        }
                    }
                });
            }

        }
    }
}
