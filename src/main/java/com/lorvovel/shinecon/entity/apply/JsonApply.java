/*
 * Extends BaseModel with the type argument DefaulEntity and adds a list of Apply items, which is
 * stored and returned as the same reference.
 */
package com.lorvovel.shinecon.entity.apply;

import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.DefaulEntity;

import java.util.List;

public class JsonApply extends BaseModel<DefaulEntity> {
    List<Apply> entitylist;

    public List<Apply> getEntitylist() {
        return entitylist;
    }

    public void setEntitylist(List<Apply> entitylist) {
        this.entitylist = entitylist;
    }
}
