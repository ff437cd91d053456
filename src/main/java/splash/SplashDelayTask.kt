package splash

import accurate.weather.forecast.radar.alerts.Ads.SplashActivity
import accurate.weather.forecast.radar.alerts.activity.HomeActivity
import accurate.weather.forecast.radar.alerts.activity.LanguageActivity
import accurate.weather.forecast.radar.alerts.activity.SearchLocationActivity
import accurate.weather.forecast.radar.alerts.db.PersonDBHelper
import accurate.weather.forecast.radar.alerts.db.PersonDBQueries
import android.content.Intent
import app.weather.WeatherStore
import language.LanguageManager

/**
 * Runs when the splash delay has passed and opens the first screen: the language screen in
 * first-start mode when no language was ever chosen, else the city search when no city is saved,
 * else home with the first saved city. The splash then finishes.
 */
class SplashDelayTask(private val activity: SplashActivity) : Runnable {
    override fun run() {
        if (!activity.isChecked) {
            LanguageManager.launchMode = 10
            activity.startActivity(Intent(activity, LanguageActivity::class.java))
        } else {
            activity.cityNames = PersonDBQueries(PersonDBHelper(activity)).selectQuery()
            val cities = activity.cityNames!!
            if (cities.isEmpty()) {
                activity.startActivity(Intent(activity, SearchLocationActivity::class.java))
            } else {
                WeatherStore.latitude = cities[0].latitude!!.toFloat()
                WeatherStore.longitude = cities[0].longitude!!.toFloat()
                WeatherStore.lastQuery = cities[0].cityName!!
                activity.startActivity(Intent(activity, HomeActivity::class.java))
            }
        }
        activity.finish()
    }
}
