/*
 * Copies the latitude and longitude of an AMap LatLng into the LatLonPoint type that AMap services
 * take.
 */
package com.android.zalletix.util;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class LatLngConverter {
	public static LatLonPoint toLatLonPoint(LatLng latLng) {
		return new LatLonPoint(latLng.latitude, latLng.longitude);
	}
}
