/*
 * A FrameLayout that computes its own height from its width and a width/height ratio. The ratio
 * comes from the first RatioLayout styleable attribute. When the parent fixes the width but not
 * the height, onMeasure turns the padded width into an exact height spec and then measures as a
 * normal FrameLayout. In every other case the specs pass through unchanged.
 */
package com.lorvovel.shinecon.fragment.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lorvovel.shinecon.R;

/**
 * Derives its height from the exact width and the configured width/height ratio
 */
public class RatioLayout extends FrameLayout {

    /**
     * Width divided by height. A value of zero or less disables the resizing in onMeasure.
     */
    private float ratio;

    /**
     * Does not read attributes, so ratio stays 0 and onMeasure never resizes.
     */
    public RatioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout);
        // Index 0 is the first attribute in R.styleable.RatioLayout. -1 marks it as not set, which
        // onMeasure treats as disabled.
        ratio = arr.getFloat(0, -1);
        arr.recycle();
        System.out.println("ratio:" + ratio);
    }

    /**
     * As with the three-argument constructor, ratio stays 0 here.
     */
    public RatioLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        System.out.println("widthMeasureSpec:" + widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Resizes only when the width is exact, the height is not already fixed and a positive
        // ratio is set.
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && ratio > 0) {
            // The ratio applies to the content area, and the vertical padding is added back
            // afterwards. Example: width 1000, left and right padding 20 each, ratio 1.6: 960 /
            // 1.6 = 600, plus 0.5 rounds to 600, plus top and bottom padding 10 each gives 620.
            int height = (int) ((widthSize - getPaddingLeft() - getPaddingRight()) / ratio + 0.5f) + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
