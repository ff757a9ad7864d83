/*
 * Holds one comment as the client sees it: its text, the author and target names, the avatar, the
 * time, the like count and two integer flags. The constructor takes the id and the like count as
 * ints and stores them as decimal strings. After that, the getters and setters deal only in
 * strings for those two fields; for example, likesNum 12 becomes "12".
 */
package com.lorvovel.shinecon.fragment.community;

class CommentBean {
    /**
     * commentId	string	评论id
     * replyContent	string	评论内容
     * replyUid	string	评论人id
     * likesNum	string	点赞数
     * commentTime	string	评论时间
     * upvote	int	是否点赞
     * reply_man	string	评论人名称
     * to_reply_man	string	被评论人名称
     * replyHeadimg	string	评论人头像
     * isMycomment	int	是否是自己的评论
     */

    private String commentId;				//	string	评论id
    private String replyContent;     		//	string	评论内容
    private String replyUid;       			//	string	评论人id
    private String likesNum;             	//	string	点赞数
    private String commentTime;      		//	string	评论时间
    private int upvote;             	    //	int	是否点赞
    private String replyMan;                //	string	评论人名称
    private String toReplyMan;           	//	string	被评论人名称
    private String replyHeadimg;            //	string	评论人头像
    private int  isMycomment;            	//	int	是否是自己的评论

    /**
     * Nothing is checked here: null strings are stored as they come, and any int is accepted for
     * the two flags.
     */
    public CommentBean(int commentId, String replyContent, String replyUid, int likesNum, String commentTime,
                       int upvote, String replyMan, String toReplyMan, String replyHeadimg, int isMycomment) {
        // String.valueOf turns an int id of 1024 into "1024". The string setters below can later
        // replace it with any text, not only digits.
        this.commentId = String.valueOf(commentId);
        this.replyContent = replyContent;
        this.replyUid = replyUid;
        this.likesNum = String.valueOf(likesNum);
        this.commentTime = commentTime;
        this.upvote = upvote;
        this.replyMan = replyMan;
        this.toReplyMan = toReplyMan;
        this.replyHeadimg = replyHeadimg;
        this.isMycomment = isMycomment;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    /**
     * Reads the replyUid field, the same value the constructor receives as replyUid; the setter
     * below writes that same field.
     */
    public String getToReplyUid() {
        return replyUid;
    }

    public void setToReplyUid(String toReplyUid) {
        this.replyUid = toReplyUid;
    }

    public String getLikesNum() {
        return likesNum;
    }

    public void setLikesNum(String likesNum) {
        this.likesNum = likesNum;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public int getUpvote() {
        return upvote;
    }

    public void setUpvote(int upvote) {
        this.upvote = upvote;
    }

    public String getReplyMan() {
        return replyMan;
    }

    public void setReplyMan(String replyMan) {
        this.replyMan = replyMan;
    }

    public String getToReplyMan() {
        return toReplyMan;
    }

    public void setToReplyMan(String toReplyMan) {
        this.toReplyMan = toReplyMan;
    }

    public String getReplyHeadimg() {
        return replyHeadimg;
    }

    public void setReplyHeadimg(String replyHeadimg) {
        this.replyHeadimg = replyHeadimg;
    }

    public int getIsMycomment() {
        return isMycomment;
    }

    public void setIsMycomment(int isMycomment) {
        this.isMycomment = isMycomment;
    }
}
