/*
 * Splash screen that reads a stored language code from the "language_change" preferences and
 * applies it, shows the splash layout, logs an analytics event, then posts SplashDelayTask to run
 * two seconds later.
 */
package accurate.weather.forecast.radar.alerts.Ads

import accurate.weather.forecast.radar.alerts.R
import accurate.weather.forecast.radar.alerts.model.CityNameModel
import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import analytics.AnalyticsLogger
import language.LanguageManager
import ui.ActivityContext
import splash.SplashDelayTask

@SuppressLint("CustomSplashScreen")
class SplashActivity : ActivityContext() {
lateinit var preferences: SharedPreferences
    var isChecked: Boolean = false
    var cityNames: ArrayList<CityNameModel>? = null
    override fun onCreate(savedInstanceState: Bundle?) {

        preferences= getSharedPreferences("language_change", MODE_PRIVATE);
        val checklg = preferences.getString("check_language","")
        preferences.edit()
        isChecked = preferences.getBoolean("checkkk",false)

        // Runs before super.onCreate and setContentView, so the language is applied before the
        // layout is inflated.
        LanguageManager.applyLanguage(checklg, this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        val params = Bundle()

        AnalyticsLogger.logEvent(this, "SplashActivity", params)


        isChecked = preferences.getBoolean("checkkk",false)
        // Posting on the main looper runs the task on the UI thread after 2000 ms.
        Handler(Looper.getMainLooper()).postDelayed(SplashDelayTask(this),2000)
    }

}
