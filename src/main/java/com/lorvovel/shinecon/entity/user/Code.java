/*
 * Wraps a single string, smscaptcha, with a getter and setter.
 */
package com.lorvovel.shinecon.entity.user;

public class Code {
    String smscaptcha;

    public String getSmscaptcha() {
        return smscaptcha;
    }

    public void setSmscaptcha(String smscaptcha) {
        this.smscaptcha = smscaptcha;
    }
}
