package org.pelvotro.ee.model;

/**
 * The signed-in carrier, kept in DbCache: set at sign-in and sign-up, read for the session token
 * and device id of every request.
 */
public class Shipper {

	private int userId;
	private String phoneNum;
	private String token;
	private String deviceId;
	private int status;
	private int companyStatus;
	private String name;
	private String nickName;
	private String personName;
	private String legalPerson;
	private String legalPersonId;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * The driver certification status.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * The company certification status.
	 */
	public int getCompanyStatus() {
		return companyStatus;
	}

	public String getName() {
		return name;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPersonName() {
		return personName;
	}

	public String getLegalPerson() {
		return legalPerson;
	}

	public String getLegalPersonId() {
		return legalPersonId;
	}
}
