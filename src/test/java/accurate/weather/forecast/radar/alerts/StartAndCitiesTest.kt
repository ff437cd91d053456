/*
 * Drives the app's launch and city screens under Robolectric and checks where each step leads. The
 * helpers start SplashActivity, advance the main looper past its delay and read the intent it
 * launched. The chosen language lives in the "language_change" preferences, and saved cities live
 * in the PersonDBQueries table. The current city and coordinates live in WeatherStore statics, and
 * the launch path lives in LanguageManager.launchMode. The tests check that routing: search or
 * home after the splash, the language screen on first start or from settings, the ten-city limit
 * in search, and drag, delete and open in the manage screen.
 */
package accurate.weather.forecast.radar.alerts

import accurate.weather.forecast.radar.alerts.Ads.SplashActivity
import accurate.weather.forecast.radar.alerts.activity.HomeActivity
import accurate.weather.forecast.radar.alerts.activity.LanguageActivity
import accurate.weather.forecast.radar.alerts.activity.ManagaCitiesActivity
import accurate.weather.forecast.radar.alerts.activity.SearchLocationActivity
import accurate.weather.forecast.radar.alerts.activity.SettingActivity
import accurate.weather.forecast.radar.alerts.db.PersonDBHelper
import accurate.weather.forecast.radar.alerts.db.PersonDBQueries
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.weather.WeatherStore
import language.LanguageManager
import org.junit.Assert.*
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ui.ActivityContext
import java.time.Duration

/** The start from SplashActivity, first start, language, city search and managing cities. */
@RunWith(RobolectricTestRunner::class)
class StartAndCitiesTest {
    /**
     * Fetched on each use, since Robolectric builds a fresh application for every test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Preferences file holding the chosen language code under "check_language" and the flag
     * "checkkk"; chooseLanguage writes both, and the language screen's Save is checked against
     * them.
     */
    private val languagePrefs get() = app.getSharedPreferences("language_change", Context.MODE_PRIVATE)

    /**
     * Runs both before and after each test because these statics outlive a test in the shared JVM.
     * Without the reset, a city or launch mode set by one test would steer the routing of the
     * next.
     */
    @Before @After
    fun reset() {
        LanguageManager.launchMode = 0
        WeatherStore.dataLoaded = false
        WeatherStore.lastQuery = ""
        WeatherStore.latitude = 0f
        WeatherStore.longitude = 0f
    }

    /**
     * Runs every main-looper task already due, without moving the clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Starts the splash as the launcher does, lets its 2 s pass and gives the screen it opened. */
    private fun afterSplash(): Intent {
        // setup() drives the splash through create, start and resume; idleFor then moves the
        // paused clock 2 s so its delayed launch runs.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(splash.isFinishing)
        // nextStartedActivity removes the intent it returns, so a second afterSplash in the same
        // test reads the newer launch.
        return shadowOf(splash).nextStartedActivity
    }

    /**
     * commit() writes synchronously, so a splash started right after already sees the language as
     * chosen.
     */
    private fun chooseLanguage(code: String) = languagePrefs.edit().putString("check_language", code).putBoolean("checkkk", true).commit()

    /**
     * An activity is built only to give the database helper a context; the names come back in
     * stored order.
     */
    private fun savedCities() = PersonDBQueries(PersonDBHelper(Robolectric.buildActivity(ActivityContext::class.java).get())).selectQuery().map { it.cityName }

    /**
     * Gives only the rows currently laid out; rows off screen are missing, which rowAt handles by
     * scrolling first.
     */
    private fun rows(rv: RecyclerView): List<View> = (0 until rv.childCount).map { rv.getChildAt(it) }

