// Stand-in for the WeCom (WeChat Work) SDK's com.tencent.wework.api.model.WWAuthMessage: the sign-in request and its answer.
package com.tencent.wework.api.model;

public class WWAuthMessage {
    public static final int ERR_OK = 0;
    public static final int ERR_CANCEL = -1;
    public static final int ERR_FAIL = 1;

    /** Asks the WeCom app to authorise this app: the app's schema, the company id and the agent id. */
    public static class Req extends BaseMessage {
        public String sch;
        public String appId;
        public String agentId;
        public String state;
    }

    /** The answer: errCode (ERR_OK, ERR_CANCEL, ERR_FAIL) and, on success, the one-time code for the server. */
    public static class Resp extends BaseMessage {
        public int errCode;
        public String code;
        public String state;
    }
}
