/*
 * Holds one clip's display data (title, poster, duration, counts, link, like and favourite flags,
 * uploader details, play count) and can travel through a Parcel. Two constructors fill the same
 * fields except one: the first sets size and the second sets adShow, leaving the other at 0.
 * writeToParcel and the Parcel constructor handle the same fifteen values in the same order. That
 * order is the only thing matching written data to fields.
 */
package com.lorvovel.shinecon.fragment.video;

import android.os.Parcel;
import android.os.Parcelable;

public class ClipVideoBean implements Parcelable {
    private String id;
    private String title;
    private String poster;  //视频海报
    private Long duration;
    private String likeNum;
    private String commentNum;
    private String link;
    /**
     * Stored as an int, not a boolean, so it can be parcelled with writeInt.
     */
    private int isLike;         //是否点赞
    private int isFavorite;     //是否收藏
    private int uploader_id;
    private String uploader_poster;
    private String uploader_name;
    private int playTimes;

    private int size;
    private int adShow;

    /**
     * This constructor sets size but leaves adShow at its default of 0.
     */
    public ClipVideoBean(String id, String title, String poster, Long duration, String likeNum, String commentNum, String link, int isLike, int isFavorite, int size,int uploader_id,String uploader_poster,String uploader_name,int playTimes) {
        this.id = id;
        this.title = title;
        this.poster = poster;
        this.duration = duration;
        this.likeNum = likeNum;
        this.commentNum = commentNum;
        this.link = link;
        this.isLike = isLike;
        this.isFavorite = isFavorite;
        this.size = size;
        this.uploader_id=uploader_id;
        this.uploader_poster=uploader_poster;
        this.uploader_name=uploader_name;
        this.playTimes=playTimes;
    }

    /**
     * Takes adShow first and sets no size, so size stays 0.
     */
    public ClipVideoBean(int adShow, String id, String title, String poster, Long duration, String likeNum, String commentNum, String link, int isLike, int isFavorite,int uploader_id,String uploader_poster,String uploader_name,int playTimes) {
        this.adShow = adShow;
        this.id = id;
        this.title = title;
        this.poster = poster;
        this.duration = duration;
        this.likeNum = likeNum;
        this.commentNum = commentNum;
        this.link = link;
        this.isLike = isLike;
        this.isFavorite = isFavorite;
        this.uploader_id=uploader_id;
        this.uploader_poster=uploader_poster;
        this.uploader_name=uploader_name;
        this.playTimes=playTimes;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getIsFavorite() {
        return isFavorite;

    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getAdShow() {
        return adShow;
    }

    public void setAdShow(int adShow) {
        this.adShow = adShow;
    }

    public int getUploader_id() {
        return uploader_id;
    }

    public void setUploader_id(int uploader_id) {
        this.uploader_id = uploader_id;
    }

    public String getUploader_poster() {
        return uploader_poster;
    }

    public void setUploader_poster(String uploader_poster) {
        this.uploader_poster = uploader_poster;
    }

    public String getUploader_name() {
        return uploader_name;
    }

    public void setUploader_name(String uploader_name) {
        this.uploader_name = uploader_name;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the parcelled values are file descriptors.
        return 0;
    }
    /**
     * Parcelable requires this CREATOR; createFromParcel delegates to the protected Parcel
     * constructor below.
     */
    public static final Creator<ClipVideoBean> CREATOR = new Creator<ClipVideoBean>() {
        @Override
        public ClipVideoBean createFromParcel(Parcel in) {
            return new ClipVideoBean(in);
        }

        @Override
        public ClipVideoBean[] newArray(int size) {
            return new ClipVideoBean[size];
        }
    };
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(poster);
        dest.writeLong(duration);
        dest.writeString(likeNum);
        dest.writeString(commentNum);
        dest.writeString(link);
        dest.writeInt(isLike);
        dest.writeInt(isFavorite);
        dest.writeInt(size);
        dest.writeInt(adShow);
        dest.writeInt(uploader_id);
        dest.writeString(uploader_poster);
        dest.writeString(uploader_name);
        dest.writeInt(playTimes);
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them. Reordering, adding or
     * removing a field on only one side would shift every later value into the wrong field.
     */
    protected ClipVideoBean(Parcel in) {
        id=in.readString();
        title=in.readString();
        poster=in.readString();
        duration=in.readLong();
        likeNum=in.readString();
        commentNum=in.readString();
        link=in.readString();
        isLike=in.readInt();
        isFavorite=in.readInt();
        size=in.readInt();
        adShow=in.readInt();
        uploader_id=in.readInt();
        uploader_poster=in.readString();
        uploader_name=in.readString();
        playTimes=in.readInt();
    }

}
