// Stand-in for the WeChat SDK's response to a request (see WXAPIFactory): its kind and its outcome
// code (0 done, -1 error, -2 cancelled by the user).
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public int errCode;
    final int type;

    public BaseResp(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }
}
