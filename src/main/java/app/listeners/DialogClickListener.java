/*
 * One click handler serves the retry dialogs of several weather screens, the delete-city sheet and
 * the rating sheet. Each constructor fixes a kind number that selects the behaviour. The three
 * Object fields hold different types for different kinds, and onClick casts them back by kind, so
 * each listener relies on the field types its own constructor stored. For the retry kinds, the
 * dialog is cancelled and the host screen reloads only when the network check passes; otherwise a
 * toast asks for a connection and the dialog stays open for another tap. The delete kind removes a
 * city and refreshes the list, and the rating kind warns, starts the Play in-app review, or swaps
 * to a feedback sheet.
 */
package app.listeners;

import accurate.weather.forecast.radar.alerts.R;
import accurate.weather.forecast.radar.alerts.activity.AirQualityActivity;
import accurate.weather.forecast.radar.alerts.activity.CurrentWeatherActivity;
import accurate.weather.forecast.radar.alerts.activity.DailyWeatherActivity;
import accurate.weather.forecast.radar.alerts.activity.HomeActivity;
import accurate.weather.forecast.radar.alerts.activity.HourlyWeatherActivity;
import accurate.weather.forecast.radar.alerts.activity.ManagaCitiesActivity;
import accurate.weather.forecast.radar.alerts.activity.SunChartActivity;
import accurate.weather.forecast.radar.alerts.activity.UVIndexChartActivity;
import accurate.weather.forecast.radar.alerts.activity.WidgetListActivity;
import accurate.weather.forecast.radar.alerts.db.PersonDBQueries;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.weather.WeatherStore;
import checks.NullChecks;
import android.content.DialogInterface;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import state.FeedbackState;
import state.RatingState;

public final class DialogClickListener implements View.OnClickListener
{
    /**
     * Holds the Context passed to the network check for the retry kinds; kind 6 keeps the
     * ManagaCitiesActivity here and kind 3 the RatingState.
     */
    public final Object context;
    /**
     * Holds the retry Dialog for the retry kinds, the city name String for kind 6 and the
     * HomeActivity for kind 3.
     */
    public final Object dialog;
    /**
     * Holds the screen to reload for the retry kinds, or the BottomSheetDialog to close for kinds
     * 3 and 6.
     */
    public final Object host;
    /**
     * Fixed by the constructors to a value from 0 to 9; kind 9 has no case of its own and is
     * handled by the default branch.
     */
    public final int kind;

