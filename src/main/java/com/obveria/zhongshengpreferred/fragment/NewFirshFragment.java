/*
 * Builds the home screen fragment. Its screen is a pull-to-refresh list whose header holds an
 * image slider, a city category grid, a banner image, six category images, a two-line scrolling
 * notice and a flash-sale strip with a countdown. onCreateView inflates the header, attaches it to
 * the list, creates the shared lists and the PostData handler, and then requests the index data
 * for the stored city. PostData hands the returned JSON to setDataChange, which refills every
 * header section. The request is sent again when a BROADCAST_ACTION broadcast arrives and the
 * stored city flag is set. Scrolling recolors the title bar from the slider's on-screen position,
 * and a newer stored version code brings up an update dialog on creation.
 */
package com.obveria.zhongshengpreferred.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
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
import com.obveria.zhongshengpreferred.activity.HighLifeActivity;
import com.obveria.zhongshengpreferred.activity.HightLifeDetailsActivity;
import com.obveria.zhongshengpreferred.activity.IndexSearchShopActivity;
import com.obveria.zhongshengpreferred.activity.PreferredMarketActivity;
import com.obveria.zhongshengpreferred.activity.SecondKillActivity;
import com.obveria.zhongshengpreferred.activity.SecondhandMarketActivity;
import com.obveria.zhongshengpreferred.activity.SelectCityActivity;
import com.obveria.zhongshengpreferred.activity.WebViewActivity;
import com.obveria.zhongshengpreferred.adapter.FirstAdapter;
import com.obveria.zhongshengpreferred.adapter.GalleryAdapter;
import com.obveria.zhongshengpreferred.adapter.IndexRecycleviewAdapter;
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
import com.obveria.zhongshengpreferred.utils.ExitBy2Click;
import com.obveria.zhongshengpreferred.utils.MarqueeView;
import com.obveria.zhongshengpreferred.utils.countdowntime.CountdownView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The fragment is its own listener for countdown end, view clicks, slider clicks and list refresh,
 * so all those callbacks below are wired to this one instance.
 */
