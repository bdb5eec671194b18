package org.pelvotro.ee.model;

/**
 * The "type" of an order-list request.
 */
public enum OrderListType {
	SHIPPING("shipping");

	private final String name;

	OrderListType(String name) {
		this.name = name;
	}

	public String toName() {
		return name;
	}
}
