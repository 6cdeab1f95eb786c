/*
 * Stand-in for the app's server: its REST endpoints and its realtime data tree. A small HTTP
 * server on this machine keeps a JSON tree in memory (plus text bodies such as an RSS feed) and
 * answers only what was put into it.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppServer {
    private static final Object NOT_JSON = new Object();
    private static final String ROOT = "root";

    private final HttpServer server;
    /** The tree sits under the key ROOT, so the root path is written like any other. */
    private final JSONObject holder = new JSONObject();
    private final Map<String, String> texts = new HashMap<>();

    private AppServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on 127.0.0.1 at the given port (0 = any free port). */
    public static AppServer start(int port) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final AppServer appServer = new AppServer(httpServer);
        httpServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                appServer.handle(exchange);
            }
        });
        httpServer.start();
        return appServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Same as an HTTP PUT: a JSON body is stored at the path of the tree (parents are created),
     * any other body is kept as text for the path.
     */
    public synchronized void put(String path, String body) {
        List<String> segments = segments(path);
        Object value = parseJson(body);
        if (value == NOT_JSON) {
            texts.put(key(segments), body);
            return;
        }
        texts.remove(key(segments));
        try {
            JSONObject parent = holder;
            String name = ROOT;
            for (String segment : segments) {
                Object child = parent.opt(name);
                if (!(child instanceof JSONObject)) {
                    child = new JSONObject();
                    parent.put(name, child);
                }
                parent = (JSONObject) child;
                name = segment;
            }
            parent.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The text kept for the path, or null. */
    private synchronized String text(String path) {
        return texts.get(key(segments(path)));
    }

    /** The JSON text of the subtree at the path ("null" when there is none). */
    private synchronized String json(String path) {
        Object node = holder.opt(ROOT);
        for (String segment : segments(path)) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(segment) : null;
        }
        if (node == null) {
            return "null";
        }
        if (node instanceof String) {
            return JSONObject.quote((String) node);
        }
        return node.toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String answer;
            String contentType = "application/json";
            if ("PUT".equals(exchange.getRequestMethod())) {
                answer = read(exchange.getRequestBody());
                put(path, answer);
            } else if ("/register".equals(path)) {
                String token = queryParam(exchange.getRequestURI().getRawQuery(), "reg_id");
                put("/registrations/" + token, "true");
                answer = "{\"registered\":true}";
            } else {
                answer = text(path);
                if (answer != null) {
                    contentType = "text/xml";
                } else {
                    answer = json(path);
                }
            }
            byte[] bytes = answer.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } finally {
            exchange.close();
        }
    }

    /** A JSON value (object, array, quoted string, number, true, false, null) or NOT_JSON. */
    private static Object parseJson(String body) {
        String trimmed = body.trim();
        try {
            JSONTokener tokener = new JSONTokener(trimmed);
            Object value = tokener.nextValue();
            if (tokener.more() || (value instanceof String && !trimmed.startsWith("\""))) {
                return NOT_JSON;
            }
            return value;
        } catch (JSONException e) {
            return NOT_JSON;
        }
    }

    /** The path's segments, without empty ones and without a ".json" suffix. */
    private static List<String> segments(String path) {
        if (path.endsWith(".json")) {
            path = path.substring(0, path.length() - ".json".length());
        }
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments;
    }

    private static String key(List<String> segments) {
        StringBuilder key = new StringBuilder();
        for (String segment : segments) {
            key.append('/').append(segment);
        }
        return key.toString();
    }

    private static String queryParam(String query, String name) throws UnsupportedEncodingException {
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals >= 0 && URLDecoder.decode(pair.substring(0, equals), "UTF-8").equals(name)) {
                    return URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
                }
            }
        }
        return null;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toString("UTF-8");
    }
}
