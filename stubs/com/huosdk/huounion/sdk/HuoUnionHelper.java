/*
 * Stand-in for the channel's sign-in and billing SDK, which no registry serves: only the members
 * that FeiXing calls. It answers at once through the callback handed to init: login with a member
 * id and a fresh token, switchLogin and logout with onLogoutFinished(1), pay unpaid and exit with 1.
 * Only a test's own call makes it refuse a login, pay, or answer the exit otherwise. It draws no
 * UI: the float button is a flag, and killGame and showDefaultExitUI do nothing.
 */
package com.huosdk.huounion.sdk;

import android.app.Activity;
import android.content.Intent;

import com.huosdk.huounion.sdk.domain.pojo.UserToken;
import com.huosdk.huounion.sdk.pay.Order;
import com.huosdk.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.huosdk.huounion.sdk.user.HuoUnionUserInfo;

import java.util.UUID;

public class HuoUnionHelper {

    private static HuoUnionHelper instance;
    private IHuoUnionSDKCallback callback;
    private int memberSeq = 10000;
    private String memberId;
    private int loginFailures;
    private boolean pays;
    private int exitAnswer = 1;
    private boolean floatButtonShown;
    private Order lastOrder;
    private HuoUnionUserInfo lastRoleEvent;

    public static HuoUnionHelper getInstance() {
        if (instance == null) {
            instance = new HuoUnionHelper();
        }
        return instance;
    }

    public void init(Activity activity, IHuoUnionSDKCallback callback, boolean isLandscape) {
        this.callback = callback;
        callback.onInitResult(1, "init ok");
    }

    public void login() {
        if (loginFailures > 0) {
            loginFailures--;
            callback.onLoginFail(-1, "login refused");
            return;
        }
        if (memberId == null) {
            memberId = String.valueOf(++memberSeq);
        }
        UserToken token = new UserToken();
        token.cp_mem_id = memberId;
        token.cp_user_token = UUID.randomUUID().toString();
        callback.onLoginSuccess(token);
    }

    public void switchLogin() {
        logout();
    }

    public void logout() {
        memberId = null;
        callback.onLogoutFinished(1);
    }

    public void pay(Order order) {
        lastOrder = order;
        if (pays) {
            callback.onPaySuccess();
        } else {
            callback.onPayFail(0, order.getCpOrderId());
        }
    }

    public void exitGame() {
        callback.onExitGameResult(exitAnswer);
    }

    public void killGame(Activity activity) {
    }

    public void showDefaultExitUI() {
    }

    public void showFloatButton() {
        floatButtonShown = true;
    }

    public void hideFloatButton() {
        floatButtonShown = false;
    }

    public void submitRoleEvent(HuoUnionUserInfo info) {
        lastRoleEvent = info;
        callback.submitRoleEventResult(1, "ok");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRestart() {
    }

    // What a test sets and reads.

    public static void reset() {
        instance = null;
    }

    public void failNextLogins(int count) {
        loginFailures = count;
    }

    public void setPays(boolean pays) {
        this.pays = pays;
    }

    public void setExitAnswer(int exitAnswer) {
        this.exitAnswer = exitAnswer;
    }

    public boolean isFloatButtonShown() {
        return floatButtonShown;
    }

    public Order getLastOrder() {
        return lastOrder;
    }

    public HuoUnionUserInfo getLastRoleEvent() {
        return lastRoleEvent;
    }
}
