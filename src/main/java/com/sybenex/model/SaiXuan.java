/*
 * Serializable sort or filter option with an id, a name and a shop count, shown as one row of
 * ShopFiltrateView's single-level menu.
 */
package com.sybenex.model;

import java.io.Serializable;

/**
 * 筛选、排序条件
 */
public class SaiXuan implements Serializable{
	
	private Integer id;
	
	private String name;
	
	//商家数
	private Integer dpCount;
	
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

}
