/*
 * Drives the UV index and sun chart activities under Robolectric and checks each chart's points
 * and axis labels against the JSON that TestSupport.server returns when the test fetches the same
 * query itself. Each test opens an activity at a pager position that picks one of the cities saved
 * in setUp, waits for chart data, then compares. The activities' static weather lists are cleared
 * before every test, so items charted in one test cannot reach another. Further tests cover a
 * refused city, an empty answer after a filled one, and the offline toast and retry dialog.
 */
package accurate.weather.forecast.radar.alerts

import accurate.weather.forecast.radar.alerts.activity.SunChartActivity
import accurate.weather.forecast.radar.alerts.activity.UVIndexChartActivity
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.SimpleTimeZone
import java.util.TimeZone

/** The UV index and sun chart screens. */
@RunWith(RobolectricTestRunner::class)
class ChartScreensTest {
    /**
     * A getter rather than a stored value, so each use returns the application Robolectric set up
     * for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun cities() {
        // Reads TestSupport.server before any screen is opened; expected answers are later fetched
        // from its base URL.
        TestSupport.server
        // These lists are static on the activity classes, so without clearing they would keep
        // items from an earlier test and hide what a new fetch put in.
        UVIndexChartActivity.hourlyWeather.clear(); UVIndexChartActivity.dailyWeather.clear()
        SunChartActivity.weatherList.clear()
        // Save order fixes the pager positions used below: Paris is 0, Sydney 1, and a city saved
        // inside a test comes next at 2.
        TestSupport.saveCity("Paris", "48.8566", "2.3522")
        TestSupport.saveCity("Sydney", "-33.8688", "151.2093")
    }

    /** Opened as the home page's card opens it: the saved city's position in the pager. */
    private fun <T : Activity> open(c: Class<T>, position: Int): T =
        Robolectric.buildActivity(c, Intent(app, c).putExtra("ViewPagerPosition", position)).setup().get()

