package com.tellaza.zgh5.tanggu;

/**
 * The object that the game page reaches through addJavascriptInterface.
 */
public interface WebViewJavaScriptFunction {

    void onJsFunctionCalled(String param);
}
