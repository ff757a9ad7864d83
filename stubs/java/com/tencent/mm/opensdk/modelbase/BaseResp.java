// Stand-in for the WeChat SDK's BaseResp: served as an AAR, but see WXAPIFactory.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
    }
}
