// Stand-in for Tencent's ad SDK InterstitialAD: not served by a registry, and it must reach the ad server; each load reports on the main looper that no ad is served, and it shows none.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class InterstitialAD {

    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD(new AdError(5004, "no ad is served"));
                }
            }
        });
    }

    // No ad is ever received, so there is nothing to release.
    public void destroy() {
    }

    // No ad is ever received, so there is nothing to show.
    public void show() {
    }
}
