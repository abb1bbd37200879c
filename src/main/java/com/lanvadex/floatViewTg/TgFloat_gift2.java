/*
 * Shows a full-height dialog on the left edge that lists gifts fetched from the server. show()
 * calls super.show(), which runs onCreate the first time to inflate the layout and look up the
 * views by resource name, and then starts giftGetinfo(). The request callback turns the response
 * into a Message for myHandler. On success the handler parses the "info" array into giftList and
 * sets a new GiftAdapter on the list view; otherwise it reveals the tips text. Network errors and
 * timeouts appear in a separate action dialog via showTost.
 */
package com.lanvadex.floatViewTg;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.core.RequestManager;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.api.GiftAdapter;
import com.lanvadex.msdk.api.GiftInfo;
import com.lanvadex.msdk.api.GiftInfomayi;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.bravaRa.view.com.TgFloatShowActionDialog;
import com.bravaRa.view.com.Tg_com_dialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class TgFloat_gift2 extends Tg_com_dialog {

    private TextView tv_tips;
    private Dialog dialog;
    private ListView listView;
    private Context context;
    private View root;
    private View rootView;
    private static String[] strArray = new String[]{"", "", "", ""};
    private int count = 0;
    private RequestManager requestManager;
    private TgPlatFormListener tgPlatFormListener;
    private InitBeanmayi init;
    private GiftInfomayi giftInfo;
    private List<GiftInfo> giftList = new ArrayList<GiftInfo>();
    private final int loading_gift = 1, center_gift = 2, fail_gift = 3;
    private GiftAdapter adapter;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this dialog, so
     * the list and tips are updated on that thread. A what of 0 carries the success payload under
     * "json"; any other value only reveals tv_tips.
     */
    private Handler myHandler = new Handler() {

        public void handleMessage(Message msg) {
            // 更新UI
            switch (msg.what) {
                case 0:
                    try {
                        // A missing "json" key yields "", which new JSONObject rejects with a
                        // JSONException, so the catch below is reached.
                        String result = msg.getData().getString("json", "");
                        JSONObject object = new JSONObject(result);
                        JSONArray info = object.getJSONArray("info");
                        // Clearing first means that when a later show() fetches again, the list is
                        // replaced and not appended to.
                        giftList.clear();
                        // Each element must have create_time, name, id and desc. A missing or
                        // mistyped key throws partway through the loop, and the adapter is then
                        // not rebuilt.
                        for (int i = 0; i < info.length(); i++) {
                            JSONObject giftObj = info.getJSONObject(i);
                            // 通过key获取.
                            int create_time = giftObj.getInt("create_time");
                            String name = giftObj.getString("name");
                            int id = giftObj.getInt("id");
                            String desc = giftObj.getString("desc");
                            GiftInfo gift = new GiftInfo(create_time, name, id, desc);
                            giftList.add(gift);
                        }
                        // The row layout is found by resource name at runtime. giftList holds only
                        // this response's entries.
                        adapter = new GiftAdapter(context, giftList, OutilTool.getIdByName("tg_hxmayi_gift_lv_item", "layout", context.getPackageName(), context));
                        listView.setAdapter(adapter);

                    } catch (JSONException e) {
                        // A parse failure is only printed: the list keeps its previous adapter and
                        // the tips stay hidden.
                        e.printStackTrace();
                    }
                    break;
                default:
                    // Nothing in this class hides the tips again, so they stay visible for the
                    // life of this dialog instance.
                    tv_tips.setVisibility(View.VISIBLE);
                    break;

            }

        }
    };

    /**
     * Only stores its arguments; the views do not exist until onCreate runs.
     */
    public TgFloat_gift2(Context context, RequestManager requestManager,
                         TgPlatFormListener tgPlatFormListener, InitBeanmayi init) {
        super(context);
        this.context = context;
        this.requestManager = requestManager;
        this.tgPlatFormListener = tgPlatFormListener;
        this.init = init;
    }

    /**
     * Must run after oncreateView, because rootView is looked up there. A tap on the outer layout
     * closes the dialog.
     */
    private void oncreateListener() {

        // 外层点击关闭
        root.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        // 嵌套布局拦截点击事件
        rootView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 拦截事件
            }
        });

    }

    /**
     * The ids are resolved by name at runtime. findViewById finds nothing until setContentView has
     * run, so this is called from onCreate after the layout is set.
     */
    private void oncreateView() {

        int id = OutilTool.getIdByName("rootview", "id", context.getPackageName(), context);
        // 获取嵌套布局
        rootView = findViewById(id);
        id = OutilTool.getIdByName("MyListView", "id", context.getPackageName(), context);
        listView = findViewById(id);
        id = OutilTool.getIdByName("tv_tg_tips", "id", context.getPackageName(), context);
        tv_tips = findViewById(id);
    }

    /**
     * Returns true only if the package manager finds the package. Null or empty names return false
     * without a query, and NameNotFoundException also maps to false.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds a fresh RequestManager instead of using the one passed to the constructor. A true
     * "status" sends what 0 with the whole response; false sends what 1 with the response and the
     * flag. A malformed response is only printed, and no message is sent.
     */
    public void giftGetinfo() {
        RequestManager requestManager = new RequestManager(context);
        requestManager.getFloatGiftInfo("all", new RequestCallBack() {

            @Override
            public void onRequestSuccess(String responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo);
                    boolean flag = object.optBoolean("status");
                    if (flag) {// 查询成功
                        Message msg = Message.obtain();
                        msg.what = 0;
                        Bundle bundle = new Bundle();
                        bundle.putString("json", responseInfo);
                        msg.setData(bundle);
                        myHandler.sendMessage(msg);
                    } else {// 查询失败
                        Message msg = Message.obtain();
                        msg.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("json", responseInfo);
                        bundle.putBoolean("flag", flag);
                        msg.setData(bundle);
                        myHandler.sendMessage(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onRequestError(String error) {
                // The callback's error text is not shown; the user sees only the fixed message.
                showTost("网络错误");
            }

            @Override
            public void onRequestTimeout(String error) {
                showTost("网络超时");
            }
        }, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied to the context by name before inflation, so the inflated views pick
        // up its attributes.
        getContext().setTheme(OutilTool.getIdByName("ZS_Mdialog", "style", context.getPackageName(), context));
        // 找到dialog的布局文件
        root = View.inflate(context,
                OutilTool.getIdByName("tg_landport_float_gift", "layout", context.getPackageName(), context), null);
        // 找到布局文件设置给当前的dialog
        this.setContentView(root);
        getWindow()
                .setWindowAnimations(OutilTool.getIdByName("zs_dialog_Animation", "style", context.getPackageName(), context));

        setCancelable(true);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Full height, content width and left gravity together make the dialog a side panel along
        // the left edge.
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        p.width = WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.LEFT;
        dialogWindow.setAttributes(p);
        // Touching outside also dismisses, in addition to the click listener on the outer layout.
        this.setCanceledOnTouchOutside(true);
        // The views must be looked up before the listeners are attached, because oncreateListener
        // uses rootView.
        oncreateView();
        oncreateListener();

    }

    @Override
    public void show() {
        // super.show() comes first so that onCreate has set listView before any response can reach
        // the handler. The request runs on every show, so the list is refetched each time.
        super.show();
        giftGetinfo();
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
