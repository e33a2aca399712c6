// Part of the server stand-in (see TownServer.java): the town's servers are not here, so this answers in their place.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

/** Endpoints for the home and code tabs: member badge, WiFi, scanning, the lock platform, personal and company codes, health code, weather. */
final class HomeApi {
    private static final String API = "/api/interface/";

    private HomeApi() {
    }

    static void register(TownServer server) {
        Store store = server.store;
        server.route(API + "getActivityState", req -> Reply.ok(req.user()));
        // The weather service's own shape: {data, status, desc}; an unknown city has no data.
        server.route("/weather_mini", req -> {
            JsonObject weather = store.find("weather", "city", req.str("city")), reply = new JsonObject();
            reply.addProperty("status", weather == null ? 1002 : 1000);
            reply.addProperty("desc", weather == null ? "invalid-city" : "OK");
            if (weather != null) {
                reply.add("data", weather);
            }
            return reply;
        });
        // The ticket of a link sign-in (the WiFi portal's, account.json) is good once: it signs the user in on the portal.
        server.route(API + "postWifi", req -> {
            JsonObject user = req.user(), ticket = store.find("wifiTickets", "ticket", req.str("ticket"));
            if (ticket == null || ticket.has("userId")) {
                return Reply.fail("01", ticket == null ? "认证票据无效" : "认证票据已使用");
            }
            ticket.addProperty("state", "1");
            ticket.addProperty("userId", Store.text(user, "id"));
            JsonObject detail = new JsonObject();
            detail.addProperty("fatApAuthURL", req.server.base() + "/wifi/portal?ticket=" + req.str("ticket"));
            return Reply.ok("认证成功", detail);
        });
        // "lon,lat": in range of the nearest access point "2" (可连接) or "4" (已饱和) when full, else "5" (范围外).
        server.route(API + "getWifiConnectStatus", req -> {
            req.user();
            String[] at = req.str("longLatitude").split(",");
            double lon = at.length == 2 ? parse(at[0]) : 0, lat = at.length == 2 ? parse(at[1]) : 0;
            if (lon == 0 && lat == 0) {
                return Reply.fail("01", "未获取到位置");
            }
            String status = "5";
            double nearest = Double.MAX_VALUE;
            for (JsonObject ap : store.list("wifiAps")) {
                double d = metres(lon, lat, ap.get("lon").getAsDouble(), ap.get("lat").getAsDouble());
                if (d <= ap.get("range").getAsDouble() && d < nearest) {
                    nearest = d;
                    status = ap.get("users").getAsInt() >= ap.get("capacity").getAsInt() ? "4" : "2";
                }
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("wifiStatus", status);
            return Reply.ok(detail);
        });
        server.route(API + "queryWifiApList", req -> {
            req.user();
            return Reply.ok(Store.array(store.list("wifiAps")));
        });
        // The personal code is issued afresh on each request (the code tab asks on its timer); the old one lapses.
        server.route(API + "getPeople", req -> {
            String id = Store.text(req.user(), "id");
            store.list("peopleCodes").removeIf(c -> id.equals(Store.text(c, "userId")));
            JsonObject code = new JsonObject();
            code.addProperty("userId", id);
            code.addProperty("qrcode", "RY" + UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase());
            store.list("peopleCodes").add(code);
            return Reply.ok(code);
        });
        server.route(API + "personalCardScan", req -> {
            req.user();
            JsonObject code = store.find("peopleCodes", "qrcode", req.str("qrcode"));
            JsonObject person = code == null ? null : store.find("users", "id", Store.text(code, "userId"));
            if (person == null) {
                return Reply.fail("01", "无效的人员码");
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("qrcode", req.str("qrcode"));
            detail.addProperty("name", Store.text(person, "name"));
            return Reply.ok(detail);
        });
        server.route(API + "getCompanyList", req -> Reply.ok(Store.array(firms(store, req.user()))));
        // The lock platform: a token for the user, and the user's keys in the platform's own page shape.
        server.route(API + "getLockToken", req -> {
            JsonObject token = new JsonObject();
            token.addProperty("accessToken", UUID.randomUUID().toString().replace("-", ""));
            token.addProperty("userId", Store.text(req.user(), "id"));
            store.add("lockTokens", token);
            return Reply.ok(token);
        });
        server.route("/v3/key/list", req -> {
            JsonObject token = store.find("lockTokens", "accessToken", req.str("accessToken")), reply = new JsonObject();
            if (token == null) {
                reply.addProperty("errcode", 10003);
                reply.addProperty("errmsg", "invalid token");
                return reply;
            }
            List<JsonObject> keys = store.filter("lockKeys", "userId", Store.text(token, "userId"));
            int size = Math.max(1, req.num("pageSize", 20)), page = Math.max(1, req.num("pageNo", 1));
            reply.add("list", Store.array(keys.subList(Math.min(keys.size(), (page - 1) * size), Math.min(keys.size(), page * size))));
            reply.addProperty("pageNo", page);
            reply.addProperty("pageSize", size);
            reply.addProperty("total", keys.size());
            reply.addProperty("pages", (keys.size() + size - 1) / size);
            return reply;
        });
        server.route(API + "postFileHealth", req -> {
            JsonObject user = req.user();
            byte[] file = req.files.get("file");
            if (file == null || file.length == 0) {
                return Reply.fail("01", "请选择健康码图片");
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", Store.text(user, "id"));
            row.addProperty("size", file.length);
            row.addProperty("content", Base64.getEncoder().encodeToString(file));
            store.add("healthCodes", row);
            return Reply.ok("上传成功", "/health/" + Store.text(row, "id") + ".jpg");
        });
    }

    private static List<JsonObject> firms(Store store, JsonObject user) {
        String id = "\"" + Store.text(user, "id") + "\"";
        List<JsonObject> firms = new ArrayList<>(store.list("companies"));
        firms.removeIf(f -> !f.getAsJsonArray("members").toString().contains(id));
        return firms;
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double metres(double lon1, double lat1, double lon2, double lat2) {
        double x = Math.toRadians(lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2)), y = Math.toRadians(lat2 - lat1);
        return Math.sqrt(x * x + y * y) * 6371000;
    }
}
