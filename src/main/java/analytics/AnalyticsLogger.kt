package analytics

import android.content.Context
import android.os.Bundle
import com.yandex.metrica.YandexMetrica

/**
 * Hands the app's events and screen views to AppMetrica, with the bundle's values as attributes.
 */
object AnalyticsLogger {
    @JvmStatic
    fun logEvent(context: Context, name: String, params: Bundle) {
        YandexMetrica.reportEvent(name, attributes(params))
    }

    @JvmStatic
    fun logScreen(context: Context, screen: String, params: Bundle) {
        YandexMetrica.reportEvent("screen_view", attributes(params) + ("screen" to screen))
    }

    private fun attributes(params: Bundle): Map<String, Any?> =
        params.keySet().associateWith { @Suppress("DEPRECATION") params.get(it) }
}
