/*
 * The activity shows loading tips, starts the SDK through SdkTool in onCreate and, when initX5 is
 * called, hosts the game page in a web view registered with JniTool. login, loginState, pay and
 * report pass to SdkTool, and enterGame hides the tips, which also ends the tips loop. Visibility
 * changes are sent to the page on resume and pause. The other lifecycle events and the back key go
 * to ZSwanCore.
 */
package com.tellaza.zgh5.tanggu;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvadex.msdk.ZSwanCore;
import com.lanvadex.msdk.api.ZsConfig;
import com.tellaza.zgh5.jni.JniTool;
import com.tellaza.zgh5.sdk.SdkTool;
import com.torrivex.qmzg.zhzz.R;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game shell: the loading tips, then the game page in a web view once the SDK's login is done.
 */
public class MainActivity extends Activity {

    /**
     * Set by each onCreate, so it points at the most recently created activity.
     */
    public static MainActivity instance;
    public X5WebView mWebView;
    public TextView mTips;
    /**
     * Nothing in this class writes it; the tips loop copies it into mTips once loadSection is
     * above 0.
     */
    public String tipsText = "";
    /**
     * While it is 0, the loop leaves mTips with the text from the layout.
     */
    public int loadSection = 0;
    private FrameLayout mWebLayout;

    /**
     * While the game loads, mTips shows the latest text the page sent through tips.
     */
    private final Runnable showTips = new Runnable() {
        @Override
        public void run() {
            // The loop schedules itself again every 200 ms only while mTips is visible, so once
            // enterGame sets it GONE the next run stops the loop.
            if (mTips.getVisibility() == View.VISIBLE) {
                if (loadSection > 0) {
                    mTips.setText(tipsText);
                }
                mTips.postDelayed(this, 200);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        mTips = findViewById(R.id.mTips);
        mWebLayout = findViewById(R.id.webLayout);
        // post queues the first run on the main thread, after the view has been set up.
        mTips.post(showTips);
        // The web view is not made here; initX5 guards itself, so a second call adds no second web
        // view.
        SdkTool.getInstance().initSDK();
    }

    /**
     * Makes the web view once, registers the bridge and loads the game page.
     */
    public void initX5() {
        if (mWebView != null) {
            return;
        }
        mWebView = new X5WebView(this);
        mWebLayout.addView(mWebView);
        JniTool.initJSCallAndroid(mWebView);
        try {
            // The game URL comes from the same ZSmultil asset as the server URL; if the asset
            // can't be read, the web view stays empty and the error is only printed.
            mWebView.loadUrl(ZsConfig.load(this).getProperty("game_url"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void login(JSONObject param) {
        SdkTool.getInstance().getLoginInfo();
    }

    public void loginState(JSONObject param) {
        // Sent back to the page through JniTool as {"isLogin": true} or {"isLogin": false}.
        JSONObject state = new JSONObject();
        try {
            state.put("isLogin", SdkTool.getInstance().isLogin());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JniTool.loginStateResult(state);
    }

    public void pay(JSONObject param) {
        SdkTool.getInstance().pay(param);
    }

    public void report(JSONObject param) {
        SdkTool.getInstance().report(param);
    }

    /**
     * Returns a JSON object text holding the device's Build.MODEL and Android release.
     */
    public String getPhoneInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("model", Build.MODEL);
            info.put("systemVersion", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }

    /**
     * The game is in: the loading tips go.
     */
    public void enterGame(JSONObject param) {
        // runOnUiThread runs the change at once on the main thread and otherwise posts it there,
        // so any thread may call this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTips.setVisibility(View.GONE);
            }
        });
    }

    private void pageVisibility(boolean visible) {
        // Before initX5 there is no page to tell, so resume and pause send nothing.
        if (mWebView == null) {
            return;
        }
        JSONObject param = new JSONObject();
        try {
            param.put("visible", visible);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JniTool.pageVisibility(param);
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageVisibility(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pageVisibility(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZSwanCore.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ZSwanCore.getInstance().onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZSwanCore.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ZSwanCore.getInstance().onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ZSwanCore.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The back key asks the SDK to exit the game.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the activity does not finish by itself; closing is
        // left to exitGame.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ZSwanCore.getInstance().exitGame(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
