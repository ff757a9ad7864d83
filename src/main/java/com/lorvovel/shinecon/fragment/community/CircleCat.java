/*
 * Category record that can travel in Intents or Bundles through Android's Parcelable mechanism.
 * The public constructor turns an int category id into its decimal string. writeToParcel writes
 * the five string fields and the Parcel constructor reads them back in that same order, which
 * CREATOR uses to rebuild instances.
 */
package com.lorvovel.shinecon.fragment.community;

import android.os.Parcel;
import android.os.Parcelable;

public class CircleCat implements Parcelable {

    private String id;
    private String categroy;
    private String icon;
    private String discussType;
    private String selectedIcon;

    public CircleCat(int catId, String categroy, String icon, String discussType, String selectedIcon) {
        // For example, a catId of 7 is stored as "7", so later code compares ids as strings.
        this.id = String.valueOf(catId);
        this.categroy = categroy;
        this.icon = icon;
        this.discussType = discussType;
        this.selectedIcon = selectedIcon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategroy() {
        return categroy;
    }

    public void setCategroy(String categroy) {
        this.categroy = categroy;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDiscussType() {
        return discussType;
    }

    public void setDiscussType(String discussType) {
        this.discussType = discussType;
    }

    public String getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(String selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.categroy);
        dest.writeString(this.icon);
        dest.writeString(this.discussType);
        dest.writeString(this.selectedIcon);
    }

    /**
     * Must read the fields in the exact order writeToParcel writes them; swapping two reads would
     * put one field's value into another without any error.
     */
    protected CircleCat(Parcel in) {
        this.id = in.readString();
        this.categroy = in.readString();
        this.icon = in.readString();
        this.discussType = in.readString();
        this.selectedIcon = in.readString();
    }

    public static final Parcelable.Creator<CircleCat> CREATOR = new Parcelable.Creator<CircleCat>() {
        @Override
        public CircleCat createFromParcel(Parcel source) {
            return new CircleCat(source);
        }

        @Override
        public CircleCat[] newArray(int size) {
            return new CircleCat[size];
        }
    };
}
