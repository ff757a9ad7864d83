/*
 * getItemOffsets reserves a strip one divider thick under each item (orientation 0) or to its
 * right, and onDraw paints the drawable into that strip for every visible child. Both use
 * getDividerSize, so the line always fills exactly the reserved gap.
 */
package com.lorvovel.shinecon.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线。orientation 为 0 时在每行下方画横线，左右留出 marginLeft/marginRight；
 * 其他值时在每列右侧画竖线，上下留出同样的边距。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private int orientation;
    private int marginLeft;
    private int marginRight;

    public DividerItemDecoration(Context context, int orientation, @DrawableRes int dividerRes, int marginLeft, int marginRight) {
        this.divider = ContextCompat.getDrawable(context, dividerRes);
        this.orientation = orientation;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
    }

    /**
     * Thickness is the drawable's height for horizontal lines and its width for vertical ones.
     * Drawables that report no intrinsic size (-1 or 0) fall back to 1 pixel, so the line stays
     * visible and the offset is never zero.
     */
    private int getDividerSize() {
        int size = orientation == 0 ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        return size > 0 ? size : 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int size = getDividerSize();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == 0) {
                // Starts just past the child's bottom margin, which is where the strip reserved by
                // getItemOffsets begins.
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(parent.getPaddingLeft() + marginLeft, top,
                        parent.getWidth() - parent.getPaddingRight() - marginRight, top + size);
            } else {
                int left = child.getRight() + params.rightMargin;
                // In the vertical mode marginLeft and marginRight inset the top and bottom ends of
                // the line, not its sides.
                divider.setBounds(left, parent.getPaddingTop() + marginLeft,
                        left + size, parent.getHeight() - parent.getPaddingBottom() - marginRight);
            }
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 0) {
            outRect.set(0, 0, 0, getDividerSize());
        } else {
            outRect.set(0, 0, getDividerSize(), 0);
        }
    }
}
