package org.pelvotro.ee.model;

/**
 * Whether the shipper has paid an order (its PaymentStatus).
 */
public enum PaymentStatusType implements ICnEnum {
	UNPAID("未付款", 0), PAID("已付款", 1);

	private final CnEnum item;

	PaymentStatusType(String cnName, int value) {
		item = new CnEnum(name(), cnName, value);
	}

	public CnEnum toItem() {
		return item;
	}
}
