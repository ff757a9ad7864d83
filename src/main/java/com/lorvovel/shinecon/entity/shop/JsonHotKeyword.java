/*
 * Extends BaseModel typed with DefaulEntity and adds a list of HotKeyword entries.
 */
package com.lorvovel.shinecon.entity.shop;

import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.DefaulEntity;

import java.util.List;

public class JsonHotKeyword extends BaseModel<DefaulEntity> {

    /**
     * Null until set; the getter returns it unchanged.
     */
    List<HotKeyword> entitylist;

    public List<HotKeyword> getEntitylist() {
        return entitylist;
    }

    public void setEntitylist(List<HotKeyword> entitylist) {
        this.entitylist = entitylist;
    }
}
