package com.lanvadex.msdk.api;

import java.io.Serializable;

/**
 * What the game gave the SDK at init: its app key, sent with the login check.
 */
public class InitBeanmayi implements Serializable {

    /**
     * Set once in the constructor; there is no setter.
     */
    private String appkey;

    public InitBeanmayi(String appkey) {
        this.appkey = appkey;
    }

    public String getAppkey() {
        return appkey;
    }
}
