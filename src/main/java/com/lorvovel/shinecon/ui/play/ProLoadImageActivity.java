/*
 * A timed waiting screen. initView starts an endless up-and-down animation of the phone image and
 * a five-second countdown shown in whole seconds; when the countdown ends it opens
 * VrBitmapActivity and finishes itself. onDestroy cancels the timer and the animator, so a screen
 * closed early never launches the next activity.
 */
package com.lorvovel.shinecon.ui.play;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.util.DensityUtil;
import com.lorvovel.shinecon.util.GlideApp;

public class ProLoadImageActivity extends BaseActivity {
    @BindView(R.id.user_phone)
    ImageView userPhone;
    @BindView(R.id.use)
    TextView time;

    MyCountDownTimer myCountDownTimer;
    ObjectAnimator objectAnimator;

    public ProLoadImageActivity() {
        super(R.layout.activity_loadimage);
    }

    @Override
    public void initView() {
        float translationY = userPhone.getTranslationY();
        // The phone image moves from its current offset down by 58 dp and back, one cycle every
        // 2000 ms, repeating until cancelled.
        objectAnimator = ObjectAnimator.ofFloat(userPhone, "translationY", translationY, translationY + DensityUtil.dip2px(this, 58), translationY);
        objectAnimator.setDuration(2000);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.start();

        time.setText("5s");
        // Five seconds in total, with a tick each second that updates the label.
        myCountDownTimer =new MyCountDownTimer(5000,1000);
        myCountDownTimer.start();
        GlideApp.get(this).clearMemory();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myCountDownTimer!=null){
            myCountDownTimer.cancel();
        }
        if (objectAnimator!=null){
            objectAnimator.cancel();
        }
    }

    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            startActivity(new Intent(ProLoadImageActivity.this, VrBitmapActivity.class));
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 4999 ms left shows "4s" and 999 ms shows "0s".
            time.setText((millisUntilFinished/1000)+"s");
        }
    }
}
