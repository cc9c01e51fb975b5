/*
 * A serializable bean for one shop record with 32 fields, each with a plain getter and setter that
 * store or return the value unchanged. It links to a Shanghu object and a Hangye object, while
 * distance, average price, date, time and status are all held as strings. Meal holds a Shop, so
 * serializing a Meal pulls in this object and, through it, its Shanghu and Hangye. Every field is
 * null until set.
 */
package com.sybenex.model;

import java.io.Serializable;

public class Shop implements Serializable{
	
	/**
	 * distance is text, so sorting shops by it as a string puts "10" before "9" unless it is
	 * parsed first. The bean never computes it from shopPosition.
	 */
	private String distance;
	
	private Integer tuangouCount;
	
	private String contactPerson;
	
	/**
	 * hy holds the Hangye object, while hangye below holds a String. The two are set separately,
	 * and nothing keeps them in step.
	 */
	private Hangye hy;

	private Integer id ;
	
	/**
	 * When non-null, this Shanghu is written with all its fields whenever a Shop is serialized.
	 */
	private Shanghu shanghu;
	
	private String shopName;
	
	private String shopDesc;
	
	private String hangye;
	
	private String type;

	private String quyu;
	
	private String shangquan;
	
	/**
	 * shopPosition is a single String, and this class never parses whatever it contains.
	 */
	private String shopPosition;
	
	private String shopTel;
	
	private String openTime;
	
	private String mainShop;
	
	private String shopImg;
	
	/**
	 * haveComment is a String rather than a flag, while the three boxed Integer fields after it
	 * can be null as well as any number.
	 */
	private String haveComment;
	//外卖
	private Integer waimai;
	//是否有促销食品
	private Integer cuxiao;
	//是否有订购
	private Integer dinggou;
	
	/**
	 * avgprice is kept as text, unlike Meal's Double prices, so averaging or comparing it needs a
	 * numeric conversion first.
	 */
	private String avgprice;
	
	/**
	 * The four star ratings are Integer, unlike Shanghu's Double stars, so a value such as 4.5
	 * cannot be held here, and null means no rating was set.
	 */
	private Integer shopStars;
	
	private Integer flavorStars;
	
	private Integer serviceStars;

	private Integer settingStars;
	
	/**
	 * isExtend is a String rather than a Boolean, and the class defines no accepted values, so
	 * callers must compare its text themselves.
	 */
	private String isExtend;
	
	/**
	 * date and time are separate Strings, and nothing here combines, parses or orders them.
	 */
	private String date;
	
	private String time;
	
	private String uname;
	
	private String shopMsg;
	
	/**
	 * status is a String here, while Shanghu and Meal hold status as Integer, so a value copied
	 * between them needs conversion.
	 */
	private String status;
	
	
	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public Integer getTuangouCount() {
		return tuangouCount;
	}

	public void setTuangouCount(Integer tuangouCount) {
		this.tuangouCount = tuangouCount;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}
	
	public Hangye getHy() {
		return hy;
	}

	public void setHy(Hangye hy) {
		this.hy = hy;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Shanghu getShanghu() {
		return shanghu;
	}

	public void setShanghu(Shanghu shanghu) {
		this.shanghu = shanghu;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopDesc() {
		return shopDesc;
	}

	public void setShopDesc(String shopDesc) {
		this.shopDesc = shopDesc;
	}

	public String getHangye() {
		return hangye;
	}

	public void setHangye(String hangye) {
		this.hangye = hangye;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getQuyu() {
		return quyu;
	}

	public void setQuyu(String quyu) {
		this.quyu = quyu;
	}

	public String getShangquan() {
		return shangquan;
	}

	public void setShangquan(String shangquan) {
		this.shangquan = shangquan;
	}

	public String getShopPosition() {
		return shopPosition;
	}

	public void setShopPosition(String shopPosition) {
		this.shopPosition = shopPosition;
	}

	public String getShopTel() {
		return shopTel;
	}

	public void setShopTel(String shopTel) {
		this.shopTel = shopTel;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getMainShop() {
		return mainShop;
	}

	public void setMainShop(String mainShop) {
		this.mainShop = mainShop;
	}

	public String getShopImg() {
		return shopImg;
	}

	public void setShopImg(String shopImg) {
		this.shopImg = shopImg;
	}

	public String getHaveComment() {
		return haveComment;
	}

	public void setHaveComment(String haveComment) {
		this.haveComment = haveComment;
	}

	public Integer getWaimai() {
		return waimai;
	}

	public void setWaimai(Integer waimai) {
		this.waimai = waimai;
	}

	public Integer getCuxiao() {
		return cuxiao;
	}

	public void setCuxiao(Integer cuxiao) {
		this.cuxiao = cuxiao;
	}

	public Integer getDinggou() {
		return dinggou;
	}

	public void setDinggou(Integer dinggou) {
		this.dinggou = dinggou;
	}

	public String getAvgprice() {
		return avgprice;
	}

	public void setAvgprice(String avgprice) {
		this.avgprice = avgprice;
	}

	public Integer getShopStars() {
		return shopStars;
	}

	public void setShopStars(Integer shopStars) {
		this.shopStars = shopStars;
	}

	public Integer getFlavorStars() {
		return flavorStars;
	}

	public void setFlavorStars(Integer flavorStars) {
		this.flavorStars = flavorStars;
	}

	public Integer getSettingStars() {
		return settingStars;
	}

	public void setSettingStars(Integer settingStars) {
		this.settingStars = settingStars;
	}

	public Integer getServiceStars() {
		return serviceStars;
	}

	public void setServiceStars(Integer serviceStars) {
		this.serviceStars = serviceStars;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getIsExtend() {
		return isExtend;
	}

	public void setIsExtend(String isExtend) {
		this.isExtend = isExtend;
	}

	public String getShopMsg() {
		return shopMsg;
	}

	public void setShopMsg(String shopMsg) {
		this.shopMsg = shopMsg;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
}
