/*
 * Robolectric tests of the floating gift button, run end to end against an HTTP server: the list
 * of gifts, claiming a code, and the failure paths. Each test starts SdkServer, resets AppHost and
 * launches the activity; tearDown stops the server unless a test already stopped it and set the
 * field to null. Requests run on their own threads, so the tests poll with waitFor until the
 * dialog or adapter they expect shows up.
 */
package com.lanvadex.floatViewTg;

import static com.tellaza.zgh5.tanggu.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravaRa.view.com.TgFloatShowActionDialog;
import com.bravaRa.view.com.dialog.tg_sdk_dialog_giftcode;
import com.sun.net.httpserver.HttpServer;
import com.tellaza.zgh5.tanggu.AppHost;
import com.tellaza.zgh5.tanggu.MainActivity;
import com.torrivex.qmzg.zhzz.R;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    private SdkServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        AppHost.reset();
        // The launched MainActivity; the float button is looked up in its content view.
        activity = AppHost.start().get();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void floatButtonOpensTheGiftListFromTheServer() {
        ListView list = openGiftList();
        // The server's list holds two gifts; rows are built directly through getView with no
        // recycled view.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("新手礼包", ((TextView) row.findViewById(R.id.tv_gift_name)).getText().toString());
        assertEquals("钻石x100", text(list.getAdapter().getView(1, null, list), R.id.tv_gift_desc));
        Dialog gifts = ShadowDialog.getLatestDialog();
        // Dismisses the dialog and shows it again, then waits for a different adapter, which
        // checks that showing it again loads the list again.
        gifts.dismiss();
        ListAdapter first = list.getAdapter();
        gifts.show();
        waitFor(() -> list.getAdapter() != first);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void claimedCodeIsShownAndCopied() {
        tg_sdk_dialog_giftcode dialog = claim(0);
        assertEquals("领取成功", text(dialog, R.id.tg_giftcode_title));
        assertEquals("复制", text(dialog, R.id.tg_giftcode_copy));
        // One click is expected to put the code text on the clipboard, show the popup and close
        // the claim dialog.
        dialog.findViewById(R.id.tg_giftcode_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("礼品码:XS8K2M4Q", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到粘贴板", popupText());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void giftWithNoCodeLeftShowsTheServerReason() {
        // Position 1 is the gift whose claim the server refuses; the title, message and button
        // label checked here come from that answer.
        tg_sdk_dialog_giftcode dialog = claim(1);
        assertEquals("领取失败", text(dialog, R.id.tg_giftcode_title));
        assertEquals("礼包已领完", text(dialog, R.id.tg_giftcode_message));
        assertEquals("确定", text(dialog, R.id.tg_giftcode_copy));
    }

    @Test
    public void failedListQueryShowsTheTips() throws Exception {
        server.stop();
        // Nulling the field keeps tearDown from stopping the server a second time.
        server = null;
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 18086), 0);
        refusing.createContext("/", exchange -> {
            byte[] body = "{\"status\":false}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        try {
            floatButton().performClick();
            Dialog gifts = ShadowDialog.getLatestDialog();
            // A refused list shows the tips view inside the gift dialog, unlike the connection
            // failure in the next test, which shows a popup.
            waitFor(() -> gifts.findViewById(R.id.tv_tg_tips).getVisibility() == View.VISIBLE);
        } finally {
            // stop(0) closes the server at once; being in finally, it frees the port for later
            // tests even when waitFor fails.
            refusing.stop(0);
        }
    }

    @Test
    public void serverDownShowsTheNetworkError() {
        server.stop();
        server = null;
        floatButton().performClick();
        // With nothing listening, the request fails to connect, and the test waits for the
        // one-line popup dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TgFloatShowActionDialog);
        assertEquals("网络错误", popupText());
    }

    private View floatButton() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The float button is taken as the content frame's last child, since addContentView
        // appends it after the layout.
        return content.getChildAt(content.getChildCount() - 1);
    }

    private ListView openGiftList() {
        floatButton().performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.MyListView);
        // The adapter starts as null and is set only after the answer comes back on the main
        // thread.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private tg_sdk_dialog_giftcode claim(int position) {
        ListView list = openGiftList();
        list.getAdapter().getView(position, null, list).findViewById(R.id.btn_getGift).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof tg_sdk_dialog_giftcode);
        return (tg_sdk_dialog_giftcode) ShadowDialog.getLatestDialog();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * TgFloatShowActionDialog sets its TextView as the content view, so the text is the content
     * frame's first child.
     */
    private static String popupText() {
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }
}
