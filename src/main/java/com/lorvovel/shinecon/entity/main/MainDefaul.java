/*
 * Extends DefaulEntity with a list of MainIndexAttribute entries, exposed through a getter and
 * setter.
 */
package com.lorvovel.shinecon.entity.main;

import com.lorvovel.shinecon.entity.DefaulEntity;

import java.util.List;

public class MainDefaul extends DefaulEntity {


    /**
     * Null until set; the setter stores the given list reference.
     */
    List<MainIndexAttribute> attributelist;

    public List<MainIndexAttribute> getAttributelist() {
        return attributelist;
    }

    public void setAttributelist(List<MainIndexAttribute> attributelist) {
        this.attributelist = attributelist;
    }
}
