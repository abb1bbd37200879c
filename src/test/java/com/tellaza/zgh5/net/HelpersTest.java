/*
 * Checks small helpers of the app against the local HTTP server and a Robolectric activity: the
 * notice dialog's text and close button, blocking and handler-based HTTP get and post, and the
 * installed-package check. Each test starts its own server in setUp, and tearDown stops it so the
 * port is free for the next one.
 */
package com.tellaza.zgh5.net;

import static com.tellaza.zgh5.tanggu.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bravaRa.view.com.dialog.SdkDialog_Notice;
import com.lanvadex.floatViewTg.TgFloat_gift2;
import com.torrivex.qmzg.zhzz.R;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * The port is fixed here, so it must match the port of the sdk_url setting that
     * SdkServer.start binds to, or every request below fails.
     */
    private static final String SERVER = "http://127.0.0.1:18086/";
    private SdkServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        // setup() takes the activity through create, start and resume, so the dialog below can be
        // shown on it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void noticeShowsItsTextAndCloseAnswersOne() {
        AtomicInteger answer = new AtomicInteger();
        // The last argument picks the close button: with "1" it is shown, and with "2" (below) it
        // is gone; the callback gets the answer code, and closing answers 1.
        SdkDialog_Notice notice = new SdkDialog_Notice(activity, (code, bundle) -> answer.set(code),
                "维护公告内容", "公告", "确定", "1");
        notice.show();
        assertEquals("公告", ((TextView) notice.findViewById(R.id.hxmayi_id_dialog_title)).getText().toString());
        assertEquals("维护公告内容", ((TextView) notice.findViewById(R.id.hxmayi_id_dialog_message)).getText().toString());
        // performClick runs the click listener at once, so the dismissal and the answer can be
        // checked without idling the looper.
        notice.findViewById(R.id.close).performClick();
        assertFalse(notice.isShowing());
        assertEquals(1, answer.get());
        // This dialog is never shown, so the test expects the close button to be hidden already
        // when the dialog is built.
        SdkDialog_Notice noClose = new SdkDialog_Notice(activity, (code, bundle) -> { }, "t", "公告", "确定", "2");
        assertEquals(View.GONE, noClose.findViewById(R.id.close).getVisibility());
    }

    @Test
    public void netUtilsGetsAndPostsAndGivesNullOnAnotherStatus() throws Exception {
        assertTrue(new JSONObject(NetUtils.get(SERVER + "gift/list")).getBoolean("status"));
        // A fresh server gives the first openid it sees uid 100001, so openid 77 gets "100001".
        JSONObject login = new JSONObject(NetUtils.post(SERVER + "login", "openid=77&token=abc"));
        assertEquals("100001", login.getString("uid"));
        // The server has no handler for this path and answers 404; get and post give null for any
        // status but 200.
        assertNull(NetUtils.get(SERVER + "no/such/page"));
        assertNull(NetUtils.post(SERVER + "no/such/page", "a=1"));
    }

    @Test
    public void asynNetUtilsAnswersThroughTheHandler() {
        AtomicReference<String> got = new AtomicReference<>();
        // The answer arrives through a handler on the main looper, so waitFor must idle that
        // looper until got is set.
        AsynNetUtils.post(SERVER + "pay", "money=6", got::set);
        waitFor(() -> got.get() != null);
        // Order numbers are "ZS", then the seconds, then a four-digit sequence; the message shows
        // the whole answer if the check fails.
        assertTrue(got.get(), got.get().contains("\"order\":\"ZS"));
        AtomicReference<String> listed = new AtomicReference<>();
        AsynNetUtils.get(SERVER + "gift/list", listed::set);
        waitFor(() -> listed.get() != null);
        assertTrue(listed.get().contains("新手礼包"));
    }

    @Test
    public void checkApkExistKnowsInstalledPackagesOnly() {
        // The nulls are enough here, because only checkApkExist is used.
        TgFloat_gift2 gifts = new TgFloat_gift2(activity, null, null, null);
        // Robolectric's package manager knows the app's own package, while an unknown or empty
        // name gives false.
        assertTrue(gifts.checkApkExist(activity, activity.getPackageName()));
        assertFalse(gifts.checkApkExist(activity, "com.example.not.installed"));
        assertFalse(gifts.checkApkExist(activity, ""));
    }
}
