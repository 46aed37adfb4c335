// Stand-in for the AMap location SDK's AMapLocationListener: receives the fixes that
// LocationManagerProxy reports.
package com.amap.api.location;

import android.location.LocationListener;

/** A location listener that also takes AMap fixes. */
public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
