package com.lanvadex.msdk.api.listener;

import android.os.Bundle;

/**
 * The answer of an SDK dialog; code 1 is a close.
 */
public interface TgSdkResultListener {

    void onCallback(int code, Bundle bundle);
}
