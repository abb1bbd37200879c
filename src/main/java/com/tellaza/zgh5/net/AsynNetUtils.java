/*
 * Runs NetUtils GET and POST requests on a new thread for each call and hands the response string
 * back through a Handler. Because the Handler is created inside get or post, the callback runs on
 * the thread that made the call.
 */
package com.tellaza.zgh5.net;

import android.os.Handler;

public class AsynNetUtils {
    public interface Callback {
        /**
         * The response is null when the request threw or the status was not 200.
         */
        void onResponse(String response);
    }
     
    public static void post(final String url, final String content, final Callback callback) {
        // A Handler created without arguments binds to the calling thread's Looper, so calling
        // from a thread with no Looper throws at this point.
        final Handler handler = new Handler();
        // Each call starts its own thread; there is no pool, queue or way to cancel.
        new Thread(new PostWorker(url, content, handler, callback)).start();
    }

    public static void get(final String url, final Callback callback) {
        final Handler handler = new Handler();
        new Thread(new GetWorker(url, handler, callback)).start();
    }

    private static class GetWorker implements Runnable {
        GetWorker(String url, Handler handler, AsynNetUtils.Callback callback) {
            this.handler = handler;
            this.url = url;
            this.callback = callback;
        }
        private final Handler handler;
        private final String url;
        private final AsynNetUtils.Callback callback;

        @Override
        public void run() {
            // The blocking request runs on the worker thread, and only the callback is posted
            // back.
            final String result = NetUtils.get(url);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(result);
                }
            });
        }
    }

    private static class PostWorker implements Runnable {
        PostWorker(String url, String content, Handler handler, AsynNetUtils.Callback callback) {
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
            // Same flow as GetWorker, with the body sent through NetUtils.post.
            final String result = NetUtils.post(url, content);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(result);
                }
            });
        }
    }
}
