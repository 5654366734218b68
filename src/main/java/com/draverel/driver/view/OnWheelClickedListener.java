package com.draverel.driver.view;

/**
 * Wheel clicked listener interface.
 */
public interface OnWheelClickedListener {
	/**
	 * Callback method to be invoked when a value in the wheel is clicked.
	 * @param wheel the wheel view
	 * @param itemIndex the index of clicked item
	 */
	public void onItemClicked(WheelView wheel, int itemIndex);
}
