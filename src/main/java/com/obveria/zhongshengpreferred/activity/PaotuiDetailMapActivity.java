/*
 * Centers a Baidu map at zoom 15 on the latitude and longitude passed as string extras "lat" and
 * "lng", and marks that point by feeding it in as the my-location data drawn with the location_big
 * icon. The MapView is resumed and paused with the activity.
 */
package com.obveria.zhongshengpreferred.activity;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.base.BaseActivity;

/**
 * 跑腿地点地图：在地图中心标出传入的"lat"、"lng"
 */
public class PaotuiDetailMapActivity extends BaseActivity {
	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paotui_detail_map);
		bindExit();
		setHeadName("位置");
		// Both extras must be decimal strings; a missing or malformed one makes parseDouble throw
		// and onCreate fail.
		LatLng ll = new LatLng(Double.parseDouble(getIntent().getStringExtra("lat")),
				Double.parseDouble(getIntent().getStringExtra("lng")));
		mMapView = (MapView) findViewById(R.id.bmapView);
		BaiduMap mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15f).build()));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));
		mBaiduMap.setMyLocationEnabled(true);
		// No location service is involved: the passed point is reported as the user's position
		// only so the map draws the marker there.
		mBaiduMap.setMyLocationData(new MyLocationData.Builder().latitude(ll.latitude).longitude(ll.longitude).build());
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
				false, BitmapDescriptorFactory.fromResource(R.mipmap.location_big)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
}
