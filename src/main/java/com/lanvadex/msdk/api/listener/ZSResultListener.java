package com.lanvadex.msdk.api.listener;

import android.os.Bundle;

/**
 * The answer of reading the SDK settings.
 */
public interface ZSResultListener {

    /**
     * result holds platform and kpid, each empty when ZSmultil lacks it.
     */
    void onSuccess(Bundle result);

    void onFailture(String error);
}
