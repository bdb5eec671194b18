/*
 * Carries a result code and message plus a list of address entries, and reports whether any
 * entry's Detail text exactly matches a given string.
 */
package org.pelvotro.ee.model;

import java.util.ArrayList;
import java.util.List;

import org.pelvotro.ee.Guard;

public class AddressReturn extends ResultInfo {

    public List<AddressesEntity> Addresses = new ArrayList<>();

    public static class AddressesEntity {
        public int Id;
        public int UserId;
        public String Detail;
        public int Type;
        public String Area;
    }

    /**
     * Stops at the first entry whose Detail passes the Guard.isNullOrEmpty check and equals detail
     * exactly, case included; a null or empty list, or a null detail, gives false.
     */
    public boolean exists(String detail) {
        boolean result = false;
        if (Addresses == null || Addresses.size() == 0) {
            return false;
        }

        for (int i = 0; i < Addresses.size(); i++) {
            AddressesEntity entity = Addresses.get(i);
            if (!Guard.isNullOrEmpty(entity.Detail) && entity.Detail.equals(detail)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
