// Part of the server stand-in (see TownServer.java): the town's servers are not here, so this answers in their place.
package server;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** Endpoints for job postings, firm registration, job publishing, rentals and rooms. */
final class JobsApi {
    private static final String API = "/api/interface/";
    private static final String[] FIRM = {"contactTel", "contactName", "reqBusinessLicense", "address", "regorgProvince",
        "regorgCity", "regorgCounty", "entname"};
    private static final String[] JOB = {"entname", "contact", "contactTel", "address", "jobSalary", "needNum", "jobContent", "remark"};

    private JobsApi() {
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** The rows of a table whose field holds the value, the newest (by the time field) first. */
    private static List<JsonObject> newest(Store store, String table, String field, String value, String time) {
        List<JsonObject> rows = new ArrayList<>(store.filter(table, field, value));
        rows.sort((a, b) -> Store.text(b, time).compareTo(Store.text(a, time)));
        return rows;
    }

    private static JsonObject job(Store store, TownServer.Req req) throws Reply.Refused {
        JsonObject job = store.find("jobs", "id", req.str("id"));
        if (job == null) {
            throw Reply.refuse("01", "职位不存在");
        }
        return job;
    }

    static void register(TownServer server) {
        Store store = server.store;
        // The user's firm applications, newest first; none gives an empty list.
        server.route(API + "getRequestHistory", req ->
            Reply.page(newest(store, "firms", "reqUserId", Store.text(req.user(), "id"), "createTime"), req));
        // Save (auditStatus "0") keeps a draft, submit (no auditStatus) puts it up for review; one application a user.
        server.route(API + "requestCompany", req -> {
            JsonObject user = req.user();
            JsonObject firm = store.find("firms", "reqUserId", Store.text(user, "id"));
            if (firm == null) {
                firm = new JsonObject();
                firm.addProperty("reqUserId", Store.text(user, "id"));
                firm.addProperty("reqUserName", Store.text(user, "name"));
                store.add("firms", firm);
            }
            for (String f : FIRM) {
                firm.addProperty(f, req.str(f));
            }
            boolean draft = "0".equals(req.str("auditStatus"));
            firm.addProperty("auditStatus", draft ? "0" : "1");
            firm.addProperty("auditStatusStr", draft ? "草稿中" : "待审核");
            firm.addProperty("auditRes", "");
            firm.addProperty("createTime", now());
            return Reply.ok("保存成功", firm);
        });
        // The licence image: kept as the user's attachment (category 99) and served at the address the reply gives.
        server.route(API + "fileUpload", req -> {
            JsonObject user = req.user();
            byte[] file = req.files.get("file");
            if (file == null || file.length == 0) {
                return Reply.fail("01", "请选择上传的文件");
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", Store.text(user, "id"));
            row.addProperty("attachmentCategory", req.str("attachmentCategory"));
            row.addProperty("data", Base64.getEncoder().encodeToString(file));
            String path = "/files/" + Store.text(store.add("attachments", row), "id") + ".jpg";
            row.addProperty("path", path);
            server.route(path, r -> file);
            JsonObject reply = new JsonObject();
            reply.addProperty("attachmentUrl", server.base() + path);
            return Reply.ok("上传成功", reply);
        });
        // Postings on line (status 3), newest first, whose firm, content or address holds the keyword.
        server.route(API + "getWorkList", req -> {
            req.user();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject job : newest(store, "jobs", "status", "3", "updateTime")) {
                String text = Store.text(job, "entname") + Store.text(job, "jobContent") + Store.text(job, "address");
                if (text.contains(req.str("keyword").trim())) {
                    found.add(job);
                }
            }
            return Reply.page(found, req);
        });
        server.route(API + "getWorkDetail", req -> {
            req.user();
            return Reply.ok(job(store, req));
        });
        TownServer.Api mine = req -> Reply.page(newest(store, "jobs", "userId", Store.text(req.user(), "id"), "updateTime"), req);
        server.route(API + "getMyLineWorkList", mine);
        server.route(API + "getMyPubWorkList", mine);
        // A firm whose application is approved publishes a job, or resubmits one of its own; either waits for review.
        server.route(API + "publishJobWork", req -> {
            String uid = Store.text(req.user(), "id");
            JsonObject firm = store.find("firms", "reqUserId", uid);
            if (firm == null || !"3".equals(Store.text(firm, "auditStatus"))) {
                return Reply.fail("01", "企业资质未审核通过，不能发布职位");
            }
            JsonObject job = new JsonObject();
            if (!req.str("id").isEmpty()) {
                job = job(store, req);
                if (!uid.equals(Store.text(job, "userId")) || "-3".equals(Store.text(job, "status"))) {
                    return Reply.fail("01", "该职位不能修改");
                }
            }
            for (String f : JOB) {
                job.addProperty(f, req.str(f));
            }
            job.addProperty("userId", uid);
            job.addProperty("status", "1");
            job.addProperty("auditRes", "");
            job.addProperty("updateTime", now());
            if (!job.has("id")) {
                store.add("jobs", job).addProperty("shareUrl", server.base() + "/job/" + Store.text(job, "id"));
            }
            return Reply.ok("提交成功", job);
        });
        server.route(API + "downLineJob", req -> {
            String uid = Store.text(req.user(), "id");
            JsonObject job = job(store, req);
            if (!uid.equals(Store.text(job, "userId"))) {
                return Reply.fail("01", "不能下架他人的职位");
            }
            if ("-2".equals(Store.text(job, "status")) || "-3".equals(Store.text(job, "status"))) {
                return Reply.fail("01", "已经下架");
            }
            job.addProperty("status", "-2");
            job.addProperty("updateTime", now());
            return Reply.ok("下架成功", job);
        });
        // The 职位 and 简历 tabs of my publications: the firm's hirings and the person's deliveries.
        server.route(API + "selectCompanyHiringList", req ->
            Reply.page(newest(store, "hirings", "userId", Store.text(req.user(), "id"), "publishDate"), req));
        server.route(API + "selectPeopleDeliverList", req ->
            Reply.page(newest(store, "deliveries", "userId", Store.text(req.user(), "id"), "publishDate"), req));
        // Rental filters: type "1" the kinds, "2" the places.
        server.route(API + "rendSelect", req -> {
            req.user();
            return Reply.ok(store.filter("rendSelect", "type", req.str("type")));
        });
        server.route(API + "rendList", req -> {
            req.user();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject house : store.list("houses")) {
                if ((req.str("kind").isEmpty() || req.str("kind").equals(Store.text(house, "kind")))
                        && (req.str("place").isEmpty() || req.str("place").equals(Store.text(house, "place")))
                        && Store.text(house, "name").contains(req.str("name"))) {
                    found.add(house);
                }
            }
            return Reply.page(found, req);
        });
        server.route(API + "rendDetail", req -> {
            req.user();
            JsonObject house = store.find("houses", "id", req.str("id"));
            return house == null ? Reply.fail("01", "房源不存在") : Reply.ok(house);
        });
        server.route(API + "getMyRooms", req ->
            Reply.ok(newest(store, "myRooms", "userId", Store.text(req.user(), "id"), "createTime")));
    }
}
