/*
 * Opens the current, hourly, daily and air quality detail activities as the home page's cards do,
 * at pager position 0 for the city saved in setUp, and checks what each shows once its download
 * has run. The hourly and daily lists lead to full-screen pagers, and the tests follow a tapped
 * index from the list into the pager's current item and WeatherStore.refreshInterval, then back
 * again from a tap on the strip. Other tests cover air quality pull-to-refresh, the offline toast
 * and retry dialog, a refused city, and the progress dialog closing when a screen is destroyed
 * mid-download.
 */
package accurate.weather.forecast.radar.alerts

import accurate.weather.forecast.radar.alerts.activity.*
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import app.weather.WeatherStore
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import java.net.URL

/** The weather detail screens opened from the home page's cards. */
@RunWith(RobolectricTestRunner::class)
class DetailScreensTest {
    /**
     * A getter, so each use returns the application Robolectric set up for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun city() {
        // Reads TestSupport.server before any screen opens; the air test later fetches from its
        // base URL.
        TestSupport.server
        TestSupport.saveCity("Paris", "48.8566", "2.3522")
    }

    /**
     * Position 0 selects the only city saved in setUp.
     */
    private fun <T : Activity> start(c: Class<T>): T {
        val i = Intent(app, c).putExtra("ViewPagerPosition", 0)
        return Robolectric.buildActivity(c, i).setup().get()
    }

