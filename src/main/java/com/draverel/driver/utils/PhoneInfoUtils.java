/*
 * Gives one lazily created instance that reports device and build details. The constructor fetches
 * the telephony, window and Wi-Fi system services once, from the application instance. Most
 * getters return android.os.Build fields directly, and the rest query those stored services on
 * each call. Callers get the instance through getNewInstance and may call the getters in any
 * order, since nothing changes after construction.
 */
package com.draverel.driver.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.draverel.driver.app.KamoApp;

public class PhoneInfoUtils {
	/**
	 * Shared instance, built on the first getNewInstance call and returned by every later one.
	 */
	private static PhoneInfoUtils newInstance;
	private Context context;
	private TelephonyManager mTelephonyManager;
	private WindowManager mWindowManager;
	private WifiManager mWifiManager;

	/**
	 * Private, so instances come only from getNewInstance. The services stored here back getIMEI,
	 * getIMSI, getNumber, the two screen-size getters and getMacAddress.
	 */
	private PhoneInfoUtils() {
		context = KamoApp.getInstance();
		mTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		mWifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
	}

	public static PhoneInfoUtils getNewInstance() {
		if (newInstance == null) {
			newInstance = new PhoneInfoUtils();
		}
		return newInstance;
	}

	/**
	 * 得到手机IMEI，国际移动台设备识别码，对每台设备唯一
	 * 
	 * @return
	 */
	public String getIMEI() {
		// Queried from the stored TelephonyManager on every call rather than cached.
		return mTelephonyManager.getDeviceId();
	}

	/**
	 * 得到手机IMSI，国际用户识别码，用于搜索网络
	 * 
	 * @return
	 */
	public String getIMSI() {
		return mTelephonyManager.getSubscriberId();
	}

	/**
	 * 得到手机型号，如HTC1T
	 * 
	 * @return
	 */
	public String getType() {
		return Build.MODEL;
	}

	/**
	 * 得到电话号码
	 * 
	 * @return
	 */
	public String getNumber() {
		return mTelephonyManager.getLine1Number();
	}

	/**
	 * android SDK版本号的字符串形式,如19
	 * 
	 * @return
	 */
	public String getSDKVersion() {
		// String form of the same API level that getSDKVersionInt returns as an int.
		return Build.VERSION.SDK;
	}

	/**
	 * android SDK版本,如10
	 * 
	 * @return
	 */
	public int getSDKVersionInt() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 获取主板型号,如shamu
	 * 
	 * @return
	 */
	public String getBOARD() {
		return Build.BOARD;
	}

	/**
	 * 获取BootLoader版本号,如3.43
	 */
	public String getBOOTLOADER() {
		return Build.BOOTLOADER;
	}

	/**
	 * 获取品牌,品牌名,如google
	 */
	public String getBRAND() {
		return Build.BRAND;
	}

	public String getCPUABI() {
		return Build.CPU_ABI;
	}

	public String getCPUABI2() {
		return Build.CPU_ABI2;
	}

	/**
	 * 得到设备设别名称,如hammerhead
	 * 
	 * @return
	 */
	public String getDEVICE() {
		return Build.DEVICE;
	}

	/**
	 * 得到显示屏描述,如KTU84M
	 * 
	 * @return
	 */
	public String getDISPLAY() {
		return Build.DISPLAY;
	}

	/**
	 * The name of the overall configuration, such as
	 * "google/passion/crespo:2.2.1/FRG83/43546:user/release-keys".
	 */
	public String getFINGERPRINT() {
		return Build.FINGERPRINT;
	}

	/**
	 * 得到硬件设别信息,如cond60sj.qcom
	 * 
	 * @return
	 */
	public String getHARDWARE() {
		return Build.HARDWARE;
	}

	/**
	 * 得到主机名称,signal-5
	 * 
	 * @return
	 */
	public String getHOST() {
		return Build.HOST;
	}

	/**
	 * Either a changelist number, or a label like "M4-rc20".
	 */
	public String getID() {
		return Build.ID;
	}

	/**
	 * Value used for when a build property is unknown.
	 */
	public String getUNKNOWN() {
		return Build.UNKNOWN;
	}

	/**
	 * 生产厂家
	 * 
	 * @return
	 */
	public String getMANUFACTURER() {
		return Build.MANUFACTURER;
	}

	/**
	 * 得到用户型号,1T
	 * 
	 * @return
	 */
	public String getMODEL() {
		// Returns the same Build.MODEL value as getType.
		return Build.MODEL;
	}

	/**
	 * 获取产品名称,如razor
	 * 
	 * @return
	 */
	public String getPRODUCT() {
		return Build.PRODUCT;
	}

	public String getSERIAL() {
		return Build.SERIAL;
	}

	/**
	 * 获取Radio版本系列,M7A_0123-06D_1.86_2034
	 * 
	 * @return
	 */
	public String getRADIO() {
		return Build.RADIO;
	}

	/**
	 * 获取配置描述,release-keys
	 * 
	 * @return
	 */
	public String getTAGS() {
		return Build.TAGS;
	}

	/**
	 * TIME 时间
	 * 
	 * @return
	 */
	public long getTIME() {
		return Build.TIME;
	}

	/**
	 * 获取构建类型,user
	 * 
	 * @return
	 */
	public String getTYPE() {
		return Build.TYPE;
	}

	/**
	 * 获取Radio版本系列,07.17.32.86
	 * 
	 * @return
	 */
	public String getRadioVersion() {
		// Unlike the field getters, this asks the platform at call time and returns null when the
		// radio version is not known.
		return Build.getRadioVersion();
	}

	/**
	 * 得到用户名
	 * 
	 * @return
	 */
	public String getUSER() {
		return Build.USER;
	}

	/**
	 * 得到屏幕宽
	 * 
	 * @return
	 */
	public int getScreemWidth() {
		// Read from the default display on each call, so the result can change if the display size
		// changes, for example after rotation.
		return mWindowManager.getDefaultDisplay().getWidth();
	}

	/**
	 * 得到屏幕高
	 * 
	 * @return
	 */
	public int getScreemHeight() {
		return mWindowManager.getDefaultDisplay().getHeight();
	}

	/**
	 * 获取mac地址
	 * 
	 * @return
	 */
	public String getMacAddress() {
		// The connection info is fetched anew on each call, so the result follows the current
		// Wi-Fi state.
		WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
		return wifiInfo.getMacAddress();
	}

}
