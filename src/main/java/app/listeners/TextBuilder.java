/*
 * Appends num then text to the builder and returns all of its content, earlier text included.
 */
package app.listeners;

public final class TextBuilder {
    public static String appendIntAndString(StringBuilder stringBuilder, int num, String text) {
        stringBuilder.append(num);
        stringBuilder.append(text);
        return stringBuilder.toString();
    }
}
