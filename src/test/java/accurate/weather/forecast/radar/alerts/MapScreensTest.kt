/*
 * Drives each map screen through Robolectric with WeatherStore pinned to one coordinate pair, then
 * checks what the screen shows. The screens list pairs every map activity with its fragment id,
 * back icon, four text ids and expected map type, and both loop tests iterate it, so an entry
 * added there is covered by each. open builds the activity from an Intent that the caller's extras
 * block has filled, runs setup and drains the main looper, so work posted during setup has run
 * before any assertion. mapOf then reads the GoogleMap from the SupportMapFragment found by id,
 * and the windy test checks the marker, camera and WebView URL built from the same coordinates.
 */
package accurate.weather.forecast.radar.alerts

import accurate.weather.forecast.radar.alerts.activity.HybridmapActivity
import accurate.weather.forecast.radar.alerts.activity.RoadmapActivity
import accurate.weather.forecast.radar.alerts.activity.SatelitemapActivity
import accurate.weather.forecast.radar.alerts.activity.TerrianmapActivity
import accurate.weather.forecast.radar.alerts.activity.WindyWebActivity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.weather.WeatherStore
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The road, satellite, terrain and hybrid maps and the windy screen. */
@RunWith(RobolectricTestRunner::class)
class MapScreensTest {
    /** A map screen: its class, map fragment, back icon, the wind/humidity/cloud/pressure views and the map type it sets. */
    class Screen(val c: Class<out FragmentActivity>, val map: Int, val back: Int, val texts: List<Int>, val type: Int)

    /**
     * Each entry's ids must belong to the layout of its own class: findViewById on an id from
     * another screen returns null, and texts then throws when it reads .text.
     */
    private val screens = listOf(
        Screen(RoadmapActivity::class.java, R.id.roadmap, R.id.img_backroadmap,
            listOf(R.id.roadmap_wind, R.id.roadmap_humidity, R.id.roadmap_cloud, R.id.roadmap_pressure), GoogleMap.MAP_TYPE_NORMAL),
        Screen(SatelitemapActivity::class.java, R.id.satelightmap, R.id.img_backsatelightmap,
            listOf(R.id.satelightmap_wind, R.id.satelightmap_humidity, R.id.satelightmap_cloud, R.id.satelightmap_pressure), GoogleMap.MAP_TYPE_SATELLITE),
        Screen(TerrianmapActivity::class.java, R.id.terrainmap, R.id.img_backterrainmap,
            listOf(R.id.terrianmap_wind, R.id.terrianmap_humidity, R.id.terrianmap_cloud, R.id.terrianmap_pressure), GoogleMap.MAP_TYPE_TERRAIN),
        Screen(HybridmapActivity::class.java, R.id.hybridmap, R.id.img_backhybridmap,
            listOf(R.id.hybridmap_wind, R.id.hybridmap_humidity, R.id.hybridmap_cloud, R.id.hybridmap_pressure), GoogleMap.MAP_TYPE_HYBRID),
    )
    /**
     * Built from the same Float literals that place() stores, widened to Double, so it equals a
     * position derived from the stored floats; a Double literal 48.8566 differs from 48.8566f
     * widened in the low digits and would fail the equality.
     */
    private val here = LatLng(48.8566f.toDouble(), 2.3522f.toDouble())

    @Before
    fun place() {
        /**
         * WeatherStore is shared static state that SettingsAndWidgetsTest also writes, so it is
         * set again before every test here.
         */
        WeatherStore.latitude = 48.8566f
        WeatherStore.longitude = 2.3522f
    }

    /**
     * The extras block runs on the Intent before the activity is built, so the screen already has
     * the values in onCreate.
     */
    private fun open(c: Class<out FragmentActivity>, extras: Intent.() -> Unit = {}): FragmentActivity {
        val a = Robolectric.buildActivity(c, Intent(RuntimeEnvironment.getApplication(), c).apply(extras)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return a
    }

    /**
     * This mapOf shadows Kotlin's mapOf inside this class; the cast throws ClassCastException if
     * the id holds another kind of fragment.
     */
    private fun mapOf(a: FragmentActivity, id: Int) = (a.supportFragmentManager.findFragmentById(id) as SupportMapFragment).getMap()
    private fun texts(a: FragmentActivity, ids: List<Int>) = ids.map { a.findViewById<TextView>(it).text.toString() }

    @Test
    fun map_screens() {
        // Every screen gets the same four extras and must show them in the order wind, humidity,
        // cloud, pressure, which is the order of Screen.texts.
        for (s in screens) {
            val a = open(s.c) {
                putExtra("windtext", "12 km/h"); putExtra("humiditytext", "64%")
                putExtra("cloudstext", "40%"); putExtra("pressuretext", "1015 hPa")
            }
            assertEquals(s.c.simpleName, listOf("12 km/h", "64%", "40%", "1015 hPa"), texts(a, s.texts))
            val map = mapOf(a, s.map)
            assertEquals(s.c.simpleName, s.type, map.mapType)
            assertEquals(s.c.simpleName, here, map.cameraPosition.target)
            // The same zoom of 16 is expected on every screen, so this check carries no screen
            // name in its failure message.
            assertEquals(16f, map.cameraPosition.zoom)
            assertFalse(map.isMyLocationEnabled)

            // Back must both finish the activity and set left_in_right as the pending enter
            // transition, read through the activity's shadow.
            a.findViewById<View>(s.back).performClick()
            assertTrue(s.c.simpleName, a.isFinishing)
            assertEquals(s.c.simpleName, R.anim.left_in_right, shadowOf(a).pendingTransitionEnterAnimationResourceId)
        }
    }

    @Test
    fun map_screens_fallbacks_without_extras() {
        for (s in screens) {
            // Opened without extras, every screen falls back to the same four fixed strings.
            assertEquals(s.c.simpleName, listOf("3.92 m/s", "75%", "30%", "1000 hPa"), texts(open(s.c), s.texts))
        }
    }

    @Test
    fun windy() {
        val a = open(WindyWebActivity::class.java)
        val map = mapOf(a, R.id.windymap)
        // single() fails if the screen adds no marker or more than one.
        val marker = map.markers.single()
        assertEquals("Current Position", marker.title)
        assertEquals(here, marker.position)
        assertEquals(BitmapDescriptorFactory.HUE_MAGENTA, marker.icon.hue)
        assertEquals(here, map.cameraPosition.target)
        assertEquals(16f, map.cameraPosition.zoom)
        assertFalse(map.isMyLocationEnabled)

        val web = a.findViewById<WebView>(R.id.windywebView)
        // The expected URL uses Double.toString of the widened floats, so it carries whatever
        // digits the widened float prints rather than the four-decimal literal.
        val lat = 48.8566f.toDouble().toString()
        val lon = 2.3522f.toDouble().toString()
        assertEquals("https://www.windy.com/$lat/$lon?$lat,$lon,16", shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)
        assertEquals(View.VISIBLE, web.visibility)
        // After the load the lottie view is GONE while the WebView stays VISIBLE.
        assertEquals(View.GONE, a.findViewById<View>(R.id.windyweb_lottie).visibility)
    }
}
