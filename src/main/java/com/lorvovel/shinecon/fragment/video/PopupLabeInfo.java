/*
 * Carries a pair of strings, a text value and an image path, that Android can pass between
 * components as a Parcelable. The parcel constructor must read the fields in the same order
 * writeToParcel writes them, text first and then path. CREATOR rebuilds instances through that
 * constructor.
 */
package com.lorvovel.shinecon.fragment.video;

import android.os.Parcel;
import android.os.Parcelable;

public class PopupLabeInfo implements Parcelable {

    private String mString;
    private String imagePath;
    public PopupLabeInfo(String imagePath, String str) {
        this.imagePath = imagePath;
        mString = str;
    }



    /**
     * Reads in the same order as writeToParcel. Swapping these two lines would silently exchange
     * the text and the path after unparcelling.
     */
    protected PopupLabeInfo(Parcel in) {
        mString = in.readString();
        imagePath = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mString);
        dest.writeString(imagePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this factory to rebuild instances and typed arrays when unparcelling.
     */
    public static final Creator<PopupLabeInfo> CREATOR = new Creator<PopupLabeInfo>() {
        @Override
        public PopupLabeInfo createFromParcel(Parcel in) {
            return new PopupLabeInfo(in);
        }

        @Override
        public PopupLabeInfo[] newArray(int size) {
            return new PopupLabeInfo[size];
        }
    };

    public String getString() {
        return mString;
    }

    public void setString(String str) {
        mString = str;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
