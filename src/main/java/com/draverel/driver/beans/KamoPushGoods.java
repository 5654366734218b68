/*
 * Stores one pushed goods item on the device: the full goods record kept as a JSON string, a few
 * route fields copied out of it, the receipt time and four int status flags. The Goods and string
 * constructors stamp the current time and start every flag at its initial value: apply OK, not
 * notified or shown, unread and not spoken. The ten-argument constructor restores all stored
 * values as given. Flags change afterwards through the setters, and compareTo orders items by
 * receipt time for sorting.
 */
package com.draverel.driver.beans;

import com.alibaba.fastjson.JSON;
import com.draverel.driver.utils.DateUtils;

import java.util.Date;

public class KamoPushGoods extends BaseBean implements Comparable<KamoPushGoods> {

    /**
     * The flag groups use distinct values: 3–4 for state, 1–2 for isRead, 5–7 for showTag and 8–9
     * for isSpeak. So a value put into the wrong field never matches that field's constants.
     */
    public static final int STATE_APPLY_FAIL = 3;

    public static final int STATE_APPLY_OK = 4;


    public static final int IS_READ_NO = 2;

    public static final int IS_READ_YES = 1;


    public static final int RECEIVED_NOTICE_NOT_AND_SHOWED_NOT = 5;

    public static final int RECEIVED_NOTICE_YES_AND_SHOWED_NOT = 6;

    public static final int RECEIVED_NOTICE_YES_AND_SHOWED_YES = 7;


    public static final int STATE_SPEAK_YES = 8;

    public static final int STATE_SPEAK_NO = 9;


    private static final long serialVersionUID = 7410877230724565781L;


    /**
     * No constructor sets this, so it stays 0 until setId is called.
     */
    private int id;

    private String goodsNo;

    private String fromCity;

    private String targetCity;

    private String targetProvince;

    /**
     * Snapshot taken at construction time; later changes to the Goods object are not reflected in
     * this text.
     */
    private String goodsJSONString;

    private Date receiveTime;

    private int state;
    //未读已读标记
    private int isRead;
    //界面显示标识
    private int showTag;
    //是否推送过语音标识
    private int isSpeak;


    public KamoPushGoods() {

    }

    /**
     * goods must not be null, because its getters are called directly. Serialization runs first,
     * then the route fields are copied from the same object.
     */
    public KamoPushGoods(Goods goods) {
        this.goodsJSONString = JSON.toJSONString(goods);
        this.goodsNo = goods.getGoodNo();
        this.fromCity = goods.getFromCity();
        this.targetCity = goods.getTargetCity();
        this.targetProvince = goods.getTargetProvince();
        this.receiveTime = new Date();
        this.state = STATE_APPLY_OK;
        this.showTag = RECEIVED_NOTICE_NOT_AND_SHOWED_NOT;
        this.isRead = IS_READ_NO;
        this.isSpeak = STATE_SPEAK_NO;

    }

    /**
     * Takes every stored value as given, including receiveTime, with no defaults. Here goodsNo
     * comes before goodsJSONString, the reverse of the five-argument constructor's order.
     */
    public KamoPushGoods(String goodsNo, String goodsJSONString, String fromCity, String targetCity, String targetProvince, Date receiveTime, int state, int isRead, int showTag, int isSpeak) {
        this.goodsNo = goodsNo;
        this.goodsJSONString = goodsJSONString;
        this.fromCity = fromCity;
        this.targetCity = targetCity;
        this.targetProvince = targetProvince;
        this.receiveTime = receiveTime;
        this.state = state;
        this.isRead = isRead;
        this.showTag = showTag;
        this.isSpeak = isSpeak;
    }

    /**
     * Applies the same defaults as the Goods constructor, for callers that already have the JSON
     * text. The JSON text is the first argument and goodsNo the second.
     */
    public KamoPushGoods(String goodsJSONString, String goodsNo, String fromCity, String targetCity, String targetProvince) {
        this.goodsNo = goodsNo;
        this.goodsJSONString = goodsJSONString;
        this.fromCity = fromCity;
        this.targetCity = targetCity;
        this.targetProvince = targetProvince;
        this.receiveTime = new Date();
        this.state = STATE_APPLY_OK;
        this.showTag = RECEIVED_NOTICE_NOT_AND_SHOWED_NOT;
        this.isRead = IS_READ_NO;
        this.isSpeak = STATE_SPEAK_NO;
    }

    public String getGoodsJSONString() {
        return goodsJSONString;
    }

    public void setGoodsJSONString(String goodsJSONString) {
        this.goodsJSONString = goodsJSONString;
    }

    public Date getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(Date receiveTime) {
        this.receiveTime = receiveTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShowTag() {
        return showTag;
    }

    public void setShowTag(int showTag) {
        this.showTag = showTag;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getIsSpeak() {
        return isSpeak;
    }

    public void setIsSpeak(int isSpeak) {
        this.isSpeak = isSpeak;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    /**
     * Reads the same fromCity field as getFromCity. Both spellings share one field, so a value set
     * through either pair is seen by both.
     */
    public String getfromCity() {
        return fromCity;
    }

    public void setfromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public String getTargetCity() {
        return targetCity;
    }

    public void setTargetCity(String targetCity) {
        this.targetCity = targetCity;
    }

    public String getFromCity() {
        return fromCity;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public String getTargetProvince() {
        return targetProvince;
    }

    public void setTargetProvince(String targetProvince) {
        this.targetProvince = targetProvince;
    }

    // newest first
    @Override
    public int compareTo(KamoPushGoods another) {
        // The operands are swapped so larger DateToLong values sort first. If this yields 200 and
        // another yields 100, Long.compare(100, 200) is negative, so this comes before another.
        return Long.compare(DateUtils.DateToLong(another.getReceiveTime()), DateUtils.DateToLong(this.receiveTime));
    }
}
