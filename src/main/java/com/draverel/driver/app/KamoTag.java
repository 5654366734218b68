/*
 * Integer codes shared across screens: 0 for a successful server response, codes 100 to 105 named
 * after order and payment screens, and two order error codes.
 */
package com.draverel.driver.app;

/**
 * 接口返回码
 */

public class KamoTag {
    public static final int ONSUCCESS_CODE = 0;
    public static final int OrderLoadActivityLoad = 100;
    public static final int OrderLoadActivityUnLoad = 101;
    public static final int OrderLoadActivity = 102;
    public static final int OrderFINISHFRAGMENT = 103;
    public static final int PAYDETAILWORING = 104;
    public static final int PAYDETAILERROR = 105;

    public static final int ORDER_UNCOMPLETE_ERROR_CODE = 416;
    public static final int ORDER_COMPLETE_ERROR_CODE = 415;
}
