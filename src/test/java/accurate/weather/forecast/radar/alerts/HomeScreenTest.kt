/*
 * Drives HomeActivity and its WeatherFragment page under Robolectric, with WeatherStore reset and
 * Paris saved before each test as the splash screen would leave them. home() starts the activity
 * and waits until the page has stored 15 alert models and shown its try-again toast, which these
 * tests treat as loaded. The tests then check the activities started from page taps,
 * pull-to-refresh, the status bar colour on scroll, the offline retry dialog, and a page destroyed
 * mid-download. They also cover the rating, feedback and exit sheets, and the in-app update
 * snackbar driven by the FakeAppUpdateManager placed in AppUpdateHolder.
 */
package accurate.weather.forecast.radar.alerts

import accurate.weather.forecast.radar.alerts.activity.AirQualityActivity
import accurate.weather.forecast.radar.alerts.activity.CurrentWeatherActivity
import accurate.weather.forecast.radar.alerts.activity.DailyWeatherActivity
import accurate.weather.forecast.radar.alerts.activity.HomeActivity
import accurate.weather.forecast.radar.alerts.activity.HourlyWeatherActivity
import accurate.weather.forecast.radar.alerts.activity.HybridmapActivity
import accurate.weather.forecast.radar.alerts.activity.ManagaCitiesActivity
import accurate.weather.forecast.radar.alerts.activity.RoadmapActivity
import accurate.weather.forecast.radar.alerts.activity.SatelitemapActivity
import accurate.weather.forecast.radar.alerts.activity.SettingActivity
import accurate.weather.forecast.radar.alerts.activity.SunChartActivity
import accurate.weather.forecast.radar.alerts.activity.TerrianmapActivity
import accurate.weather.forecast.radar.alerts.activity.UVIndexChartActivity
import accurate.weather.forecast.radar.alerts.activity.WindyWebActivity
import accurate.weather.forecast.radar.alerts.service.WeatherNotificationService
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.home.WeatherFragment
import app.weather.WeatherStore
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import update.AppUpdateHolder

