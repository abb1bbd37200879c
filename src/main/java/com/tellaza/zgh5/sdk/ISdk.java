package com.tellaza.zgh5.sdk;

import org.json.JSONObject;

/**
 * What the game shell asks of an SDK: start, login, pay and the page's visibility.
 */
public interface ISdk {

    void initSDK();

    void login();

    void pay(JSONObject param);

    void onResume();

    void onPause();
}
