/*
 * Draws a full light-grey ring and, on top of it, an arc in color_codecoclor whose sweep is
 * proportional to mProgress. setmProgress stores the value and invalidates, so onDraw repaints
 * with it. Both strokes are 2 dp wide.
 */
package com.lorvovel.shinecon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lorvovel.shinecon.R;

/**
 * 下载进度圆环，进度 0 到 100，从 12 点方向顺时针绘制
 */
public class RingView extends View {

    private Paint backPaint;
    private Paint progressPaint;
    private RectF rectF = new RectF();
    private int mProgress;

    public RingView(Context context) {
        this(context, null);
    }

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(width);
        backPaint.setColor(Color.LTGRAY);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(width);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.color_codecoclor));
    }

    public void setmProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the bounds are pulled in by half the stroke width to
        // keep the ring inside the padding. A non-square view draws an ellipse.
        float half = progressPaint.getStrokeWidth() / 2;
        rectF.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(rectF, 0, 360, false, backPaint);
        // Angle 0 is at 3 o'clock, so -90 starts at 12. Progress 25 sweeps 90 degrees and ends at
        // 3 o'clock. Float maths keeps small steps, with progress 1 giving 3.6 degrees.
        canvas.drawArc(rectF, -90, 360f * mProgress / 100, false, progressPaint);
    }
}
