/*
 * Extends BaseModel typed with DefaulEntity and adds a list of DeviceType entries.
 */
package com.lorvovel.shinecon.entity.user;

import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.DefaulEntity;

import java.util.List;

/**
 * 设备类型
 */
public class JsonDeviceType  extends BaseModel<DefaulEntity> {

    /**
     * Null until set; getEntitylist returns the stored reference.
     */
    List<DeviceType> entitylist;

    public List<DeviceType> getEntitylist() {
        return entitylist;
    }

    public void setEntitylist(List<DeviceType> entitylist) {
        this.entitylist = entitylist;
    }
}
