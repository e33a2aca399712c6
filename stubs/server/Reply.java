// Part of the server stand-in (see TownServer.java): the town's servers are not here, so this answers in their place.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/** The envelope the app reads: respCode ("00" success), respMsg, detail, data and totalCount (a page count). */
public final class Reply {
    private Reply() {
    }

    /** Ends a request early with a reply, e.g. respCode "-1" for a session that is not valid. */
    public static class Refused extends Exception {
        final JsonObject reply;

        public Refused(JsonObject reply) {
            super(reply.get("respMsg").getAsString());
            this.reply = reply;
        }
    }

    public static JsonObject ok(Object detail) {
        return ok("成功", detail);
    }

    /** Success; the payload goes under both detail and data, which the app's two callback styles read. */
    public static JsonObject ok(String message, Object detail) {
        JsonObject reply = fail("00", message);
        JsonElement tree = TownServer.GSON.toJsonTree(detail);
        reply.add("detail", tree);
        reply.add("data", tree);
        return reply;
    }

    public static JsonObject fail(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("respCode", code);
        reply.addProperty("respMsg", message);
        return reply;
    }

    public static Refused refuse(String code, String message) {
        return new Refused(fail(code, message));
    }

    /** One page of the records, by pageNum (or page, pageNo) from 1 and pageSize (10 by default). */
    public static JsonObject page(List<JsonObject> all, TownServer.Req req) {
        int size = Math.max(1, req.num("pageSize", 10));
        int page = Math.max(1, req.num("pageNum", req.num("page", req.num("pageNo", 1))));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            rows.add(all.get(i));
        }
        JsonObject reply = ok(rows);
        reply.addProperty("totalCount", (all.size() + size - 1) / size);
        return reply;
    }
}
