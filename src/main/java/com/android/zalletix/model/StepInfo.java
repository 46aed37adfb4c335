/*
 * Serializable pair of a route step's description text and an int route type, both stored and
 * returned unchanged with no validation.
 */
package com.android.zalletix.model;

import java.io.Serializable;

/**
 * 
 * 
 *				走动类
 *				
 */
public class StepInfo implements Serializable{

	private String routeDes;
	private int routeType;
	/**
	 * 
	 * @param step
	 * 设置步骤内容
	 */
	public void setRouteDes(String step) {
		this.routeDes = step;
	}
	/**
	 * 
	 * @return
	 * 返回步骤内容
	 */
	public String getRouteDes() {
		return routeDes;
	}
	public void setRouteType(int routeType) {
		this.routeType = routeType;
	}
	public int getRouteType(){
		return routeType;
	}
	
	
}
