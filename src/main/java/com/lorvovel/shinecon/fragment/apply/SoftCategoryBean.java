/*
 * Holds one software category, its id and name as parsed from the category response. It is
 * Parcelable so each instance can travel in a Bundle to its child fragment and be rebuilt there.
 */
package com.lorvovel.shinecon.fragment.apply;

import android.os.Parcel;
import android.os.Parcelable;

public class SoftCategoryBean implements Parcelable {
    private String id;
    private String category;

    public SoftCategoryBean(String id, String category) {
        this.id = id;
        this.category = category;
    }

    /**
     * The fields are read in the same order writeToParcel writes them, id then category; changing
     * one order without the other swaps the values.
     */
    protected SoftCategoryBean(Parcel in) {
        id = in.readString();
        category = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(category);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays of them from a Parcel.
     */
    public static final Creator<SoftCategoryBean> CREATOR = new Creator<SoftCategoryBean>() {
        @Override
        public SoftCategoryBean createFromParcel(Parcel in) {
            return new SoftCategoryBean(in);
        }

        @Override
        public SoftCategoryBean[] newArray(int size) {
            return new SoftCategoryBean[size];
        }
    };
}
