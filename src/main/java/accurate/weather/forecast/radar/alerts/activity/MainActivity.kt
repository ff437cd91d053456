/*
 * Drives a home-screen weather widget: onUpdate, called by the system or by onReceive for a
 * "Refresh" broadcast, stores the context, widget manager and every widget id of this provider,
 * picks metric or imperial units from the "Setting_Pref" preferences, and starts WeatherTask. The
 * task downloads forecast JSON on a background thread, using coordinates and a key read from
 * WeatherStore. Back on the main thread it copies the first five hourly entries into the outer
 * instance's fields, then builds one RemoteViews per stored widget id and pushes it. Because the
 * task reads everything through the outer instance, onUpdate must have run on that same instance
 * before the task's result arrives.
 */
package accurate.weather.forecast.radar.alerts.activity

import accurate.weather.forecast.radar.alerts.R
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.AsyncTask
import android.widget.RemoteViews
import android.widget.Toast
import app.weather.PageDownloader
import app.weather.WeatherStore
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Objects
import org.json.JSONObject

/**
 * The many fields act as scratch state passed from onUpdate and the parsing half of onPostExecute
 * to its rendering half. They are filled on each update rather than kept between updates.
 */
class MainActivity : AppWidgetProvider()
{
    /**
     * Set only in onUpdate and null before then. The task uses it for the package name, the
     * preferences and the click intent, so a task run without onUpdate fails at the first
     * context!! access.
     */
    internal var context: Context? = null
    var areaName: String? = null
    /**
     * Holds the "temp" of hourly entry 0, cut at the decimal point, so "21.7" becomes "21". It is
     * shown without a unit suffix.
     */
    var currentTemp: String? = null
    /**
     * Holds the same hourly entry 0 temperature as currentTemp. The two- to five-hour fields hold
     * entries 1 to 4, each cut at the decimal point the same way.
     */
    var oneHourTemp: String? = null
    var twoHourTemp: String? = null
    var threeHourTemp: String? = null
    var fourHourTemp: String? = null
    var fiveHourTemp: String? = null
    /**
     * Each is the "dt" of hourly entries 0 to 4, formatted "hh:mm" on a 12-hour clock with no
     * AM/PM marker, so 14:05 and 02:05 both show as "02:05".
     */
    var oneHourTime: String? = null
    var twoHourTime: String? = null
    var threeHourTime: String? = null
    var fourHourTime: String? = null
    var fiveHourTime: String? = null
    /**
     * Taken from weather[0].main of hourly entry 0. It is written to the desc view and then
     * overwritten there by weatherDescription.
     */
    var weatherMain: String? = null
    var weatherDescription: String? = null
    /**
     * Replaced by a fresh RemoteViews on every pass of the per-widget loop, so it holds only the
     * widget currently being built.
     */
    internal var views: RemoteViews? = null
    /**
     * Icon codes come from weather[0].icon of hourly entries 0 to 4, in that order: icon2,
     * oneHourIcon, threeHourIcon, fourHourIcon, fiveHourIcon. A field is set only when the "icon"
     * key exists, so otherwise it stays null on a new instance.
     */
    internal var icon2: String? = null
    internal var oneHourIcon: String? = null
    internal var threeHourIcon: String? = null
    internal var fourHourIcon: String? = null
    internal var fiveHourIcon: String? = null
    /**
     * Either "metric" or "imperial", chosen in onUpdate and placed in the request's units
     * parameter.
     */
    private var tempUnit: String? = null

    /**
     * The base class routes standard widget broadcasts such as the update action to onUpdate. This
     * override adds handling for a custom "Refresh" action on top of that.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)


        // The action string is compared exactly and case-sensitively. Any other action is handled
        // only by super.onReceive above.
        if ("Refresh" == intent.action) {
            // The toast is shown before the fetch starts, so it appears even when the download or
            // parse later fails.
            Toast.makeText(context, "Refresh", Toast.LENGTH_SHORT).show()
            try {
                // This instance is new for every broadcast, so onUpdate first fills in the
                // context, manager, widget ids and unit, then starts the fetch. Any exception from
                // starting it is swallowed, so a failed start leaves the widget unchanged.
                val manager = AppWidgetManager.getInstance(context)
                onUpdate(context, manager, manager.getAppWidgetIds(ComponentName(context, MainActivity::class.java)))
            } catch (e: Exception) {

            }

        }

    }

    /**
     * Filled in onUpdate by querying the manager rather than from the array onUpdate receives. The
     * task loops over it, and it is null if onUpdate never ran.
     */
    internal var appWidgetIds: IntArray? = null
    var appWidgetManager: AppWidgetManager? = null

