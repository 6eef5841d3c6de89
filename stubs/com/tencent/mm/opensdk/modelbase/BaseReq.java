// Stand-in for the WeChat SDK's request from the WeChat app to this app (see WXAPIFactory).
package com.tencent.mm.opensdk.modelbase;

public class BaseReq {
}
