/*
 * A serializable bean of 23 fields: contact strings, a Hangye reference, Integer flags and counts,
 * Double money and stars, and three prefix-matched pairs (yyPic/yySrc, mdPic/mdSrc,
 * cardPic/cardSrc). Each accessor only reads or writes its field, with no validation or
 * derivation, so any field is null until set. Shop holds a Shanghu reference, so serializing a
 * Shop that has one set writes this whole object too.
 */
package com.sybenex.model;

import java.io.Serializable;

public class Shanghu implements Serializable{
	private Integer id;
	private String address;
	private String tel;
	private String person;
	/**
	 * This is kept as a Hangye object, whereas Shop holds its hangye as a String and keeps its
	 * Hangye object under hy.
	 */
	private Hangye hangye;
	/**
	 * sid is a separate Integer from id, and nothing in this class links or checks the two.
	 */
	private Integer sid;
	private String cardNo;
	private String name;
	private Integer confirm;
	/**
	 * The three Integer Pic fields pair by prefix with the String Src fields below. The setters
	 * change each field independently, so keeping a pair consistent is up to the caller.
	 */
	private Integer yyPic;
	private Integer mdPic;
	private Integer cardPic;
	/**
	 * money and stars are Double, so sums and equality tests can show binary rounding, for example
	 * 0.1 + 0.2 giving 0.30000000000000004.
	 */
	private Double money;
	private String yySrc;
	private String mdSrc;
	private String cardSrc;
	private Integer status;
	private Double stars;
	/**
	 * commentCount is independent of stars, and nothing here recomputes either one when the other
	 * changes.
	 */
	private Integer commentCount;
	private String markpoint;
	private String fullName;
	private String registerMark;
	/**
	 * username, name and fullName are three independent strings, and no accessor derives one from
	 * another.
	 */
	private String username;
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getPerson() {
		return person;
	}
	public void setPerson(String person) {
		this.person = person;
	}
	public Hangye getHangye() {
		return hangye;
	}
	public void setHangye(Hangye hangye) {
		this.hangye = hangye;
	}
	public Integer getSid() {
		return sid;
	}
	public void setSid(Integer sid) {
		this.sid = sid;
	}
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Integer getConfirm() {
		return confirm;
	}
	public void setConfirm(Integer confirm) {
		this.confirm = confirm;
	}
	public Integer getYyPic() {
		return yyPic;
	}
	public void setYyPic(Integer yyPic) {
		this.yyPic = yyPic;
	}
	public Integer getMdPic() {
		return mdPic;
	}
	public void setMdPic(Integer mdPic) {
		this.mdPic = mdPic;
	}
	public Integer getCardPic() {
		return cardPic;
	}
	public void setCardPic(Integer cardPic) {
		this.cardPic = cardPic;
	}
	public Double getMoney() {
		return money;
	}
	public void setMoney(Double money) {
		this.money = money;
	}
	public String getYySrc() {
		return yySrc;
	}
	public void setYySrc(String yySrc) {
		this.yySrc = yySrc;
	}
	public String getMdSrc() {
		return mdSrc;
	}
	public void setMdSrc(String mdSrc) {
		this.mdSrc = mdSrc;
	}
	public String getCardSrc() {
		return cardSrc;
	}
	public void setCardSrc(String cardSrc) {
		this.cardSrc = cardSrc;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public Double getStars() {
		return stars;
	}
	public void setStars(Double stars) {
		this.stars = stars;
	}
	public Integer getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}
	public String getMarkpoint() {
		return markpoint;
	}
	public void setMarkpoint(String markpoint) {
		this.markpoint = markpoint;
	}
	public String getFullName() {
		return fullName;
	}
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
	public String getRegisterMark() {
		return registerMark;
	}
	public void setRegisterMark(String registerMark) {
		this.registerMark = registerMark;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
}
