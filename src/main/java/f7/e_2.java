package f7;

import checks.NullChecks;

/** The same null checks under their short names (h, k, e, t); see {@link NullChecks}. */
public final class e_2 {
    private e_2() {
    }

    public static void h(Object value) {
        NullChecks.checkNotNull(value);
    }

    public static void k(Object value, String name) {
        NullChecks.checkNotNullParameter(value, name);
    }

    public static boolean e(Object first, Object second) {
        return NullChecks.areEqual(first, second);
    }

    public static String t(String first, Object second) {
        return NullChecks.concat(first, second);
    }
}