    /**
     * The widget id array passed in is not used. Instead, all ids of this provider are re-read, so
     * every placed instance of the widget is refreshed by each call.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        this.context = context
        this.appWidgetManager = appWidgetManager
        context.getSharedPreferences("Color_Data", Context.MODE_PRIVATE)
        // Re-querying by ComponentName catches every widget bound to this provider, including ids
        // missing from the broadcast that triggered the call.
        this.appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, MainActivity::class.java))
        try {
            val sharedPreferences = this.context!!.getSharedPreferences("Setting_Pref", Context.MODE_PRIVATE)
            // When the key is missing, the default "°C" selects metric. The comparison ignores
            // case, so "°c" is also metric, and any other stored string, for example "°F", selects
            // imperial. The same stored string is later shown as the unit label and suffix.
            if (sharedPreferences.getString("Temp_unit", "°C").equals("°C", ignoreCase = true)) {
                tempUnit = "metric"
            } else {
                tempUnit = "imperial"
            }
            // execute() with no arguments runs doInBackground off the main thread and then
            // onPostExecute on the main thread. Any exception thrown before this point, or by
            // execute itself, goes to the empty catch below and leaves the widget as it was.
            WeatherTask().execute()

        } catch (e: Exception) {

        }

    }

    /**
     * Turns epoch milliseconds into text using the device's default time zone and locale. For
     * example, a timestamp at 14:05 local time with pattern "hh:mm" gives "02:05". A malformed
     * pattern makes SimpleDateFormat throw IllegalArgumentException.
     */
    fun formatTime(timeStamp: Long, dateFormat: String): String {
        val sdf = SimpleDateFormat(dateFormat)
        val cal = Calendar.getInstance()
        cal.timeInMillis = timeStamp
        return sdf.format(cal.time)
    }

