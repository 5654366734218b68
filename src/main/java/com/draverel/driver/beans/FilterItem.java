package com.draverel.driver.beans;

/** One place of PushFilterActivity's filter grid, chosen or not. */
public class FilterItem {
	private String name;
	private boolean selected;

	public FilterItem(String name, boolean selected) {
		this.name = name;
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
