// Stand-in for the AMap search SDK's WalkStep: one straight leg of a walk route.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class WalkStep extends RouteStep {

	WalkStep(String instruction, float distance, float duration, List<LatLonPoint> polyline) {
		super(instruction, distance, duration, polyline);
	}
}
