/*
 * Process-wide holder of the current weather state, such as location, astronomy strings, unit
 * labels and model lists, which callers read and overwrite directly with no locking. Its helpers
 * check connectivity and format visibility and wind speed in the unit chosen in the Setting_Pref
 * preferences, treating a missing preference as miles, °C and km/h. The @JvmField members and
 * instance give Java callers plain static access.
 */
package app.weather

import accurate.weather.forecast.radar.alerts.model.AirModel
import accurate.weather.forecast.radar.alerts.model.WeatherModel
import android.content.Context
import android.net.ConnectivityManager

object WeatherStore {
    @JvmField
    val instance: WeatherStore = this

    var locationName: String? = null
    var cityName: String? = null
    var countryName: String? = null
    var temp: String? = null

    @JvmField
    var latitude: Float = 0.toFloat()
    @JvmField
    var longitude: Float = 0.toFloat()
    var windUnit: String? = null
    var visibilityUnit: String? = null

    var moonPhase: String? = null
    var sunrise: String? = null
    var sunset: String? = null
    var moonrise: String? = null
    var moonset: String? = null

    var iconCode: String? = null
    var summary: String? = null
    @JvmField
    var lastQuery: String = ""
    var timeZone: String? = null

    @JvmField
    var dataLoaded: Boolean = false
    @JvmField
    var refreshInterval: Int = 0

    var weatherModels = ArrayList<WeatherModel>()
    var dailyModels = ArrayList<WeatherModel>()
    var hourlyModels = ArrayList<WeatherModel>()
    var alertModels = ArrayList<WeatherModel>()
    var airModels = ArrayList<AirModel>()


    var apiKeyPrimary = "YOUR_PRIMARY_API_KEY"
    var apiKeySecondary = "YOUR_SECONDARY_API_KEY"


    /**
     * Reports false both when there is no active network and when one exists but is not connected.
     */
    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected
    }

    /**
     * Takes visibility in metres: 10000 gives "6 miles" (10000 × 0.00062137119 ≈ 6.21, rounded by
     * %.0f), "10 km", or "10000 metres" for any other stored unit; the comparison ignores case.
     */
    fun formatVisibility(context: Context, visibility: Int): String {
        var str = ""
        val sharedPreferences = context.getSharedPreferences("Setting_Pref", 0)
        if (sharedPreferences.getString("Visibility_unit", "miles")
            .equals("miles", ignoreCase = true)
        ) {
            str = java.lang.String.format("%.0f", visibility * 0.00062137119) + " miles"
        } else if (sharedPreferences.getString("Visibility_unit", "miles")
                .equals("km", ignoreCase = true)
        ) {
            str = java.lang.String.format("%.0f", visibility * 0.001) + " km"
        } else {
            str = java.lang.String.format("%.0f", visibility.toDouble()) + " metres"
        }
        return str
    }

    /**
     * Temp_unit decides the input unit: with °C the speed is taken as metres per second, otherwise
     * as miles per hour, and the Wind_Speed_unit choice converts from that.
     */
    fun formatWindSpeed(context: Context, speed: Double): String {
        var str = ""
        val sharedPreferences = context.getSharedPreferences("Setting_Pref", 0)
        if (sharedPreferences.getString("Temp_unit", "\u00b0C").equals("\u00b0C", true)) {
            if (sharedPreferences.getString("Wind_Speed_unit", "km/h").equals("km/h", true)) {
                // For example, 5.0 m/s × 3.6 gives "18.00 km/h".
                str = java.lang.String.format("%.2f", speed * 3.6) + " km/h"
            } else if (sharedPreferences.getString("Wind_Speed_unit", "km/h")
                    .equals("miles/h", true)
            ) {
                str = java.lang.String.format("%.2f", speed * 2.23694) + " miles/h"
            } else {
                str = java.lang.String.format("%.2f", speed) + " meter/sec"
            }
        } else {
            if (sharedPreferences.getString("Wind_Speed_unit", "km/h").equals("km/h", true)) {
                // For example, 10.0 miles per hour × 1.60934 gives "16.09 km/h"; any unit other
                // than km/h or miles/h falls to the metres-per-second branch in both halves.
                str = java.lang.String.format("%.2f", speed * 1.60934) + " km/h"
            } else if (sharedPreferences.getString("Wind_Speed_unit", "km/h")
                    .equals("miles/h", true)
            ) {
                str = java.lang.String.format("%.2f", speed) + " miles/h"
            } else {
                str = java.lang.String.format("%.2f", speed * 0.44704) + " meter/sec"
            }
        }
        return str
    }


}
