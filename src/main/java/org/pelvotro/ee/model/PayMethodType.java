/*
 * Enumerates two payment methods, each carrying an internal name, a Chinese display name and an
 * int code, all read through the ICnEnum accessors, and each can be wrapped as a CnEnum.
 */
package org.pelvotro.ee.model;

public enum PayMethodType implements ICnEnum {
    PLATFORM_PAY("PlatformPay", "平台付款", 1),
    OTHER("Other", "其他", 2);

    String name;
    String cnName;
    int value;

    PayMethodType(String name, String cnName, int value) {
        this.name = name;
        this.cnName = cnName;
        this.value = value;
    }

    /**
     * Example: PLATFORM_PAY prints as [1:PlatformPay][平台付款].
     */
    public String toString() {
        return "[" + value + ":" + name + "][" + cnName + "]";
    }

    public String toName() {
        return name;
    }

    public String toCnName() {
        return cnName;
    }

    public int toValue() {
        return value;
    }

    public CnEnum toItem() {
        return new CnEnum(this);
    }
}
