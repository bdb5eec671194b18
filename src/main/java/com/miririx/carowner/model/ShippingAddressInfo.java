/*
 * Plain mutable holder for one payee of an order, with one getter or setter per field. Each setter
 * stores its argument as given, with no checks, so a status other than 1 or 2, or a null name or
 * address, is kept as is.
 */
package com.miririx.carowner.model;

/**
 * A payee of an order (cash on delivery): Status 1 not collected, 2 collected.
 */
public class ShippingAddressInfo {

	private int id;
	private int orderId;
	/**
	 * The amount is held as a double, so money values carry binary rounding.
	 */
	private double price;
	private int status;
	private String transactionId;
	private String name;
	private String mobile;
	/**
	 * The area is an int, held apart from the free-text address.
	 */
	private int area;
	private String address;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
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

	public int getArea() {
		return area;
	}

	public void setArea(int area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
