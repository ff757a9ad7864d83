// Stand-in for Tencent's ad SDK NativeExpressADView: not served by a registry; no ad is served, so none is ever made or shown.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
    }
}
