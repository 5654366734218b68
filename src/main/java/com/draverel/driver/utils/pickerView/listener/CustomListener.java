package com.draverel.driver.utils.pickerView.listener;

import android.view.View;

/**
 * Callback for customizing the layout of a picker view.
 */
public interface CustomListener {

    void customLayout(View view);
}
