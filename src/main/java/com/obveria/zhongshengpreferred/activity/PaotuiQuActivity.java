/*
 * Lets the user pick a place on a Baidu map and hands it back to the calling screen. Places come
 * from three sources: a reverse geocode of the first device fix, a reverse geocode of the map
 * centre after each pan, and a keyword search in the chosen city. Each search callback replaces
 * addressEntities and builds a new PaotuiQuAdapter over it. Tapping a row returns the place's name
 * and coordinates with result code 100 and closes the screen. The search listeners are registered
 * first, then views are found, then the map and location client are configured, because starting
 * location can trigger a geocode at once.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.obveria.network.application.BaseApplication;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.adapter.PaotuiQuAdapter;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.widget.PRogDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址的页面
 */
public class PaotuiQuActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnGetGeoCoderResultListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapTouchListener, OnGetPoiSearchResultListener {
    /**
     * Map widget; getMap() on it supplies mBaiduMap, and the activity's resume and pause must be
     * forwarded to it.
     */
    MapView mMapView = null;
    // 搜索相关
    GeoCoder mSearch = null;   // 搜索模块，也可去掉地图模块独立使用
    // 定位相关
    BaiduMap mBaiduMap;
    InfoWindow mInfoWindow;
    //定位图标
    BitmapDescriptor bitmap;
    private Marker marker;
    //定位相关
    private LocationClient mLocClient;
    private float mCurrentAccracy;
    private Button request;
    private int mXDirection;
    private Double lng;
    private Double lat;
    private Double mlat;
    private Double mlng;
    private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
    private boolean isRequest = false;//是否手动触发请求定位
    private boolean isFirstLoc = true;//是否首次定位
    private RelativeLayout address_add_map;
    private ImageView back;
    private EditText search_shop_search_edittext;
    private TextView search_btn;
    private ListView selectList;
    private PaotuiQuAdapter selectAdapter;
    /**
     * Rows behind the list; search callbacks replace this reference with the SDK's result list,
     * and onItemClick indexes into whichever list the adapter was last built from.
     */
    private List<PoiInfo> addressEntities = new ArrayList<>();
    private Context context = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paotui_qu);
        // Both listeners are set before initLis starts location, because the first fix immediately
        // issues a reverse geocode whose result must reach this activity.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        // mPoiSearch is already non-null here because field initialisers run before onCreate, even
        // though its declaration sits lower in the class.
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        // Order matters: initView assigns mMapView and selectList, which initInfo and initLis then
        // dereference.
        initView();
        initInfo();
        initLis();
    }



    private void initInfo() {
        selectList.setOnItemClickListener(this);
        search_btn.setOnClickListener(this);

    }

    private void initView() {

        // 地图初始化
        mMapView = (MapView) findViewById(R.id.bmapView);
        selectList = (ListView) findViewById(R.id.select_address_map_listView);
        // Besides hiding the zoom buttons, this call also assigns mBaiduMap from the map view.
        hideZoomView(mMapView);
        search_shop_search_edittext = (EditText) findViewById(R.id.search_shop_search_edittext);
        search_btn = (TextView) findViewById(R.id.search_btn);
        search_shop_search_edittext.setHint("搜索位置");
        bindExit();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns the tapped place with result code 100; coordinates go out as strings built by
        // concatenation, e.g. a latitude of 39.915 becomes "39.915". position matches
        // addressEntities only because the adapter was built from that same list.
        Intent i = new Intent();
        i.putExtra("address", addressEntities.get(position).name);
        i.putExtra("lat", addressEntities.get(position).location.latitude + "");
        i.putExtra("lng", addressEntities.get(position).location.longitude + "");
        setResult(100, i);
        finish();
    }

    /**
     * 隐藏地图放大缩小按钮
     *
     * @param mapView
     */
    private void hideZoomView(MapView mapView) {
        // Walks the map view's direct children and hides the first ZoomControls it finds.
        mBaiduMap = mapView.getMap();
        int count = mapView.getChildCount();
        View zoom = null;
        for (int i = 0; i < count; i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                zoom = child;
                break;
            }
        }
        zoom.setVisibility(View.GONE);
    }

    /**
     * 初始化监听
     */
    private void initLis() {
        // Zoom gestures are switched off and the zoom is fixed at 15, so with the buttons also
        // hidden the map can be panned but not zoomed.
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapStatusChangeListener(this);
        mBaiduMap.getUiSettings().setZoomGesturesEnabled(false);
        //设置地图类型是一般图片地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().zoom(15f).build()));
        // 定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        // Called for every fix the client delivers: it refreshes the location dot and its custom
        // icon and stores the coordinates each time, and recentres the map only on the first fix.
        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // map view 销毁后不在处理新接收的位置
                if (location == null || mMapView == null) {
                    return;
                }
                //构造定位数据
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                                // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(mXDirection).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                //设置定位数据
                mCurrentAccracy = location.getRadius();
                mBaiduMap.setMyLocationData(locData);

                lng = location.getLongitude();
                lat = location.getLatitude();
                mlat = location.getLatitude();
                mlng = location.getLongitude();

                //设置自定义图标
                BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.mipmap.fdf);
                MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker);
                mBaiduMap.setMyLocationConfigeration(config);
                // isFirstLoc is never set back to true, so fixes after a restart in onStart move
                // only the location dot, not the map.
                if (isFirstLoc) {
                    isFirstLoc = false;
                    removeToLoc(lat, lng);
                }
                PRogDialog.ProgressDialogDismiss();
            }
        });
        bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.location_big);
        initLocation();

    }

    /**
     * 定位初始化
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        // Fixes are requested in bd09ll, Baidu's own coordinate system, so they can be drawn and
        // reverse geocoded on this map without conversion.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，默认gcj02，设置返回的定位结果坐标系
        option.setCoorType("bd09ll");
        // A scan span of 0 asks for a single fix per start rather than periodic updates.
        option.setScanSpan(0);
        //可选，设置是否需要地址信息，默认不需要
        option.setIsNeedAddress(true);
        //可选，默认false,设置是否使用gps
        option.setOpenGps(true);
        //可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true);
        //可选，默认true，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIgnoreKillProcess(true);
        mLocClient.setLocOption(option);
        //启动定位
        mLocClient.start();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Searches the city read from shared preferences for the typed keyword and asks for
            // the first page of at most 50 places; onGetPoiResult fills the list and dismisses the
            // dialog shown here.
            case R.id.search_btn:
                //poi 关键字搜索
                PRogDialog.showProgressDialog(PaotuiQuActivity.this, "正在获取中.......");
                mPoiSearch.searchInCity((new PoiCitySearchOption()).city(BaseApplication.BASE_SHAREPREFERENCE.readChooseCity()).keyword(search_shop_search_edittext.getText().toString()).pageNum(1).pageCapacity(50));
                break;
            default:
                break;
        }

    }

    /**
     * 移动到以手机位置
     */
    private void removeToLoc(double lat, double lng) {
        // 这里定位到手机当前位置
        LatLng ll;
        // Animates the map to the point and reverse geocodes that same point; the nearby places
        // arrive in onGetReverseGeoCodeResult.
        ll = new LatLng(lat, lng);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.animateMapStatus(u);
        PRogDialog.showProgressDialog(PaotuiQuActivity.this, "正在获取中.......");
        LatLng llt = new LatLng(lat, lng);
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(llt));
    }

    /**
     * 请求定位
     */
    public void requestLocation() {
        // Reuses lat and lng from the latest fix; if the client is missing or stopped, it only
        // writes a log line.
        if (mLocClient != null && mLocClient.isStarted()) {
            removeToLoc(lat, lng);
        } else {
            Log.d("LocSDK3", "locClient is null or not started");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 开启图层定位
        mBaiduMap.setMyLocationEnabled(true);
        // Restarts the client that onStop stopped; the first start already happened in
        // initLocation, hence the isStarted check.
        if (!mLocClient.isStarted()) {
            mLocClient.start();
        }
    }

    @Override
    protected void onStop() {
        // 关闭图层定位
        mBaiduMap.setMyLocationEnabled(false);
        mLocClient.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The Baidu MapView must be told about the activity's resume and pause, here and in
        // onPause.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A null result or any error code counts as failure: a toast is shown and the list keeps
        // its previous rows.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，定位失败！", Toast.LENGTH_LONG).show();
            PRogDialog.ProgressDialogDismiss();
        } else {
            // A success with no places becomes an empty list, so the check below always passes and
            // the list is rebuilt with no rows.
            addressEntities = reverseGeoCodeResult.getPoiList() != null ? reverseGeoCodeResult.getPoiList() : new ArrayList<PoiInfo>();
            if (addressEntities != null) {
                selectAdapter = new PaotuiQuAdapter(context, addressEntities);
                selectList.setAdapter(selectAdapter);
            }
            PRogDialog.ProgressDialogDismiss();
        }
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        PRogDialog.showProgressDialog(this, "正在获取中.......");
        // The centre is the midpoint of the visible bounds; with a southwest latitude of 30.10 and
        // a northeast latitude of 30.30 it is 30.20, and longitude is found the same way. Each
        // finished pan therefore refreshes the list with places around the new centre.
        double lat = (mapStatus.bound.southwest.latitude + mapStatus.bound.northeast.latitude) / 2;
        double lng = (mapStatus.bound.southwest.longitude + mapStatus.bound.northeast.longitude) / 2;
        LatLng llt = new LatLng(lat, lng);
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(llt));
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onTouch(MotionEvent event) {
        double lat = event.getX();
        double lng = event.getY();
        LatLng llt = new LatLng(lat, lng);
        PRogDialog.showProgressDialog(PaotuiQuActivity.this, "正在获取中.......");
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(llt));
    }

    /**
     * Created when the activity object is constructed, before onCreate registers this activity as
     * its result listener.
     */
    PoiSearch mPoiSearch = PoiSearch.newInstance();

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // The visible list is emptied before the outcome is checked, so a failed search leaves it
        // blank instead of showing the earlier places.
        addressEntities.clear();
        if (selectAdapter != null) {
            selectAdapter.notifyDataSetChanged();
        }
        if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            addressEntities.clear();
            // The old list, cleared twice and shown empty, is replaced; no places make an empty
            // list.
            addressEntities = poiResult.getAllPoi() != null ? poiResult.getAllPoi() : new ArrayList<PoiInfo>();
            if (addressEntities != null) {
                selectAdapter = new PaotuiQuAdapter(context, addressEntities);
                selectList.setAdapter(selectAdapter);
            }
            PRogDialog.ProgressDialogDismiss();
        } else {
            PRogDialog.ProgressDialogDismiss();
            Toast.makeText(this, "抱歉，定位搜索失败！", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {


    }
}
