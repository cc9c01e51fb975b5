/*
 * Serializable area record with an id, a name, a count and nested QuYu entries for its business
 * districts, which gives a two-level tree. ShopFiltrateView lists areas on the left and, after a
 * pick, that area's shangquans on the right.
 */
package com.sybenex.model;

import java.io.Serializable;
import java.util.List;

/**
 * 区域
 */
public class QuYu implements Serializable{
	
	private Integer id;
	
	private String name;
	
	//符合条件的商家（团购、评论）数
	private Integer dpCount;
	
	//下属商圈
	private List<QuYu> shangquans;
	
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getDpCount() {
		return dpCount;
	}

	public void setDpCount(Integer dpCount) {
		this.dpCount = dpCount;
	}

	public List<QuYu> getShangquans() {
		return shangquans;
	}

	public void setShangquans(List<QuYu> shangquans) {
		this.shangquans = shangquans;
	}

}
