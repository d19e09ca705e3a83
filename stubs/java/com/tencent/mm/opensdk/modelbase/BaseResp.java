/* Stand-in for the WeChat OpenSDK (sign-in service, not rebuilt): a response from the WeChat app. */
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public int errCode;
    private final int type;

    public BaseResp(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
