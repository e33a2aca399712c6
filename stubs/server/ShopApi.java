// Part of the server stand-in (see TownServer.java): the town's servers are not here, so this answers in their place.
package server;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** Endpoints for the points shop, exchanges and their redemption, points records, volunteer events. */
final class ShopApi {
    private static final String API = "/api/interface/";

    private ShopApi() {
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static int num(JsonObject row, String field) {
        try {
            return Integer.parseInt(Store.text(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Changes the user's points (the app shows them as creditVaild) and keeps a record of why. */
    static void credit(Store store, JsonObject user, int change, String why) {
        int points = num(user, "points") + change;
        user.addProperty("points", points);
        user.addProperty("creditVaild", String.valueOf(points));
        JsonObject row = new JsonObject();
        row.addProperty("userId", Store.text(user, "id"));
        row.addProperty("content", why);
        row.addProperty("credit", (change > 0 ? "+" : "") + change);
        row.addProperty("createTime", now());
        store.list("creditRecords").add(row);
    }

    /** An order as the poll and the merchant's scan read it: status "1" once used. */
    static JsonObject orderDetail(JsonObject order) {
        JsonObject d = new JsonObject();
        d.addProperty("id", Store.text(order, "id"));
        d.addProperty("goodsName", Store.text(order, "goodsName"));
        d.addProperty("orderCode", Store.text(order, "orderCode"));
        d.addProperty("status", "已使用".equals(Store.text(order, "status")) ? "1" : "0");
        return d;
    }

    static JsonObject signUp(Store store, String activityId, String userId) {
        for (JsonObject s : store.filter("signUps", "activityId", activityId)) {
            if (userId.equals(Store.text(s, "userId"))) {
                return s;
            }
        }
        return null;
    }

    /** The activity as this user sees it: sign-up state, like and collect marks, the people signed up. */
    static JsonObject activity(Store store, JsonObject a, JsonObject user) {
        JsonObject out = a.deepCopy();
        String id = Store.text(a, "id");
        String uid = Store.text(user, "id");
        JsonObject mine = signUp(store, id, uid);
        out.addProperty("statusName", mine == null ? "未报名" : mine.get("signIn").getAsBoolean() ? "已签到" : "已报名");
        out.addProperty("isReq", mine == null ? "0" : "1");
        out.addProperty("isFabulous", collected(store, "1", uid, id) ? "1" : "0");
        out.addProperty("isCollection", collected(store, "4", uid, id) ? "1" : "0");
        out.add("reqList", Store.array(store.filter("signUps", "activityId", id)));
        out.remove("activityQrcode");
        return out;
    }

    static boolean collected(Store store, String type, String userId, String id) {
        return store.list("collects").stream().anyMatch(c -> type.equals(Store.text(c, "type"))
            && userId.equals(Store.text(c, "userId")) && id.equals(Store.text(c, "id")));
    }

    static void register(TownServer server) {
        Store store = server.store;
        server.route(API + "lunboList", req -> Reply.ok(Store.array(store.list("banners"))));
        server.route(API + "recodeKind", req -> {
            req.user();
            return Reply.ok(Store.array(store.list("goodsKinds")));
        });
        // Goods of a category (type, "" for all) whose price lies in beginRecord..endRecord, paged.
        server.route(API + "recodeList", req -> {
            req.user();
            int from = req.num("beginRecord", 0);
            int to = req.num("endRecord", Integer.MAX_VALUE);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : store.list("goods")) {
                int price = num(g, "recordSale");
                if ((req.str("type").isEmpty() || req.str("type").equals(Store.text(g, "type")))
                    && Store.text(g, "name").contains(req.str("name")) && price >= from && price <= to) {
                    found.add(g);
                }
            }
            return Reply.page(found, req);
        });
        server.route(API + "goodsDetail", req -> {
            req.user();
            JsonObject g = store.find("goods", "id", req.str("id"));
            return g == null ? Reply.fail("01", "商品不存在") : Reply.ok(g);
        });
        // Checks stock and balance, takes the points and one from stock, and creates an order with its code.
        server.route(API + "exchangeGoods", req -> {
            JsonObject user = req.user();
            JsonObject g = store.find("goods", "id", req.str("goodsId"));
            if (g == null) {
                return Reply.fail("01", "商品不存在");
            }
            int price = num(g, "recordSale");
            if (num(g, "numbers") <= 0) {
                return Reply.fail("01", "库存不足");
            }
            if (num(user, "points") < price) {
                return Reply.fail("01", "积分不足，无法兑换");
            }
            g.addProperty("numbers", String.valueOf(num(g, "numbers") - 1));
            credit(store, user, -price, "兑换：" + Store.text(g, "name"));
            JsonObject order = new JsonObject();
            for (String f : new String[]{"goodsName:name", "goodsId:id", "pictureUrl:pictureUrl", "credits:recordSale"}) {
                order.addProperty(f.split(":")[0], Store.text(g, f.split(":")[1]));
            }
            order.addProperty("userId", Store.text(user, "id"));
            order.addProperty("createTime", now());
            order.addProperty("status", "待使用");
            store.add("orders", order);
            order.addProperty("orderCode", "GO" + (20240000 + num(order, "id")));
            return Reply.ok("兑换成功", orderDetail(order));
        });
        server.route(API + "goodsUseList", req -> {
            List<JsonObject> mine = new ArrayList<>(store.filter("orders", "userId", Store.text(req.user(), "id")));
            mine.sort((a, b) -> Store.text(b, "createTime").compareTo(Store.text(a, "createTime")));
            return Reply.page(mine, req);
        });
        // The owner marks an unused order of theirs as used.
        server.route(API + "useGoods", req -> {
            JsonObject o = store.find("orders", "id", req.str("id"));
            if (o == null || !Store.text(o, "userId").equals(Store.text(req.user(), "id"))) {
                return Reply.fail("01", "订单不存在");
            }
            if ("已使用".equals(Store.text(o, "status"))) {
                return Reply.fail("01", "该商品已使用");
            }
            o.addProperty("status", "已使用");
            return Reply.ok("使用成功", "");
        });
        // The owner polls by record id; a merchant's scan asks by order code.
        server.route(API + "selectGoodsOrderDetail", req -> {
            JsonObject user = req.user();
            JsonObject o = req.str("orderCode").isEmpty() ? store.find("orders", "id", req.str("id"))
                : store.find("orders", "orderCode", req.str("orderCode"));
            if (o == null || req.str("orderCode").isEmpty() && !Store.text(o, "userId").equals(Store.text(user, "id"))) {
                return Reply.fail("01", "订单不存在");
            }
            return Reply.ok(orderDetail(o));
        });
        // The merchant whose shop sells the good redeems an unused order.
        server.route(API + "goodsOrderUse", req -> {
            JsonObject user = req.user();
            JsonObject o = store.find("orders", "orderCode", req.str("orderCode"));
            JsonObject g = o == null ? null : store.find("goods", "id", Store.text(o, "goodsId"));
            if (g == null) {
                return Reply.fail("01", "订单不存在");
            }
            if (!Store.text(g, "shopUserId").equals(Store.text(user, "id"))) {
                return Reply.fail("01", "非本店商品，无法核销");
            }
            if ("已使用".equals(Store.text(o, "status"))) {
                return Reply.fail("01", "该订单已使用");
            }
            o.addProperty("status", "已使用");
            o.addProperty("useTime", now());
            return Reply.ok("核销成功", orderDetail(o));
        });
        server.route(API + "myRecodeList", req -> {
            JsonObject user = req.user();
            List<JsonObject> mine = store.filter("creditRecords", "userId", Store.text(user, "id"));
            mine.sort((a, b) -> Store.text(b, "createTime").compareTo(Store.text(a, "createTime")));
            JsonObject reply = Reply.page(mine, req);
            JsonObject detail = new JsonObject();
            detail.add("creditRecords", reply.get("detail"));
            detail.addProperty("creditValid", String.valueOf(num(user, "points")));
            reply.add("detail", detail);
            reply.add("data", detail);
            return reply;
        });
        // The used orders of the goods this merchant's shop sells.
        server.route(API + "goodsShopUser", req -> {
            String uid = Store.text(req.user(), "id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : store.filter("orders", "status", "已使用")) {
                JsonObject g = store.find("goods", "id", Store.text(o, "goodsId"));
                JsonObject buyer = store.find("users", "id", Store.text(o, "userId"));
                if (g != null && uid.equals(Store.text(g, "shopUserId"))) {
                    JsonObject r = new JsonObject();
                    r.addProperty("goodsName", Store.text(o, "goodsName"));
                    r.addProperty("credits", Store.text(o, "credits"));
                    r.addProperty("userName", buyer == null ? "" : Store.text(buyer, "name"));
                    r.addProperty("createTime", Store.text(o, "createTime"));
                    rows.add(r);
                }
            }
            return Reply.page(rows, req);
        });
        // Events by state ("" for all), as this user sees them.
        server.route(API + "activityList", req -> {
            JsonObject user = req.user();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : store.list("activities")) {
                if (req.str("state").isEmpty() || req.str("state").equals(Store.text(a, "status"))) {
                    rows.add(activity(store, a, user));
                }
            }
            return Reply.page(rows, req);
        });
        server.route(API + "activityDetail", req -> {
            JsonObject user = req.user();
            JsonObject a = store.find("activities", "id", req.str("id"));
            if (a == null) {
                return Reply.fail("01", "活动不存在");
            }
            a.addProperty("seeCount", String.valueOf(num(a, "seeCount") + 1));
            return Reply.ok(activity(store, a, user));
        });
        // Volunteers sign up once for an event that takes sign-ups (status "1").
        server.route(API + "activitySignUp", req -> {
            JsonObject user = req.user();
            JsonObject a = store.find("activities", "id", req.str("activityId"));
            if (a == null || !"1".equals(Store.text(a, "status"))) {
                return Reply.fail("01", "该活动不在报名中");
            }
            if (!"1".equals(Store.text(user, "volunteer"))) {
                return Reply.fail("01", "请先成为志愿者");
            }
            if (signUp(store, req.str("activityId"), Store.text(user, "id")) != null) {
                return Reply.fail("01", "您已报名");
            }
            JsonObject s = new JsonObject();
            s.addProperty("activityId", req.str("activityId"));
            s.addProperty("userId", Store.text(user, "id"));
            s.addProperty("name", Store.text(user, "name"));
            s.addProperty("reqReason", req.str("reqReason"));
            s.addProperty("createTime", now());
            s.addProperty("signIn", false);
            store.list("signUps").add(s);
            return Reply.ok("报名成功", "");
        });
        // Check-in by the event's scanned code (sent as activityId): recorded once, and the event's points credited.
        server.route(API + "activitySignIn", req -> {
            JsonObject user = req.user();
            JsonObject a = store.find("activities", "activityQrcode", req.str("activityId"));
            if (a == null) {
                return Reply.fail("01", "无效的活动码");
            }
            String id = Store.text(a, "id");
            JsonObject s = signUp(store, id, Store.text(user, "id"));
            if (s != null && s.get("signIn").getAsBoolean()) {
                return Reply.fail("01", "您已签到");
            }
            if (s == null) {
                s = new JsonObject();
                s.addProperty("activityId", id);
                s.addProperty("userId", Store.text(user, "id"));
                s.addProperty("name", Store.text(user, "name"));
                s.addProperty("reqReason", "");
                s.addProperty("createTime", now());
                store.list("signUps").add(s);
            }
            s.addProperty("signIn", true);
            credit(store, user, num(a, "credits"), "活动签到：" + Store.text(a, "title"));
            return Reply.ok("签到成功", new JsonObject());
        });
        // Type "1" likes, "4" collects; a second call takes it back.
        server.route(API + "postCollect", req -> {
            String uid = Store.text(req.user(), "id");
            String type = req.str("type");
            String id = req.str("id");
            boolean had = store.list("collects").removeIf(c -> type.equals(Store.text(c, "type"))
                && uid.equals(Store.text(c, "userId")) && id.equals(Store.text(c, "id")));
            if (!had) {
                JsonObject c = new JsonObject();
                c.addProperty("type", type);
                c.addProperty("userId", uid);
                c.addProperty("id", id);
                store.list("collects").add(c);
            }
            JsonObject a = store.find("activities", "id", id);
            if (a != null && "1".equals(type)) {
                a.addProperty("fabulousCount", String.valueOf(num(a, "fabulousCount") + (had ? -1 : 1)));
            }
            return Reply.ok(had ? "已取消" : "操作成功", "");
        });
        // An application makes the user's volunteer state "0" (pending); the form also sends sex and hobby.
        server.route(API + "volunteerRegistration", req -> {
            JsonObject user = req.user();
            String state = Store.text(user, "volunteer");
            if ("1".equals(state) || "0".equals(state)) {
                return Reply.fail("01", "1".equals(state) ? "您已是志愿者" : "您的志愿者申请正在审核中...");
            }
            user.addProperty("volunteer", "0");
            if (req.json.has("sex")) {
                user.addProperty("sex", req.str("sex"));
                user.addProperty("hobby", req.str("hobby"));
                return Reply.ok("申请成功", "0");
            }
            JsonObject d = new JsonObject();
            d.addProperty("volunteer", "0");
            return Reply.ok("申请提交成功", d);
        });
        // The events this user signed up for.
        server.route(API + "volunteerActivity", req -> {
            JsonObject user = req.user();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject s : store.filter("signUps", "userId", Store.text(user, "id"))) {
                JsonObject a = store.find("activities", "id", Store.text(s, "activityId"));
                if (a != null) {
                    rows.add(activity(store, a, user));
                }
            }
            return Reply.page(rows, req);
        });
        server.route(API + "getUserByToken", req -> Reply.ok(req.user()));
    }
}
