/*
 * Holder for one favourites entry: the eight string values are set only by the constructor and
 * read through getters, with no setters and no other logic. publicTime is kept as the text the
 * caller passes.
 */
package com.lorvovel.shinecon.ui.user;

/**
 * One collected article of the favourites list. id is the collect record, articleId the article.
 */
public class FavartBean {
    String id;
    String title;
    String info;
    String cover;
    String publicTime;
    String author;
    String headimg;
    String articleId;

    /**
     * Arguments follow field order; id and articleId are both strings and easy to swap, so the
     * collect record id comes first and the article id last.
     */
    public FavartBean(String id, String title, String info, String cover, String publicTime, String author, String headimg, String articleId) {
        this.id = id;
        this.title = title;
        this.info = info;
        this.cover = cover;
        this.publicTime = publicTime;
        this.author = author;
        this.headimg = headimg;
        this.articleId = articleId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public String getCover() {
        return cover;
    }

    public String getPublicTime() {
        return publicTime;
    }

    public String getAuthor() {
        return author;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getArticleId() {
        return articleId;
    }
}
