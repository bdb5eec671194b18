/*
 * Plain holder for one sub-order, filled by TransportInfoService. Name, plate, mobile, avatar and
 * rate come from the nested Bearer object; status, payMethod and bearerRate come from the
 * sub-order element itself.
 */
package com.miririx.carowner.model;

/**
 * A sub-order of a dispatched order: the truck carrying it and its progress.
 */
public class TransportInfo {

	private String name;
	private String plate;
	private String mobile;
	private String avatar;
	/**
	 * Rate is text taken from Bearer.Rate, not a number.
	 */
	private String rate;
	private int status;
	private int payMethod;
	/**
	 * Set from the sub-order's BearerRate value, not from the bearer object.
	 */
	private boolean bearerRate;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(int payMethod) {
		this.payMethod = payMethod;
	}

	public boolean isBearerRate() {
		return bearerRate;
	}

	public void setBearerRate(boolean bearerRate) {
		this.bearerRate = bearerRate;
	}
}
