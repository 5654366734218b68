/*
 * Carries one message pushed from the server: a numeric type code from the constants below, plus
 * optional payloads. The payloads are a single goods item, a goods list, order details, a text
 * message and a phone number. Receivers read type to decide which payload fields to use; nothing
 * in this class fills them or ties them to the code.
 */
package com.draverel.driver.beans;

import java.util.List;

/**
 * 服务器推送信息
 */
public class PushMessage extends BaseBean {
    /**
     * 接单短信
     */
    public static final int ORDER_MSG = 1;
    /**
     * 提示2 钱全部支付
     */
    public static final int ORDER_MONEY_OVER = 2;
    /**
     * 有适合的货推送
     */
    public static final int GOODS_PUSH_MSG = 3;
    /**
     * 车主验证成功
     */
    public static final int USER_VERIFY_SUCCESS = 4;
    /**
     * 装货完成
     */
    public static final int GOODS_LOADED_SUCCESS = 5;
    /**
     * 邀请成功
     */
    public static final int USER_INVITE_SUCCESS = 6;
    /**
     * 通用提示
     */
    public static final int TO_PERSON_NOTIFY = 7;
    /**
     * 用户验证失败
     */
    public static final int USER_VERIFY_FAILED = 8;
    /**
     * 卡币状态处理信息提示,卡币取消异常原因提示
     */
    public static final int KABI_PROCESS_MSG = 9;
    /**
     * 系统更新通知
     */
    public static final int SYSTEM_UPDATE = 10;
    /**
     * 用户登陆消息
     */
    public static final int USER_LOGIN_MSG = 11;
    /**
     * 订阅中的货推送
     */
    public static final int PUSH_GOODS_LIST = 12;
    /**
     * 货主装货中
     */
    public static final int OWNER_GOODS_LOADING_MSG = 13;
    /**
     * 货主货单结束
     */
    public static final int OWNER_GOODS_OVER_MSG = 14;

    /**
     * The codes run from 1 to 14 and then jump to 23; no constant here covers 15 to 22.
     */
    public static final int GOODS_DELETE_MSG = 23;//货单被删除

    private static final long serialVersionUID = 8194541449906291198L;

    private String phone;
    /**
     * This field is boxed, so it can be null. Switching on it, or comparing it with == to an int
     * constant, unboxes it and throws NullPointerException when it is null.
     */
    private Integer type;
    private OrderDetailVo orderDetailVo;

    /**
     * Holds one goods item, while goodsList holds several. This class does not require either to
     * be set for any type.
     */
    private Goods goods;

    private String msg;

    private List<Goods> goodsList;

    public List<Goods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<Goods> goodsList) {
        this.goodsList = goodsList;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public OrderDetailVo getOrderDetailVo() {
        return orderDetailVo;
    }

    public void setOrderDetailVo(OrderDetailVo orderDetailVo) {
        this.orderDetailVo = orderDetailVo;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
