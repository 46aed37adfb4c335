// Stand-in for the AMap search SDK's WalkRouteResult: the answer to a walk route query.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/** The routes found between two points. */
public class WalkRouteResult {
	private final List<WalkPath> paths;
	private final LatLonPoint startPos;
	private final LatLonPoint targetPos;

	WalkRouteResult(List<WalkPath> paths, LatLonPoint startPos, LatLonPoint targetPos) {
		this.paths = paths;
		this.startPos = startPos;
		this.targetPos = targetPos;
	}

	public List<WalkPath> getPaths() {
		return paths;
	}

	public LatLonPoint getStartPos() {
		return startPos;
	}

	public LatLonPoint getTargetPos() {
		return targetPos;
	}
}
