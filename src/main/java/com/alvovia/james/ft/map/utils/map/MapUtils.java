/*
 * Static helpers that wrap Baidu map and location calls for the map screens. They set up periodic
 * location requests, add enterprise markers and clear the map, and move the map's centre and the
 * my-location point.
 */
package com.alvovia.james.ft.map.utils.map;

import android.os.Bundle;

import com.alvovia.james.ft.map.vo.EnterpriseVo;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

/**
 * 
 * @description: 地图工具类（定位、标注、视角）
 */
public class MapUtils {

	/**
	 * A fix every 5 seconds, each with its city (the city list puts the located city first).
	 */
	public static void initLocation(LocationClient locationClient) {
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		// The scan span is in milliseconds, so 5000 gives the five-second interval.
		option.setScanSpan(5000);
		locationClient.setLocOption(option);
	}

	public static void clearnMarker(BaiduMap baiduMap) {
		baiduMap.clear();
	}

	/**
	 * Marks the enterprise at its latitude and longitude; the marker carries the EnterpriseVo under
	 * "enterpriseVo", which MapActivity.onMarkerClick reads.
	 */
	public static Marker addMarker(BaiduMap baiduMap, EnterpriseVo enterpriseVo) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("enterpriseVo", enterpriseVo);
		// Latitude and longitude are strings on the vo; a null or non-numeric value throws here,
		// before any marker is added.
		LatLng point = new LatLng(Double.valueOf(enterpriseVo.latitude), Double.valueOf(enterpriseVo.longitude));
		return baiduMap.addMarker(point, bundle);
	}

	/**
	 * Centres the map on the point, keeping the zoom level.
	 */
	public static void setMapStatusUpdate(BaiduMap baiduMap, double latitude, double longitude) {
		baiduMap.setMapStatus(new LatLng(latitude, longitude));
	}

	/**
	 * Like the overload above, but also applies the given zoom level.
	 */
	public static void setMapStatusUpdate(BaiduMap baiduMap, double latitude, double longitude, float zoom) {
		baiduMap.setMapStatus(new LatLng(latitude, longitude), zoom);
	}

	/**
	 * Moves the my-location point to the fix; with no map (MapActivity's onDestroy drops it) it
	 * does nothing.
	 */
	public static void setMyLocationOfMap(BDLocation location, BaiduMap baiduMap) {
		if (baiduMap == null) {
			return;
		}
		baiduMap.setMyLocation(new LatLng(location.getLatitude(), location.getLongitude()));
	}

}
