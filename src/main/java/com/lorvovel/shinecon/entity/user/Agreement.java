/*
 * Holds one agreement text as a string, with a getter and setter.
 */
package com.lorvovel.shinecon.entity.user;

/**
 * 协议类
 */
public class Agreement {

    String agreement;

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }
}
