package com.tellaza.zgh5.net;

import android.os.Handler;

/**
 * Starts each request on a new thread and delivers the response through a Handler made on the
 * calling thread, which therefore needs a Looper.
 */
public class AsynNetUtils {
    public interface Callback {
        void onResponse(String response);
    }
     
    public static void post(final String url, final String content, final Callback callback) {
        final Handler handler = new Handler();
        new Thread(new AsynNetUtils$2(url, content, handler, callback)).start();
    }

    public static void get(final String url, final Callback callback) {
        final Handler handler = new Handler();
        new Thread(new AsynNetUtils$1(url, handler, callback)).start();
    }
}
