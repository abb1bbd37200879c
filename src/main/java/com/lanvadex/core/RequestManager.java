/*
 * Sends form-encoded POSTs to the SDK server and reports each outcome to a RequestCallBack. The
 * four public requests only fill a RequestParams and choose a path. post does the work on a new
 * thread: it joins the fields into a form body, reads the base URL from the ZSmultil settings,
 * writes the body, reads the answer and posts the outcome to the main thread. A timeout goes to
 * onRequestTimeout, any other IOException or non-200 status to onRequestError, and a 200 to
 * onRequestSuccess with the raw body text.
 */
package com.lanvadex.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.ZsConfig;
import com.lanvadex.msdk.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Speaks HTTP to the SDK server, whose base URL is the ZSmultil setting sdk_url. Each request runs
 * on its own thread; every answer reaches its RequestCallBack on the main thread.
 */
public class RequestManager {

    private Context context;
    /**
     * Bound to the main looper so every callback runs on the main thread, whichever thread made
     * the request.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestManager(Context context) {
        this.context = context;
    }

    /**
     * Asks the server to check the channel's login; the account goes into loginInfo and the params.
     */
    public void loginPlatformRequst(RequestParams params, String openId, String token, String userName,
                                    LoginInfomayi loginInfo, RequestCallBack callBack, InitBeanmayi init,
                                    boolean isShowLoading) {
        // The account is written into loginInfo before the request is sent, so the caller holds it
        // even when the check fails.
        loginInfo.openId = openId;
        loginInfo.token = token;
        loginInfo.userName = userName;
        // RequestParams is a map, so each put replaces any field of the same name that the caller
        // already set.
        params.put("openid", openId);
        params.put("token", token);
        params.put("username", userName);
        params.put("appkey", init.getAppkey());
        post("login", params, callBack);
    }

    /**
     * Asks the server for an order number for the pay fields in params.
     */
    public void payOrderRequest(RequestParams params, RequestCallBack callBack) {
        post("pay", params, callBack);
    }

    /**
     * Posts to gift/list with only the type field; the callback gets the server's raw body.
     */
    public void getFloatGiftInfo(String type, RequestCallBack callBack, boolean isShowLoading) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        post("gift/list", params, callBack);
    }

    public void getFloatGiftCode(String type, int id, RequestCallBack callBack, boolean isShowLoading) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        // Every form field travels as text, e.g. id 7 becomes "7".
        params.put("id", String.valueOf(id));
        post("gift/code", params, callBack);
    }

    private void post(final String path, final RequestParams params, final RequestCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answer = null;
                String error = null;
                boolean timeout = false;
                HttpURLConnection conn = null;
                try {
                    // Joins key=value pairs with '&' in the map's insertion order, e.g. {type=1,
                    // id=7} gives type=1&id=7; URLEncoder turns spaces into '+' and encodes
                    // non-ASCII characters as UTF-8 percent escapes, and a null value is sent as
                    // the text null.
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> field : params.entrySet()) {
                        if (form.length() > 0) {
                            form.append('&');
                        }
                        form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
                    }
                    // The asset is read again on every request; a missing sdk_url key makes the
                    // text start with null, which new URL rejects with MalformedURLException, an
                    // IOException, so it reaches onRequestError.
                    URL url = new URL(ZsConfig.load(context).getProperty("sdk_url") + "/" + path);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    // 10 seconds to connect and 10 seconds of waiting for each read; either expiry
                    // throws SocketTimeoutException.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // The body stream is closed before getResponseCode, so the whole form is
                    // written before the answer is read.
                    OutputStream os = conn.getOutputStream();
                    os.write(form.toString().getBytes("UTF-8"));
                    os.close();
                    int code = conn.getResponseCode();
                    // Only 200 counts; any other code, even another 2xx such as 201, ends as
                    // onRequestError with the code in the text.
                    if (code == HttpURLConnection.HTTP_OK) {
                        answer = read(conn.getInputStream());
                    } else {
                        error = "response status is " + code;
                    }
                } catch (SocketTimeoutException e) {
                    timeout = true;
                    error = String.valueOf(e);
                } catch (IOException e) {
                    error = String.valueOf(e);
                } finally {
                    // conn is still null when the failure came before openConnection, e.g. an
                    // unreadable asset or a bad URL.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // Copied into final locals so the runnable posted to the main thread can read
                // them.
                final String success = answer;
                final String failure = error;
                final boolean isTimeout = timeout;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Timeout is checked first, then any error text; success is reached only
                        // when the 200 branch ran, so the body passed is non-null.
                        if (isTimeout) {
                            callBack.onRequestTimeout(failure);
                        } else if (failure != null) {
                            callBack.onRequestError(failure);
                        } else {
                            callBack.onRequestSuccess(success);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reads to the end of the stream in 1 KB chunks and decodes the whole buffer once as UTF-8, so
     * a multi-byte character split across two chunks still decodes correctly.
     */
    private static String read(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = is.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        is.close();
        return out.toString("UTF-8");
    }
}