    /**
     * Declared inner so that it reads tempUnit, context, appWidgetIds and appWidgetManager from
     * the MainActivity instance that started it. The varargs params are not read.
     */
    internal inner class WeatherTask : AsyncTask<String, Void, String>() {
        override fun onPreExecute() {
            super.onPreExecute()
        }

        /**
         * Runs on a background thread. tempUnit was set by onUpdate before execute(), and the
         * latitude, longitude and key are read from WeatherStore at the moment of the request.
         */
        override fun doInBackground(vararg params: String): String {
            // A failed download (null) counts as an empty response, which the parse then rejects.
            return PageDownloader.download("https://api.openweathermap.org/data/2.5/onecall?lat=" + WeatherStore.latitude + "&lon=" + WeatherStore.longitude + "&units=" + tempUnit + "&appid=" + WeatherStore.apiKeyPrimary) ?: ""

        }

        /**
         * Runs on the main thread. It needs five hourly entries and a "daily" array, and it parses
         * all values once before building the views for each widget.
         */
        @SuppressLint("RemoteViewLayout")
        override fun onPostExecute(response: String?) {
            // p is the outer MainActivity instance, and every parsed value is written to its
            // fields.
            val p = this@MainActivity
            if (response != "") {
                "onPostExecute:  not null$response"

            }
            // A single try covers parsing and rendering. Any JSONException, for example fewer than
            // five "hourly" entries or a missing key, abandons the whole update, including any
            // widgets not yet pushed, and is printed to the log.
            try {
                // An empty response, including a failed download mapped to "", makes this
                // constructor throw JSONException. Control then jumps to the catch at the end
                // without updating any widget.
                val reader = JSONObject(response)

                val hourlyArray = reader.getJSONArray("hourly")

                // "daily" must be present, or getJSONArray throws and the whole update is
                // abandoned.
                val dailyArray = reader.getJSONArray("daily")


                p.formatTime(java.lang.Long.parseLong(hourlyArray.getJSONObject(0).getString("dt") + "000"), "MM/dd")
                p.formatTime(java.lang.Long.parseLong(hourlyArray.getJSONObject(0).getString("dt") + "000"), "EEE")

                Objects.requireNonNull(p)
                // getString also returns numbers as text, so a JSON value of 21.7 becomes "21.7".
                p.currentTemp = hourlyArray.getJSONObject(0).getString("temp")
                try {

                    // substringBefore truncates toward zero rather than rounding: "21.7" gives
                    // "21", "-3.2" gives "-3", "-0.4" gives "-0", and "22" is left unchanged.
                    if (p.currentTemp!=null&&p.currentTemp!!.isNotEmpty()&&p.currentTemp!!.contains(".")) {
                        p.currentTemp = p.currentTemp!!.substringBefore(".")

                    } else {
                        p.currentTemp = p.currentTemp
                    }

                } catch (e: Exception) {
                    e.message
                    // Any exception inside this block replaces the value with "30". The same
                    // fallback is used for each hourly temperature below.
                    p.currentTemp = "30"
                }

                // The area shown is the last query stored in WeatherStore, not anything taken from
                // the response.
                p.areaName = WeatherStore.lastQuery
                p.weatherMain = hourlyArray.getJSONObject(0).getJSONArray("weather").getJSONObject(0).getString("main")

                // "dt" is in seconds. Appending "000" to its text turns it into milliseconds
                // before parsing, so "1700000000" becomes 1700000000000.
                p.oneHourTime = p.formatTime(java.lang.Long.parseLong(hourlyArray.getJSONObject(0).getString("dt") + "000"), "hh:mm")
                // This reads entry 0 again, so the first hourly slot shows the same number as the
                // current temperature.
                p.oneHourTemp = hourlyArray.getJSONObject(0).getString("temp")
                try {

                    if (p.oneHourTemp!=null&&p.oneHourTemp!!.isNotEmpty()&&p.oneHourTemp!!.contains(".")) {
                        p.oneHourTemp = p.oneHourTemp!!.substringBefore(".")

                    } else {
                        p.oneHourTemp = p.oneHourTemp
                    }

                } catch (e: Exception) {
                    e.message
                    p.oneHourTemp = "30"
                }

                // Entries 1 to 4 fill the second to fifth slots. Fewer than five hourly entries
                // makes getJSONObject throw and ends the whole update.
                p.twoHourTime = p.formatTime(java.lang.Long.parseLong(hourlyArray.getJSONObject(1).getString("dt") + "000"), "hh:mm")
                p.twoHourTemp = hourlyArray.getJSONObject(1).getString("temp")
                try {

                    if (p.twoHourTemp!=null&&p.twoHourTemp!!.isNotEmpty()&&p.twoHourTemp!!.contains(".")) {
                        p.twoHourTemp = p.twoHourTemp!!.substringBefore(".")

                    } else {
                        p.twoHourTemp = p.twoHourTemp
                    }

                } catch (e: Exception) {
                    e.message
                    p.twoHourTemp = "30"
                }

                p.threeHourTime = p.formatTime(java.lang.Long.parseLong(hourlyArray.getJSONObject(2).getString("dt") + "000"), "hh:mm")
                p.threeHourTemp = hourlyArray.getJSONObject(2).getString("temp")
                try {

                    if (p.threeHourTemp!=null&&p.threeHourTemp!!.isNotEmpty()&&p.threeHourTemp!!.contains(".")) {
                        p.threeHourTemp = p.threeHourTemp!!.substringBefore(".")

                    } else {
                        p.threeHourTemp = p.threeHourTemp
                    }

                } catch (e: Exception) {
                    e.message
                    p.threeHourTemp = "30"
                }

                p.fourHourTime = p.formatTime(java.lang.Long.parseLong(hourlyArray.getJSONObject(3).getString("dt") + "000"), "hh:mm")
                p.fourHourTemp = hourlyArray.getJSONObject(3).getString("temp")
                try {

                    if (p.fourHourTemp!=null&&p.fourHourTemp!!.isNotEmpty()&&p.fourHourTemp!!.contains(".")) {
                        p.fourHourTemp = p.fourHourTemp!!.substringBefore(".")

                    } else {
                        p.fourHourTemp = p.fourHourTemp
                    }

                } catch (e: Exception) {
                    e.message
                    p.fourHourTemp = "30"
                }

                p.fiveHourTime = p.formatTime(java.lang.Long.parseLong(hourlyArray.getJSONObject(4).getString("dt") + "000"), "hh:mm")
                p.fiveHourTemp = hourlyArray.getJSONObject(4).getString("temp")
                try {

                    if (p.fiveHourTemp!=null&&p.fiveHourTemp!!.isNotEmpty()&&p.fiveHourTemp!!.contains(".")) {
                        p.fiveHourTemp = p.fiveHourTemp!!.substringBefore(".")

                    } else {
                        p.fiveHourTemp = p.fiveHourTemp
                    }

                } catch (e: Exception) {
                    e.message
                    p.fiveHourTemp = "30"
                }

                // Written to the same desc view as weatherMain, and set later, so the description
                // is what the widget shows.
                p.weatherDescription = hourlyArray.getJSONObject(0).getJSONArray("weather").getJSONObject(0).getString("description")

                val temp_day = dailyArray.getJSONObject(0).getJSONObject("temp").getString("day")
                val temp_night = dailyArray.getJSONObject(0).getJSONObject("temp").getString("night")

                Objects.requireNonNull(p)
                // When "icon" is absent the field keeps its previous value, which is null on the
                // new instance each broadcast creates. A null icon2 matches no branch of the
                // equals chain, so no image is set for main_icon or o_h_icon.
                if (hourlyArray.getJSONObject(0).getJSONArray("weather").getJSONObject(0).has("icon")) {
                    p.icon2 = hourlyArray.getJSONObject(0).getJSONArray("weather").getJSONObject(0).getString("icon")
                    Objects.requireNonNull(p)
                }

                // Entry 1's icon goes to oneHourIcon, which later fills to_h_icon. Entries 2, 3
                // and 4 go to threeHourIcon, fourHourIcon and fiveHourIcon, which fill th_h_icon,
                // fo_h_icon and fi_h_icon.
                if (hourlyArray.getJSONObject(1).getJSONArray("weather").getJSONObject(0).has("icon")) {
                    p.oneHourIcon = hourlyArray.getJSONObject(1).getJSONArray("weather").getJSONObject(0).getString("icon")
                    Objects.requireNonNull(p)
                }
                if (hourlyArray.getJSONObject(2).getJSONArray("weather").getJSONObject(0).has("icon")) {
                    p.threeHourIcon = hourlyArray.getJSONObject(2).getJSONArray("weather").getJSONObject(0).getString("icon")
                }
                if (hourlyArray.getJSONObject(3).getJSONArray("weather").getJSONObject(0).has("icon")) {
                    p.fourHourIcon = hourlyArray.getJSONObject(3).getJSONArray("weather").getJSONObject(0).getString("icon")
                }
                if (hourlyArray.getJSONObject(4).getJSONArray("weather").getJSONObject(0).has("icon")) {
                    p.fiveHourIcon = hourlyArray.getJSONObject(4).getJSONArray("weather").getJSONObject(0).getString("icon")
                }
                // Uses the ids stored by onUpdate. If onUpdate did not run, this is null, and !!
                // throws into the outer catch.
                val ids = p.appWidgetIds!!
                for (index in ids.indices) {
                    val appWidgetId = ids[index]
                    // A new RemoteViews for each id means every push carries the full set of text,
                    // image and click actions for that widget.
                    val remoteViews = RemoteViews(p.context!!.packageName, R.layout.widget_layout)
                    p.views = remoteViews
                    val sharedPreferences: SharedPreferences
                    // Preferences are read again for each widget. The stored unit string is used
                    // both as its own label and as the suffix on the hourly temperatures.
                    sharedPreferences = p.context!!.getSharedPreferences("Setting_Pref", Context.MODE_PRIVATE)

                    views!!.setTextViewText(R.id.temp_unit_text1, sharedPreferences.getString("Temp_unit", "°C"))

                    // The main temperature has no unit suffix, because the separate
                    // temp_unit_text1 view above carries the label.
                    views!!.setTextViewText(R.id.temp, p.currentTemp)
                    views!!.setTextViewText(R.id.area_name, p.areaName)
                    // RemoteViews records each setter as an action and applies them in order. This
                    // text is therefore replaced by the description set further down.
                    views!!.setTextViewText(R.id.desc, p.weatherMain)

                    views!!.setTextViewText(R.id.hour_o, p.oneHourTime)
                    views!!.setTextViewText(R.id.hour_to, p.twoHourTime)
                    views!!.setTextViewText(R.id.hour_th, p.threeHourTime)
                    views!!.setTextViewText(R.id.hour_fo, p.fourHourTime)
                    views!!.setTextViewText(R.id.hour_fi, p.fiveHourTime)

                    // Plain string concatenation: "21" plus "°C" gives "21°C".
                    views!!.setTextViewText(R.id.o_h_temp, p.oneHourTemp + sharedPreferences.getString("Temp_unit", "°C"))
                    views!!.setTextViewText(R.id.to_h_temp, p.twoHourTemp + sharedPreferences.getString("Temp_unit", "°C"))
                    views!!.setTextViewText(R.id.th_h_temp, p.threeHourTemp + sharedPreferences.getString("Temp_unit", "°C"))
                    views!!.setTextViewText(R.id.fo_h_temp, p.fourHourTemp + sharedPreferences.getString("Temp_unit", "°C"))
                    views!!.setTextViewText(R.id.fi_h_temp, p.fiveHourTemp + sharedPreferences.getString("Temp_unit", "°C"))

                    views!!.setTextViewText(R.id.desc, p.weatherDescription)

                    // icon2, from hourly entry 0, sets both the main icon and the first hourly
                    // icon. Kotlin's equals on a nullable String returns false for null, so a null
                    // or unknown code sets neither image in this update.
                    if (icon2.equals("01d")) {
                        views!!.setImageViewResource(R.id.main_icon, R.drawable.ic_01d)
                        views!!.setImageViewResource(R.id.o_h_icon, R.drawable.ic_01d)
                    } else if (icon2.equals("02d")) {
                        views!!.setImageViewResource(R.id.main_icon, R.drawable.ic_02d)
                        views!!.setImageViewResource(R.id.o_h_icon, R.drawable.ic_02d)
                    } else if (icon2.equals("03d")) {
                        views!!.setImageViewResource(R.id.main_icon, R.drawable.ic_03d)
                        views!!.setImageViewResource(R.id.o_h_icon, R.drawable.ic_03d)
                    } else if (icon2.equals("04d")) {
                        views!!.setImageViewResource(R.id.main_icon, R.drawable.ic_04d)
                        views!!.setImageViewResource(R.id.o_h_icon, R.drawable.ic_04d)
                    } else if (icon2.equals("09d")) {
                        views!!.setImageViewResource(R.id.main_icon, R.drawable.ic_09d)
                        views!!.setImageViewResource(R.id.o_h_icon, R.drawable.ic_09d)
                    } else if (icon2.equals("10d")) {
                        views!!.setImageViewResource(R.id.main_icon, R.drawable.ic_10d)
                        views!!.setImageViewResource(R.id.o_h_icon, R.drawable.ic_10d)
                    } else if (icon2.equals("11d")) {
                        views!!.setImageViewResource(R.id.main_icon, R.drawable.ic_11d)
                        views!!.setImageViewResource(R.id.o_h_icon, R.drawable.ic_11d)
                    } else if (icon2.equals("13d")) {
                        views!!.setImageViewResource(R.id.main_icon, R.drawable.ic_13d)
                        views!!.setImageViewResource(R.id.o_h_icon, R.drawable.ic_13d)
                    } else if (icon2.equals("50d")) {
                        views!!.setImageViewResource(R.id.main_icon, R.drawable.ic_50d)
                        views!!.setImageViewResource(R.id.o_h_icon, R.drawable.ic_50d)
                    } else if (icon2.equals("01n")) {
                        views!!.setImageViewResource(R.id.main_icon, R.drawable.ic_01n)
                        views!!.setImageViewResource(R.id.o_h_icon, R.drawable.ic_01n)
                    } else if (icon2.equals("02n")) {
                        views!!.setImageViewResource(R.id.main_icon, R.drawable.ic_02n)
                        views!!.setImageViewResource(R.id.o_h_icon, R.drawable.ic_02n)
                    } else if (icon2.equals("03n")) {
                        views!!.setImageViewResource(R.id.main_icon, R.drawable.ic_03n)
                        views!!.setImageViewResource(R.id.o_h_icon, R.drawable.ic_03n)
                    } else if (icon2.equals("04n")) {
                        views!!.setImageViewResource(R.id.main_icon, R.drawable.ic_04n)
                        views!!.setImageViewResource(R.id.o_h_icon, R.drawable.ic_04n)
                    } else if (icon2.equals("09n")) {
                        views!!.setImageViewResource(R.id.main_icon, R.drawable.ic_09n)
                        views!!.setImageViewResource(R.id.o_h_icon, R.drawable.ic_09n)
                    } else if (icon2.equals("10n")) {
                        views!!.setImageViewResource(R.id.main_icon, R.drawable.ic_10n)
                        views!!.setImageViewResource(R.id.o_h_icon, R.drawable.ic_10n)
                    } else if (icon2.equals("11n")) {
                        views!!.setImageViewResource(R.id.main_icon, R.drawable.ic_11n)
                        views!!.setImageViewResource(R.id.o_h_icon, R.drawable.ic_11n)
                    } else if (icon2.equals("13n")) {
                        views!!.setImageViewResource(R.id.main_icon, R.drawable.ic_13n)
                        views!!.setImageViewResource(R.id.o_h_icon, R.drawable.ic_13n)
                    } else if (icon2.equals("50n")) {
                        views!!.setImageViewResource(R.id.main_icon, R.drawable.ic_50n)
                        views!!.setImageViewResource(R.id.o_h_icon, R.drawable.ic_50n)
                    }

                    // oneHourIcon, from hourly entry 1, drives the second slot's image. This chain
                    // compares with equals too, so null or unknown codes leave to_h_icon unset.
                    if (oneHourIcon.equals("01d")) {
                        views!!.setImageViewResource(R.id.to_h_icon, R.drawable.ic_01d)
                    } else if (oneHourIcon.equals("02d")) {
                        views!!.setImageViewResource(R.id.to_h_icon, R.drawable.ic_02d)
                    } else if (oneHourIcon.equals("03d")) {
                        views!!.setImageViewResource(R.id.to_h_icon, R.drawable.ic_03d)
                    } else if (oneHourIcon.equals("04d")) {
                        views!!.setImageViewResource(R.id.to_h_icon, R.drawable.ic_04d)
                    } else if (oneHourIcon.equals("09d")) {
                        views!!.setImageViewResource(R.id.to_h_icon, R.drawable.ic_09d)
                    } else if (oneHourIcon.equals("10d")) {
                        views!!.setImageViewResource(R.id.to_h_icon, R.drawable.ic_10d)
                    } else if (oneHourIcon.equals("11d")) {
                        views!!.setImageViewResource(R.id.to_h_icon, R.drawable.ic_11d)
                    } else if (oneHourIcon.equals("13d")) {
                        views!!.setImageViewResource(R.id.to_h_icon, R.drawable.ic_13d)
                    } else if (oneHourIcon.equals("50d")) {
                        views!!.setImageViewResource(R.id.to_h_icon, R.drawable.ic_50d)
                    } else if (oneHourIcon.equals("01n")) {
                        views!!.setImageViewResource(R.id.to_h_icon, R.drawable.ic_01n)
                    } else if (oneHourIcon.equals("02n")) {
                        views!!.setImageViewResource(R.id.to_h_icon, R.drawable.ic_02n)
                    } else if (oneHourIcon.equals("03n")) {
                        views!!.setImageViewResource(R.id.to_h_icon, R.drawable.ic_03n)
                    } else if (oneHourIcon.equals("04n")) {
                        views!!.setImageViewResource(R.id.to_h_icon, R.drawable.ic_04n)
                    } else if (oneHourIcon.equals("09n")) {
                        views!!.setImageViewResource(R.id.to_h_icon, R.drawable.ic_09n)
                    } else if (oneHourIcon.equals("10n")) {
                        views!!.setImageViewResource(R.id.to_h_icon, R.drawable.ic_10n)
                    } else if (oneHourIcon.equals("11n")) {
                        views!!.setImageViewResource(R.id.to_h_icon, R.drawable.ic_11n)
                    } else if (oneHourIcon.equals("13n")) {
                        views!!.setImageViewResource(R.id.to_h_icon, R.drawable.ic_13n)
                    } else if (oneHourIcon.equals("50n")) {
                        views!!.setImageViewResource(R.id.to_h_icon, R.drawable.ic_50n)
                    }


                    // This chain uses !! and contains instead of equals. A null threeHourIcon
                    // throws and ends the update through the outer catch, and a code is matched
                    // anywhere within the string.
                    if (threeHourIcon!!.contains("01d")) {
                        views!!.setImageViewResource(R.id.th_h_icon, R.drawable.ic_01d)
                    } else if (threeHourIcon!!.contains("02d")) {
                        views!!.setImageViewResource(R.id.th_h_icon, R.drawable.ic_02d)
                    } else if (threeHourIcon!!.contains("03d")) {
                        views!!.setImageViewResource(R.id.th_h_icon, R.drawable.ic_03d)
                    } else if (threeHourIcon!!.contains("04d")) {
                        views!!.setImageViewResource(R.id.th_h_icon, R.drawable.ic_04d)
                    } else if (threeHourIcon!!.contains("09d")) {
                        views!!.setImageViewResource(R.id.th_h_icon, R.drawable.ic_09d)
                    } else if (threeHourIcon!!.contains("10d")) {
                        views!!.setImageViewResource(R.id.th_h_icon, R.drawable.ic_10d)
                    } else if (threeHourIcon!!.contains("11d")) {
                        views!!.setImageViewResource(R.id.th_h_icon, R.drawable.ic_11d)
                    } else if (threeHourIcon!!.contains("13d")) {
                        views!!.setImageViewResource(R.id.th_h_icon, R.drawable.ic_13d)
                    } else if (threeHourIcon!!.contains("50d")) {
                        views!!.setImageViewResource(R.id.th_h_icon, R.drawable.ic_50d)
                    } else if (threeHourIcon!!.contains("01n")) {
                        views!!.setImageViewResource(R.id.th_h_icon, R.drawable.ic_01n)
                    } else if (threeHourIcon!!.contains("02n")) {
                        views!!.setImageViewResource(R.id.th_h_icon, R.drawable.ic_02n)
                    } else if (threeHourIcon!!.contains("03n")) {
                        views!!.setImageViewResource(R.id.th_h_icon, R.drawable.ic_03n)
                    } else if (threeHourIcon!!.contains("04n")) {
                        views!!.setImageViewResource(R.id.th_h_icon, R.drawable.ic_04n)
                    } else if (threeHourIcon!!.contains("09n")) {
                        views!!.setImageViewResource(R.id.th_h_icon, R.drawable.ic_09n)
                    } else if (threeHourIcon!!.contains("10n")) {
                        views!!.setImageViewResource(R.id.th_h_icon, R.drawable.ic_10n)
                    } else if (threeHourIcon!!.contains("11n")) {
                        views!!.setImageViewResource(R.id.th_h_icon, R.drawable.ic_11n)
                    } else if (threeHourIcon!!.contains("13n")) {
                        views!!.setImageViewResource(R.id.th_h_icon, R.drawable.ic_13n)
                    } else if (threeHourIcon!!.contains("50n")) {
                        views!!.setImageViewResource(R.id.th_h_icon, R.drawable.ic_50n)
                    }

                    // Same contains-based lookup for hourly entry 3's icon into fo_h_icon, with
                    // the same !! behaviour on null.
                    if (fourHourIcon!!.contains("01d")) {
                        views!!.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_01d)
                    } else if (fourHourIcon!!.contains("02d")) {
                        views!!.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_02d)
                    } else if (fourHourIcon!!.contains("03d")) {
                        views!!.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_03d)
                    } else if (fourHourIcon!!.contains("04d")) {
                        views!!.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_04d)
                    } else if (fourHourIcon!!.contains("09d")) {
                        views!!.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_09d)
                    } else if (fourHourIcon!!.contains("10d")) {
                        views!!.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_10d)
                    } else if (fourHourIcon!!.contains("11d")) {
                        views!!.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_11d)
                    } else if (fourHourIcon!!.contains("13d")) {
                        views!!.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_13d)
                    } else if (fourHourIcon!!.contains("50d")) {
                        views!!.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_50d)
                    } else if (fourHourIcon!!.contains("01n")) {
                        views!!.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_01n)
                    } else if (fourHourIcon!!.contains("02n")) {
                        views!!.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_02n)
                    } else if (fourHourIcon!!.contains("03n")) {
                        views!!.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_03n)
                    } else if (fourHourIcon!!.contains("04n")) {
                        views!!.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_04n)
                    } else if (fourHourIcon!!.contains("09n")) {
                        views!!.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_09n)
                    } else if (fourHourIcon!!.contains("10n")) {
                        views!!.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_10n)
                    } else if (fourHourIcon!!.contains("11n")) {
                        views!!.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_11n)
                    } else if (fourHourIcon!!.contains("13n")) {
                        views!!.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_13n)
                    } else if (fourHourIcon!!.contains("50n")) {
                        views!!.setImageViewResource(R.id.fo_h_icon, R.drawable.ic_50n)
                    }

                    // Same lookup for hourly entry 4's icon into fi_h_icon. Its last match is the
                    // final image set before the click handler is attached.
                    if (fiveHourIcon!!.contains("01d")) {
                        views!!.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_01d)
                    } else if (fiveHourIcon!!.contains("02d")) {
                        views!!.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_02d)
                    } else if (fiveHourIcon!!.contains("03d")) {
                        views!!.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_03d)
                    } else if (fiveHourIcon!!.contains("04d")) {
                        views!!.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_04d)
                    } else if (fiveHourIcon!!.contains("09d")) {
                        views!!.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_09d)
                    } else if (fiveHourIcon!!.contains("10d")) {
                        views!!.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_10d)
                    } else if (fiveHourIcon!!.contains("11d")) {
                        views!!.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_11d)
                    } else if (fiveHourIcon!!.contains("13d")) {
                        views!!.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_13d)
                    } else if (fiveHourIcon!!.contains("50d")) {
                        views!!.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_50d)
                    } else if (fiveHourIcon!!.contains("01n")) {
                        views!!.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_01n)
                    } else if (fiveHourIcon!!.contains("02n")) {
                        views!!.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_02n)
                    } else if (fiveHourIcon!!.contains("03n")) {
                        views!!.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_03n)
                    } else if (fiveHourIcon!!.contains("04n")) {
                        views!!.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_04n)
                    } else if (fiveHourIcon!!.contains("09n")) {
                        views!!.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_09n)
                    } else if (fiveHourIcon!!.contains("10n")) {
                        views!!.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_10n)
                    } else if (fiveHourIcon!!.contains("11n")) {
                        views!!.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_11n)
                    } else if (fiveHourIcon!!.contains("13n")) {
                        views!!.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_13n)
                    } else if (fiveHourIcon!!.contains("50n")) {
                        views!!.setImageViewResource(R.id.fi_h_icon, R.drawable.ic_50n)
                    }

                    // A tap anywhere on main_ll opens HomeActivity. Recent Android versions
                    // require a mutability flag on PendingIntent, and FLAG_IMMUTABLE meets that.
                    // Request code 0 and an identical intent give every widget the same
                    // PendingIntent.
                    views!!.setOnClickPendingIntent(R.id.main_ll, PendingIntent.getActivity(context, 0, Intent(context, HomeActivity::class.java), PendingIntent.FLAG_IMMUTABLE))
                    // updateAppWidget replaces the widget's whole view with these actions.
                    // appWidgetManager was set in onUpdate, so it is null if onUpdate never ran.
                    appWidgetManager!!.updateAppWidget(appWidgetId, views)
                }
            } catch (e: Exception) {
                // The failure is only logged. Widgets already pushed in this loop keep their new
                // content, and the rest keep what they showed before.
                e.printStackTrace()
            }

        }
    }

}
