/*
 * A channel adapter extends this class to supply the channel side of init, login, pay, logout,
 * account switch and exit. This class keeps the game listener and its own RequestManager. init and
 * login only call the subclass hooks; login passes a fresh RequestParams, a fresh LoginInfomayi
 * and type 1. pay first asks the SDK server for an order and hands the accepted answer to the
 * channel. loginGetCallBack turns the server's login answer into the matching game callback. The
 * lifecycle methods do nothing unless a subclass overrides them.
 */
package com.lanvadex.msdk.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.core.RequestManager;
import com.lanvadex.msdk.BaseZHwanCore;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.listener.TgQQvipListener;
import com.lanvadex.msdk.http.RequestParams;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of a channel adapter: the SDK's side of init, login, pay and the SDK server's answers; the
 * adapter hands each of them to its channel.
 */
public abstract class ZsPlatform {

    protected Context context;
    protected InitBeanmayi init;
    protected RequestManager requestManager;
    /**
     * Private; subclasses receive it as the argument of initPaltform.
     */
    private TgPlatFormListener listener;

    public ZsPlatform(Context context, InitBeanmayi init, TgPlatFormListener tgPlatFormListener) {
        this.context = context;
        this.init = init;
        this.listener = tgPlatFormListener;
        // Each adapter builds its own RequestManager here.
        this.requestManager = new RequestManager(context);
    }

    protected abstract void initPaltform(TgPlatFormListener tgPlatFormListener, boolean isLogin);

    protected abstract void loginPaltform(RequestParams loginParams, LoginInfomayi loginInfo, int loginType);

    protected abstract void payPaltform(RequestParams requestParams, Context context,
                                        HashMap<String, String> payInfo, JSONObject response);

    public abstract void zhuxiao(Context context);

    public abstract void changeAccount(Context context);

    public abstract void exitGame(Context context);

    public abstract void tgpla_qq_members(HashMap<String, String> qqInfo, TgQQvipListener tgQQvipListener);

    protected abstract void game_more_realname();

    protected abstract void game_more_realname_login(Bundle bundle, int code);

    protected abstract void overTimePlatfromDeal();

    protected abstract void polling_judge();

    public void init(boolean isLogin) {
        initPaltform(listener, isLogin);
    }

    public void login() {
        // Type 1 marks a first login, which loginGetCallBack reports through LoginCallback.
        loginPaltform(new RequestParams(), new LoginInfomayi(), 1);
    }

    /**
     * Asks the SDK server for an order with the pay fields; an accepted order goes to the channel's
     * pay, a refused one or a failed request ends as payCallback(2).
     */
    public void pay(final Activity activity, final HashMap<String, String> payInfo) {
        final RequestParams params = new RequestParams();
        // The game's pay fields are copied into the form unchanged, and params is then passed on
        // to payPaltform, so the channel sees the same fields.
        params.putAll(payInfo);
        requestManager.payOrderRequest(params, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String responseInfo) {
                try {
                    JSONObject response = new JSONObject(responseInfo);
                    // A missing status counts as false, so that answer falls through to
                    // payCallback(2).
                    if (response.optBoolean("status")) {
                        payPaltform(params, activity, payInfo, response);
                        // Returning skips the failure callback below.
                        return;
                    }
                } catch (JSONException e) {
                    // A body that is not a JSON object also ends in payCallback(2).
                    e.printStackTrace();
                }
                listener.payCallback(2, new Bundle());
            }

            @Override
            public void onRequestError(String error) {
                // Errors and timeouts both end as payCallback(2) with an empty Bundle; the error
                // text is not passed on.
                listener.payCallback(2, new Bundle());
            }

            @Override
            public void onRequestTimeout(String error) {
                listener.payCallback(2, new Bundle());
            }
        });
    }

    /**
     * The SDK server's answer to a login check: 1 with its uid and token, or 2 when it refused.
     * loginType 1 is a first login, any other an account switch.
     */
    protected void loginGetCallBack(String responseInfo, int loginType) {
        // code starts at 2 and becomes 1 only after both uid and token have been read; if status
        // is true but token is missing, getString throws, code stays 2 and the bundle already
        // holds uid.
        int code = 2;
        Bundle bundle = new Bundle();
        try {
            JSONObject response = new JSONObject(responseInfo);
            if (response.optBoolean("status")) {
                bundle.putString("uid", response.getString("uid"));
                bundle.putString("token", response.getString("token"));
                code = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // E.g. type 2 with status true and both fields present gives ChangeAccountCallback(1,
        // {uid, token}).
        if (loginType == 1) {
            listener.LoginCallback(code, bundle);
        } else {
            listener.ChangeAccountCallback(code, bundle);
        }
    }

    public void sendInfoAboutGame(String style, HashMap<String, String> gameInfo) {
        // The base class only logs the style and the fields.
        BaseZHwanCore.sendLog("sendInfoAboutGame " + style + " " + gameInfo);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }
}
