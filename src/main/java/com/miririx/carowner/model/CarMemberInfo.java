/*
 * Holds one car member's data as a serializable bean, covering position, rating, score, contact,
 * status, order count, vehicle photo, plate, name, and the user, team and fleet ids with their
 * leader flags. Every field is package-private and reached through a plain getter and setter that
 * copy the value with no checks, so unset fields keep Java defaults (0, 0.0, false, null).
 */
package com.miririx.carowner.model;

import java.io.Serializable;

public class CarMemberInfo implements Serializable {

	/**
	 * Latitude and Longitude are separate doubles, and the String lating is stored apart from
	 * them; no method converts or syncs one from another, so callers must set each one they need.
	 */
	double Latitude;
	double Longitude;
	double Rate;
	String Avatar;       //头像
	int    Score;
	String Mobile;
	int Status;          //状态
	int OrderAmount;     //订单数
	String lating;
    /**
     * fleetId, TeamId and firstTeamId are independent ints, as are UserId and firstUserId; the
     * class never relates them.
     */
    int fleetId;
	int firstTeamId;
	int firstUserId;
	boolean firstIsBoos;

	public String getLating() {
		return lating;
	}

	public void setLating(String lating) {
		this.lating = lating;
	}

	public int getOrderAmount() {
		return OrderAmount;
	}

	public void setOrderAmount(int orderAmount) {
		OrderAmount = orderAmount;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public int getScore() {
		return Score;
	}

	public void setScore(int score) {
		Score = score;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public double getRate() {
		return Rate;
	}

	public void setRate(double rate) {
		Rate = rate;
	}

	public String getAvatar() {
		return Avatar;
	}

	public void setAvatar(String avatar) {
		Avatar = avatar;
	}

	public int getFleetId() {
		return fleetId;
	}

	public void setFleetId(int fleetId) {
		this.fleetId = fleetId;
	}

	public int getFirstTeamId() {
		return firstTeamId;
	}

	public void setFirstTeamId(int firstTeamId) {
		this.firstTeamId = firstTeamId;
	}

	public int getFirstUserId() {
		return firstUserId;
	}

	public void setFirstUserId(int firstUserId) {
		this.firstUserId = firstUserId;
	}

	public boolean isFirstIsBoos() {
		return firstIsBoos;
	}

	public void setFirstIsBoos(boolean firstIsBoos) {
		this.firstIsBoos = firstIsBoos;
	}

	int Id;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getVehiclePhoto() {
		return VehiclePhoto;
	}

	public void setVehiclePhoto(String vehiclePhoto) {
		VehiclePhoto = vehiclePhoto;
	}

	String  VehiclePhoto;//车头照片
	boolean isBoos;      //队长标记 true为队长

	/**
	 * The getter is isBoos() but the setter is setIsBoos, so a rename must change both;
	 * firstIsBoos is a separate flag with its own pair.
	 */
	public boolean isBoos() {
		return isBoos;
	}

	public void setIsBoos(boolean isBoos) {
		this.isBoos = isBoos;
	}

	int UserId;

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}



	public double getLatitude() {
		return Latitude;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	//车牌
	String Plate;
	public String getPlate() {
		return Plate;
	}

	public void setPlate(String plate) {
		Plate = plate;
	}


	//姓名
	String Name;
	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}


	//车队号
	int TeamId;

	public int getTeamId() {
		return TeamId;
	}

	public void setTeamId(int teamId) {
		TeamId = teamId;
	}


	//是否已有车队
	boolean carTeam;

	/**
	 * carTeam is not derived from TeamId, so a member can hold TeamId 0 with carTeam true, or the
	 * reverse, unless callers keep them consistent.
	 */
	public boolean isCarTeam() {
		return carTeam;
	}

	public void setCarTeam(boolean carTeam) {
		this.carTeam = carTeam;
	}
}
