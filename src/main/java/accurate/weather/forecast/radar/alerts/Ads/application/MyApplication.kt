/*
 * Activates YandexMetrica with an API key when the application process starts and enables
 * automatic activity tracking.
 */
package accurate.weather.forecast.radar.alerts.Ads.application

import android.app.Application
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class MyApplication: Application() {
    override fun onCreate() {
        super.onCreate()
            val apiKey =
                "YOUR_APPMETRICA_API_KEY"
            val config = YandexMetricaConfig.newConfigBuilder(apiKey).build()
            YandexMetrica.activate(applicationContext, config)

            YandexMetrica.enableActivityAutoTracking(this)

    }
}
