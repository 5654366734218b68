/*
 * Holds the logged-in driver's user and vehicle as a lazily created singleton. It caches each in
 * memory and stores it as JSON under the preference keys "accounts_pref" and "accounts_vehicle".
 * getUser and getVehicle return the cached object and fall back to parsing the stored JSON, while
 * the update methods write both the cache and storage. Login state, name, id, phone and fleet role
 * all come from getUser. It also offers static helpers for the local IPv4 address and
 * running-service checks, and reads the app's version name and code.
 */
package com.draverel.driver.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;
import com.draverel.driver.app.KamoApp;
import com.draverel.driver.beans.User;
import com.draverel.driver.beans.UserExt;
import com.draverel.driver.beans.Vehicle;
import com.draverel.driver.ui.usercenter.KamoLogOutApp;
import com.draverel.driver.utils.log.Rlog;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * 用户信息管理
 * 
 */
public class UserAccount {
	/**
	 * Whichever getInstance overload runs first fixes the context; a context passed in later calls
	 * is ignored.
	 */
	private static UserAccount mInstance;
	private Context context;
	private User mUser;
	private Vehicle mVehicle;

	private UserExt userExt;

	private UserAccount() {
		context = KamoApp.getInstance();
	}

	private UserAccount(Context context) {
		this.context = context;
	}

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static UserAccount getInstance() {
		if (mInstance == null) {
			mInstance = new UserAccount();
		}
		return mInstance;
	}

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static UserAccount getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new UserAccount(context);
		}
		return mInstance;
	}

	/**
	 * 是否已登录
	 * 
	 * @return
	 */
	public boolean isLogin() {
		// Logged in means a user can be loaded and its id is positive, so a user with id 0 counts
		// as logged out.
		return (getUser() != null && getUser().getId() > 0);
	}

	/**
	 * 注销
	 */
	public void logout() {
		KamoLogOutApp.logOut(context);

		// This only nulls the in-memory copies, so what getUser returns afterwards depends on what
		// logOut left in the preferences.
		clearUserAccount();

	}

	/**
	 * 获取 User信息
	 */

	public User getUser() {

		User mUser1 = null;
		if (this.mUser == null) {

			String u;
			try {
				// Any exception from reading or parsing is printed and the method returns null,
				// leaving the cache empty so the next call tries again.
				u = (String) SPUtils.get(context, "accounts_pref", "");
				mUser = GsonBeanFactory.getBean(u, User.class);
				mUser1 = mUser;
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			mUser1 = mUser;
		}
		return mUser1;

	}

	/**
	 * 清除用户信息
	 */
	public void clearUserAccount() {
		if (mUser != null) {
			mUser = null;
		}
		if (mVehicle != null) {
			mVehicle = null;
		}
	}

	/**
	 * 获取User 的name
	 * 未登陆 返回 空字符串 
	 * @return
	 */
	public String getUserName() {
		String userName = "" ;
		if (getUser()!=null) {
			userName = getUser().getName() ;
		}
		return userName;
	}
	
	/**
	 * 获取User id
	 * 未登陆返回 0 
	 * @return
	 */
	public int  getUserId() {
		int userId = 0 ;
		if (getUser()!=null) {
			userId = getUser().getId() ;
		}
		return userId;
	}
	
	/**
	 * 获取 User phone
	 * 未登陆返回  空字符串 
	 *@return
	 */
	public String getUserPhone() {
		String userPhone = "" ;
		if (getUser()!=null) {
			userPhone = getUser().getPhone() ;
		}
		return userPhone;
	}

	/**
	 * The user must be non-null, since toString and JSON conversion are called on it; the new JSON
	 * overwrites the previously stored entry.
	 */
	public void updateLocalUser(User user) {
		this.mUser = user ;
		Rlog.d(user.toString());
		String userstr = JSONObject.toJSONString(user);
		SPUtils.put(context, "accounts_pref", userstr);
	}
	
	public void updateLocalVehicle(Vehicle mVehicle) {
		this.mVehicle = mVehicle;
		Rlog.d(mVehicle.toString());
		String mVehicleStr = JSONObject.toJSONString(mVehicle);
		SPUtils.put(context, "accounts_vehicle", mVehicleStr);
	}

	public Vehicle getVehicle() {
		
		Vehicle mVehicle1 = null;
		if (this.mVehicle == null) {

			String u;
			try {
				u = (String) SPUtils.get(context, "accounts_vehicle", "");
				mVehicle = GsonBeanFactory.getBean(u, Vehicle.class);
				mVehicle1 = mVehicle;
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			mVehicle1 = mVehicle;
		}
		return mVehicle1;

	}
	
	/**
	 * 获得软件版本名
	 * 
	 * @return
	 */
	public String getVersion() {
		// Stays empty if the package lookup fails.
		String version = "";
		PackageManager manager = this.context.getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(this.context.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 获取软件版本号
	 * 
	 * @return
	 */
	public int getVersionVersionCode() {
		int versionCode = 0;

		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static String getLocalIpAddress() {
		try {
			// Walks every interface and address and returns the first IPv4 address that is not
			// loopback. It returns null when none exists or when enumerating the interfaces
			// throws.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * 判断某个服务是否正在运行的方法
	 * 
	 * @param mContext
	 * @param serviceName
	 *            是包名+服务的类名
	 * @return true代表正在运行，false代表服务没有正在运行
	 */
	public static boolean isServiceWorked(Context mContext, String serviceName) {
		boolean isWork = false;
		ActivityManager myAM = (ActivityManager) mContext.getApplicationContext().getSystemService(
				Context.ACTIVITY_SERVICE);
		// Only up to 30 running services reported by the system are checked, and names are
		// compared exactly, so serviceName must be the full class name.
		List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(30);
		for (int i = 0; i < myList.size(); i++) {
			String mName = myList.get(i).service.getClassName().toString();
			if (mName.equals(serviceName)) {
				isWork = true;
				break;
			}
		}
		return isWork;
	}
	
	/**
	 * 当前登录司机是否为车队长
	 * @return
	 */
	public boolean isFleet() {
		// Reads the user through getUser(), so a stored user is loaded when needed; role 7 marks
		// a fleet leader.
		return getUser().getRole().intValue() == 7;
	}

}
