/*
 * Builds a persistent foreground notification that shows the current weather and a five-day strip
 * taken from WeatherStore's alert models, and keeps the service marked as started. All the work
 * happens in onCreate. It reads the temperature unit from preferences and fills a collapsed and an
 * expanded RemoteViews layout from rows 0 to 4. Row 0 feeds the headline temperature, description
 * and main icon, and each row feeds one slot's weekday, day/night temperatures and icon. It then
 * wraps both views in a Notification that opens SplashActivity and passes it to startForeground.
 * The manager, builder and both views are static companion state that each onCreate overwrites,
 * and within this class nothing else refills the views, so a restart through START_STICKY is what
 * rebuilds them from WeatherStore's data at that time.
 */
package accurate.weather.forecast.radar.alerts.service

import accurate.weather.forecast.radar.alerts.Ads.SplashActivity
import accurate.weather.forecast.radar.alerts.R
import app.weather.WeatherStore
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews
import java.text.SimpleDateFormat
import java.util.Calendar

// WeatherStore.alertModels under the getter name called below, and the prefix test on the
// models' nullable icon codes (a null code matches no branch).
private fun WeatherStore.getAlertModels() = alertModels
/**
 * Matching is case-sensitive and anchored at the start, so a code such as "01d@2x" still matches
 * "01d" while "01D" matches no prefix at all.
 */
private fun String?.startsWith(prefix: String) = this != null && startsWith(prefix, false)
// The whole degrees of a temperature label such as "23.7°" or "-12°": the text before its dot and
// degree sign.
private fun String.wholeDegrees() = substringBefore(".").substringBefore("°")

/**
 * A started, never-bound service that keeps no per-start state. Each instance writes the shared
 * companion fields, so after several creations those fields hold the views and builder of the most
 * recent one.
 */
