/*
 * Joins two strings into a new StringBuilder that callers can keep appending to.
 */
package app.home;

public final class StringConcat {
    public static StringBuilder concat(String str, String value) {
        return new StringBuilder().append(str).append(value);
    }
}
