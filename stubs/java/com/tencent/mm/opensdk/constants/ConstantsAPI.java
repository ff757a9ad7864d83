// Stand-in for the WeChat SDK's ConstantsAPI: served as an AAR, but see WXAPIFactory.
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {

    public static final int COMMAND_SENDAUTH = 1;

    private ConstantsAPI() {
    }
}
