// Stand-in for the WeChat SDK's BaseReq: served as an AAR, but see WXAPIFactory.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    public abstract int getType();
}
