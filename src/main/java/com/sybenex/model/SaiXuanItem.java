/*
 * Mirrors JsonItem's three list fields but holds every list as SaiXuan elements and implements
 * Serializable. Each setter stores the list reference it is given, and each getter returns that
 * same reference.
 */
package com.sybenex.model;

import java.io.Serializable;
import java.util.List;

public class SaiXuanItem implements Serializable{
	
	/**
	 * Serializing this bean also writes the list elements, so each SaiXuan held in these lists
	 * must itself be serializable.
	 */
	private List<SaiXuan> jsonTypes;
	
	private List<SaiXuan> jsonShangquans;

	private List<SaiXuan> jsonDepts;

	public List<SaiXuan> getJsonDepts() {
		return jsonDepts;
	}
	public void setJsonDepts(List<SaiXuan> jsonDepts) {
		this.jsonDepts = jsonDepts;
	}
	public List<SaiXuan> getJsonShangquans() {
		return jsonShangquans;
	}
	public void setJsonShangquans(List<SaiXuan> jsonShangquans) {
		this.jsonShangquans = jsonShangquans;
	}
	public List<SaiXuan> getJsonTypes() {
		return jsonTypes;
	}
	public void setJsonTypes(List<SaiXuan> jsonTypes) {
		this.jsonTypes = jsonTypes;
	}
}
