/*
 * Holds an account, a real name and a bank card number string.
 */
package org.pelvotro.ee.model;

public class AlipayInfo {
    public String account;  //支付宝账号
    public String realname; //支付宝姓名
    public String bankcard;
}
