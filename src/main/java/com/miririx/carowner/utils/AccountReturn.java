/*
 * Return subtype that adds one account record: user id, amount and password.
 */
package com.miririx.carowner.utils;

import org.pelvotro.ee.model.Return;

public class AccountReturn extends Return {
    public AccountEntity Account;

    public static class AccountEntity {
        public int UserId;
        public int Amount;
        public String Password;
    }
}
