/*
 * Attaches a HomeClickListener to a layout so that its clicks run the fragment action chosen by
 * the given id.
 */
package app.home;

import android.widget.LinearLayout;

import checks.NullChecks;

public final class ClickBinder {
    public static void bindClick(LinearLayout linearLayout, WeatherFragment weatherFragment, int i) {
        NullChecks.checkNotNull(linearLayout);
        // A new listener replaces any click listener the layout already had.
        linearLayout.setOnClickListener(new HomeClickListener(weatherFragment, i));
    }
}
