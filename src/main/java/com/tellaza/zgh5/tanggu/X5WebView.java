package com.tellaza.zgh5.tanggu;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

/**
 * The web view that shows the game page, with JavaScript on.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        // JavaScript must be on for the game page's scripts and for the bridge.
        getSettings().setJavaScriptEnabled(true);
    }
}
