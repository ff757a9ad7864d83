/*
 * Holds the settings of one entry in MainConfig's list: strings for webUrl, the selected and
 * unselected image URLs and name colors, a background color and numbering, plus two int flags and
 * six layout ints. Instances pass through CREATOR and writeToParcel, which must keep one field
 * order, eight strings followed by eight ints, or values land in the wrong fields. The layout ints
 * start at fixed defaults that the no-argument constructor keeps and the Parcel constructor
 * overwrites.
 */
package com.lorvovel.shinecon.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ModelConfig implements Parcelable, Serializable {
    /**
     * MainConfig uses this through createTypedArrayList to rebuild each list element; newArray
     * only allocates an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<ModelConfig> CREATOR = new Parcelable.Creator<ModelConfig>() {
        @Override
        public ModelConfig createFromParcel(Parcel parcel) {
            return new ModelConfig(parcel);
        }

        @Override
        public ModelConfig[] newArray(int i) {
            return new ModelConfig[i];
        }
    };
    String webUrl;
    String unselectImageUrl;
    String selectImageUrl;
    String name;
    String unselectNameColor;
    String selectNameColor;
    String modelBgColor;
    String numbering;
    /**
     * isWebModel and takeDefaulParamas start at 0 and are stored as plain ints, and nothing here
     * limits them to particular values.
     */
    int isWebModel;
    int takeDefaulParamas;

    /**
     * Layout defaults are 3 for both paddings and magin, 25 for image width and height, and 10 for
     * textSize below. They hold only for objects built with the no-argument constructor, because a
     * parcel read always replaces them.
     */
    int paddingTop = 3;
    int paddingBom = 3;
    int magin = 3;
    int imageWidth = 25;
    int imageHeight = 25;

    int textSize = 10;

    public ModelConfig() {
    }

    /**
     * Reads eight strings, then eight ints, in the order writeToParcel writes them. For example,
     * the ninth and tenth values read are isWebModel and takeDefaulParamas, so inserting a field
     * before them means changing both methods.
     */
    protected ModelConfig(Parcel parcel) {
        this.webUrl = parcel.readString();
        this.unselectImageUrl = parcel.readString();
        this.selectImageUrl = parcel.readString();
        this.name = parcel.readString();
        this.unselectNameColor = parcel.readString();
        this.selectNameColor = parcel.readString();
        this.modelBgColor = parcel.readString();
        this.numbering = parcel.readString();
        this.isWebModel = parcel.readInt();
        this.takeDefaulParamas = parcel.readInt();
        // These six reads overwrite the field initializers, so a parceled copy carries the
        // sender's layout values, including defaults the sender never changed.
        this.paddingTop = parcel.readInt();
        this.paddingBom = parcel.readInt();
        this.magin = parcel.readInt();
        this.imageWidth = parcel.readInt();
        this.imageHeight = parcel.readInt();
        this.textSize = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(webUrl);
        parcel.writeString(unselectImageUrl);
        parcel.writeString(selectImageUrl);
        parcel.writeString(name);
        parcel.writeString(unselectNameColor);
        parcel.writeString(selectNameColor);
        parcel.writeString(modelBgColor);
        parcel.writeString(numbering);
        // The ints follow all eight strings; swapping a writeInt with a writeString here breaks
        // decoding on the reading side.
        parcel.writeInt(isWebModel);
        parcel.writeInt(takeDefaulParamas);
        parcel.writeInt(paddingTop);
        parcel.writeInt(paddingBom);
        parcel.writeInt(magin);
        parcel.writeInt(imageWidth);
        parcel.writeInt(imageHeight);
        parcel.writeInt(textSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getNumbering() {
        return numbering;
    }

    public void setNumbering(String numbering) {
        this.numbering = numbering;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    /**
     * Setters store any int without checks, so a zero or negative size is passed on unchanged.
     */
    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public int getPaddingBom() {
        return paddingBom;
    }

    public void setPaddingBom(int paddingBom) {
        this.paddingBom = paddingBom;
    }

    public int getMagin() {
        return magin;
    }

    public void setMagin(int magin) {
        this.magin = magin;
    }

    public int getTakeDefaulParamas() {
        return takeDefaulParamas;
    }

    public void setTakeDefaulParamas(int takeDefaulParamas) {
        this.takeDefaulParamas = takeDefaulParamas;
    }

    public int getIsWebModel() {
        return isWebModel;
    }

    public void setIsWebModel(int isWebModel) {
        this.isWebModel = isWebModel;
    }

    public String getModelBgColor() {
        return modelBgColor;
    }

    public void setModelBgColor(String modelBgColor) {
        this.modelBgColor = modelBgColor;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getUnselectImageUrl() {
        return unselectImageUrl;
    }

    public void setUnselectImageUrl(String unselectImageUrl) {
        this.unselectImageUrl = unselectImageUrl;
    }

    public String getSelectImageUrl() {
        return selectImageUrl;
    }

    public void setSelectImageUrl(String selectImageUrl) {
        this.selectImageUrl = selectImageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnselectNameColor() {
        return unselectNameColor;
    }

    public void setUnselectNameColor(String unselectNameColor) {
        this.unselectNameColor = unselectNameColor;
    }

    public String getSelectNameColor() {
        return selectNameColor;
    }

    public void setSelectNameColor(String selectNameColor) {
        this.selectNameColor = selectNameColor;
    }
}
