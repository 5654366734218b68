package com.draverel.driver.utils.pickerView.listener;

/**
 * Callback invoked when a picker view is dismissed.
 */
public interface OnDismissListener {

	void onDismiss(Object object);
}
