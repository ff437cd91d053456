/*
 * Switches the home activity's status bar style as the watched view scrolls. Each scroll event
 * compares the new vertical offset with a fixed threshold, then rewrites the system UI flags, the
 * status bar colour and the icon appearance on the fragment's HomeActivity window. No state is
 * kept between events, so the same style is applied again on every event while the offset stays on
 * one side.
 */
package app.home;

import accurate.weather.forecast.radar.alerts.activity.HomeActivity;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowInsetsControllerCompat;

import checks.NullChecks;

// Makes the status bar white with dark icons once the content is scrolled down, transparent otherwise.
public final class ScrollStatusBarListener implements View.OnScrollChangeListener {
    /**
     * Source of the HomeActivity whose window is restyled. It is read afresh on each use, never
     * cached.
     */
    public final WeatherFragment fragment;

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        WeatherFragment weatherFragment = this.fragment;
        NullChecks.checkNotNullParameter(weatherFragment, "this$0");
        // The threshold is in scroll pixels and is inclusive. A scroll from 440 to 460 turns the
        // bar white, and scrolling back to 449 makes it transparent again.
        if (scrollY >= 450) {
            // Both paths set the same flags for a given SDK level. Only the bar colour and the
            // setAppearanceLightStatusBars argument depend on the scroll position.
            if (Build.VERSION.SDK_INT >= 23) {
                HomeActivity homeActivity2 = weatherFragment.activity;
                NullChecks.checkNotNull(homeActivity2);
                homeActivity2.getWindow().getDecorView().setSystemUiVisibility(9472);
            } else {
                HomeActivity homeActivity3 = weatherFragment.activity;
                NullChecks.checkNotNull(homeActivity3);
                homeActivity3.getWindow().getDecorView().setSystemUiVisibility(1280);
            }
            HomeActivity homeActivity4 = weatherFragment.activity;
            NullChecks.checkNotNull(homeActivity4);
            // Opaque white. The string is parsed on every scroll event at or beyond the threshold.
            homeActivity4.getWindow().setStatusBarColor(Color.parseColor("#FFFFFF"));
            HomeActivity homeActivity5 = weatherFragment.activity;
            NullChecks.checkNotNull(homeActivity5);
            Window window = homeActivity5.getWindow();
            HomeActivity homeActivity6 = weatherFragment.activity;
            NullChecks.checkNotNull(homeActivity6);
            // true asks for dark status bar icons so that they stay readable against the white
            // bar.
            new WindowInsetsControllerCompat(window, homeActivity6.getWindow().getDecorView()).setAppearanceLightStatusBars(true);
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            HomeActivity homeActivity7 = weatherFragment.activity;
            NullChecks.checkNotNull(homeActivity7);
            homeActivity7.getWindow().getDecorView().setSystemUiVisibility(9472);
        } else {
            HomeActivity homeActivity8 = weatherFragment.activity;
            NullChecks.checkNotNull(homeActivity8);
            homeActivity8.getWindow().getDecorView().setSystemUiVisibility(1280);
        }
        HomeActivity homeActivity9 = weatherFragment.activity;
        NullChecks.checkNotNull(homeActivity9);
        // 0 is fully transparent ARGB, so the content shows through the bar.
        homeActivity9.getWindow().setStatusBarColor(0);
        HomeActivity homeActivity10 = weatherFragment.activity;
        NullChecks.checkNotNull(homeActivity10);
        Window window2 = homeActivity10.getWindow();
        HomeActivity homeActivity11 = weatherFragment.activity;
        NullChecks.checkNotNull(homeActivity11);
        // false gives light icons, which suit the transparent bar over the content.
        new WindowInsetsControllerCompat(window2, homeActivity11.getWindow().getDecorView()).setAppearanceLightStatusBars(false);
    }

    /**
     * Holds only the fragment, so a single instance can serve any number of scroll events.
     */
    public ScrollStatusBarListener(WeatherFragment weatherFragment) {
        this.fragment = weatherFragment;
    }
}
