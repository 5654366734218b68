/*
 * Holds three sender numbers that ReceiveMsgActivity compares against its incoming phone extra.
 */
package com.draverel.driver.utils;

public class Constants {

    public static final String RECEICED_SMS_NUM_M = "10658012174";
    public static final String RECEICED_SMS_NUM_E = "1065502401060393701";
    public static final String RECEICED_SMS_NUM_U = "10659851121235110311";
}
