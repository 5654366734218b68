package com.draverel.driver.utils;

/** The old name of PhoneInfoUtils' device id. */
public class DeviceUtils {
	private static final DeviceUtils INSTANCE = new DeviceUtils();

	public static DeviceUtils getInstance() {
		return INSTANCE;
	}

	public String getImei() {
		return PhoneInfoUtils.getNewInstance().getIMEI();
	}
}
