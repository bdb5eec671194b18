/*
 * Carries one goods listing or order as a serializable bean. It holds route codes and addresses,
 * times, goods type, weight and unit, vehicle needs, pricing and bid data, status, payment method,
 * points, a remark and a list of Payes payment records. Each field is package-private behind a
 * plain getter and setter with no validation or conversion, so unset numbers stay 0, flags stay
 * false and references stay null.
 */
package com.miririx.carowner.model;

import java.io.Serializable;
import java.util.List;

public class GoodsInfo implements Serializable {

	public int getBearerId() {
		return BearerId;
	}

	public void setBearerId(int bearerId) {
		BearerId = bearerId;
	}

	public int getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(int ownerId) {
		this.ownerId = ownerId;
	}

	/**
	 * One id field serves both the goods source and the order, with ownerId and BearerId beside
	 * it; the accessors for all three sit here while the fields are declared further down.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}


	/**
	 * fromCode and toCode are int codes held apart from the deliverAddress and receiptAddress
	 * strings; nothing here derives one from the other.
	 */
	int fromCode;
	int toCode;   //收货地点

	public int getFromCode() {
		return fromCode;
	}

	public void setFromCode(int fromCode) {
		this.fromCode = fromCode;
	}

	public int getToCode() {
		return toCode;
	}

	public void setToCode(int toCode) {
		this.toCode = toCode;
	}

	//货单用的
	double price;   //装货价格
	/**
	 * Field names are case-sensitive, so priceCalType and PriceCalType are two fields, and so are
	 * PriceType and priceType; getPriceCalType/setPriceCalType and getPriceType/setPriceType touch
	 * only the lower-case ones, leaving PriceCalType and PriceType reachable only inside the
	 * package.
	 */
	String priceCalType;
	String PriceCalType;
	String PriceType;

	public String getPriceCalType() {
		return priceCalType;
	}

	public void setPriceCalType(String priceCalType) {
		this.priceCalType = priceCalType;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	//金额
	double goodsAmount;

	/**
	 * Money values use mixed types: price, goodsAmount and BidPrice are doubles while DealPrice is
	 * a String, so a caller comparing them must convert.
	 */
	public double getGoodsAmount() {
		return goodsAmount;
	}

	public void setGoodsAmount(double goodsAmount) {
		this.goodsAmount = goodsAmount;
	}

	//装货地点
	String deliverAddress;
	String receiptAddress;

	public String getDeliverAddress() {
		return deliverAddress;
	}

	public void setDeliverAddress(String deliverAddress) {
		this.deliverAddress = deliverAddress;
	}

	public String getReceiptAddress() {
		return receiptAddress;
	}

	public void setReceiptAddress(String receiptAddress) {
		this.receiptAddress = receiptAddress;
	}

	//货
	String goodsType;
	String carModels;
	String carCommander;

	public String getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	public String getCarModels() {
		return carModels;
	}

	public void setCarModels(String carModels) {
		this.carModels = carModels;
	}

	public String getCarCommander() {
		return carCommander;
	}

	public void setCarCommander(String carCommander) {
		this.carCommander = carCommander;
	}

	/**
	 * Times are plain strings; no format is parsed or checked here.
	 */
	String deliverTime;
	String receiptTime;

	public String getDeliverTime() {
		return deliverTime;
	}

	public void setDeliverTime(String deliverTime) {
		this.deliverTime = deliverTime;
	}

	public String getReceiptTime() {
		return receiptTime;
	}

	public void setReceiptTime(String receiptTime) {
		this.receiptTime = receiptTime;
	}

	/**
	 * Weight is a whole-number int with no unit of its own; goodsUnit holds the unit separately.
	 */
	int goodsWeight;  //货物重量

	public int getGoodsWeight() {
		return goodsWeight;
	}

	public void setGoodsWeight(int goodsWeight) {
		this.goodsWeight = goodsWeight;
	}

	/**
	 * disMode, status and payMethod are bare ints whose valid codes are neither defined nor
	 * checked in this class.
	 */
	int disMode; //配送方式

	public int getDisMode() {
		return disMode;
	}

	public void setDisMode(int disMode) {
		this.disMode = disMode;
	}

	//货源和货单id
	int id;
	int ownerId;
	int BearerId;

	//订单状态
	int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	//支付方式
	int payMethod;

	public int getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(int payMethod) {
		this.payMethod = payMethod;
	}

	//货源字段
	String priceType;  //计价方式
	String truckLength;  //车长
	String tax; //含税方式
	String goodsUnit;   //重量单位

	public String getGoodsUnit() {
		return goodsUnit;
	}

	public void setGoodsUnit(String goodsUnit) {
		this.goodsUnit = goodsUnit;
	}

	public String getTax() {
		return tax;
	}

	public void setTax(String tax) {
		this.tax = tax;
	}

	public String getTruckLength() {
		return truckLength;
	}

	public void setTruckLength(String truckLength) {
		this.truckLength = truckLength;
	}

	public String getPriceType() {
		return priceType;
	}

	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}

	/**
	 * Reads BearerRate, which is declared below with the bidding fields.
	 */
	public boolean isBearerRate() {
		return BearerRate;
	}

	public void setBearerRate(boolean bearerRate) {
		BearerRate = bearerRate;
	}

	//成交价
	String DealPrice;

	public String getDealPrice() {
		return DealPrice;
	}

	public void setDealPrice(String dealPrice) {
		DealPrice = dealPrice;
	}

	boolean BearerRate;

	double  BidPrice;
	int     BidsAmount;

	public double getBidPrice() {
		return BidPrice;
	}

	public void setBidPrice(double bidPrice) {
		BidPrice = bidPrice;
	}

	public int getBidsAmount() {
		return BidsAmount;
	}

	public void setBidsAmount(int bidsAmount) {
		BidsAmount = bidsAmount;
	}

	//积分
	int PayPoint;

	//计价方式
	String BidPriceType;

	public String getBidPriceType() {
		return BidPriceType;
	}

	public void setBidPriceType(String bidPriceType) {
		BidPriceType = bidPriceType;
	}

	public int getPayPoint() {
		return PayPoint;
	}

	public void setPayPoint(int payPoint) {
		PayPoint = payPoint;
	}

	//备注
	String remark;

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Payes is static, so it can be built without a GoodsInfo, and it implements Serializable,
	 * which Java serialization of a GoodsInfo needs once payes holds elements.
	 */
	public static class Payes implements Serializable{
		int Id;
		int OrderId;
		int Status;

		public int getOrderId() {
			return OrderId;
		}

		public void setOrderId(int orderId) {
			OrderId = orderId;
		}

		public int getId() {
			return Id;
		}

		public void setId(int id) {
			Id = id;
		}

		public int getStatus() {
			return Status;
		}

		public void setStatus(int status) {
			Status = status;
		}
	}

	//支付信息
	List<Payes> payes;

	/**
	 * payes stays null until setPayes is called; the getter hands back the stored list itself, so
	 * changes made to it show up in this object.
	 */
	public List<Payes> getPayes() {
		return payes;
	}

	public void setPayes(List<Payes> payes) {
		this.payes = payes;
	}
}
