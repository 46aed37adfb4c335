// Stand-in for the AMap search SDK's RouteBusWalkItem: the walking part of a bus route.
package com.amap.api.services.route;

import java.util.List;

/** A walk: its steps, length (m) and time (s). */
public class RouteBusWalkItem {
	private final List<WalkStep> steps;
	private final float distance;
	private final long duration;

	RouteBusWalkItem(List<WalkStep> steps, float distance, long duration) {
		this.steps = steps;
		this.distance = distance;
		this.duration = duration;
	}

	public List<WalkStep> getSteps() {
		return steps;
	}

	public float getDistance() {
		return distance;
	}

	public long getDuration() {
		return duration;
	}
}
