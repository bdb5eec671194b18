/*
 * Extends the shared result code and message with a list of bank cards, each holding bank, holder,
 * card and default-flag fields.
 */
package org.pelvotro.ee.model;

import java.util.List;

public class BankcardResult extends ResultInfo {

    /**
     * Has no initializer, so it is null until assigned.
     */
    public List<BankCardsEntity> BankCards;


    public static class BankCardsEntity {
        public int Id;
        public int UserId;
        public String BankName;
        public String Name;
        public String CardNo;
        public String BankAddress;
        public boolean IsDefault;
        public String CardholderName;
        public String IDCard;
    }
}
