/*
 * Central table of server endpoints and shared settings, held as public static strings read by
 * requests across the app, such as the subscription delete used by the list adapter. Most entries
 * are final, but PAY_STYLE, URL_IMAGE, E_GAS_URL_IP and E_GAS_APP_ID are plain static fields any
 * code can reassign. The two consume endpoints built from E_GAS_URL_IP are concatenated once at
 * class initialisation, so reassigning that base later does not change them. IMAGE_CACHE_DIR is
 * likewise fixed when the class first loads.
 */
package com.draverel.driver.app;

import android.os.Environment;

/**
 * 接口
 */
public class KamoDao {

    /**
     * A bare base address ending in a slash, unlike most entries here, which name a full endpoint.
     */
    public static final String URL_WEI_ZHANG = "http://m2.weizhang8.cn/";//违章


    /**
     * Evaluated once at class load from the external storage path then in effect, with a leading
     * dot prepended; KamoApp creates this directory at startup.
     */
    public static final String IMAGE_CACHE_DIR = "." + Environment.getExternalStorageDirectory().getPath() + "/kamo/image/";

    /*登录接口*/
    public static final String URL_LOGIN = "https://api.example/user/userLoginOrRegister";

    //提交用户信息的接口
    public static final String URL_USER_INFO_UPLOAD = "https://api.example/user/userInfoUpdate";

    //请求广告
    public static final String URL_GET_ADVERT = "https://api.example/users/getAdvert";
    //banner
    public static final String URL_GET_BANNER = "https://api.example/users/getBanners";

    //获取当前登录用户信息
    public static final String URL_LOGIN_USER_INFO = "https://api.example/user/userGet";
    /**
     * Uses a different host from the api endpoints around it.
     */
    public static final String URL_YUN_FEI = "http://site.example/analysis/yunfei";
    public static final String URL_CHANGE_DRIVER = "https://api.example/user/driver/update";

    //提交订单
    public static final String URL_CREATE_ORDER = "https://api.example/trade/newOrder";
    //完成状态货源
    public static final String URL_QUERY_FINISH_ORDER = "https://api.example/order/driverFinishOrderGet";
    //进行中货源
    public static final String URL_ORDER_DRIVERGOING_ORDERGET = "https://api.example/order/driverGoingOrderGet";
    //装货
    public static final String URL_ORDER_LOAD = "https://api.example/order/newLoadingConfirm";
    //卸货
    public static final String URL_ORDER_UNLOAD = "https://api.example/order/orderFinishConfirmNew";
    //订单评价
    public static final String URL_ORDER_APPRAISE = "https://api.example/user/doComment";
    //查看评价
    public static final String URL_VIEW_ORDER_APPRAISE = "https://api.example/user/getComment";

    //车队订单
    public static final String URL_FLEET_GET_PAY_URL = "https://api.example/trade/batchNewOrder";
    //车队
    public static final String URL_FETCH_TEAM_MEMBERS = "https://api.example/user/getDriverTeamMember";
    //车队受理中货源
    public static final String FLEET_ORDER_URL_AUTH = "https://api.example/order/goingOrdersGet";
    //车队完成货源
    public static final String FLEET_FINISH_FRAGMENT = "https://api.example/order/finishOrdersGet";
    /**
     * These have no label comment; their use is known only from their names and callers.
     */
    public static final String FDD_USER = "https://api.example/service/fdd/user";
    //充值订单
    public static final String URL_FETCH_GET_PAY_URL = "https://api.example/trade/getPayUrl";
    public static final String URL_TRADE = "https://api.example/trade/getUserTrades";
    public static final String URL_TRADE_GETUSEROILTRADES = "https://api.example/trade/getUserOilTrades";
    //现金收支
    public static final String URL_REWORDS = "https://api.example/trade/getUserRewards";
    //车队地图
    public static final String URL_FETCH_MAP_ORDER_LIST = "https://api.example/goods/goodsMapLocation";
    //服务地图
    public static final String URL_FETCH_SERVICE_MAP = "https://api.example/service/getCooperationStation";
    //货源
    public static final String URL_ALL_GOODS = "https://api.example/goods/allGoods";
    //货源详情
    public static final String URL_GET_GOODS_DETAIL = "https://api.example/goods/goodsDetailGetNew";
    //地图的查看订阅
    public static final String URL_GETMYSUBSCRIBE = "https://api.example/goods/getMySubscribe";
    //地图的删除订阅
    public static final String URL_GOODS_DEL_SUBSCRUBE = "https://api.example/goods/delSubscribe";
    //设置订阅
    public static final String URL_LINE_SUBSCRUBE = "https://api.example/goods/goodsLineSubscribe";
    //车队车
    public static final String URL_GET_MYVEHICLES = "https://api.example/vehicles/getMyVehicles";
    //车队
    public static final String URL_GET_MYVEHILCLESDRIVERS = "https://api.example/vehicles/getMyVehiclesDrivers";
    //解除与司机的绑定
    public static final String URL_FELL_DELEDRIVER = "https://api.example/vehicles/updateVehicleDrivers";
    //删除车辆
    public static final String URL_FELL_DELEVEHICLES = "https://api.example/vehicles/deleteVehicles";
    //添加车辆
    public static final String URL_ADDVEHICLES = "https://api.example/vehicles/addVehicles";
    //添加司机
    public static final String URL_ADD_DRIVERS = "https://api.example/vehicles/addDrivers";
    public static final String URL_AUTH = "https://api.example/user/driverAuth";
    //设置支付密码
    public static final String URL_ADD_PAYPSWORD = "https://api.example/user/addPayword";
    //注册
    public static final String URL_GET_SMS_CODE = "https://api.example/api/user/registerCode";
    //忘记密码时请求验证码
    public static final String URL_PRSSWORD_RESETCODE = "https://api.example/user/passwordResetCode";
    //忘记密码重置密码
    public static final String URL_RESET_PAYPASSWORD = "https://api.example/user/resetPayPassword";
    //修改支付密码
    public static final String URL_PAY_PSWORD_RESET = "https://api.example/user/payPasswordReset";
    //意见反馈
    public static final String URL_FEED_BACK = "http://api.example/user/feedback";
    //获取车队可提现余额
    public static final String URL_USER_TRADE_REWORDS = "http://api.example/trade/getDriverAccount";
    //获取银行卡List
    public static final String getBankListURL = "http://api.example/user/userBanks";
    //删除银行卡
    public static final String URL_REMOVE_USERBANK = "http://api.example/user/removeUserBank";
    //银行卡实名验证
    public static final String URL_ADD_BANK = "https://api.example/user/checkBankCard";
    //提现
    public static final String URL_BANK_TRANSFER_APPLY = "http://api.example/trade/bankTransferApply";
    public static final String GETSHOWMONEY = "http://api.example/user/getShowMoney";
    // 版本号
    public static final String UEL_GET_NEWVERSION = "http://api.example/service/getNewVersion";
    //获取司机赏金排行，获取车队赏金排行
    public static final String URL_REWARDS_CENTER_URL = "http://api.example/user/rewardsCenter";
    //获取电子钱包
    public static final String URL_GETMYACCOUNT = "http://api.example/service/getMyAccount";
    /**
     * Account endpoints from here through URL_ADD_ACCOUNT share the service path.
     */
    public static final String URL_GETACCOUNT_SETTING = "http://api.example/service/getAccountSetting";

