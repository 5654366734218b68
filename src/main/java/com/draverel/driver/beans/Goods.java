/*
 * Describes a goods listing as a serializable bean: quantities, prices and fees, a payment code,
 * vehicle requirements, route names and two Address objects for the sending and receiving ends.
 * Several getters derive text instead of returning a field. getFrom, getTarget and
 * getfromAddrDetail read from the Address objects and also store their results in fields.
 * getPayType turns the payment code into a label and stores that as well, and getSpeakText
 * assembles an announcement sentence from the addresses, type, price and remaining count. Because
 * of those stored results, what toString shows for from, target, fromAddrDetail and
 * paymentTypeString depends on which getters ran before it.
 */
package com.draverel.driver.beans;

import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.NumberWithDotUtils;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * The explicit serialVersionUID keeps serialized instances readable across compatible edits.
 * Changing it makes previously serialized Goods objects fail to deserialize.
 */
public class Goods extends BaseBean {
    private static final long serialVersionUID = 1122635718533754454L;

    private Integer id;

    private String type;

    private Float numbers;

    private Float originalNumber;

    private Double price;

    private String unit;

    private String sendTime;

    /**
     * The primitive counts remainderNumbers, loadingNumber, deliveringNumber and finishNumber
     * default to 0 and can never be null, unlike the boxed Float and Integer quantities around
     * them.
     */
    private int remainderNumbers;

    private Float loaded;

    private Float dailyNumbers;

    private Double loadingFee;

    private Double unloadingFee;

    private Integer payment;

    private String remark;

    private Integer state;

    private String serviceRate;

    private String vehicleType;

    private Float vehicleLength;

    private Float vehicleLoad;

    private Integer startFrom;

    private Integer destination;

    private String ownerName;

    private String fromCity;

    private String fromProvince;

    private String fromCountry;

    private String targetCity;

    private String targetProvince;

    private String targetCountry;

    private Integer userId;

    private Date created;

    private Date modified;

    private String goodNo;

    private int loadingNumber;

    private int deliveringNumber;

    private int finishNumber;

    /**
     * sendAddress and receiveAddress are the sources for the derived address strings below. When
     * the address a derived getter reads is null, that getter returns an empty string.
     */
    private Address sendAddress;

    private Address receiveAddress;

    /**
     * fromAddrDetail, from and target have no setters. They hold the last value computed by
     * getfromAddrDetail, getFrom and getTarget, and stay null until those getters run.
     * targetAddrDetail, by contrast, is only ever set directly through setTargetAddrDetail.
     */
    private String fromAddrDetail;

    private String targetAddrDetail;

    private String from;

    private String target;

    private Integer goodsType;

    private String detailedAddress;

    private String receiveDetailedAddress;

    private String contactPhone;

    private Date usefulTime;

    private String miles;

    private String invoiceInfo;

    public String getServiceRate() {
        return serviceRate;
    }

    public void setServiceRate(String serviceRate) {
        this.serviceRate = serviceRate;
    }

    public String getInvoiceInfo() {
        return invoiceInfo;
    }

