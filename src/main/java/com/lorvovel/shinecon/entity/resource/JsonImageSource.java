/*
 * Extends BaseModel typed with DefaulEntity and carries a list of ImageResource entries, without
 * the paging fields that ImageSource holds.
 */
package com.lorvovel.shinecon.entity.resource;

import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.DefaulEntity;

import java.util.List;

public class JsonImageSource extends BaseModel<DefaulEntity> {

    List<ImageResource> entitylist;

    public List<ImageResource> getEntitylist() {
        return entitylist;
    }

    public void setEntitylist(List<ImageResource> entitylist) {
        this.entitylist = entitylist;
    }
}
