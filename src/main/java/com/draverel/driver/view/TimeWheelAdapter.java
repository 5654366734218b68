/*
 * Declares the item count, per-index text and maximum text length for a wheel's data.
 */
package com.draverel.driver.view;

public interface TimeWheelAdapter {

	public int getItemsCount();

	public String getItem(int index);

	public int getMaximumLength();
}
