// Stand-in for the X5 (TBS) WebChromeClient: served as a jar, but see WebView.
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