public class NewFirshFragment extends BaseFragment implements CountdownView.OnCountdownEndListener, View.OnClickListener, BaseSliderView.OnSliderClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Lazily created shared instance handed out by getInstance.
     */
    private static NewFirshFragment firstFragment = null;
    private SliderLayout index_slider_img;
    private LinearLayout head_layout;
    private View view;
    private Context context;

    private List<SilderImageEntity> silderLists;

    private MarqueeView marqueeView;
    private CountdownView mCvCountdownView;
    private RelativeLayout select_city;
    private RelativeLayout search_rela;
    private ImageView index_special_img;
    private RecyclerView recyView;
    private GalleryAdapter mAdapter;

    private List<View> views;


    private List<String> mdata;

    private List<SeckillBean> Imagelist;

    /**
     * Set to false when either button of the update dialog is pressed.
     */
    private Boolean update = true;

    private ListView listView;
    /**
     * Page number sent with every index request, both the first one and the broadcast refresh.
     */
    private int page = 1;
    private PostData postData;
    private TextView starttime;
    private LinearLayout visiable;
    private RecyclerView recyclerView;
    private List<TopOneEntity> topOneEntity;
    private ArrayList<IndexButtomListViewEntity> indexButtomListViewEntities;
    private List<FirstClassEntity> firstClassEntity;
    /**
     * Window y of the slider's top edge, sampled on each scroll callback; it turns negative once
     * the slider moves above the window top.
     */
    private int height;
    private List<IndexButtomListViewEntity> indexButtom;
    /**
     * Category ids for the six header images, filled by index from the class list in setDataChange
     * and null where that list is shorter; onClick passes the matching one to
     * PreferredMarketActivity.
     */
    private String id;
    private String id1;
    private String id2;
    private String id3;
    private String id4;
    private String id5;

    /**
     * Returns one shared fragment, creating it on the first call; the second null check under the
     * class lock keeps two threads racing on that first call from each creating an instance.
     */
    public static NewFirshFragment getInstance() {
        if (firstFragment == null) {
            synchronized (NewFirshFragment.class) {
                if (firstFragment == null) {
                    firstFragment = new NewFirshFragment();
                }
            }
        }
        return firstFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header is built before initView adds it to the list, and the data request is sent
        // once initInfo has created its handler. setDataChange touches header views and lists,
        // so these must exist by the time the response arrives.
        view = inflater.inflate(R.layout.new_fragment, null);
        context = getActivity();
        initHead(inflater);
        initView(view);
        initInfo(view);
        // The first request uses the stored city id and page, and its reply comes back through
        // postData.
        AppAction.getInstance().getIndexData(getActivity(), PreferredApplication.UserPF.readCity_id(), page, postData);
        initLis(view);
        window_head_layout = (LinearLayout) view.findViewById(R.id.window_head_layouta);
        // Keeps the soft keyboard hidden when the hosting window is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION");
        // The receiver stays registered on the activity until onDestroy unregisters it.
        getActivity().registerReceiver(MyBroadCastReceiver, intentFilter);
        UpdateVersion();
        city = ((TextView) view.findViewById(R.id.window_head_left_texta));
        mCvCountdownView = (CountdownView) view.findViewById(R.id.newcv_countdownView);
        search_rela = (RelativeLayout) view.findViewById(R.id.search_rela);
        message = (ImageView) view.findViewById(R.id.window_head_right_image_twoa);
        select_city = (RelativeLayout) view.findViewById(R.id.index_fragment_head_lifta);
        recyView = (RecyclerView) view.findViewById(R.id.newid_recyclerview);

        // The header's right image serves as the phone button; its click fetches a number and
        // opens the dialer through onClick.
        message.setImageResource(R.mipmap.tell);
        message.setVisibility(View.VISIBLE);
        // Horizontal layout for the flash-sale goods strip, whose adapter is bound later in
        // setDataChange.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyView.setLayoutManager(linearLayoutManager);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // On every scroll the slider's window position and height are sampled and fed to
                // the title-bar fade. For example, a 300 px slider scrolled 150 px above the
                // window top gives height -150 and a fraction of 0.5.
                int[] location = new int[2];
                index_slider_img.getLocationInWindow(location);
                height = location[1];
                headViewHeight = index_slider_img.getHeight();
                handleTitleBarColorEvaluate();
                System.out.println("scroll" + "" + firstVisibleItem + "" + visibleItemCount + "" + totalItemCount);
            }
        });


        // All these views go through this fragment's onClick, which picks the target screen by
        // view id.
        rightview.setOnClickListener(this);
        select_city.setOnClickListener(this);
        index_special_img.setOnClickListener(this);
        search_rela.setOnClickListener(this);
        message.setOnClickListener(this);
        imagea1.setOnClickListener(this);
        imagea2.setOnClickListener(this);
        imagea3.setOnClickListener(this);
        imagea4.setOnClickListener(this);
        imagea5.setOnClickListener(this);
        imagea6.setOnClickListener(this);

        return view;
    }

    private ImageView imagea1, imagea2, imagea3, imagea4, imagea5, imagea6;
    private ImageView rightview;
    private LinearLayout window_head_layout;
    private int headViewHeight;

    /**
     * The header is inflated without a parent so that initView can add it to the list as a header
     * view. The views found here are filled later by setDataChange and setTopOne.
     */
    private void initHead(LayoutInflater inflater) {
        head_layout = ((LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.new_fragment_head, null));
        index_slider_img = ((SliderLayout) head_layout.findViewById(R.id.newindex_slider_img));

        index_special_img = ((ImageView) head_layout.findViewById(R.id.newindex_special_img));
        // Local picture shown until setTopOne loads the server banner.
        index_special_img.setImageDrawable(getResources().getDrawable(R.mipmap.binner_pica));
        visiable = (LinearLayout) head_layout.findViewById(R.id.newvisiable);
        recyclerView = (RecyclerView) head_layout.findViewById(R.id.new_recyclerview_horizontal);
        marqueeView = (MarqueeView) head_layout.findViewById(R.id.newupview);

        rightview = (ImageView) head_layout.findViewById(R.id.newyou);
        starttime = (TextView) head_layout.findViewById(R.id.newstarttime);

        imagea1 = (ImageView) head_layout.findViewById(R.id.newimagea1);
        imagea2 = (ImageView) head_layout.findViewById(R.id.newimagea2);
        imagea3 = (ImageView) head_layout.findViewById(R.id.newimagea3);
        imagea4 = (ImageView) head_layout.findViewById(R.id.newimagea4);
        imagea5 = (ImageView) head_layout.findViewById(R.id.newimagea5);
        imagea6 = (ImageView) head_layout.findViewById(R.id.newimagea6);


    }

    /**
     * 处理TitleBar颜色渐变
     */
    private void handleTitleBarColorEvaluate() {

        //比例
        float fraction;
        // While the slider top is still below the window top, the fraction is 1 minus height over
        // 60, so height 30 gives 0.5. The background and alpha are changed only in the else
        // branch.
        if (height > 0) {
            fraction = 1f - (float) (height) * 1.0f / 60;
        } else {
            // Once the slider is above the window top, the fraction is the scrolled-off distance
            // over the slider height. Height -150 with headViewHeight 300 gives 0.5, and any
            // distance past 300 px clamps to 1.
            float distance = Math.abs(height) * 1.0f;
            fraction = distance / (headViewHeight);


            // Out-of-range fractions are clamped to 0..1, and the bar is made fully opaque when
            // that happens.
            if (fraction < 0) {
                fraction = 0;
                window_head_layout.setAlpha(1f);
            }

            if (fraction > 1) {
                fraction = 1;
                window_head_layout.setAlpha(1f);
            }

            if (fraction >= 1) {
                window_head_layout.setBackgroundColor(0xFF6FD002);
            } else {
                window_head_layout.setBackgroundColor(
                        ChenColorUtils.getNewColorByStartEndColor(getContext(
                        ), fraction, R.color.transparent,
                                R.color.first_title_bg));

            }


            // Both branches set the same blend, so the color left on the bar is the mix of
            // transparent and first_title_bg for the clamped fraction. It replaces the solid color
            // set just above.
            if (fraction >= 0.8) {

                window_head_layout.setBackgroundColor(
                        ChenColorUtils.getNewColorByStartEndColor(getContext(),
                               fraction , R.color.transparent,
                                R.color.first_title_bg));
            } else {
                window_head_layout.setBackgroundColor(
                        ChenColorUtils.getNewColorByStartEndColor(getContext(),
                                fraction , R.color.transparent,
                                R.color.first_title_bg));

            }
        }

    }



    /**
     * Refills the header sections from the index JSON text. Each section key is read with
     * FastJsonUtils.getStr and skipped when its text is exactly "[]", so an empty array leaves
     * that section's list cleared.
     */
    private void setDataChange(String data) {
        silderLists.clear();
        System.out.println(FastJsonUtils.getStr(data, "pic"));
        // The slider list is cleared first and setSilder runs even when "pic" is empty, so old
        // slides are removed rather than kept.
        if (!FastJsonUtils.getStr(data, "pic").equals("[]")) {
            silderLists.addAll(FastJsonUtils.getObjectsList(FastJsonUtils.getStr(data, "pic"), SilderImageEntity.class));

        }
        setSilder();
        cateEntities.clear();
        if (!FastJsonUtils.getStr(data, "city").equals("[]")) {
            cateEntities.addAll(FastJsonUtils.getObjectsList(FastJsonUtils.getStr(data, "city"), FirstCityCateEntity.class));

        }
        // A new two-row horizontal grid and adapter are built on every response, so the click
        // listener below is attached afresh each time.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
        indexRecycleviewAdapter = new IndexRecycleviewAdapter(context, cateEntities);
        recyclerView.setAdapter(indexRecycleviewAdapter);
        indexRecycleviewAdapter.notifyDataSetChanged();

        indexRecycleviewAdapter.setItemClickListener(new IndexRecycleviewAdapter.MyRecycleViewItemClickListener() {

            @Override


            public void onItemClick(View view, int postion) {
                // Two fixed id values open their own screens; any other category opens
                // HighLifeActivity with its id and name.
                if (cateEntities.get(postion).getId().equals("新鲜事")) {
                    startActivity(new Intent(context, FeedActivity.class));
                } else if (cateEntities.get(postion).getId().equals("二手市场")) {
                    startActivity(new Intent(context, SecondhandMarketActivity.class));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, HighLifeActivity.class);
                    intent.putExtra("id", cateEntities.get(postion).getId());
                    intent.putExtra("name", cateEntities.get(postion).getName());
                    startActivity(intent);
                }
            }
        });

        // setTopOne clears the banner picture when "topone" is empty.
        topOneEntity.clear();
        if (!FastJsonUtils.getStr(data, "topone").equals("[]")) {
            topOneEntity.addAll(FastJsonUtils.getObjectsList(FastJsonUtils.getStr(data, "topone"), TopOneEntity.class));
        }
        setTopOne();
        firstClassEntity.clear();
        Imagelist.clear();
        // Everything from here to the end of the method, including the notice and flash-sale
        // sections, runs only when "class" is not an empty array.
        if (!FastJsonUtils.getStr(data, "class").equals("[]")) {


            List<FirstClassEntity> cl =
                    FastJsonUtils.getObjectsList(FastJsonUtils.getStr(data, "class"), FirstClassEntity.class);
            firstClassEntity.addAll(cl);
            System.out.println("FirstClassEntity" + firstClassEntity);

            // Six class entries are read by fixed index; with fewer than six the images left over
            // stay empty.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(cl.size() > 0 ? cl.get(0).getCateImage() : "", imagea1);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(cl.size() > 1 ? cl.get(1).getCateImage() : "", imagea2);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(cl.size() > 2 ? cl.get(2).getCateImage() : "", imagea3);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(cl.size() > 3 ? cl.get(3).getCateImage() : "", imagea4);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(cl.size() > 4 ? cl.get(4).getCateImage() : "", imagea5);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(cl.size() > 5 ? cl.get(5).getCateImage() : "", imagea6);
            // The ids are kept for onClick, which sends the one matching the tapped image.
            id = firstClassEntity.size() > 0 ? firstClassEntity.get(0).getId() : null;
            id1 = firstClassEntity.size() > 1 ? firstClassEntity.get(1).getId() : null;
            id2 = firstClassEntity.size() > 2 ? firstClassEntity.get(2).getId() : null;
            id3 = firstClassEntity.size() > 3 ? firstClassEntity.get(3).getId() : null;
            id4 = firstClassEntity.size() > 4 ? firstClassEntity.get(4).getId() : null;
            id5 = firstClassEntity.size() > 5 ? firstClassEntity.get(5).getId() : null;

            // Notice titles come from the "slide" section, and mdata is replaced by a new list on
            // each response.
            horseRaceLampEntities = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(data, "slide"), HorseRaceLampEntity.class);


            mdata = new ArrayList<String>();
            for (int j = 0; j < horseRaceLampEntities.size(); j++) {
                mdata.add(horseRaceLampEntities.get(j).getTitle());

            }
            views.clear();

            // Titles are shown two per flipping view. With five titles, views start at 0, 2 and 4,
            // and the last one shows titles 4 and 0 because its second slot wraps to the first
            // title.
            for (int i = 0; i < mdata.size(); i += 2) {
                // Copied into a final local so the click listeners below keep this view's starting
                // index.
                final int  position=i;
                LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_view, null);
                TextView tv1 = (TextView) moreView.findViewById(R.id.tv1);
                TextView tv2 = (TextView) moreView.findViewById(R.id.tv2);
                moreView.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("URL", horseRaceLampEntities.get(position).getUrl()).putExtra("WEB_TITLE","详情"));
                    }
                });
                moreView.findViewById(R.id.rl2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The second line opens the next title's URL, or the first title's URL
                        // when this is the last view of an odd count. This matches the text set
                        // below.
                        if (mdata.size() > position + 1) {
                            startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("URL", horseRaceLampEntities.get(position + 1).getUrl()).putExtra("WEB_TITLE","详情"));
                        } else {
                            startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("URL", horseRaceLampEntities.get(0).getUrl()).putExtra("WEB_TITLE","详情"));

                        }
                    }
                });
                tv1.setText(mdata.get(i).toString());
                if (mdata.size() > i + 1) {
                    tv2.setText(mdata.get(i + 1).toString());
                } else {
                    tv2.setText(mdata.get(0).toString());
                }
                views.add(moreView);//往容器内添加数据
            }
            // views was cleared and refilled above and is handed to the marquee as its full set of
            // pages.
            marqueeView.setViews(views);

            if (!FastJsonUtils.getStr(data, "class").equals("[]")) {
                String seckillJson = FastJsonUtils.getStr(data, "seckill");
                // seckill_start is shown as the session label; end is a Unix time in seconds, or
                // "0".
                String seckill_start = FastJsonUtils.getStr(seckillJson, "seckill_start");
                String end = FastJsonUtils.getStr(seckillJson, "end");
                seckillbean = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(seckillJson, "seckill_goods_list"), SeckillBean.class);
                List<SeckillBean> seckillentiy = new ArrayList<SeckillBean>();
                seckillentiy.addAll(seckillbean);
                starttime.setText(seckill_start + "秒杀会场");

                // An end of "0" starts the countdown at zero, so it shows no time left.
                if (end.equals("0")) {
                    mCvCountdownView.start(0);
                } else {
                    // Now and the end time are both formatted to whole seconds and parsed back, so
                    // the difference is in milliseconds with sub-second parts dropped. An end 90 s
                    // ahead gives diff 90000.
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
                    long diff = d2.getTime() - d1.getTime();

                    // The tag lets onEnd recognize this countdown when it reaches zero.
                    mCvCountdownView.setTag("only");
                    mCvCountdownView.start(diff);
                }
            }

            // With no goods the strip is hidden. Otherwise the goods are copied into Imagelist and
            // a new GalleryAdapter is bound, and any item tap opens the flash-sale screen for the
            // stored city, whatever item was tapped.
            if (seckillbean.size()<=0){
                visiable.setVisibility(View.GONE);





            }else {
                visiable.setVisibility(View.VISIBLE);
                Imagelist.addAll(seckillbean);
                mAdapter = new GalleryAdapter(context, Imagelist);

                recyView.setAdapter(mAdapter);
                mAdapter.setItemClickListener(new GalleryAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int postion) {
                        Intent intent = new Intent(context, SecondKillActivity.class);
                        intent.putExtra("a", "1");
                        intent.putExtra("city_id", PreferredApplication.UserPF.readCity_id());
                        startActivity(intent);
                    }
                });
            }
        }


    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initView(View view) {
        // The list sits inside the pull-to-refresh view. The header from initHead must already
        // exist here because it is added as the list's header.
        pulllistview = (PullToRefreshListView) view.findViewById(R.id.pulllistview);
        listView = pulllistview.getRefreshableView();
        listView.setDivider(getResources().getDrawable(R.drawable.default_line));
        listView.addHeaderView(head_layout);
    }

    @Override
    protected void initInfo(View view) {
        // Creates the empty lists that setDataChange clears and refills, plus the PostData handler
        // shared by the first request and the broadcast refresh.
        cateEntities = new ArrayList<>();
        topOneEntity = new ArrayList<>();
        firstClassEntity = new ArrayList<>();
        indexButtomListViewEntities = new ArrayList<>();
        mdata = new ArrayList<String>();
        views = new ArrayList<View>();

        Imagelist = new ArrayList<SeckillBean>();
        silderLists = new ArrayList<SilderImageEntity>();
        postData = new PostData();

    }

    @Override
    protected void initLis(View view) {
        // Only the pull-down gesture is wired: scroll-to-load is switched off and more data is
        // always reported.
        pulllistview.setScrollLoadEnabled(false);
        pulllistview.setOnRefreshListener(this);
        pulllistview.setHasMoreData(true);
    }




    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Runs when a countdown reaches zero and logs the tag set before a timed start.
     */
    @Override
    public void onEnd(CountdownView cv) {
        final Object tag = cv.getTag();
        if (tag != null) {
            Log.i("only", "tag = " + tag.toString());

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the receiver registration in onCreateView.
        getActivity().unregisterReceiver(MyBroadCastReceiver);
    }

    @Override
    public void onClick(View v) {
        // One intent is filled per view id and started at the end; the phone case leaves through
        // its own return.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.index_fragment_head_lifta:
                intent.setClass(context, SelectCityActivity.class);
                break;
            case R.id.search_rela:
                intent.setClass(context, IndexSearchShopActivity.class);
                break;
            case R.id.window_head_right_image_twoa:
                // A one-element array lets the anonymous callback store the fetched number. It is
                // sent as a tel: URI with ACTION_DIAL, which opens the dial pad without placing
                // the call.
                final String[] tel = {""};
                BaseAction.getInstance().getRequestUrl(context, "shop_telmarket", new OnGetRequestUrl() {
                    @Override
                    public void onSuccess(String url) {
                        tel[0] = url;
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel[0])));
                    }

                    @Override
                    public void onFail(Throwable error, String content) {
                        super.onFail(error, content);
                    }
                });
                // The dial starts when the number arrives.
                return;
            case R.id.newyou:
                intent.setClass(context, SecondKillActivity.class);
                intent.putExtra("a", "1");
                intent.putExtra("city_id", PreferredApplication.UserPF.readCity_id());
                break;
            case R.id.newindex_special_img:
                intent.setClass(context, PreferredMarketActivity.class);
                intent.putExtra("is", true);
                break;
            // The six category images open the same market screen with issix set and the id stored
            // for that slot in setDataChange, which is null if the class list was shorter.
            case R.id.newimagea1:
                intent.setClass(context, PreferredMarketActivity.class);
                intent.putExtra("is", true);
                intent.putExtra("id", id);
                intent.putExtra("issix", true);
                break;
            case R.id.newimagea2:
                intent.setClass(context, PreferredMarketActivity.class);
                intent.putExtra("is", true);
                intent.putExtra("id", id1);
                intent.putExtra("issix", true);
                break;
            case R.id.newimagea3:
                intent.setClass(context, PreferredMarketActivity.class);
                intent.putExtra("id", id2);
                intent.putExtra("is", true);
                intent.putExtra("issix", true);
                break;
            case R.id.newimagea4:
                intent.setClass(context, PreferredMarketActivity.class);
                intent.putExtra("is", true);
                intent.putExtra("issix", true);
                intent.putExtra("id", id3);
                break;
            case R.id.newimagea5:
                intent.setClass(context, PreferredMarketActivity.class);
                intent.putExtra("is", true);
                intent.putExtra("issix", true);
                intent.putExtra("id", id4);
                break;
            case R.id.newimagea6:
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
     * Formats a Unix time given in seconds with the given pattern, in the default time zone. For
     * example, 1 becomes 1000 ms after the epoch. A timestamp of 0 yields an empty string.
     */
    public static String formatData(String dataFormat, long timeStamp) {
        String result = "";
        if (timeStamp == 0) {
            result = "";
        } else {
            SimpleDateFormat format = new SimpleDateFormat(dataFormat);
            result = format.format(new Date(timeStamp * 1000));
        }
        return result;
    }

    private ImageView message;
    private List<FirstCityCateEntity> cateEntities;
    private IndexRecycleviewAdapter indexRecycleviewAdapter;

    /**
     * Shows the first topone picture on the banner; with an empty list an empty URI is passed
     * instead.
     */
    private void setTopOne() {
        if (topOneEntity.size() != 0) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(topOneEntity.get(0).getPic(),
                    index_special_img);
        } else {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("", index_special_img);
        }
    }

    private void setSilder() {
        // Old slides are removed before adding, so each response replaces the set rather than
        // appending to it.
        index_slider_img.removeAllSliders();
        if (silderLists != null && silderLists.size() > 0) {
            for (int i = 0; i < silderLists.size(); i++) {

                SilderImageEntity entity = silderLists.get(i);


                DefaultSliderView defaultSliderView = new DefaultSliderView(context);
                defaultSliderView.image(entity.getPic()).setOnSliderClickListener(this);
                // Each slide's index goes into its bundle, which onSliderClick reads back to find
                // the entity in silderLists.
                defaultSliderView.bundle(new Bundle()).getBundle().putInt("position", i);
                index_slider_img.addSlider(defaultSliderView);
            }
            index_slider_img.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        int position = slider.getBundle().getInt("position");
        SilderImageEntity silder = silderLists.get(position);
        Intent intent = new Intent(context, HightLifeDetailsActivity.class);
        intent.putExtra("name", "详情");
        intent.putExtra("url", silder.getNews_url());
        intent.putExtra("otype", "");
        intent.putExtra("pic", "");
        intent.putExtra("id", "");
        // The discount must be an integer string; otherwise Integer.parseInt throws before the
        // screen opens.
        int discount = Integer.parseInt(silderLists.get(position).getZh_discount());
        intent.putExtra("discount", discount);
        startActivity(intent);
    }


    /**
     * Receives the index response; the success path passes the JSON object text to setDataChange.
     */
    private class PostData extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity entity) {
            setDataChange(entity.getObj());
            Log.e("=====11====", entity.getObj());


        }

        @Override
        public void onResponeseFail(Throwable error, String content) {
            super.onResponeseFail(error, content);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (s != null && s.size() == 0) {

            }
        }
    }

    private PullToRefreshListView pulllistview;


    private List<FirstShopEntity> s;
    private FirstAdapter shopAdapter;
    private List<SeckillBean> seckillbean;

    private List<HorseRaceLampEntity> horseRaceLampEntities;
    private TextView city;

    @Override
    public void onStart() {
        super.onStart();
        // The notice flips only while the fragment is started, paired with stopFlipping in onStop.
        marqueeView.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        marqueeView.stopFlipping();
    }

    public BroadcastReceiver MyBroadCastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshes the city label, then sends the index request again for the newly stored
            // city id when the city flag is set. It reuses the same handler, so setDataChange
            // rebuilds the header.
            city.setText(PreferredApplication.UserPF.readCityName());

            //刷新一次首页接口
            if (PreferredApplication.UserPF.readIsCity()) {
                AppAction.getInstance().getIndexData(context, PreferredApplication.UserPF.readCity_id(), page,
                        postData);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the stored city name each time the fragment resumes, since another screen may
        // have changed it.
        city.setText(PreferredApplication.UserPF.readCityName());
    }

    private void UpdateVersion() {
        // Compares the stored latest version with the installed version code; the stored version
        // must be an integer string or parseInt throws.
        final int thisversion = SystemUtil.getVersionCode(getContext());
        final String url = BaseApplication.BASE_SHAREPREFERENCE.readUrl();
        final String isupdate = BaseApplication.BASE_SHAREPREFERENCE.readUPDATE();
        int ver = Integer.parseInt(BaseApplication.BASE_SHAREPREFERENCE.readVersion());
        if (ver > thisversion) {
            // The dialog cannot be cancelled by back or by outside taps, and confirm opens the
            // stored URL with ACTION_VIEW.
            final Dialog dlg = new Dialog(getContext());
            dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dlg.show();
            Window window = dlg.getWindow();
            window.setContentView(R.layout.activity_update_dialog);
            dlg.setCancelable(false);
            Button determine = (Button) window.findViewById(R.id.update_dialog_confirm);
            Button cancel = (Button) window.findViewById(R.id.update_dialog_cancel);
            determine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    update = false;
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    dlg.dismiss();
                    startActivity(it);
                }
            });
            // isupdate "1" hides cancel so only updating is offered. With "0", cancel just closes
            // the dialog; with any other value, cancel calls the two-tap exit helper.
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
                            exit.exitBy2Click_update(getContext());
                        }
                    }
                });
            }
        }
    }
}
