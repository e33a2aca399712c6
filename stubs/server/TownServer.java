// Stand-in for the town's servers (the app's API, the WiFi portal, the face service, the update host and the weather
// service): one small HTTP server on 127.0.0.1 that keeps its records in memory, loaded from server/*.json beside it,
// and computes each answer from those records and the request.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TownServer {
    /** One endpoint: computes the reply (serialised with Gson) from the request. */
    public interface Api {
        Object call(Req req) throws Exception;
    }

    static final Gson GSON = new Gson();
    public final Store store = new Store();
    private final Map<String, Api> routes = new HashMap<>();
    private final HttpServer http;

    public TownServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        Areas.register(this);
    }

    public static TownServer start(int port) throws IOException {
        TownServer server = new TownServer(port);
        server.http.start();
        return server;
    }

    /** Runs the stand-in alone: java server.TownServer [port] (default 8080). */
    public static void main(String[] args) throws IOException {
        TownServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("server stand-in at " + server.base());
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers an endpoint under its path, e.g. "/api/interface/login". */
    public void route(String path, Api api) {
        routes.put(path, api);
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        int status = HttpURLConnection.HTTP_OK;
        String type = "application/json; charset=utf-8";
        try {
            Req req = new Req(this, ex);
            Api api = routes.get(ex.getRequestURI().getPath());
            Object reply;
            synchronized (store) {
                reply = api == null ? null : api.call(req);
            }
            if (api == null) {
                status = HttpURLConnection.HTTP_NOT_FOUND;
                out = "not found".getBytes(StandardCharsets.UTF_8);
            } else if (reply instanceof byte[]) {
                out = (byte[]) reply;
                type = "application/octet-stream";
            } else {
                out = (reply instanceof String ? (String) reply : GSON.toJson(reply)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Reply.Refused refused) {
            out = GSON.toJson(refused.reply).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = HttpURLConnection.HTTP_INTERNAL_ERROR;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The request: query, form or JSON fields, multipart files, and the session it names. */
    public static class Req {
        public final TownServer server;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public JsonObject json = new JsonObject();

        Req(TownServer server, HttpExchange ex) throws IOException {
            this.server = server;
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(body, StandardCharsets.UTF_8);
            if (type.startsWith("multipart/")) {
                Multipart.parse(body, type, fields, files);
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(text);
            } else if (text.trim().startsWith("{")) {
                json = JsonParser.parseString(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        fields.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        /** A field's value, or "" when the request has none. */
        public String str(String name) {
            String v = fields.get(name);
            return v == null ? "" : v;
        }

        public int num(String name, int otherwise) {
            try {
                return Integer.parseInt(str(name).trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        /** The user whose loginToken the request carries; a missing or unknown token answers respCode "-1". */
        public JsonObject user() throws Reply.Refused {
            JsonObject user = server.store.find("users", "loginToken", str("loginToken"));
            if (str("loginToken").isEmpty() || user == null) {
                throw new Reply.Refused(Reply.fail("-1", "账号在其他设备登录,本设备登录失效"));
            }
            return user;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
