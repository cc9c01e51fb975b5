/*
 * Serializable industry record with an id, a name, a count and its GoodsType subcategories.
 * ShopFiltrateView lists these on the left of its two-level menu and shows the chosen one's
 * goodsTypes on the right.
 */
package com.sybenex.model;

import java.io.Serializable;
import java.util.List;

/**
 * 行业
 */
public class Hangye implements Serializable{
	
	private Integer id;
	
	private String name;
	
	//符合条件的商家（团购、评论）数
	private Integer spCount;
	
	//下级分类
	private List<GoodsType> goodsTypes;
	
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

	public Integer getSpCount() {
		return spCount;
	}

	public void setSpCount(Integer spCount) {
		this.spCount = spCount;
	}

	public List<GoodsType> getGoodsTypes() {
		return goodsTypes;
	}

	public void setGoodsTypes(List<GoodsType> goodsTypes) {
		this.goodsTypes = goodsTypes;
	}

}
