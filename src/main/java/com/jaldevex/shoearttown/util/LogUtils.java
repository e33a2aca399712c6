/*
 * Captures an exception's full stack trace, including any causes, as a single string.
 */
package com.jaldevex.shoearttown.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogUtils {

    /** The exception's stack trace as text. */
    public static String genException(Exception e) {
        // StringWriter only buffers in memory, so nothing here needs closing.
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
