/* Stand-in for the WeChat OpenSDK (sign-in service, not rebuilt): a request from the WeChat app. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
