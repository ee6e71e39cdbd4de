// Stand-in for the WeCom (WeChat Work) SDK's com.tencent.wework.api.WWAPIFactory (no WeCom app here): it stands for
// the WeCom app signed in as the account named by the system property "wecom.account". A sign-in request is answered
// on the main thread as approved by that account, with a code that carries the company id, the agent id and the
// account; without the property, as cancelled by the user.
package com.tencent.wework.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

public class WWAPIFactory {

    /** The system property naming the WeCom account signed in to the WeCom app. */
    public static final String ACCOUNT_PROPERTY = "wecom.account";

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
            // Always true here; the library reports whether the WeCom app is actually installed on
            // the device.
            return true;
        }

        @Override
        public boolean sendMessage(BaseMessage message, IWWAPIEventHandler handler) {
            if (!(message instanceof WWAuthMessage.Req) || schema == null) {
                return false;
            }
            WWAuthMessage.Req req = (WWAuthMessage.Req) message;
            String account = System.getProperty(ACCOUNT_PROPERTY, "");
            WWAuthMessage.Resp resp = new WWAuthMessage.Resp();
            resp.state = req.state;
            if (account.isEmpty()) {
                resp.errCode = WWAuthMessage.ERR_CANCEL;
            } else {
                resp.errCode = WWAuthMessage.ERR_OK;
                resp.code = req.appId + ":" + req.agentId + ":" + account;
            }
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
