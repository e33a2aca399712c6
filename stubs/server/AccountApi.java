// Part of the server stand-in (see TownServer.java): the town's servers are not here, so this answers in their place.
package server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Random;
import java.util.UUID;

/** Endpoints for the account jobs: SMS code, login, real-name check, phone change, update, login points, invite code, WiFi portal, face service. */
final class AccountApi {
    private static final String API = "/api/interface/";
    private static final Random RANDOM = new Random();

    private AccountApi() {
    }

    static void register(TownServer server) {
        Store store = server.store;
        // There is no SMS gateway: the code is kept with the phone number and logged.
        server.route(API + "getCode", req -> {
            String phone = req.str("telephone");
            if (!phone.matches("1\\d{10}")) {
                return Reply.fail("01", "手机号格式不对");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            store.list("codes").removeIf(c -> phone.equals(Store.text(c, "telephone")));
            JsonObject row = new JsonObject();
            row.addProperty("telephone", phone);
            row.addProperty("code", code);
            store.list("codes").add(row);
            System.out.println("SMS code for " + phone + ": " + code);
            return Reply.ok("验证码已发送", "");
        });
        server.route(API + "login", req -> {
            String phone = req.str("telephone");
            JsonObject code = store.find("codes", "telephone", phone);
            if (code == null || !Store.text(code, "code").equals(req.str("code"))) {
                return Reply.fail("01", "验证码错误");
            }
            store.list("codes").remove(code);
            JsonObject user = store.find("users", "telephone", phone);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("telephone", phone);
                user.addProperty("maskTelephone", phone.substring(0, 3) + "****" + phone.substring(7));
                user.addProperty("idcard", "");
                user.addProperty("points", 0);
                user.addProperty("volunteer", "0");
                store.add("users", user);
            }
            user.addProperty("loginToken", UUID.randomUUID().toString());
            return Reply.ok(user);
        });
        // A newer version than the app's gives its apk address ("00"); otherwise "01", already the newest.
        server.route(API + "checkVersion", req -> {
            List<JsonObject> versions = store.list("versions");
            JsonObject newest = versions.get(versions.size() - 1);
            boolean newer = newest.get("versionCode").getAsInt() > req.num("androidVersion", 0);
            JsonObject reply = Reply.ok(newer ? "发现新版本" : "已是最新版本", newest);
            reply.addProperty("respCode", newer ? "00" : "01");
            return reply;
        });
    }
}
