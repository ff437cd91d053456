/*
 * Turns a click on a home-screen view into an action on the owning WeatherFragment. Each case
 * first plays the shared button_pressed animation on the clicked view, then opens a screen. Ids 0
 * and 6 to 11 start activities through the fragment's HomeActivity and then replace the transition
 * with the left_out_right and right_out_left pair. Ids 1 to 4, and every other value, call
 * openMapActivity with codes 2 to 5 and 1. Id 5 shows a popup menu on the settings icon, and
 * SettingsMenuListener handles its items. ClickBinder creates one instance per view, and an
 * instance holds only the id and the fragment.
 */
package app.home;

import accurate.weather.forecast.radar.alerts.R;
import accurate.weather.forecast.radar.alerts.activity.HomeActivity;
import accurate.weather.forecast.radar.alerts.activity.ManagaCitiesActivity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import checks.NullChecks;

// Handles the home screen's button clicks; the action id picks the button.
public final class HomeClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Ids 0 to 11 each have their own case, and any other value,
     * negative ones included, falls to the road-map default.
     */
    public final int actionId;
    /**
     * Fragment whose views, activity and open methods every case uses. It is checked only when a
     * click arrives, not when the listener is built.
     */
    public final WeatherFragment fragment;

    /**
     * Each branch passes the fragment, the view it animates and, where used, the activity through
     * NullChecks before touching them. A view that was never bound therefore hits that check at
     * click time instead of skipping the animation.
     */
    @Override
    public final void onClick(View view) {
        WeatherFragment weatherFragment = this.fragment;
        switch (this.actionId) {
            // The area name opens ManagaCitiesActivity. overridePendingTransition must come right
            // after startActivity so that it applies to this launch and not a later one.
            case 0:
                NullChecks.checkNotNullParameter(weatherFragment, "this$0");
                RelativeLayout relativeLayout = weatherFragment.areaNameLayout;
                NullChecks.checkNotNull(relativeLayout);
                HomeActivity homeActivity = weatherFragment.activity;
                NullChecks.checkNotNull(homeActivity);
                relativeLayout.startAnimation(AnimationUtils.loadAnimation(homeActivity, R.anim.button_pressed));
                weatherFragment.startActivity(new Intent(weatherFragment.activity, ManagaCitiesActivity.class));
                Activity activity = weatherFragment.activity;
                NullChecks.checkNotNull(activity);
                activity.overridePendingTransition(R.anim.left_out_right, R.anim.right_out_left);
                return;
            // Cases 1 to 4 and the default differ only in the button and the map code: satellite
            // 2, hybrid 3, terrain 4, windy 5, road 1. They load the animation from
            // requireContext(), which throws IllegalStateException when the fragment is detached,
            // and they set no custom transition.
            case 1:
                NullChecks.checkNotNullParameter(weatherFragment, "this$0");
                LinearLayout satelliteMapButton = weatherFragment.satelliteMapButton;
                NullChecks.checkNotNull(satelliteMapButton);
                satelliteMapButton.startAnimation(AnimationUtils.loadAnimation(weatherFragment.requireContext(), R.anim.button_pressed));
                weatherFragment.openMapActivity(2);
                return;
            case 2:
                NullChecks.checkNotNullParameter(weatherFragment, "this$0");
                LinearLayout hybridMapButton = weatherFragment.hybridMapButton;
                NullChecks.checkNotNull(hybridMapButton);
                hybridMapButton.startAnimation(AnimationUtils.loadAnimation(weatherFragment.requireContext(), R.anim.button_pressed));
                weatherFragment.openMapActivity(3);
                return;
            case 3:
                NullChecks.checkNotNullParameter(weatherFragment, "this$0");
                LinearLayout terrainMapButton = weatherFragment.terrainMapButton;
                NullChecks.checkNotNull(terrainMapButton);
                terrainMapButton.startAnimation(AnimationUtils.loadAnimation(weatherFragment.requireContext(), R.anim.button_pressed));
                weatherFragment.openMapActivity(4);
                return;
            case 4:
                NullChecks.checkNotNullParameter(weatherFragment, "this$0");
                LinearLayout windyButton = weatherFragment.windyButton;
                NullChecks.checkNotNull(windyButton);
                windyButton.startAnimation(AnimationUtils.loadAnimation(weatherFragment.requireContext(), R.anim.button_pressed));
                weatherFragment.openMapActivity(5);
                return;
            // The settings icon is both the view that animates and the popup's anchor. The menu
            // comes from popup_menu.
            case 5:
                NullChecks.checkNotNullParameter(weatherFragment, "this$0");
                ImageView imageView = weatherFragment.settingIcon;
                NullChecks.checkNotNull(imageView);
                imageView.startAnimation(AnimationUtils.loadAnimation(weatherFragment.activity, R.anim.button_pressed));
                PopupMenu popupMenu = new PopupMenu(weatherFragment.activity, weatherFragment.settingIcon);
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
                // A single SettingsMenuListener serves every item, and it does not look at which
                // item was chosen, so any entry opens settings.
                popupMenu.setOnMenuItemClickListener(new SettingsMenuListener(weatherFragment));
                popupMenu.show();
                return;
            // Cases 6 to 11 open the detail screen with a page number taken from the clicked view:
            // current weather 1, hourly 2, daily 3, UV 4, air quality 5, sun and moon 6. Each then
            // overrides the transition just as case 0 does.
            case 6:
                NullChecks.checkNotNullParameter(weatherFragment, "this$0");
                LinearLayout linearLayout = weatherFragment.currentWeatherLayout;
                NullChecks.checkNotNull(linearLayout);
                HomeActivity homeActivity2 = weatherFragment.activity;
                NullChecks.checkNotNull(homeActivity2);
                linearLayout.startAnimation(AnimationUtils.loadAnimation(homeActivity2, R.anim.button_pressed));
                weatherFragment.openDetailActivity(1);
                Activity activity2 = weatherFragment.activity;
                NullChecks.checkNotNull(activity2);
                activity2.overridePendingTransition(R.anim.left_out_right, R.anim.right_out_left);
                return;
            case 7:
                NullChecks.checkNotNullParameter(weatherFragment, "this$0");
                LinearLayout linearLayout2 = weatherFragment.hourlyLayout;
                NullChecks.checkNotNull(linearLayout2);
                HomeActivity homeActivity3 = weatherFragment.activity;
                NullChecks.checkNotNull(homeActivity3);
                linearLayout2.startAnimation(AnimationUtils.loadAnimation(homeActivity3, R.anim.button_pressed));
                weatherFragment.openDetailActivity(2);
                Activity activity3 = weatherFragment.activity;
                NullChecks.checkNotNull(activity3);
                activity3.overridePendingTransition(R.anim.left_out_right, R.anim.right_out_left);
                return;
            case 8:
                NullChecks.checkNotNullParameter(weatherFragment, "this$0");
                LinearLayout linearLayout3 = weatherFragment.dailyLayout;
                NullChecks.checkNotNull(linearLayout3);
                HomeActivity homeActivity4 = weatherFragment.activity;
                NullChecks.checkNotNull(homeActivity4);
                linearLayout3.startAnimation(AnimationUtils.loadAnimation(homeActivity4, R.anim.button_pressed));
                weatherFragment.openDetailActivity(3);
                Activity activity4 = weatherFragment.activity;
                NullChecks.checkNotNull(activity4);
                activity4.overridePendingTransition(R.anim.left_out_right, R.anim.right_out_left);
                return;
            case 9:
                NullChecks.checkNotNullParameter(weatherFragment, "this$0");
                LinearLayout linearLayout4 = weatherFragment.uvMore;
                NullChecks.checkNotNull(linearLayout4);
                HomeActivity homeActivity5 = weatherFragment.activity;
                NullChecks.checkNotNull(homeActivity5);
                linearLayout4.startAnimation(AnimationUtils.loadAnimation(homeActivity5, R.anim.button_pressed));
                weatherFragment.openDetailActivity(4);
                Activity activity5 = weatherFragment.activity;
                NullChecks.checkNotNull(activity5);
                activity5.overridePendingTransition(R.anim.left_out_right, R.anim.right_out_left);
                return;
            case 10:
                NullChecks.checkNotNullParameter(weatherFragment, "this$0");
                LinearLayout linearLayout5 = weatherFragment.airQualityMore;
                NullChecks.checkNotNull(linearLayout5);
                HomeActivity homeActivity6 = weatherFragment.activity;
                NullChecks.checkNotNull(homeActivity6);
                linearLayout5.startAnimation(AnimationUtils.loadAnimation(homeActivity6, R.anim.button_pressed));
                weatherFragment.openDetailActivity(5);
                Activity activity6 = weatherFragment.activity;
                NullChecks.checkNotNull(activity6);
                activity6.overridePendingTransition(R.anim.left_out_right, R.anim.right_out_left);
                return;
            case 11:
                NullChecks.checkNotNullParameter(weatherFragment, "this$0");
                LinearLayout linearLayout6 = weatherFragment.sunAndMoonMore;
                NullChecks.checkNotNull(linearLayout6);
                HomeActivity homeActivity7 = weatherFragment.activity;
                NullChecks.checkNotNull(homeActivity7);
                linearLayout6.startAnimation(AnimationUtils.loadAnimation(homeActivity7, R.anim.button_pressed));
                weatherFragment.openDetailActivity(6);
                Activity activity7 = weatherFragment.activity;
                NullChecks.checkNotNull(activity7);
                activity7.overridePendingTransition(R.anim.left_out_right, R.anim.right_out_left);
                return;
            // Any id outside 0 to 11 lands here, for example 12 or -1, and opens the road map with
            // code 1.
            default:
                NullChecks.checkNotNullParameter(weatherFragment, "this$0");
                LinearLayout roadMapButton = weatherFragment.roadMapButton;
                NullChecks.checkNotNull(roadMapButton);
                roadMapButton.startAnimation(AnimationUtils.loadAnimation(weatherFragment.requireContext(), R.anim.button_pressed));
                weatherFragment.openMapActivity(1);
                return;
        }
    }

    /**
     * Stores both values unchecked, so a wrong id only shows up as a road-map click.
     */
    public HomeClickListener(WeatherFragment weatherFragment, int i) {
        this.actionId = i;
        this.fragment = weatherFragment;
    }
}
