/*
 * Subclasses supply knockDetected, and callers pair init with release. Each z reading is compared
 * with the previous one, and a large enough jump counts as a knock and re-arms the report
 * Runnable. The Handler is built without a Looper argument, so the detector must be created on a
 * thread that has a Looper, and knockDetected runs on that thread.
 */
package com.lorvovel.shinecon.util.play;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.SystemClock;

/**
 * 敲击检测：加速度计 z 轴的突变记为一次敲击，最后一次敲击后 KNOCK_WINDOW 毫秒内没有新的敲击时，
 * 以这一串的次数回调 knockDetected
 */
public abstract class KnockDetector implements SensorEventListener {

    // z 轴两次采样之差超过该值（m/s²）视为敲击
    private static final float THRESHOLD = 2.5f;
    // 两次敲击的最短间隔，避免一次敲击的震动被计多次
    private static final long KNOCK_GAP = 100;
    /**
     * Quiet time after the last knock before the series is reported: knocks at 0, 250 and 500 ms
     * report 3 at 1100 ms.
     */
    private static final long KNOCK_WINDOW = 600;

    private SensorManager sensorManager;
    private Handler handler = new Handler();
    private int knockCount;
    private long lastKnockTime;
    private float lastZ;
    private boolean hasLast;

    private Runnable report = new Runnable() {
        @Override
        public void run() {
            int count = knockCount;
            // The count is cleared before the callback, so any later knock starts a new series
            // from 1.
            knockCount = 0;
            knockDetected(count);
        }
    };

    public KnockDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * 开始监听加速度计，设备没有加速度计时不做处理
     */
    public void init() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * 停止监听加速度计并取消尚未回调的敲击，之后可再次调用 init 重新开始
     */
    public void release() {
        sensorManager.unregisterListener(this);
        handler.removeCallbacks(report);
        knockCount = 0;
        // Clearing hasLast makes the first reading after the next init only store lastZ, instead
        // of being compared with a stale value.
        hasLast = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float z = event.values[2];
        if (hasLast) {
            long now = SystemClock.elapsedRealtime();
            if (Math.abs(z - lastZ) > THRESHOLD && now - lastKnockTime > KNOCK_GAP) {
                lastKnockTime = now;
                knockCount++;
                handler.removeCallbacks(report);
                handler.postDelayed(report, KNOCK_WINDOW);
            }
        }
        lastZ = z;
        hasLast = true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    protected abstract void knockDetected(int knockCount);
}
