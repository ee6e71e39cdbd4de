// Stand-in for the WeCom (WeChat Work) SDK's com.tencent.wework.api.WWAPIFactory (no WeCom app here): a sign-in
// request is answered as if the user had approved it in WeCom, with a one-time code, on the main thread.
package com.tencent.wework.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

public class WWAPIFactory {

    /** The code the next approved sign-in returns; when null, one is made from the company and agent ids. */
    public static String nextAuthCode;

    public static IWWAPI createWWAPI(Context context) {
        return new StandInApi();
    }

    private static class StandInApi implements IWWAPI {
        private String schema;

        @Override
        public boolean registerApp(String schema) {
            this.schema = schema;
            return true;
        }

        @Override
        public boolean isWWAppInstalled() {
            return true;
        }

        @Override
        public boolean sendMessage(BaseMessage message, IWWAPIEventHandler handler) {
            if (!(message instanceof WWAuthMessage.Req) || schema == null) {
                return false;
            }
            WWAuthMessage.Req req = (WWAuthMessage.Req) message;
            WWAuthMessage.Resp resp = new WWAuthMessage.Resp();
            resp.errCode = WWAuthMessage.ERR_OK;
            resp.state = req.state;
            resp.code = nextAuthCode != null ? nextAuthCode : "ww_" + req.appId + "_" + req.agentId;
            nextAuthCode = null;
            if (handler != null) {
                new Handler(Looper.getMainLooper()).post(() -> handler.handleResp(resp));
            }
            return true;
        }

        @Override
        public void detach() {
        }
    }
}
