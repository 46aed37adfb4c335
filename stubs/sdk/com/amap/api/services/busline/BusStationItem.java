// Stand-in for the AMap search SDK's BusStationItem: a bus stop.
package com.amap.api.services.busline;

/** A bus stop. The stand-in has no bus data, so it never makes one. */
public class BusStationItem {
	private String busStationName;

	public String getBusStationName() {
		return busStationName;
	}
}