    /**
     * Each branch first casts the three fields back to the types its constructor stored; the
     * constructors pair every kind with matching types, which is what makes those casts hold.
     */
    @Override
    public final void onClick(final View view) {
        switch (this.kind) {
            // Kind 0, air quality: with a connection the dialog is cancelled and the forecast
            // reloaded; without one a long toast appears and the dialog remains, so the user can
            // retry after reconnecting.
            case 0: {
                final Context context = (Context)this.context;
                final Dialog dialog = (Dialog)this.dialog;
                final AirQualityActivity airQualityActivity = (AirQualityActivity)this.host;
                NullChecks.checkNotNullParameter(context, "$context");
                NullChecks.checkNotNullParameter(dialog, "$dialog");
                NullChecks.checkNotNullParameter(airQualityActivity, "this$0");
                // The network check runs at click time, not when the dialog was built, so
                // reconnecting while the dialog is up is enough for the next tap to go through.
                if (WeatherStore.isNetworkConnected(context)) {
                    dialog.cancel();
                    airQualityActivity.loadForecast();
                    break;
                }
                // The host activity, not the stored context, supplies both the toast's context and
                // the message string.
                Toast.makeText(airQualityActivity, airQualityActivity.getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                break;
            }
            // Kind 8, UV index chart: same retry pattern as kind 0, reloading through loadData.
            case 8: {
                final Context context2 = (Context)this.context;
                final Dialog dialog2 = (Dialog)this.dialog;
                final UVIndexChartActivity uvIndexChartActivity = (UVIndexChartActivity)this.host;
                NullChecks.checkNotNullParameter(context2, "$context");
                NullChecks.checkNotNullParameter(dialog2, "$dialog");
                NullChecks.checkNotNullParameter(uvIndexChartActivity, "this$0");
                if (WeatherStore.isNetworkConnected(context2)) {
                    dialog2.cancel();
                    uvIndexChartActivity.loadData();
                    break;
                }
                Toast.makeText(uvIndexChartActivity, uvIndexChartActivity.getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                break;
            }
            // Kind 7, sun chart: same retry pattern, also reloading through loadData.
            case 7: {
                final Context context3 = (Context)this.context;
                final Dialog dialog3 = (Dialog)this.dialog;
                final SunChartActivity sunChartActivity = (SunChartActivity)this.host;
                NullChecks.checkNotNullParameter(context3, "$context");
                NullChecks.checkNotNullParameter(dialog3, "$dialog");
                NullChecks.checkNotNullParameter(sunChartActivity, "this$0");
                if (WeatherStore.isNetworkConnected(context3)) {
                    dialog3.cancel();
                    sunChartActivity.loadData();
                    break;
                }
                Toast.makeText(sunChartActivity, sunChartActivity.getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                break;
            }
            // Kind 6, delete city: here context holds the activity, dialog the city name and host
            // the confirmation sheet, so the casts differ from those of the retry kinds.
            case 6: {
                final ManagaCitiesActivity managaCitiesActivity = (ManagaCitiesActivity)this.context;
                final String cityName = (String)this.dialog;
                final DialogInterface exitDialog = (BottomSheetDialog)this.host;
                NullChecks.checkNotNullParameter(managaCitiesActivity, "this$0");
                NullChecks.checkNotNullParameter(cityName, "$cityname");
                NullChecks.checkNotNullParameter(exitDialog, "$exitDialog");
                // The activity's queries object must already exist when the sheet's button is
                // tapped, since the deletion goes through it.
                final PersonDBQueries queries = managaCitiesActivity.queries;
                NullChecks.checkNotNull(queries);
                queries.deleteByCityName(cityName);
                // The refresh follows the deletion so the rebuilt list no longer shows the removed
                // city.
                managaCitiesActivity.refreshCityList();
                // The sheet is dismissed only after the delete and the refresh have run.
                exitDialog.dismiss();
                break;
            }
            // Kind 5, hourly weather: same retry pattern, reloading through loadWeatherData.
            case 5: {
                final Context context4 = (Context)this.context;
                final Dialog dialog4 = (Dialog)this.dialog;
                final HourlyWeatherActivity hourlyWeatherActivity = (HourlyWeatherActivity)this.host;
                NullChecks.checkNotNullParameter(context4, "$context");
                NullChecks.checkNotNullParameter(dialog4, "$dialog");
                NullChecks.checkNotNullParameter(hourlyWeatherActivity, "this$0");
                if (WeatherStore.isNetworkConnected(context4)) {
                    dialog4.cancel();
                    hourlyWeatherActivity.loadWeatherData();
                    break;
                }
                Toast.makeText(hourlyWeatherActivity, hourlyWeatherActivity.getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                break;
            }
            // Kind 4, home screen: with a connection it also sets up app updates before building
            // the view pager and loading data.
            case 4: {
                final Context context5 = (Context)this.context;
                final Dialog dialog5 = (Dialog)this.dialog;
                final HomeActivity homeActivity = (HomeActivity)this.host;
                NullChecks.checkNotNullParameter(context5, "$context");
                NullChecks.checkNotNullParameter(dialog5, "$dialog");
                NullChecks.checkNotNullParameter(homeActivity, "this$0");
                if (WeatherStore.isNetworkConnected(context5)) {
                    // Only this retry kind guards the cancel with isShowing; the update setup and
                    // load below run whether or not the dialog was still up.
                    if (dialog5.isShowing()) {
                        dialog5.cancel();
                    }
                    // Update setup runs before the view pager is built and its data loaded.
                    homeActivity.initAppUpdates();
                    homeActivity.setupViewPagerAndLoad();
                    break;
                }
                Toast.makeText(homeActivity, homeActivity.getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                break;
            }
            // Kind 3, rating sheet: the RatingState object is read at click time, so its value is
            // whatever star the user picked last, with 0 meaning none yet.
            case 3: {
                final RatingState ratingState = (RatingState)this.context;
                final HomeActivity homeActivity2 = (HomeActivity)this.dialog;
                final DialogInterface rateDialog = (BottomSheetDialog)this.host;
                NullChecks.checkNotNullParameter(ratingState, "$int");
                NullChecks.checkNotNullParameter(homeActivity2, "this$0");
                NullChecks.checkNotNullParameter(rateDialog, "$ratedialog");
                final int rating = ratingState.value;
                // There are three outcomes by value. A value of 0 shows a short toast and keeps
                // the sheet open. A value of 5 records feedback and asks for a Play review.
                // Anything else, for example 3, closes the sheet and opens the feedback form.
                if (rating == 0) {
                    Toast.makeText(homeActivity2, homeActivity2.getResources().getString(R.string.please_choose_rate_star), Toast.LENGTH_SHORT).show();
                }
                else if (rating == 5) {
                    // A five-star rating stores the Feedback flag as true through the activity's
                    // shared editor, which must be non-null by this point.
                    final SharedPreferences.Editor prefsEditor = homeActivity2.prefsEditor;
                    NullChecks.checkNotNull(prefsEditor);
                    prefsEditor.putBoolean("Feedback", true);
                    final SharedPreferences.Editor prefsEditor2 = homeActivity2.prefsEditor;
                    NullChecks.checkNotNull(prefsEditor2);
                    prefsEditor2.apply();
                    final SharedPreferences.Editor prefsEditor3 = homeActivity2.prefsEditor;
                    NullChecks.checkNotNull(prefsEditor3);
                    prefsEditor3.commit();
                    // The rating sheet closes before the review request starts.
                    rateDialog.dismiss();
                    // Falls back to the activity itself when no application context is returned.
                    Context appContext = homeActivity2.getApplicationContext();
                    if (appContext == null) {
                        appContext = homeActivity2;
                    }
                    final ReviewManager reviewManager = ReviewManagerFactory.create(appContext);
                    // Without the Play Store app (or with an unofficial one) the flow fails at once
                    // with a ReviewException.
                    final Task task = reviewManager.requestReviewFlow();
                    NullChecks.checkNotNullExpressionValue(task, "reviewManager.requestReviewFlow()");
                    // The result is handled asynchronously: the completion listener is handed the
                    // manager and the home activity and runs once the request task completes,
                    // whether it succeeded or failed.
                    task.addOnCompleteListener(new CallbackDispatcher(reviewManager, homeActivity2));
                }
                else {
                    // Ratings other than 0 and 5, including out-of-range values, close the rating
                    // sheet and open a feedback sheet in its place.
                    rateDialog.dismiss();
                    final BottomSheetDialog feedbackDialog = new BottomSheetDialog(homeActivity2, R.style.BottomSheetTheme);
                    feedbackDialog.setContentView(R.layout.feedback_dialog);
                    // The feedback sheet can be closed by back press or an outside tap as well as
                    // by its cancel button.
                    feedbackDialog.setCancelable(true);
                    // A fresh FeedbackState for each sheet is shared by the five star listeners
                    // and the send listener, so they all work on the same state object.
                    final FeedbackState feedbackState = new FeedbackState();
                    final ImageView imageView = feedbackDialog.findViewById(R.id.ivStar1);
                    final ImageView imageView2 = feedbackDialog.findViewById(R.id.ivStar2);
                    final ImageView imageView3 = feedbackDialog.findViewById(R.id.ivStar3);
                    final ImageView imageView4 = feedbackDialog.findViewById(R.id.ivStar4);
                    final ImageView imageView5 = feedbackDialog.findViewById(R.id.ivStar5);
                    final TextView textView = feedbackDialog.findViewById(R.id.btnCancel);
                    final TextView textView2 = feedbackDialog.findViewById(R.id.btnSend);
                    final EditText editText = feedbackDialog.findViewById(R.id.edit_text);
                    final EditText editText2 = feedbackDialog.findViewById(R.id.etEmail);
                    NullChecks.checkNotNull(imageView);
                    // Each star listener gets all five star views plus its own index from 0 to 4,
                    // so a single tap has the whole row at hand rather than only the tapped star.
                    imageView.setOnClickListener((View.OnClickListener)new RatingStarClickListener(feedbackState, imageView, imageView2, imageView3, imageView4, imageView5, 0));
                    NullChecks.checkNotNull(imageView2);
                    imageView2.setOnClickListener((View.OnClickListener)new RatingStarClickListener(feedbackState, imageView, imageView2, imageView3, imageView4, imageView5, 1));
                    NullChecks.checkNotNull(imageView3);
                    imageView3.setOnClickListener((View.OnClickListener)new RatingStarClickListener(feedbackState, imageView, imageView2, imageView3, imageView4, imageView5, 2));
                    NullChecks.checkNotNull(imageView4);
                    imageView4.setOnClickListener((View.OnClickListener)new RatingStarClickListener(feedbackState, imageView, imageView2, imageView3, imageView4, imageView5, 3));
                    NullChecks.checkNotNull(imageView5);
                    imageView5.setOnClickListener((View.OnClickListener)new RatingStarClickListener(feedbackState, imageView, imageView2, imageView3, imageView4, imageView5, 4));
                    NullChecks.checkNotNull(textView);
                    // The cancel label gets a ClickAction with mode 1, bound to this feedback
                    // sheet and the activity.
                    textView.setOnClickListener((View.OnClickListener)new ClickAction(feedbackDialog, homeActivity2, 1));
                    NullChecks.checkNotNull(textView2);
                    // The send label receives the shared state, the message and email fields, the
                    // activity and the sheet.
                    textView2.setOnClickListener((View.OnClickListener)new FeedbackSubmitListener(feedbackState, editText, editText2, homeActivity2, feedbackDialog));
                    // Shown only after every listener has been attached.
                    feedbackDialog.show();
                    break;
                }
                break;
            }
            // Kind 2, daily weather: same retry pattern, reloading through loadForecast.
            case 2: {
                final Context context6 = (Context)this.context;
                final Dialog dialog6 = (Dialog)this.dialog;
                final DailyWeatherActivity dailyWeatherActivity = (DailyWeatherActivity)this.host;
                NullChecks.checkNotNullParameter(context6, "$context");
                NullChecks.checkNotNullParameter(dialog6, "$dialog");
                NullChecks.checkNotNullParameter(dailyWeatherActivity, "this$0");
                if (WeatherStore.isNetworkConnected(context6)) {
                    dialog6.cancel();
                    dailyWeatherActivity.loadForecast();
                    break;
                }
                Toast.makeText(dailyWeatherActivity, dailyWeatherActivity.getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                break;
            }
            // Reached by kind 9 from the WidgetListActivity constructor; with a connection it
            // cancels the dialog and rebuilds the colour buttons.
            default: {
                final Context context8 = (Context)this.context;
                final Dialog dialog8 = (Dialog)this.dialog;
                final WidgetListActivity widgetListActivity = (WidgetListActivity)this.host;
                NullChecks.checkNotNullParameter(context8, "$context");
                NullChecks.checkNotNullParameter(dialog8, "$dialog");
                NullChecks.checkNotNullParameter(widgetListActivity, "this$0");
                if (WeatherStore.isNetworkConnected(context8)) {
                    dialog8.cancel();
                    widgetListActivity.setupColorButtons();
                    break;
                }
                Toast.makeText(widgetListActivity, widgetListActivity.getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                break;
            }
            // Kind 1, current weather: same retry pattern, fetching the city weather again;
            // placing it after default does not change which kind matches it.
            case 1: {
                final Context context9 = (Context)this.context;
                final Dialog dialog9 = (Dialog)this.dialog;
                final CurrentWeatherActivity currentWeatherActivity2 = (CurrentWeatherActivity)this.host;
                NullChecks.checkNotNullParameter (context9, "$context");
                NullChecks.checkNotNullParameter(dialog9, "$dialog");
                NullChecks.checkNotNullParameter(currentWeatherActivity2, "this$0");
                if (WeatherStore.isNetworkConnected(context9)) {
                    dialog9.cancel();
                    currentWeatherActivity2.fetchCityWeather();
                    break;
                }
                Toast.makeText(currentWeatherActivity2, currentWeatherActivity2.getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                break;
            }
        }
    }

    /**
     * Kind 6 stores the activity, city name and confirmation sheet in the context, dialog and host
     * slots, which case 6 reads back in that order.
     */
    public DialogClickListener(final ManagaCitiesActivity activity, final String cityName, final BottomSheetDialog exitDialog) {
        this.kind = 6;
        this.context = activity;
        this.dialog = cityName;
        this.host = exitDialog;
    }

    /**
     * The retry constructors from here on all store the network-check context, the dialog and the
     * screen to reload, differing only in the kind they set.
     */
    public DialogClickListener(final Context context, final Dialog dialog, final AirQualityActivity activity) {
        this.kind = 0;
        this.context = context;
        this.dialog = dialog;
        this.host = activity;
    }

    public DialogClickListener(final Context context, final Dialog dialog, final CurrentWeatherActivity activity) {
        this.kind = 1;
        this.context = context;
        this.dialog = dialog;
        this.host = activity;
    }

    public DialogClickListener(final Context context, final Dialog dialog, final DailyWeatherActivity activity) {
        this.kind = 2;
        this.context = context;
        this.dialog = dialog;
        this.host = activity;
    }

    /**
     * Kind 4; the other HomeActivity listener, kind 3, uses the rating constructor at the end.
     */
    public DialogClickListener(final Context context, final Dialog dialog, final HomeActivity activity) {
        this.kind = 4;
        this.context = context;
        this.dialog = dialog;
        this.host = activity;
    }

    public DialogClickListener(final Context context, final Dialog dialog, final HourlyWeatherActivity activity) {
        this.kind = 5;
        this.context = context;
        this.dialog = dialog;
        this.host = activity;
    }

    public DialogClickListener(final Context context, final Dialog dialog, final SunChartActivity activity) {
        this.kind = 7;
        this.context = context;
        this.dialog = dialog;
        this.host = activity;
    }

    public DialogClickListener(final Context context, final Dialog dialog, final UVIndexChartActivity activity) {
        this.kind = 8;
        this.context = context;
        this.dialog = dialog;
        this.host = activity;
    }

    /**
     * Kind 9 is matched by the default branch of onClick.
     */
    public DialogClickListener(final Context context, final Dialog dialog, final WidgetListActivity activity) {
        this.kind = 9;
        this.context = context;
        this.dialog = dialog;
        this.host = activity;
    }

    /**
     * Kind 3 keeps the RatingState object rather than its current value, so stars picked after the
     * sheet opens are still seen on click.
     */
    public DialogClickListener(final RatingState ratingState, final HomeActivity activity, final BottomSheetDialog rateDialog) {
        this.kind = 3;
        this.context = ratingState;
        this.dialog = activity;
        this.host = rateDialog;
    }
}
