/*
 * Binds each GiftInfo to a row that shows its name and description, plus a button that requests a
 * gift code for that item's id on a new thread. The request callback turns the response into a
 * Message for myHandler. The handler builds a result dialog: on success it stores the code in
 * giftCode and offers a copy button; on failure it shows the server's info text with a confirm
 * button. Copying puts the code on the clipboard as plain text.
 */
package com.lanvadex.msdk.api;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.core.RequestManager;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.BaseZHwanCore;
import com.bravaRa.view.com.TgFloatShowActionDialog;
import com.bravaRa.view.com.dialog.tg_sdk_dialog_giftcode;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftAdapter extends CommonAdapter<GiftInfo> {

    private List<GiftInfo> list;
    private int mItemLayoutId;
    private Context context;
    /**
     * Holds only the most recent code; each successful response overwrites its info.
     */
    private GiftCodemayi giftCode = new GiftCodemayi();

    private tg_sdk_dialog_giftcode gfDialog;
    /**
     * Created when the adapter is constructed, so it runs on that thread's looper, not on the
     * request thread. Every message builds a new gfDialog that replaces the previous one in the
     * field.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            // 更新UI
            gfDialog = new tg_sdk_dialog_giftcode(context);
            switch (msg.what) {
                case 0:
                    try {
                        String result = msg.getData().getString("json", "");
                        JSONObject object = new JSONObject(result);
                        // Here "info" is a single object holding the code, unlike the list
                        // response, where "info" is an array.
                        JSONObject info = object.getJSONObject("info");
                        // 通过key获取.
                        String code = info.getString("code");
                        int used_time = info.getInt("used_time");
                        CodeInfo gift = new CodeInfo(code, used_time);
                        giftCode.setInfo(gift);
                        gfDialog.setTitle("领取成功");
                        gfDialog.setMessage("礼品码:" + giftCode.getInfo().getCode());
                        gfDialog.setIsCopy(true);
                        // This label is read by the button listener set below, so it must be
                        // assigned before that call.
                        copyWithconfirmStr = "复制";
                    } catch (JSONException e1) {
                        // The dialog below is still built and shown, without a title or message
                        // from this response, and with the button label left over from the
                        // previous message.
                        e1.printStackTrace();
                        BaseZHwanCore.sendLog("解析礼包码JSon失败");
                    }
                    break;

                default:
                    // This is the server's "info" text, stored by getGiftCode; it is "" if absent.
                    String resultStr = msg.getData().getString("resultStr", "");
                    gfDialog.setTitle("领取失败");
                    gfDialog.setMessage(resultStr);
                    copyWithconfirmStr = "确定";
                    gfDialog.setIsCopy(false);
                    break;
            }

            gfDialog.setCloseOnclickListener(null, new tg_sdk_dialog_giftcode.onCloseOnclickListener() {
                public void onCloseClick() {
                    gfDialog.dismiss();
                }
            });

            // When isCopy is true, giftStr goes onto the clipboard with the label "text" and a
            // toast repeats it; in both cases the dialog then closes.
            gfDialog.setCopyWithConfirmOnclickListener(copyWithconfirmStr, new tg_sdk_dialog_giftcode.onCopyWithConfirmOnclickListener() {

                @Override
                public void onCopyWithConfirmClick(boolean isCopy, String giftStr) {
                    if (isCopy) {
                        ClipboardManager clipboard = (ClipboardManager) context
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        // 利用ClipboardManager设置粘贴内容
                        ClipData clip = ClipData.newPlainText("text", giftStr);
                        clipboard.setPrimaryClip(clip);
                        showTost("已复制到粘贴板");
                        Toast.makeText(context, "你的" + giftStr, Toast.LENGTH_LONG).show();
                    }

                    gfDialog.dismiss();
                }
            });
            gfDialog.show();

        }

    };
    private String copyWithconfirmStr;

    /**
     * Keeps the list and layout id as fields alongside the copies passed to the superclass.
     */
    public GiftAdapter(Context context, List<GiftInfo> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
        this.context = context;
        this.list = datas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public void convert(ViewHolder holder, final GiftInfo item) {
        holder.setText(OutilTool.getIdByName("tv_gift_name", "id", context.getPackageName(), context), item.getName());
        holder.setText(OutilTool.getIdByName("tv_gift_desc", "id", context.getPackageName(), context), item.getDesc());
        Button btnGift = holder.getConvertView()
                .findViewById(OutilTool.getIdByName("btn_getGift", "id", context.getPackageName(), context));
        btnGift.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap starts its own thread and request, so repeated taps send repeated
                // requests.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        getGiftCode(item.getId());
                    }
                }).start();

            }
        });

    }

    /**
     * A true "status" sends what 0 with the whole response. False sends what 1 with the "info"
     * text under "resultStr". An unparsable response is only printed, and no dialog appears.
     */
    protected void getGiftCode(int id) {

        RequestManager requestManager = new RequestManager(context);
        requestManager.getFloatGiftCode("all", id, new RequestCallBack() {

            @Override
            public void onRequestSuccess(String responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo);
                    boolean flag = object.optBoolean("status");
                    if (flag) {// 领取成功
                        Message msg = Message.obtain();
                        msg.what = 0;
                        Bundle bundle = new Bundle();
                        bundle.putString("json", responseInfo);
                        msg.setData(bundle);
                        myHandler.sendMessage(msg);
                    } else {// 领取失败
                        String info = object.optString("info");
                        // 消息类型
                        Message msg = Message.obtain();
                        msg.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("resultStr", info);
                        msg.setData(bundle);
                        myHandler.sendMessage(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestError(String error) {
                showTost("网络错误");
            }

            @Override
            public void onRequestTimeout(String error) {
                showTost("网络超时");
            }
        }, false);
    }

    /**
     * Creates a new action dialog on each call and sets its text after showing it.
     */
    public void showTost(String debug) {
        TgFloatShowActionDialog tgFloatShowActionDialog = new TgFloatShowActionDialog(context);
        tgFloatShowActionDialog.show();
        tgFloatShowActionDialog.setActionText(debug);
    }

}
