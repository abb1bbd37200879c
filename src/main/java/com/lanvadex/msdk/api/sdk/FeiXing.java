/*
 * Connects the platform base class to the HuoUnion channel SDK. initPaltform loads the appid from
 * the "ZSmultil" asset and registers one callback object, which turns channel events into listener
 * calls with code 1 for success and 2 for failure. loginPaltform saves its arguments in fields and
 * starts the channel login. The callback then sends the channel token to the server through
 * loginToMy, so init must run before login. Payments, role events and Activity lifecycle calls are
 * forwarded to the SDK, and the inherited context is cast to Activity throughout.
 */
package com.lanvadex.msdk.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.huosdk.huounion.sdk.HuoUnionHelper;
import com.huosdk.huounion.sdk.domain.pojo.UserToken;
import com.huosdk.huounion.sdk.pay.Order;
import com.huosdk.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.huosdk.huounion.sdk.user.HuoUnionUserInfo;
import com.lanvadex.core.RequestCallBack;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.listener.TgQQvipListener;
import com.lanvadex.msdk.http.RequestParams;

import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class FeiXing extends ZsPlatform {

	/**
	 * Set in initPaltform, and every callback reports through this field rather than the listener
	 * passed to the constructor.
	 */
	private TgPlatFormListener tgPlatFormListener;
	/**
	 * The next three fields are written by loginPaltform and read later by the asynchronous
	 * onLoginSuccess and onLoginFail, so they hold the values from the most recent login call.
	 */
	private RequestParams loginParams;
	private LoginInfomayi loginInfo;
	/**
	 * A value of 1 routes login results to LoginCallback; any other value routes them to
	 * ChangeAccountCallback.
	 */
	private int loginType;
	private int island;
	private boolean initType;
	/**
	 * Stays null if the asset cannot be read, and becomes an empty string if the file has no appid
	 * key; loginToMy sends it as "pappid" either way.
	 */
	private String appid;

	public FeiXing(Context context, InitBeanmayi init,
						TgPlatFormListener tgPlatFormListener) {
		super(context, init, tgPlatFormListener);
	}

	@Override
	protected void payPaltform(RequestParams requestParams, final Context context,
			final HashMap<String, String> payInfo, final JSONObject response) {
		((Activity) context).runOnUiThread(new Runnable() {
			public void run() {

				// If the server response lacks "order", the error is only logged and the order is
				// sent with a null CP order id.
				String orderAll = null;
				try {
					orderAll = response.getString("order");
				} catch (JSONException e1) {
					System.out.println("获取订单号失败");
					e1.printStackTrace();
				}
				Order order = new Order();
				order.setIsStandard(1);
				order.setCurrency("CNY");
				order.setCpOrderId(orderAll);							//透传参数,可以传递订单号
				// Throws NumberFormatException if "money" is missing or not numeric; for example
				// "6.00" becomes 6.0f.
				order.setProductPrice(Float.parseFloat(payInfo.get("money")));
				order.setProductId(payInfo.get("goodsId"));  		//商品ID
				// "goodsNum" must be an integer string such as "1".
				order.setProductCnt(Integer.parseInt(payInfo.get("goodsNum")));                                         //购买数量
				order.setProductName(payInfo.get("goodName")); 		//道具名
				order.setProductDesc(payInfo.get("gooddescribe")); 	//道具描述
				order.setExt("");
				
				HuoUnionHelper.getInstance().pay(order);
			}
		});
	}
	
	@Override
	public void zhuxiao(Context context) {
		HuoUnionHelper.getInstance().logout();
	}
	
	@Override
	public void changeAccount(Context context) {
		HuoUnionHelper.getInstance().switchLogin();
	}

	@Override
	public void exitGame(Context context) {
		HuoUnionHelper.getInstance().exitGame();
	}

	@Override
	public void tgpla_qq_members(HashMap<String, String> qqInfo,
			TgQQvipListener tgQQvipListener) {

	}

	/**
	 * 初始化平台接口
	 */
	@Override
	protected void initPaltform(final TgPlatFormListener tgPlatFormListener,
			final boolean isLogin) {
		this.tgPlatFormListener = tgPlatFormListener;
		this.initType = isLogin;

		Properties prop = new Properties();
		try {
			// Reads a Java properties file bundled in the app assets.
			prop.load(context.getAssets().open("ZSmultil"));
			appid = prop.getProperty("appid", "");
		} catch (IOException e) {
			e.printStackTrace();
		}

		// This single callback object receives every channel event for the session.
		HuoUnionHelper.getInstance().init((Activity) context, new IHuoUnionSDKCallback() {
			
			@Override
			public void submitRoleEventResult(int status, String msg) {
				if(status==1){
					System.out.println("火游提交角色成功");
				}else{
					System.out.println("火游提交角色失败");
				}
				
			}
			
			@Override
			public void onPaySuccess() {
				// Pay success and failure both send an empty Bundle, and the order id and CP
				// number passed to onPayFail are ignored.
				FeiXing.this.tgPlatFormListener.payCallback(1, new Bundle());
			}
			
			@Override
			public void onPayFail(int oid, String cpNo) {
				FeiXing.this.tgPlatFormListener.payCallback(2, new Bundle());
				
			}
			
			@Override
			public void onLoginSuccess(final UserToken data) {
				HuoUnionHelper.getInstance().showFloatButton();
				// The channel member id is used as both the openId and the userName sent to the
				// server.
				loginToMy(loginParams, loginInfo,
						data.cp_mem_id, data.cp_user_token, data.cp_mem_id, loginType);
			}

			@Override
			public void onLoginFail(int status, String msg) {
				// A failure on the first login goes to LoginCallback, while any other login type
				// is reported as a failed account change.
				if (loginType == 1) {
					FeiXing.this.tgPlatFormListener.LoginCallback(2, new Bundle());
				} else {
					FeiXing.this.tgPlatFormListener.ChangeAccountCallback(2, new Bundle());
				}
				
			}
			
			@Override
			public void onLogoutFinished(int status) {
				// Statuses 0, 1 and -1 each report a successful account change; any other status
				// sends no callback.
				if (status == 0) {
					FeiXing.this.tgPlatFormListener.ChangeAccountCallback(1, new Bundle());
				}
				if (status == 1) {
					FeiXing.this.tgPlatFormListener.ChangeAccountCallback(1, new Bundle());
				}
				if (status == -1) {
					FeiXing.this.tgPlatFormListener.ChangeAccountCallback(1, new Bundle());
				}
			}
			
			@Override
			public void onInitResult(int code, String msg) {
				if(code == 1){
					Bundle bundle = new Bundle();
					// The isLogin flag from init is returned to the caller under the key "isexit".
					bundle.putBoolean("isexit", isLogin);
					FeiXing.this.tgPlatFormListener.InitCallback(1, bundle);
				}else{
					FeiXing.this.tgPlatFormListener.InitCallback(2, new Bundle());
				}
			}
			
			@Override
			public void onExitGameResult(int result) {
				Log.d("huoyou", "onExistResult is " + result);
				// 0 means the player cancelled and the exit is reported as failed; 1 kills the
				// game and then reports success; -1 only shows the SDK's own exit dialog, with no
				// callback here.
				if (result == 0) {
					FeiXing.this.tgPlatFormListener.ExitCallback(2, new Bundle());
				} else if (result == 1) {
					HuoUnionHelper.getInstance().killGame((Activity) context);
					FeiXing.this.tgPlatFormListener.ExitCallback(1, new Bundle());
				} else if (result == -1) {
					HuoUnionHelper.getInstance().showDefaultExitUI();
				}
			}
		}, true);
	}

	/**
	 * 登录平台接口
	 */
	@Override
	protected void loginPaltform(RequestParams loginParams,
			LoginInfomayi loginInfo, final int loginType) {

		// These are stored before the login starts so that the channel callback can read them once
		// the result arrives.
		this.loginParams = loginParams;
		this.loginInfo = loginInfo;
		this.loginType = loginType;
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The channel login is started on the UI thread because it may show UI.
				HuoUnionHelper.getInstance().login();
			}
		});
	}
	
	/**
	 * 将渠道登录结果提交到服务器校验
	 * 
	 * @param requestParams
	 * @param alLaunchInfo
	 * @param openId
	 * @param token
	 * @param userName
	 * @param loginType
	 */
	protected void loginToMy(RequestParams requestParams,
			LoginInfomayi alLaunchInfo, String openId, String token,
			String userName, final int loginType) {

		// This adds "pappid" to the caller's RequestParams object before the server request is
		// made.
		requestParams.put("pappid", appid);

		requestManager.loginPlatformRequst(requestParams, openId, token,
				userName, alLaunchInfo, new RequestCallBack() {

					@Override
					public void onRequestTimeout(String errorMessage) {
						if (loginType == 1) {
							tgPlatFormListener.LoginCallback(2, new Bundle());
						} else {
							tgPlatFormListener.ChangeAccountCallback(2,
									new Bundle());
						}

					}

					@Override
					public void onRequestSuccess(String successMessage) {
						// The server reply and the login type are handed to loginGetCallBack,
						// which reports the final result.
						loginGetCallBack(successMessage, loginType);
					}

					@Override
					public void onRequestError(String errorMessage) {
						// An error is handled the same way as a timeout: first logins fail through
						// LoginCallback and account changes through ChangeAccountCallback.
						if (loginType == 1) {
							tgPlatFormListener.LoginCallback(2, new Bundle());
						} else {
							tgPlatFormListener.ChangeAccountCallback(2,
									new Bundle());
						}
					}
				}, init, false);
	}

	@Override
	protected void game_more_realname() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Activity results go to the base class first and then to the channel SDK; onNewIntent and
		// permission results follow the same order.
		HuoUnionHelper.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		HuoUnionHelper.getInstance().onNewIntent(intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		System.out.println("request"+requestCode);
		HuoUnionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	@Override
	protected void game_more_realname_login(Bundle bundle, int code) {

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// The float button is hidden when the Activity stops; it is shown from onLoginSuccess.
		HuoUnionHelper.getInstance().hideFloatButton();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		HuoUnionHelper.getInstance().onRestart();
	}

	@Override
	protected void overTimePlatfromDeal() {
	}

	@Override
	protected void polling_judge() {

	}

	@Override
	public void sendInfoAboutGame(String style, HashMap<String, String> gameInfo) {
		super.sendInfoAboutGame(style, gameInfo);


		// "loginServer" and any unrecognised style reach only the base class; the three role
		// styles below map to channel event codes "2", "3" and "4".
		if ("loginServer".equals(style)) {

		} else if ("createRoleInfo".equals(style)) {
			HuoUnionUserInfo huoUnionUserInfo = getGameInfo(gameInfo,"2");
			HuoUnionHelper.getInstance().submitRoleEvent(huoUnionUserInfo);
		} else if ("postRoleLevel".equals(style)) {
			HuoUnionUserInfo huoUnionUserInfo = getGameInfo(gameInfo,"3");
			HuoUnionHelper.getInstance().submitRoleEvent(huoUnionUserInfo);
		} else if ("enterGameView".equals(style)) {
			HuoUnionUserInfo huoUnionUserInfo = getGameInfo(gameInfo,"4");
			HuoUnionHelper.getInstance().submitRoleEvent(huoUnionUserInfo);
		}

	}
	/**
	 * Builds the role report from the gameInfo keys; "roleLevel" and "vip" must be integer strings
	 * or parseInt throws, and online time, scene, axis and last operation are sent as zero or
	 * empty.
	 */
	private HuoUnionUserInfo getGameInfo(HashMap<String, String> gameInfo,String style){
		HuoUnionUserInfo huoUnionUserInfo = new HuoUnionUserInfo();
		huoUnionUserInfo.setEvent(style);
		huoUnionUserInfo.setServerId(gameInfo.get("serverId"));
		huoUnionUserInfo.setServerName(gameInfo.get("serverName"));
		huoUnionUserInfo.setRoleId(gameInfo.get("roleid"));
		huoUnionUserInfo.setRoleName(gameInfo.get("rolename"));
		huoUnionUserInfo.setRoleLevel(Integer.parseInt(gameInfo.get("roleLevel")));
		huoUnionUserInfo.setRoleVip(Integer.parseInt(gameInfo.get("vip")));
		huoUnionUserInfo.setOnlineTime(0L);
		huoUnionUserInfo.setScene("");
		huoUnionUserInfo.setAxis("");
		huoUnionUserInfo.setLastOperation("");
		return huoUnionUserInfo;
	}
}
