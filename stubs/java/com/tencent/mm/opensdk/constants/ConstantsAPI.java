/* Stand-in for the WeChat OpenSDK (sign-in service, not rebuilt): the kinds of request and response. */
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
}
