/*
 * The two ends, from and to, are area codes. SetRoute turns each one into a city name through
 * ChinaAreaHelper.getCityName.
 */
package com.miririx.carowner.model;

/**
 * A frequent route of the carrier, between two area codes.
 */
public class LineInfo {

	private int id;
	/**
	 * Has a setter but no getter.
	 */
	private int bearerId;
	private String from;
	private String to;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setBearerId(int bearerId) {
		this.bearerId = bearerId;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}
}
