// Part of the server stand-in (see TownServer.java): the town's servers are not here, so this answers in their place.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The records, table by table, as JSON objects whose field names are the app's JSON names. */
public class Store {
    private final Map<String, List<JsonObject>> tables = new HashMap<>();

    Store() {
        reset();
    }

    /** Loads the records again from the data files, dropping every change. */
    public synchronized void reset() {
        tables.clear();
        for (String file : Areas.DATA) {
            try (InputStream in = Store.class.getResourceAsStream("/server/" + file)) {
                if (in == null) {
                    continue;
                }
                JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> table : data.entrySet()) {
                    for (JsonElement row : table.getValue().getAsJsonArray()) {
                        list(table.getKey()).add(row.getAsJsonObject());
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public List<JsonObject> list(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    /** The records whose field, read as text, equals the value. */
    public List<JsonObject> filter(String table, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : list(table)) {
            if (value.equals(text(row, field))) {
                found.add(row);
            }
        }
        return found;
    }

    public JsonObject find(String table, String field, String value) {
        List<JsonObject> found = filter(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds a record, giving it the next numeric id when it has none. */
    public JsonObject add(String table, JsonObject row) {
        if (!row.has("id")) {
            int max = 0;
            for (JsonObject other : list(table)) {
                try {
                    max = Math.max(max, Integer.parseInt(text(other, "id")));
                } catch (NumberFormatException ignored) {
                    // ids that are not numbers do not count
                }
            }
            row.addProperty("id", String.valueOf(max + 1));
        }
        list(table).add(row);
        return row;
    }

    public static String text(JsonObject row, String field) {
        JsonElement v = row.get(field);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }
}
