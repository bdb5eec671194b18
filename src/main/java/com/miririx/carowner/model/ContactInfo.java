/*
 * A plain bean whose setters store values without checks. It is Serializable so a contact can
 * travel as an Intent extra. JoinTeamInfo extends it to carry a team leader.
 */
package com.miririx.carowner.model;

/**
 * A contact (friend) of the carrier.
 */
public class ContactInfo implements java.io.Serializable {

	/**
	 * An int id, separate from the String userId below.
	 */
	private int bearerContactId;
	/**
	 * Kept as a String, like the UsId extra that OrderEvaluationRecordsActivity reads.
	 */
	private String userId;
	private String name;
	private String mobile;
	private String plate;
	private String avatar;
	private String vehiclePhoto;
	private int orderAmount;
	/**
	 * Stored as a double and not rounded here.
	 */
	private double rate;

	public int getBearerContactId() {
		return bearerContactId;
	}

	public void setBearerContactId(int bearerContactId) {
		this.bearerContactId = bearerContactId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getVehiclePhoto() {
		return vehiclePhoto;
	}

	public void setVehiclePhoto(String vehiclePhoto) {
		this.vehiclePhoto = vehiclePhoto;
	}

	public int getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(int orderAmount) {
		this.orderAmount = orderAmount;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}
}
