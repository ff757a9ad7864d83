/*
 * Extends BaseModel typed with MainDefaul and adds a list of ImageResource entries with a plain
 * getter and setter.
 */
package com.lorvovel.shinecon.entity.main;

import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.resource.ImageResource;

import java.util.List;

public class JsonMainIndex extends BaseModel<MainDefaul> {


    /**
     * Starts null, and getEntitylist returns the stored reference unchanged.
     */
    List<ImageResource> entitylist;

    public List<ImageResource> getEntitylist() {
        return entitylist;
    }

    public void setEntitylist(List<ImageResource> entitylist) {
        this.entitylist = entitylist;
    }
}
