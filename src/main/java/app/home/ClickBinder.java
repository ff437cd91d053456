package app.home;

import android.widget.LinearLayout;

public final class ClickBinder {
    /**
     * The id i selects the HomeClickListener action, and ids outside 0 to 11 act as the road map
     * button.
     */
    public static void bindClick(LinearLayout linearLayout, WeatherFragment weatherFragment, int i) {
        f7.e_2.h(linearLayout);
        linearLayout.setOnClickListener(new HomeClickListener(weatherFragment, i));
    }
}
