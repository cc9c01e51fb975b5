/*
 * Serializable comment or reply: its text, up and down counts, author, date and time held as
 * separate strings, reply count, the shop it concerns, and a level. replyOf points to another
 * InteractComment, so a reply chain runs until replyOf is null. All numeric fields are boxed
 * Integers and stay null until they are set.
 */
package com.sybenex.model;

import java.io.Serializable;

/**
 * 点评及其回复
 */
public class InteractComment implements Serializable{
	
	/**
	 * Boxed, so it can be null; callers that unbox it or the counts below must check first.
	 */
	private Integer id;
	
	private String content;
	
	//顶
	private Integer praise;
	
	//踩
	private Integer tread;
	
	//评论人，admin 为系统管理员
	private String username;
	
	//日期
	private String cdate;
	
	//时间
	private String ctime;
	
	//回复数
	private Integer replyCount;
	
	//所评商家
	private Shop shop;
	
	//被回复的评论
	private InteractComment replyOf;
	
	//回复层级
	private Integer level;
	
	//管理员点评
	private String adminDianping;
	
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getPraise() {
		return praise;
	}

	public void setPraise(Integer praise) {
		this.praise = praise;
	}

	public Integer getTread() {
		return tread;
	}

	public void setTread(Integer tread) {
		this.tread = tread;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCdate() {
		return cdate;
	}

	public void setCdate(String cdate) {
		this.cdate = cdate;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public Integer getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(Integer replyCount) {
		this.replyCount = replyCount;
	}

	public Shop getShop() {
		return shop;
	}

	public void setShop(Shop shop) {
		this.shop = shop;
	}

	public InteractComment getReplyOf() {
		return replyOf;
	}

	public void setReplyOf(InteractComment replyOf) {
		this.replyOf = replyOf;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public String getAdminDianping() {
		return adminDianping;
	}

	public void setAdminDianping(String adminDianping) {
		this.adminDianping = adminDianping;
	}

}
