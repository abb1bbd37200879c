package com.tellaza.zgh5.tanggu;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

/**
 * The start (not one of the tests): MainActivity in Robolectric with the SDK server stand-in
 * running, printing what the app then shows. Run it with mvn -q test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        SdkServer server = SdkServer.start();
        try {
            // AppHost.start returns only once the web view exists, so the prints below see the
            // loaded page.
            MainActivity activity = AppHost.start().get();
            Object bridge = AppHost.web(activity).getJavascriptInterface("JniTool");
            assertNotNull(bridge);
            System.out.println("Loading tips: " + activity.mTips.getText());
            System.out.println("Web view page: " + AppHost.web(activity).getLastLoadedUrl());
            System.out.println("JS interface: JniTool -> " + bridge.getClass().getName());
            System.out.println("Login: " + com.tellaza.zgh5.sdk.SdkTool.instance.loginInfo);
        } finally {
            server.stop();
        }
    }
}
