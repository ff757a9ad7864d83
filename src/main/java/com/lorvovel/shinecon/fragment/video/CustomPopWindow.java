/*
 * Wraps an Android PopupWindow that is built in two steps. PopupWindowBuilder stores a content
 * view and size on a new CustomPopWindow, and create turns them into the PopupWindow.
 * showAsDropDown and dismiss do nothing until create has run, since mPopupWindow stays null before
 * then.
 */
package com.lorvovel.shinecon.fragment.video;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A drop-down popup made through PopupWindowBuilder: a content view and a size. A touch outside
 * closes it.
 */
public class CustomPopWindow {
    private PopupWindow mPopupWindow;
    private View mContentView;
    private int mWidth;
    private int mHeight;

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        if (mPopupWindow != null) {
            mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        }
        return this;
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    private CustomPopWindow build() {
        // The fourth argument makes the window focusable, so it receives key events such as back.
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight, true);
        // A transparent background goes with setOutsideTouchable so that a tap outside closes the
        // popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        return this;
    }

    public static class PopupWindowBuilder {
        private CustomPopWindow mCustomPopWindow;

        public PopupWindowBuilder(Context context) {
            mCustomPopWindow = new CustomPopWindow();
        }

        public PopupWindowBuilder setView(View view) {
            mCustomPopWindow.mContentView = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            mCustomPopWindow.mWidth = width;
            mCustomPopWindow.mHeight = height;
            return this;
        }

        /**
         * Each builder owns one instance, so calling create twice rebuilds that same instance's
         * PopupWindow.
         */
        public CustomPopWindow create() {
            return mCustomPopWindow.build();
        }
    }
}