    public void setInvoiceInfo(String invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    public String getDetailedAddress() {
        // A null or empty detailedAddress reads back as "" rather than null. The other route-name
        // getters, such as getFromCity and getTargetProvince, follow the same pattern.
        return !MyTextUtil.isNullOrEmpty(detailedAddress) ? detailedAddress : "";
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    public String getReceiveDetailedAddress() {
        return !MyTextUtil.isNullOrEmpty(receiveDetailedAddress) ? receiveDetailedAddress : "";
    }

    public void setReceiveDetailedAddress(String receiveDetailedAddress) {
        this.receiveDetailedAddress = receiveDetailedAddress;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public Integer getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(Integer goodsType) {
        this.goodsType = goodsType;
    }

    /**
     * Integer codes 0 to 3, each labelled by its comment. goodsType is a plain Integer, and
     * nothing in this class limits it to these values.
     */
    public interface GoodsType {

        /**
         * 普通
         */
        public static final int normal = 0;

        /**
         * 优质
         */
        public static final int excellence = 1;

        /**
         * 专线
         */
        public static final int exclusive = 2;

        /**
         * 税票
         */
        public static final int taxgoods = 3;

    }

    public String getFrom() {
        // Returns the send address's country, not its city. A blank value, meaning null, empty or
        // whitespace per StringUtils.isBlank, becomes "". Each call with a non-null sendAddress
        // also overwrites the from field, which toString reports.
        if (sendAddress == null) {
            return "";
        }
        from = StringUtils.isBlank(sendAddress.getCountry()) ? "" : sendAddress
                .getCountry();
        return from;
    }

    public String getTarget() {
        // Works like getFrom but takes the receive address's city, and stores the result in
        // target. A null receiveAddress returns "" without touching that field.
        if (receiveAddress == null) {
            return "";
        }
        target = StringUtils.isBlank(receiveAddress.getCity()) ? "" : receiveAddress
                .getCity();
        return target;
    }

    public String getfromAddrDetail() {
        // Joins the province, city, country, town and detailed address of sendAddress, in that
        // order, with no separator, and skips blank parts. For example, province "P", city "C", a
        // blank country, town "T" and detail "D" give "PCTD". The result, or "" when sendAddress
        // is null, is also stored in fromAddrDetail.
        StringBuilder stringBuilder = new StringBuilder();
        if (sendAddress == null) {
            fromAddrDetail = stringBuilder.toString();
            return fromAddrDetail;
        }

        stringBuilder.append(StringUtils.isBlank(sendAddress.getProvince()) ? "" : sendAddress
                .getProvince());
        stringBuilder.append(StringUtils.isBlank(sendAddress.getCity()) ? "" : sendAddress
                .getCity());
        stringBuilder.append(StringUtils.isBlank(sendAddress.getCountry()) ? "" : sendAddress
                .getCountry());
        stringBuilder.append(StringUtils.isBlank(sendAddress.getTown()) ? "" : sendAddress
                .getTown());
        stringBuilder.append(StringUtils.isBlank(sendAddress.getDetailedAddress()) ? "" : sendAddress
                .getDetailedAddress());
        fromAddrDetail = stringBuilder.toString();
        return fromAddrDetail;
    }

    public String gettargetAddrDetail() {
        // Unlike the route-name getters, this one turns a null or empty stored value into null
        // rather than "", so callers have to handle null.
        return MyTextUtil.isNullOrEmpty(targetAddrDetail)?null:targetAddrDetail;
    }

    public void setTargetAddrDetail(String targetAddrDetail) {
        this.targetAddrDetail = targetAddrDetail;
    }

    //获取from地址
    public String getReadfromAddrDetail(Address address) {
        // Uses only the city, country and detailed address of the given Address and drops province
        // and town, so its result is shorter than getfromAddrDetail's. For example, city "C",
        // country "K" and a blank detail give "CK". It reads no field of this object and stores
        // nothing, which lets getSpeakText call it for both addresses.
        StringBuilder stringBuilder = new StringBuilder();
        if (address == null) {
            return "";
        }
        stringBuilder.append(StringUtils.isBlank(address.getCity()) ? "" : address
                .getCity());
        stringBuilder.append(StringUtils.isBlank(address.getCountry()) ? "" : address
                .getCountry());
        stringBuilder.append(StringUtils.isBlank(address.getDetailedAddress()) ? "" : address
                .getDetailedAddress());
        return stringBuilder.toString();
    }


    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public Address getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(Address receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public Address getSendAddress() {
        return sendAddress;
    }

    public void setSendAddress(Address sendAddress) {
        this.sendAddress = sendAddress;
    }

    public Date getUsefulTime() {
        return usefulTime;
    }

    public void setUsefulTime(Date usefulTime) {
        this.usefulTime = usefulTime;
    }

    public Float getOriginalNumber() {
        return originalNumber;
    }

    public void setOriginalNumber(Float originalNumber) {
        this.originalNumber = originalNumber;
    }

    public int getFinishNumber() {
        return finishNumber;
    }

    public void setFinishNumber(int finishNumber) {
        this.finishNumber = finishNumber;
    }

    public int getLoadingNumber() {
        return loadingNumber;
    }

    public void setLoadingNumber(int loadingNumber) {
        this.loadingNumber = loadingNumber;
    }

    public int getDeliveringNumber() {
        return deliveringNumber;
    }

    public void setDeliveringNumber(int deliveringNumber) {
        this.deliveringNumber = deliveringNumber;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Returns the raw code, possibly null. getPayType is where the code is turned into a label.
     */
    public Integer getPayment() {
        return payment;
    }

    /**
     * Holds the label from the most recent getPayType call with a non-null payment. It keeps that
     * label when payment changes later, until getPayType runs again.
     */
    String paymentTypeString;

    public String getPayType() {
        // A null payment returns "" and leaves paymentTypeString as it was. The switch unboxes
        // getPayment(), which would throw a NullPointerException on null, so this check has to
        // come first.
        if (getPayment() != null) {
            switch (getPayment()) {
                // The case labels are the int constants declared below, and each label string
                // equals the matching *_STRING constant. Any code outside 1 to 5 yields "". For
                // example, payment 3 returns the ARRIVE_RETURN_PAY label.
                case ARRIVE_CASH:
                    paymentTypeString = "货到付现";
                    break;
                case ARRIVE_TRANSFER:
                    paymentTypeString = "货到转账";
                    break;
                case ARRIVE_RETURN_PAY:
                    paymentTypeString = "货到回结";
                    break;
                case ARRIVE_DISCUSS:
                    paymentTypeString = "预付运费";
                    break;
                case KAMO_PAY:
                    paymentTypeString = "卡漠结算运费";
                    break;
                default:
                    paymentTypeString = "";
                    break;
            }
        } else {
            return "";
        }
        return paymentTypeString;
    }

    /**
     * Payment codes 1 to 5 that getPayType compares against payment, each paired with the label it
     * returns. getPayType repeats the label literals instead of using these strings, so changing a
     * string here does not change getPayType's output.
     */
    public static final int ARRIVE_CASH = 1;
    public static final String ARRIVE_CASH_STRING = "货到付现";
    public static final int ARRIVE_TRANSFER = 2;
    public static final String ARRIVE_TRANSFER_STRING = "货到转账";
    public static final int ARRIVE_RETURN_PAY = 3;
    public static final String ARRIVE_RETURN_PAY_STRING = "货到回结";
    public static final int ARRIVE_DISCUSS = 4;
    public static final String ARRIVE_DISCUSS_STRING = "预付运费";
    public static final int KAMO_PAY = 5;
    public static final String KAMO_PAY_STRING = "卡漠结算运费";

    public void setPayment(Integer payment) {
        this.payment = payment;
    }

    public Float getDailyNumbers() {
        return dailyNumbers;
    }

    public void setDailyNumbers(Float dailyNumbers) {
        this.dailyNumbers = dailyNumbers;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Float getLoaded() {
        // Returns 0 when loaded is null, so callers always get a non-null Float. The conditional
        // unboxes loaded and boxes the result again, so a stored 2.5f comes back as an equal but
        // possibly different Float object.
        return loaded == null ? 0 : loaded;
    }

    public void setLoaded(Float loaded) {
        this.loaded = loaded;
    }

    public Float getNumbers() {
        return numbers;
    }

    public void setNumbers(Float numbers) {
        this.numbers = numbers;
    }

    public String getTargetProvince() {
        return !MyTextUtil.isNullOrEmpty(targetProvince) ? targetProvince : "";
    }

    public void setTargetProvince(String targetProvince) {
        this.targetProvince = targetProvince;
    }

    public String getFromCity() {
        return !MyTextUtil.isNullOrEmpty(fromCity) ? fromCity : "";
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public String getFromCountry() {
        return !MyTextUtil.isNullOrEmpty(fromCountry) ? fromCountry : "";
    }

    public void setFromCountry(String fromCountry) {
        this.fromCountry = fromCountry;
    }

    public String getTargetCountry() {
        return !MyTextUtil.isNullOrEmpty(targetCountry) ? targetCountry : "";
    }

    public void setTargetCountry(String targetCountry) {
        this.targetCountry = targetCountry;
    }

    public String getFromProvince() {
        return !MyTextUtil.isNullOrEmpty(fromProvince) ? fromProvince : "";
    }

    public void setFromProvince(String fromProvince) {
        this.fromProvince = fromProvince;
    }

    public String getTargetCity() {
        return !MyTextUtil.isNullOrEmpty(targetCity) ? targetCity : "";
    }

    public void setTargetCity(String targetCity) {
        this.targetCity = targetCity;
    }

    public Double getUnloadingFee() {
        return unloadingFee;
    }

    public void setUnloadingFee(Double unloadingFee) {
        this.unloadingFee = unloadingFee;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getLoadingFee() {
        return loadingFee;
    }

    public void setLoadingFee(Double loadingFee) {
        this.loadingFee = loadingFee;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public int getRemainderNumbers() {
        return remainderNumbers;
    }

    public void setRemainderNumbers(int remainderNumbers) {
        this.remainderNumbers = remainderNumbers;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        // Trims surrounding whitespace on the way in and keeps null as null, so getRemark returns
        // the trimmed text. setGoodNo follows the same rule.
        this.remark = remark == null ? null : remark.trim();
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public Float getVehicleLength() {
        return vehicleLength;
    }

    public void setVehicleLength(Float vehicleLength) {
        this.vehicleLength = vehicleLength;
    }

    public Float getVehicleLoad() {
        return vehicleLoad;
    }

    public void setVehicleLoad(Float vehicleLoad) {
        this.vehicleLoad = vehicleLoad;
    }

    public Integer getStartFrom() {
        return startFrom;
    }

    public void setStartFrom(Integer startFrom) {
        this.startFrom = startFrom;
    }

    public Integer getDestination() {
        return destination;
    }

    public void setDestination(Integer destination) {
        this.destination = destination;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getModified() {
        return modified;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public String getGoodNo() {
        return goodNo;
    }

    public void setGoodNo(String goodNo) {
        this.goodNo = goodNo == null ? null : goodNo.trim();
    }

    public Goods() {
    }

    public String getSpeakText() {
        // Builds the sentence from sendAddress and receiveAddress through getReadfromAddrDetail,
        // then adds the type, price and remainderNumbers. Price and count are converted to text
        // first, so a price of 120.0 passes "120.0", and 3 remaining passes "3", to
        // NumberWithDotUtils.delDot. A null price passes "null" to delDot, and a null type appears
        // as "null" in the sentence.
        return "最新货源" + getReadfromAddrDetail(sendAddress)
                + "到" + getReadfromAddrDetail(receiveAddress)
                + "，" + getType()
                + "，运费"
                + NumberWithDotUtils.delDot("" + getPrice())
                + "元每吨还需"
                + NumberWithDotUtils.delDot("" + remainderNumbers)
                + "车";

    }

    public String getMiles() {
        return miles;
    }

    public void setMiles(String miles) {
        this.miles = miles;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so from, target, fromAddrDetail and paymentTypeString show only
        // what earlier getter calls stored. Fields such as detailedAddress also appear as null
        // here, where their getters would return "".
        return "Goods{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", numbers=" + numbers +
                ", originalNumber=" + originalNumber +
                ", price=" + price +
                ", unit='" + unit + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", remainderNumbers=" + remainderNumbers +
                ", loaded=" + loaded +
                ", dailyNumbers=" + dailyNumbers +
                ", loadingFee=" + loadingFee +
                ", unloadingFee=" + unloadingFee +
                ", payment=" + payment +
                ", remark='" + remark + '\'' +
                ", state=" + state +
                ", serviceRate='" + serviceRate + '\'' +
                ", vehicleType='" + vehicleType + '\'' +
                ", vehicleLength=" + vehicleLength +
                ", vehicleLoad=" + vehicleLoad +
                ", startFrom=" + startFrom +
                ", destination=" + destination +
                ", ownerName='" + ownerName + '\'' +
                ", fromCity='" + fromCity + '\'' +
                ", fromProvince='" + fromProvince + '\'' +
                ", fromCountry='" + fromCountry + '\'' +
                ", targetCity='" + targetCity + '\'' +
                ", targetProvince='" + targetProvince + '\'' +
                ", targetCountry='" + targetCountry + '\'' +
                ", userId=" + userId +
                ", created=" + created +
                ", modified=" + modified +
                ", goodNo='" + goodNo + '\'' +
                ", loadingNumber=" + loadingNumber +
                ", deliveringNumber=" + deliveringNumber +
                ", finishNumber=" + finishNumber +
                ", sendAddress=" + sendAddress +
                ", receiveAddress=" + receiveAddress +
                ", fromAddrDetail='" + fromAddrDetail + '\'' +
                ", targetAddrDetail='" + targetAddrDetail + '\'' +
                ", from='" + from + '\'' +
                ", target='" + target + '\'' +
                ", goodsType=" + goodsType +
                ", detailedAddress='" + detailedAddress + '\'' +
                ", receiveDetailedAddress='" + receiveDetailedAddress + '\'' +
                ", contactPhone='" + contactPhone + '\'' +
                ", usefulTime=" + usefulTime +
                ", miles='" + miles + '\'' +
                ", paymentTypeString='" + paymentTypeString + '\'' +
                '}';
    }
}
