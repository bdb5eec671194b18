/*
 * Describes one fleet and a member in it as a serializable bean: fleet name and id, member count,
 * plate, phone, avatar, notice and member id, each with a plain getter and setter.
 */
package com.miririx.carowner.model;

import java.io.Serializable;

public class MotorCade implements Serializable {
    String fleetName;
	int    fleetId;
    /**
     * members is a String even though it holds the headcount, so it must be parsed before any
     * arithmetic.
     */
    String members;   //车队人数
	String licensePlate;  //车牌号
    String membersPhone;
	String membersAvatar;
    String notice;

	public String getFleetName() {
		return fleetName;
	}

	public void setFleetName(String fleetName) {
		this.fleetName = fleetName;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getMembers() {
		return members;
	}

	public void setMembers(String members) {
		this.members = members;
	}

	public String getLicensePlate() {
		return licensePlate;
	}

	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}

	public String getMembersPhone() {
		return membersPhone;
	}

	public void setMembersPhone(String membersPhone) {
		this.membersPhone = membersPhone;
	}

	public String getMembersAvatar() {
		return membersAvatar;
	}

	public void setMembersAvatar(String membersAvatar) {
		this.membersAvatar = membersAvatar;
	}

	public int getFleetId() {
		return fleetId;
	}

	public void setFleetId(int fleetId) {
		this.fleetId = fleetId;
	}

	/**
	 * membersId is an int kept apart from fleetId; nothing here ties the two together.
	 */
	int    membersId;

	public int getMembersId() {
		return membersId;
	}

	public void setMembersId(int membersId) {
		this.membersId = membersId;
	}
}
