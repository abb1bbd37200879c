/*
 * Bridges the game's web page and native code in both directions. Native-to-page calls go through
 * AndroidCallJS, which builds a javascript: URL naming a global page function and runs it on the
 * web view. Page-to-native calls arrive on an object registered under the name "JniTool", whose
 * methods parse their string arguments with stringToJson and forward them to MainActivity.instance
 * or read fields of SdkTool.instance. Both singletons are dereferenced without checks, so they
 * must exist before either direction is used.
 */
package com.tellaza.zgh5.jni;

import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.ValueCallback;
import com.tellaza.zgh5.sdk.SdkTool;
import com.tellaza.zgh5.tanggu.MainActivity;
import com.tellaza.zgh5.tanggu.WebViewJavaScriptFunction;
import com.tellaza.zgh5.tanggu.X5WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class JniTool {

	private final static String TAG = "JniTools";

	/**
	 * Runs a global JS function with the JSON text as one string argument, quoted and escaped by
	 * JSONObject.quote.
	 */
	public static void AndroidCallJS(final String method, final JSONObject param) {

		Log.d(TAG, "AndroidCallJS--" + method);
		Log.d(TAG, "param--" + param);
		// The web view comes from the activity singleton, so MainActivity.instance must already be
		// set.
		final X5WebView mWebView = MainActivity.instance.mWebView;
		int currentapiVersion = Build.VERSION.SDK_INT;
		// Below API 18 the script runs by loading the javascript: URL straight away on the calling
		// thread; on newer levels evaluateJavascript is posted to the view so it runs on the
		// view's thread.
		if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Log.d(TAG, "version < 18-----" + currentapiVersion);
			mWebView.loadUrl("javascript:" + method + "(" + JSONObject.quote(String.valueOf(param)) + ")");
		} else {
			mWebView.post(new Runnable() {

				public void run() {
					String param_str = String.valueOf(param);
					// Example: method "__pay_result" with {"result":1} gives
					// javascript:__pay_result("{\"result\":1}"), so the page receives a string and
					// must parse it itself; a null param arrives as the string "null".
					String url = "javascript:" + method + "(" + JSONObject.quote(param_str) + ")";
					Log.d(TAG, url);
					// The value the script returns is ignored by this empty callback.
					MainActivity.instance.mWebView.evaluateJavascript(url, new ValueCallback() {
						@Override
						public void onReceiveValue(Object value) {

						}
					});
				}
			});
		}
	}


	public static void JniLog(JSONObject obj){
		if(obj!=null){

			Log.d(TAG, obj.toString());
		}else{
			Log.d(TAG, "obj is null!!!");
		}
	}

	/**
	 * 初始化
	 * @param mWebView
	 */
	public static void initJSCallAndroid(X5WebView mWebView) {
		// Every annotated method below is reachable from page script as a method of the object
		// named "JniTool".
		mWebView.addJavascriptInterface(new WebViewJavaScriptFunction() {


			@JavascriptInterface
			public String getOpenid(){

				// loginInfo is only assigned after a successful SDK login, so this must not be
				// called before then; a missing "uid" key yields an empty string.
				JSONObject loginInfo = SdkTool.instance.loginInfo;
				String openid = "";
				try {
					openid = loginInfo.getString("uid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return openid;
			}


			@JavascriptInterface
			public void report(String param){
				// The forwarding methods pass the parsed object on, which is null when the page
				// sent null or text that is not valid JSON.
				MainActivity.instance.report(stringToJson(param));
			}


			@JavascriptInterface
			public void enterGame(String param ) {
				Log.d(TAG, "-----------enterGame");
				MainActivity.instance.enterGame(stringToJson(param));
			}

			@JavascriptInterface
			public void pay(String param) {
				MainActivity.instance.pay(stringToJson(param));
			}

			@JavascriptInterface
			public String getPhoneInfo(){
				return MainActivity.instance.getPhoneInfo();
			}

			@JavascriptInterface
			public void login(String param){
				MainActivity.instance.login(stringToJson(param));
			}

			@JavascriptInterface
			public void loginState(String param){
				MainActivity.instance.loginState(stringToJson(param));
			}

			@Override
			public void onJsFunctionCalled(String param) {
			}

			@JavascriptInterface
			public void tips(final String text){
				Log.d(TAG, "-----------tips---"+text);
				// The bridge runs on its own thread; the tips and the view change on the UI thread.
				MainActivity.instance.runOnUiThread(new Runnable() {
					public void run() {
						MainActivity.instance.tipsText = text;
						MainActivity.instance.loadSection++;
						MainActivity.instance.mTips.setGravity(Gravity.START);
					}
				});
			}

			@JavascriptInterface
			public int getSDKPlatformSystem(){

				return 1;
			}

			@JavascriptInterface
			public String getSDKPlatformID() {
				return SdkTool.instance.platform;
			}

			@JavascriptInterface
			public String getSDKAID(){
				return SdkTool.instance.aid;
			}
		}, "JniTool");
	}

	/**
	 * Returns null for null input or text that fails to parse; the parse error is printed rather
	 * than thrown, and the result is logged through JniLog either way.
	 */
	public static JSONObject stringToJson(String data){
		JSONObject jsonobj = null;
		try {
			Log.d(TAG, "stringToJson:"+data);
			if(data!=null){
				jsonobj = new JSONObject(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JniLog(jsonobj);
		return jsonobj;
	}

	public static void loginResult(JSONObject param) {
		// Each wrapper below calls a fixed global function that the page must define, with the
		// param as its only argument.
		AndroidCallJS("__login_result", param);
	}

	public static void testPay(JSONObject param) {
		AndroidCallJS("__testpay", param);
	}

	public static void payResult(JSONObject param){
		AndroidCallJS("__pay_result",param);
	}

	public static void loginStateResult(JSONObject param){
		AndroidCallJS("__loginState_result",param);
	}

	//HTML5控制页面显示与隐藏引发的生命周期
	public static void pageVisibility(JSONObject param){
		AndroidCallJS("__pageVisibility", param);
	}
}
