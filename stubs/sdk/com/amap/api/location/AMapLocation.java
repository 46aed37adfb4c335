// Stand-in for the AMap location SDK's AMapLocation: a fix with its city and address.
package com.amap.api.location;

import android.location.Location;

/** A position with city, address and the request's outcome. */
public class AMapLocation extends Location {
	private final String city;
	private final String address;
	private final AMapLocException exception;

	AMapLocation(String provider, String city, String address, int errorCode) {
		super(provider);
		this.city = city;
		this.address = address;
		this.exception = new AMapLocException(errorCode);
	}

	public String getCity() {
		return city;
	}

	public String getAddress() {
		return address;
	}

	public AMapLocException getAMapException() {
		return exception;
	}
}
