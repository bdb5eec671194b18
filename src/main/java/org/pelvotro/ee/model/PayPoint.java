/*
 * Maps an order's PayPoint value to a Chinese label.
 */
package org.pelvotro.ee.model;

/**
 * When the shipper pays: an order's PayPoint.
 */
public enum PayPoint implements ICnEnum {
	SEND("发货付款", 0), ARRIVE("到货付款", 1), INVOICE("见票付款", 2),
	/**
	 * RECEIPT and RECEIPT_ORIGINAL share one label; compare their values, 3 and 4.
	 */
	RECEIPT("见回单付款", 3), RECEIPT_ORIGINAL("见回单付款", 4);

	private final CnEnum item;

	PayPoint(String cnName, int value) {
		item = new CnEnum(name(), cnName, value);
	}

	public CnEnum toItem() {
		return item;
	}
}
