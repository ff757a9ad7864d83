// Stand-in for Baidu's mobile ads AdView: not served by a registry, and it must reach the ad server; it reports on the main looper that no ad is served, and shows none.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

    private AdViewListener listener;

    public AdView(Context context, String adPlaceId) {
        super(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailed("no ad is served");
                }
            }
        });
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }
}
