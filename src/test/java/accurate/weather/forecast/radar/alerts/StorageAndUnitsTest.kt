/*
 * Checks two pieces of app state under Robolectric. The first is the city table behind
 * PersonDBQueries, covering insert, read-back order and delete. The second is WeatherStore's
 * formatting of visibility and wind speed, which follows the units stored in the "Setting_Pref"
 * preferences.
 */
package accurate.weather.forecast.radar.alerts

import accurate.weather.forecast.radar.alerts.db.PersonDBHelper
import accurate.weather.forecast.radar.alerts.db.PersonDBQueries
import accurate.weather.forecast.radar.alerts.model.CityNameModel
import android.content.Context
import app.weather.WeatherStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.ActivityContext

@RunWith(RobolectricTestRunner::class)
class StorageAndUnitsTest {

    @Test
    fun savedCitiesAreReadBackInOrderAndDeletedByName() {
        val activity = Robolectric.buildActivity(ActivityContext::class.java).setup().get()
        val queries = PersonDBQueries(PersonDBHelper(activity))
        // insert returns the new row's id, which the read-back row must carry.
        val id = queries.insert(CityNameModel("Paris", "48.8566", "2.3522"))
        queries.insert(CityNameModel("Tokyo", "35.6762", "139.6503"))

        val cities = queries.selectQuery()
        // Rows come back in insertion order.
        assertEquals(listOf("Paris", "Tokyo"), cities.map { it.cityName })
        assertEquals(id, cities[0].id)
        assertEquals("139.6503", cities[1].longitude)

        // Deletion goes by city name and leaves the other rows in place.
        queries.deleteByCityName("Paris")
        assertEquals(listOf("Tokyo"), queries.selectQuery().map { it.cityName })
    }

    @Test
    fun unitsFollowTheSettings() {
        val context = RuntimeEnvironment.getApplication()
        val prefs = context.getSharedPreferences("Setting_Pref", Context.MODE_PRIVATE)
        // Defaults: miles, and km/h from metres per second.
        assertEquals("6 miles", WeatherStore.formatVisibility(context, 10000))
        // 10 m/s times 3.6 gives 36.00 km/h.
        assertEquals(String.format("%.2f", 36.0) + " km/h", WeatherStore.formatWindSpeed(context, 10.0))

        // apply() updates the in-memory preferences at once, so the next calls already read the
        // new units.
        prefs.edit().putString("Visibility_unit", "km").putString("Temp_unit", "°F")
            .putString("Wind_Speed_unit", "meter/sec").apply()
        // 10000 m divided by 1000 gives 10 km.
        assertEquals("10 km", WeatherStore.formatVisibility(context, 10000))
        // Imperial speeds are miles per hour, converted to metres per second.
        assertEquals(String.format("%.2f", 4.4704) + " meter/sec", WeatherStore.formatWindSpeed(context, 10.0))
    }
}
