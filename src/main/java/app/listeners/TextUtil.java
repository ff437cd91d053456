package app.listeners;

import app.home.StringConcat;

public final class TextUtil {
    /** The two strings joined, as StringConcat joins them. */
    public static String append(String str, String value) {
        return StringConcat.concat(str, value).toString();
    }
}
