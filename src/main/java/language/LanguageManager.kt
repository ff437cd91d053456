package language

import android.app.Activity
import android.content.res.Configuration
import java.util.Locale

object LanguageManager {
    /** Where the language screen was opened from: 10 from the first start, 1 from settings. */
    @JvmField
    var launchMode: Int = 0

    /**
     * Sets the language [code] on the app's and the activity's resources; call it before the screen
     * inflates its layout. An empty or null code leaves the default language.
     */
    @JvmStatic
    fun applyLanguage(code: String?, activity: Activity) {
        if (code.isNullOrEmpty()) return
        val locale = Locale(code)
        Locale.setDefault(locale)
        for (resources in listOf(activity.resources, activity.applicationContext.resources)) {
            val config = Configuration(resources.configuration)
            config.setLocale(locale)
            @Suppress("DEPRECATION")
            resources.updateConfiguration(config, resources.displayMetrics)
        }
    }
}
