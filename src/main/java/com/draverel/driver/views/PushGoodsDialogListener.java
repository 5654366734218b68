package com.draverel.driver.views;

/** The buttons of a PushGoodsDialog. */
public interface PushGoodsDialogListener {
	void onDetail();

	void onClose();
}
