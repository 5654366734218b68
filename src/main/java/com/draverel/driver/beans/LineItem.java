package com.draverel.driver.beans;

/** One area chosen for duty (StartApplyActivity's tag grid): its area id, and its name when known. */
public class LineItem {
	private String areaId;
	private String name;

	public LineItem(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaId() {
		return areaId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
