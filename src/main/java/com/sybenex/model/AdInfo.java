/*
 * Serializable holder for one home-page ad, carrying only the image path the ad view loads.
 */
package com.sybenex.model;

import java.io.Serializable;

/**
 * 首页广告
 */
public class AdInfo implements Serializable{
	
	//图片路径，接在图片服务器地址后
	private String imagePath;
	
	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

}
