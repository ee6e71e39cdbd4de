/*
 * Exchanges a refresh token for new tokens through the user_v1/tokens/access_token endpoint,
 * stores the returned pair in DataManager, then relays the outcome to an optional listener.
 */
package com.garrarix.baselib.tools;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.garrarix.baselib.entity.BaseResponseEntity;
import com.garrarix.baselib.entity.ErrorResponseEntity;
import com.garrarix.baselib.entity.GetAccessTkRequest;
import com.garrarix.baselib.entity.TokenBean;
import com.garrarix.baselib.manager.DataManager;
import com.garrarix.baselib.network.JDHttpRequest;

public class TokenUtils {

    public static void refreshToken(@NonNull final Context context, String rf_token,@Nullable final JDHttpRequest.INetworkListener listener){
        // When a listener is present, an empty refresh token is reported to it as error code -1
        // and no request is sent.
        if(TextUtils.isEmpty(rf_token)&&listener!=null){
            listener.onError(-1,new ErrorResponseEntity(""));
            return;
        }
        GetAccessTkRequest request=new GetAccessTkRequest();
        request.rf_token=rf_token;
        request.methods="get";
        // The response body is parsed as a TokenBean, and the callbacks below run when the request
        // completes.
        JDHttpRequest.request(context,"",request,"user_v1/tokens/access_token",TokenBean.class,0,false,new JDHttpRequest.INetworkListener() {
            @Override
            public void onSuccess(BaseResponseEntity responseEntity) {
                // Both tokens are saved before the listener is called, so its onSuccess already
                // sees the new access and refresh tokens in DataManager.
                if(responseEntity.bodyEntity!=null){
                    TokenBean tokenBean=(TokenBean)responseEntity.bodyEntity;
                    DataManager.getInstance().setToken(tokenBean.ac_token,tokenBean.rf_token);
                }
                if(listener!=null){
                    listener.onSuccess(responseEntity);
                }
            }

            @Override
            public void onError(int code, ErrorResponseEntity errorResponseEntity) {
                // Failures leave the stored tokens untouched and are passed on unchanged.
                if(listener!=null){
                    listener.onError(code,errorResponseEntity);
                }
            }


        });
    }
}
