/*
 * Holds the fields of one listed item as public Strings, reached either directly or through
 * getters and setters. Most setters turn a null argument into an empty string, so values written
 * through them can be concatenated or compared without null checks. Fields assigned directly, set
 * through setLastSoftSize or setSoftTotalSize, or never set at all can still be null. No field is
 * parsed or converted here; every value stays text.
 */
package com.lorvovel.shinecon.entity;

public class ItemModel {

    /**
     * All fields are public, so writing them directly skips the null-to-empty step the setters
     * apply.
     */
    public String id;
    public String title;
    public String picurl;
    public String picurlmax;
    public String downci;
    public String downurl;
    public String filename;
    public String softsize;
    public String baoname;
    public String activityName;
    public String putExtrastr;//activity传值
    public String weburl;
    public String ifInstall;
    public String ifdown;
    public String softDownsize;
    /**
     * Unlike most fields, lastSoftSize and softTotalSize have setters that store null as given.
     */
    public String lastSoftSize;
    public String softTotalSize;
    public String downkg;
    public String progress;
    public String info;
    public String typeid;
    public String classname;
    public String classid;

    /**
     * Sets only downurl and does not go through setDownurl. Every other field stays null, and
     * downurl itself stays null if the argument is null.
     */
    public ItemModel(String downurl) {
        this.downurl = downurl;
    }

    /**
     * Leaves every field null until a setter or a direct assignment fills it.
     */
    public ItemModel() {
    }

    /**
     * Getters return the stored field as is, so a field that was never set returns null rather
     * than "".
     */
    public String getId() {
        return id;
    }

    /**
     * Assigns first, then replaces null with "". For example, setId(null) leaves id as "" while
     * setId("7") leaves "7"; the other normalizing setters follow the same two steps.
     */
    public void setId(String id) {
        this.id = id;
        if (null == id) {
            this.id = "";
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        if (null == title) {
            this.title = "";
        }
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
        if (null == picurl) {
            this.picurl = "";
        }
    }

    public String getPicurlmax() {
        return picurlmax;
    }

    public void setPicurlmax(String picurlmax) {
        this.picurlmax = picurlmax;
        if (null == picurlmax) {
            this.picurlmax = "";
        }
    }

    public String getDownci() {
        return downci;
    }

    public void setDownci(String downci) {
        this.downci = downci;
        if (null == downci) {
            this.downci = "";
        }
    }

    public String getDownurl() {
        return downurl;
    }

    /**
     * Unlike the one-argument constructor, this setter maps null to "". So new ItemModel(null)
     * holds null, but setDownurl(null) holds an empty string.
     */
    public void setDownurl(String downurl) {
        this.downurl = downurl;
        if (null == downurl) {
            this.downurl = "";
        }
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
        if (null == filename) {
            this.filename = "";
        }
    }

    public String getSoftsize() {
        return softsize;
    }

    public void setSoftsize(String softsize) {
        this.softsize = softsize;
        if (null == softsize) {
            this.softsize = "";
        }
    }

    public String getBaoname() {
        return baoname;
    }

    public void setBaoname(String baoname) {
        this.baoname = baoname;
        if (null == baoname) {
            this.baoname = "";
        }
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
        if (null == activityName) {
            this.activityName = "";
        }
    }

    public String getPutExtrastr() {
        return putExtrastr;
    }

    public void setPutExtrastr(String putExtrastr) {
        this.putExtrastr = putExtrastr;
        if (null == putExtrastr) {
            this.putExtrastr = "";
        }
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
        if (null == weburl) {
            this.weburl = "";
        }
    }

    public String getIfInstall() {
        return ifInstall;
    }

    public void setIfInstall(String ifInstall) {
        this.ifInstall = ifInstall;
        if (null == ifInstall) {
            this.ifInstall = "";
        }
    }

    public String getIfdown() {
        return ifdown;
    }

    public void setIfdown(String ifdown) {
        this.ifdown = ifdown;
        if (null == ifdown) {
            this.ifdown = "";
        }
    }


    public String getSoftDownsize() {
        return softDownsize;
    }

    public void setSoftDownsize(String softDownsize) {
        this.softDownsize = softDownsize;
        if (null == softDownsize) {
            this.softDownsize = "";
        }
    }

    public String getDownkg() {
        return downkg;
    }

    public void setDownkg(String downkg) {
        this.downkg = downkg;
        if (null == downkg) {
            this.downkg = "";
        }
    }

    public String getProgress() {
        return progress;
    }

    /**
     * Takes progress as text, so any format or range is left to the caller; null becomes "" as in
     * the other setters.
     */
    public void setProgress(String progress) {
        this.progress = progress;
        if (null == progress) {
            this.progress = "";
        }
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
        if (null == info) {
            this.info = "";
        }
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
        if (null == typeid) {
            this.typeid = "";
        }
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
        if (null == classname) {
            this.classname = "";
        }
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
        if (null == classid) {
            this.classid = "";
        }
    }

    public String getLastSoftSize() {
        return lastSoftSize;
    }

    /**
     * Stores the argument unchanged, so a null here stays null, unlike the setters above.
     */
    public void setLastSoftSize(String lastSoftSize) {
        this.lastSoftSize = lastSoftSize;
    }

    public String getSoftTotalSize() {
        return softTotalSize;
    }

    /**
     * Same as setLastSoftSize: there is no null-to-empty step, so getSoftTotalSize can return
     * null.
     */
    public void setSoftTotalSize(String softTotalSize) {
        this.softTotalSize = softTotalSize;
    }

}
