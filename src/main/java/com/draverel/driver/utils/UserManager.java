/*
 * One shared instance splits its getters and setters two ways. User, vehicle, phone, version and
 * login state pass through to UserAccount. The old screens' fields are String or Boolean entries
 * in SPUtils under keys prefixed old_, always read through the application context. Text getters
 * return an empty string when nothing is stored.
 */
package com.draverel.driver.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.draverel.driver.app.KamoApp;
import com.draverel.driver.beans.OrderDetailVo;
import com.draverel.driver.beans.User;
import com.draverel.driver.beans.Vehicle;

/**
 * The old screens' name for the logged-in user: the user and vehicle are UserAccount's; what only
 * the old screens keep (the logged-in flag, duty date and areas, push filters, the current order,
 * the speech switch) is kept in the preferences.
 */
public class UserManager {
	private static final UserManager INSTANCE = new UserManager();

	public static UserManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Calls UserAccount.getInstance(context) only for its effect and discards the result; every
	 * other method here uses UserAccount's no-argument getInstance.
	 */
	public static UserManager getInstance(Context context) {
		UserAccount.getInstance(context);
		return INSTANCE;
	}

	private static Context context() {
		return KamoApp.getInstance();
	}

	/**
	 * An empty String default makes SPUtils.get return text: a stored value of another type comes
	 * back as its toString, and an absent key comes back as "".
	 */
	private static String get(String key) {
		return (String) SPUtils.get(context(), key, "");
	}

	private static void put(String key, Object value) {
		SPUtils.put(context(), key, value);
	}

	public User getUser() {
		return UserAccount.getInstance().getUser();
	}

	public void setUser(User user) {
		UserAccount.getInstance().updateLocalUser(user);
	}

	public Vehicle getVehicle() {
		return UserAccount.getInstance().getVehicle();
	}

	public void setVehicle(Vehicle vehicle) {
		UserAccount.getInstance().updateLocalVehicle(vehicle);
	}

	public boolean isLogin() {
		return UserAccount.getInstance().isLogin();
	}

	public String getPhone() {
		return UserAccount.getInstance().getUserPhone();
	}

	public String getVersionName() {
		return UserAccount.getInstance().getVersion();
	}

	/**
	 * Unlike isLogin, which asks UserAccount, this reads only the old_logged_in flag; the two are
	 * set separately and can disagree.
	 */
	public boolean isLoggedIn() {
		return (Boolean) SPUtils.get(context(), "old_logged_in", false);
	}

	public void setLoggedIn(boolean loggedIn) {
		put("old_logged_in", loggedIn);
	}

	public String getLocation() {
		return get("old_location");
	}

	public void setLocation(String location) {
		put("old_location", location);
	}

	/**
	 * Writes old_target_cities, the entry getTargetCities reads, and leaves old_location
	 * unchanged.
	 */
	public void saveLocation(String location) {
		put("old_target_cities", location);
	}

	public String getFromLocation() {
		return get("old_from_location");
	}

	public void setFromLocation(String fromLocation) {
		put("old_from_location", fromLocation);
	}

	/**
	 * Reads the same old_from_location entry as getFromLocation.
	 */
	public String getFromCities() {
		return getFromLocation();
	}

	public String getTargetCities() {
		return get("old_target_cities");
	}

	public String getSavedFilters() {
		return get("old_saved_filters");
	}

	public void setSavedFilters(String filters) {
		put("old_saved_filters", filters);
	}

	public String getApplyDate() {
		return get("old_apply_date");
	}

	public void setApplyDate(String date) {
		put("old_apply_date", date);
	}

	public OrderDetailVo getOrderDetail() {
		String json = get("old_order_detail");
		// An empty string, whether from setOrderDetail(null) or because nothing was ever set,
		// gives null; any other text is parsed by fastjson into an OrderDetailVo.
		return json.isEmpty() ? null : JSON.parseObject(json, OrderDetailVo.class);
	}

	public void setOrderDetail(OrderDetailVo orderDetail) {
		put("old_order_detail", orderDetail == null ? "" : JSON.toJSONString(orderDetail));
	}

	public boolean isSpeakSwitchOn() {
		// Defaults to true, so speech counts as on until it is switched off.
		return (Boolean) SPUtils.get(context(), "old_speak_switch", true);
	}

	public void setSpeakSwitchOn(boolean on) {
		put("old_speak_switch", on);
	}
}
