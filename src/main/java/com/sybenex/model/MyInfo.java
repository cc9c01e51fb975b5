/*
 * A serializable bean holding five Integer counters, each read and written through a plain
 * accessor with no checks.
 */
package com.sybenex.model;

import java.io.Serializable;

public class MyInfo implements Serializable{
	/**
	 * All five counters are boxed and start as null rather than 0, so code that sums or displays
	 * them must treat null as unset.
	 */
	private Integer yueMsg;		//余额未读
	private Integer collectionsMsg;	//收藏
	private Integer cartMsg;	//购物车
	private Integer orderMsg;	//星球订单
	private Integer commentMsg;	//评论
	public Integer getCartMsg() {
		return cartMsg;
	}
	public void setCartMsg(Integer cartMsg) {
		this.cartMsg = cartMsg;
	}
	public Integer getCollectionsMsg() {
		return collectionsMsg;
	}
	public void setCollectionsMsg(Integer collectionsMsg) {
		this.collectionsMsg = collectionsMsg;
	}
	public Integer getCommentMsg() {
		return commentMsg;
	}
	public void setCommentMsg(Integer commentMsg) {
		this.commentMsg = commentMsg;
	}
	public Integer getOrderMsg() {
		return orderMsg;
	}
	public void setOrderMsg(Integer orderMsg) {
		this.orderMsg = orderMsg;
	}
	public Integer getYueMsg() {
		return yueMsg;
	}
	public void setYueMsg(Integer yueMsg) {
		this.yueMsg = yueMsg;
	}
}
