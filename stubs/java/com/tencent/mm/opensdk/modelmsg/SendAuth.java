// Stand-in for the WeChat SDK's SendAuth (sign-in request and answer): served as an AAR, but see WXAPIFactory.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {

        public String scope;
        public String state;

        @Override
        public int getType() {
            return 1; // the SDK's sign-in command
        }
    }

    public static class Resp extends BaseResp {

        public String code;
        public String state;
    }
}
