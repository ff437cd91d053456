/*
 * Handles taps on two buttons of the city-management screen, and the mode given at construction
 * decides which one. Mode 0 plays the press animation on the activity's back button and goes back.
 * Every other mode plays it on the add-city button and opens location search, unless ten or more
 * cities are already listed. The listener keeps only the activity and the mode, and it reads the
 * button and the city list from the activity on each tap.
 */
package app.listeners;

import accurate.weather.forecast.radar.alerts.R;
import accurate.weather.forecast.radar.alerts.activity.ManagaCitiesActivity;
import accurate.weather.forecast.radar.alerts.activity.SearchLocationActivity;
import accurate.weather.forecast.radar.alerts.model.CityNameModel;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import checks.NullChecks;

import java.util.ArrayList;

public final class CityListClickListener implements View.OnClickListener {
    /**
     * Only 0 is tested, so any other value selects the add-city branch.
     */
    public final int mode;
    public final ManagaCitiesActivity activity;

    public CityListClickListener(ManagaCitiesActivity managaCitiesActivity, int i) {
        mode = i;
        activity = managaCitiesActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                final ManagaCitiesActivity citiesActivity = activity;
                NullChecks.checkParameterNotNull(citiesActivity, "this$0");
                ImageView imageView = citiesActivity.backButton;
                NullChecks.checkNotNull(imageView);
                imageView.startAnimation(AnimationUtils.loadAnimation(citiesActivity, R.anim.button_pressed));
                citiesActivity.onBackPressed();
                break;
            }
            default: {
                final ManagaCitiesActivity citiesActivity = activity;
                NullChecks.checkParameterNotNull(citiesActivity, "this$0");
                ImageView imageView2 = citiesActivity.addCityButton;
                NullChecks.checkNotNull(imageView2);
                imageView2.startAnimation(AnimationUtils.loadAnimation(citiesActivity, R.anim.button_pressed));
                ArrayList<CityNameModel> arrayList = citiesActivity.cities;
                NullChecks.checkNotNull(arrayList);
                // The cap is ten cities: with 9 listed the search screen opens, and with 10 or
                // more a short toast shows and nothing is started.
                if (arrayList.size() >= 10) {
                    Toast.makeText(citiesActivity, citiesActivity.getResources().getString(R.string.you_can_add_only_10_city), Toast.LENGTH_SHORT).show();
                } else {
                    citiesActivity.startActivity(new Intent(citiesActivity, SearchLocationActivity.class));
                    // Called right after startActivity, so the custom enter and exit animations
                    // replace the default transition for this launch.
                    citiesActivity.overridePendingTransition(R.anim.left_out_right, R.anim.right_out_left);
                }
                break;
            }
        }
    }
}
