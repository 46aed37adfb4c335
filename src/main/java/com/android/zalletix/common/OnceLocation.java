/*
 * Gets a single location fix from the AMap location library and then stops listening. start
 * registers this object for location updates once. The first successful AMapLocation is sent to
 * whichever of the two listeners are set, and then stop removes the updates and destroys the
 * manager. Fixes that fail are ignored, and updates keep coming until a good one arrives or stop
 * is called. The plain android.location callbacks are empty.
 */
package com.android.zalletix.common;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

public class OnceLocation implements AMapLocationListener {
	private LocationManagerProxy locationManager;
	private OnLocationListener locationListener;
	
	private OnLocationListener2 detailedLocationListener;
	
	public void setLocationListener(OnLocationListener locationListener){
		this.locationListener = locationListener;
	}
	
	/**
	 * 设置详细地址监听
	 * @param detailedLocationListener	回调
	 */
	public void setDetailedLocationListener(OnLocationListener2 detailedLocationListener){
		this.detailedLocationListener = detailedLocationListener;
	}
	
	public void start(Context context){
		// A null manager means nothing is running. This makes repeated start calls do nothing
		// until stop has reset the field.
		if(locationManager == null){
			locationManager = LocationManagerProxy.getInstance(context);  
	        locationManager.requestLocationData("lbs", 20*1000, 10, this); 
		}
	}
	
	public void stop(){
		if(locationManager != null){
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		// The field is cleared even when it was already null, so start can always begin a new
		// request after stop.
		locationManager = null;
	}

	/**
	 * Only the AMapLocation overload below does any work. These platform callbacks are left empty.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	public interface OnLocationListener{
		void onLocation(double latitude,double longitude,String city);
	}
	
	/**
	 * 提供详细地址的
	 */
	public interface OnLocationListener2{
		/**
		 * 返回定位信息
		 * @param latitude	纬度
		 * @param longitude	经度
		 * @param address	地址
		 * @param detailAddress 详细地址
		 */
		void onLocation(double latitude,double longitude,String address,String detailAddress);
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// A fix counts as successful only when the location is non-null and its error code is 0.
		// Otherwise the fix is ignored and updates continue.
		if(location != null && location.getAMapException().getErrorCode() == 0){
			if (locationListener != null) {
				locationListener.onLocation(location.getLatitude(), location.getLongitude(), location.getCity());
			}
			if(detailedLocationListener!=null){
				detailedLocationListener.onLocation(location.getLatitude(), location.getLongitude(),location.getAddress(),location.getAddress());
			}
			// Stopping after the first good fix is what makes this a one-shot lookup. It also
			// means both listeners hear about at most one fix per start call.
			stop();
		}
	}
}
