/*
 * Shows a map in one of three modes chosen from intent extras. With isSelectActivity it drops a
 * marker for each CarMemberInfo in the "selectLocation" list and centres on the first. With
 * ItemCarTeam it drops one marker at the passed coordinates. Otherwise it starts the device
 * location client and follows the user's own position through the inner listener. findViews must
 * run before any mode, since each one uses mBaiduMap, and onDestroy nulls mMapView so that late
 * fixes are ignored.
 */
package com.miririx.carowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.miririx.carowner.R;
import com.miririx.carowner.model.CarMemberInfo;

import java.util.List;

import org.pelvotro.ee.app.ActivityBase;

public class MyCarLocation extends ActivityBase {

	MapView mMapView;
	BaiduMap mBaiduMap;
	LocationClient mLocClient;
	double ItemLatitude;
	double ItemLongitude;
	Intent intent;
	/**
	 * Lets the listener recentre the camera only on the first fix; later fixes just move the
	 * location dot.
	 */
	boolean isFirstLoc = true;
	boolean isSelectActivity;
	boolean itemCarTeam;
	/**
	 * One descriptor is shared by every marker this screen adds.
	 */
	BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.dw_icon_wz);
	List<CarMemberInfo> listLocation;

	public MyLocationListenner myListener = new MyLocationListenner();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_car_location);
		intent = getIntent();
		isSelectActivity = intent.getBooleanExtra("isSelectActivity", false);
		itemCarTeam = intent.getBooleanExtra("ItemCarTeam", false);
		findViews();
		
		Log.i("itemCarTeam",itemCarTeam+"");
		

		if (isSelectActivity) {
			Log.i("isSelete","YES");
			// The list must be non-empty: an empty list fails at get(0), and a missing extra fails
			// on the null list.
			listLocation = (List<CarMemberInfo>) getIntent().getSerializableExtra("selectLocation");
			LatLng lat = new LatLng(listLocation.get(0).getLatitude(),listLocation.get(0).getLongitude());
			// Builds from the current status so other camera settings stay, and changes only the
			// target and a zoom of 9.
			MapStatus mMapStatus = new MapStatus.Builder(mBaiduMap.getMapStatus()).target(lat).zoom(9).build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
			mBaiduMap.animateMapStatus(mMapStatusUpdate);
			for (int i = 0; i < listLocation.size(); i++) {
				CarMemberInfo info = listLocation.get(i);
				String s = info.getLatitude() + "," + info.getLongitude();
				LatLng latLng = new LatLng(info.getLatitude(), info.getLongitude());
				OverlayOptions ooA = new MarkerOptions().position(latLng).icon(bd).zIndex(9).draggable(true);
				mBaiduMap.addOverlay(ooA);
			}
		} 
		else {
			if (itemCarTeam){
				// The fallback pair is used when the extra is absent.
				ItemLatitude = intent.getDoubleExtra("Latitude", 31.256347);
				ItemLongitude = intent.getDoubleExtra("Longitude", 121.470145);
				Log.i("Locationed", ItemLatitude + "," + ItemLongitude);
					// An exact (0,0) also counts as no position and gets the same fallback, e.g. a
					// member with no saved fix.
					if (ItemLatitude == 0 && ItemLongitude == 0){
						ItemLatitude = 31.256347;
						ItemLongitude = 121.470145;
					}
				Log.i("Location", ItemLatitude + "" + ItemLongitude);
				LatLng lat = new LatLng(ItemLatitude, ItemLongitude);
				MapStatus mMapStatus = new MapStatus.Builder(mBaiduMap.getMapStatus()).target(lat).zoom(9).build();
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
				mBaiduMap.animateMapStatus(mMapStatusUpdate);
				OverlayOptions oo = new MarkerOptions().position(lat).icon(bd).zIndex(9).draggable(true);
				mBaiduMap.addOverlay(oo);

			}
			else{
				// 开启定位图层
				mBaiduMap.setMyLocationEnabled(true);
				mLocClient = new LocationClient(this); // 实例化LocationClient类
				mLocClient.registerLocationListener(myListener); // 注册监听函数
				LocationClientOption option = new LocationClientOption();
				option.setOpenGps(true); // 打开gps
				// bd09ll asks for latitude/longitude in Baidu's coordinate system, so fixes can go
				// straight to the map.
				option.setCoorType("bd09ll"); // 设置坐标类型
				// Requests a fix about every 1000 ms, so onReceiveLocation runs repeatedly until
				// stop().
				option.setScanSpan(1000);
				option.setIsNeedAddress(true);
				mLocClient.setLocOption(option);
				mLocClient.start(); // 启动定位

			}
		}
	}

	private void findViews() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the own-location mode creates the client, so the other modes reach here with it
		// null.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mMapView.onDestroy();
		// The listener checks this null to drop fixes that arrive after the view is destroyed.
		mMapView = null;
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Accuracy circle uses the fix radius; the heading is always the constant 100.
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
			// 方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			Log.i("isSelectActivity", isSelectActivity + "");
			if (isSelectActivity) {
				mBaiduMap.clear();
				mBaiduMap = mMapView.getMap();
				LatLng ll = new LatLng(118.544328, 30.296914);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}

			else if (isFirstLoc) {
				// Cleared before animating, so only the first fix moves the camera.
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}

	}
}
