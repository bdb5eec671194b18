/*
 * Holds one recharge while it moves between payment screens through DbCache. Every field is a
 * String except payMent and goBack, so amounts and times stay as text.
 */
package com.miririx.carowner.model;

/**
 * An oil-card recharge being paid, kept in DbCache while it passes between the payment
 * screens: payMent is the chosen way (0 bank card, 1 Alipay, 2 WeChat, 4 wallet).
 */
public class OilCardInfo {

	private String orderNO;
	private String cardNumber;
	/**
	 * Text, not a number; nothing here checks its format.
	 */
	private String money;
	private String createTime;
	/**
	 * Defaults to 0, which is the bank-card code, until it is set.
	 */
	private int payMent;
	private String fourLength;
	private String bankID;
	/**
	 * False until it is set.
	 */
	private boolean goBack;

	public String getOrderNO() {
		return orderNO;
	}

	public void setOrderNO(String orderNO) {
		this.orderNO = orderNO;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getPayMent() {
		return payMent;
	}

	public void setPayMent(int payMent) {
		this.payMent = payMent;
	}

	public String getFourLength() {
		return fourLength;
	}

	public void setFourLength(String fourLength) {
		this.fourLength = fourLength;
	}

	public String getBankID() {
		return bankID;
	}

	public void setBankID(String bankID) {
		this.bankID = bankID;
	}

	public boolean isGoBack() {
		return goBack;
	}

	public void setGoBack(boolean goBack) {
		this.goBack = goBack;
	}
}
