package com.lanvadex.core;

/**
 * The answer of a request to the SDK server; RequestManager calls it on the main thread.
 */
public interface RequestCallBack {

    /**
     * responseInfo is the body of an HTTP 200, decoded as UTF-8.
     */
    void onRequestSuccess(String responseInfo);

    void onRequestError(String error);

    void onRequestTimeout(String error);
}
