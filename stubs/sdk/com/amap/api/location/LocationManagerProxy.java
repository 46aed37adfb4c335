// Stand-in for the AMap location SDK's LocationManagerProxy: reports the position set by the
// system property "stub.location" ("lat,lng[,city[,address]]"), read when a location is
// requested; without it the request ends with no fix.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Location requests. Each request is answered once, on the main thread. */
public class LocationManagerProxy {
	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

	private LocationManagerProxy() {
	}

	/** A new proxy; each one keeps its own listeners. */
	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	/**
	 * Reads "stub.location" now and posts the answer to the listener: the position (error code
	 * {@link AMapLocException#OK}), or a location with {@link AMapLocException#NO_FIX} when the
	 * property is not set. The answer is dropped if the listener is removed before it runs.
	 */
	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		// minTime and minDistance are ignored and the listener gets one answer; the SDK keeps
		// reporting fixes while minTime is positive.
		listeners.add(listener);
		final AMapLocation location = read(provider, System.getProperty("stub.location"));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listeners.contains(listener)) {
					listener.onLocationChanged(location);
				}
			}
		});
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	/** Drops every listener. */
	public void destroy() {
		listeners.clear();
	}

	private static AMapLocation read(String provider, String setting) {
		if (setting == null || setting.trim().isEmpty()) {
			return new AMapLocation(provider, "", "", AMapLocException.NO_FIX);
		}
		String[] parts = setting.split(",", 4);
		AMapLocation location = new AMapLocation(provider, parts.length > 2 ? parts[2].trim() : "",
				parts.length > 3 ? parts[3].trim() : "", AMapLocException.OK);
		location.setLatitude(Double.parseDouble(parts[0].trim()));
		location.setLongitude(Double.parseDouble(parts[1].trim()));
		return location;
	}
}
