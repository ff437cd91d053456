/*
 * Exercises SettingActivity, the widget how-to and colour screens, and the home-screen widget
 * provider MainActivity under Robolectric. reset evaluates TestSupport.server and clears the
 * WeatherStore fields and LanguageManager.launchMode that tests share; click and pick drive views
 * and the chooser dialog, then drain the main looper so posted handlers have run. Screens that
 * fetch weather are compared with JSON that standIn fetches directly from the server's base URL,
 * once before and once after the screen loads, so a screen matching either answer passes even if
 * the answer changed between the fetches. Widget tests create a widget through the shadow
 * AppWidgetManager and read the view it renders.
 */
package accurate.weather.forecast.radar.alerts

import accurate.weather.forecast.radar.alerts.activity.CurrentWeatherActivity
import accurate.weather.forecast.radar.alerts.activity.HomeActivity
import accurate.weather.forecast.radar.alerts.activity.LanguageActivity
import accurate.weather.forecast.radar.alerts.activity.MainActivity
import accurate.weather.forecast.radar.alerts.activity.SettingActivity
import accurate.weather.forecast.radar.alerts.activity.WidgetDetailActivity
import accurate.weather.forecast.radar.alerts.activity.WidgetListActivity
import accurate.weather.forecast.radar.alerts.service.WeatherNotificationService
import android.Manifest
import android.app.AlertDialog
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import app.weather.WeatherStore
import language.LanguageManager
import org.hamcrest.CoreMatchers.anyOf
import org.hamcrest.CoreMatchers.equalTo
import org.hamcrest.MatcherAssert.assertThat
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date

/** Settings, the widget screens and the home-screen widget. */
@RunWith(RobolectricTestRunner::class)
class SettingsAndWidgetsTest {
    /**
     * A getter, so every use returns the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test so no test depends on what another left behind.
     */
    @Before fun reset() {
        TestSupport.server
        // These static fields are written by the header, unit and widget tests; leaving them set
        // would leak into later tests.
        WeatherStore.locationName = null; WeatherStore.moonPhase = null; WeatherStore.cityName = null
        WeatherStore.dataLoaded = false
        // language_share_privacy_and_back_rows expects launchMode to become 1, so it starts each
        // test at 0.
        LanguageManager.launchMode = 0
    }

