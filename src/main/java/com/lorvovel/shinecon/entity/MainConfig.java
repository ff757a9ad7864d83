/*
 * Carries a screen-level configuration: three int switches, two strings and a list of ModelConfig
 * entries. It can be passed between Android components as a Parcelable or saved through Java
 * serialization. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, and the nested list goes through ModelConfig.CREATOR. When a field is added or reordered,
 * both sides must change together.
 */
package com.lorvovel.shinecon.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class MainConfig implements Parcelable, Serializable {

    public static final Parcelable.Creator<MainConfig> CREATOR = new Parcelable.Creator<MainConfig>() {
        // 重写接口中的createFromParcel方法，该方法将决定如何去读取刚刚传递过来的MainConfig类
        public MainConfig createFromParcel(Parcel source) {
            // 利用传入的Parcel参数创建一个MainConfig对象并返回
            return new MainConfig(source);
        }

        // 重写接口中的newArray方法
        public MainConfig[] newArray(int size) {
            // 创建一个长度为size的MainConfig数组
            return new MainConfig[size];
        }
    };
    int showBottom;
    int useDensign;
    int photoswtich;
    String photosTile;
    String mainBgColor;
    List<ModelConfig> configs;

    public MainConfig() {
    }

    /**
     * Reads three ints, then two strings, then the typed list; reading out of step with
     * writeToParcel would put values into the wrong fields.
     */
    protected MainConfig(Parcel parcel) {
        this.showBottom = parcel.readInt();
        this.useDensign = parcel.readInt();
        this.photoswtich = parcel.readInt();
        this.photosTile = parcel.readString();
        this.mainBgColor = parcel.readString();
        // createTypedArrayList rebuilds each element with ModelConfig.CREATOR, so this read also
        // depends on ModelConfig's own field order.
        this.configs = parcel.createTypedArrayList(ModelConfig.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // 将类的数据写入外部提供的Parcel中
        parcel.writeInt(showBottom);
        parcel.writeInt(useDensign);
        parcel.writeInt(photoswtich);
        parcel.writeString(photosTile);
        parcel.writeString(mainBgColor);
        // writeTypedList accepts a null configs list, and createTypedArrayList reads it back as
        // null.
        parcel.writeTypedList(configs);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    public String getPhotosTile() {
        return photosTile;
    }

    public void setPhotosTile(String photosTile) {
        this.photosTile = photosTile;
    }

    public int getShowBottom() {
        return showBottom;
    }

    public void setShowBottom(int showBottom) {
        this.showBottom = showBottom;
    }

    public int getUseDensign() {
        return useDensign;
    }

    public void setUseDensign(int useDensign) {
        this.useDensign = useDensign;
    }

    public String getMainBgColor() {
        return mainBgColor;
    }

    public void setMainBgColor(String mainBgColor) {
        this.mainBgColor = mainBgColor;
    }

    public List<ModelConfig> getConfigs() {
        return configs;
    }

    public void setConfigs(List<ModelConfig> configs) {
        this.configs = configs;
    }

    public int getPhotoswtich() {
        return photoswtich;
    }

    public void setPhotoswtich(int photoswtich) {
        this.photoswtich = photoswtich;
    }
}
