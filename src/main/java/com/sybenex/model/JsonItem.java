/*
 * A mutable holder for three lists: one of GoodsType and two of Dept. Each setter stores the given
 * list reference and each getter returns it unchanged, and unlike its neighbours it is not
 * Serializable.
 */
package com.sybenex.model;

import java.util.List;

public class JsonItem {
	private List<GoodsType> jsonTypes;
	//all sx item
	private List<Dept> jsonShangquans;
	
	/**
	 * This list has the same element type as jsonShangquans, but it is kept separately, and
	 * nothing here merges or deduplicates the two.
	 */
	private List<Dept> jsonDepts;

	public List<GoodsType> getJsonTypes() {
		return jsonTypes;
	}
	public void setJsonTypes(List<GoodsType> jsonTypes) {
		this.jsonTypes = jsonTypes;
	}
	public List<Dept> getJsonShangquans() {
		return jsonShangquans;
	}
	public void setJsonShangquans(List<Dept> jsonShangquans) {
		this.jsonShangquans = jsonShangquans;
	}
	public List<Dept> getJsonDepts() {
		return jsonDepts;
	}
	public void setJsonDepts(List<Dept> jsonDepts) {
		this.jsonDepts = jsonDepts;
	}
}
