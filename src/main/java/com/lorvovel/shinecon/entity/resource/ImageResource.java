/*
 * Describes one image item (id, title, info, page and picture addresses, praise count, class name
 * and two flags, all kept as strings) and lets Android pass it between components as a Parcelable.
 * writeToParcel writes the twelve fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order, so these two methods must change together.
 */
package com.lorvovel.shinecon.entity.resource;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageResource  implements Parcelable {

    String id;
    /**
     * 标题
     */
    String title;
    /**
     * 副标题，作者等
     */
    String info;
    /**
     * 网页URL
     */
    String weburl;
    /**
     * 图片URL
     */
    String picurl;

    /**
     * Filled only by the setter or by the Parcel constructor; the five-argument constructor leaves
     * it null.
     */
    String picurlmax;
    /**
     * 点赞数量
     */
    String praisenum;

    /**
     * 类别名称
     */
    String classname;
    /**
     * 是否有图片
     */
    String isImage;
    /**
     * 服务器端地址
     */
    String serverUrl;

    /**
     *是否是播放器
     */
    String ifplayer;

    /**
     * Written last and read last in the parcel, after ifplayer.
     */
    String picurlprefix;


    public String getPicurlprefix() {
        return picurlprefix;
    }

    public void setPicurlprefix(String picurlprefix) {
        this.picurlprefix = picurlprefix;
    }

    /**
     * Leaves every field null; values come from the setters afterwards.
     */
    public ImageResource(){

    }
    /**
     * Sets five fields only; info, picurlmax, praisenum, isImage, serverUrl, ifplayer and
     * picurlprefix stay null, and a parcel round trip keeps them null.
     */
    public ImageResource(String id, String title, String picurl, String weburl, String classname) {
        this.id = id;
        this.title = title;
        this.picurl = picurl;
        this.weburl = weburl;
        this.classname = classname;
    }



    /**
     * Reads strings in exactly the order writeToParcel wrote them; the parcel carries no field
     * names, so swapping two reads would silently put, for example, the isImage value into
     * serverUrl.
     */
    protected ImageResource(Parcel in) {
        id = in.readString();
        title = in.readString();
        info = in.readString();
        weburl = in.readString();
        picurl = in.readString();
        picurlmax = in.readString();
        praisenum = in.readString();
        classname = in.readString();
        // serverUrl is read before isImage, unlike the field declarations, because writeToParcel
        // writes them in that order.
        serverUrl = in.readString();
        isImage = in.readString();
        ifplayer = in.readString();

        picurlprefix = in.readString();
    }

    /**
     * Static field that Android looks up to rebuild ImageResource objects from a Parcel;
     * createFromParcel hands the parcel to the protected constructor.
     */
    public static final Creator<ImageResource> CREATOR = new Creator<ImageResource>() {
        @Override
        public ImageResource createFromParcel(Parcel in) {
            return new ImageResource(in);
        }

        @Override
        public ImageResource[] newArray(int size) {
            return new ImageResource[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getPicurlmax() {
        return picurlmax;
    }

    public void setPicurlmax(String picurlmax) {
        this.picurlmax = picurlmax;
    }

    public String getPraisenum() {
        return praisenum;
    }

    public void setPraisenum(String praisenum) {
        this.praisenum = praisenum;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getIsImage() {
        return isImage;
    }

    public void setIsImage(String isImage) {
        this.isImage = isImage;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getIfplayer() {
        return ifplayer;
    }

    public void setIfplayer(String ifplayer) {
        this.ifplayer = ifplayer;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors or other special objects are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order is the format the Parcel constructor reads back, so any field added here must
        // be read at the same position there.
        parcel.writeString(id);
        parcel.writeString(title);
        parcel.writeString(info);
        parcel.writeString(weburl);
        parcel.writeString(picurl);
        parcel.writeString(picurlmax);
        parcel.writeString(praisenum);
        parcel.writeString(classname);
        parcel.writeString(serverUrl);
        parcel.writeString(isImage);
        parcel.writeString(ifplayer);
        parcel.writeString(picurlprefix);

    }
}
