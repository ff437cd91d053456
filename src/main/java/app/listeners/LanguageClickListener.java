/*
 * Handles two buttons of the language screen. Mode 0 animates the back image and goes back. Every
 * other mode animates the save button, stores the "checkkk" flag and then routes onward. With
 * launch mode 10, the route depends on the cities read from the database. In every other case, and
 * when saved cities exist, home opens after WeatherStore's loaded flag is cleared; in the database
 * case the first city's position and name are placed in WeatherStore first.
 */
package app.listeners;

import accurate.weather.forecast.radar.alerts.R;
import accurate.weather.forecast.radar.alerts.activity.HomeActivity;
import accurate.weather.forecast.radar.alerts.activity.LanguageActivity;
import accurate.weather.forecast.radar.alerts.activity.SearchLocationActivity;
import accurate.weather.forecast.radar.alerts.db.PersonDBHelper;
import accurate.weather.forecast.radar.alerts.db.PersonDBQueries;
import accurate.weather.forecast.radar.alerts.model.CityNameModel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import language.LanguageManager;
import app.weather.WeatherStore;
import checks.NullChecks;

import java.util.ArrayList;

public final class LanguageClickListener implements View.OnClickListener {
    public final int mode;
    public final LanguageActivity activity;

    public LanguageClickListener(LanguageActivity languageActivity, int i) {
        mode = i;
        activity = languageActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                final LanguageActivity languageActivity = activity;
                NullChecks.checkParameterNotNull(languageActivity, "this$0");
                // The back image is looked up by id on each tap rather than kept in a field.
                languageActivity.findViewById(R.id.img_back).startAnimation(AnimationUtils.
                        loadAnimation(languageActivity, R.anim.button_pressed));
                languageActivity.onBackPressed();
                break;
            }
            default: {
                final LanguageActivity languageActivity = activity;
                NullChecks.checkParameterNotNull(languageActivity, "this$0");
                TextView textView = languageActivity.saveButton;
                NullChecks.checkNotNull(textView);
                textView.startAnimation(AnimationUtils.loadAnimation(languageActivity, R.anim.button_pressed));
                SharedPreferences.Editor editor = languageActivity.prefsEditor;
                NullChecks.checkNotNull(editor);
                // apply() queues the write, and commit() returns only after the flag is written,
                // so it is stored before any screen starts.
                editor.putBoolean("checkkk", true);
                SharedPreferences.Editor editor2 = languageActivity.prefsEditor;
                NullChecks.checkNotNull(editor2);
                editor2.apply();
                SharedPreferences.Editor editor3 = languageActivity.prefsEditor;
                NullChecks.checkNotNull(editor3);
                editor3.commit();
                // For language 10 the saved cities decide. With none saved, the location search
                // opens. With some saved, home opens with the first one, as the splash does.
                if (LanguageManager.launchMode == 10) {
                    PersonDBHelper personDBHelper = new PersonDBHelper(languageActivity);
                    PersonDBQueries personDBQueries = new PersonDBQueries(personDBHelper);
                    // The list is read again from the database on every save and kept in the
                    // activity's cityList field.
                    languageActivity.cityList = personDBQueries.selectQuery();
                    NullChecks.checkNotNull(languageActivity.cityList);
                    if (languageActivity.cityList.isEmpty()) {
                        ArrayList<CityNameModel> arrayList = languageActivity.cityList;
                        NullChecks.checkNotNull(arrayList);
                        if (arrayList.size() == 0) {
                            languageActivity.startActivity(new Intent(languageActivity, SearchLocationActivity.class));
                        }
                        // This break skips the home route, its transition and the reset of
                        // dataLoaded below.
                        break;
                    }
                    CityNameModel firstCity = languageActivity.cityList.get(0);
                    // Coordinates are kept as strings and parsed here. A value such as "51.5"
                    // gives 51.5f, while a non-numeric one throws NumberFormatException before
                    // home opens.
                    WeatherStore.latitude = Float.parseFloat(firstCity.getLatitude());
                    WeatherStore.longitude = Float.parseFloat(firstCity.getLongitude());
                    WeatherStore.lastQuery = firstCity.getCityName();
                }
                // Reached for any launch mode other than 10, and for mode 10 when saved cities
                // exist.
                WeatherStore.dataLoaded = false;
                languageActivity.startActivity(new Intent(languageActivity, HomeActivity.class));
                languageActivity.overridePendingTransition(R.anim.left_out_right, R.anim.right_out_left);
                break;
            }
        }
    }
}
