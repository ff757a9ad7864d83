// Stand-in for Tencent's ad SDK banner ADSize: not served by a registry.
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
