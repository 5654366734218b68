/*
 * Rounds a double to two decimal places, half-up, through BigDecimal; for example, 0.125 becomes
 * 0.13.
 */
package com.draverel.driver.utils;

import java.math.BigDecimal;

/**
 * 保留两位小数的工具类
 */
public class DottTwoNumberUtils {


    /**
     * 保留两位小数
     * @param doubleNumber
     * @return
     */
    public static double getDoubleNumber(double doubleNumber){

        BigDecimal b = new BigDecimal(doubleNumber);
        double f1 = b.setScale(2,
                BigDecimal.ROUND_HALF_UP).doubleValue();

        return f1;

    }
}
