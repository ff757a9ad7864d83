/*
 * Extends BaseModel typed with DefaulEntity and holds a list of Goods whose getter never returns
 * null.
 */
package com.lorvovel.shinecon.entity.shop;

import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.DefaulEntity;

import java.util.ArrayList;
import java.util.List;

public class ShopModel extends BaseModel<DefaulEntity> {

    List<Goods> entitylist;

    public List<Goods> getEntitylist() {
        // When the list is unset, each call returns a new empty ArrayList that is not stored, so
        // items added to it are lost.
        if (entitylist == null) {
            return new ArrayList<>();
        } else {
            return entitylist;
        }
    }

    public void setEntitylist(List<Goods> entitylist) {
        this.entitylist = entitylist;
    }
}
