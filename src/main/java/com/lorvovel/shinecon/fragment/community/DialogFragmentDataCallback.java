/*
 * Contract the comment dialog's host implements: a getter for the draft text, and a setter for it.
 */
package com.lorvovel.shinecon.fragment.community;

/**
 * 用于DialogFragment与Activity之间的通信，Activity实现此接口，详见 {@link CommentDialogFragment}
 */
public interface DialogFragmentDataCallback {
    void setCommentText(String text);
    String getCommentText();
}