    /**
     * setup runs the lifecycle up to resume, so views exist and listeners are attached before a
     * test touches them.
     */
    private fun settings() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    /**
     * Idling after each click runs whatever the click posted, such as showing a dialog.
     */
    private fun click(v: View) { v.performClick(); shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Opens the row's choice dialog and clicks the radio button in the most recently shown dialog,
     * so it is only right while that dialog is the latest.
     */
    private fun pick(row: View, radio: Int) {
        click(row)
        click(ShadowDialog.getLatestDialog().findViewById<RadioButton>(radio))
    }

    /** The stand-in's answer, fetched directly, to compare what a screen shows with. */
    private fun standIn(path: String) = JSONObject(URL(TestSupport.server.getBaseUrl() + path + "&appid=test").readText())

    /**
     * As the expected values show, the header takes its temperature from moonPhase and its
     * description from cityName; 23.7 shows as 23, cut at the point rather than rounded to 24.
     */
    @Test fun header_shows_stored_weather_version_and_language() {
        WeatherStore.locationName = "10d"; WeatherStore.moonPhase = "23.7"; WeatherStore.cityName = "light rain"
        val a = settings()
        assertEquals("23", a.temperatureText.text.toString())
        assertEquals("°C", a.tempUnitLabel.text.toString())
        assertEquals("light rain", a.descriptionText.text.toString())
        assertEquals("Version 1.0", a.versionText.text.toString())
        assertEquals("English", a.languageNameText.text.toString())
    }

    /**
     * Each pick both stores the unit string in settingPreferences and shows it on the row;
     * choosing a temperature unit also sets WeatherStore.dataLoaded.
     */
    @Test fun chosen_units_are_stored_shown_and_used_by_the_detail_screens() {
        val a = settings()
        pick(a.temperatureUnitLayout, R.id.temp_f)
        assertEquals("°F", a.settingPreferences.getString("Temp_unit", ""))
        assertEquals("°F", a.temperatureUnitText.text.toString())
        assertTrue(WeatherStore.dataLoaded)
        pick(a.windSpeedUnitLayout, R.id.unit_two)
        assertEquals("miles/h", a.settingPreferences.getString("Wind_Speed_unit", ""))
        assertEquals("miles/h", a.windSpeedUnitText.text.toString())
        pick(a.visibilityUnitLayout, R.id.v_two)
        assertEquals("km", a.settingPreferences.getString("Visibility_unit", ""))
        assertEquals("km", a.visibilityUnitText.text.toString())

        // The detail screen needs a saved city, and the query asks for imperial units to match the
        // °F chosen above.
        TestSupport.saveCity("Paris", "48.8566", "2.3522")
        val query = "/data/2.5/weather?lat=48.8566&lon=2.3522&units=imperial"
        val before = standIn(query)
        val c = Robolectric.buildActivity(CurrentWeatherActivity::class.java,
            Intent(app, CurrentWeatherActivity::class.java).putExtra("ViewPagerPosition", 0)).setup().get()
        // TestSupport.waitFor holds the test until the wind text is non-empty, meaning the fetched
        // answer has been applied.
        TestSupport.waitFor { c.windsSpeedView.text.isNotEmpty() }
        val shown = listOf(c.temperatureView, c.tempUnitView, c.windsSpeedView, c.visibilityView).map { it.text.toString() }
        // The stand-in's weather moves with the clock: what the screen shows is its imperial answer of just before or after.
        fun imperial(j: JSONObject) = listOf(
            j.getJSONObject("main").getString("temp").substringBefore("."), "°F",
            String.format("%.2f", j.getJSONObject("wind").getDouble("speed")) + " miles/h",
            String.format("%.0f", j.getInt("visibility") * 0.001) + " km")
        // Example: temp 51.8, wind speed 3.456 and visibility 10000 give 51, °F, 3.46 miles/h and
        // 10 km; the temperature is cut at the point, while speed and visibility go through
        // String.format rounding, 10000 times 0.001 being 10.
        assertThat(shown, anyOf(equalTo(imperial(before)), equalTo(imperial(standIn(query)))))
    }

    @Test fun notification_switch_asks_permission_starts_and_stops_the_service() {
        val a = settings()
        val sw = a.notificationSwitch
        // With POST_NOTIFICATIONS not granted, the switch starts off.
        assertFalse(sw.isChecked) // SDK 35 without POST_NOTIFICATIONS
        // Checking the switch only requests the permission; the test grants it and then replays
        // the answer by calling onRequestPermissionsResult itself.
        sw.isChecked = true
        val req = shadowOf(a).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS), req.requestedPermissions)
        shadowOf(a.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals("Allow", a.notificationStatusText.text.toString())
        // Granting starts WeatherNotificationService, read from the shadow application's started
        // services.
        assertEquals(WeatherNotificationService::class.java.name, shadowOf(a.application).nextStartedService.component!!.className)
        sw.isChecked = false
        // The read defaults to true, so false proves the key was written false; the read after
        // re-checking defaults to false for the same reason.
        assertFalse(a.settingPreferences.getBoolean("Notification_Service", true))
        assertEquals("Deny", a.notificationStatusText.text.toString())
        assertEquals(WeatherNotificationService::class.java.name, shadowOf(a.application).nextStoppedService.component!!.className)
        sw.isChecked = true
        assertTrue(a.settingPreferences.getBoolean("Notification_Service", false))
    }

