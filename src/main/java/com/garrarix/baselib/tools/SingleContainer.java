/*
 * Keeps the application context and a main-thread Handler in one static instance, so library code
 * can reach them without being passed a Context. init must be called before getApplicationContext.
 */
package com.garrarix.baselib.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * <p>
 * 需要在Application.java使用 init 进行初始化
 */

public class SingleContainer {
    static SingleContainer INSTANCE = new SingleContainer();
    public Context context;
    public Handler mainHandler;


    public static Handler getMainHandler() {
        // The Handler on the main Looper is created on first request and reused afterwards.
        if (INSTANCE.mainHandler == null) {
            INSTANCE.mainHandler = new Handler(Looper.getMainLooper());
        }
        return INSTANCE.mainHandler;
    }





    public static void init(Context context) {
        // Only the first non-null context is kept, and it is stored as its application context.
        if (context != null && INSTANCE.context == null) {
            INSTANCE.context = context.getApplicationContext();;
        }
    }


    public static Context getApplicationContext() {
        if (INSTANCE.context == null) {
            throw new IllegalStateException("请先调用 init(context)方法初始化");
        }
        return INSTANCE.context;
    }



    public interface ClientIdInterface {
        String getClientId();
    }


}
