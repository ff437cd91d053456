package accurate.weather.forecast.radar.alerts

import accurate.weather.forecast.radar.alerts.db.PersonDBHelper
import accurate.weather.forecast.radar.alerts.db.PersonDBQueries
import accurate.weather.forecast.radar.alerts.model.CityNameModel
import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import ui.ActivityContext
import weatherstub.WeatherServer

/** What the tests share: the weather stand-in, saved cities and waiting for the app's threads. */
object TestSupport {
    /** The weather and feedback stand-in, started once per test JVM; the app reaches it through the settings. */
    val server: WeatherServer by lazy {
        WeatherServer.start(0).also {
            System.setProperty("weather.api.base", it.getBaseUrl())
            System.setProperty("feedback.api.base", it.getBaseUrl())
        }
    }

    fun saveCity(name: String, latitude: String, longitude: String): Long {
        val activity = Robolectric.buildActivity(ActivityContext::class.java).setup().get()
        return PersonDBQueries(PersonDBHelper(activity)).insert(CityNameModel(name, latitude, longitude))
    }

    /** Runs [start] while the app's AsyncTasks are held back, as on a slow network; gives their work, to run later. */
    fun holdTasks(start: () -> Unit): List<Runnable> {
        val held = mutableListOf<Runnable>()
        ShadowPausedAsyncTask.overrideExecutor { held.add(it) }
        try { start() } finally { ShadowPausedAsyncTask.overrideExecutor(null) }
        return held
    }

    /** Runs the main looper until [condition] holds, while the app's background work goes on. */
    fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting")
    }
}
