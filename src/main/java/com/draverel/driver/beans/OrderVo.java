/*
 * Holds one goods order for display: the goods id, four quantity counts (applied, loading,
 * delivering, finished), send time, unit price, goods and vehicle type, vehicle length, total and
 * remaining amounts with their unit, and the start and target places. The fields are
 * package-private and reached through plain getters and setters, and toString prints them all.
 */
package com.draverel.driver.beans;

public class OrderVo extends BaseBean {
	private static final long serialVersionUID = -3161883538567635940L;
	
	//货源id
	int goodsId;
	
	//申请数量
	int applyNumber;
	//装车数量
	int loadingNumber;
	//在途数量
	int deliveringNumber;
	//出货数量
	int finishNumber;
	
	//发布时间
	String sendTime;
	//单价
	float price;
	//货源类型
	String goodsType;
	//车型
	String vehicleType;
	//车长
	float vehicleLength;
	//剩余货源吨数
	String remaindGoodsNumber;
	//货源量
	float goodsNumber;
	//货源吨数单位
	String unit;
	
	//出发地
	String startFrom;
	//目的地
	String targetAddress;
	
	/**
	 * The count fields are ints that default to 0 until set, while price, vehicle length and goods
	 * amount are floats defaulting to 0.0.
	 */
	public int getApplyNumber() {
		return applyNumber;
	}
	public int getDeliveringNumber() {
		return deliveringNumber;
	}
	public int getFinishNumber() {
		return finishNumber;
	}
	public int getGoodsId() {
		return goodsId;
	}
	public float getGoodsNumber() {
		return goodsNumber;
	}
	public String getGoodsType() {
		return goodsType;
	}
	public int getLoadingNumber() {
		return loadingNumber;
	}
	public float getPrice() {
		return price;
	}
	/**
	 * The remaining amount is kept as text, unlike the float total in goodsNumber, so callers get
	 * it back exactly as it was set.
	 */
	public String getRemaindGoodsNumber() {
		return remaindGoodsNumber;
	}
	public String getSendTime() {
		return sendTime;
	}
	public String getStartFrom() {
		return startFrom;
	}
	public String getTargetAddress() {
		return targetAddress;
	}
	public String getUnit() {
		return unit;
	}
	public float getVehicleLength() {
		return vehicleLength;
	}
	public String getVehicleType() {
		return vehicleType;
	}
	public void setApplyNumber(int applyNumber) {
		this.applyNumber = applyNumber;
	}
	public void setDeliveringNumber(int deliveringNumber) {
		this.deliveringNumber = deliveringNumber;
	}
	public void setFinishNumber(int finishNumber) {
		this.finishNumber = finishNumber;
	}
	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}
	public void setGoodsNumber(float goodsNumber) {
		this.goodsNumber = goodsNumber;
	}
	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}
	public void setLoadingNumber(int loadingNumber) {
		this.loadingNumber = loadingNumber;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	public void setRemaindGoodsNumber(String remaindGoodsNumber) {
		this.remaindGoodsNumber = remaindGoodsNumber;
	}
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
	public void setStartFrom(String startFrom) {
		this.startFrom = startFrom;
	}
	public void setTargetAddress(String targetAddress) {
		this.targetAddress = targetAddress;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public void setVehicleLength(float vehicleLength) {
		this.vehicleLength = vehicleLength;
	}
	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}
	
	/**
	 * Prints only this class's fields, in declaration order except that unit comes last. Null
	 * strings print as "null", and floats use Java's default form, so a price of 3 prints as 3.0
	 * and 12.5 as 12.5.
	 */
	public String toString() {
		return "OrderVo [goodsId=" + goodsId + ", applyNumber=" + applyNumber + ", "
				+ "loadingNumber=" + loadingNumber + ", deliveringNumber="
				+ deliveringNumber + ", finishNumber=" + finishNumber + ", sendTime="
				+ sendTime + ", price=" + price + ", goodsType=" + goodsType + ", "
				+ "vehicleType=" + vehicleType + ", vehicleLength=" + vehicleLength 
				+ ", remaindGoodsNumber=" + remaindGoodsNumber + ", goodsNumber="
				+ goodsNumber +", startFrom=" + startFrom
				+", targetAddress=" + targetAddress + ", unit=" + unit + "]";
	}
	
	
}
