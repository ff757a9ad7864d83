/*
 * Feeds a view's touch events into a GestureDetector whose listener starts AboutActivity when it
 * detects a double tap.
 */
package com.lorvovel.shinecon.lisenter;

import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lorvovel.shinecon.ui.AboutActivity;

/**
 * 双击监听类，双击时打开关于页面
 */

public class DoubleTouchLisenter implements View.OnTouchListener {
    GestureDetector gestureDetector;
    Context context;
    public DoubleTouchLisenter(Context context){
        // The detector is created once per listener, so its tap-timing state carries across the
        // events of successive touches.
        gestureDetector=new GestureDetector(context,new DoubleGestureDetectorLisenter());
        this.context=context;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Every event goes to the detector, which needs the full down and up sequence to recognise
        // a double tap; returning false leaves the view's own touch handling in place.
        gestureDetector.onTouchEvent(motionEvent);
        return false;
    }
    private class DoubleGestureDetectorLisenter extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            context.startActivity(new Intent(context, AboutActivity.class));
            return super.onDoubleTap(e);
        }
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
                return super.onSingleTapUp(e);
        }
    }

}
