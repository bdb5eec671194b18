/*
 * A plain bean. Only name and plate have getters; the user id, coordinates and photo can only be
 * set.
 */
package com.miririx.carowner.model;

/**
 * The carrier's own truck and where it is.
 */
public class MyCarInfo {

	private int userId;
	private String name;
	private String plate;
	/**
	 * The coordinates are stored as text and not parsed.
	 */
	private String latitude;
	private String longitude;
	private String vehiclePhoto;

	public void setUserId(int userId) {
		this.userId = userId;
	}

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

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setVehiclePhoto(String vehiclePhoto) {
		this.vehiclePhoto = vehiclePhoto;
	}
}
