/*
 * Keeps one lazily made instance that the game calls. init must come first: it saves the activity,
 * listener and app key, builds a request manager and the FeiXing adapter, and starts that
 * adapter's init. Login, pay, game info, account switch, logout, exit and the activity's lifecycle
 * events pass straight through to the adapter. showFolatcent adds a floating button to the
 * activity's content view, and a tap on it opens a gift dialog built from the objects saved at
 * init.
 */
package com.lanvadex.msdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.lanvadex.core.RequestManager;
import com.lanvadex.floatViewTg.TgFloat_gift2;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.sdk.FeiXing;
import com.lanvadex.msdk.api.sdk.ZsPlatform;

import java.util.HashMap;

/**
 * The SDK's entry for the game: it makes the channel adapter at init and hands the game's calls to
 * it.
 */
public class ZSwanCore extends BaseZHwanCore {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ZSwanCore instance;
    private Activity activity;
    private TgPlatFormListener listener;
    private InitBeanmayi init;
    private RequestManager requestManager;
    private ZsPlatform platform;
    /**
     * Holds the gift button once it has been added; null means none is shown, and init clears it
     * so that a later showFolatcent adds a button to the new activity.
     */
    private View floatView;

    public static ZSwanCore getInstance() {
        if (instance == null) {
            instance = new ZSwanCore();
        }
        return instance;
    }

    public void init(Activity activity, String appkey, TgPlatFormListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.init = new InitBeanmayi(appkey);
        // This is a different RequestManager from the adapter's own; in this class only the gift
        // dialog uses it.
        this.requestManager = new RequestManager(activity);
        this.floatView = null;
        // The adapter is always FeiXing here; init(true) hands isLogin true to its initPaltform.
        platform = new FeiXing(activity, init, listener);
        platform.init(true);
    }

    public void login(Activity activity) {
        platform.login();
    }

    public void pay(Activity activity, HashMap<String, String> payMap) {
        platform.pay(activity, payMap);
    }

    public void sendInfoAboutGame(String style, HashMap<String, String> gameInfo) {
        platform.sendInfoAboutGame(style, gameInfo);
    }

    public void changeAccount(Activity activity) {
        platform.changeAccount(activity);
    }

    public void logout(Activity activity) {
        // Logout maps onto the adapter's zhuxiao.
        platform.zhuxiao(activity);
    }

    public void exitGame(Activity activity) {
        platform.exitGame(activity);
    }

    /**
     * Puts the floating gift button over the game once; a tap opens the gift list.
     */
    public void showFolatcent() {
        // Guard keeps repeated calls from stacking more buttons over the game.
        if (floatView != null) {
            return;
        }
        Button button = new Button(activity);
        button.setText("礼包");
        button.setTextColor(Color.WHITE);
        // A StateListDrawable uses the first state set that matches, and the empty set int[0]
        // matches every state, so the pressed color must be added first.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xFF9C4A05));
        background.addState(new int[0], new ColorDrawable(0xFFE8710A));
        button.setBackground(background);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog object is built on each tap.
                new TgFloat_gift2(activity, requestManager, listener, init).show();
            }
        });
        // addContentView lays the button over the existing content rather than replacing it, at
        // the left edge and centred vertically.
        activity.addContentView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        floatView = button;
    }

    public void onStop() {
        platform.onStop();
    }

    public void onRestart() {
        platform.onRestart();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        platform.onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        platform.onNewIntent(intent);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        platform.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
