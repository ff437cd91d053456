/*
 * Finds a child view by id under the given root. If no view has that id, it throws a
 * NullPointerException carrying the supplied message.
 */
package app.home;

import android.view.View;

import java.util.Objects;

import checks.NullChecks;

public final class ViewFinder {
    public static View findViewOrThrow(View view, int i, String message) {
        NullChecks.checkNotNull(view);
        View findViewById = view.findViewById(i);
        Objects.requireNonNull(findViewById, message);
        return findViewById;
    }
}
