/*
 * Holds one sale activity's fields as strings, each set from a string. Three getters, for the item
 * wikipedia id, the item wikipedia type and the tmall shop id, return ints by passing the stored
 * string through ConvertUtil.toInt on every call; the rest return the stored string as is. Being
 * Serializable with a fixed serialVersionUID lets instances be written out and read back.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;

public class SaleActivityModel implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 8681448343665446819L;
	private String startTime;
	private String summary;
	private String itemWikipediaUrl;
	private String created;
	private String itemWikipediaId;
	private String endTime;
	private String itemWikipediaTitle;
	private String itemWikipediaType;
	private String type;
	private String tmallShopId;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getItemWikipediaUrl() {
		return itemWikipediaUrl;
	}

	public void setItemWikipediaUrl(String itemWikipediaUrl) {
		this.itemWikipediaUrl = itemWikipediaUrl;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	/**
	 * Conversion happens on each read, not in the setter, so the stored text stays unchanged and
	 * whatever toInt returns for null or non-numeric text is passed straight through.
	 */
	public int getItemWikipediaId() {
		return ConvertUtil.toInt(itemWikipediaId);
	}

	public void setItemWikipediaId(String itemWikipediaId) {
		this.itemWikipediaId = itemWikipediaId;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getItemWikipediaTitle() {
		return itemWikipediaTitle;
	}

	public void setItemWikipediaTitle(String itemWikipediaTitle) {
		this.itemWikipediaTitle = itemWikipediaTitle;
	}

	public int getItemWikipediaType(){
		return ConvertUtil.toInt(itemWikipediaType);
	}

	public void setItemWikipediaType(String itemWikipediaType) {
		this.itemWikipediaType = itemWikipediaType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getTmallShopId() {
		return ConvertUtil.toInt(tmallShopId);
	}

	public void setTmallShopId(String tmallShopId) {
		this.tmallShopId = tmallShopId;
	}

	/**
	 * Static accessor for the serialization version id; it touches no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