    public static final String URL_DELMYACCOUNT = "http://api.example/service/delMyAccount";
    public static final String URL_ENDACCOUNT = "http://api.example/service/endAccount";
    // 注册账户
    public static final String URL_ADD_ACCOUNT = "http://api.example/service/addAccount";
    // 验证imei码
    public static final String URL_CHECK_IMEI = "http://api.example/user/checkIMEI";
    /**
     * Station, freight and address lookups; the two freight entries differ only in their final
     * path segment.
     */
    public static final String URl_GETSTATIONS = "http://api.example/service/getStations";
    public static final String GET_PRICE_FREIGHT = "http://api.example/service/getFreight";
    public static final String GET_PRICE_CORRECT_FREIGHT = "http://api.example/service/correctFreight";
    public static final String GET_PRICE_ADDRESS = "http://api.example/service/getAddressList";
    /**
     * Non-final with a default of "0", so its value at any moment depends on which code last
     * assigned it.
     */
    public static  String PAY_STYLE  = "0";
    //图片上传默认路径(阿里云)
    public static  String URL_IMAGE  = "http://images.example/";
    //微信支付
    public static final String URL_WE_CAHT_PAY ="http://api.example/service/preWeChatPay";
    //微信充值查询
    public static final String WX_PAY_FINAL_STATE = "http://api.example/service/wxPayFinalState";

    //司机的消费明细
    public static final String E_GAS_DETAIL_PAY = "http://api.example/service/gasConsume";

    //加油卡服务电话
    public static final String SERVER_TEL_NUMBER = "4000000000";
    //加气卡
    public static String E_GAS_URL_IP = "http://open.ezhantu.com/";
    //调用方APPid
    public static String E_GAS_APP_ID = "YOUR_APP_ID";
    //易站兔加气卡
    public static final String E_GAS_LNG_CONSUME_DETAIL = E_GAS_URL_IP + "/consume/detail";
    //易站兔加气卡  开卡
    public static final String E_GAS_LNG_CONSUME_ORDER = E_GAS_URL_IP + "/consume/order";


    public static final String ROLE_DRIVER = "1";//角色一个字符表明了用户是司机的modelRole

    /**
     * Endorsement, oil consumption and vehicle query endpoints on the service and api paths.
     */
    public static final String GET_ENDORSEMENTS = "http://api.example/service/getEndorsements";
    public static final String GET_ENDORSEMENTS_HISTORY = "http://api.example/service/getEndorsementsHistory";
    public static final String URL_OILCONSUME = "http://api.example/service/oilConsume";
    public static final String GET_QUERIED_VEHICLES = "http://api.example/service/getQueriedVehicles";


    /**
     * The only int constant in this class; all other entries are strings.
     */
    public static final int DB_VERSION = 1;

}
