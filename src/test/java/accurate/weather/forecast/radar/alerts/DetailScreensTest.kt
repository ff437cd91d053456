package accurate.weather.forecast.radar.alerts

import accurate.weather.forecast.radar.alerts.R
import accurate.weather.forecast.radar.alerts.activity.*
import accurate.weather.forecast.radar.alerts.db.PersonDBHelper
import accurate.weather.forecast.radar.alerts.db.PersonDBQueries
import accurate.weather.forecast.radar.alerts.model.CityNameModel
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.weather.WeatherStore
import org.junit.AfterClass
import org.junit.Assert.*
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import weatherstub.WeatherServer

@RunWith(RobolectricTestRunner::class)
class DetailScreensTest {
    companion object {
        lateinit var server: WeatherServer
        /** The detail screens fetch from the weather stand-in through weather.api.base. */
        @BeforeClass @JvmStatic fun up() {
            server = WeatherServer.start(0)
            System.setProperty("weather.api.base", "http://127.0.0.1:" + server.getPort())
        }
        @AfterClass @JvmStatic fun down() { server.stop() }
    }

    @Before fun city() {
        val ctx = RuntimeEnvironment.getApplication()
        PersonDBQueries(PersonDBHelper(Robolectric.buildActivity(ui.ActivityContext::class.java).setup().get())).insert(CityNameModel("Paris", "48.8566", "2.3522"))
        ctx.getSharedPreferences("Setting_Pref", Context.MODE_PRIVATE).edit().putString("Temp_unit", "°C").commit()
    }

    private fun waitFor(cond: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(25)
        }
        fail("timed out")
    }

    private fun <T : android.app.Activity> start(c: Class<T>): T {
        val i = Intent(RuntimeEnvironment.getApplication(), c).putExtra("ViewPagerPosition", 0)
        return Robolectric.buildActivity(c, i).setup().get()
    }

    private fun lay(v: View, w: Int, h: Int) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)); v.layout(0, 0, w, h)
    }
    private fun text(a: android.app.Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test fun current() {
        val a = start(CurrentWeatherActivity::class.java)
        waitFor { text(a, R.id.winds_speed).isNotEmpty() }
        println("current: temp=" + text(a, R.id.temp) + " unit=" + text(a, R.id.temp_unit_text1) + " desc=" + text(a, R.id.desc) +
            " feels=" + text(a, R.id.feels_like) + " hum=" + text(a, R.id.humidity) + " from=" + text(a, R.id.winds_from) +
            " speed=" + text(a, R.id.winds_speed) + " press=" + text(a, R.id.pressure) + " vis=" + text(a, R.id.visibility))
        assertEquals("°C", text(a, R.id.temp_unit_text1))
        assertTrue(text(a, R.id.winds_speed).endsWith(" km/h"))
        assertFalse(text(a, R.id.temp).contains("."))
        assertTrue(text(a, R.id.visibility).endsWith("miles"))
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test fun hourlyAndFull() {
        val a = start(HourlyWeatherActivity::class.java)
        val rv = a.findViewById<RecyclerView>(R.id.recycle_view)
        waitFor { rv.adapter != null }
        lay(rv, 1000, 4000)
        println("hourly: count=" + rv.adapter!!.itemCount + " first temp=" + rv.getChildAt(0).findViewById<TextView>(R.id.temp).text + " speed=" + rv.getChildAt(0).findViewById<TextView>(R.id.speed).text)
        assertEquals(48, rv.adapter!!.itemCount)
        rv.getChildAt(2).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(HourlyFullWeatherActivity::class.java.name, next.component!!.className)
        assertEquals(2, WeatherStore.refreshInterval)
        val f = Robolectric.buildActivity(HourlyFullWeatherActivity::class.java, next).setup().get()
        val pager = f.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(2, pager.currentItem)
        pager.currentItem = 5
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(5, WeatherStore.refreshInterval)
        val strip = f.findViewById<RecyclerView>(R.id.recycle_view)
        lay(strip, 20000, 600)
        strip.scrollToPosition(7); lay(strip, 20000, 600)
        val child = strip.findViewHolderForAdapterPosition(7)!!.itemView
        child.findViewById<View>(R.id.main_ll).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(7, pager.currentItem)
        assertEquals(7, WeatherStore.refreshInterval)
        println("hourly full: page temp=" + (pager.getChildAt(0).findViewById<TextView>(R.id.temp).text) + " uvi=" + pager.getChildAt(0).findViewById<TextView>(R.id.uvi).text)
    }

    @Test fun dailyAndFull() {
        val a = start(DailyWeatherActivity::class.java)
        val rv = a.findViewById<RecyclerView>(R.id.recycle_view)
        waitFor { rv.adapter != null }
        lay(rv, 1000, 8000)
        val row = rv.getChildAt(0)
        println("daily: count=" + rv.adapter!!.itemCount + " date=" + row.findViewById<TextView>(R.id.hour).text + " day=" + row.findViewById<TextView>(R.id.day_dis).text + " temp=" + row.findViewById<TextView>(R.id.day_temp).text + " wind=" + row.findViewById<TextView>(R.id.day_speed).text)
        assertEquals(15, rv.adapter!!.itemCount)
        rv.getChildAt(3).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(DailyFullWeatherActivity::class.java.name, next.component!!.className)
        val f = Robolectric.buildActivity(DailyFullWeatherActivity::class.java, next).setup().get()
        val pager = f.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(3, pager.currentItem)
        pager.currentItem = 6
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(6, WeatherStore.refreshInterval)
        val strip = f.findViewById<RecyclerView>(R.id.recycle_view)
        lay(strip, 20000, 600)
        strip.scrollToPosition(8); lay(strip, 20000, 600)
        strip.findViewHolderForAdapterPosition(8)!!.itemView.findViewById<View>(R.id.main_ll).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(8, pager.currentItem)
        assertEquals(8, WeatherStore.refreshInterval)
    }

    @Test fun air() {
        val a = start(AirQualityActivity::class.java)
        waitFor { text(a, R.id.aqi).isNotEmpty() }
        println("air: aqi=" + text(a, R.id.aqi) + " status=" + text(a, R.id.air_status) + " pm25=" + text(a, R.id.pm_2_5_tv) + " date=" + text(a, R.id.current_date) + " progress=" + a.findViewById<ProgressBar>(R.id.air_progress).progress)
        assertTrue(text(a, R.id.aqi) in listOf("1", "2", "3", "4", "5"))
        assertTrue(text(a, R.id.air_status).isNotEmpty())
        assertTrue(text(a, R.id.current_date).startsWith("Updated on "))
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }
}
