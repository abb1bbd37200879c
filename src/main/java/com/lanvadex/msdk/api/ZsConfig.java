/*
 * Reads the ZSmultil asset as a Java properties file. The static load is used by RequestManager
 * and MainActivity, and each call reads the file again. The constructor reads it at once and
 * answers through the listener: the error text on failure, or a Bundle with platform and kpid on
 * success.
 */
package com.lanvadex.msdk.api;

import android.content.Context;
import android.os.Bundle;

import com.lanvadex.msdk.api.listener.ZSResultListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the SDK settings asset ZSmultil and hands its platform and kpid to the listener.
 */
public class ZsConfig {

    public ZsConfig(Context context, ZSResultListener listener) {
        Properties prop;
        try {
            prop = load(context);
        } catch (IOException e) {
            listener.onFailture(String.valueOf(e));
            return;
        }
        Bundle result = new Bundle();
        // A missing key gives an empty string, not null.
        result.putString("platform", prop.getProperty("platform", ""));
        result.putString("kpid", prop.getProperty("kpid", ""));
        listener.onSuccess(result);
    }

    public static Properties load(Context context) throws IOException {
        Properties prop = new Properties();
        // A missing asset throws from open, before the try, so there is no stream to close.
        InputStream in = context.getAssets().open("ZSmultil");
        try {
            prop.load(in);
        } finally {
            // The stream is closed even when load fails on bad input.
            in.close();
        }
        return prop;
    }
}
