// Stand-in for the AMap search SDK's DrivePath: one drive route as a list of steps.
package com.amap.api.services.route;

import java.util.List;

/** One route. */
public class DrivePath {
	private final List<DriveStep> steps;

	DrivePath(List<DriveStep> steps) {
		this.steps = steps;
	}

	public List<DriveStep> getSteps() {
		return steps;
	}
}
