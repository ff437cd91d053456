/*
 * Responds to any item of the home settings popup by opening SettingActivity, using the same slide
 * transition as the other home screens.
 */
package app.home;

import accurate.weather.forecast.radar.alerts.R;
import accurate.weather.forecast.radar.alerts.activity.SettingActivity;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import checks.NullChecks;

public final class SettingsMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final WeatherFragment fragment;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        WeatherFragment weatherFragment = this.fragment;
        NullChecks.checkNotNullParameter(weatherFragment, "this$0");
        weatherFragment.startActivity(new Intent(weatherFragment.activity, SettingActivity.class));
        Activity activity = weatherFragment.activity;
        NullChecks.checkNotNull(activity);
        activity.overridePendingTransition(R.anim.left_out_right, R.anim.right_out_left);
        // Returning true marks the click as handled, so PopupMenu does not pass it on.
        return true;
    }

    public SettingsMenuListener(WeatherFragment weatherFragment) {
        this.fragment = weatherFragment;
    }
}
