/*
 * Holds one OkHttpClient, created at class load, which getClient returns to every caller.
 */
package com.lorvovel.shinecon.net;

import okhttp3.OkHttpClient;

public class OkHttp3 {
    private static OkHttpClient client = new OkHttpClient();

    public static OkHttpClient getClient() {
        return client;
    }
}
