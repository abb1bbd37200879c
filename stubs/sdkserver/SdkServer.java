/*
 * Stand-in for the SDK maker's back end, which can't be had: a small HTTP server on 127.0.0.1, at
 * the port of the ZSmultil setting sdk_url, that the tests and the start run in their own process.
 * It checks logins (a non-empty channel token gets the SDK's own uid and a fresh token), makes a
 * new order number for each order with money, and hands out each gift code of gifts.json once.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer {

    private final HttpServer server;
    private final Map<String, String> uids = new HashMap<>();
    private final JSONArray gifts;
    private int orderSeq;

    private SdkServer(int port) throws IOException, JSONException {
        gifts = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/sdkserver/gifts.json")),
                StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/login", handler(new Answer() {
            public JSONObject answer(Map<String, String> form) throws JSONException {
                return login(form);
            }
        }));
        server.createContext("/pay", handler(new Answer() {
            public JSONObject answer(Map<String, String> form) throws JSONException {
                return order(form);
            }
        }));
        server.createContext("/gift/list", handler(new Answer() {
            public JSONObject answer(Map<String, String> form) throws JSONException {
                return giftList();
            }
        }));
        server.createContext("/gift/code", handler(new Answer() {
            public JSONObject answer(Map<String, String> form) throws JSONException {
                return giftCode(form.get("id"));
            }
        }));
        server.start();
    }

    /**
     * Starts the server at the port of the sdk_url setting in src/main/assets/ZSmultil.
     */
    public static SdkServer start() throws IOException, JSONException {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/ZSmultil")) {
            settings.load(in);
        }
        return new SdkServer(new URL(settings.getProperty("sdk_url")).getPort());
    }

    public void stop() {
        server.stop(0);
    }

    private interface Answer {
        JSONObject answer(Map<String, String> form) throws JSONException;
    }

    private synchronized JSONObject login(Map<String, String> form) throws JSONException {
        String token = form.get("token");
        if (token == null || token.isEmpty()) {
            return refusal("channel token is empty");
        }
        String openid = form.get("openid");
        String uid = uids.get(openid);
        if (uid == null) {
            uid = String.valueOf(100001 + uids.size());
            uids.put(openid, uid);
        }
        return new JSONObject().put("status", true).put("uid", uid).put("token", UUID.randomUUID().toString());
    }

    private synchronized JSONObject order(Map<String, String> form) throws JSONException {
        double money;
        try {
            money = Double.parseDouble(form.get("money"));
        } catch (NumberFormatException | NullPointerException e) {
            money = 0;
        }
        if (money <= 0) {
            return refusal("order has no money");
        }
        return new JSONObject().put("status", true)
                .put("order", String.format("ZS%d%04d", System.currentTimeMillis() / 1000, ++orderSeq));
    }

    private JSONObject giftList() throws JSONException {
        JSONArray info = new JSONArray();
        for (int i = 0; i < gifts.length(); i++) {
            JSONObject gift = gifts.getJSONObject(i);
            info.put(new JSONObject().put("create_time", gift.getInt("create_time")).put("name", gift.getString("name"))
                    .put("id", gift.getInt("id")).put("desc", gift.getString("desc")));
        }
        return new JSONObject().put("status", true).put("info", info);
    }

    private synchronized JSONObject giftCode(String id) throws JSONException {
        for (int i = 0; i < gifts.length(); i++) {
            JSONObject gift = gifts.getJSONObject(i);
            if (String.valueOf(gift.getInt("id")).equals(id)) {
                JSONArray codes = gift.getJSONArray("codes");
                if (codes.length() == 0) {
                    return refusal("礼包已领完");
                }
                JSONObject info = new JSONObject().put("code", codes.remove(0))
                        .put("used_time", (int) (System.currentTimeMillis() / 1000));
                return new JSONObject().put("status", true).put("info", info);
            }
        }
        return refusal("礼包不存在");
    }

    private static JSONObject refusal(String reason) throws JSONException {
        return new JSONObject().put("status", false).put("info", reason);
    }

    private static HttpHandler handler(final Answer answer) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body;
                try {
                    body = answer.answer(form(exchange)).toString().getBytes(StandardCharsets.UTF_8);
                    exchange.sendResponseHeaders(200, body.length);
                } catch (JSONException e) {
                    body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                    exchange.sendResponseHeaders(500, body.length);
                }
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        };
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
