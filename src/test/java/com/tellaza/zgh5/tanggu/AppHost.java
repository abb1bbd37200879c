package com.tellaza.zgh5.tanggu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.huosdk.huounion.sdk.HuoUnionHelper;
import com.tellaza.zgh5.sdk.SdkTool;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the app in Robolectric as the launcher does, and reaches the page's side of the bridge.
 */
public final class AppHost {

    /** A fresh shell and channel for each test: the sandbox keeps static state between tests. */
    public static void reset() {
        // Must run before start(), or the login state and channel settings of an earlier test
        // carry over.
        SdkTool.instance = null;
        HuoUnionHelper.reset();
    }

    /** MainActivity up to the game page, once the SDK's login is done. */
    public static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // setup() returns before the login answer arrives; the page is only ready once mWebView is
        // set.
        waitFor(() -> controller.get().mWebView != null);
        return controller;
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idle() runs only tasks already due; the sleep gives the server and background
            // threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static ShadowWebView web(MainActivity activity) {
        return shadowOf((WebView) activity.mWebView.getView());
    }

    /** Calls a method of the "JniTool" object the page sees, as the page would. */
    public static Object callFromPage(MainActivity activity, String method, String... args) throws Exception {
        Object bridge = web(activity).getJavascriptInterface("JniTool");
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        // Every argument goes in as a String, so only a public method whose parameters are all
        // String is found.
        Method m = bridge.getClass().getMethod(method, types);
        m.setAccessible(true);
        return m.invoke(bridge, (Object[]) args);
    }

    /** The script the app last ran in the page, once it starts with the given JS function. */
    public static String lastScript(MainActivity activity, String function) {
        // String.valueOf turns a missing script into "null". If the last script already starts
        // with this function, this returns at once, so an older call can pass for a new one.
        waitFor(() -> String.valueOf(web(activity).getLastEvaluatedJavascript()).startsWith("javascript:" + function + "("));
        return web(activity).getLastEvaluatedJavascript();
    }
}
