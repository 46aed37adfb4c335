// Stand-in for the AMap search SDK's LatLonPoint: a latitude/longitude pair.
package com.amap.api.services.core;

/** A point in degrees. */
public class LatLonPoint {
	/**
	 * Final here, whereas AMap's LatLonPoint has setLatitude and setLongitude to change them.
	 */
	private final double latitude;
	private final double longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof LatLonPoint)) {
			return false;
		}
		LatLonPoint p = (LatLonPoint) o;
		return p.latitude == latitude && p.longitude == longitude;
	}

	@Override
	public int hashCode() {
		return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
	}
}
