/*
 * Builds and fills a home screen: a pull-to-refresh list whose header holds an image slider,
 * category grids, promo images, a two-line scrolling headline strip and a flash-sale strip with a
 * countdown, and whose rows are goods. onCreateView wires the views in a fixed order, shows an
 * update dialog when a newer version is stored, and requests index data for the saved city. The
 * PostData handler passes the response JSON to setDataChange, which rebuilds every section.
 * Pull-down refresh and a city-change broadcast repeat that request, list scrolling fades the
 * title bar in as the slider leaves the screen, and most clicks route through one shared onClick
 * switch.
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
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pullrefresh.ui.PullToRefreshBase;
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
 * Acts as its own listener for plain view clicks, countdown end, slider clicks and list refresh,
 * so every callback reads and writes the same fields.
 */
public class OneFragment extends BaseFragment implements View.OnClickListener, CountdownView.OnCountdownEndListener, BaseSliderView.OnSliderClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    private PullToRefreshListView first_list_refresh_listview;
    private View view;
    private Context context;
    private LinearLayout head_layout;
    private SliderLayout index_slider_img;
    private GridView index_type_gridview;
    private ImageView index_special_img;
    private ImageView message, special_item_3, special_item_4, special_item_5;
    private Boolean update = true;
    private PostData postData;
    private List<SilderImageEntity> silderLists;
    private IndexCateAdapter indexCateAdapter;
    private List<FirstCityCateEntity> cateEntities;
    private IndexRecycleviewAdapter indexRecycleviewAdapter;
    private IndexGridViewAdapter indexGridViewAdapter;

    private List<TopOneEntity> topOneEntity;
    private RecyclerView recyView;
    private RecyclerView recyclerView;
    private GalleryAdapter mAdapter;
    private List<String> mDatas;
    private List<FirstShopEntity> firstShopEntity;
    /**
     * Page number sent with every index request; pull-down refresh resets it to 1 and nothing in
     * this class increments it.
     */
    private int page = 1;
    private TextView c;
    private MyGridview mygridview;
    private List<FirstClassEntity> firstClassEntity;
    /**
     * Created at construction; setDataChange fills firstClassEntity instead.
     */
    private List<FirstClassEntity> mlist = new ArrayList<FirstClassEntity>();
    private List<FirstShopEntity> s;
    private TextView tv_expressnews;
    private ImageView iv_expressnews;
    /**
     * Window y coordinate of the slider's top edge, refreshed on each scroll; it goes negative
     * once the slider has scrolled above the window top.
     */
    private int height;
    private GridView gv_sel;
    private ImageView imageView, imagea1, imagea2, imagea3, imagea4, imagea5, imagea6;

    /**
     * Shared by every getInstance call, so all callers get the same fragment object and its view
     * fields.
     */
    private static OneFragment firstFragment = null;

    private List<HorseRaceLampEntity> horseRaceLampEntities;
    private MarqueeView marqueeView1;
    private TextView starttime;
    private TaobaoHeadline taobaoHeadline;
    private ArrayList<IndexButtomListViewEntity> indexButtomListViewEntities;
    private IndexShopAdapter shopAdapter;
    private List<IndexButtomListViewEntity> indexButtom;
    /**
     * Flash-sale items handed to GalleryAdapter; cleared on each load and refilled from
     * seckillbean only when the strip is shown.
     */
    List<SeckillBean> Imagelist = new ArrayList<>();
    /**
     * Stays null until a response with a non-empty "class" array parses the "seckill" block, and
     * keeps its last value across later responses.
     */
    List<SeckillBean> seckillbean;
    /**
     * Category ids for the six fixed images imagea1 to imagea6, in that order; each is null until
     * a response supplies that many categories.
     */
    private String id, id1, id2, id3, id4, id5;
    private LinearLayout window_head_layout;
    private LinearLayout visiable;
    private ViewGroup.LayoutParams index_viewparams;
    /**
     * Slider height in pixels, read together with height so the fade fraction is measured against
     * the slider's own size.
     */
    private int headViewHeight;
    private View index_view;
    private CountDownTimerView timerView;
    CountdownView mCvCountdownView;
    private TextView city;
    private ListView listView;
    private RelativeLayout select_city;
    private RelativeLayout search_rel;

    /**
     * One inflated two-line view per pair of headline titles, handed to the marquee.
     */
    List<View> views1 = new ArrayList<>();
    List<String> mdata = new ArrayList<String>();
    private int overallXScroll = 0;

    /**
     * Lazy singleton with a second null check inside the lock, so two threads racing on the first
     * call still end up sharing one instance.
     */
    public static OneFragment getInstance() {
        if (firstFragment == null) {
            synchronized (OneFragment.class) {
                if (firstFragment == null) {
                    firstFragment = new OneFragment();
                }
            }
        }
        return firstFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: initHead builds head_layout before initView adds it as the list
        // header, initInfo creates postData before the request at the end uses it, and initLis
        // needs the header images from initHead.
        view = inflater.inflate(R.layout.fragment_first, null);
        context = getActivity();
        initHead(inflater);
        initView(view);
        initInfo(view);
        initLis(view);
        // Runs before the data request, so an update dialog can appear over the screen while the
        // index data is still loading.
        updateVersion();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Loads the first page for the stored city id; the response arrives through postData and
        // drives setDataChange.
        AppAction.getInstance().getIndexData(context, PreferredApplication.UserPF.readCity_id(), page, postData);
        mCvCountdownView = (CountdownView) view.findViewById(R.id.cv_countdownView);
        window_head_layout = (LinearLayout) view.findViewById(R.id.window_head_layout);
        // Reads the slider's position on every scroll callback rather than tracking offsets, so
        // the title bar colour follows the header wherever the list has moved.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int[] location = new int[2];
                index_slider_img.getLocationInWindow(location);
                height = location[1];
                headViewHeight = index_slider_img.getHeight();
                handleTitleBarColorEvaluate();
                System.out.println("scroll" + firstVisibleItem + visibleItemCount + totalItemCount);
            }
        });
        // Listens for "BROADCAST_ACTION"; the receiver updates the city name and may reload the
        // data. It is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION");
        context.registerReceiver(MyBroadCastReceiver, intentFilter);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(MyBroadCastReceiver);
    }

    /**
     * Turns the slider's window position into a 0 to 1 blend between transparent and the title
     * colour. Example with a slider 300 px high: at height -150 the fraction is 150 / 300 = 0.5, a
     * half blend; at height -400 it is 1.33, clamped to 1.
     */
    private void handleTitleBarColorEvaluate() {
        float fraction;
        if (height > 0) {
            fraction = 1.0f - (float) height * 1.0f / 60;
        } else {
            float distance = Math.abs(height) * 1.0f;
            fraction = distance / headViewHeight;
            if (fraction < 0) {
                fraction = 0;
                window_head_layout.setAlpha(1);
            }
            if (fraction > 1) {
                fraction = 1;
                window_head_layout.setAlpha(1);
            }
            // The second if/else below runs after this one and also sets the background, so the
            // blended colour from ChenColorUtils is the one that stays for every fraction,
            // including 1.
            if (fraction >= 1.0) {
                window_head_layout.setBackgroundColor(0xFF6FD002);
            } else {
                window_head_layout.setBackgroundColor(ChenColorUtils.getNewColorByStartEndColor(context, fraction, R.color.transparent, R.color.first_title_bg));
            }

            if (fraction >= 0.8) {
                window_head_layout.setBackgroundColor(ChenColorUtils.getNewColorByStartEndColor(context, fraction, R.color.transparent, R.color.first_title_bg));
            } else {
                window_head_layout.setBackgroundColor(ChenColorUtils.getNewColorByStartEndColor(context, fraction, R.color.transparent, R.color.first_title_bg));
            }
        }
    }

    /**
     * Binds the six fixed category images and routes their clicks to onClick, which pairs imagea1
     * to imagea6 with id to id5.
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
     * 功能：初始化headview
     *
     * @param inflater
     */
    private void initHead(LayoutInflater inflater) {
        // Inflates the list header on its own, with no parent; it is attached later by
        // listView.addHeaderView in initView.
        head_layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_index_head, null);
        index_slider_img = (SliderLayout) head_layout.findViewById(R.id.index_slider_img);
        index_type_gridview = (GridView) head_layout.findViewById(R.id.index_type_gridview);

        visiable = (LinearLayout) head_layout.findViewById(R.id.visiable);

        // A transparent selector keeps the grid from drawing a highlight behind pressed category
        // cells.
        index_type_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));

        special_item_3 = (ImageView) head_layout.findViewById(R.id.special_item_3);
        special_item_4 = (ImageView) head_layout.findViewById(R.id.special_item_4);
        special_item_5 = (ImageView) head_layout.findViewById(R.id.special_item_5);

        special_item_3.setImageDrawable(getResources().getDrawable(R.mipmap.right1));
        special_item_4.setImageDrawable(getResources().getDrawable(R.mipmap.right2));
        special_item_5.setImageDrawable(getResources().getDrawable(R.mipmap.right3));

        index_special_img = (ImageView) head_layout.findViewById(R.id.index_special_img);
        index_special_img.setImageDrawable(getResources().getDrawable(R.mipmap.binner_pic));
        recyclerView = (RecyclerView) head_layout.findViewById(R.id.id_recyclerview_horizontal);
        marqueeView1 = (MarqueeView) head_layout.findViewById(R.id.upview1);

        starttime = (TextView) head_layout.findViewById(R.id.starttime);
        // The "you" image opens the flash-sale activity, the same target as tapping a flash-sale
        // item.
        imageView = (ImageView) head_layout.findViewById(R.id.you);
        imageView.setOnClickListener(this);
        newlayout();
    }

    @Override
    protected void setListener() {

    }

    /**
     * 功能：init控价
     *
     * @param view
     */
    @Override
    protected void initView(View view) {
        first_list_refresh_listview = (PullToRefreshListView) view.findViewById(R.id.homefragment_listview);
        // Header views and the adapter go on the inner ListView; the PullToRefreshListView wrapper
        // only manages the refresh gestures.
        listView = first_list_refresh_listview.getRefreshableView();
        city = (TextView) view.findViewById(R.id.window_head_left_text);
        listView.setDivider(getResources().getDrawable(R.drawable.default_line));


        // Added here, before setDataChange calls setAdapter, because older ListView releases
        // refuse a header added after the adapter.
        listView.addHeaderView(head_layout);
        select_city = (RelativeLayout) view.findViewById(R.id.index_fragment_head_lift);
        search_rel = (RelativeLayout) view.findViewById(R.id.search_rel);
        message = (ImageView) view.findViewById(R.id.window_head_right_image_two);

        iv_expressnews = (ImageView) head_layout.findViewById(R.id.iv_expressnews);
        gv_sel = (GridView) head_layout.findViewById(R.id.gv_sel);
        // This horizontal RecyclerView holds the flash-sale gallery; its adapter is set only when
        // seckill items exist.
        recyView = (RecyclerView) view.findViewById(R.id.id_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyView.setLayoutManager(linearLayoutManager);

    }

    @Override
    protected void initInfo(View view) {
        // The right-hand header image becomes a phone button; onClick fetches the number and opens
        // the dialer.
        message.setImageResource(R.mipmap.tell);
        message.setVisibility(View.VISIBLE);
        postData = new PostData();
        // Shows the chosen city from the base preferences; onResume then overwrites it with
        // UserPF's city name.
        city.setText(BaseApplication.BASE_SHAREPREFERENCE.readChooseCity());
        silderLists = new ArrayList<SilderImageEntity>();
        cateEntities = new ArrayList<FirstCityCateEntity>();
        topOneEntity = new ArrayList<TopOneEntity>();
        firstShopEntity = new ArrayList<FirstShopEntity>();
        firstClassEntity = new ArrayList<FirstClassEntity>();
        indexButtomListViewEntities = new ArrayList<IndexButtomListViewEntity>();

    }

    @Override
    protected void initLis(View view) {
        // Loading more on scroll is off, and pull-up refresh has an empty handler, so only
        // pull-down refresh triggers a reload.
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
        // The headline strip flips only while the fragment is started, with onStop stopping it
        // again.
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

    private void setGridView() {
    }


    @Override
    public void onEnd(CountdownView cv) {
        // Only a countdown started with a real end time carries the "only" tag, so the log line
        // appears just for those.
        final Object tag = cv.getTag();
        if (tag != null) {
            Log.i("only", "tag = " + tag.toString());
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by all cases: each case sets its target class and extras, and the
        // single startActivity at the end launches it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.search_rel:
                intent.setClass(context, IndexSearchShopActivity.class);
                break;
            case R.id.window_head_right_image_two:
                // A one-element array lets the anonymous callback write the number. The dial
                // starts when the number arrives.
                final String[] tel = {""};
                BaseAction.getInstance().getRequestUrl(context, "shop_telmarket", new OnGetRequestUrl() {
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
                // Returns instead of breaking, so the shared Intent, which has no target here, is
                // not started; the dialer opens from the callback instead.
                return;
            case R.id.index_fragment_head_lift:
                intent.setClass(context, SelectCityActivity.class);
                break;
            case R.id.special_item_3:
                intent.setClass(context, FinancialActivity.class);
                break;
            case R.id.special_item_4:
                intent.setClass(context, SecondhandMarketActivity.class);
                break;
            case R.id.special_item_5:
                intent.setClass(context, RunErrandsActivity.class);
                break;
            // Passes the current city id so the flash-sale screen loads sales for the same city as
            // this page.
            case R.id.you:
                intent.setClass(context, SecondKillActivity.class);
                intent.putExtra("a", "1");
                intent.putExtra("city_id", PreferredApplication.UserPF.readCity_id());
                break;
            // The banner image opens the market without an "id" extra, unlike the six category
            // images below.
            case R.id.index_special_img:
                intent.setClass(context, PreferredMarketActivity.class);
                intent.putExtra("is", true);
                break;
            // Each of the six images sends the id read from the same index of the last "class"
            // array; before any data arrives that id is null.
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
        }
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets to page 1 and reloads every section; PostData.onFinish then ends the refresh
        // animation.
        page = 1;
        AppAction.getInstance().getIndexData(context, PreferredApplication.UserPF.readCity_id(), page, postData);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Rebuilds every header section and the goods list from one response JSON. Each backing list
     * is cleared before it is refilled, so a reload replaces the content instead of appending to
     * it. An array is parsed only when its string differs from "[]", leaving that section's list
     * empty otherwise.
     */
    private void setDataChange(String json) {
        silderLists.clear();
        System.out.println(FastJsonUtils.getStr(json, "pic"));
        if (!FastJsonUtils.getStr(json, "pic").equals("[]")) {
            silderLists.addAll(FastJsonUtils.getObjectsList(FastJsonUtils.getStr(json, "pic"), SilderImageEntity.class));
        }
        // Called right after the slider list is refilled, because setSilder builds one slide per
        // entry of silderLists.
        setSilder();
        cateEntities.clear();
        if (!FastJsonUtils.getStr(json, "city").equals("[]")) {
            cateEntities.addAll(FastJsonUtils.getObjectsList(FastJsonUtils.getStr(json, "city"), FirstCityCateEntity.class));
        }
        // Both the category grid and the horizontal RecyclerView are built from the same
        // cateEntities list.
        indexCateAdapter = new IndexCateAdapter(context, cateEntities);
        index_type_gridview.setAdapter(indexCateAdapter);
        // Two rows laid out horizontally, so the category cells scroll sideways in pairs.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
        indexRecycleviewAdapter = new IndexRecycleviewAdapter(context, cateEntities);
        recyclerView.setAdapter(indexRecycleviewAdapter);
        indexRecycleviewAdapter.notifyDataSetChanged();
        indexRecycleviewAdapter.setItemClickListener(new IndexRecycleviewAdapter.MyRecycleViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The entry's id picks the target: two fixed id strings open FeedActivity and
                // SecondhandMarketActivity, and any other id opens HighLifeActivity with that
                // entry's id and name.
                if (cateEntities.get(position).getId().equals("新鲜事")) {
                    startActivity(new Intent(context, FeedActivity.class));
                } else if (cateEntities.get(position).getId().equals("二手市场")) {
                    startActivity(new Intent(context, SecondhandMarketActivity.class));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, HighLifeActivity.class);
                    intent.putExtra("id", cateEntities.get(position).getId());
                    intent.putExtra("name", cateEntities.get(position).getName());
                    startActivity(intent);
                }

            }
        });

        topOneEntity.clear();
        if (!FastJsonUtils.getStr(json, "topone").equals("[]")) {
            topOneEntity.addAll(FastJsonUtils.getObjectsList(FastJsonUtils.getStr(json, "topone"), TopOneEntity.class));
        }
        // Shows the first "topone" picture on the banner, or an empty image when the array is
        // empty.
        setTopOne();
        firstClassEntity.clear();
        // Cleared here and refilled near the end only when the flash-sale strip is shown.
        Imagelist.clear();
        if (!FastJsonUtils.getStr(json, "class").equals("[]")) {
            List<FirstClassEntity> cl = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(json, "class"), FirstClassEntity.class);
            firstClassEntity.addAll(cl);
            System.out.println("FirstClassEntity" + firstClassEntity);
            indexGridViewAdapter = new IndexGridViewAdapter(context, firstClassEntity);
            gv_sel.setAdapter(indexGridViewAdapter);
            indexGridViewAdapter.notifyDataSetChanged();
            // The six fixed category images and ids read indexes 0 to 5 of "class". With fewer
            // than six entries the images left over stay empty.
            ImageLoader.getInstance().displayImage(cl.size() > 0 ? cl.get(0).getCateImage() : "", imagea1);
            ImageLoader.getInstance().displayImage(cl.size() > 1 ? cl.get(1).getCateImage() : "", imagea2);
            ImageLoader.getInstance().displayImage(cl.size() > 2 ? cl.get(2).getCateImage() : "", imagea3);
            ImageLoader.getInstance().displayImage(cl.size() > 3 ? cl.get(3).getCateImage() : "", imagea4);
            ImageLoader.getInstance().displayImage(cl.size() > 4 ? cl.get(4).getCateImage() : "", imagea5);
            ImageLoader.getInstance().displayImage(cl.size() > 5 ? cl.get(5).getCateImage() : "", imagea6);

            id = firstClassEntity.size() > 0 ? firstClassEntity.get(0).getId() : null;
            id1 = firstClassEntity.size() > 1 ? firstClassEntity.get(1).getId() : null;
            id2 = firstClassEntity.size() > 2 ? firstClassEntity.get(2).getId() : null;
            id3 = firstClassEntity.size() > 3 ? firstClassEntity.get(3).getId() : null;
            id4 = firstClassEntity.size() > 4 ? firstClassEntity.get(4).getId() : null;
            id5 = firstClassEntity.size() > 5 ? firstClassEntity.get(5).getId() : null;
            gv_sel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String prid = firstClassEntity.get(position).getId();
                    // Saves the chosen category id in user preferences before opening the market
                    // with the same id.
                    PreferredApplication.UserPF.save_id(prid);
                    startActivity(new Intent(getActivity(), PreferredMarketActivity.class).putExtra("is", true).putExtra("issix", true).putExtra("id", prid));

                }
            });

        }

        // indexCateAdapter is always set above during this call, so this line never runs before
        // the adapter exists.
        indexCateAdapter.notifyDataSetChanged();

        // Unlike the sections above, "slide" is parsed without a "[]" check.
        horseRaceLampEntities = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(json, "slide"), HorseRaceLampEntity.class);
        mdata = new ArrayList<>();
        for (int j = 0; j < horseRaceLampEntities.size(); j++) {
            mdata.add(horseRaceLampEntities.get(j).getTitle());
        }
        views1.clear();
        // Packs two titles into each marquee view. Example with 5 titles: views start at i = 0, 2
        // and 4, so there are three views, and the third pairs title 4 with title 0 because no
        // title 5 exists. With no titles no view is built.
        for (int i = 0; i < mdata.size(); i += 2) {
            // Copied into a final local so each click listener keeps its own view's starting
            // index.
            final int position = i;
            LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_view, null);
            TextView tv1 = (TextView) moreView.findViewById(R.id.tv1);
            TextView tv2 = (TextView) moreView.findViewById(R.id.tv2);
            moreView.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("URL", horseRaceLampEntities.get(position).getUrl()).putExtra("WEB_TITLE", "详情"));
                }
            });
            moreView.findViewById(R.id.rl2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Mirrors the text rule below: the second line opens the next headline's URL,
                    // or the first headline's URL when the count is odd and this is the last view.
                    if (mdata.size() > position + 1) {
                        startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("URL", horseRaceLampEntities.get(position + 1).getUrl()).putExtra("WEB_TITLE", "详情"));

                    } else {
                        startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("URL", horseRaceLampEntities.get(0).getUrl()).putExtra("WEB_TITLE", "详情"));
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
        marqueeView1.setViews(views1);
        indexButtomListViewEntities.clear();
        // The goods list is replaced by a new adapter on every load, so the list only ever shows
        // the latest response's page.
        indexButtom = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(json, "goodsList"),
                IndexButtomListViewEntity.class);
        indexButtomListViewEntities.addAll(indexButtom);
        shopAdapter = new IndexShopAdapter(context, indexButtomListViewEntities);
        listView.setAdapter(shopAdapter);
        shopAdapter.notifyDataSetChanged();
        System.out.println("indexButtomListViewEntities" + indexButtomListViewEntities);

        // The seckill block is gated on "class" being non-empty, not on "seckill". When "class" is
        // "[]", seckillbean keeps whatever an earlier response left, and stays null on the very
        // first load, which hides the strip.
        if (!FastJsonUtils.getStr(json, "class").equals("[]")) {
            String seckillJson = FastJsonUtils.getStr(json, "seckill");
            String seckill_start = FastJsonUtils.getStr(seckillJson, "seckill_start");
            String end = FastJsonUtils.getStr(seckillJson, "end");
            seckillbean = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(seckillJson, "seckill_goods_list"), SeckillBean.class);
            List<SeckillBean> seckillentiy = new ArrayList<>();
            seckillentiy.addAll(seckillbean);
            starttime.setText(seckill_start + "秒杀会场");
            // An end of "0" starts the countdown at zero; any other value is read as a Unix time
            // in seconds.
            if (end.equals("0")) {
                mCvCountdownView.start(0);
            } else {
                // Both times are formatted to whole seconds and parsed back, so milliseconds drop
                // out. Example: an end time 60 seconds after now gives a diff of about 60000 ms.
                Date currentTime = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String date1 = formatter.format(currentTime);
                String date2 = formatData("yyyy-MM-dd HH:mm:ss", Long.parseLong(end));
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date d1 = null;
                try {
                    d1 = df.parse(date1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date d2 = null;
                try {
                    d2 = df.parse(date2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                long diff = d2.getTime() - d1.getTime();//this is a time in milliseconds

                // The tag marks this countdown so onEnd logs it when it finishes.
                mCvCountdownView.setTag("only");

                mCvCountdownView.start(diff);
            }

        }
        // Shows the flash-sale strip only when at least one item exists; otherwise the whole
        // block, countdown included, is hidden.
        if (seckillbean == null || seckillbean.size() <= 0) {
            visiable.setVisibility(View.GONE);
        } else {
            visiable.setVisibility(View.VISIBLE);
            Imagelist.addAll(seckillbean);
            mAdapter = new GalleryAdapter(context, Imagelist);
            recyView.setAdapter(mAdapter);
            // Every item opens the same flash-sale screen for the current city; the tapped
            // position is not passed on.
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

    /**
     * Formats a Unix time given in seconds, multiplying by 1000 for Date. Example: 3600 becomes
     * the instant one hour after the epoch in the device's time zone. A zero stamp returns an
     * empty string.
     */
    public static String formatData(String dataFormat, long timeStamp) {
        if (timeStamp == 0) {
            return "";
        }
        String result = "";
        SimpleDateFormat format = new SimpleDateFormat(dataFormat);
        result = format.format(new Date(timeStamp * 1000));
        return result;
    }

    /**
     * Response handler shared by every index request from this fragment: onCreateView, pull-down
     * refresh and the city broadcast.
     */
    private class PostData extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            // getObj carries the payload JSON string whose keys setDataChange reads, such as
            // "pic", "city", "class" and "seckill".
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
            // Both refresh indicators are reset however the request ends, so a failed request
            // still stops the spinner.
            first_list_refresh_listview.onPullDownRefreshComplete();
            first_list_refresh_listview.onPullUpRefreshComplete();

            if (s == null || s.size() == 0) {
                first_list_refresh_listview.setHasMoreData(false);

            }

        }
    }

    private void setTopOne() {
        if (topOneEntity.size() != 0) {
            ImageLoader.getInstance().displayImage(topOneEntity.get(0).getPic(), index_special_img);
        } else {
            ImageLoader.getInstance().displayImage("", index_special_img);
        }
    }

    /**
     * Fired by the "BROADCAST_ACTION" broadcast: always shows the stored city name, and reloads
     * data for the stored city id only when the readIsCity flag is set.
     */
    public BroadcastReceiver MyBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            city.setText(PreferredApplication.UserPF.readCityName());
            if (PreferredApplication.UserPF.readIsCity()) {
                // Reuses the current page value and the same handler, so the reply rebuilds the
                // screen exactly as a refresh would.
                AppAction.getInstance().getIndexData(context, PreferredApplication.UserPF.readCity_id(), page, postData);

            }
        }
    };

    /**
     * Removes the old slides first, so a reload never shows duplicates. Each slide stores its
     * index in its own Bundle, which is how onSliderClick finds the matching entity.
     */
    private void setSilder() {
        index_slider_img.removeAllSliders();
        if (silderLists != null && silderLists.size() > 0) {
            for (int i = 0; i < silderLists.size(); i++) {
                SilderImageEntity entity = silderLists.get(i);
                DefaultSliderView defaultSliderView = new DefaultSliderView(context);
                defaultSliderView.image(entity.getPic()).setOnSliderClickListener(this);
                defaultSliderView.bundle(new Bundle()).getBundle().putInt("position", i);
                index_slider_img.addSlider(defaultSliderView);
            }
            // The indicator is set only when there is at least one slide.
            index_slider_img.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        }

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // The index was stored in the slide's Bundle by setSilder, so it matches the entry in
        // silderLists from the same load.
        int position = slider.getBundle().getInt("position");
        SilderImageEntity silder = silderLists.get(position);
        Intent intent = new Intent(context, HightLifeDetailsActivity.class);
        intent.putExtra("name", "详情");
        intent.putExtra("url", silder.getNews_url());
        intent.putExtra("otype", "");
        intent.putExtra("pic", "");
        intent.putExtra("id", "");
        // The discount must be an integer string; Integer.parseInt throws NumberFormatException
        // for anything else, including an empty value.
        int discount = Integer.parseInt(silderLists.get(position).getZh_discount());

        intent.putExtra("discount", discount);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the city name each time the fragment resumes, for example after returning from
        // SelectCityActivity.
        city.setText(PreferredApplication.UserPF.readCityName());

    }

    /**
     * Compares the version stored in shared preferences with the installed version code and shows
     * the dialog only when the stored one is higher. readVersion must return an integer string, as
     * parseInt throws otherwise.
     */
    private void updateVersion() {
        int thisversion = SystemUtil.getVersionCode(context);
        final String url = BaseApplication.BASE_SHAREPREFERENCE.readUrl();
        final String isupdate = BaseApplication.BASE_SHAREPREFERENCE.readUPDATE();
        //获取版本号
        int ver = Integer.parseInt(BaseApplication.BASE_SHAREPREFERENCE.readVersion());
        if (ver > thisversion) {
            final Dialog dlg = new Dialog(context);
            dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dlg.show();
            Window window = dlg.getWindow();
            window.setContentView(R.layout.activity_update_dialog);
            // Not cancelable, so back presses and outside taps cannot close it; only its buttons
            // act.
            dlg.setCancelable(false);
            Button determine = (Button) window.findViewById(R.id.update_dialog_confirm);
            Button cancel = (Button) window.findViewById(R.id.update_dialog_cancel);
            determine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    update = false;
                    // Opens the stored update URL with ACTION_VIEW.
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    dlg.dismiss();
                    startActivity(it);
                }
            });
            // "1" hides the cancel button so the update cannot be skipped; "0" lets cancel just
            // close the dialog; any other value sends cancel to ExitBy2Click.exitBy2Click_update.
            if (isupdate.equals("1")) {
                cancel.setVisibility(View.GONE);
            } else {
                cancel.setVisibility(View.VISIBLE);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
