/*
 * A plain bean. The times and day are kept as the strings they were set with; nothing here parses
 * or compares them.
 */
package com.miririx.carowner.model;

/**
 * A mini-game and its opening hours.
 */
public class GameInfo {

	private String name;
	private String title;
	/**
	 * False until setEnabled is called.
	 */
	private boolean enabled;
	private String startTime;
	private String endTime;
	private String endDay;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getEndDay() {
		return endDay;
	}

	public void setEndDay(String endDay) {
		this.endDay = endDay;
	}
}
