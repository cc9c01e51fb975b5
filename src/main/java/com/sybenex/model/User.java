/*
 * Serializable logged-in user holding the login name and the avatar image path, each with a plain
 * getter and setter.
 */
package com.sybenex.model;

import java.io.Serializable;

/**
 * 登录用户
 */
public class User implements Serializable{
	
	//登录名，作为会话保存
	private String loginName;
	
	//头像路径
	private String headPortrait;
	
	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

}
