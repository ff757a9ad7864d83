// Stand-in for Umeng's PushAgent: served as an AAR, but it binds a push service and registers with Umeng's servers; this one makes a device token on the device and receives no pushes.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {

    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    // Holds no state of its own (the token is in its preferences), so a new one per call is the same agent.
    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    public void onAppStart() {
    }

    /**
     * The token is made once and kept, so later registrations hand back the same one.
     */
    public void register(final IUmengRegisterCallback callback) {
        SharedPreferences sp = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = sp.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_token", token).apply();
        }
        final String deviceToken = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }
}
