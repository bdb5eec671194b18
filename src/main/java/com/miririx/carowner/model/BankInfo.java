/*
 * A plain bean with no checks in its setters. It is Serializable so a card can be put in an Intent
 * extra.
 */
package com.miririx.carowner.model;

import java.io.Serializable;

/**
 * A bank card: a card of the user's (from the server) or a bank of the local table.
 * Passed between screens as an Intent extra.
 */
public class BankInfo implements Serializable {

	private String id;
	private String name;
	/**
	 * Compared with BankListAdapter's selected name to colour the row, and looked up in
	 * bankcard_names to find the icon in DeleteBankAdapter, so it must match the array text
	 * exactly.
	 */
	private String bankName;
	private String bankAddress;
	private String bankcode;
	/**
	 * Shown in the labCarNo view of the delete list.
	 */
	private String cardNo;
	/**
	 * A drawable resource id read from bankcard_icons at the bank's index. It is 0 when that index
	 * holds no resource, because getResourceId's default is 0.
	 */
	private int bankResId;
	private CharSequence singleLimit;
	private CharSequence dayLimit;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankAddress() {
		return bankAddress;
	}

	public void setBankAddress(String bankAddress) {
		this.bankAddress = bankAddress;
	}

	public String getBankcode() {
		return bankcode;
	}

	public void setBankcode(String bankcode) {
		this.bankcode = bankcode;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public int getBankResId() {
		return bankResId;
	}

	public void setBankResId(int bankResId) {
		this.bankResId = bankResId;
	}

	public CharSequence getSingleLimit() {
		return singleLimit;
	}

	public void setSingleLimit(CharSequence singleLimit) {
		this.singleLimit = singleLimit;
	}

	public CharSequence getDayLimit() {
		return dayLimit;
	}

	public void setDayLimit(CharSequence dayLimit) {
		this.dayLimit = dayLimit;
	}
}
