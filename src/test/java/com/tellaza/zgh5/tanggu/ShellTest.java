/*
 * Drives the whole shell in Robolectric. Each test starts MainActivity through AppHost until the
 * SDK login has reached the game page, then calls the JniTool bridge as the page would. It then
 * checks the JavaScript the app runs in the page, the role events and orders the channel helper
 * records, or the effects of the lifecycle. setUp starts the local SDK server and clears the
 * static SdkTool and channel instances, so no login, order or setting carries over between tests.
 * The helpers at the end build the page's JSON arguments and unwrap the argument of a callback
 * script.
 */
package com.tellaza.zgh5.tanggu;

import static com.tellaza.zgh5.tanggu.AppHost.callFromPage;
import static com.tellaza.zgh5.tanggu.AppHost.lastScript;
import static com.tellaza.zgh5.tanggu.AppHost.waitFor;
import static com.tellaza.zgh5.tanggu.AppHost.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.huosdk.huounion.sdk.HuoUnionHelper;
import com.huosdk.huounion.sdk.pay.Order;
import com.huosdk.huounion.sdk.user.HuoUnionUserInfo;
import com.lanvadex.msdk.ZSwanCore;
import com.tellaza.zgh5.jni.JniTool;
import com.tellaza.zgh5.sdk.SdkTool;

