/*
 * Each static method passes its arguments straight on to one Intrinsics method and adds no logic
 * of its own.
 */
package checks;

import kotlin.jvm.internal.Intrinsics;

/** The null checks the Kotlin compiler writes, under the names the listeners call: Kotlin's Intrinsics. */
public final class NullChecks {
    /**
     * The private constructor means the class only serves as a holder of static methods.
     */
    private NullChecks() {
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /**
     * Same check as checkNotNullParameter under a second name; both throw when value is null.
     */
    public static void checkParameterNotNull(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /**
     * Null-safe equality: two nulls are equal, and otherwise first's equals decides.
     */
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /**
     * A null second comes out as the text null in the joined string.
     */
    public static String concat(String first, Object second) {
        return Intrinsics.stringPlus(first, second);
    }
}