    /**
     * Asks the server for the same query an activity sent, so expected values come from that
     * answer instead of being written into the test.
     */
    private fun fetch(pathAndQuery: String) = JSONObject(URL(TestSupport.server.getBaseUrl() + pathAndQuery).readText())
    /**
     * Takes Unix seconds, as in the answer's dt, sunrise and sunset fields, and multiplies by 1000
     * for Date; 3600 under UTC with "H:mm" gives "1:00". Locale.US keeps the digits Latin whatever
     * the default locale is.
     */
    private fun fmt(seconds: Long, pattern: String, zone: TimeZone = TimeZone.getDefault()) =
        SimpleDateFormat(pattern, Locale.US).apply { timeZone = zone }.format(Date(seconds * 1000))
    /**
     * Lists the array's objects by index, 0 to length − 1.
     */
    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }

    /**
     * Y values of the chart's first data set, in entry order.
     */
    private fun values(chart: LineChart) = chart.data.getDataSetByIndex(0).entries.map { it.y }
    /**
     * The cast requires the activity to have set an IndexAxisValueFormatter; its values are the
     * label strings, one per entry index.
     */
    private fun labels(chart: LineChart) = (chart.xAxis.valueFormatter as IndexAxisValueFormatter).values.toList()

    /** setupChart / setChart: blue line and points, no values, description, legend or grid; x axis below; text_1 axes. */
    private fun assertStyled(chart: LineChart, touch: Boolean) {
        val set = chart.data.getDataSetByIndex(0)
        val text1 = app.getColor(R.color.text_1)
        assertEquals(Color.parseColor("#3671EA"), set.color)
        assertEquals(Color.parseColor("#3671EA"), set.circleColor)
        assertFalse(set.isDrawValuesEnabled)
        assertFalse(chart.description.isEnabled || chart.legend.isEnabled)
        assertFalse(chart.xAxis.isDrawGridLinesEnabled || chart.axisLeft.isDrawGridLinesEnabled || chart.axisRight.isDrawGridLinesEnabled)
        assertTrue(chart.xAxis.isEnabled && chart.axisLeft.isEnabled && !chart.axisRight.isEnabled)
        assertEquals(XAxis.XAxisPosition.BOTTOM, chart.xAxis.position)
        // One comparison of four colours, so a failure shows which of x-axis text, x-axis line,
        // left-axis text and left-axis line differs.
        assertEquals(listOf(text1, text1, text1, text1), listOf(chart.xAxis.textColor, chart.xAxis.axisLineColor, chart.axisLeft.textColor, chart.axisLeft.axisLineColor))
        // The hourly UV chart and both sun charts accept touch and drag; the daily UV chart
        // accepts neither.
        assertEquals(touch, chart.isTouchEnabled)
        assertEquals(touch, chart.isDragEnabled)
    }

    /**
     * Tapping img_back must finish the activity and queue left_in_right as its enter animation.
     */
    private fun leavesWithBack(a: Activity) {
        a.findViewById<View>(R.id.img_back).performClick()
        assertTrue(a.isFinishing)
        assertEquals(R.anim.left_in_right, shadowOf(a).pendingTransitionEnterAnimationResourceId)
    }

    @Test
    fun uv_index_charts() {
        val a = open(UVIndexChartActivity::class.java, 1)
        // Chart data stays null until an answer is charted, so this waits on the day chart before
        // both charts are read.
        TestSupport.waitFor { a.dayLineChart.data != null }
        // Sydney's coordinates, matching position 1, so this is the answer the activity received.
        val answer = fetch("/data/2.5/onecall?lat=-33.8688&lon=151.2093&units=metric&appid=x")
        val hours = answer.getJSONArray("hourly").objects()
        val days = answer.getJSONArray("daily").objects()

        assertEquals(hours.map { it.getDouble("uvi").toFloat() }, values(a.hourLineChart))
        // Hour labels use the default time zone, whereas the sun charts below use the city's own
        // offset.
        assertEquals(hours.map { fmt(it.getLong("dt"), "H:mm") }, labels(a.hourLineChart))
        assertEquals(days.map { it.getDouble("uvi").toFloat() }, values(a.dayLineChart))
        assertEquals(days.map { fmt(it.getLong("dt"), "MM/dd") }, labels(a.dayLineChart))
        assertStyled(a.hourLineChart, touch = true)
        assertStyled(a.dayLineChart, touch = false)
        // Once data is charted, datanested is shown and the relativelottie loading layout is
        // hidden.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.datanested).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.relativelottie).visibility)
        leavesWithBack(a)
    }

    @Test
    fun uv_index_empty_answer_shows_loading_layout() {
        // A city the service refuses (latitude out of range) answers with no hourly or daily items.
        TestSupport.saveCity("Nowhere", "95", "0")
        // Position 2 is the city saved just above.
        val a = open(UVIndexChartActivity::class.java, 2)
        // Loading ends when datanested is hidden; the loading layout stays visible, no chart data
        // is set, and the try-again toast appears.
        TestSupport.waitFor { a.findViewById<View>(R.id.datanested).visibility == View.GONE }
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.relativelottie).visibility)
        assertNull(a.hourLineChart.data)
        assertEquals(app.getString(R.string.please_try_again_after_some_time), ShadowToast.getTextOfLatestToast())
    }

    /** Sydney's sun times in Sydney's own clock, read under a locale whose digits are not Latin. */
    @Test
    fun sun_charts() {
        val locale = Locale.getDefault()
        // The activity is built under Arabic, whose default digits are not Latin; the old default
        // comes back right after opening, even if setup throws, so later code runs under it.
        Locale.setDefault(Locale("ar"))
        val a = try { open(SunChartActivity::class.java, 1) } finally { Locale.setDefault(locale) }
        val rise = a.sunchartriseLineChart!!
        val set = a.sunchartsetLineChart!!
        // Waits on the sunset chart before reading either sun chart.
        TestSupport.waitFor { set.data != null }
        val answer = fetch("/data/2.5/forecast/daily?lat=-33.8688&lon=151.2093&units=metric&cnt=15&appid=x")
        val days = answer.getJSONArray("list").objects()
        // The city's timezone field is an offset in seconds, while SimpleTimeZone takes
        // milliseconds: 36000 becomes 36 000 000, ten hours east of UTC.
        val sydney = SimpleTimeZone(answer.getJSONObject("city").getInt("timezone") * 1000, "Sydney")

        // The query asks for cnt=15, so fifteen days must come back, one point each.
        assertEquals(15, days.size)
        // Times are charted as numbers read from "h.mm" on a 12-hour clock: a sunrise at 6:05
        // gives "6.05", then 6.05f.
        assertEquals(days.map { fmt(it.getLong("sunrise"), "h.mm", sydney).toFloat() }, values(rise))
        assertEquals(days.map { fmt(it.getLong("sunset"), "h.mm", sydney).toFloat() }, values(set))
        assertEquals(days.map { fmt(it.getLong("sunrise"), "MM/dd", sydney) }, labels(rise))
        // Both sun charts carry the same date labels.
        assertEquals(labels(rise), labels(set))
        assertStyled(rise, touch = true)
        assertStyled(set, touch = true)
        assertEquals(View.GONE, a.findViewById<View>(R.id.relativelottie).visibility)
        leavesWithBack(a)
    }

    /** An empty answer for one city, after another city was charted: nothing is charted. */
    @Test
    fun empty_answer_after_another_city_charts_nothing() {
        // Position 0 (Paris) fills both activities' static lists first, so the empty answer that
        // follows meets lists that already hold items.
        val uv = open(UVIndexChartActivity::class.java, 0)
        val sun = open(SunChartActivity::class.java, 0)
        TestSupport.waitFor { uv.dayLineChart.data != null && sun.sunchartsetLineChart!!.data != null }
        // Port 0 lets the system choose a free loopback port; each request gets status 200 with
        // length −1, which this server sends as no body.
        val empty = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        empty.createContext("/") { ex -> ex.sendResponseHeaders(200, -1); ex.close() }
        empty.start()
        // Points the weather base URL property at the empty server; the finally block sets it back
        // to TestSupport.server and stops the empty server even when an assertion fails.
        System.setProperty("weather.api.base", "http://127.0.0.1:${empty.address.port}")
        try {
            lateinit var uv2: UVIndexChartActivity
            lateinit var sun2: SunChartActivity
            // Holding tasks lets both Sydney activities be created before any download runs; the
            // held tasks are then run by hand and the main looper drained so their results reach
            // the screens.
            val held = TestSupport.holdTasks { uv2 = open(UVIndexChartActivity::class.java, 1); sun2 = open(SunChartActivity::class.java, 1) }
            held.forEach { it.run() }
            shadowOf(Looper.getMainLooper()).idle()
            // Sydney's answer was empty, so neither screen may chart the Paris items still in the
            // static lists.
            assertNull(uv2.hourLineChart.data)
            assertNull(sun2.sunchartriseLineChart!!.data)
            assertEquals(View.VISIBLE, sun2.findViewById<View>(R.id.relativelottie).visibility)
        } finally {
            System.setProperty("weather.api.base", TestSupport.server.getBaseUrl())
            empty.stop(0)
        }
    }

    @Test
    fun offline_toast_and_retry() {
        // Shadow used to switch the active network; the real manager's current info is kept so it
        // can be put back.
        val cm = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val online = (app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        // With no active network, opening a screen shows the internet_connection toast and sets no
        // chart data.
        cm.setActiveNetworkInfo(null)
        try {
            val uv = Robolectric.buildActivity(UVIndexChartActivity::class.java, Intent(app, UVIndexChartActivity::class.java).putExtra("ViewPagerPosition", 0)).setup()
            assertEquals(app.getString(R.string.internet_connection), ShadowToast.getTextOfLatestToast())
            assertNull(uv.get().hourLineChart.data)
            uv.pause().stop().destroy()

            val a = open(SunChartActivity::class.java, 0)
            assertEquals(app.getString(R.string.internet_connection), ShadowToast.getTextOfLatestToast())
            // Cleared so the toast checked after the first retry can only come from that click.
            ShadowToast.reset()
            // Disconnected Wi-Fi info sent in a connectivity broadcast; once the looper runs, the
            // sun screen shows the retry dialog.
            val off = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED)
            app.sendBroadcast(Intent("android.net.conn.CONNECTIVITY_CHANGE").putExtra("networkInfo", off))
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            val retry = dialog.findViewById<View>(R.id.internetret)

            retry.performClick() // still offline: the toast again, the dialog stays
            assertEquals(app.getString(R.string.internet_connection), ShadowToast.getTextOfLatestToast())
            assertTrue(dialog.isShowing)

            // Back online, retry closes the dialog and the sun data is fetched: fifteen entries,
            // as in the daily query.
            cm.setActiveNetworkInfo(online)
            retry.performClick()
            assertFalse(dialog.isShowing)
            TestSupport.waitFor { a.sunchartsetLineChart!!.data != null }
            assertEquals(15, a.sunchartriseLineChart!!.data.getEntryCount())
        } finally {
            // Puts the network back even when an assertion failed, so it stays online for code run
            // afterwards.
            cm.setActiveNetworkInfo(online)
        }
    }
}
