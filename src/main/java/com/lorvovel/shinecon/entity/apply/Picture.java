/*
 * Holds a single pic string with a getter and setter.
 */
package com.lorvovel.shinecon.entity.apply;

public class Picture {

    String pic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
