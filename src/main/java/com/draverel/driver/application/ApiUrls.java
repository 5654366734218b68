/*
 * Constants only, grouped by feature. Each one either joins BASE_URL with a path or reuses a
 * KamoDao constant. Several names share one value: GET_VERIFY_CODE and SEND_CODE, CANCEL_URL and
 * CANCEL_APPLY, IMAGE_URL and IMAGE_BASE_URL, IMAGE_DIR and HEAD_IMAGE_DIR. Renaming or changing
 * one of a pair changes both callers' endpoint.
 */
package com.draverel.driver.application;

import com.draverel.driver.app.KamoDao;

/**
 * The old screens' server addresses: the live code's path (KamoDao) where the parameters are the
 * same, else the old path of its own. KamoApplication.route points the host at the server in use.
 */
public class ApiUrls {
	/**
	 * Every BASE_URL path below is built from this host when the class loads, so changing it moves
	 * all of them together.
	 */
	public static final String BASE_URL = "http://api.example";

	// 用户
	public static final String LOGIN = BASE_URL + "/user/login";
	public static final String SEND_CODE = BASE_URL + "/user/sendCode";
	/**
	 * An alias; both names reach the same address.
	 */
	public static final String GET_VERIFY_CODE = SEND_CODE;
	public static final String REGISTER = BASE_URL + "/user/register";
	public static final String RESET_PASSWORD = BASE_URL + "/user/resetPassword";
	public static final String UPDATE_PASSWORD_URL = BASE_URL + "/user/updatePassword";
	public static final String INVITE_FRIEND = BASE_URL + "/user/inviteFriend";
	/**
	 * Values taken from KamoDao follow whatever base KamoDao builds them on, not BASE_URL.
	 */
	public static final String USER_INFO = KamoDao.URL_LOGIN_USER_INFO;
	public static final String UPLOAD_AUTH_INFO_URL = BASE_URL + "/user/uploadAuthInfo";
	public static final String UPLOAD_USER_HEAD_URL = KamoDao.URL_USER_INFO_UPLOAD;
	public static final String FEEDBACK = KamoDao.URL_FEED_BACK;
	public static final String POINTS_MARKET = BASE_URL + "/user/pointsMarket";
	public static final String AD_LIST = KamoDao.URL_GET_BANNER;
	public static final String INIT_DATA_URL = BASE_URL + "/area/initData";
	public static final String UPLOAD_LOCATION_URL = BASE_URL + "/user/uploadLocation";

	// 派单 (上班、推送、抢单)
	public static final String START_APPLY = BASE_URL + "/push/startApply";
	public static final String CANCEL_APPLY = BASE_URL + "/push/cancelApply";
	/**
	 * The same address as CANCEL_APPLY.
	 */
	public static final String CANCEL_URL = CANCEL_APPLY;
	/**
	 * Despite its name, this points at the pushed goods path.
	 */
	public static final String ORDER_LIST = BASE_URL + "/push/pushGoods";
	public static final String PUSH_FILTER_URL = BASE_URL + "/push/saveFilter";
	public static final String FILTER_OPTIONS_URL = BASE_URL + "/push/filterOptions";
	public static final String GOODS_LIST_TO_GRAB_URL = KamoDao.URL_ALL_GOODS;
	/**
	 * Grabbing goes to an address of its own, not to KamoDao.
	 */
	public static final String GRAB_GOODS_URL = BASE_URL + "/push/grabGoods";

	// 订单
	public static final String CURRENT_ORDER_URL = KamoDao.URL_ORDER_DRIVERGOING_ORDERGET;
	public static final String CANCEL_ORDER_URL = BASE_URL + "/order/cancelOrder";
	public static final String COMPLETE_LOADING = BASE_URL + "/order/completeLoading";
	public static final String RECEIVED_CODE_URL = BASE_URL + "/order/receivedCode";
	public static final String ORDER_HISTORY = KamoDao.URL_QUERY_FINISH_ORDER;
	public static final String COMMENT = KamoDao.URL_ORDER_APPRAISE;
	public static final String QUERY_COMMENT = KamoDao.URL_VIEW_ORDER_APPRAISE;

	// 钱包
	public static final String REWORDS = KamoDao.URL_REWORDS;
	/**
	 * Despite its name, this is KamoDao's trade address, not a goods list.
	 */
	public static final String GOODS_LIST_URL = KamoDao.URL_TRADE;

	// 图片
	public static final String IMAGE_URL = KamoDao.URL_IMAGE;
	public static final String IMAGE_BASE_URL = KamoDao.URL_IMAGE;
	public static final String IMAGE_DIR = KamoDao.IMAGE_CACHE_DIR;
	/**
	 * Head images share the one image cache directory.
	 */
	public static final String HEAD_IMAGE_DIR = KamoDao.IMAGE_CACHE_DIR;
}
