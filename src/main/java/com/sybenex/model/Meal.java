package com.sybenex.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or renaming a
 * field makes previously serialized Meals fail to deserialize.
 */
public class Meal implements Serializable {

	private Integer fiId;
	private String fsMealname;
	/**
	 * The whole Shop, with its Shanghu, is serialized with each Meal.
	 */
	private Shop shop;
	
	// 食品价格
	private Double fdPrice;
	private Integer fiType;
	// 食品描述
	private String fsDesc;

	private Integer fiTimes;

	/**
	 * 图片src
	 */
	private String fsImage;

	/**
	 * Date and time are kept as free text; no format is checked here.
	 */
	private String fdDate;

	private String fdTime;

	/**
	 * fdPrice and this original price are set independently; nothing here keeps one below the
	 * other, and either may be null.
	 */
	private Double fdOrignPrice; // 食品原价

	private String fsPromotion; // 促销

	// 库存
	private Integer fsinventory;

	/**
	 * The inventory field above is spelled fsinventory, so mapping by property name must use that
	 * spelling. sold and sales are separate counters; setting one never updates the other.
	 */
	private Integer sold;

	// 消费有效期
	private String validity;
	
	private String deptName;
	
	//支持退款
	private String backPriceStandard;
	
	private String buyNotice;
	
	private Integer sales;
	
	/**
	 * A bare Integer; no allowed values are defined or checked here.
	 */
	private Integer status;
	
	/**
	 * Integer, so an unset value is null, and unboxing it to int throws NullPointerException.
	 */
	private Integer yuyue;
	
	private String yuyuetime;

	/**
	 * @return the fiId
	 */
	public Integer getFiId() {
		return fiId;
	}

	/**
	 * @param fiId
	 *            the fiId to set
	 */
	public void setFiId(Integer fiId) {
		this.fiId = fiId;
	}

	/**
	 * @return the fsMealname
	 */
	public String getFsMealname() {
		return fsMealname;
	}

	/**
	 * @param fsMealname
	 *            the fsMealname to set
	 */
	public void setFsMealname(String fsMealname) {
		this.fsMealname = fsMealname;
	}

	/**
	 * @return the shop
	 */
	public Shop getShop() {
		return shop;
	}

	/**
	 * @param shop
	 *            the shop to set
	 */
	public void setShop(Shop shop) {
		this.shop = shop;
	}

	/**
	 * @return the fdPrice
	 */
	public Double getFdPrice() {
		return fdPrice;
	}

	/**
	 * @param fdPrice
	 *            the fdPrice to set
	 */
	public void setFdPrice(Double fdPrice) {
		this.fdPrice = fdPrice;
	}

	/**
	 * @return the fiType
	 */
	public Integer getFiType() {
		return fiType;
	}

	/**
	 * @param fiType
	 *            the fiType to set
	 */
	public void setFiType(Integer fiType) {
		this.fiType = fiType;
	}

	/**
	 * @return the fsDesc
	 */
	public String getFsDesc() {
		return fsDesc;
	}

	/**
	 * @param fsDesc
	 *            the fsDesc to set
	 */
	public void setFsDesc(String fsDesc) {
		this.fsDesc = fsDesc;
	}

	/**
	 * @return the fiTimes
	 */
	public Integer getFiTimes() {
		return fiTimes;
	}

	/**
	 * @param fiTimes
	 *            the fiTimes to set
	 */
	public void setFiTimes(Integer fiTimes) {
		this.fiTimes = fiTimes;
	}

	/**
	 * @return the fsImage
	 */
	public String getFsImage() {
		return fsImage;
	}

	/**
	 * @param fsImage
	 *            the fsImage to set
	 */
	public void setFsImage(String fsImage) {
		this.fsImage = fsImage;
	}

	/**
	 * @return the fdDate
	 */
	public String getFdDate() {
		return fdDate;
	}

	/**
	 * @param fdDate
	 *            the fdDate to set
	 */
	public void setFdDate(String fdDate) {
		this.fdDate = fdDate;
	}

	/**
	 * @return the fdTime
	 */
	public String getFdTime() {
		return fdTime;
	}

	/**
	 * @param fdTime
	 *            the fdTime to set
	 */
	public void setFdTime(String fdTime) {
		this.fdTime = fdTime;
	}

	/**
	 * @return the fdOrignPrice
	 */
	public Double getFdOrignPrice() {
		return fdOrignPrice;
	}

	/**
	 * @param fdOrignPrice
	 *            the fdOrignPrice to set
	 */
	public void setFdOrignPrice(Double fdOrignPrice) {
		this.fdOrignPrice = fdOrignPrice;
	}

	/**
	 * @return the fsPromotion
	 */
	public String getFsPromotion() {
		return fsPromotion;
	}

	/**
	 * @param fsPromotion
	 *            the fsPromotion to set
	 */
	public void setFsPromotion(String fsPromotion) {
		this.fsPromotion = fsPromotion;
	}

	/**
	 * @return the fsinventory
	 */
	public Integer getFsinventory() {
		return fsinventory;
	}

	/**
	 * @param fsinventory
	 *            the fsinventory to set
	 */
	public void setFsinventory(Integer fsinventory) {
		this.fsinventory = fsinventory;
	}

	/**
	 * @return the sold
	 */
	public Integer getSold() {
		return sold;
	}

	/**
	 * @param sold
	 *            the sold to set
	 */
	public void setSold(Integer sold) {
		this.sold = sold;
	}

	/**
	 * @return the validity
	 */
	public String getValidity() {
		return validity;
	}

	/**
	 * @param validity
	 *            the validity to set
	 */
	public void setValidity(String validity) {
		this.validity = validity;
	}

	/**
	 * @return the backPriceStandard
	 */
	public String getBackPriceStandard() {
		return backPriceStandard;
	}

	/**
	 * @param backPriceStandard
	 *            the backPriceStandard to set
	 */
	public void setBackPriceStandard(String backPriceStandard) {
		this.backPriceStandard = backPriceStandard;
	}

	/**
	 * @return the buyNotice
	 */
	public String getBuyNotice() {
		return buyNotice;
	}

	/**
	 * @param buyNotice
	 *            the buyNotice to set
	 */
	public void setBuyNotice(String buyNotice) {
		this.buyNotice = buyNotice;
	}

	/**
	 * @return the sales
	 */
	public Integer getSales() {
		return sales;
	}

	/**
	 * @param sales
	 *            the sales to set
	 */
	public void setSales(Integer sales) {
		this.sales = sales;
	}

	/**
	 * @return the deptName
	 */
	public String getDeptName() {
		return deptName;
	}

	/**
	 * @param deptName
	 *            the deptName to set
	 */
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	/**
	 * @return the status
	 */
	public Integer getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * @return the yuyue
	 */
	public Integer getYuyue() {
		return yuyue;
	}

	/**
	 * @param yuyue the yuyue to set
	 */
	public void setYuyue(Integer yuyue) {
		this.yuyue = yuyue;
	}

	/**
	 * @return the yuyuetime
	 */
	public String getYuyuetime() {
		return yuyuetime;
	}

	/**
	 * @param yuyuetime the yuyuetime to set
	 */
	public void setYuyuetime(String yuyuetime) {
		this.yuyuetime = yuyuetime;
	}

	
}