    /** Scrolls the list to row [i] and gives that row's view. */
    private fun rowAt(rv: RecyclerView, i: Int): View {
        rv.scrollToPosition(i)
        idle()
        // findViewHolderForAdapterPosition finds only bound holders, which the scroll followed by
        // idle provides.
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun rowNames(rv: RecyclerView) = rows(rv).map { it.findViewById<TextView>(R.id.tv_city_name).text.toString() }

    /**
     * first() throws when no visible row carries the name, which fails the test.
     */
    private fun rowFor(rv: RecyclerView, name: String) = rows(rv).first { it.findViewById<TextView>(R.id.tv_city_name).text.toString() == name }

    /**
     * The city list arrives from background work, so the screen counts as ready only once its
     * adapter is set.
     */
    private fun openSearch(intent: Intent) = Robolectric.buildActivity(SearchLocationActivity::class.java, intent).setup().get().also { a ->
        TestSupport.waitFor { a.findViewById<RecyclerView>(R.id.rcv_city_list).adapter != null }
    }

    /**
     * Typing filters the list; the idle lets the filter finish before the matching row is looked
     * up and tapped.
     */
    private fun pick(a: SearchLocationActivity, name: String) {
        a.findViewById<EditText>(R.id.et_search).setText(name)
        idle()
        rowFor(a.findViewById(R.id.rcv_city_list), name).performClick()
        idle()
    }

    /**
     * Matches on the component's class name and consumes the intent, so a later call sees only
     * later launches.
     */
    private fun <T : Activity> started(from: Activity, type: Class<T>): Intent {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return intent
    }

    @Test
    fun splash_with_language_opens_search_then_home_with_first_city() {
        // With a language chosen but no city saved, the splash sends the user to search.
        chooseLanguage("en")
        assertEquals(SearchLocationActivity::class.java.name, afterSplash().component!!.className)

        TestSupport.saveCity("Paris", "48.8566", "2.3522")
        TestSupport.saveCity("Tokyo", "35.6762", "139.6503")
        // With two cities saved, the splash goes home and loads the first saved row, Paris, not
        // the later Tokyo.
        assertEquals(HomeActivity::class.java.name, afterSplash().component!!.className)
        assertEquals("Paris", WeatherStore.lastQuery)
        assertEquals(48.8566f, WeatherStore.latitude)
        assertEquals(2.3522f, WeatherStore.longitude)
    }

    @Test
    fun first_start_language_then_city_search() {
        val intent = afterSplash()
        assertEquals(LanguageActivity::class.java.name, intent.component!!.className)
        // 10 marks the first-start path; it also hides the back arrow checked next.
        assertEquals(10, LanguageManager.launchMode)
        val screen = Robolectric.buildActivity(LanguageActivity::class.java, intent).setup().get()
        idle()
        assertEquals(View.GONE, screen.findViewById<View>(R.id.img_back).visibility)
        val list = screen.findViewById<RecyclerView>(R.id.languageListView)
        val names = listOf("English", "Hindi", "Spanish", "French", "Chinese", "Russian", "Portuguese", "Indonesian", "German")
        // rowAt scrolls to each index, so rows below the fold are read as well.
        assertEquals(names, names.indices.map { rowAt(list, it).findViewById<TextView>(R.id.txt_language).text.toString() })
        fun marked() = names.filterIndexed { i, _ ->
            shadowOf(rowAt(list, i).findViewById<ImageView>(R.id.img_select).drawable).createdFromResId == R.drawable.ic_selected }
        // Nothing is saved yet, so English is the marked row.
        assertEquals(listOf("English"), marked())

        rowAt(list, 2).performClick()
        idle()
        assertEquals(listOf("Spanish"), marked())
        // Tapping a row only moves the mark; the preference stays unset until Save.
        assertEquals("", languagePrefs.getString("check_language", ""))

        screen.findViewById<View>(R.id.save).performClick()
        assertEquals("es", languagePrefs.getString("check_language", ""))
        assertTrue(languagePrefs.getBoolean("checkkk", false))
        // With no saved city, Save leads to search.
        started(screen, SearchLocationActivity::class.java)

        // With a city saved by then, Save opens home with it.
        TestSupport.saveCity("Paris", "48.8566", "2.3522")
        // The same screen's Save now finds Paris saved and goes home with its coordinates.
        screen.findViewById<View>(R.id.save).performClick()
        started(screen, HomeActivity::class.java)
        assertEquals("Paris", WeatherStore.lastQuery)
        assertEquals(2.3522f, WeatherStore.longitude)

        // On the first-start path, back finishes the screen.
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun chosen_language_shows_its_texts_on_the_next_screen() {
        val screen = Robolectric.buildActivity(LanguageActivity::class.java, afterSplash()).setup().get()
        // Index 7 is Indonesian in the order checked in first_start_language_then_city_search.
        rowAt(screen.findViewById(R.id.languageListView), 7).performClick()
        screen.findViewById<View>(R.id.save).performClick()
        val next = started(screen, SearchLocationActivity::class.java)
        TestSupport.saveCity("Paris", "48.8566", "2.3522")
        val search = openSearch(next)
        pick(search, "Paris")
        // The already-added toast must come from the Indonesian resources, which shows the locale
        // reached the search screen.
        assertEquals("Kota ini sudah ditambahkan", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun language_from_settings_opens_home_in_that_locale() {
        chooseLanguage("en")
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.languageLayout!!.performClick()
        // Opening the language screen from settings sets launch mode 1, which shows the back arrow
        // checked below.
        assertEquals(1, LanguageManager.launchMode)
        val screen = Robolectric.buildActivity(LanguageActivity::class.java, started(settings, LanguageActivity::class.java)).setup().get()
        idle()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.img_back).visibility)
        rowAt(screen.findViewById(R.id.languageListView), 3).performClick()
        // Set beforehand so the check after Save shows that Save clears it and home loads its data
        // again.
        WeatherStore.dataLoaded = true

        screen.findViewById<View>(R.id.save).performClick()
        assertEquals("fr", languagePrefs.getString("check_language", ""))
        assertFalse(WeatherStore.dataLoaded)
        val home = started(screen, HomeActivity::class.java)

        // Touching the lazy server starts it and sets the base-URL properties before home fetches
        // anything.
        TestSupport.server
        TestSupport.saveCity("Paris", "48.8566", "2.3522")
        // Sets the current city directly, as the splash would when it routes home.
        WeatherStore.lastQuery = "Paris"; WeatherStore.latitude = 48.8566f; WeatherStore.longitude = 2.3522f
        val next = Robolectric.buildActivity(HomeActivity::class.java, home).setup().get()
        // Both the activity's configuration and the JVM default locale must have switched to
        // French.
        assertEquals("fr", next.resources.configuration.locales[0].language)
        assertEquals("fr", java.util.Locale.getDefault().language)
    }

    @Test
    fun search_filters_and_adds_cities_up_to_ten() {
        chooseLanguage("en")
        val intent = afterSplash()
        fun open() = openSearch(intent)

        // Typed before the city list has loaded: the list then opens filtered.
        lateinit var first: SearchLocationActivity
        // The list's AsyncTasks are captured rather than run, so the text typed next lands before
        // the city list exists.
        val held = TestSupport.holdTasks { first = Robolectric.buildActivity(SearchLocationActivity::class.java, intent).setup().get() }
        val list = first.findViewById<RecyclerView>(R.id.rcv_city_list)
        first.findViewById<EditText>(R.id.et_search).setText("oN")
        held.forEach { it.run() }
        idle()
        // "oN" matches regardless of case, anywhere in the name ("Lyon" matches as well), and the
        // matches keep the list's own order.
        assertEquals(listOf("London", "Toronto", "Hong Kong", "Lisbon", "Barcelona", "Lyon"), rowNames(list))
        rowFor(list, "Toronto").performClick()
        idle()
        assertEquals(listOf("Toronto"), savedCities())
        assertEquals("Toronto", WeatherStore.lastQuery)
        assertEquals(43.6532f, WeatherStore.latitude)
        // Picking a new city saves it, makes it current, goes home and closes search.
        started(first, HomeActivity::class.java)
        assertTrue(first.isFinishing)

        val second = open()
        pick(second, "Paris")
        assertTrue(second.isFinishing)
        assertEquals(listOf("Toronto", "Paris"), savedCities())

        val third = open()
        pick(third, "Paris")
        // A duplicate only shows a toast; search stays open and nothing is saved.
        assertEquals(app.getString(R.string.city_name_is_already_added), ShadowToast.getTextOfLatestToast())
        assertFalse(third.isFinishing)
        assertEquals(2, savedCities().size)
        third.findViewById<View>(R.id.img_back).performClick()
        assertTrue(third.isFinishing)

        // The eight names bring the two saved cities up to ten.
        for (name in listOf("Lima", "Cairo", "Lagos", "Dubai", "Seoul", "Tokyo", "Porto", "Lyon")) pick(open(), name)
        assertEquals(10, savedCities().size)
        val full = open()
        pick(full, "Rome")
        // An eleventh city is refused with the limit toast and search stays open.
        assertEquals(app.getString(R.string.you_can_add_only_10_city), ShadowToast.getTextOfLatestToast())
        assertFalse(full.isFinishing)
        assertEquals(10, savedCities().size)
    }

    @Test
    fun manage_cities_drag_delete_open_and_add() {
        for ((name, lat, lon) in listOf(Triple("London", "51.5074", "-0.1278"), Triple("Paris", "48.8566", "2.3522"), Triple("Tokyo", "35.6762", "139.6503")))
            TestSupport.saveCity(name, lat, lon)
        val screen = Robolectric.buildActivity(ManagaCitiesActivity::class.java).setup().get()
        idle()
        val list = screen.findViewById<RecyclerView>(R.id.rcv_city_list)
        assertEquals(listOf("London", "Paris", "Tokyo"), rowNames(list))
        val firstRow = rows(list)[0]
        // Only the first, primary row shows the primary label, and it has no delete button.
        assertEquals(View.VISIBLE, firstRow.findViewById<View>(R.id.tvPrimaryCity).visibility)
        assertTrue(firstRow.findViewById<TextView>(R.id.tvPrimaryCity).text.isNotEmpty())
        assertEquals(View.GONE, firstRow.findViewById<View>(R.id.btnDelete).visibility)
        assertEquals(View.VISIBLE, rows(list)[1].findViewById<View>(R.id.btnDelete).visibility)

        // Drag Tokyo by its handle to the top, then drop it.
        val handle = rows(list)[2].findViewById<View>(R.id.btnMove)
        val at = IntArray(2).also { handle.getLocationInWindow(it) }
        val listAt = IntArray(2).also { list.getLocationInWindow(it) }
        // The point is the handle's centre in the list's own coordinates, since touch events are
        // dispatched to the list.
        val x = (at[0] - listAt[0] + handle.width / 2).toFloat()
        var y = (at[1] - listAt[1] + handle.height / 2).toFloat()
        val down = SystemClock.uptimeMillis()
        // Every event shares one down time, so the list reads them as a single gesture.
        fun touch(action: Int) = list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
        touch(MotionEvent.ACTION_DOWN)
        // An eighth of the distance from Tokyo's row to the top row; eight moves bring the finger
        // level with the top, and the idle after each lets the swap run.
        val step = (rows(list)[2].top - rows(list)[0].top) / 8f
        repeat(8) { y -= step; touch(MotionEvent.ACTION_MOVE); idle() }
        y -= 2; touch(MotionEvent.ACTION_MOVE) // past the top row; dropped at once, before the edge scroll runs on
        touch(MotionEvent.ACTION_UP)
        // One second lets the drop settle and the new order be stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The new order is saved, and the city now first becomes current with its data marked as
        // loaded.
        assertEquals(listOf("Tokyo", "London", "Paris"), savedCities())
        assertEquals("Tokyo", WeatherStore.lastQuery)
        assertEquals(139.6503f, WeatherStore.longitude)
        assertTrue(WeatherStore.dataLoaded)
        assertEquals(listOf("Tokyo", "London", "Paris"), rowNames(list))

        // Delete London: "no" closes the sheet, "yes" deletes it.
        rowFor(list, "London").findViewById<View>(R.id.btnDelete).performClick()
        var sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        // The sheet names the city in quotes, followed by the text of R.string.city.
        assertEquals("\"London\"" + app.getString(R.string.city), sheet.findViewById<TextView>(R.id.tvCity).text.toString())
        sheet.findViewById<View>(R.id.btnNo).performClick()
        idle()
        assertFalse(sheet.isShowing)
        assertEquals(3, savedCities().size)
        rowFor(list, "London").findViewById<View>(R.id.btnDelete).performClick()
        sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.btnyes).performClick()
        idle()
        assertFalse(sheet.isShowing)
        assertEquals(listOf("Tokyo", "Paris"), savedCities())
        assertEquals(listOf("Tokyo", "Paris"), rowNames(list))

        // The add icon opens the search under ten cities.
        screen.findViewById<View>(R.id.btnAddCity).performClick()
        // Below ten cities, the add icon opens search.
        started(screen, SearchLocationActivity::class.java)

        // Tapping a row opens home with that city.
        rowFor(list, "Paris").performClick()
        assertEquals("Paris", WeatherStore.lastQuery)
        assertEquals(48.8566f, WeatherStore.latitude)
        started(screen, HomeActivity::class.java)
        assertTrue(screen.isFinishing)

        // At ten cities the add icon only tells the limit.
        for (i in 3..10) TestSupport.saveCity("City$i", "1.0", "2.0")
        val full = Robolectric.buildActivity(ManagaCitiesActivity::class.java).setup().get()
        full.findViewById<View>(R.id.btnAddCity).performClick()
        assertEquals(app.getString(R.string.you_can_add_only_10_city), ShadowToast.getTextOfLatestToast())
        // At the limit, no screen is started.
        assertNull(shadowOf(full).nextStartedActivity)
    }
}
