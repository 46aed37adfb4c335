// Stand-in for the AMap search SDK's BusPath: one bus route as a list of steps.
package com.amap.api.services.route;

import java.util.List;

/** One route. */
public class BusPath {
	private final List<BusStep> steps;

	BusPath(List<BusStep> steps) {
		this.steps = steps;
	}

	public List<BusStep> getSteps() {
		return steps;
	}
}
