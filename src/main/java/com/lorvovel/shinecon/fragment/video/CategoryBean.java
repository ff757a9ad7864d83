/*
 * Holds one category's id and name and can travel in an Intent or Bundle as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the two strings in the same order, id then
 * category. CREATOR is what Android uses to rebuild single instances and arrays.
 */
package com.lorvovel.shinecon.fragment.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One category tab: the server's category id and its name.
 */
public class CategoryBean implements Parcelable {
    private String id;
    private String category;

    public CategoryBean(String id, String category) {
        this.id = id;
        this.category = category;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; swapping either side would swap id
     * and category.
     */
    protected CategoryBean(Parcel in) {
        id = in.readString();
        category = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(category);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are stored, so there are no content flags.
        return 0;
    }

    public static final Creator<CategoryBean> CREATOR = new Creator<CategoryBean>() {
        @Override
        public CategoryBean createFromParcel(Parcel in) {
            return new CategoryBean(in);
        }

        @Override
        public CategoryBean[] newArray(int size) {
            return new CategoryBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }
}
