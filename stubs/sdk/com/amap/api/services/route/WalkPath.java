// Stand-in for the AMap search SDK's WalkPath: one walk route as a list of steps.
package com.amap.api.services.route;

import java.util.List;

/** One route. */
public class WalkPath {
	private final List<WalkStep> steps;

	WalkPath(List<WalkStep> steps) {
		this.steps = steps;
	}

	public List<WalkStep> getSteps() {
		return steps;
	}
}
