package com.lanvadex.msdk;

import android.util.Log;

/**
 * Base of the SDK's core: its log line.
 */
public class BaseZHwanCore {

    private final static String TAG = "ZHwanCore";

    public static void sendLog(String text) {
        // Logs at debug level under the ZHwanCore tag.
        Log.d(TAG, text);
    }
}
