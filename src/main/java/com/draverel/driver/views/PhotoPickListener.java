package com.draverel.driver.views;

import com.draverel.driver.view.MyImageDialog;

/** The camera, album and cancel choices of a PhotoPickDialog. */
public interface PhotoPickListener extends MyImageDialog.MyImageDialogCallBack {
}