@SuppressLint("WrongConstant")
class WeatherNotificationService : Service() {
    // Assigned in onCreate from the "Setting_Pref" file opened in private mode (0), and reading it
    // earlier throws UninitializedPropertyAccessException. Only the "Temp_unit" key is read, and
    // "°C" is used whenever that key is missing.
    lateinit var preferences: SharedPreferences
    override fun onCreate() {
        super.onCreate()
        preferences = this.getSharedPreferences("Setting_Pref", 0)
        // These assignments must come first, because every branch below writes into the two views
        // and the channel setup further down needs the manager.
        notificationManager = this.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Two fresh RemoteViews are made on each creation, so nothing carries over from an earlier
        // one. Any view id that the code below does not set keeps the default from its layout.
        bigRemoteViews = RemoteViews(this.packageName, R.layout.notification_layout)
        smallRemoteViews = RemoteViews(this.packageName, R.layout.notification_layout_two)


        // The views read rows 0 to 4. With fewer rows, every view keeps its layout default, but the
        // notification below is still built and posted.
        if (WeatherStore.getAlertModels().size > 4) {
            // Cuts row 0's tempDay at its first dot, in place, so the change is written back into
            // the shared model and any later reader of WeatherStore sees it too. For example
            // "23.7" becomes "23", but "23.7°" also becomes "23" and "23°" keeps its degree sign,
            // because only the dot is looked for. A null or empty tempDay is left untouched.
            try {
                if (WeatherStore.getAlertModels().get(0).tempDay != null && WeatherStore.getAlertModels().get(0).tempDay!!.length != 0) {

                    if (WeatherStore.getAlertModels().get(0).tempDay!!.contains(".")) {
                        WeatherStore.getAlertModels().get(0).tempDay = WeatherStore.getAlertModels().get(0).tempDay!!.substringBefore(".")

                    } else {

                        WeatherStore.getAlertModels().get(0).tempDay =
                            WeatherStore.getAlertModels().get(0).tempDay
                    }
                }
            } catch (e: Exception) {
                e.message
                // If anything in the block throws, row 0's tempDay becomes the literal "30", and
                // both layouts then show that as the headline temperature.
                WeatherStore.getAlertModels().get(0).tempDay = "30"
            }

            // The unit goes into its own text view, separate from the number, so the temperature
            // text itself never carries the unit.
            bigRemoteViews.setTextViewText(
                R.id.temp_unit_text1,
                preferences.getString("Temp_unit", "°C")
            )
            // Runs after the truncation above, so the collapsed view shows the whole-degree value,
            // for example "23" for a stored "23.7".
            smallRemoteViews.setTextViewText(
                R.id.temp, WeatherStore.getAlertModels().get(0).tempDay
            )
            smallRemoteViews.setTextViewText(
                R.id.temp_unit_text1,
                preferences.getString("Temp_unit", "°C")
            )


            // WeatherStore.lastQuery serves as the place label, and the expanded layout repeats it
            // further down.
            smallRemoteViews.setTextViewText(R.id.area_name, WeatherStore.lastQuery)
            smallRemoteViews.setTextViewText(
                R.id.desc,
                WeatherStore.getAlertModels().get(0).weatherDescription
            )
            // Maps row 0's icon code to the drawable of the same name and applies it in three
            // places: the collapsed main icon, the expanded main icon and the first forecast slot.
            // Each chain tests eighteen distinct three-character prefixes, nine ending in d and
            // nine in n, so at most one branch can match. For example "10n" selects ic_10n, while
            // a null or unlisted code leaves all three views at their layout default.
            if (WeatherStore.getAlertModels().get(0).weatherIcon.startsWith("01d")) {
                smallRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_01d)
                bigRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_01d)

                bigRemoteViews.setImageViewResource(R.id.o_h_icon, R.drawable.ic_01d)
            } else if (WeatherStore.getAlertModels().get(0).weatherIcon.startsWith("02d")) {
                smallRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_02d)
                bigRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_02d)

                bigRemoteViews.setImageViewResource(R.id.o_h_icon, R.drawable.ic_02d)
            } else if (WeatherStore.getAlertModels().get(0).weatherIcon.startsWith("03d")) {
                smallRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_03d)
                bigRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_03d)
                bigRemoteViews.setImageViewResource(R.id.o_h_icon, R.drawable.ic_03d)
            } else if (WeatherStore.getAlertModels().get(0).weatherIcon.startsWith("04d")) {
                smallRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_04d)
                bigRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_04d)

                bigRemoteViews.setImageViewResource(R.id.o_h_icon, R.drawable.ic_04d)
            } else if (WeatherStore.getAlertModels().get(0).weatherIcon.startsWith("09d")) {
                smallRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_09d)
                bigRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_09d)
                bigRemoteViews.setImageViewResource(R.id.o_h_icon, R.drawable.ic_09d)
            } else if (WeatherStore.getAlertModels().get(0).weatherIcon.startsWith("10d")) {
                smallRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_10d)
                bigRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_10d)
                bigRemoteViews.setImageViewResource(R.id.o_h_icon, R.drawable.ic_10d)
            } else if (WeatherStore.getAlertModels().get(0).weatherIcon.startsWith("11d")) {
                smallRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_11d)
                bigRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_11d)
                bigRemoteViews.setImageViewResource(R.id.o_h_icon, R.drawable.ic_11d)
            } else if (WeatherStore.getAlertModels().get(0).weatherIcon.startsWith("13d")) {
                smallRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_13d)
                bigRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_13d)
                bigRemoteViews.setImageViewResource(R.id.o_h_icon, R.drawable.ic_13d)
            } else if (WeatherStore.getAlertModels().get(0).weatherIcon.startsWith("50d")) {
                smallRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_50d)
                bigRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_50d)
                bigRemoteViews.setImageViewResource(R.id.o_h_icon, R.drawable.ic_50d)
            } else if (WeatherStore.getAlertModels().get(0).weatherIcon.startsWith("01n")) {
                smallRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_01n)
                bigRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_01n)
                bigRemoteViews.setImageViewResource(R.id.o_h_icon, R.drawable.ic_01n)
            } else if (WeatherStore.getAlertModels().get(0).weatherIcon.startsWith("02n")) {
                smallRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_02n)
                bigRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_02n)

                bigRemoteViews.setImageViewResource(R.id.o_h_icon, R.drawable.ic_02n)
            } else if (WeatherStore.getAlertModels().get(0).weatherIcon.startsWith("03n")) {
                smallRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_03n)
                bigRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_03n)

                bigRemoteViews.setImageViewResource(R.id.o_h_icon, R.drawable.ic_03n)
            } else if (WeatherStore.getAlertModels().get(0).weatherIcon.startsWith("04n")) {
                smallRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_04n)
                bigRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_04n)

                bigRemoteViews.setImageViewResource(R.id.o_h_icon, R.drawable.ic_04n)
            } else if (WeatherStore.getAlertModels().get(0).weatherIcon.startsWith("09n")) {
                smallRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_09n)
                bigRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_09n)

                bigRemoteViews.setImageViewResource(R.id.o_h_icon, R.drawable.ic_09n)
            } else if (WeatherStore.getAlertModels().get(0).weatherIcon.startsWith("10n")) {
                smallRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_10n)
                bigRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_10n)
                bigRemoteViews.setImageViewResource(R.id.o_h_icon, R.drawable.ic_10n)
            } else if (WeatherStore.getAlertModels().get(0).weatherIcon.startsWith("11n")) {
                smallRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_11n)
                bigRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_11n)

                bigRemoteViews.setImageViewResource(R.id.o_h_icon, R.drawable.ic_11n)
            } else if (WeatherStore.getAlertModels().get(0).weatherIcon.startsWith("13n")) {
                smallRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_13n)
                bigRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_13n)
                bigRemoteViews.setImageViewResource(R.id.o_h_icon, R.drawable.ic_13n)
            } else if (WeatherStore.getAlertModels().get(0).weatherIcon.startsWith("50n")) {
                smallRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_50n)
                bigRemoteViews.setImageViewResource(R.id.main_icon, R.drawable.ic_50n)
                bigRemoteViews.setImageViewResource(R.id.o_h_icon, R.drawable.ic_50n)
            }

            // The same mapping for row 1, written only to the second slot of the expanded view.
            // The collapsed view shows no icons for rows 1 to 4.
            if (WeatherStore.getAlertModels().get(1).weatherIcon.startsWith("01d")) {
                bigRemoteViews.setImageViewResource(R.id.to_h_icon, R.drawable.ic_01d)
            } else if (WeatherStore.getAlertModels().get(1).weatherIcon.startsWith("02d")) {
                bigRemoteViews.setImageViewResource(R.id.to_h_icon, R.drawable.ic_02d)
            } else if (WeatherStore.getAlertModels().get(1).weatherIcon.startsWith("03d")) {
                bigRemoteViews.setImageViewResource(R.id.to_h_icon, R.drawable.ic_03d)
            } else if (WeatherStore.getAlertModels().get(1).weatherIcon.startsWith("04d")) {
                bigRemoteViews.setImageViewResource(R.id.to_h_icon, R.drawable.ic_04d)
            } else if (WeatherStore.getAlertModels().get(1).weatherIcon.startsWith("09d")) {
                bigRemoteViews.setImageViewResource(R.id.to_h_icon, R.drawable.ic_09d)
            } else if (WeatherStore.getAlertModels().get(1).weatherIcon.startsWith("10d")) {
                bigRemoteViews.setImageViewResource(R.id.to_h_icon, R.drawable.ic_10d)
            } else if (WeatherStore.getAlertModels().get(1).weatherIcon.startsWith("11d")) {
                bigRemoteViews.setImageViewResource(R.id.to_h_icon, R.drawable.ic_11d)
            } else if (WeatherStore.getAlertModels().get(1).weatherIcon.startsWith("13d")) {
                bigRemoteViews.setImageViewResource(R.id.to_h_icon, R.drawable.ic_13d)
            } else if (WeatherStore.getAlertModels().get(1).weatherIcon.startsWith("50d")) {
                bigRemoteViews.setImageViewResource(R.id.to_h_icon, R.drawable.ic_50d)
            } else if (WeatherStore.getAlertModels().get(1).weatherIcon.startsWith("01n")) {
                bigRemoteViews.setImageViewResource(R.id.to_h_icon, R.drawable.ic_01n)

            } else if (WeatherStore.getAlertModels().get(1).weatherIcon.startsWith("02n")) {
                bigRemoteViews.setImageViewResource(R.id.to_h_icon, R.drawable.ic_02n)

            } else if (WeatherStore.getAlertModels().get(1).weatherIcon.startsWith("03n")) {
                bigRemoteViews.setImageViewResource(R.id.to_h_icon, R.drawable.ic_03n)
            } else if (WeatherStore.getAlertModels().get(1).weatherIcon.startsWith("04n")) {
                bigRemoteViews.setImageViewResource(R.id.to_h_icon, R.drawable.ic_04n)

            } else if (WeatherStore.getAlertModels().get(1).weatherIcon.startsWith("09n")) {
                bigRemoteViews.setImageViewResource(R.id.to_h_icon, R.drawable.ic_09n)
            } else if (WeatherStore.getAlertModels().get(1).weatherIcon.startsWith("10n")) {
                bigRemoteViews.setImageViewResource(R.id.to_h_icon, R.drawable.ic_10n)

            } else if (WeatherStore.getAlertModels().get(1).weatherIcon.startsWith("11n")) {
                bigRemoteViews.setImageViewResource(R.id.to_h_icon, R.drawable.ic_11n)

            } else if (WeatherStore.getAlertModels().get(1).weatherIcon.startsWith("13n")) {
                bigRemoteViews.setImageViewResource(R.id.to_h_icon, R.drawable.ic_13n)
            } else if (WeatherStore.getAlertModels().get(1).weatherIcon.startsWith("50n")) {
                bigRemoteViews.setImageViewResource(R.id.to_h_icon, R.drawable.ic_50n)
            }

            // Row 2's code goes into the third slot.
            if (WeatherStore.getAlertModels().get(2).weatherIcon.startsWith("01d")) {
                bigRemoteViews.setImageViewResource(R.id.th_h_icon, R.drawable.ic_01d)
            } else if (WeatherStore.getAlertModels().get(2).weatherIcon.startsWith("02d")) {
                bigRemoteViews.setImageViewResource(R.id.th_h_icon, R.drawable.ic_02d)
            } else if (WeatherStore.getAlertModels().get(2).weatherIcon.startsWith("03d")) {
                bigRemoteViews.setImageViewResource(R.id.th_h_icon, R.drawable.ic_03d)

            } else if (WeatherStore.getAlertModels().get(2).weatherIcon.startsWith("04d")) {
                bigRemoteViews.setImageViewResource(R.id.th_h_icon, R.drawable.ic_04d)

            } else if (WeatherStore.getAlertModels().get(2).weatherIcon.startsWith("09d")) {
                bigRemoteViews.setImageViewResource(R.id.th_h_icon, R.drawable.ic_09d)

            } else if (WeatherStore.getAlertModels().get(2).weatherIcon.startsWith("10d")) {
                bigRemoteViews.setImageViewResource(R.id.th_h_icon, R.drawable.ic_10d)

            } else if (WeatherStore.getAlertModels().get(2).weatherIcon.startsWith("11d")) {
                bigRemoteViews.setImageViewResource(R.id.th_h_icon, R.drawable.ic_11d)

            } else if (WeatherStore.getAlertModels().get(2).weatherIcon.startsWith("13d")) {
                bigRemoteViews.setImageViewResource(R.id.th_h_icon, R.drawable.ic_13d)
            } else if (WeatherStore.getAlertModels().get(2).weatherIcon.startsWith("50d")) {
                bigRemoteViews.setImageViewResource(R.id.th_h_icon, R.drawable.ic_50d)
            } else if (WeatherStore.getAlertModels().get(2).weatherIcon.startsWith("01n")) {
                bigRemoteViews.setImageViewResource(R.id.th_h_icon, R.drawable.ic_01n)
            } else if (WeatherStore.getAlertModels().get(2).weatherIcon.startsWith("02n")) {
                bigRemoteViews.setImageViewResource(R.id.th_h_icon, R.drawable.ic_02n)
            } else if (WeatherStore.getAlertModels().get(2).weatherIcon.startsWith("03n")) {
                bigRemoteViews.setImageViewResource(R.id.th_h_icon, R.drawable.ic_03n)
            } else if (WeatherStore.getAlertModels().get(2).weatherIcon.startsWith("04n")) {
                bigRemoteViews.setImageViewResource(R.id.th_h_icon, R.drawable.ic_04n)
            } else if (WeatherStore.getAlertModels().get(2).weatherIcon.startsWith("09n")) {
                bigRemoteViews.setImageViewResource(R.id.th_h_icon, R.drawable.ic_09n)
            } else if (WeatherStore.getAlertModels().get(2).weatherIcon.startsWith("10n")) {
                bigRemoteViews.setImageViewResource(R.id.th_h_icon, R.drawable.ic_10n)
            } else if (WeatherStore.getAlertModels().get(2).weatherIcon.startsWith("11n")) {
                bigRemoteViews.setImageViewResource(R.id.th_h_icon, R.drawable.ic_11n)
            } else if (WeatherStore.getAlertModels().get(2).weatherIcon.startsWith("13n")) {
                bigRemoteViews.setImageViewResource(R.id.th_h_icon, R.drawable.ic_13n)
            } else if (WeatherStore.getAlertModels().get(2).weatherIcon.startsWith("50n")) {
                bigRemoteViews.setImageViewResource(R.id.th_h_icon, R.drawable.ic_50n)
            }

            // Row 3's code goes into the fourth slot.
            if (WeatherStore.getAlertModels().get(3).weatherIcon.startsWith("01d")) {
                bigRemoteViews.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_01d)
            } else if (WeatherStore.getAlertModels().get(3).weatherIcon.startsWith("02d")) {
                bigRemoteViews.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_02d)
            } else if (WeatherStore.getAlertModels().get(3).weatherIcon.startsWith("03d")) {
                bigRemoteViews.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_03d)
            } else if (WeatherStore.getAlertModels().get(3).weatherIcon.startsWith("04d")) {
                bigRemoteViews.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_04d)
            } else if (WeatherStore.getAlertModels().get(3).weatherIcon.startsWith("09d")) {
                bigRemoteViews.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_09d)
            } else if (WeatherStore.getAlertModels().get(3).weatherIcon.startsWith("10d")) {
                bigRemoteViews.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_10d)
            } else if (WeatherStore.getAlertModels().get(3).weatherIcon.startsWith("11d")) {
                bigRemoteViews.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_11d)
            } else if (WeatherStore.getAlertModels().get(3).weatherIcon.startsWith("13d")) {
                bigRemoteViews.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_13d)
            } else if (WeatherStore.getAlertModels().get(3).weatherIcon.startsWith("50d")) {
                bigRemoteViews.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_50d)
            } else if (WeatherStore.getAlertModels().get(3).weatherIcon.startsWith("01n")) {
                bigRemoteViews.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_01n)
            } else if (WeatherStore.getAlertModels().get(3).weatherIcon.startsWith("02n")) {
                bigRemoteViews.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_02n)
            } else if (WeatherStore.getAlertModels().get(3).weatherIcon.startsWith("03n")) {
                bigRemoteViews.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_03n)
            } else if (WeatherStore.getAlertModels().get(3).weatherIcon.startsWith("04n")) {
                bigRemoteViews.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_04n)
            } else if (WeatherStore.getAlertModels().get(3).weatherIcon.startsWith("09n")) {
                bigRemoteViews.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_09n)
            } else if (WeatherStore.getAlertModels().get(3).weatherIcon.startsWith("10n")) {
                bigRemoteViews.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_10n)
            } else if (WeatherStore.getAlertModels().get(3).weatherIcon.startsWith("11n")) {
                bigRemoteViews.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_11n)
            } else if (WeatherStore.getAlertModels().get(3).weatherIcon.startsWith("13n")) {
                bigRemoteViews.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_13n)
            } else if (WeatherStore.getAlertModels().get(3).weatherIcon.startsWith("50n")) {
                bigRemoteViews.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_50n)
            }
            // Row 4's code goes into the fifth and last slot.
            if (WeatherStore.getAlertModels().get(4).weatherIcon.startsWith("01d")) {
                bigRemoteViews.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_01d)
            } else if (WeatherStore.getAlertModels().get(4).weatherIcon.startsWith("02d")) {
                bigRemoteViews.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_02d)
            } else if (WeatherStore.getAlertModels().get(4).weatherIcon.startsWith("03d")) {
                bigRemoteViews.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_03d)
            } else if (WeatherStore.getAlertModels().get(4).weatherIcon.startsWith("04d")) {
                bigRemoteViews.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_04d)
            } else if (WeatherStore.getAlertModels().get(4).weatherIcon.startsWith("09d")) {
                bigRemoteViews.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_09d)
            } else if (WeatherStore.getAlertModels().get(4).weatherIcon.startsWith("10d")) {
                bigRemoteViews.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_10d)
            } else if (WeatherStore.getAlertModels().get(4).weatherIcon.startsWith("11d")) {
                bigRemoteViews.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_11d)
            } else if (WeatherStore.getAlertModels().get(4).weatherIcon.startsWith("13d")) {
                bigRemoteViews.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_13d)
            } else if (WeatherStore.getAlertModels().get(4).weatherIcon.startsWith("50d")) {
                bigRemoteViews.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_50d)
            } else if (WeatherStore.getAlertModels().get(4).weatherIcon.startsWith("01n")) {
                bigRemoteViews.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_01n)
            } else if (WeatherStore.getAlertModels().get(4).weatherIcon.startsWith("02n")) {
                bigRemoteViews.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_02n)
            } else if (WeatherStore.getAlertModels().get(4).weatherIcon.startsWith("03n")) {
                bigRemoteViews.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_03n)
            } else if (WeatherStore.getAlertModels().get(4).weatherIcon.startsWith("04n")) {
                bigRemoteViews.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_04n)
            } else if (WeatherStore.getAlertModels().get(4).weatherIcon.startsWith("09n")) {
                bigRemoteViews.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_09n)
            } else if (WeatherStore.getAlertModels().get(4).weatherIcon.startsWith("10n")) {
                bigRemoteViews.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_10n)
            } else if (WeatherStore.getAlertModels().get(4).weatherIcon.startsWith("11n")) {
                bigRemoteViews.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_11n)
            } else if (WeatherStore.getAlertModels().get(4).weatherIcon.startsWith("13n")) {
                bigRemoteViews.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_13n)
            } else if (WeatherStore.getAlertModels().get(4).weatherIcon.startsWith("50n")) {
                bigRemoteViews.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_50n)
            }
            // The expanded view repeats the headline text of the collapsed one, using the same
            // already truncated row 0 values.
            bigRemoteViews.setTextViewText(
                R.id.temp,
                WeatherStore.getAlertModels().get(0).tempDay
            )

            bigRemoteViews.setTextViewText(R.id.area_name, WeatherStore.lastQuery)
            bigRemoteViews.setTextViewText(
                R.id.desc,
                WeatherStore.getAlertModels().get(0).weatherDescription
            )
            // Each slot is labelled with the abbreviated weekday of its row's dt, for example
            // "Mon". dt is passed in unscaled, and formatTime reads it as milliseconds since the
            // epoch. dt of rows 0 to 4 must be non-null: !! throws outside any try here, which
            // ends onCreate before the notification is built or posted.
            bigRemoteViews.setTextViewText(
                R.id.hour_o,
                formatTime(WeatherStore.getAlertModels().get(0).dt!!.toLong(), "EEE")
            )
            bigRemoteViews.setTextViewText(
                R.id.hour_to,
                formatTime(WeatherStore.getAlertModels().get(1).dt!!.toLong(), "EEE")
            )
            bigRemoteViews.setTextViewText(
                R.id.hour_th,
                formatTime(WeatherStore.getAlertModels().get(2).dt!!.toLong(), "EEE")
            )
            bigRemoteViews.setTextViewText(
                R.id.hour_fo,
                formatTime(WeatherStore.getAlertModels().get(3).dt!!.toLong(), "EEE")
            )
            bigRemoteViews.setTextViewText(
                R.id.hour_fi,
                formatTime(WeatherStore.getAlertModels().get(4).dt!!.toLong(), "EEE")
            )

            // Each slot shows the whole degrees of the day and night values followed by the unit.
            // For example, tempDay "23" and tempNight "-8.4°" give "23/-8°C".
            bigRemoteViews.setTextViewText(
                R.id.o_h_temp,
                WeatherStore.getAlertModels().get(0).tempDay!!
                    .wholeDegrees() + "/" + WeatherStore.getAlertModels().get(0).tempNight!!
                    .wholeDegrees() + preferences.getString("Temp_unit", "°C")
            )
            // Rows 1 to 4 use the same day/night format. Both temperatures of every row must be
            // non-null, or !! throws. Applying wholeDegrees again to row 0's already cut tempDay
            // returns it unchanged, and a value with no dot or degree sign, such as "7", also
            // passes through as is.
            bigRemoteViews.setTextViewText(
                R.id.to_h_temp,
                WeatherStore.getAlertModels().get(1).tempDay!!
                    .wholeDegrees() + "/" + WeatherStore.getAlertModels().get(1).tempNight!!
                    .wholeDegrees() + preferences.getString("Temp_unit", "°C")
            )
            bigRemoteViews.setTextViewText(
                R.id.th_h_temp,
                WeatherStore.getAlertModels().get(2).tempDay!!
                    .wholeDegrees() + "/" + WeatherStore.getAlertModels().get(2).tempNight!!
                    .wholeDegrees() + preferences.getString("Temp_unit", "°C")
            )
            bigRemoteViews.setTextViewText(
                R.id.fo_h_temp,
                WeatherStore.getAlertModels().get(3).tempDay!!
                    .wholeDegrees() + "/" + WeatherStore.getAlertModels().get(3).tempNight!!
                    .wholeDegrees() + preferences.getString("Temp_unit", "°C")
            )
            bigRemoteViews.setTextViewText(
                R.id.fi_h_temp,
                WeatherStore.getAlertModels().get(4).tempDay!!
                    .wholeDegrees() + "/" + WeatherStore.getAlertModels().get(4).tempNight!!
                    .wholeDegrees() + preferences.getString("Temp_unit", "°C")
            )
        }
        // Tapping the notification opens SplashActivity with the boolean extra "OpenActivity" set
        // to true. Because of FLAG_ACTIVITY_CLEAR_TOP, if SplashActivity is already in the task,
        // the activities above it are closed instead of a new copy being stacked on them.
        val intent = Intent(this, SplashActivity::class.java)
        intent.putExtra("OpenActivity", true)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // With request code 0 and FLAG_UPDATE_CURRENT, a matching PendingIntent left from an
        // earlier creation is reused and its extras are replaced with this intent's.
        // FLAG_IMMUTABLE stops whoever fires it from filling in or changing the intent.
        val resultIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // From API 26 a notification must name a channel, so "channelid" is created here on every
        // onCreate. For a channel that already exists, the system keeps the user's settings,
        // importance included, instead of resetting them to IMPORTANCE_DEFAULT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val notificationChannel =
                NotificationChannel("channelid", "channelname", importance)
            // The light colour and the hidden badge take effect only on devices that show lights
            // or badges.
            notificationChannel.setLightColor(Color.BLUE)
            notificationChannel.setShowBadge(false)
            notificationManager.createNotificationChannel(notificationChannel)
            notificationBuilder =
                Notification.Builder(this, "channelid")
        } else {
            // Before API 26 there are no channels, so the builder is made without one.
            notificationBuilder = Notification.Builder(this)
        }
        // From API 24 the builder accepts both custom layouts: the small view becomes the
        // collapsed content and the big view the expanded one. Ongoing with auto-cancel off keeps
        // the notification in place when it is tapped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notificationBuilder.setSmallIcon(R.drawable.weather)
                .setAutoCancel(false)
                .setOngoing(true)
                .setShowWhen(true)
                .setContentIntent(resultIntent)
                .setCustomContentView(smallRemoteViews)
                .setCustomBigContentView(bigRemoteViews)
                .setTicker(resources.getString(R.string.app_name))
        } else {
            // Below API 24 only the small layout is attached, through setContent, so the big
            // layout filled above is never shown. These versions have no channels, so priority is
            // set on the builder instead.
            notificationBuilder.setSmallIcon(R.drawable.weather)
                .setAutoCancel(false)
                .setOngoing(true)
                .setShowWhen(true)
                .setContentIntent(resultIntent)
                .setContent(smallRemoteViews)
                .setPriority(Notification.PRIORITY_HIGH)
                .setTicker(resources.getString(R.string.app_name))
        }
        // Posts the notification under the fixed id 1234 and moves the service into the
        // foreground. Reusing the same id on each creation means a rebuilt notification replaces
        // the earlier one. Every exception is swallowed, so a refused call leaves the service
        // created but neither in the foreground nor showing this notification.
        try {
            startForeground(1234, notificationBuilder.build())
        } catch (e: Exception) {
        }
    }

    // Only the base cleanup runs here. The companion fields are not cleared and still hold the
    // last builder and views after the service is destroyed.
    override fun onDestroy() {
        super.onDestroy()
    }

    // Returning null means the service can only be started, never bound to.
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    // Each start request is ignored apart from this return value. START_STICKY asks the system to
    // recreate the service after killing it. The new instance then runs onCreate again and
    // rebuilds the notification from whatever WeatherStore holds at that time.
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_STICKY
    }

    // Static state shared by every instance and reachable without one. Each onCreate replaces all
    // four fields, and reading any of them before the first onCreate throws
    // UninitializedPropertyAccessException.
    companion object {
        lateinit var notificationManager: NotificationManager
        lateinit var notificationBuilder: Notification.Builder
        lateinit var bigRemoteViews: RemoteViews
        lateinit var smallRemoteViews: RemoteViews

        /**
         * Formats a millisecond epoch time with the given SimpleDateFormat pattern, in the default
         * locale and time zone. A new formatter is made on each call, so calls share no state. For
         * example, time 0 with "EEE" gives "Thu" where the zone is UTC, but "Wed" in any zone
         * behind UTC, because that instant falls on the previous local day there.
         */
        @JvmStatic
        fun formatTime(time: Long, str: String?): String {
            // A null pattern makes this constructor throw NullPointerException.
            val sdf = SimpleDateFormat(str)
            val cal = Calendar.getInstance()
            // The Calendar only turns the millisecond value into a Date. The formatter then
            // applies its own zone, which here is also the default one.
            cal.setTimeInMillis(time)
            return sdf.format(cal.getTime())
        }
    }
}