    @Test fun refused_permission_dialog_opens_app_details_or_turns_the_switch_back() {
        val a = settings()
        // Each round checks the switch, denies the permission and clicks one button of the alert
        // dialog shown after the denial.
        fun refuse(button: Int) {
            a.notificationSwitch.isChecked = true
            val req = shadowOf(a).lastRequestedPermission
            a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
            (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Drains every started activity and keeps only those opening the app details settings, so
        // each call sees just what was started since the previous call.
        fun detailsOpened() = generateSequence { shadowOf(a).nextStartedActivity }.filter { it.action == "android.settings.APPLICATION_DETAILS_SETTINGS" }.toList()
        refuse(DialogInterface.BUTTON_POSITIVE)
        assertFalse(a.notificationSwitch.isChecked)
        // The positive button opens this package's details page and the switch still ends up off.
        assertEquals(listOf("package:" + a.packageName), detailsOpened().map { it.dataString })
        refuse(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(a.notificationSwitch.isChecked)
        // The negative button opens no details page and also leaves the switch off.
        assertEquals(emptyList<Intent>(), detailsOpened())
    }

    @Test fun language_share_privacy_and_back_rows() {
        val a = settings()
        click(a.languageLayout)
        assertEquals(LanguageActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // Opening the language screen from settings sets launchMode to 1; reset puts it back to 0.
        assertEquals(1, LanguageManager.launchMode)
        click(a.shareLayout)
        val share = shadowOf(a).nextStartedActivity
        // Share sends a plain-text ACTION_SEND whose text ends with this package's store page.
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertEquals("I am using this wonderful Weather Forecast App... Install now! :- https://play.google.com/store/apps/details?id=" + a.packageName,
            share.getStringExtra(Intent.EXTRA_TEXT))
        click(a.privacyPolicyLayout)
        val privacy = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, privacy.action)
        assertEquals("https://app-policy.example/2021/10/privacy-policy.html", privacy.dataString)
        // The back button finishes the settings screen.
        click(a.backButton)
        assertTrue(a.isFinishing)
    }

    @Test fun rate_opens_the_store_app_else_the_store_web_page() {
        val a = settings()
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + a.packageName))
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + a.packageName))
        // With checkActivities on, startActivity fails for intents no activity resolves, so the
        // row's choice depends only on the ResolveInfo entries added below.
        shadowOf(a.application).checkActivities(true)
        val pm = shadowOf(a.packageManager)
        pm.addResolveInfoForIntent(web, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        pm.addResolveInfoForIntent(market, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" } })
        click(a.rateLayout)
        // With both intents resolvable, the market intent is the one started.
        assertEquals(market.data, shadowOf(a).nextStartedActivity.data)
        // Removing the store entry makes the market intent unresolvable, so the next tap falls
        // back to the web page.
        pm.removeResolveInfosForIntent(market, "store")
        click(a.rateLayout)
        assertEquals(web.data, shadowOf(a).nextStartedActivity.data)
    }

    @Test fun widgets_row_opens_the_widget_how_to_on_sdk_35() {
        val a = settings()
        // On the SDK these tests run on, the widgets row opens WidgetDetailActivity.
        click(a.widgetsLayout)
        assertEquals(WidgetDetailActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test fun widget_how_to_pager_and_arrows() {
        val a = Robolectric.buildActivity(WidgetDetailActivity::class.java).setup().get()
        assertEquals(View.INVISIBLE, a.leftArrow.visibility)
        // Three right clicks from page 0 reach page 3, where the right arrow hides; on page 0 the
        // left arrow is hidden.
        for (i in 1..3) a.rightArrow.performClick()
        assertEquals(3, a.stepPager.currentItem)
        assertEquals(View.INVISIBLE, a.rightArrow.visibility)
        assertEquals(View.VISIBLE, a.leftArrow.visibility)
        a.leftArrow.performClick()
        assertEquals(2, a.stepPager.currentItem)
        // Back finishes the how-to screen.
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test fun widget_colour_choice_is_stored() {
        val a = Robolectric.buildActivity(WidgetListActivity::class.java).setup().get()
        // Choice three stores a header colour and a body colour with the same RGB and 50 in front
        // as the alpha byte.
        a.findViewById<View>(R.id.three).performClick()
        val p = a.getSharedPreferences("Color_Data", Context.MODE_PRIVATE)
        assertEquals("#8c961e", p.getString("header_color", null))
        assertEquals("#508c961e", p.getString("body_color", null))
        val choices = listOf(R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine, R.id.ten)
        // All ten swatches must have been laid out with a non-zero width and height.
        assertTrue(choices.all { a.findViewById<View>(it).run { width > 0 && height > 0 } })
    }

    /** Offline, then online again: the next connectivity broadcast closes the dialog the first one showed. */
    @Test fun widget_colour_screen_offline_dialog_closes_once_online() {
        // The shadow lets the test swap the active network; the current info is kept so finally
        // can restore it for later tests.
        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val online = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        cm.setActiveNetworkInfo(null)
        try {
            // The colour screen is created while no network is active.
            Robolectric.buildActivity(WidgetListActivity::class.java).setup()
            val lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED)
            // A broadcast carrying a disconnected network info makes the screen show its offline
            // dialog.
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, lost))
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            cm.setActiveNetworkInfo(online)
            // The next broadcast, with the network back, must dismiss that same dialog object.
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, online))
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(dialog.isShowing)
        } finally {
            cm.setActiveNetworkInfo(online)
        }
    }

    @Test fun home_widget_shows_the_stand_ins_hours_and_opens_home() {
        // The provider reads the place name and coordinates from WeatherStore; the onecall query
        // uses the same two-decimal coordinates and metric units.
        WeatherStore.lastQuery = "Paris"; WeatherStore.latitude = 48.85f; WeatherStore.longitude = 2.35f
        val query = "/data/2.5/onecall?lat=48.85&lon=2.35&units=metric"
        val before = standIn(query)
        val mgr = AppWidgetManager.getInstance(app)
        // createWidget binds a widget of this layout to MainActivity and returns its id, whose
        // rendered view is read next.
        val id = shadowOf(mgr).createWidget(MainActivity::class.java, R.layout.widget_layout)
        val view = shadowOf(mgr).getViewFor(id)
        // onUpdate is called on a new provider instance with just the created id.
        MainActivity().onUpdate(app, mgr, intArrayOf(id))
        TestSupport.waitFor { view.findViewById<TextView>(R.id.area_name).text.toString() == "Paris" }
        fun icon(v: Int) = shadowOf(view.findViewById<ImageView>(v).drawable).createdFromResId
        val shown = listOf(view.findViewById<TextView>(R.id.temp).text.toString(), view.findViewById<TextView>(R.id.desc).text.toString(),
            view.findViewById<TextView>(R.id.hour_to).text.toString(), view.findViewById<TextView>(R.id.to_h_temp).text.toString(),
            icon(R.id.main_icon), icon(R.id.o_h_icon), icon(R.id.to_h_icon), icon(R.id.th_h_icon), icon(R.id.fo_h_icon), icon(R.id.fi_h_icon))
        // Hour 0 supplies temperature, description, the main icon and the first small icon; hour 1
        // supplies the next slot's time and temperature, and hours 1 to 4 the remaining icons,
        // each icon code mapped to an ic_ drawable by getIdentifier. Example: dt 1700000000
        // seconds becomes a Date at 1700000000000 ms, printed as hh:mm in the default time zone.
        fun metric(j: JSONObject): List<Any> {
            val h = j.getJSONArray("hourly")
            fun drawable(i: Int) = app.resources.getIdentifier("ic_" + h.getJSONObject(i).getJSONArray("weather").getJSONObject(0).getString("icon"), "drawable", app.packageName)
            return listOf(h.getJSONObject(0).getString("temp").substringBefore("."),
                h.getJSONObject(0).getJSONArray("weather").getJSONObject(0).getString("description"),
                SimpleDateFormat("hh:mm").format(Date(h.getJSONObject(1).getLong("dt") * 1000)),
                h.getJSONObject(1).getString("temp").substringBefore(".") + "°C", drawable(0), drawable(0), drawable(1), drawable(2), drawable(3), drawable(4))
        }
        // As in the units test, the widget may show the answer fetched before or after it loaded.
        assertThat(shown, anyOf(equalTo(metric(before)), equalTo(metric(standIn(query)))))
        view.findViewById<View>(R.id.main_ll).performClick()
        // Tapping the widget's main layout opens HomeActivity, read from the application's started
        // activities.
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test fun refresh_broadcast_to_a_new_provider_updates_the_widget() {
        WeatherStore.lastQuery = "Paris"; WeatherStore.latitude = 48.85f; WeatherStore.longitude = 2.35f
        val mgr = AppWidgetManager.getInstance(app)
        val view = shadowOf(mgr).getViewFor(shadowOf(mgr).createWidget(MainActivity::class.java, R.layout.widget_layout))
        fun area() = view.findViewById<TextView>(R.id.area_name).text.toString()
        TestSupport.waitFor { area() == "Paris" } // placing it updates it
        // Changing WeatherStore and sending a "Refresh" intent to a fresh provider instance must
        // update the widget already placed, which then shows the new name.
        WeatherStore.lastQuery = "Lyon"; WeatherStore.latitude = 45.76f; WeatherStore.longitude = 4.84f
        MainActivity().onReceive(app, Intent("Refresh"))
        TestSupport.waitFor { area() == "Lyon" }
        // No temperature unit is chosen in this test, so the widget's unit label stays °C.
        assertEquals("°C", view.findViewById<TextView>(R.id.temp_unit_text1).text.toString())
    }
}
