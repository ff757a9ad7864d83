/*
 * Holds one article row built by ArticleFragment's parser from a list reply. Counts such as
 * readNum, likesNum and commentNum are kept as strings. Only likesNum and upvoteState have
 * setters. After an upvote reply, the fragment writes the new count and state into the same object
 * and redraws its row, so the list shows the change without a reload.
 */
package com.lorvovel.shinecon.fragment.community;

/**
 * One article row of the square and topic lists, as read from the article list replies.
 */
public class ArticleBean {
    String id;
    String title;
    String info;
    String cover;
    String readNum;
    String likesNum;
    String publicTime;
    String author;
    String headimg;
    /**
     * 1 means the current user has upvoted the article. When building the upvote request, the
     * fragment sends "del" for 1 and "add" for any other value.
     */
    int upvoteState;
    String commentNum;
    String articleTag;

    /**
     * The argument order must match the parser's call: most arguments are strings, so swapping two
     * of them would still compile and show the wrong text.
     */
    public ArticleBean(String id, String title, String info, String cover, String readNum, String likesNum, String publicTime,
                       String author, String headimg, int upvoteState, String commentNum, String articleTag) {
        this.id = id;
        this.title = title;
        this.info = info;
        this.cover = cover;
        this.readNum = readNum;
        this.likesNum = likesNum;
        this.publicTime = publicTime;
        this.author = author;
        this.headimg = headimg;
        this.upvoteState = upvoteState;
        this.commentNum = commentNum;
        this.articleTag = articleTag;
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

    public String getReadNum() {
        return readNum;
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

    public String getAuthor() {
        return author;
    }

    public String getHeadimg() {
        return headimg;
    }

    public int getUpvoteState() {
        return upvoteState;
    }

    public void setUpvoteState(int upvoteState) {
        this.upvoteState = upvoteState;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getArticleTag() {
        return articleTag;
    }
}
