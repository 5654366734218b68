/*
 * Declares the app's HTTP endpoints as a Retrofit service: each method maps to one request and
 * returns an RxJava Observable of the raw ResponseBody, so no JSON conversion happens here and
 * callers parse the body themselves, for example in an onNext override of MyObserver. POST methods
 * are form-encoded, with each argument sent as the form field named in its @Field annotation; GET
 * methods append the entries of their @QueryMap as query parameters. Because every path begins
 * with a slash, Retrofit resolves it against the host of the base URL rather than against any path
 * in it. A request is only sent when its Observable is subscribed.
 */
package com.draverel.driver.mvp.api;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Oil card calls sit under /user, apart from one under /trade, while the fdd calls under
 * /service/fdd are all GETs driven by a parameter map the caller builds. getFddUser and
 * lookMyRenZheng declare the same path and the same parameter style, so they issue identical
 * requests. Int arguments such as oilType are sent in their decimal string form.
 */
public interface ApiServer {

    //手机号检测
    @FormUrlEncoded
    @POST("/user/userGet")
    Observable<ResponseBody> userGet(@Field("phone") String s);

    //电子油卡转赠
    @FormUrlEncoded
    @POST("/user/giveOhterUserOilMoney")
    Observable<ResponseBody> giveOhterUserOilMoney(
            @Field("userName") String userName, @Field("phone") String phone,
            @Field("giveMoney") String giveMoney, @Field("userMsg") String userMsg,
            @Field("userPhone") String userPhone, @Field("pass") String pass);

    //获取所有的油卡类别
    @GET("/user/getOilCardTypeMap")
    Observable<ResponseBody> getOilCardTypeMap();

    //实体油卡买卡接口
    @FormUrlEncoded
    @POST("/user/entityOilCardRecharge")
    Observable<ResponseBody> entityOilCardRecharge(

            @Field("money") String money, //面值
            @Field("discount") String discount,//折扣
            @Field("discountMoney") String discountMoney, //折扣金额
            @Field("phone") String phone,//接收卡权限的用户名
            @Field("pass") String pass,
            @Field("number") String number,//卡数量
            @Field("oilType") int oilType);//卡类型


    //电子卡权限领取接口
    @FormUrlEncoded
    @POST("/user/receivedElectronicOilCard")
    Observable<ResponseBody> receivedElectronicOilCard(

            @Field("giveOilCardId") String giveOilCardId);

    //获取赠送的油卡列表
    @GET("/user/getReceiveOilCard")
    Observable<ResponseBody> getReceiveOilCard(@QueryMap Map<String, String> params);

    //充值到电子油卡
    @FormUrlEncoded
    @POST("/user/rechargeElectronOilCard")
    Observable<ResponseBody> rechargeElectronOilCard(
            @Field("money") String money,   //面值
            @Field("discount") String discount,     //折扣
            @Field("discountMoey") String discountMoey,   //折扣金额
            @Field("phone") String phone,//接收卡权限的用户名
            @Field("pass") String pass);

    //不同大小的获取充值套餐
    @GET("/user/getOilCardOtherTypeMap")
    Observable<ResponseBody> getOilCardOtherTypeMap(@QueryMap Map<String, String> params);

    //增加油卡余额
    @FormUrlEncoded
    @POST("/trade/payInadvanceOilCard")
    Observable<ResponseBody> addOidCardMoney(
            @Field("orderNo") String orderNo,   //订单号
            @Field("money") String money,     //面值
            @Field("userId") String userId,   //用户id
            @Field("payPassword") String payPassword);//支付密码

    /**
     * 我的油卡明细
     */
    @GET("/user/getMyOilCradDetail")
    Observable<ResponseBody> getMyOilCradDetail(@QueryMap Map<String, String> params);

    //查看签署规则
    @GET("/service/fdd/contract")
    Observable<ResponseBody> lookRuleUrl(@QueryMap Map<String, String> params);

    //签署规则
    @GET("/service/fdd/contract/sign")
    Observable<ResponseBody> signRuleUrl(@QueryMap Map<String, String> params);

    //申请授权
    @GET("/service/fdd/user/auth")
    Observable<ResponseBody> getFddUserAuth(@QueryMap Map<String, String> params);

    //查看个人认证信息
    @GET("/service/fdd/user")
    Observable<ResponseBody> getFddUser(@QueryMap Map<String, String> params);

    //查看法大大授权书
    @GET("/service/fdd/user/agent-cert")
    Observable<ResponseBody> getBook(@QueryMap Map<String, String> params);

    //查看个人认证信息
    @GET("/service/fdd/user")
    Observable<ResponseBody> lookMyRenZheng(@QueryMap Map<String, String> params);


}