/** The home screen, its weather page and its dialogs. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    /**
     * Set when the instance is created; JUnit creates a new instance for each test.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var fake: FakeAppUpdateManager

    @Before
    fun setUp() {
        TestSupport.server
        // All settings are cleared and the temperature unit set to °C, so the unit text on the
        // page is known.
        app.getSharedPreferences("Setting_Pref", Context.MODE_PRIVATE).edit().clear().putString("Temp_unit", "°C").commit()
        // Cleared so a Feedback flag left by an earlier test cannot send back straight to the exit
        // sheet.
        app.getSharedPreferences("FeedbackPref", Context.MODE_PRIVATE).edit().clear().commit()
        // WeatherStore is shared and outlives a test; its list and flags are reset so the waits
        // below see only this test's values.
        WeatherStore.alertModels.clear()
        WeatherStore.dataLoaded = false
        WeatherStore.moonset = null
        WeatherStore.moonPhase = null
        // As SplashActivity hands on: the first saved city goes into WeatherStore.
        TestSupport.saveCity("Paris", "48.8566", "2.3522")
        WeatherStore.latitude = 48.8566f
        WeatherStore.longitude = 2.3522f
        WeatherStore.lastQuery = "Paris"
        fake = FakeAppUpdateManager(app)
        // Putting the update manager into AppUpdateHolder.client lets
        // in_app_update_snackbar_installs drive the update flow step by step.
        AppUpdateHolder.client = fake
    }

    /** Starts home as SplashActivity does and waits until it and its page have loaded. */
    private fun home(): ActivityController<HomeActivity> {
        val c = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup()
        // Both must hold: the page has turned 15 daily items into alert models, and its parsing
        // has ended with the try-again toast.
        TestSupport.waitFor { WeatherStore.alertModels.size == 15 && toast() == c.get().getString(R.string.please_try_again_after_some_time) }
        return c
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * single() fails the test unless the activity holds exactly one WeatherFragment.
     */
    private fun page(a: HomeActivity) = a.supportFragmentManager.fragments.filterIsInstance<WeatherFragment>().single()
    private fun click(d: Dialog, id: Int) { d.findViewById<View>(id).performClick(); idle() }
    private fun sheet() = ShadowDialog.getLatestDialog() as BottomSheetDialog
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()
    /**
     * Each call takes the next started intent off Robolectric's queue, so a second call returns
     * the one after it, or null.
     */
    private fun started(a: HomeActivity) = shadowOf(a).nextStartedActivity
    /**
     * The resource id the image's drawable was created from, used to compare star and emoji
     * images.
     */
    private fun image(v: ImageView) = shadowOf(v.drawable).createdFromResId

    /** Back on the home screen opens the rating sheet; the given star is tapped and Rate pressed. */
    private fun rate(a: HomeActivity, star: Int?): BottomSheetDialog {
        // With Feedback not yet set, back on home opens the rating sheet instead of leaving.
        a.onBackPressed()
        val d = sheet()
        // Null taps no star, to test Rate with none chosen.
        if (star != null) click(d, star)
        click(d, R.id.btnRate)
        return d
    }

    @Test
    fun home_pages_forecast_service_resume_and_drag() {
        val c = home()
        val a = c.get()
        val first = page(a)
        assertEquals(0, first.position)
        assertEquals("Paris", WeatherStore.alertModels[0].areaName)
        assertTrue(WeatherStore.alertModels[0].tempDay!!.endsWith("°"))
        // Loading home starts the weather notification service.
        assertEquals(WeatherNotificationService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        val oldView = first.requireView()
        // With dataLoaded set before a pause and resume, the resume rebuilds the page: the flag is
        // cleared and the fragment's view is a new object.
        WeatherStore.dataLoaded = true
        c.pause().resume()
        idle()
        assertFalse(WeatherStore.dataLoaded)
        assertNotSame(oldView, page(a).requireView())

        // A fake drag that starts and ends with no movement opens the city manager, and only one
        // start is queued for that drag.
        a.viewPager.beginFakeDrag()
        a.viewPager.endFakeDrag()
        assertEquals(ManagaCitiesActivity::class.java.name, started(a).component!!.className)
        assertNull(started(a)) // once per swipe
    }

    @Test
    fun weather_page_fills_taps_refresh_and_scroll() {
        val a = home().get()
        val f = page(a)
        val v = f.requireView()
        // The page's parsing stops at the hidden "" keys (home() waited for its toast); the blanks stay.
        assertFalse(ShadowDialog.getLatestDialog().isShowing) // the "please wait" progress dialog
        assertEquals("Paris +", v.findViewById<TextView>(R.id.area_name).text.toString())
        assertEquals("°C", v.findViewById<TextView>(R.id.temp_unit_text).text.toString())
        assertEquals("", v.findViewById<TextView>(R.id.temp).text.toString())

        v.findViewById<View>(R.id.btnAddLocation).performClick()
        assertEquals(ManagaCitiesActivity::class.java.name, started(a).component!!.className)
        v.findViewById<View>(R.id.image_setting).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // Clicking item 0 of the settings popup through its listener opens SettingActivity.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(0))
        assertEquals(SettingActivity::class.java.name, started(a).component!!.className)

        val details = mapOf(
            R.id.ll_current_weather to CurrentWeatherActivity::class.java, R.id.linearhourly to HourlyWeatherActivity::class.java,
            R.id.lineardaily to DailyWeatherActivity::class.java, R.id.uv_more to UVIndexChartActivity::class.java,
            R.id.air_quality_more to AirQualityActivity::class.java, R.id.sun_and_moon_more to SunChartActivity::class.java)
        for ((id, screen) in details) {
            v.findViewById<View>(id).performClick()
            val i = started(a)
            assertEquals(screen.name, i.component!!.className)
            // Every detail screen gets the page's position, 0 here, as ViewPagerPosition.
            assertEquals(0, i.getIntExtra("ViewPagerPosition", -1))
        }
        val maps = mapOf(
            R.id.linear_road_map to RoadmapActivity::class.java, R.id.linear_satellite_map to SatelitemapActivity::class.java,
            R.id.linear_hybrid_map to HybridmapActivity::class.java, R.id.lin_terrain_map to TerrianmapActivity::class.java)
        for ((id, screen) in maps) {
            v.findViewById<View>(id).performClick()
            val i = started(a)
            assertEquals(screen.name, i.component!!.className)
            // Each map screen receives the wind, humidity, cloud and pressure texts as extras.
            assertTrue(listOf("windtext", "humiditytext", "cloudstext", "pressuretext").all { i.hasExtra(it) })
        }
        v.findViewById<View>(R.id.linear_windy).performClick()
        assertEquals(WindyWebActivity::class.java.name, started(a).component!!.className)

        // Pull-to-refresh: the swipe hands the layout's listener onRefresh; the page fetches again.
        val refresh = v.findViewById<SwipeRefreshLayout>(R.id.refresh_ll)
        // The toast is reset after the spinner is set, so the try-again toast awaited below can
        // only come from the new fetch.
        refresh.isRefreshing = true
        ShadowToast.reset()
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // onRefresh stops the spinner at once, before the new fetch ends.
        assertFalse(refresh.isRefreshing)
        TestSupport.waitFor { toast() == a.getString(R.string.please_try_again_after_some_time) }

        // Scrolling past 450 px turns the status bar white; back to the top, transparent again.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 100)
        val scroll = v.findViewById<NestedScrollView>(R.id.nested_scroll)
        // 500 is past the 450 px threshold, and 0 is below it.
        scroll.scrollTo(0, 500)
        assertEquals(Color.WHITE, a.window.statusBarColor)
        scroll.scrollTo(0, 0)
        assertEquals(Color.TRANSPARENT, a.window.statusBarColor)
    }

    @Test
    fun offline_dialog_and_retry() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val online = cm.activeNetworkInfo
        shadowOf(cm).setActiveNetworkInfo(null)
        try {
            val a = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
            // Offline, no adapter is set on the pager, so no page loads.
            assertNull(a.viewPager.adapter)
            val off = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED)
            // Disconnected info in the connectivity broadcast makes home show the retry dialog.
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", off))
            idle()
            val d = ShadowDialog.getLatestDialog()
            assertTrue(d.isShowing)
            // Still offline, retry shows a toast and the dialog stays.
            click(d, R.id.internetret)
            assertEquals(a.getString(R.string.internet_connection), toast())
            assertTrue(d.isShowing)

            shadowOf(cm).setActiveNetworkInfo(online)
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", online))
            idle()
            assertFalse(d.isShowing) // the next broadcast closes the dialog shown before
            // Retry through the dismissed dialog's button still loads: a page appears at position
            // 0 and its 15 alert models arrive.
            click(d, R.id.internetret)
            assertFalse(d.isShowing)
            assertEquals(0, page(a).position)
            TestSupport.waitFor { WeatherStore.alertModels.size == 15 }
        } finally {
            // Puts the network back even when an assertion failed.
            shadowOf(cm).setActiveNetworkInfo(online)
        }
    }

    /** The page is left while its download runs; its failure is still told, without a crash. */
    @Test
    fun page_left_while_loading_still_tells_its_failure() {
        lateinit var c: ActivityController<HomeActivity>
        // Setup runs with tasks held, so the download has not run when the activity is destroyed.
        val held = TestSupport.holdTasks { c = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup() }
        c.pause().stop().destroy()
        ShadowToast.reset()
        // Running the held tasks after destroy must still end in the try-again toast, with no
        // crash.
        held.forEach { it.run() }
        idle()
        assertEquals(app.getString(R.string.please_try_again_after_some_time), toast())
    }

    @Test
    fun rating_sheet() {
        val a = home().get()
        val d = rate(a, null)
        // Rate with no star chosen gives a toast and keeps the sheet open.
        assertEquals(a.getString(R.string.please_choose_rate_star), toast())
        assertTrue(d.isShowing)
        click(d, R.id.ivStar3)
        // Star 3 sets the star_3 emoji and fills the stars up to the third; the fourth stays
        // unfilled.
        assertEquals(R.drawable.star_3, image(d.findViewById(R.id.ivImogi)!!))
        assertEquals(R.drawable.ic_star_filled, image(d.findViewById(R.id.ivStar3)!!))
        assertEquals(R.drawable.ic_star_unfilled, image(d.findViewById(R.id.ivStar4)!!))
        click(d, R.id.btnLater)
        assertFalse(d.isShowing)
        // Later closes the rating sheet and opens the exit sheet, recognised by its btnExit
        // button.
        assertNotNull(sheet().findViewById(R.id.btnExit))

        // Five stars: stored, sheet closed, and the review request fails here without Play.
        val five = rate(a, R.id.ivStar5)
        assertFalse(five.isShowing)
        // Five stars store Feedback as true in feedBackPref; the review request then fails with
        // the error toast.
        assertTrue(a.feedBackPref!!.getBoolean("Feedback", false))
        TestSupport.waitFor { toast() == a.getString(R.string.error) }
    }

    @Test
    fun feedback_sheet_validates_then_sends() {
        val a = home().get()
        // Two stars close the rating sheet and open the feedback sheet, recognised by btnSend.
        val rateSheet = rate(a, R.id.ivStar2)
        assertFalse(rateSheet.isShowing)
        val fb = sheet()
        assertNotNull(fb.findViewById(R.id.btnSend))
        // Each step adds one more field to the same sheet, and Send then names the next missing
        // one: no star, no suggestion, no email, then an email without a domain suffix. The order
        // matters, because each message appears only after the earlier checks pass.
        val checks = listOf(
            { } to R.string.please_give_rate_star,
            { click(fb, R.id.ivStar4) } to R.string.please_enter_suggestion,
            { fb.findViewById<EditText>(R.id.edit_text)!!.setText("More cities, please") } to R.string.please_enter_your_email,
            { fb.findViewById<EditText>(R.id.etEmail)!!.setText("user@example") } to R.string.enter_valid_email_address)
        for ((step, message) in checks) {
            step()
            click(fb, R.id.btnSend)
            assertEquals(a.getString(message), toast())
        }
        // The star tapped on this sheet stays filled through the refused sends.
        assertEquals(R.drawable.ic_star_filled, image(fb.findViewById(R.id.ivStar4)!!))

        // Spaces around an otherwise valid address do not stop the send.
        fb.findViewById<EditText>(R.id.etEmail)!!.setText(" user@example.com ")
        click(fb, R.id.btnSend)
        // Sending closes the feedback sheet, and a new exit sheet is shown in its place.
        TestSupport.waitFor { !fb.isShowing }
        val exit = sheet()
        assertNotSame(fb, exit)
        assertTrue(exit.isShowing)
        assertNotNull(exit.findViewById(R.id.btnExit))
    }

    @Test
    fun exit_sheet() {
        val a = home().get()
        // With Feedback already true, back skips the rating sheet and opens the exit sheet.
        a.feedBackPref!!.edit().putBoolean("Feedback", true).commit()
        a.onBackPressed()
        val d = sheet()
        assertNotNull(d.findViewById(R.id.btnExit))
        // No closes only the sheet; Exit then finishes the activity.
        click(d, R.id.btnNo)
        assertFalse(d.isShowing)
        assertFalse(a.isFinishing)

        a.onBackPressed()
        click(sheet(), R.id.btnExit)
        assertTrue(a.isFinishing)
    }

    @Test
    fun in_app_update_snackbar_installs() {
        // An update with available version code 2 makes home show the update confirmation once the
        // looper runs.
        fake.setUpdateAvailable(2)
        val a = home().get()
        idle()
        assertTrue(fake.isConfirmationDialogVisible)
        // The user accepts, the download starts and completes; after the looper runs, the Material
        // snackbar offers the install.
        fake.userAcceptsUpdate()
        fake.downloadStarts()
        fake.downloadCompletes()
        idle()
        val text = a.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals("New app is ready!", text.text.toString())
        val install = a.findViewById<TextView>(com.google.android.material.R.id.snackbar_action)
        assertEquals("Install", install.text.toString())
        // Install makes the update manager show its install splash screen.
        install.performClick()
        idle()
        assertTrue(fake.isInstallSplashScreenVisible)
    }
}
