/*
 * Holds one article row: an id, title, info text, read, like and comment counts, and a publish
 * time, all kept as strings. The constructor sets them together and the setters change them one at
 * a time.
 */
package com.lorvovel.shinecon.fragment.community;

class CircleBena {
    String id;
    String title;
    String info;
    String readNum;
    String likesNum;
    String publicTime;
    String commentNum;

    /**
     * Arguments are stored in parameter order without checks, so null or non-numeric counts pass
     * through unchanged.
     */
    public CircleBena(String id, String title, String info, String readNum, String likesNum, String publicTime, String commentNum) {
        this.id = id;
        this.title = title;
        this.info = info;
        this.readNum = readNum;
        this.likesNum = likesNum;
        this.publicTime = publicTime;
        this.commentNum = commentNum;
    }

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

    public String getReadNum() {
        return readNum;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    public String getLikesNum() {
        return likesNum;
    }

    public void setLikesNum(String likesNum) {
        this.likesNum = likesNum;
    }

    public String getPublicTime() {
        return publicTime;
    }

    public void setPublicTime(String publicTime) {
        this.publicTime = publicTime;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }
}
