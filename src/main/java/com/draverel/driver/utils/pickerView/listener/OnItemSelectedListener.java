package com.draverel.driver.utils.pickerView.listener;

/**
 * Callback invoked when an item has been selected.
 */
public interface OnItemSelectedListener {

	/**
	 * Callback method to be invoked when an item has been selected.
	 *
	 * @param position The position of the selected item.
	 */
	void onItemSelected(int position);
}
