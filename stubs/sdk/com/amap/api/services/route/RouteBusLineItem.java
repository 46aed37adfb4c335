// Stand-in for the AMap search SDK's RouteBusLineItem: a bus ride within a bus route.
package com.amap.api.services.route;

import com.amap.api.services.busline.BusStationItem;

/** A bus ride. The stand-in has no bus data, so it never makes one. */
public class RouteBusLineItem {
	private float duration;
	private String busLineName = "";
	private BusStationItem departureBusStation;
	private BusStationItem arrivalBusStation;

	public float getDuration() {
		return duration;
	}

	public String getBusLineName() {
		return busLineName;
	}

	public BusStationItem getDepartureBusStation() {
		return departureBusStation;
	}

	public BusStationItem getArrivalBusStation() {
		return arrivalBusStation;
	}
}
