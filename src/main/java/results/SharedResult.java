package results;

/** A result shared between callbacks. */
public final class SharedResult {
    public static volatile Object value;
}
