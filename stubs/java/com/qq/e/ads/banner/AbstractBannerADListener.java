// Stand-in for Tencent's ad SDK AbstractBannerADListener: not served by a registry (see BannerView).
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

public abstract class AbstractBannerADListener {

    public abstract void onNoAD(AdError error);

    public abstract void onADReceiv();
}
