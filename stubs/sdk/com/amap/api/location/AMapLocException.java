// Stand-in for the AMap location SDK's location error: says whether a fix was found.
package com.amap.api.location;

/** The outcome of a location request. */
public class AMapLocException {
	/** A fix was found. */
	public static final int OK = 0;
	/** No position is set, so there is no fix. */
	public static final int NO_FIX = 1;
	private final int errorCode;

	AMapLocException(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
