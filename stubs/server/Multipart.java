// Part of the server stand-in (see TownServer.java): the town's servers are not here, so this answers in their place.
package server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

/** Reads a multipart/form-data body into its text fields and its files (keyed by field name). */
final class Multipart {
    private Multipart() {
    }

    static void parse(byte[] body, String type, Map<String, String> fields, Map<String, byte[]> files) {
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = attribute(headers, "name");
            if (attribute(headers, "filename") != null) {
                String key = name;
                for (int i = 1; files.containsKey(key); i++) {
                    key = name + "[" + i + "]";
                }
                files.put(key, content);
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    /**
     * Finds only quoted values such as name="file". In multipart/form-data a value may also be a
     * bare token, which this stub does not find: a bare name makes a text part be skipped, and a
     * bare filename makes a file be read as a text field.
     */
    private static String attribute(String headers, String name) {
        int i = headers.indexOf(" " + name + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + name + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int from = i + name.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
