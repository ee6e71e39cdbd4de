/*
 * OkHttp interceptor that redirects relative Retrofit calls to the base url in effect at call
 * time. It compares each request url with the base url Retrofit was built with. When the url
 * starts with that base, the prefix is replaced by ApiClient.baseUrl and the rest of the path and
 * query is kept.
 */
package com.garrarix.baselib.network;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Retrofit keeps the host it was built with; this points each relative call at the current
 * ApiClient.baseUrl, so an environment or region switch takes effect at once. Absolute urls
 * (other hosts) pass unchanged.
 */
public class BaseUrlInterceptor implements Interceptor {

    /**
     * One shared instance. It holds no state and reads both base urls again on every request.
     */
    private static final BaseUrlInterceptor INSTANCE = new BaseUrlInterceptor();

    public static BaseUrlInterceptor get() {
        return INSTANCE;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // An empty or unparsable ApiClient.baseUrl leaves every request unchanged.
        HttpUrl current = TextUtils.isEmpty(ApiClient.baseUrl) ? null : HttpUrl.parse(ApiClient.baseUrl);
        String built = ApiClient.getInstance().getRetrofit().baseUrl().toString();
        String url = request.url().toString();
        if (current != null && url.startsWith(built)) {
            String base = current.toString();
            // The built base ends in a slash, so the remainder has none; a slash is added when the
            // current base lacks one. With a current base ending in v2, the path user/x becomes
            // v2/user/x.
            String newUrl = (base.endsWith("/") ? base : base + "/") + url.substring(built.length());
            request = request.newBuilder().url(newUrl).build();
        }
        return chain.proceed(request);
    }
}
