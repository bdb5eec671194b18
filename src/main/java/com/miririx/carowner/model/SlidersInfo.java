/*
 * Holds one slider entry as a serializable bean: an id, source and target strings, and an end time
 * kept as an unparsed string, each with a plain getter and setter.
 */
package com.miririx.carowner.model;

import java.io.Serializable;

public class SlidersInfo implements Serializable {
    String Source;
	int    Id;
	String EndTime;
	String Target;

	public String getSource() {
		return Source;
	}

	public void setSource(String source) {
		Source = source;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getTarget() {
		return Target;
	}

	public void setTarget(String target) {
		Target = target;
	}
}
