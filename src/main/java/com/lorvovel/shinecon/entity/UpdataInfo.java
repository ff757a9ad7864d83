/*
 * Holds the version, apk url and description read from the upgrade XML. description has a setter
 * but no getter, so code outside the package can read only version and url.
 */
package com.lorvovel.shinecon.entity;

/**
 * 升级 XML 中的版本号、apk 地址和说明
 */
public class UpdataInfo {
    String version;
    String url;
    String description;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
