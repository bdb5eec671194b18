package com.miririx.carowner.model;

/**
 * One entry of the points log: what for, the change and when (seconds since the epoch).
 */
public class IntegralDetailInfo {

	private String addon;
	private String change;
	private String time;

	public String getAddon() {
		return addon;
	}

	public void setAddon(String addon) {
		this.addon = addon;
	}

	public String getChange() {
		return change;
	}

	public void setChange(String change) {
		this.change = change;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
