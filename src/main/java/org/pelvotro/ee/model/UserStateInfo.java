/*
 * Holds a user's wallet amount, exit and certification flags, and phone number, each read and
 * written through a plain getter and setter with no checks.
 */
package org.pelvotro.ee.model;

public class UserStateInfo {

    /**
     * Package-private fields, so code in org.pelvotro.ee.model can change them without the setters.
     */
    double walletmMonty;
    /**
     * Until set, both flags are false, the amount 0.0 and the phone number null.
     */
    boolean isExit;
    boolean isCertification;
    String PhoneNumber;

    public boolean isCertification() {
        return isCertification;
    }

    public void setIsCertification(boolean certification) {
        isCertification = certification;
    }

    public double getWalletmMonty() {
        return walletmMonty;
    }

    public void setWalletmMonty(double walletmMonty) {
        this.walletmMonty = walletmMonty;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        // The parameter differs from the field only in letter case, so no this qualifier is
        // needed.
        PhoneNumber = phoneNumber;
    }

    public boolean isExit() {
        return isExit;
    }

    public void setIsExit(boolean isExit) {
        this.isExit = isExit;
    }
}
