package com.tellaza.zgh5.net;

import android.os.Handler;

/**
 * POST worker: sends content on the background thread, then posts the result to the caller's
 * Handler.
 */
class AsynNetUtils$2 implements Runnable {
            AsynNetUtils$2(String url, String content, Handler handler, AsynNetUtils.Callback callback) {
                this.url = url;
                this.content = content;
                this.handler = handler;
                this.callback = callback;
            }
            private final String url;
            private final String content;
            private final Handler handler;
            private final AsynNetUtils.Callback callback;
            
            @Override
            public void run() {
                final String result = NetUtils.post(url, content);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Called on the Handler's thread; result is null on any failure or a
                        // status other than 200.
                        callback.onResponse(result);
                    }
                });
            }
        }
