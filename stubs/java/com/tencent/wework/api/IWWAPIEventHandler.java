// Stand-in for the WeCom (WeChat Work) SDK's com.tencent.wework.api.IWWAPIEventHandler.
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

/** Receives the WeCom app's answer to a request. */
public interface IWWAPIEventHandler {
    void handleResp(BaseMessage resp);
}
