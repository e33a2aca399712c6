// Part of the server stand-in (see TownServer.java): the town's servers are not here, so this answers in their place.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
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
                user.addProperty("volunteer", "");
                store.add("users", user);
            }
            user.addProperty("loginToken", UUID.randomUUID().toString());
            return Reply.ok(user);
        });
        // A newer version than the app's gives its apk address ("00"); otherwise "01", already the newest.
        server.route(API + "checkVersion", req -> {
            JsonObject newest = newest(store);
            boolean newer = newest.get("versionCode").getAsInt() > req.num("androidVersion", 0);
            JsonObject detail = newest.deepCopy();
            detail.addProperty("apkUrl", server.base() + "/" + Store.text(newest, "apkUrl"));
            JsonObject reply = Reply.ok(newer ? "发现新版本" : "已是最新版本", detail);
            reply.addProperty("respCode", newer ? "00" : "01");
            return reply;
        });
        // The update host: the newest version of the app named by company_key, apk_url relative to the host.
        server.route("/update/getAppVersion", req -> {
            JsonObject reply = new JsonObject();
            JsonObject v = store.filter("versions", "company_key", req.str("company_key")).isEmpty() ? null : newest(store);
            reply.addProperty("resultCode", v == null ? 0 : 1);
            reply.addProperty("msg", v == null ? "无此应用" : "成功");
            JsonArray rows = new JsonArray();
            if (v != null) {
                JsonObject row = new JsonObject();
                row.addProperty("apk_url", Store.text(v, "apkUrl"));
                row.addProperty("version", Store.text(v, "versionName"));
                row.addProperty("version_num", Store.text(v, "versionCode"));
                row.addProperty("update_content", Store.text(v, "updateContent"));
                rows.add(row);
            }
            reply.add("resultData", rows);
            return reply;
        });
        server.route("/files/app.apk", req -> ("SATown apk " + Store.text(newest(store), "versionName")).getBytes(StandardCharsets.UTF_8));

        // WiFi portal: a token for a known app whose request is signed MD5(appid_appkey_timestamp); then a ticket is authorised.
        server.route("/wifi/getToken", req -> {
            JsonObject app = store.find("wifiApps", "appid", req.str("appid"));
            if (app == null || !Store.text(app, "appkey").equals(req.str("appkey")) || stale(req.num("timestamp", 0))
                    || !md5(req.str("appid") + "_" + req.str("appkey") + "_" + req.str("timestamp")).equals(req.str("token"))) {
                return Reply.fail("01", "签名错误");
            }
            JsonObject token = new JsonObject();
            token.addProperty("access_token", UUID.randomUUID().toString());
            store.add("wifiTokens", token.deepCopy());
            return Reply.ok(token);
        });
        server.route("/wifi/auth", req -> {
            JsonObject ticket = store.find("wifiTickets", "ticket", req.str("ticket"));
            if (store.find("wifiTokens", "access_token", req.str("access_token")) == null || ticket == null) {
                return Reply.fail("01", ticket == null ? "认证票据无效" : "access_token 无效");
            }
            ticket.addProperty("state", "1");
            JsonObject portal = new JsonObject();
            portal.addProperty("fatApAuthURL", server.base() + "/wifi/portal?ticket=" + req.str("ticket"));
            return Reply.ok(portal);
        });
        server.route("/wifi/portal", req -> {
            JsonObject ticket = store.find("wifiTickets", "ticket", req.str("ticket"));
            return "<html><body><h3>" + (ticket != null && "1".equals(Store.text(ticket, "state"))
                    ? Store.text(ticket, "apName") + " 已连接" : "认证失败") + "</h3></body></html>";
        });

        // Real-name check: an identifier for the mini program, whose outcome (status "1", name, idcard) it records.
        server.route(API + "registerGetFaceId", req -> {
            JsonObject user = req.user();
            if (!req.str("telephone").equals(Store.text(user, "telephone"))) {
                return Reply.fail("01", "手机号与登录账号不一致");
            }
            JsonObject check = new JsonObject();
            check.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
            check.addProperty("userId", Store.text(user, "id"));
            check.addProperty("name", req.str("name"));
            check.addProperty("idcard", req.str("idcard"));
            check.addProperty("status", "0");
            store.add("faceChecks", check);
            return Reply.ok(Store.text(check, "id"));
        });
        server.route("/face/getWxAppFace", req -> {
            JsonObject app = store.find("faceApps", "appId", req.str("appId"));
            JsonObject check = store.find("faceChecks", "id", req.str("identifier"));
            String sign = app == null ? "" : md5(req.str("appId") + req.str("name") + req.str("idCard") + req.str("identifier")
                    + req.str("callbackUrl") + Store.text(app, "signKey") + req.str("t"));
            String error = sign.isEmpty() || !sign.equals(req.str("sign")) || stale(req.num("t", 0)) ? "签名错误"
                    : check == null || !Store.text(check, "idcard").equals(req.str("idCard")) ? "识别号无效" : null;
            boolean ok = error == null;
            JsonObject reply = new JsonObject();
            reply.addProperty("success", ok);
            reply.addProperty("message", ok ? "成功" : error);
            if (ok) {
                JsonObject face = new JsonObject();
                face.addProperty("id", "F" + Store.text(check, "id").substring(0, 8));
                face.addProperty("status", Store.text(check, "status"));
                reply.add("data", face);
            }
            return reply;
        });
        server.route(API + "registerGetFaceIdRex", req -> {
            JsonObject user = req.user();
            JsonObject check = passed(store, req.str("id"), user);
            JsonObject other = holder(store, check, user);
            if (other != null) {
                return Reply.fail("01", "该身份证已绑定手机号" + Store.text(other, "maskTelephone") + "，是否更换为"
                        + Store.text(user, "telephone") + "？");
            }
            bind(user, check);
            JsonObject detail = user.deepCopy();
            detail.addProperty("status", "1");
            return Reply.ok("认证成功", detail);
        });
        // The account the identity already has takes this phone number; the new account is dropped.
        server.route(API + "updatePhone", req -> {
            JsonObject user = req.user();
            JsonObject other = holder(store, passed(store, req.str("identifier"), user), user);
            if (other == null) {
                return Reply.fail("01", "无需更换手机号");
            }
            other.addProperty("telephone", Store.text(user, "telephone"));
            other.addProperty("maskTelephone", Store.text(user, "maskTelephone"));
            other.addProperty("loginToken", UUID.randomUUID().toString());
            store.list("users").remove(user);
            return Reply.ok("手机号已更换", other);
        });
        server.route(API + "register", req -> {
            JsonObject user = req.user();
            JsonObject check = passed(store, req.str("faceId"), user);
            if (!Store.text(check, "name").equals(req.str("name")) || !Store.text(check, "idcard").equals(req.str("idcard"))) {
                return Reply.fail("01", "姓名或身份证号与人脸识别信息不一致");
            }
            if (holder(store, check, user) != null) {
                return Reply.fail("01", "该身份证已注册");
            }
            bind(user, check);
            return Reply.ok("认证成功", user);
        });

        // Login points: the first login's once per user, then one daily award; both go to the user's credit records.
        server.route(API + "firstLoginPoint", req -> award(store, req.user(), "first", null));
        server.route(API + "getRecode", req -> award(store, req.user(), "daily", LocalDate.now().toString()));

        // A firm's 4-character invite code, entered once per user.
        server.route(API + "addCorUserInvcodeLog", req -> {
            JsonObject user = req.user();
            if (!Store.text(user, "regInviteCode").isEmpty()) {
                return Reply.fail("01", "已填写过邀请码");
            }
            if (store.find("inviteCodes", "code", req.str("inviteCode")) == null) {
                return Reply.fail("01", "邀请码不存在");
            }
            user.addProperty("regInviteCode", req.str("inviteCode"));
            return Reply.ok(user);
        });
    }

    private static JsonObject newest(Store store) {
        List<JsonObject> versions = store.list("versions");
        return versions.get(versions.size() - 1);
    }

    /** The user's face check, which the mini program has passed; otherwise the check is not complete ("99"). */
    private static JsonObject passed(Store store, String id, JsonObject user) throws Reply.Refused {
        JsonObject check = store.find("faceChecks", "id", id);
        if (check == null || !Store.text(check, "userId").equals(Store.text(user, "id"))
                || !"1".equals(Store.text(check, "status")) || Store.text(check, "idcard").isEmpty()) {
            throw Reply.refuse("99", "实名认证未完成");
        }
        return check;
    }

    /** Another account that already holds the checked identity. */
    private static JsonObject holder(Store store, JsonObject check, JsonObject user) {
        for (JsonObject other : store.filter("users", "idcard", Store.text(check, "idcard"))) {
            if (other != user) {
                return other;
            }
        }
        return null;
    }

    private static void bind(JsonObject user, JsonObject check) {
        String idcard = Store.text(check, "idcard");
        user.addProperty("name", Store.text(check, "name"));
        user.addProperty("idcard", idcard);
        user.addProperty("maskIdcard", idcard.substring(0, 6) + "********" + idcard.substring(14));
    }

    /** Awards the rule's points unless the user has its record (of that day, when day is given); "99" otherwise. */
    private static JsonObject award(Store store, JsonObject user, String kind, String day) {
        JsonObject rule = store.find("pointRules", "kind", kind);
        String content = Store.text(rule, "content");
        for (JsonObject r : store.filter("creditRecords", "userId", Store.text(user, "id"))) {
            if (content.equals(Store.text(r, "content")) && (day == null || Store.text(r, "createTime").startsWith(day))) {
                return Reply.fail("99", "已领取" + content);
            }
        }
        int points = rule.get("points").getAsInt();
        ShopApi.credit(store, user, points, content);
        JsonObject detail = new JsonObject();
        detail.addProperty("credit", String.valueOf(points));
        detail.addProperty("message", content + points + "积分");
        return Reply.ok(detail);
    }

    /** A signed request's time (in seconds) more than five minutes off the clock. */
    private static boolean stale(int seconds) {
        return Math.abs(System.currentTimeMillis() / 1000 - seconds) > 300;
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
