/*
 * A serializable bean holding an id, a name, a Hangye reference and four further values (hotvalue,
 * title, levels, tpCount). Each value is read and written through a plain getter and setter with
 * no checks.
 */
package com.sybenex.model;

import java.io.Serializable;

public class GoodsType implements Serializable{
	/**
	 * The UID is declared explicitly, so serialization does not depend on a hash the runtime would
	 * otherwise compute from the class shape. The public static getter below just returns this
	 * constant.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * The Integer fields are boxed and start as null, so a caller must check for null before
	 * unboxing them.
	 */
	private Integer id;
	private String  name;
	private Hangye hangye;
	private Integer hotvalue;
	private String title;
	private Integer levels;
	private Integer tpCount;
	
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
	public Hangye getHangye() {
		return hangye;
	}
	public void setHangye(Hangye hangye) {
		this.hangye = hangye;
	}
	public Integer getHotvalue() {
		return hotvalue;
	}
	public void setHotvalue(Integer hotvalue) {
		this.hotvalue = hotvalue;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public Integer getLevels() {
		return levels;
	}
	public void setLevels(Integer levels) {
		this.levels = levels;
	}
	public Integer getTpCount() {
		return tpCount;
	}
	public void setTpCount(Integer tpCount) {
		this.tpCount = tpCount;
	}
	
}
