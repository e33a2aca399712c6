// Part of the server stand-in (see TownServer.java): the town's servers are not here, so this answers in their place.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** Endpoints for news, government affairs, policy applications and their history. */
final class NewsApi {
    private static final String API = "/api/interface/";

    private NewsApi() {
    }

    static void register(TownServer server) {
        Store store = server.store;
        // The carousel: the pictures of each news item that has some.
        server.route(API + "getLookCorNewsLunbo", req -> {
            req.user();
            JsonArray items = new JsonArray();
            for (JsonObject news : store.list("news")) {
                if (news.has("attachmentUrlList")) {
                    JsonObject item = new JsonObject();
                    item.add("newsId", news.get("id"));
                    item.add("attachmentUrlList", news.get("attachmentUrlList"));
                    items.add(item);
                }
            }
            return Reply.ok(items);
        });
        server.route(API + "informationList", req -> {
            req.user();
            return Reply.page(store.list("news"), req);
        });
        server.route(API + "informationDetail", req -> {
            req.user();
            JsonObject news = store.find("news", "id", req.str("id"));
            return news == null ? Reply.fail("01", "该资讯不存在") : Reply.ok(news);
        });
        server.route(API + "getCorNewsZwTypeList", req -> {
            req.user();
            return Reply.ok(Store.array(store.filter("zwTypes", "pid", req.str("pid"))));
        });
        // Items of the first type, narrowed to the second type when one is given.
        server.route(API + "getCorNewsZwList", req -> {
            req.user();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject item : store.filter("zwItems", "firstType", req.str("firstType"))) {
                if (req.str("secondType").isEmpty() || req.str("secondType").equals(Store.text(item, "secondType"))) {
                    found.add(item);
                }
            }
            return Reply.page(found, req);
        });
        server.route(API + "getLookCorNewsZw", req -> {
            req.user();
            JsonObject item = store.find("zwItems", "id", req.str("id"));
            return item == null ? Reply.fail("01", "该政务信息不存在") : Reply.ok(item);
        });
        // The item's credit is given once per user and item: it raises the user's points and is kept in the points records.
        server.route(API + "readNewsZwGiveCredit", req -> {
            JsonObject user = req.user();
            JsonObject item = store.find("zwItems", "id", req.str("id"));
            if (item == null) {
                return Reply.fail("01", "该政务信息不存在");
            }
            String why = "阅读政务公开：" + Store.text(item, "title");
            if (store.filter("creditRecords", "userId", Store.text(user, "id")).stream().anyMatch(r -> why.equals(Store.text(r, "content")))) {
                return Reply.fail("01", "已领取过该信息的阅读积分");
            }
            int credit = item.get("credit").getAsInt();
            ShopApi.credit(store, user, credit, why);
            JsonObject detail = new JsonObject();
            detail.addProperty("credit", String.valueOf(credit));
            return Reply.ok("阅读积分已赠送", detail);
        });
        server.route(API + "policyPublicApply", req -> {
            req.user();
            JsonObject event = store.find("applyEvents", "newsZwId", req.str("newsZwId"));
            return event == null ? Reply.fail("01", "该事项暂不受理网上申请") : Reply.ok(event);
        });
        // Keeps each uploaded photo as the user's attachment, served at the address it answers.
        server.route(API + "postMoreUploadPhoto", req -> {
            JsonObject user = req.user();
            if (req.files.isEmpty()) {
                return Reply.fail("01", "请选择要上传的图片");
            }
            JsonArray saved = new JsonArray();
            for (byte[] file : req.files.values()) {
                JsonObject row = new JsonObject();
                row.addProperty("userId", Store.text(user, "id"));
                row.addProperty("attachmentCategory", req.str("attachmentCategory"));
                row.addProperty("data", Base64.getEncoder().encodeToString(file));
                String path = "/files/" + Store.text(store.add("attachments", row), "id") + ".jpg";
                row.addProperty("path", path);
                server.route(path, r -> file);
                JsonObject photo = new JsonObject();
                photo.addProperty("attachmentId", Store.text(row, "id"));
                photo.addProperty("attachmentUrl", server.base() + path);
                saved.add(photo);
            }
            return Reply.ok("上传成功", saved);
        });
        // Stores the application when each required material has photos of this user and a mail address has a valid phone.
        server.route(API + "postAllData", req -> {
            JsonObject user = req.user();
            JsonObject event = store.find("applyEvents", "id", req.str("eventId"));
            if (event == null) {
                return Reply.fail("01", "申请事项不存在");
            }
            JsonArray given = req.json.has("profileList") ? req.json.getAsJsonArray("profileList") : new JsonArray();
            for (JsonElement material : event.getAsJsonArray("profileList")) {
                JsonObject m = material.getAsJsonObject();
                if ("1".equals(Store.text(m, "must")) && !uploaded(store, given, Store.text(m, "id"), Store.text(user, "id"))) {
                    return Reply.fail("01", "请上传【" + Store.text(m, "name") + "】的申请材料");
                }
            }
            if ("2".equals(req.str("serverMethod")) && !req.str("userTelphone").matches("1\\d{10}")) {
                return Reply.fail("01", "收件人手机号格式不对");
            }
            JsonObject application = req.json.deepCopy();
            application.remove("loginToken");
            application.addProperty("userId", Store.text(user, "id"));
            store.add("applications", application);
            application.addProperty("event_code", String.format("SQ%08d", Integer.parseInt(Store.text(application, "id"))));
            application.addProperty("update_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            application.addProperty("remark", "已提交，等待审核");
            application.addProperty("event_status", "1");
            return Reply.ok("申请已提交，请等待审核", "");
        });
        server.route(API + "policyPublicHistory", req -> Reply.ok(Store.array(store.filter("applications", "userId", Store.text(req.user(), "id")))));
    }

    /** Whether the list names the material with photos, each one uploaded by the user. */
    private static boolean uploaded(Store store, JsonArray given, String materialId, String userId) {
        for (JsonElement e : given) {
            JsonObject p = e.getAsJsonObject();
            if (materialId.equals(Store.text(p, "id")) && !Store.text(p, "ids").isEmpty()) {
                for (String id : Store.text(p, "ids").split(",")) {
                    JsonObject photo = store.find("attachments", "id", id);
                    if (photo == null || !userId.equals(Store.text(photo, "userId"))) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }
}
