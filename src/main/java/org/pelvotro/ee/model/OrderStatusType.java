/*
 * Maps each order Status value from 0 to 6 to a Chinese label, with name() as the server name.
 */
package org.pelvotro.ee.model;

/**
 * An order's Status, from quoting to done.
 */
public enum OrderStatusType implements ICnEnum {
	/**
	 * PUBLISHED and BIDDING share 报价中; only their values tell them apart.
	 */
	PUBLISHED("报价中", 0), BIDDING("报价中", 1), DEALT("待发货", 2), SHIPPING("运输中", 3),
	ARRIVED("已到达", 4), DELIVERED("待确认", 5), DONE("已完成", 6);

	private final CnEnum item;

	OrderStatusType(String cnName, int value) {
		item = new CnEnum(name(), cnName, value);
	}

	public CnEnum toItem() {
		return item;
	}
}