    /**
     * A RecyclerView adds no child views until it is measured and laid out, so this forces an
     * exact size; a larger size lays out more rows at once.
     */
    private fun lay(v: View, w: Int, h: Int) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)); v.layout(0, 0, w, h)
    }
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test fun current() {
        val a = start(CurrentWeatherActivity::class.java)
        // The wind speed text is filled only when the answer is shown, so its having text marks
        // the end of loading.
        TestSupport.waitFor { text(a, R.id.winds_speed).isNotEmpty() }
        assertEquals("°C", text(a, R.id.temp_unit_text1))
        assertTrue(text(a, R.id.winds_speed).endsWith(" km/h"))
        // The temperature is shown as a whole number, with no decimal point.
        assertFalse(text(a, R.id.temp).contains("."))
        // Visibility ends in "miles" even though the temperature is in °C and wind in km/h.
        assertTrue(text(a, R.id.visibility).endsWith("miles"))
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test fun hourlyAndFull() {
        val a = start(HourlyWeatherActivity::class.java)
        val rv = a.findViewById<RecyclerView>(R.id.recycle_view)
        // The adapter is set only after the hourly download, so its presence marks loading done.
        TestSupport.waitFor { rv.adapter != null }
        // 4000 px high, so the row at index 2 exists as a child view.
        lay(rv, 1000, 4000)
        assertEquals(48, rv.adapter!!.itemCount)
        rv.getChildAt(2).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(HourlyFullWeatherActivity::class.java.name, next.component!!.className)
        // Tapping row 2 starts the full screen and stores 2 in WeatherStore.refreshInterval; the
        // full screen then opens on page 2.
        assertEquals(2, WeatherStore.refreshInterval)
        val f = Robolectric.buildActivity(HourlyFullWeatherActivity::class.java, next).setup().get()
        val pager = f.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(2, pager.currentItem)
        // Moving the pager to 5 writes 5 into WeatherStore.refreshInterval once the looper has
        // run.
        pager.currentItem = 5
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(5, WeatherStore.refreshInterval)
        val strip = f.findViewById<RecyclerView>(R.id.recycle_view)
        // 20000 px wide; the strip is then scrolled to 7 and laid out again so a view holder for
        // position 7 exists before it is looked up.
        lay(strip, 20000, 600)
        strip.scrollToPosition(7); lay(strip, 20000, 600)
        val child = strip.findViewHolderForAdapterPosition(7)!!.itemView
        // Tapping main_ll in strip item 7 moves the pager to page 7 and stores 7.
        child.findViewById<View>(R.id.main_ll).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(7, pager.currentItem)
        assertEquals(7, WeatherStore.refreshInterval)
    }

    @Test fun dailyAndFull() {
        val a = start(DailyWeatherActivity::class.java)
        val rv = a.findViewById<RecyclerView>(R.id.recycle_view)
        TestSupport.waitFor { rv.adapter != null }
        // 8000 px high, so row 3 of the 15 daily rows is laid out.
        lay(rv, 1000, 8000)
        val row = rv.getChildAt(0)
        assertEquals(15, rv.adapter!!.itemCount)
        rv.getChildAt(3).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(DailyFullWeatherActivity::class.java.name, next.component!!.className)
        val f = Robolectric.buildActivity(DailyFullWeatherActivity::class.java, next).setup().get()
        val pager = f.findViewById<ViewPager>(R.id.view_pager)
        // The daily full screen also opens on the tapped row's index.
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
        TestSupport.waitFor { text(a, R.id.aqi).isNotEmpty() }
        // The stand-in's air readings are on the hour, so its first one is what the screen shows.
        val first = JSONObject(URL(TestSupport.server.getBaseUrl() + "/data/2.5/air_pollution/forecast?lat=48.8566&lon=2.3522&appid=test").readText())
            .getJSONArray("list").getJSONObject(0)
        val aqi = first.getJSONObject("main").getInt("aqi")
        assertEquals(aqi.toString(), text(a, R.id.aqi))
        val res = a.resources
        // Status and description strings are looked up by names built from the AQI, so an AQI of 3
        // needs good3 and air_des_3.
        assertEquals(res.getString(res.getIdentifier("good$aqi", "string", a.packageName)), text(a, R.id.air_status))
        assertEquals(res.getString(res.getIdentifier("air_des_$aqi", "string", a.packageName)), text(a, R.id.air_description))
        // aqi − 1 indexes the five progress values, so only an AQI from 1 to 5 works here: 3 must
        // give 60.
        assertEquals(listOf(20, 40, 60, 80, 90)[aqi - 1], a.findViewById<ProgressBar>(R.id.air_progress).progress)
        val parts = first.getJSONObject("components")
        // Each reading must appear exactly as the JSON string holds it, in this pollutant order.
        assertEquals(listOf("pm2_5", "pm10", "so2", "no2", "o3", "co").map { parts.getString(it) },
            listOf(R.id.pm_2_5_tv, R.id.pm_10_tv, R.id.so2_tv, R.id.no2_tv, R.id.o3_tv, R.id.co_tv).map { text(a, it) })
        assertTrue(text(a, R.id.current_date).startsWith("Updated on "))
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test fun air_pull_to_refresh_reloads_and_stops_the_spinner() {
        val a = start(AirQualityActivity::class.java)
        TestSupport.waitFor { text(a, R.id.aqi).isNotEmpty() }
        val refresh = a.findViewById<SwipeRefreshLayout>(R.id.refresh_ll)
        // Blanked so the wait below can only end after the refresh has shown data again.
        a.findViewById<TextView>(R.id.aqi).text = ""
        refresh.isRefreshing = true
        // Setting isRefreshing to true does not call the listener, so the test reads
        // SwipeRefreshLayout's private mListener by reflection and calls onRefresh as a swipe
        // would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The spinner stops at once, before the reload has filled the screen.
        assertFalse(refresh.isRefreshing)
        TestSupport.waitFor { text(a, R.id.aqi).isNotEmpty() }
    }

    /** Offline: a toast, then on a connectivity change the retry dialog, which reloads once the network is back. */
    @Test fun offline_screens_toast_and_retry_once_the_network_is_back() {
        val cm = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val online = (app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        val lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED)
        // Each pair names a screen and the view whose text shows that its data has loaded.
        for ((screen, shown) in listOf(CurrentWeatherActivity::class.java to R.id.winds_speed, AirQualityActivity::class.java to R.id.aqi)) {
            cm.setActiveNetworkInfo(null)
            try {
                val a = start(screen)
                assertEquals(app.getString(R.string.internet_connection), ShadowToast.getTextOfLatestToast())
                // Standard connectivity action with disconnected network info; the screen shows
                // the retry dialog once the looper runs.
                app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, lost))
                shadowOf(Looper.getMainLooper()).idle()
                val dialog: Dialog = ShadowDialog.getLatestDialog()
                assertTrue(dialog.isShowing)
                val retry = dialog.findViewById<View>(R.id.internetret)
                // Reset before retrying, so the toast checked next comes from the click and not
                // from opening.
                ShadowToast.reset()
                retry.performClick()
                assertEquals(app.getString(R.string.internet_connection), ShadowToast.getTextOfLatestToast())
                assertTrue(dialog.isShowing)
                // Back online, retry closes the dialog and reloads until the screen's marker view
                // has text.
                cm.setActiveNetworkInfo(online)
                retry.performClick()
                shadowOf(Looper.getMainLooper()).idle()
                assertFalse(dialog.isShowing)
                TestSupport.waitFor { text(a, shown).isNotEmpty() }
            } finally {
                // Each pass puts the network back, even when an assertion fails.
                cm.setActiveNetworkInfo(online)
            }
        }
    }

    /**
     * Returns the controller rather than the activity, so a caller can still drive the lifecycle.
     */
    private fun open(c: Class<out Activity>, position: Int = 0): ActivityController<out Activity> =
        Robolectric.buildActivity(c, Intent(app, c).putExtra("ViewPagerPosition", position)).setup()

    /** A city the service refuses (latitude out of range): the hourly screen tells the user to try again. */
    @Test fun hourly_for_a_refused_city_tells_to_try_again() {
        // Latitude 95 is outside −90 to 90; saved after Paris, this city is position 1.
        TestSupport.saveCity("Nowhere", "95", "0")
        open(HourlyWeatherActivity::class.java, 1)
        // The toast can arrive after setup returns, so the test waits for it.
        TestSupport.waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.please_try_again_after_some_time) }
    }

    /** Left while its download runs: the screen's progress dialog goes with it. */
    @Test fun leaving_while_loading_closes_the_progress_dialog() {
        for (screen in listOf(CurrentWeatherActivity::class.java, HourlyWeatherActivity::class.java, DailyWeatherActivity::class.java,
                UVIndexChartActivity::class.java, SunChartActivity::class.java)) {
            lateinit var c: ActivityController<out Activity>
            // With tasks held the download cannot run, so the progress dialog is still open when
            // setup returns.
            TestSupport.holdTasks { c = open(screen) }
            val progress = ShadowDialog.getLatestDialog()
            assertTrue(progress.isShowing)
            // Destroying the screen must dismiss its progress dialog; the screen's simple name is
            // the failure message.
            c.pause().stop().destroy()
            assertFalse(screen.simpleName, progress.isShowing)
        }
    }
}
