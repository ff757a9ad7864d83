/*
 * Mutable record of one headset. Every field has a setter, so callers fill it in steps, starting
 * from either the empty constructor or the name-and-mac one.
 */
package com.lorvovel.shinecon.entity.user;

/**
 * A Bluetooth headset: name and mac, its type, instructions page, icon and connection status.
 */
public class Device {
    String name;
    String mac;
    String typeId;
    String infoHtml;
    String iconUrl;
    /**
     * status is free text, not an enum, so callers compare string values.
     */
    String status;
    /**
     * select is a choice flag of its own and does not follow status.
     */
    boolean select;

    /**
     * Leaves every string field null and select false until setters fill them.
     */
    public Device() {
    }

    /**
     * Sets only name and mac; type, instructions, icon and status stay null until set.
     */
    public Device(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getInfoHtml() {
        return infoHtml;
    }

    public void setInfoHtml(String infoHtml) {
        this.infoHtml = infoHtml;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
