/*
 * Plain holder for one prize-log row, filled field by field by TheWinningInfoService from the keys
 * Time, Name, Type, Desc, Amount and Avatar. Only type is numeric.
 */
package com.miririx.carowner.model;

/**
 * A prize someone won in a mini-game: Type 1 money, 2 points, else Desc says what.
 */
public class TheWinningInfo {

	private String time;
	private String name;
	private int type;
	private String desc;
	/**
	 * The amount is kept as text, exactly as the reply gives it.
	 */
	private String amount;
	private String avatar;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
