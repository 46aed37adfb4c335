// Stand-in for the AMap search SDK: what its DriveStep and WalkStep share, one straight leg of a route.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/** One leg: its instruction, length (m), time (s) and the points it runs through. */
public class RouteStep {
	private final String instruction;
	private final float distance;
	private final float duration;
	private final List<LatLonPoint> polyline;

	RouteStep(String instruction, float distance, float duration, List<LatLonPoint> polyline) {
		this.instruction = instruction;
		this.distance = distance;
		this.duration = duration;
		this.polyline = polyline;
	}

	public String getInstruction() {
		return instruction;
	}

	/** Always empty: the stand-in has no road names. */
	public String getRoad() {
		return "";
	}

	/** Always empty: the stand-in has no turn data. */
	public String getAction() {
		return "";
	}

	public float getDistance() {
		return distance;
	}

	public float getDuration() {
		return duration;
	}

	public List<LatLonPoint> getPolyline() {
		return polyline;
	}
}
