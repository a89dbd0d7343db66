/*
 * Lets the user pick an address on a Baidu map and returns it to the caller with result code 100
 * and the string extras "address", "lat" and "lng". onCreate sets up a geocoder and a POI search,
 * hides the zoom controls, fixes the zoom at 15, and starts the location client. The first
 * location fix centres the map and reverse-geocodes that point. Each finished map move
 * reverse-geocodes the centre of the visible bounds, and the POI list in each answer fills the
 * ListView. Tapping a row returns that POI; the confirm button returns the typed text with the
 * coordinates in lngLat, which every lookup overwrites.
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

import cn.trinea.android.common.util.ToastUtils;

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
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.adapter.SelectAddressAdapter;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.widget.PRogDialog;

import java.util.ArrayList;
import java.util.List;

public class SaelectAddressActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		OnGetGeoCoderResultListener, BaiduMap.OnMapStatusChangeListener,
		BaiduMap.OnMapTouchListener, OnGetPoiSearchResultListener {
	
	private RelativeLayout address_add_map;
	MapView mMapView = null;
	GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用
	private ImageView back;// 返回
	private EditText edit;// 搜索关键字
	private TextView confirm;//确定
	private ListView selectList;
	private Double lat, lng, mlat, mlng;
	/**
	 * The last point sent for reverse geocoding; the confirm button reads it.
	 */
	private LatLng lngLat;
	BaiduMap mBaiduMap;// 百度地图对象
	/**
	 * Passed to MyLocationConfiguration on every location fix.
	 */
	private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
	BitmapDescriptor bitmap;
	InfoWindow mInfoWindow;

	private Marker marker;

	// 定位相关
	private LocationClient mLocClient;
	private float mCurrentAccracy;
	private int mXDirection;
	private Button request;
	private boolean isRequest = false;
	/**
	 * Makes only the first fix re-centre the map and trigger a lookup; later fixes just move the
	 * location marker.
	 */
	private boolean isFirstLoc = true;//是否首次定位
	private SelectAddressAdapter selectAdapter;
	private PoiSearch mPoiSearch;
	/**
	 * Backs the current list adapter; each lookup clears it and then replaces it with the new POI
	 * list.
	 */
	private List<PoiInfo> addressEntities = new ArrayList<PoiInfo>();
	 private Context context= this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_address_map);
		// 地理编码初始化
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		// 周边检索初始化
		
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		initView();
		initInfo();
		initLis();

	}

	private void initInfo() {
		selectList.setOnItemClickListener(this);
		back.setImageResource(R.drawable.head_return_btn);
	}

	private void initView() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		back = (ImageView) findViewById(R.id.back);
		edit = (EditText) findViewById(R.id.select_address_map_edit);
		confirm = (TextView) findViewById(R.id.select_address_map_confirm);
		selectList = (ListView) findViewById(R.id.select_address_map_listView);
		
		hideZoomView(mMapView);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent();
		// position indexes addressEntities, which is the list behind the adapter now set on
		// selectList.
		i.putExtra("address", addressEntities.get(position).name);
		// The coordinates are sent as strings by concatenation, so a latitude of 39.91 becomes
		// "39.91".
		i.putExtra("lat", ""+addressEntities.get(position).location.latitude);
		i.putExtra("lng", ""+addressEntities.get(position).location.longitude);
		// Result code 100 is used both for a picked list entry and for typed text from the confirm
		// button.
		setResult(100, i);
		finish();
	}
	
	/**
	 * 地图上隐藏放大缩小控件
	 * @param mapView
	 */
	private void hideZoomView(MapView mapView)
	{
			// Also stores the map object in mBaiduMap. The loop scans the map view's direct
			// children and stops at the first ZoomControls.
			mBaiduMap = mapView.getMap();
		    int childCount = mapView.getChildCount();  
		    View zoom =  null;  
		    for(int i= 0;i<childCount;i++){  
		        View child = mapView.getChildAt(i);  
		        if(child instanceof ZoomControls){  
		            zoom = child;  
		            break;  
		        }  
		    }  
		    zoom.setVisibility(View.GONE); 	
	}

	private void initLis() {

		back.setOnClickListener(this);
		confirm.setOnClickListener(this);
		// Fetches the map object again, here from the field.
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMapStatusChangeListener(this);
		// 设置地图放大等级的手势无效
		mBaiduMap.getUiSettings().setZoomGesturesEnabled(false);
		// 设置地图显示模式(普通地图、卫星图、热力图(3d))
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 设置地图的缩放大小
		MapStatusUpdate status = MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().zoom(15).build());
		// With zoom gestures off and the zoom controls hidden, the user has no zoom input on this
		// screen.
		mBaiduMap.setMapStatus(status);
		// 定位初始化
		mLocClient = new LocationClient(this.getApplicationContext());
		// The listener is registered before initLocation starts the client, so the first fix
		// reaches it.
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// map view 销毁后不在处理新接收的位置
				if (location == null || mMapView == null)
					return;
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(mXDirection)
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mCurrentAccracy = location.getRadius();
				mBaiduMap.setMyLocationData(locData);
				lng = location.getLongitude();
				lat = location.getLatitude();
				mlat = location.getLatitude();
				mlng = location.getLatitude();
				BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
						.fromResource(R.mipmap.map_geo);
				MyLocationConfiguration config = new MyLocationConfiguration(
						mCurrentMode, true, mCurrentMarker);
				mBaiduMap.setMyLocationConfigeration(config);
				// The flag is cleared before re-centring, so later fixes never re-centre the map
				// or start another lookup.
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

	private void initLocation() {
		// High-accuracy mode with GPS on; bd09ll asks for coordinates in Baidu's own
		// latitude/longitude system, the one the map uses.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		// A scan span of 0 is passed unchanged to setScanSpan.
		int span = 0;
		option.setScanSpan(span);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Starts another instance of this same activity with request code 202.
		case R.id.address_add_map:
		    Intent intent = new Intent();
		    intent.setClass(this, SaelectAddressActivity.class);
		    startActivityForResult(intent, 202);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.select_address_map_confirm:
			// A typed address goes back with the coordinates of the map centre last looked up.
			String address = edit.getText().toString().trim();
			Intent i = new Intent();
			i.putExtra("address", address);
			// If no lookup has run yet, lngLat is null and only the address extra is sent.
			if (lngLat != null) {
				i.putExtra("lat", "" + lngLat.latitude);
				i.putExtra("lng", "" + lngLat.longitude);
			}
			setResult(100, i);
			finish();
			break;
		default:
			break;
		}

	}



	/**
	 * 激活到当前定位
	 * 
	 * @param lat
	 * @param lng
	 */
	private void removeToLoc(double lat, double lng) {
		// Moves the map to the point, shows the progress dialog, records the point in lngLat, and
		// asks for its reverse geocode.
		LatLng ll = new LatLng(lat, lng);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.animateMapStatus(u);
		//在定位到当前位置的时候就就进行地反向编码
		PRogDialog.showProgressDialog(this, "正在获取中.......");
		lngLat = new LatLng(lat, lng);
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(lngLat));
	}

	/**
	 * 手动请求定位
	 */
	public void requestLocation() {

		if (mLocClient != null && mLocClient.isStarted()) {
			// Re-centres on the last fix stored by the location listener; it does not request a
			// new fix.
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
		if (!mLocClient.isStarted()) {
			mLocClient.start();
		}
	}

	@Override
	protected void onStop() {
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mLocClient.stop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling mMapView makes the location listener ignore fixes that arrive after this point;
		// both search objects are released.
		mMapView.onDestroy();
		mMapView = null;
		mSearch.destroy();
		mPoiSearch.destroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map view follows the activity's resume and pause.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On a failed or missing result the toast is shown and the progress dialog is dismissed
		// without touching the list.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，定位失败！", Toast.LENGTH_LONG).show();
			PRogDialog.ProgressDialogDismiss();
		} else {
			// Clearing the old list also empties the adapter that still holds it.
			if(addressEntities!=null){
				addressEntities.clear();
			}else{
				ToastUtils.show(context, "该地区未搜索到数据");
				}
			// From here the field points to the result's POI list, not to the list that was just
			// cleared.
			addressEntities = result.getPoiList();
			// The adapter is rebuilt only when the result has POIs; otherwise it is told that the old
			// list is cleared, so no stale row stays on screen.
			if (addressEntities != null) {
				selectAdapter = new SelectAddressAdapter(context, addressEntities);
				selectList.setAdapter(selectAdapter);
				ToastUtils.show(context, "获取成功");
			} else if (selectAdapter != null) {
				selectAdapter.notifyDataSetChanged();
			}
			PRogDialog.ProgressDialogDismiss();
		}
	}

	@Override
	public void onMapStatusChange(MapStatus status) {

		
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		PRogDialog.showProgressDialog(this, "正在获取中.......");
		// The centre is the midpoint of the visible bounds, e.g. southwest latitude 39.90 and
		// northeast latitude 39.92 give 39.91; longitude is found the same way.
		double lat = (status.bound.southwest.latitude + status.bound.northeast.latitude) /2;
		double lng = (status.bound.southwest.longitude + status.bound.northeast.longitude) /2;
		lngLat = new LatLng(lat, lng);
		// The answer arrives in onGetReverseGeoCodeResult, which fills the list and dismisses the
		// dialog.
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(lngLat));
		
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {

		
	}

	@Override
	public void onTouch(MotionEvent event) {
		double lat = event.getX();
		double lng = event.getY();
		lngLat = new LatLng(lat, lng);
		PRogDialog.showProgressDialog(this, "正在获取中.......");
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(lngLat));
	}
	@Override
	public void onGetPoiResult(PoiResult poiResult) {
		// The old list is cleared first, which also empties the adapter that holds it.
		if(addressEntities!=null){
			addressEntities.clear();
		}
		if (poiResult == null
				|| poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
			addressEntities.clear();
			selectAdapter.notifyDataSetChanged();
			Toast.makeText(this, "定位失败或该定位地区无信息", Toast.LENGTH_LONG).show();
		} else {

			addressEntities = poiResult.getAllPoi();
			// A non-empty result gets a fresh adapter. An empty one is cleared and the existing
			// adapter is refreshed, so the list shows no rows.
			if (addressEntities != null && addressEntities.size() != 0) {// 模糊结果不为空
				selectAdapter = new SelectAddressAdapter(context, addressEntities);
				selectList.setAdapter(selectAdapter);
				Toast.makeText(this, "定位成功", Toast.LENGTH_LONG).show();
			} else {

				addressEntities.clear();
				selectAdapter.notifyDataSetChanged();
				ToastUtils.show(context, "该地区未搜索到任何地址");
			}
			// The progress dialog is dismissed here, in the success branch.
			PRogDialog.ProgressDialogDismiss();
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
		
	}
	
    private void search(LatLng ll) {
    	
        // Searches within 5000 metres of ll for the text typed in edit, asking for the first page
        // of up to 100 results; they arrive in onGetPoiResult.
        mPoiSearch
                .searchNearby(
                        (new PoiNearbySearchOption())
                                .keyword(edit.getText().toString().trim())
                                .location(ll)
                                .pageCapacity(100).radius(5000)
                                .pageNum(1));
    } 
	
}
