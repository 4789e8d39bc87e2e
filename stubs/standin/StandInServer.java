// Stand-in for the ad network and the pay server, services that are not rebuilt here: one small
// HTTP server on this machine's loopback, at the port of the app's settings (res/values/config.xml).
package standin;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Unlike a real pay server, nothing here takes payment: the /pay page only shows the order, and an
 * order counts as paid only once markPaid has stored it, so a query for any other order reports
 * payresult 0.
 */
public class StandInServer {
    public static final String TAG = "StandInServer";
    private static final Map<String, Long> PAID = new ConcurrentHashMap<>();
    private static HttpServer server;

    /**
     * Serves at the port of baseUrl, for the game whose pay key is gameKey. A running server is
     * stopped first.
     */
    public static synchronized void start(String baseUrl, String gameKey) throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(baseUrl).getPort()), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, gameKey);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * Marks an order paid, as a payment made elsewhere would; only a test calls this.
     */
    public static void markPaid(String gameOrderId) {
        PAID.put(gameOrderId, System.currentTimeMillis() / 1000);
    }

    private static void handle(HttpExchange exchange, String gameKey) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        Log.i(TAG, exchange.getRequestMethod() + " " + path + " " + params);
        switch (path) {
            case "/ad":
                if (params.getOrDefault("key", "").isEmpty()) {
                    send(exchange, 204, "");
                } else {
                    send(exchange, 200, creative(base, params.get("w"), params.get("h")));
                }
                break;
            case "/event":
            case "/click":
            case "/close.html":
                send(exchange, 200, "<html><body>ok</body></html>");
                break;
            case "/pay":
                send(exchange, 200, "<html><body><p>" + params.get("name") + " x " + params.get("quantity") + ": "
                        + params.get("totalfee") + " 元</p><p>此处不能付款。</p><a href=\"" + base + "/close.html\">关闭</a></body></html>");
                break;
            case "/order/queryOrderById":
                send(exchange, 200, queryOrder(params, gameKey));
                break;
            default:
                send(exchange, 404, "");
        }
    }

    /**
     * One solid shape with a word, whose link carries the click placeholders.
     */
    private static String creative(String base, String width, String height) {
        return "<html><body style=\"margin:0\"><a href=\"" + base
                + "/click?w=__WIDTH__&h=__HEIGHT__&dx=__DOWN_X__&dy=__DOWN_Y__&ux=__UP_X__&uy=__UP_Y__\">"
                + "<div style=\"width:" + width + "px;height:" + height + "px;background:#F9A825;color:#212121;"
                + "font:bold 24px sans-serif;text-align:center;line-height:" + height + "px\">AD</div></a>"
                + "<script>if (window.img) img.actionAParam('1');</script></body></html>";
    }

    /**
     * errno 1 for another game's key or a wrong sign; else payresult 1 with its paytime for a
     * paid order, 0 for any other.
     */
    private static String queryOrder(Map<String, String> params, String gameKey) {
        String key = params.getOrDefault("gamegs_key", "");
        String orderId = params.getOrDefault("gameOrderId", "");
        if (!key.equals(gameKey) || !md5(key + orderId).equals(params.get("sign"))) {
            return "{\"errno\":1,\"msg\":\"bad sign\"}";
        }
        Long paytime = PAID.get(orderId);
        return "{\"errno\":0,\"data\":{\"payresult\":\"" + (paytime == null ? 0 : 1) + "\",\"paytime\":\""
                + (paytime == null ? "" : paytime) + "\"}}";
    }

    private static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, status == 204 ? -1 : bytes.length);
        if (status != 204) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
