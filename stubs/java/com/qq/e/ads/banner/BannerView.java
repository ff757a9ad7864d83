// Stand-in for Tencent's ad SDK BannerView: not served by a registry, and it must reach the ad server; each load reports on the main looper that no ad is served, and it shows none.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class BannerView extends FrameLayout {

    private int refresh;
    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    public void setRefresh(int refresh) {
        this.refresh = refresh;
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    // No ad is ever received, so there is nothing to release.
    public void destroy() {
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
}
