package com.tellaza.zgh5.net;

import android.os.Handler;

/**
 * GET worker: fetches on the background thread, then posts the result to the caller's Handler.
 */
class AsynNetUtils$1 implements Runnable {
            AsynNetUtils$1(String url, Handler handler, AsynNetUtils.Callback callback) {
                this.handler = handler;
                this.url = url;
                this.callback = callback;
            }
            private final Handler handler;
            private final String url;
            private final AsynNetUtils.Callback callback;
            
            @Override
            public void run() {
                final String result = NetUtils.get(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // result is null when the request failed or the status was not 200.
                        callback.onResponse(result);
                    }
                });
            }
        }
