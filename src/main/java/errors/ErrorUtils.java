/*
 * Turns a throwable into text by printing its stack trace into an in-memory writer.
 */
package errors;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ErrorUtils {
    /** The throwable's stack trace as text. */
    public static String describe(Throwable error) {
        StringWriter writer = new StringWriter();
        error.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