import java.security.Permission;
import java.time.Duration;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        // This must run before AppHost.start: the activity logs in through the singleton channel,
        // and a kept instance would carry its member counter, failure count, pays flag and exit
        // answer into this test.
        AppHost.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // The start and the login

    @Test
    public void startLoadsTheGamePageWithTheBridge() throws Exception {
        MainActivity activity = AppHost.start().get();
        // The game page comes from port 18080, apart from the SDK server's port.
        assertEquals("http://127.0.0.1:18080/index.html", web(activity).getLastLoadedUrl());
        assertNotNull(web(activity).getJavascriptInterface("JniTool"));
        assertEquals("100001", SdkTool.instance.loginInfo.getString("uid"));
    }

    @Test
    public void refusedChannelLoginIsRetriedIntoAGoodOne() throws Exception {
        // Only the first login is refused, with onLoginFail; the test expects the app to try again
        // and end logged in.
        HuoUnionHelper.getInstance().failNextLogins(1);
        AppHost.start();
        assertTrue(SdkTool.instance.isLogin());
        assertEquals("36", SdkTool.instance.loginInfo.getString("plantform"));
    }

    // The page's bridge

    @Test
    public void loginFromThePageGetsTheLoginInfo() throws Exception {
        MainActivity activity = AppHost.start().get();
        callFromPage(activity, "login", "{}");
        // result unwraps the single JSON-string argument of the __login_result call.
        JSONObject info = result(lastScript(activity, "__login_result"));
        assertEquals("100001", info.getString("uid"));
        assertEquals(SdkTool.instance.loginInfo.getString("token"), info.getString("token"));
        assertEquals("36", info.getString("plantform"));
    }

    @Test
    public void loginAskedBeforeTheLoginFinishedIsAnsweredByIt() throws Exception {
        MainActivity activity = AppHost.start().get();
        // changeAccount logs the channel out, and the page then asks for the login before the new
        // one is done.
        ZSwanCore.getInstance().changeAccount(activity);
        callFromPage(activity, "login", "{}");
        // The app is not logged in yet, so the answer can only come from the login that finishes
        // later. It carries the second uid the server hands out, 100002, rather than the cached
        // first login.
        assertFalse(SdkTool.instance.isLogin());
        assertEquals("100002", result(lastScript(activity, "__login_result")).getString("uid"));
    }

    @Test
    public void quotesAndBackslashesReachThePageWhole() throws Exception {
        MainActivity activity = AppHost.start().get();
        // The value holds a single quote and a backslash, so the script must escape both for
        // result() to read back the same string.
        JniTool.loginResult(new JSONObject().put("uid", "O'Neil \\ 1"));
        assertEquals("O'Neil \\ 1", result(lastScript(activity, "__login_result")).getString("uid"));
    }

    @Test
    public void loginStateTellsThePage() throws Exception {
        MainActivity activity = AppHost.start().get();
        callFromPage(activity, "loginState", "{}");
        assertTrue(result(lastScript(activity, "__loginState_result")).getBoolean("isLogin"));
    }

    @Test
    public void idsComeFromTheLoginAndTheSettings() throws Exception {
        MainActivity activity = AppHost.start().get();
        // The openid given to the page is the uid from the login answer.
        assertEquals("100001", callFromPage(activity, "getOpenid"));
        assertEquals("36", callFromPage(activity, "getSDKPlatformID"));
        assertEquals("1", callFromPage(activity, "getSDKAID"));
        // This one returns an int, so it is compared with Integer 1 and not a string.
        assertEquals(1, callFromPage(activity, "getSDKPlatformSystem"));
    }

    @Test
    public void phoneInfoDescribesTheDevice() throws Exception {
        MainActivity activity = AppHost.start().get();
        // getPhoneInfo answers with a JSON string, not an object.
        JSONObject info = new JSONObject((String) callFromPage(activity, "getPhoneInfo"));
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals(Build.VERSION.RELEASE, info.getString("systemVersion"));
    }

    @Test
    public void tipsShowWhileLoadingAndEnterGameHidesThem() throws Exception {
        MainActivity activity = AppHost.start().get();
        callFromPage(activity, "tips", "正在加载资源 50%");
        // This moves the main looper's clock 300 ms ahead, so tasks the tips call posted, delayed
        // ones too, run before the text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("正在加载资源 50%", activity.mTips.getText().toString());
        callFromPage(activity, "enterGame", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.mTips.getVisibility());
    }

    @Test
    public void reportSendsRoleEventsForTypesThreeToFiveOnly() throws Exception {
        MainActivity activity = AppHost.start().get();
        HuoUnionHelper channel = HuoUnionHelper.getInstance();
        // Types 1, 2 and 7 submit nothing, so the last role event stays null, since the channel is
        // fresh for each test.
        for (int type : new int[]{1, 2, 7}) {
            callFromPage(activity, "report", role(type));
            assertNull("type " + type, channel.getLastRoleEvent());
        }
        // The expected event is the type minus one: type 3 gives "2", 4 gives "3" and 5 gives "4".
        String[] events = {"2", "3", "4"};
        for (int type = 3; type <= 5; type++) {
            callFromPage(activity, "report", role(type));
            HuoUnionUserInfo sent = channel.getLastRoleEvent();
            assertEquals(events[type - 3], sent.getEvent());
            assertEquals("r9", sent.getRoleId());
            // roleLevel arrives from the page as the string "12" and reaches the channel as the
            // int 12.
            assertEquals(12, sent.getRoleLevel());
        }
    }

    @Test
    public void pauseAndResumeTellThePage() throws Exception {
        ActivityController<MainActivity> controller = AppHost.start();
        controller.pause();
        // On pause the app tells the page that it is hidden.
        assertFalse(result(lastScript(controller.get(), "__pageVisibility")).getBoolean("visible"));
        controller.resume();
        // After resume the test only waits for a script containing true, because the page is told
        // again once the activity is back.
        waitFor(() -> web(controller.get()).getLastEvaluatedJavascript().contains("true"));
    }

    // Pay from the page

    @Test
    public void payIsUnpaidByDefault() throws Exception {
        MainActivity activity = AppHost.start().get();
        // By default the channel answers onPayFail, so the page gets result 0. The order still
        // reached the channel.
        callFromPage(activity, "pay", pay("600"));
        assertEquals(0, result(lastScript(activity, "__pay_result")).getInt("result"));
        assertNotNull(HuoUnionHelper.getInstance().getLastOrder());
    }

    @Test
    public void paidOrderCarriesTheServerOrderAndThePagePriceAndCount() throws Exception {
        MainActivity activity = AppHost.start().get();
        // With pays set, the channel answers onPaySuccess, and the page gets result 1.
        HuoUnionHelper.getInstance().setPays(true);
        callFromPage(activity, "pay", pay("600"));
        assertEquals(1, result(lastScript(activity, "__pay_result")).getInt("result"));
        Order order = HuoUnionHelper.getInstance().getLastOrder();
        // The order id comes from the server's order number (starting "ZS"), the price from rmb
        // 600 and the count from goodNum "2".
        assertTrue(order.getCpOrderId(), order.getCpOrderId().startsWith("ZS"));
        assertEquals(600f, order.getProductPrice(), 0);
        assertEquals(2, order.getProductCnt());
    }

    @Test
    public void orderWithoutMoneyIsRefused() throws Exception {
        MainActivity activity = AppHost.start().get();
        HuoUnionHelper.getInstance().setPays(true);
        // With rmb "0" no order reaches the channel, and the page still gets its answer, result 0.
        callFromPage(activity, "pay", pay("0"));
        assertEquals(0, result(lastScript(activity, "__pay_result")).getInt("result"));
        assertNull(HuoUnionHelper.getInstance().getLastOrder());
    }

    // Account switch, exit and the lifecycle

    @Test
    public void accountSwitchLogsInAgainAndReloadsThePage() throws Exception {
        MainActivity activity = AppHost.start().get();
        // The switch logs out and then in again. A new member gets the server's second uid,
        // 100002, and the page is reloaded exactly once.
        ZSwanCore.getInstance().changeAccount(activity);
        waitFor(() -> SdkTool.instance.isLogin());
        assertEquals("100002", SdkTool.instance.loginInfo.getString("uid"));
        assertEquals(1, web(activity).getReloadInvocations());
    }

    @Test
    public void backKeyExitsWhenTheChannelSaysSo() {
        MainActivity activity = AppHost.start().get();
        // The old manager is put back in finally, so later tests run without this one.
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything, and only checkExit throws. This turns
        // System.exit(status) into a SecurityException that carries the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // This is reached only if onKeyDown returned without calling System.exit.
            fail("no System.exit");
        } catch (SecurityException e) {
            // The channel's default exit answer, 1, makes the app finish and exit with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyKeepsTheGameWhenTheChannelSaysZero() {
        MainActivity activity = AppHost.start().get();
        // With answer 0 the back key is consumed (true), and the activity stays open.
        HuoUnionHelper.getInstance().setExitAnswer(0);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void stopHidesTheChannelFloatButton() {
        ActivityController<MainActivity> controller = AppHost.start();
        // start shows the float button, and stopping the activity hides it.
        assertTrue(HuoUnionHelper.getInstance().isFloatButtonShown());
        controller.pause().stop();
        assertFalse(HuoUnionHelper.getInstance().isFloatButtonShown());
    }

    private static JSONObject result(String script) throws Exception {
        // This takes the text between the first '(' and the last ')'. For
        // javascript:__login_result("{\"uid\":\"1\"}") that is a quoted JSON string, which
        // nextValue unquotes before it is parsed as an object. The more() check makes sure the
        // call had only that one argument.
        JSONTokener argument = new JSONTokener(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')));
        JSONObject result = new JSONObject((String) argument.nextValue());
        assertFalse(argument.more());
        return result;
    }

    private static String role(int type) throws Exception {
        // Every field is a string as the page sends it, except type, which is an int.
        return new JSONObject().put("serverID", "s1").put("serverName", "一区").put("roleID", "r9")
                .put("roleName", "剑客").put("roleLevel", "12").put("roleCreatTime", "1735689600")
                .put("roleLevelChangeTime", "1735689700").put("vipLevel", "3").put("type", type).toString();
    }

    private static String pay(String rmb) throws Exception {
        // Only rmb changes between tests. goodNum "2" becomes the order count, and objJson is
        // itself a JSON string nested inside.
        return new JSONObject().put("serverID", "s1").put("rmb", rmb).put("chargeId", "c60")
                .put("buyTitle", "钻石").put("buyName", "60钻石").put("goodNum", "2").put("roleLevel", "12")
                .put("roleName", "剑客").put("roleID", "r9").put("serverName", "一区")
                .put("objJson", "{\"gameorder\":\"g77\",\"ext1\":\"e\"}").put("vipLevel", "3").toString();
    }
}
