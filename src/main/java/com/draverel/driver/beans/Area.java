/*
 * Holds one area record: id, name, parent id, full and short pinyin, and type, all kept as
 * strings.
 */
package com.draverel.driver.beans;

public class Area extends BaseBean{

	private static final long serialVersionUID = -8751657501682106950L;

	/**
	 * The fields are public, so callers can skip the accessors; both paths read and write the same
	 * values.
	 */
	public String areaid;
	public String name;
	public String parentId;
	public String pinyin;
	public String shortpinyin;
	public String type;

	public String getAreaid() {
		return areaid;
	}

	public String getName() {
		return name;
	}

	public String getParentId() {
		return parentId;
	}

	public String getPinyin() {
		return pinyin;
	}

	public String getShortpinyin() {
		return shortpinyin;
	}

	public String getType() {
		return type;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setShortpinyin(String shortpinyin) {
		this.shortpinyin = shortpinyin;
	}

	public void setType(String type) {
		this.type = type;
	}

}
