package accurate.weather.forecast.radar.alerts

import accurate.weather.forecast.radar.alerts.R
import accurate.weather.forecast.radar.alerts.activity.MainActivity
import accurate.weather.forecast.radar.alerts.activity.SettingActivity
import accurate.weather.forecast.radar.alerts.activity.WidgetDetailActivity
import accurate.weather.forecast.radar.alerts.activity.WidgetListActivity
import accurate.weather.forecast.radar.alerts.model.WeatherModel
import accurate.weather.forecast.radar.alerts.service.WeatherNotificationService
import android.Manifest
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.weather.WeatherStore
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.InetSocketAddress

/** Settings, the widget screens, the home-screen widget and the ongoing notification (issues 11, 13). */
@RunWith(RobolectricTestRunner::class)
class SettingsAndWidgetsTest {
    @Test
    fun header_units_switch() {
        WeatherStore.locationName = "10d"; WeatherStore.moonPhase = "23.7"; WeatherStore.cityName = "light rain"
        val a = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals("23", a.temperatureText.text.toString())
        assertEquals("light rain", a.descriptionText.text.toString())
        assertEquals("°C", a.tempUnitLabel.text.toString())
        assertEquals("Version 1.0", a.versionText.text.toString())
        assertEquals("English", a.languageNameText.text.toString())
        a.temperatureUnitLayout.performClick()
        val d = ShadowDialog.getLatestDialog()
        (d.findViewById<View>(R.id.temp_f) as RadioButton).performClick()
        assertEquals("°F", a.settingPreferences.getString("Temp_unit", ""))
        assertEquals("°F", a.temperatureUnitText.text.toString())
        assertTrue(WeatherStore.dataLoaded)
        a.windSpeedUnitLayout.performClick()
        (ShadowDialog.getLatestDialog().findViewById<View>(R.id.unit_two) as RadioButton).performClick()
        assertEquals("miles/h", a.settingPreferences.getString("Wind_Speed_unit", ""))
        assertEquals("miles/h", a.windSpeedUnitText.text.toString())
        a.visibilityUnitLayout.performClick()
        (ShadowDialog.getLatestDialog().findViewById<View>(R.id.v_two) as RadioButton).performClick()
        assertEquals("km", a.settingPreferences.getString("Visibility_unit", ""))
        // switch: sdk 35, no permission -> off
        val sw = a.notificationSwitch
        assertFalse(sw.isChecked)
        sw.isChecked = true
        val sa = shadowOf(a)
        val req = sa.lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS), req.requestedPermissions)
        shadowOf(a.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals("Allow", a.notificationStatusText.text.toString())
        assertEquals(WeatherNotificationService::class.java.name, shadowOf(a.application).nextStartedService.component!!.className)
        sw.isChecked = false
        assertFalse(a.settingPreferences.getBoolean("Notification_Service", true))
        assertEquals("Deny", a.notificationStatusText.text.toString())
        assertEquals(WeatherNotificationService::class.java.name, shadowOf(a.application).nextStoppedService.component!!.className)
        sw.isChecked = true
        assertTrue(a.settingPreferences.getBoolean("Notification_Service", false))
        // widgets row
        a.widgetsLayout.performClick()
        assertEquals(WidgetDetailActivity::class.java.name, sa.nextStartedActivity.component!!.className)
    }

    @Test
    fun denied_dialog() {
        val a = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        a.notificationSwitch.isChecked = true
        val req = shadowOf(a).lastRequestedPermission
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        val dlg = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() as android.app.AlertDialog
        dlg.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(a.notificationSwitch.isChecked)
    }

    @Test
    fun widget_detail_pager() {
        val a = Robolectric.buildActivity(WidgetDetailActivity::class.java).setup().get()
        assertEquals(View.INVISIBLE, a.leftArrow.visibility)
        for (i in 1..3) a.rightArrow.performClick()
        assertEquals(3, a.stepPager.currentItem)
        assertEquals(View.INVISIBLE, a.rightArrow.visibility)
        assertEquals(View.VISIBLE, a.leftArrow.visibility)
        a.leftArrow.performClick()
        assertEquals(2, a.stepPager.currentItem)
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test
    fun widget_list_colours() {
        val a = Robolectric.buildActivity(WidgetListActivity::class.java).setup().get()
        a.findViewById<View>(R.id.three).performClick()
        val p = a.getSharedPreferences("Color_Data", Context.MODE_PRIVATE)
        assertEquals("#8c961e", p.getString("header_color", null))
        assertEquals("#508c961e", p.getString("body_color", null))
    }

    private fun hour(dt: Long, t: String, icon: String) =
        """{"dt":$dt,"temp":$t,"weather":[{"main":"Clouds","description":"broken clouds","icon":"$icon"}]}"""

    @Test
    fun home_widget() {
        val body = """{"hourly":[${hour(1600000000, "23.9", "04d")},${hour(1600003600, "22.1", "10d")},${hour(1600007200, "21", "01n")},${hour(1600010800, "20.5", "02n")},${hour(1600014400, "19.2", "50d")}],"daily":[{"temp":{"day":25.1,"night":15.2}}]}"""
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        var path = ""
        server.createContext("/") { ex -> path = ex.requestURI.toString(); val b = body.toByteArray(); ex.sendResponseHeaders(200, b.size.toLong()); ex.responseBody.use { it.write(b) } }
        server.start()
        System.setProperty("weather.api.base", "http://127.0.0.1:" + server.address.port)
        try {
            val ctx = RuntimeEnvironment.getApplication()
            WeatherStore.lastQuery = "Paris"; WeatherStore.latitude = 48.85f; WeatherStore.longitude = 2.35f
            val mgr = AppWidgetManager.getInstance(ctx)
            val id = shadowOf(mgr).createWidget(MainActivity::class.java, R.layout.widget_layout)
            val view = shadowOf(mgr).getViewFor(id)
            MainActivity().onUpdate(ctx, mgr, intArrayOf(id))
            for (i in 0 until 50) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle(); if (view.findViewById<TextView>(R.id.temp).text.toString() == "23") break }
            assertTrue(path.startsWith("/data/2.5/onecall?lat=48.85&lon=2.35&units=metric"))
            assertEquals("23", view.findViewById<TextView>(R.id.temp).text.toString())
            assertEquals("Paris", view.findViewById<TextView>(R.id.area_name).text.toString())
            assertEquals("broken clouds", view.findViewById<TextView>(R.id.desc).text.toString())
            assertEquals("22°C", view.findViewById<TextView>(R.id.to_h_temp).text.toString())
            assertEquals(R.drawable.ic_01n, shadowOf((view.findViewById<ImageView>(R.id.th_h_icon)).drawable).createdFromResId)
            assertEquals(R.drawable.ic_50d, shadowOf((view.findViewById<ImageView>(R.id.fi_h_icon)).drawable).createdFromResId)
        } finally { server.stop(0); System.clearProperty("weather.api.base") }
    }

    @Test
    fun notification_service() {
        val icons = listOf("04d", "10d", "01n", "13d", "50n")
        WeatherStore.alertModels.clear()
        for ((i, ic) in icons.withIndex()) WeatherStore.alertModels.add(WeatherModel().apply {
            weatherIcon = ic; weatherMain = "Clouds"; weatherDescription = "broken clouds"; tempDay = "2$i.4"; tempNight = "1$i.2"; dt = (1600000000000L + i * 86400000L).toString()
        })
        WeatherStore.lastQuery = "Paris"
        val s = Robolectric.buildService(WeatherNotificationService::class.java).create().get()
        val n = shadowOf(s).lastForegroundNotification
        assertNotNull(n)
        val ctx = RuntimeEnvironment.getApplication()
        val small = n.contentView.apply(ctx, FrameLayout(ctx))
        assertEquals("20", small.findViewById<TextView>(R.id.temp).text.toString())
        assertEquals(R.drawable.ic_04d, shadowOf(small.findViewById<ImageView>(R.id.main_icon).drawable).createdFromResId)
        val big = n.bigContentView.apply(ctx, FrameLayout(ctx))
        assertEquals(R.drawable.ic_13d, shadowOf(big.findViewById<ImageView>(R.id.fo_h_icon).drawable).createdFromResId)
        assertEquals("21/11°C", big.findViewById<TextView>(R.id.to_h_temp).text.toString())
        val pi = shadowOf(n.contentIntent)
        assertEquals("accurate.weather.forecast.radar.alerts.Ads.SplashActivity", pi.savedIntent.component!!.className)
    }
}
