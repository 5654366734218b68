package com.draverel.driver.views;

/** The two buttons of a ConfirmDialog. */
public interface ConfirmListener {
	void cancle();

	void confirm();
}
