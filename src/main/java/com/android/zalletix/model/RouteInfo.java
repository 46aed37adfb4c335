/*
 * Holds a route result as a path string plus float duration and distance; all three are stored and
 * returned unchanged, and unset floats read as 0.
 */
package com.android.zalletix.model;

import java.io.Serializable;

public class RouteInfo implements Serializable{
	private String path;
	private float duration;
	private float distance;
	
	public void setPath(String path) {
		this.path = path;
	}
	
	public String getPath() {
		return path;
	}
	
	public void setDuration(float duration) {
		this.duration = duration;
	}
	
	public float getDuration() {
		return duration;
	}
	
	public void setDistance(float distance) {
		this.distance = distance;
	}
	
	public float getDistance() {
		return distance;
	}
}
