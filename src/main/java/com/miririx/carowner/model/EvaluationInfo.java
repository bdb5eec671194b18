package com.miririx.carowner.model;

/**
 * One rating someone was given: who rated, the words, the stars and when (seconds since
 * the epoch).
 */
public class EvaluationInfo {

	private String name;
	private String message;
	private String star;
	private String time;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
