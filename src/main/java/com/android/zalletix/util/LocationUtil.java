/*
 * Asks the system LocationManager whether the GPS or the network provider is on. A missing service
 * counts as off.
 */
package com.android.zalletix.util;

import android.content.Context;
import android.location.LocationManager;

/**
 * Location settings of the device.
 */
public class LocationUtil {

    /**
     * True when GPS or network location is switched on.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
