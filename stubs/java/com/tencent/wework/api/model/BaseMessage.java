// Stand-in for the WeCom (WeChat Work) SDK's com.tencent.wework.api.model.BaseMessage.
package com.tencent.wework.api.model;

/** A request to, or answer from, the WeCom app. */
public abstract class BaseMessage {
}
