/*
 * Blocking HTTP GET and POST helpers built on HttpURLConnection, each with a 10 second connect
 * timeout and a 5 second read timeout. The body comes back as a string only on status 200. Any
 * exception, including the NetworkErrorException thrown for other statuses, is caught and printed,
 * and null is returned. The connection is disconnected in finally on every path. Android forbids
 * network calls on the main thread, which is why AsynNetUtils runs these on worker threads.
 */
package com.tellaza.zgh5.net;

import android.accounts.NetworkErrorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtils {

    /**
     * GET请求
     *
     * @param path 地址
     * @return
     */
    public static String get(String path) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Timeouts are in milliseconds: 5000 is 5 s to wait for data, 10000 is 10 s to
            // connect.
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(10000);
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                return getStringFromInputStream(conn.getInputStream());
            } else {
                // Thrown only to be caught below, so a 404 or 500 returns null just like a network
                // failure.
                throw new NetworkErrorException("response status is " + code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
    * 从流中读取字符串
    *
    * @param is 输入流
    * @return
    * @throws IOException
    */
    private static String getStringFromInputStream(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // Reads in 1024-byte chunks until read returns -1 at end of stream.
        while ((len = is.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        is.close();
        // The bytes are decoded with the platform default charset (UTF-8 on Android), whatever
        // charset the response declares.
        String html = baos.toString();
        baos.close();
        return html;
    }
    /**
     * Post请求
     *
     * @param path 地址
     * @param params 请求参数
     * @return
     */
    public static String post(String path, String params) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(10000);
            // Output must be enabled before getOutputStream can be used to send a request body.
            conn.setDoOutput(true);
            //获取输出流对象
            OutputStream os = conn.getOutputStream();
            //向服务端写数据
            os.write(params.getBytes());
            // params must not be null, and it is encoded with the platform default charset.
            os.flush();
            os.close();
            // Reading the status sends the request if needed and waits for the reply, so the body
            // must be fully written and closed first.
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                //获取服务端返回的数据
                return getStringFromInputStream(conn.getInputStream());
            } else {
                throw new NetworkErrorException("response status is " + code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }
}
