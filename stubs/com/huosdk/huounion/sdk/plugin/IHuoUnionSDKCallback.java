/*
 * Stand-in for the channel SDK's callback (see HuoUnionHelper).
 */
package com.huosdk.huounion.sdk.plugin;

import com.huosdk.huounion.sdk.domain.pojo.UserToken;

public interface IHuoUnionSDKCallback {

    void onInitResult(int code, String msg);

    void onLoginSuccess(UserToken data);

    void onLoginFail(int status, String msg);

    void onLogoutFinished(int status);

    void onPaySuccess();

    void onPayFail(int oid, String cpNo);

    void onExitGameResult(int result);

    void submitRoleEventResult(int status, String msg);
}
