package org.pelvotro.ee.model;

/**
 * The "action" that moves an order on (order/promote.ashx).
 */
public enum PromoteActionType {
	DEPART("depart"), ONWER_DONE("ownerdone");

	private final String name;

	PromoteActionType(String name) {
		this.name = name;
	}

	public String toName() {
		return name;
	}
}
