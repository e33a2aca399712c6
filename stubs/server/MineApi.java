// Part of the server stand-in (see TownServer.java): the town's servers are not here, so this answers in their place.
package server;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

/** Endpoints for the my tab: avatar, feedback. */
final class MineApi {
    private static final String API = "/api/interface/";

    private MineApi() {
    }

    static void register(TownServer server) {
        Store store = server.store;
        for (JsonObject row : store.list("attachments")) {
            serve(server, Store.text(row, "path"));
        }
        // A picture (multipart "file") is kept as the user's attachment and served at its new address.
        server.route(API + "postFile", req -> {
            JsonObject user = req.user();
            byte[] file = req.files.get("file");
            if (file == null || file.length == 0) {
                return Reply.fail("01", "请选择图片");
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", Store.text(user, "id"));
            row.addProperty("attachmentCategory", req.str("attachmentCategory"));
            row.addProperty("data", Base64.getEncoder().encodeToString(file));
            store.add("attachments", row);
            row.addProperty("path", "/files/" + Store.text(row, "id") + ".jpg");
            serve(server, Store.text(row, "path"));
            JsonObject photo = new JsonObject();
            photo.addProperty("attachmentId", Store.text(row, "id"));
            photo.addProperty("attachmentUrl", server.base() + Store.text(row, "path"));
            return Reply.ok("上传成功", photo);
        });
        // Binds one of the user's own attachments as the avatar (the user's attachmentUrl).
        server.route(API + "updateAvatar", req -> {
            JsonObject user = req.user();
            JsonObject row = store.find("attachments", "id", req.str("attachmentId"));
            String id = Store.text(user, "id");
            if (row == null || !id.equals(Store.text(row, "userId")) || !id.equals(req.str("businessId"))) {
                return Reply.fail("01", "头像不存在");
            }
            user.addProperty("attachmentUrl", server.base() + Store.text(row, "path"));
            return Reply.ok("头像更新成功", Store.text(user, "attachmentUrl"));
        });
        // Feedback of 10 to 100 characters is kept for the town.
        server.route(API + "addTipOff", req -> {
            JsonObject user = req.user();
            String content = req.str("content");
            if (content.trim().isEmpty() || content.length() < 10 || content.length() > 100) {
                return Reply.fail("01", "反馈内容请输入10到100字");
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", Store.text(user, "id"));
            row.addProperty("type", req.str("type"));
            row.addProperty("content", content);
            row.addProperty("picture", req.str("picture"));
            row.addProperty("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            return Reply.ok("提交反馈成功", store.add("feedbacks", row));
        });
    }

    /** Serves an attachment's picture at its address while the attachment is kept. */
    private static void serve(TownServer server, String path) {
        server.route(path, req -> {
            JsonObject row = server.store.find("attachments", "path", path);
            if (row == null) {
                throw Reply.refuse("01", "文件不存在");
            }
            return Base64.getDecoder().decode(Store.text(row, "data"));
        });
    }
}
