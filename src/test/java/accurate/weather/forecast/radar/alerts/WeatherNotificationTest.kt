/*
 * Checks the ongoing notification posted by WeatherNotificationService. HomeActivity is opened for
 * a saved city against the local weather server. The test waits until the five-day forecast has
 * reached WeatherStore.alertModels and the service has been started. It then builds the service
 * from that intent and compares both notification layouts, the current weather and five daily
 * slots, with the forecast. A second test fills only two days by hand and checks that a
 * notification is still posted.
 */
package accurate.weather.forecast.radar.alerts

import accurate.weather.forecast.radar.alerts.Ads.SplashActivity
import accurate.weather.forecast.radar.alerts.activity.HomeActivity
import accurate.weather.forecast.radar.alerts.model.WeatherModel
import accurate.weather.forecast.radar.alerts.service.WeatherNotificationService
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.weather.WeatherStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date

/** The ongoing weather notification, filled from HomeActivity's daily forecast. */
@RunWith(RobolectricTestRunner::class)
class WeatherNotificationTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Starting the server sets the API base URLs; alertModels is a shared static, cleared so that
     * only this test's forecast counts.
     */
    @Before fun reset() {
        TestSupport.server
        WeatherStore.alertModels.clear()
    }

    @Test fun home_forecast_fills_the_ongoing_notification_that_opens_the_splash() {
        TestSupport.saveCity("Paris", "48.8566", "2.3522")
        WeatherStore.latitude = 48.8566f; WeatherStore.longitude = 2.3522f; WeatherStore.lastQuery = "Paris"
        // Home fetches the forecast, fills alertModels and starts the notification service.
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        var started: Intent? = null
        TestSupport.waitFor {
            // Drains every queued service start until it reaches the notification service, since
            // other services may have been started earlier.
            generateSequence { shadowOf(app).nextStartedService }
                .firstOrNull { it.component?.className == WeatherNotificationService::class.java.name }?.let { started = it }
            WeatherStore.alertModels.size >= 5 && started != null
        }
        val days = WeatherStore.alertModels.take(5)
        // Read before the service is built, so it reflects the forecast value as home stored it.
        val firstTemp = days[0].tempDay!!.substringBefore(".")   // the service trims the first day in place

        // Built from the captured intent so it sees what home passed.
        val service = Robolectric.buildService(WeatherNotificationService::class.java, started).create().get()
        val n = shadowOf(service).lastForegroundNotification
        assertEquals("channelid", n.channelId)
        assertEquals(SplashActivity::class.java.name, shadowOf(n.contentIntent).savedIntent.component!!.className)

        fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
        fun icon(v: View, id: Int) = shadowOf(v.findViewById<ImageView>(id).drawable).createdFromResId
        // Expected icons are resolved by name, "ic_" followed by the forecast's icon code.
        fun drawable(code: String?) = app.resources.getIdentifier("ic_$code", "drawable", app.packageName)
        val current = { v: View -> listOf(text(v, R.id.temp), text(v, R.id.temp_unit_text1), text(v, R.id.area_name), text(v, R.id.desc), icon(v, R.id.main_icon)) }
        val expected = listOf(firstTemp, "°C", "Paris", days[0].weatherDescription, drawable(days[0].weatherIcon))
        // The RemoteViews are inflated into a throwaway FrameLayout so their texts and drawables
        // can be read.
        assertEquals(expected, current(n.contentView.apply(app, FrameLayout(app))))

        val big = n.bigContentView.apply(app, FrameLayout(app))
        assertEquals(expected, current(big))
        val slots = listOf(
            Triple(R.id.hour_o, R.id.o_h_temp, R.id.o_h_icon), Triple(R.id.hour_to, R.id.to_h_temp, R.id.to_h_icon),
            Triple(R.id.hour_th, R.id.th_h_temp, R.id.th_h_icon), Triple(R.id.hour_fo, R.id.fo_h_temp, R.id.fo_h_icon),
            Triple(R.id.hour_fi, R.id.fi_h_temp, R.id.fi_h_icon))
        fun whole(t: String?) = t!!.substringBefore(".").substringBefore("°")   // e.g. "1.4°" shows as "1"
        assertEquals(
            days.map { listOf(SimpleDateFormat("EEE").format(Date(it.dt!!.toLong())), whole(it.tempDay) + "/" + whole(it.tempNight) + "°C", drawable(it.weatherIcon)) },
            slots.map { (day, temp, ic) -> listOf(text(big, day), text(big, temp), icon(big, ic)) })
    }

    /** A forecast of fewer than five days still posts the notification. */
    @Test fun short_forecast_still_posts() {
        // Two days only, with fixed values and no activity, to check that fewer than five slots do
        // not stop the post.
        WeatherStore.alertModels.addAll(List(2) { WeatherModel().apply { dt = "0"; tempDay = "5.3°"; tempNight = "-2°" } })
        assertNotNull(shadowOf(Robolectric.buildService(WeatherNotificationService::class.java).create().get()).lastForegroundNotification)
    }
}
