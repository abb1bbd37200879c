package com.lanvadex.msdk.api;

import java.io.Serializable;

/**
 * The channel account of one login, as RequestManager sends it to the SDK server for the check.
 */
public class LoginInfomayi implements Serializable {

    /**
     * All three fields stay null until RequestManager.loginPlatformRequst fills them.
     */
    public String openId;
    public String token;
    public String userName;

    @Override
    public String toString() {
        return "LoginInfomayi [openId=" + openId + ", token=" + token + ", userName=" + userName + "]";
    }
}
