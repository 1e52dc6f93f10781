/*
 * Renders a throwable's full stack trace, causes included, into one string by printing it into a
 * StringWriter.
 */
package com.nordenix.library.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {
    public static String getStackTraceString(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
