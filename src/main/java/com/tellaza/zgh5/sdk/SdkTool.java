/*
 * Wraps ZSwanCore as a singleton for the web game. initSDK registers one listener for init, login,
 * logout, account switch, exit and payment results; after a successful init, ZsConfig supplies
 * platform and kpid, and login starts. A successful login stores uid, token and platform in
 * loginInfo, sets isLogin, calls MainActivity.initX5 and pushes the result to the page if the page
 * already asked through getLoginInfo. Logout and account switch clear isLogin, log in again and
 * reload the page. pay and report turn page JSON into string maps for the core.
 */
package com.tellaza.zgh5.sdk;

import android.os.Bundle;
import android.util.Log;

import com.lanvadex.msdk.ZSwanCore;
import com.lanvadex.msdk.api.ZsConfig;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.listener.ZSResultListener;
import com.tellaza.zgh5.jni.JniTool;
import com.tellaza.zgh5.tanggu.MainActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkTool implements ISdk {

    /**
     * Created on the first getInstance call; JniTool reads this field directly, so it stays null
     * until then.
     */
    public static SdkTool instance = null;
    /**
     * platform and aid are filled from the "platform" and "kpid" keys when ZsConfig succeeds, and
     * are empty until then.
     */
    public String platform = "";
    public String aid = "";
    /**
     * Null until the first successful login; then holds "uid", "token" and the platform under the
     * key "plantform".
     */
    public JSONObject loginInfo ;
    /**
     * Set when the page asks for login info before login completes; nothing resets it, so every
     * later successful login also pushes its result to the page.
     */
    private boolean isWaitLogin;
    private boolean isLogin;
    private final static String TAG = "SdkTool";
    public static SdkTool getInstance(){
        if(instance == null){
            instance = new SdkTool();
        }
        return instance;
    }


    /**
     * Finishes the activity and then ends the whole process with System.exit(0).
     */
    private void exitApp() {
        MainActivity.instance.finish();
        System.exit(0);

    }

    /**
     * isLogin is cleared first so a getLoginInfo call during the new login waits, and the web
     * view, if present, is reloaded.
     */
    private void reLogin() {
        isLogin = false;
        login();
        if (MainActivity.instance.mWebView != null) {
            MainActivity.instance.mWebView.reload();
        }
    }

    private void init(){

        ZSwanCore.getInstance().init(MainActivity.instance, "",
                new TgPlatFormListener() {
            @Override
            public void InitCallback(int code, Bundle bundle) {
                // In every callback here, code 1 means success and any other code is handled as
                // failure.
                if (code == 1){
                    System.out.println("初始化成功  ");
                    // Login only begins once the config supplies platform and kpid; if the config
                    // fails, the app exits.
                    new ZsConfig(MainActivity.instance,new ZSResultListener() {
                        @Override
                        public void onSuccess(Bundle result) {
                            platform = result.getString("platform");
                            aid = result.getString("kpid");
                            login();
                        }

                        @Override
                        public void onFailture(String error) {
                            System.out.println("配置文件解析失败");
                            exitApp();
                        }
                    });

                } else {
                    System.out.println("初始化失败");
                }
            }

            @Override
            public void LoginCallback(int code, Bundle bundle) {
                System.out.println("LoginCallback：code" + code);
                if (code == 1) {
                    System.out.println("登陆成功");
                    ZSwanCore.getInstance().showFolatcent();
                    System.out.println("返回数据数据" + bundle.getString("uid") + "\ntoken="
                            + bundle.getString("token"));
                    isLogin = true;
                    JSONObject info = new JSONObject();
                    Log.d(TAG, "userResult.playerId = "+bundle.getString("uid"));
                    try {
                        info.put("uid",bundle.getString("uid"));
                        info.put("token",bundle.getString("token"));
                        info.put("plantform",platform);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // loginInfo is replaced before initX5 and before the push to the page, so both
                    // see the new account.
                    loginInfo = info;
                    MainActivity.instance.initX5();
                    // If the page has not asked yet, it gets this result later from getLoginInfo,
                    // which sees isLogin set.
                    if(isWaitLogin){
                        JniTool.loginResult(loginInfo);
                    }
                } else {
                    System.out.println("登陆失败");
                    // A failed login retries at once by calling login again, with no limit on
                    // attempts.
                    login();
                }
            }

            @Override
            public void ExitCallback(int code, Bundle bundle) {
                if (code == 1) {
                    System.out.println("退出成功");
                    exitApp();
                } else {
                    System.out.println("退出失败");
                }

            }

            @Override
            public void ChangeAccountCallback(int code, Bundle bundle) {
                if (code == 1) {
                    ZSwanCore.getInstance().showFolatcent();
                    System.out.println("切换账号成功");
                    System.out.println("返回数据数据"+bundle.getString("uid") +"\ntoken=" +  bundle.getString("token") );
                    reLogin();
                } else {
                    System.out.println("切换账号失败");
                }
            }

            @Override
            public void LoginOutCallback(int code, Bundle bundle) {
                if (code == 1) {
                    System.out.println("注销成功");
                    reLogin();
                } else {
                    System.out.println("注销失败");
                }
            }

            @Override
            public void payCallback(int code, Bundle bundle) {
                System.out.println("code = "  + code );
                // The page receives {"result":1} on code 1 and {"result":0} on any other code,
                // through __pay_result.
                JSONObject payResult = new JSONObject();
                if (code == 1) {
                    System.out.println("支付成功");
                    try {
                        payResult.put("result",1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    System.out.println("支付失败");
                    try {
                        payResult.put("result",0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                JniTool.payResult(payResult);
            }

        });
    }

    /**
     * Answers at once if logged in; otherwise it marks the request so the login callback answers
     * it.
     */
    public void getLoginInfo() {
        Log.d(TAG, "getLoginInfo");
        Log.d(TAG, "isLogin = "+isLogin );
        if(isLogin){
            JniTool.loginResult(loginInfo);
        }else{
            isWaitLogin = true;
        }
    }

    public boolean isLogin() {
        return isLogin;
    }

    @Override
    public void initSDK() {
        init();
    }

    @Override
    public void login() {
        ZSwanCore.getInstance().login(MainActivity.instance);
    }

    /**
     * param must not be null, since getString is called on it; stringToJson returns null for bad
     * text.
     */
    @Override
    public void pay(JSONObject param) {
        String serverId="";
        String money="";
        String goodsId="";
        String goodName="";
        String goodDescribe="";
        String goodsNum="";
        String roleLevel="";
        String roleName="";
        String roleId="";
        String serverName="";
        String vipLevel="";
        String gameOrder = "";
        String pext = "";
        JSONObject objJson = null;
        HashMap<String,String> payMap = new HashMap<>();
        try {
            // All twelve keys are read for logging before any field is assigned, so one missing
            // key leaves every field empty and the order is still sent.
            Log.d(TAG, param.getString("serverID"));//游戏的服务器ID
            Log.d(TAG, param.getString("rmb"));//单位 分
            Log.d(TAG, param.getString("chargeId"));
            Log.d(TAG, param.getString("buyTitle"));
            Log.d(TAG, param.getString("buyName"));//发货的物品
            Log.d(TAG, param.getString("goodNum"));//物品数量
            Log.d(TAG, param.getString("roleLevel"));
            Log.d(TAG, param.getString("roleName"));
            Log.d(TAG, param.getString("roleID"));
            Log.d(TAG, param.getString("serverName"));
            Log.d(TAG, param.getString("objJson"));//json数据
            Log.d(TAG, param.getString("vipLevel"));
            serverId = param.getString("serverID");
            money = param.getString("rmb");
            goodsId = param.getString("chargeId");
            goodName = param.getString("buyTitle");
            goodDescribe = param.getString("buyName");
            goodsNum = param.getString("goodNum");
            roleLevel = param.getString("roleLevel");
            roleName = param.getString("roleName");
            roleId = param.getString("roleID");
            serverName = param.getString("serverName");
            String objStr = param.getString("objJson");
            vipLevel = param.getString("vipLevel");
            // objJson holds a nested JSON string; if it fails to parse or lacks "gameorder" or
            // "ext1", the outer fields are already set and only gameOrder and pext stay empty.
            objJson = new JSONObject(objStr);
            gameOrder = objJson.getString("gameorder");
            pext = objJson.getString("ext1");
            Log.d(TAG, "---- "+pext);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Keys are renamed for the core, for example serverID becomes server, rmb becomes money
        // and buyName becomes gooddescribe.
        payMap.put("gameOrder",gameOrder);
        payMap.put("server",serverId);
        payMap.put("money",money);
        payMap.put("goodsId",goodsId);
        payMap.put("goodName",goodName);
        payMap.put("gooddescribe",goodDescribe);
        payMap.put("goodsNum",goodsNum);
        payMap.put("roleLevel",roleLevel);
        payMap.put("rolename",roleName);
        payMap.put("roleid",roleId);
        payMap.put("serverName",serverName);
        payMap.put("pext",pext);
        payMap.put("vipLevel",vipLevel);

        ZSwanCore.getInstance().pay(MainActivity.instance, payMap);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    public void report(JSONObject param){
        String serverId="";
        String serverName="";
        String roleId="";
        String roleName="";
        String roleLevel="";
        String roleCreateTime="";
        String roleLevelChangeTime="";
        String vipLevel="";
        int type=0;
        HashMap<String,String> reportMap = new HashMap<>();
        try {
            Log.d(TAG, param.getString("serverID"));
            Log.d(TAG, param.getString("serverName"));
            Log.d(TAG, param.getString("roleID"));
            Log.d(TAG, param.getString("roleName"));
            Log.d(TAG, param.getString("roleLevel"));
            Log.d(TAG, param.getString("roleCreatTime"));
            Log.d(TAG, param.getString("roleLevelChangeTime"));
            Log.d(TAG, param.getString("vipLevel"));
            // type is logged as a string but read as an int; a missing key stops the reads here
            // and leaves type at 0.
            Log.d(TAG, param.getString("type"));

            serverId = param.getString("serverID");
            serverName = param.getString("serverName");
            roleId = param.getString("roleID");
            roleName = param.getString("roleName");
            roleLevel = param.getString("roleLevel");
            roleCreateTime = param.getString("roleCreatTime");
            roleLevelChangeTime = param.getString("roleLevelChangeTime");
            vipLevel = param.getString("vipLevel");
            type = param.getInt("type");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportMap.put("serverId",serverId);
        reportMap.put("serverName",serverName);
        reportMap.put("roleid",roleId);
        reportMap.put("rolename",roleName);
        reportMap.put("roleLevel",roleLevel);
        reportMap.put("roleCTime",roleCreateTime);
        reportMap.put("roleLevelMTime",roleLevelChangeTime);
        reportMap.put("vip",vipLevel);

        String typeStr = null;
        // Types 1 to 5 map to event names, for example 3 gives "createRoleInfo"; any other value,
        // including 0 after a failed read, leaves typeStr null.
        switch (type){
            case 1:
                //进入服务器选择界面
                typeStr = "loginServerBefore";
                break;
            case 2:
                //登陆到游戏区服
                typeStr = "loginServer";
                break;
            case 3:
                //创建角色
                typeStr = "createRoleInfo";
                break;
            case 4:
                //角色升级
                typeStr = "postRoleLevel";
                break;
            case 5:
                //进入游戏时调用
                typeStr = "enterGameView";
                break;
        }

        Log.d(TAG, "report:serverID:"+serverId);
        Log.d(TAG, "report:serverName:"+serverName);
        Log.d(TAG, "report:roleID:"+roleId);
        Log.d(TAG, "report:roleName:"+roleName);
        Log.d(TAG, "report:roleLevel:"+roleLevel);
        Log.d(TAG, "report:roleCreatTime:"+roleCreateTime);
        Log.d(TAG, "report:roleLevelChangeTime:"+roleLevelChangeTime);
        Log.d(TAG, "report:vipLevel:"+vipLevel);
        Log.d(TAG, "report:"+reportMap.toString());

        // Only a recognised type is sent to the core; otherwise the report is only logged.
        if(typeStr!=null){
            ZSwanCore.getInstance().sendInfoAboutGame(typeStr, reportMap);
        }
    }
}
