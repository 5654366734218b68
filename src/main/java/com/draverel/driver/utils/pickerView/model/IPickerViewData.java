/*
 * Lets a model object supply the text a picker row displays.
 */
package com.draverel.driver.utils.pickerView.model;

public interface IPickerViewData {
    public String getPickerViewText();//选择器中显示的文本
}
