package accurate.weather.forecast.radar.alerts

import accurate.weather.forecast.radar.alerts.Ads.SplashActivity
import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.json.JSONArray
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy
import java.time.Duration

/**
 * The README's start command (not a test of the suite: its name does not end in Test). Launches the
 * app as its launcher does (MyApplication, then SplashActivity), lets the splash delay pass, starts
 * the screen the splash opens and prints its class and visible texts.
 *
 * Optional: -Dapp.language=CODE chooses a language as the language screen's Save does;
 * -Dapp.city=NAME (a name from assets/city_name.json) saves that city, so home comes up.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {
    @Test
    fun launch() {
        TestSupport.server
        // The app leaves cursors open; keep Android's leak warnings out of the printout.
        val reporter = Class.forName("dalvik.system.CloseGuard\$Reporter")
        Class.forName("dalvik.system.CloseGuard").getMethod("setReporter", reporter)
            .invoke(null, Proxy.newProxyInstance(reporter.classLoader, arrayOf(reporter)) { _, _, _ -> null })
        val app = RuntimeEnvironment.getApplication()
        val language = System.getProperty("app.language")
        val city = System.getProperty("app.city")
        if (language != null || city != null) {
            val prefs = app.getSharedPreferences("language_change", Context.MODE_PRIVATE).edit().putBoolean("checkkk", true)
            if (language != null) prefs.putString("check_language", language)
            prefs.commit()
        }
        if (city != null) {
            val cities = JSONArray(app.assets.open("city_name.json").bufferedReader().readText())
            val found = (0 until cities.length()).map { cities.getJSONObject(it) }
                .firstOrNull { it.getString("a3_cityEnglishName").equals(city, ignoreCase = true) }
                ?: error("no city named $city in assets/city_name.json")
            TestSupport.saveCity(found.getString("a3_cityEnglishName"), found.getString("a4_cityLatitude"), found.getString("a5_cityLongitude"))
        }

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        println("${app.javaClass.name} -> ${splash.javaClass.name}")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val intent = shadowOf(splash).nextStartedActivity ?: return println("the splash opened nothing")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val screen = Robolectric.buildActivity(type, intent).setup().get()

        // Let the screen's background work (assets, weather) land: stop once its texts stay the same for two seconds.
        var texts = visibleTexts(screen.window.decorView)
        var stableSince = System.currentTimeMillis()
        val end = stableSince + 20_000
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - stableSince < 2_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
            val now = visibleTexts(screen.window.decorView)
            if (now != texts) { texts = now; stableSince = System.currentTimeMillis() }
        }
        println("Screen: ${type.name}")
        texts.forEach { println("  $it") }
        ShadowToast.getTextOfLatestToast()?.let { println("Toast: $it") }
    }

    private fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString().trim()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
