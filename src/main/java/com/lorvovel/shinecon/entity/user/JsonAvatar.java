/*
 * Extends BaseModel typed with DefaulEntity and adds a list of Avatar entries; unlike AvatarJson
 * it carries no paging fields.
 */
package com.lorvovel.shinecon.entity.user;

import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.DefaulEntity;

import java.util.List;

public class JsonAvatar extends BaseModel<DefaulEntity> {

    List<Avatar> entitylist;

    public List<Avatar> getEntitylist() {
        return entitylist;
    }

    public void setEntitylist(List<Avatar> entitylist) {
        this.entitylist = entitylist;
    }

}
