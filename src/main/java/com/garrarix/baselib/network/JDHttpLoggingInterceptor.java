/*
 * OkHttp interceptor that logs each call through a Logger supplied by the caller. At BASIC it
 * writes the request line before the call, and the status, final url and elapsed milliseconds
 * after it. At BODY it also copies the request body into a scratch buffer, and peeks at the whole
 * response body through a clone of OkHttp's buffer, so the body stays readable for the caller.
 * NONE passes the request straight through.
 */
package com.garrarix.baselib.network;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * 打印请求和返回的日志
 */
public class JDHttpLoggingInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public enum Level {
        NONE,
        /** 请求行和返回行 */
        BASIC,
        /** 再加上请求和返回的body */
        BODY
    }

    public interface Logger {
        void log(String message);
    }

    private final Logger logger;
    /**
     * volatile, so setLevel from any thread applies to the next request on the network threads.
     */
    private volatile Level level = Level.NONE;

    public JDHttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    public JDHttpLoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        logger.log("--> " + request.method() + " " + request.url());
        RequestBody requestBody = request.body();
        if (level == Level.BODY && requestBody != null) {
            Buffer buffer = new Buffer();
            // Writes the body into a separate buffer to read it; the request then sends its body
            // again on the real connection.
            requestBody.writeTo(buffer);
            logger.log(buffer.readString(UTF8));
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Nanoseconds divided by 1,000,000 give whole milliseconds: 12,500,000 ns logs as 12ms.
        long tookMs = (System.nanoTime() - start) / 1000000;
        // response.request() is the request that produced this response, so its url reflects any
        // redirect.
        logger.log("<-- " + response.code() + " " + response.request().url() + " (" + tookMs + "ms)");
        ResponseBody responseBody = response.body();
        if (level == Level.BODY && responseBody != null) {
            BufferedSource source = responseBody.source();
            // Buffers the entire body. Reading from a clone of the buffer leaves the bytes in
            // place for whoever consumes the response.
            source.request(Long.MAX_VALUE);
            logger.log(source.buffer().clone().readString(UTF8));
        }
        return response;
    }
}
