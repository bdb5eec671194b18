package org.pelvotro.ee.model;

/**
 * An enum constant with a name for the server, a Chinese name for display and a value. An enum
 * that keeps these in a CnEnum need only give toItem().
 */
public interface ICnEnum {

	CnEnum toItem();

	default String toName() {
		return toItem().name;
	}

	default String toCnName() {
		return toItem().cnName;
	}

	default int toValue() {
		return toItem().value;
	}

	/**
	 * The three parts of one constant, as plain fields.
	 */
	class CnEnum {
		public String name;
		public String cnName;
		public int value;

		public CnEnum(String name, String cnName, int value) {
			this.name = name;
			this.cnName = cnName;
			this.value = value;
		}

		public CnEnum(ICnEnum e) {
			this(e.toName(), e.toCnName(), e.toValue());
		}
	}
}
