/*
 * Shows one location's weather page inside HomeActivity and keeps it filled from OpenWeatherMap
 * data. When the view is created, it copies the saved coordinates from WeatherStore and starts
 * WeatherFetchTask. That task downloads four JSON responses on a background thread, then parses
 * them on the main thread into WeatherStore fields and model lists. updateWeatherViews then copies
 * those into the views, so WeatherStore is the state that connects parsing and display, and
 * parsing must finish before the update runs. Click and refresh listeners receive this fragment
 * and lead to openDetailActivity, openMapActivity or another fetch, while the companion text
 * fields carry the last shown readings to the map screens.
 */
package app.home

import accurate.weather.forecast.radar.alerts.R
import accurate.weather.forecast.radar.alerts.activity.AirQualityActivity
import accurate.weather.forecast.radar.alerts.activity.CurrentWeatherActivity
import accurate.weather.forecast.radar.alerts.activity.DailyWeatherActivity
import accurate.weather.forecast.radar.alerts.activity.HomeActivity
import accurate.weather.forecast.radar.alerts.activity.HourlyWeatherActivity
import accurate.weather.forecast.radar.alerts.activity.HybridmapActivity
import accurate.weather.forecast.radar.alerts.activity.RoadmapActivity
import accurate.weather.forecast.radar.alerts.activity.SatelitemapActivity
import accurate.weather.forecast.radar.alerts.activity.SunChartActivity
import accurate.weather.forecast.radar.alerts.activity.TerrianmapActivity
import accurate.weather.forecast.radar.alerts.activity.UVIndexChartActivity
import accurate.weather.forecast.radar.alerts.activity.WindyWebActivity
import accurate.weather.forecast.radar.alerts.db.PersonDBHelper
import accurate.weather.forecast.radar.alerts.db.PersonDBQueries
import accurate.weather.forecast.radar.alerts.extra.SunView
import accurate.weather.forecast.radar.alerts.model.AirModel
import accurate.weather.forecast.radar.alerts.model.WeatherModel
import adapters.DailyWeatherAdapter2
import adapters.HourlyAdapter
import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.listeners.PreferenceReader
import app.listeners.RefreshListener
import app.weather.CardStyler
import app.weather.PageDownloader
import app.weather.WeatherStore
import ui.ActivityContext
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * One page of the home pager. position is only used as the ViewPagerPosition extra when a detail
 * screen is opened.
 */
class WeatherFragment(
    val position: Int,
    context: ActivityContext
) : Fragment() {
    /**
     * The getter is renamed on the JVM so it does not clash with Fragment's own getActivity(). The
     * property is assigned in onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException. onCreateView and the fetch task both depend on it
     * already being set.
     */
    @get:JvmName("getHomeActivity") lateinit var activity: HomeActivity
    private lateinit var rootView: View
    private lateinit var areaNameView: TextView

    /**
     * These are copied from WeatherStore in onCreateView just before the fetch starts, and
     * doInBackground reads them to build every request URL.
     */
    lateinit var latitude: String
    lateinit var longitude: String
    private lateinit var tempView: TextView
    private lateinit var speedView: TextView
    private lateinit var minTempView: TextView
    lateinit var dailyLayout: LinearLayout
    private lateinit var descView: TextView
    private lateinit var tempUnitView: TextView
    private lateinit var maxTempView: TextView
    private lateinit var windsFromView: TextView
    private lateinit var windsSpeedView: TextView
    private lateinit var humidityView: TextView
    private lateinit var pressureView: TextView
    private lateinit var feelsLikeView: TextView
    private lateinit var visibilityView: TextView
    lateinit var hourlyLayout: LinearLayout
    private lateinit var aqiView: TextView
    private lateinit var airStatusView: TextView
    private lateinit var uvIndexStatusView: TextView
    private lateinit var airProgress: ProgressBar
    private lateinit var uvProgress: ProgressBar
    private lateinit var uvTextView: TextView
    private lateinit var hourlyWeatherList: RecyclerView
    /**
     * Rebuilt on every updateWeatherViews call from WeatherStore.hourlyModels and shown in the
     * horizontal list; the daily list below is paired with HourlyAdapter instead.
     */
    private lateinit var hourlyAdapter: DailyWeatherAdapter2
    private lateinit var dailyWeatherList: RecyclerView
    private lateinit var dailyAdapter: HourlyAdapter
    private lateinit var weatherBgView: ImageView
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var areaNameLayout: RelativeLayout
    lateinit var settingIcon: ImageView
    private lateinit var weatherAnimation: LottieAnimationView
    private lateinit var prefs: SharedPreferences
    lateinit var roadMapButton: LinearLayout
    lateinit var satelliteMapButton: LinearLayout
    lateinit var hybridMapButton: LinearLayout
    lateinit var terrainMapButton: LinearLayout
    lateinit var windyButton: LinearLayout
    private lateinit var nestedScroll: NestedScrollView
    private lateinit var currentWeatherBg: LinearLayout
    private lateinit var dailyBackground: LinearLayout
    lateinit var currentWeatherLayout: LinearLayout
    lateinit var airQualityMore: LinearLayout
    lateinit var uvMore: LinearLayout
    lateinit var sunAndMoonMore: LinearLayout
    private lateinit var sunView: SunView
    private lateinit var sunSetView: TextView
    private lateinit var sunRiseView: TextView
    /**
     * Set to true on each onCreateView and cleared by the first onPreExecute that sees it. Only
     * the first fetch after a view is created therefore shows the blocking progress dialog.
     */
    var firstLoad = false
    /**
     * The page's "please try again" toast. Made once from the activity, so it still shows after the
     * page has left it, and a fetch whose parts fail one after another shows it once.
     */
    private val errorToast: Toast by lazy {
        Toast.makeText(activity, activity.resources.getString(R.string.please_try_again_after_some_time), Toast.LENGTH_SHORT)
    }

    private var logTag = "ImageAdapter"

    /**
     * The no-argument form the framework uses when it re-creates the fragment; a page re-created
     * this way reports position 0 to the detail screens.
     */
    constructor() : this(0, ActivityContext())

    /**
     * These fields are static, so every page shares them and the page that last ran
     * updateWeatherViews decides what openMapActivity passes on.
     */
    companion object {
        @JvmField
        var windText: String? = null
        @JvmField
        var humidityText: String? = null
        @JvmField
        var cloudsText: String? = null
        @JvmField
        var pressureText: String? = null
        // Formats the current moment using the default time zone. A new SimpleDateFormat is made
        // on every call, so no formatter instance is shared between calls or threads.
        @JvmStatic
        fun getCurrentTime(): String {
            @SuppressLint("SimpleDateFormat")
            val dateFormat: DateFormat = SimpleDateFormat("")
            val calendar = Calendar.getInstance()
            val theTime: String = dateFormat.format(calendar.time)
            return theTime
        }

    }
    /**
     * Parses all three strings with the same pattern and reports whether value falls strictly
     * between start and end. A value equal to either bound returns false, and text that does not
     * parse throws ParseException to the caller.
     */
    @SuppressLint("SimpleDateFormat")
    @Throws(ParseException::class)
    fun isTimeInRange(start: String, end: String, value: String): Boolean {

        var date1 = SimpleDateFormat("").parse(start) //start time
        var cal1 = Calendar.getInstance()
        cal1.time = date1
        // All three instants are moved forward by one day in the same way, so the comparison below
        // depends only on how they are ordered relative to each other.
        cal1.add(Calendar.DAY_OF_MONTH, 1)

        var date2 = SimpleDateFormat("").parse(end) //end time
        var cal2 = Calendar.getInstance()
        cal2.time = date2
        cal2.add(Calendar.DAY_OF_MONTH, 1)

        var date3 = SimpleDateFormat("").parse(value) // time that has to be checked
        var cal3 = Calendar.getInstance()
        cal3.time = date3
        cal3.add(Calendar.DAY_OF_MONTH, 1)

        return cal3.time.after(cal1.time) && cal3.time.before(cal2.time)
    }

    /**
     * Captures the host activity before onCreateView runs, because onCreateView reads preferences
     * through it and creates the fetch task.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = getActivity() as HomeActivity
    }

    var lastUpdate2: Long = 0


    /**
     * Renders a millisecond timestamp in the default time zone with the given pattern. Callers
     * turn the API's seconds into milliseconds by appending "000" first, so a value of 1234
     * seconds arrives as 1234000.
     */
    fun formatTime(timestamp: Long, format: String): String {
        val formatter = SimpleDateFormat(format)
        val calendar: Calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        return formatter.format(calendar.time)
    }

    /**
     * Copies whatever WeatherStore currently holds into this page's views, so it must run after
     * the parsers in WeatherFetchTask have filled the store. The `!!` and number conversions below
     * throw when a field is missing or not numeric. Called from onPostExecute, such an exception
     * is caught there and shows the error toast, leaving later views unchanged.
     */
    @SuppressLint("WrongConstant", "")
    fun updateWeatherViews() {
        try {
            // Drops the fraction from the stored main temperature in place, so "21.7" becomes
            // "21". The shortened value stays in WeatherStore for anything that reads it later.
            if (!WeatherStore.moonPhase.isNullOrEmpty()) {
                val a = WeatherStore.moonPhase
                if (a!!.contains(".")) {
                    WeatherStore.moonPhase = a.substringBefore(".")
                } else WeatherStore.moonPhase = a

            }

        } catch (e: Exception) {
            e.message
            WeatherStore.moonPhase = "30"
        }
        // Field names here do not match their contents. parseCurrentWeather stores temp in
        // moonPhase, temp_min in summary, temp_max in iconCode, the description in cityName,
        // feels_like in countryName, humidity in timeZone, wind speed in moonset, pressure in
        // windUnit and visibility in visibilityUnit.
        tempView.text = WeatherStore.moonPhase
        minTempView.text = WeatherStore.summary
        maxTempView.text = WeatherStore.iconCode
        // The wind speed string must parse as a Double. A null value throws at `!!` and a
        // non-numeric one throws NumberFormatException, and either one aborts the rest of this
        // method.
        speedView.text = WeatherStore.formatWindSpeed(
            activity,
            speed = WeatherStore.moonset!!.toDouble()
        )
        // Capitalises the first letter of the weather description using the default locale, so
        // "light rain" becomes "Light rain". A blank description leaves the view empty, and a
        // one-letter description becomes just that letter in upper case.
        var cityName = WeatherStore.cityName.toString()
        var description = ""
        if (cityName.trim().isNotEmpty()) description =
            cityName.substring(0, 1).uppercase(Locale.getDefault()) + cityName.substring(1)
        descView.text = description
        feelsLikeView.text =
            WeatherStore.countryName
        // Each reading is also stored in the shared companion fields, so the map screens later
        // receive the values this page last showed.
        cloudsText = WeatherStore.countryName
        humidityView.text = WeatherStore.timeZone + "%"
        humidityText = WeatherStore.timeZone
        windsFromView.text = WeatherStore.moonrise
        windsSpeedView.text = (WeatherStore.formatWindSpeed(
            activity,
            speed = WeatherStore.moonset!!.toDouble()
        ))
        windText = (WeatherStore.formatWindSpeed(
            activity,
            speed = WeatherStore.moonset!!.toDouble()
        ))
        pressureView.text = WeatherStore.windUnit
        pressureText = WeatherStore.windUnit
        // Visibility must be an integer string; a decimal value such as "9999.5" makes parseInt
        // throw and stops the update at this point.
        visibilityView.text = WeatherStore.formatVisibility(
            activity, Integer.parseInt(
                WeatherStore.visibilityUnit
            )
        )
        // The hourly section is hidden when no hourly models were parsed. When there are models, a
        // new adapter and layout manager replace the previous ones on every call.
        if (WeatherStore.hourlyModels.size > 0) {
            hourlyLayout.visibility = View.VISIBLE
            hourlyAdapter = DailyWeatherAdapter2(
                activity, WeatherStore.hourlyModels
            )
            hourlyWeatherList.setHasFixedSize(true)
            hourlyWeatherList.layoutManager = LinearLayoutManager(
                activity,
                LinearLayoutManager.HORIZONTAL, false
            )
            hourlyWeatherList.adapter = hourlyAdapter

        } else {
            hourlyLayout.visibility = View.GONE
        }
        // Daily models are shown one per row through a single-column grid; an empty list hides the
        // whole section.
        if (WeatherStore.weatherModels.size > 0) {
            dailyLayout.visibility = View.VISIBLE
            dailyAdapter = HourlyAdapter(activity, WeatherStore.weatherModels)
            dailyWeatherList.setHasFixedSize(true)
            dailyWeatherList.layoutManager = GridLayoutManager(activity, 1)
            dailyWeatherList.adapter = dailyAdapter
        } else {
            dailyLayout.visibility = View.GONE
        }
        // Only the first air entry is shown. Index "1" through "5" sets the progress bar to 20,
        // 40, 60, 80 or 90. Any other value updates only the number, leaving the status text and
        // bar as they were.
        if (WeatherStore.airModels.size > 0) {
            aqiView.text= WeatherStore.airModels[0].aqi
            when (WeatherStore.airModels[0].aqi) {
                "1" -> {
                    airStatusView.text = activity.resources.getString(R.string.good1)
                    airProgress.progress = 20
                }
                "2" -> {
                    airStatusView.text = activity.resources.getString(R.string.good2)
                    airProgress.progress = 40
                }
                "3" -> {
                    airStatusView.text = activity.resources.getString(R.string.good3)
                    airProgress.progress = 60
                }
                "4" -> {
                    airStatusView.text = activity.resources.getString(R.string.good4)
                    airProgress.progress = 80
                }
                "5" -> {
                    airStatusView.text = activity.resources.getString(R.string.good5)
                    airProgress.progress = 90
                }
            }
        }
        // The UV label comes from the first hourly entry. Ranges are checked in order, so 2.5
        // matches the first branch even though it is also above 2. For example, 4.5 falls in the
        // second range, 6.5 in the third, 9.5 in the fourth and 10 or more in the fifth, while a
        // negative value leaves the label unchanged.
        if (WeatherStore.hourlyModels.size > 0) {
            if (WeatherStore.hourlyModels[0].uvi >= 0 && WeatherStore.hourlyModels[0].uvi < 3) {
                uvIndexStatusView.text = activity.resources.getString(R.string.ultraviolet1)
            } else if (WeatherStore.hourlyModels[0].uvi > 2
                && WeatherStore.hourlyModels[0].uvi < 5
            ) {
                uvIndexStatusView.text = activity.resources.getString(R.string.ultraviolet2)
            } else if (WeatherStore.hourlyModels[0].uvi > 4
                && WeatherStore.hourlyModels[0].uvi < 7
            ) {
                uvIndexStatusView.text = activity.resources.getString(R.string.ultraviolet3)
            } else if (WeatherStore.hourlyModels[0].uvi > 6 && WeatherStore.hourlyModels[0].uvi < 10) {
                uvIndexStatusView.text = activity.resources.getString(R.string.ultraviolet4)
            } else if (WeatherStore.hourlyModels[0].uvi >= 10) {
                uvIndexStatusView.text = activity.resources.getString(R.string.ultraviolet5)
            }

            uvTextView.text =""+ WeatherStore.hourlyModels[0].uvi
            // The progress bar takes the truncated index, so 6.8 shows as 6, while the text above
            // shows the full float as "6.8".
            uvProgress.progress = WeatherStore.hourlyModels[0].uvi.toInt()
        }
        // Each test parses the bounds again and reads the clock again through getCurrentTime. A
        // ParseException from any test is only printed, so the sunrise and sunset lines below
        // still run.
        try {
            if (isTimeInRange("05:00", "06:00", getCurrentTime()
                )
            ) {
                sunView.state = ""
            } else if (isTimeInRange(
                    "06:00",
                    "07:00", getCurrentTime()
                )
            ) {
                sunView.state = ""
            } else if (isTimeInRange(
                    "07:00",
                    "08:00", getCurrentTime()
                )
            ) {
                sunView.state = ""
            } else if (isTimeInRange(
                    "08:00",
                    "09:00", getCurrentTime()
                )
            ) {
                sunView.state = ""
            } else if (isTimeInRange(
                    "09:00",
                    "10:00", getCurrentTime()
                )
            ) {
                sunView.state = ""
            } else if (isTimeInRange(
                    "10:00",
                    "11:00", getCurrentTime()
                )
            ) {
                sunView.state = ""
            } else if (isTimeInRange(
                    "11:00",
                    "12:00", getCurrentTime()
                )
            ) {
                sunView.state = ""
            } else if (isTimeInRange(
                    "12:00",
                    "13:00", getCurrentTime()
                )
            ) {
                sunView.state = ""
            } else if (isTimeInRange(
                    "13:00",
                    "14:00", getCurrentTime()
                )
            ) {
                sunView.state = ""
            } else if (isTimeInRange(
                    "14:00",
                    "15:00", getCurrentTime()
                )
            ) {
                sunView.state = ""
            } else if (isTimeInRange(
                    "15:00",
                    "16:00", getCurrentTime()
                )
            ) {
                sunView.state = ""
            } else if (isTimeInRange(
                    "16:00",
                    "17:00", getCurrentTime()
                )
            ) {
                sunView.state = ""
            } else if (isTimeInRange(
                    "17:00",
                    "18:00", getCurrentTime()
                )
            ) {
                sunView.state = ""
            } else if (isTimeInRange(
                    "18:00",
                    "19:00", getCurrentTime()
                )
            ) {
                sunView.state = ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Sunrise and sunset are stored as millisecond strings. A missing value throws at `!!`,
        // and one that is not a whole number throws in toLong.
        sunRiseView.text = formatTime(WeatherStore.sunrise!!.toLong(), "")
        sunSetView.text = formatTime(WeatherStore.sunset!!.toLong(), "")
    }

    /**
     * Binds every view once, then starts a fetch straight away. Because this runs each time the
     * view is re-created, every re-creation downloads the data again.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_weather, container, false)
        // This makes the fetch started at the end of this method show the progress dialog.
        firstLoad = true
        val two = rootView.findViewById<RelativeLayout>(R.id.header)
        sunSetView = rootView.findViewById(R.id.tvSunSet)
        weatherBgView = rootView.findViewById(R.id.ivWeatherBg)
        sunRiseView = rootView.findViewById(R.id.tvSunRise)
        settingIcon = rootView.findViewById(R.id.image_setting)
        areaNameView = rootView.findViewById(R.id.area_name)
        areaNameView.isSelected = true

        roadMapButton = rootView.findViewById<LinearLayout>(R.id.linear_road_map)
        satelliteMapButton =  rootView.findViewById<LinearLayout>(R.id.linear_satellite_map)
        hybridMapButton = rootView.findViewById <LinearLayout>(R.id.linear_hybrid_map)
        terrainMapButton = rootView.findViewById <LinearLayout>(R.id.lin_terrain_map)
        windyButton = rootView.findViewById <LinearLayout>(R.id.linear_windy)



        currentWeatherBg = rootView.findViewById(R.id.CurrentWeatherBg)
        dailyBackground = rootView.findViewById(R.id.DailyBackGround)
        val pressureIcon = rootView.findViewById<ImageView>(R.id.PressureIcon)
        val windFromIcon = rootView.findViewById<ImageView>(R.id.WideFromIcon)
        val windSpeedIcon = rootView.findViewById<ImageView>(R.id.WideSpeedIcon)

        airProgress = rootView.findViewById(R.id.air_progress)

        airQualityMore = rootView.findViewById(R.id.air_quality_more)


        airStatusView = rootView.findViewById<TextView>(R.id.air_status)
        aqiView = rootView.findViewById<TextView>(R.id.aqi)
        currentWeatherLayout = rootView.findViewById(R.id.ll_current_weather)

        val dailyMore = rootView.findViewById<LinearLayout>(R.id.daily_more)

        dailyWeatherList =rootView.findViewById(R.id.daily_weather)
        descView = rootView.findViewById(R.id.desc)
        val feelLikeIcon = rootView.findViewById<ImageView>(R.id.feelLikeIcon)
        feelsLikeView = rootView.findViewById(R.id.feels_like)

      hourlyLayout = rootView.findViewById(R.id.linearhourly)

        dailyLayout =rootView.findViewById(R.id.lineardaily)
      val hourlyMore = rootView.findViewById<LinearLayout>(R.id.hourly_more)

        hourlyWeatherList =rootView.findViewById(R.id.hourly_weather)
        humidityView = rootView.findViewById(R.id.humidity)
        val humidityIcon = rootView. findViewById<ImageView>(R.id.humidityIcon)
        maxTempView = rootView. findViewById(R.id.max_temp)
        minTempView = rootView. findViewById(R.id.min_temp)
        pressureView = rootView. findViewById(R.id.pressure)
        refreshLayout = rootView.findViewById(R.id.refresh_ll)
        speedView = rootView.findViewById(R.id.speed)
        sunAndMoonMore = rootView.findViewById(R.id.sun_and_moon_more)
        sunView = rootView.findViewById<SunView>(R.id.sunView)
        tempView = rootView.findViewById(R.id.temp)

        val uvMap = rootView.findViewById<LinearLayout>(R.id.two)
        uvIndexStatusView = rootView.findViewById<TextView>(R.id.uv_index_status)

        uvIndexStatusView.isSelected = true
        uvMore = rootView.findViewById(R.id.uv_more)
        uvProgress = rootView.findViewById(R.id.uv_progress)
        nestedScroll = rootView.findViewById<NestedScrollView>(R.id.nested_scroll)
        uvTextView = rootView.findViewById(R.id.uv_tv)
        visibilityView = rootView.findViewById(R.id.visibility)
        val visibilityIcon = rootView.findViewById<ImageView>(R.id.visibilityIcon)
        windsFromView = rootView.findViewById(R.id.winds_from)
        windsSpeedView = rootView.findViewById(R.id.winds_speed)
        tempUnitView = rootView.findViewById(R.id.temp_unit_text)
        weatherAnimation = rootView.findViewById(R.id.lottie_weather)
        areaNameLayout = rootView.findViewById(R.id.btnAddLocation)

        val changeCityIcon = rootView.findViewById<ImageView>(R.id.ivCities)
        // Opens the settings file in private mode and shows whatever unit label is saved under
        // Temp_unit. doInBackground reads the same key again through PreferenceReader.
        prefs = activity.getSharedPreferences("Setting_Pref", 0)
        tempUnitView.text =
            prefs.getString("Temp_unit", "")

        // Creates the helper and runs its select query against the activity's database; nothing
        // here uses the query's result.
        val personDbHelper = PersonDBHelper(
            activity
        )
        val mQuery = PersonDBQueries(
            personDbHelper
        )
        mQuery.selectQuery()
        // Resizes the two card backgrounds through CardStyler before any data has arrived.
        CardStyler.resize(
            dailyBackground, 1016, 1155, false
        )
        CardStyler.resize(
            currentWeatherBg, 1016, 592, false
        )

            // Shows the last searched place name with a trailing " +" and copies its coordinates
            // into this page, so they must be set before execute below.
            areaNameView.text = (WeatherStore.lastQuery + " +")
            latitude = WeatherStore.latitude.toString()
            longitude = WeatherStore.longitude.toString()

            // Starts the four downloads. onPreExecute runs immediately on this thread, and the
            // parsing and view update follow later in onPostExecute.
            WeatherFetchTask().execute()


        // Each listener receives this fragment plus a numeric code. Those codes are decoded by
        // HomeClickListener and ClickBinder, not by the ids used in openDetailActivity or
        // openMapActivity.
        areaNameLayout.setOnClickListener(HomeClickListener(this, 0))
        settingIcon.setOnClickListener(HomeClickListener(this, 5))
        ClickBinder.bindClick(currentWeatherLayout,this,6)
        ClickBinder.bindClick(hourlyLayout,this,7)
        ClickBinder.bindClick(dailyLayout,this,8)
        ClickBinder.bindClick(uvMore,this,9)
        ClickBinder.bindClick(airQualityMore,this,10)
        ClickBinder.bindClick(sunAndMoonMore,this,11)
        // A pull-to-refresh gesture is handed to RefreshListener, which holds this page.
        refreshLayout.setOnRefreshListener(RefreshListener(this))
        ClickBinder.bindClick(roadMapButton,this,12)
        ClickBinder.bindClick(satelliteMapButton,this,1)
        ClickBinder.bindClick(hybridMapButton,this,2)
        ClickBinder.bindClick(terrainMapButton,this,3)
        ClickBinder.bindClick(windyButton,this,4)
        // Scroll changes are passed to ScrollStatusBarListener along with this page.
        nestedScroll.setOnScrollChangeListener(ScrollStatusBarListener(this))


        return rootView
    }

    /**
     * Starts one of six detail screens, passing this page's pager position so the screen can tell
     * which page opened it. Any id outside 1 to 6 does nothing.
     */
    fun openDetailActivity(
        id: Int
    ) {

        when (id) {
            1 -> {
                val intent = Intent(activity, CurrentWeatherActivity::class.java)
                intent.putExtra("ViewPagerPosition", position)
                startActivity(intent)
            }
            2 -> {
                val intent = Intent(activity, HourlyWeatherActivity::class.java)
                intent.putExtra("ViewPagerPosition", position)
                startActivity(intent)
            }
            3 -> {
                val intent = Intent(activity, DailyWeatherActivity::class.java)
                intent.putExtra("ViewPagerPosition", position)
                startActivity(intent)
            }
            4 -> {
                val intent = Intent(activity, UVIndexChartActivity::class.java)
                intent.putExtra("ViewPagerPosition", position)
                startActivity(intent)
            }
            5 -> {
                val intent = Intent(activity, AirQualityActivity::class.java)
                intent.putExtra("ViewPagerPosition", position)
                startActivity(intent)
            }
            6 -> {
                val intent = Intent(activity, SunChartActivity::class.java)
                intent.putExtra("ViewPagerPosition", position)
                startActivity(intent)
            }
        }
    }
    /**
     * Opens a map screen for ids 1 to 4 and passes it the four shared readings; a reading is null
     * if no page has run updateWeatherViews yet. Id 5 opens the web wind view with no extras, and
     * any other id does nothing. The custom slide transition is applied after each start.
     */
    fun openMapActivity(
        id: Int
    ) {

        if (id == 1) {
            var intent = Intent(requireContext(), RoadmapActivity::class.java).apply {
                putExtra("windtext", windText)
                putExtra("humiditytext", humidityText)
                putExtra("cloudstext", cloudsText)
                putExtra("pressuretext", pressureText)
            }
            startActivity(intent)
            activity.overridePendingTransition(R.anim.left_out_right, R.anim.right_out_left)
        } else if (id == 2) {
            var intent = Intent(requireContext(), SatelitemapActivity::class.java).apply {
                putExtra("windtext", windText)
                putExtra("humiditytext", humidityText)
                putExtra("cloudstext", cloudsText)
                putExtra("pressuretext", pressureText)
            }
            startActivity(intent)
            activity.overridePendingTransition(R.anim.left_out_right, R.anim.right_out_left)
        } else if (id == 3) {
            var intent = Intent(requireContext(), HybridmapActivity::class.java).apply {
                putExtra("windtext", windText)
                putExtra("humiditytext", humidityText)
                putExtra("cloudstext", cloudsText)
                putExtra("pressuretext", pressureText)
            }
            startActivity(intent)
            activity.overridePendingTransition(R.anim.left_out_right, R.anim.right_out_left)
        } else if (id == 4) {
            var intent = Intent(requireContext(), TerrianmapActivity::class.java).apply {
                putExtra("windtext", windText)
                putExtra("humiditytext", humidityText)
                putExtra("cloudstext", cloudsText)
                putExtra("pressuretext", pressureText)
            }
            startActivity(intent)
            activity.overridePendingTransition(R.anim.left_out_right, R.anim.right_out_left)
        }
        else if (id == 5) {
            // Unlike the map screens, this one is started without the shared readings.
            var intent = Intent(requireContext(), WindyWebActivity::class.java)

            startActivity(intent)
            activity.overridePendingTransition(R.anim.left_out_right, R.anim.right_out_left)
        }


    }

    /**
     * Parses the current-weather response into WeatherStore fields for updateWeatherViews to
     * display later, then picks the background and animation. Any failure, including a null result
     * or a missing key, ends parsing at that point. Fields already written stay in the store, and
     * the error toast is shown.
     */
    fun parseCurrentWeather(result: String?) {
        //Use the result of the query
        try {
            // A null response throws here, inside the try, so a failed download ends in the toast
            // rather than a crash.
            val mainObj = JSONObject(result!!)
            //Extract the "main" section of the json
            val mainJSONObject = mainObj.getJSONObject("main")
            //The humidity is in the "main" section
            val mainWeather = mainObj.getJSONArray("weather").getJSONObject(0)
            val mainWeatherWind = mainObj.getJSONObject("wind")
            val sys = mainObj.getJSONObject("")

            val dt = mainWeather.getString("main")


            if (mainWeather.has("icon")) {
                WeatherStore.locationName = mainWeather.getString("icon")
            }

            // Appending "000" turns the API's seconds into milliseconds as text, for example
            // "1234" becomes "1234000", which formatTime then reads through toLong.
            WeatherStore.sunrise = sys.getString("sunrise") + "000"
            WeatherStore.sunset = sys.getString("sunset") + "000"

            // Every value is kept as raw text. Numeric checks happen only when updateWeatherViews
            // converts them.
            WeatherStore.moonPhase = mainJSONObject.getString("temp")
            WeatherStore.summary = mainJSONObject.getString("temp_min") + ""
            WeatherStore.iconCode = mainJSONObject.getString("temp_max") + ""
            WeatherStore.cityName = mainWeather.getString("description")
            WeatherStore.countryName = mainJSONObject.getString("feels_like")
            WeatherStore.timeZone = mainJSONObject.getString("humidity")
            WeatherStore.moonrise = mainWeatherWind.getString("")
            WeatherStore.moonset = "" + mainWeatherWind.getString("speed")
            WeatherStore.windUnit = mainJSONObject.getString("pressure")
            WeatherStore.visibilityUnit = mainObj.getString("visibility")


            val name = mainObj.getString("name")
            val timezone = mainObj.getString("")
            // Each branch below loads a background drawable into weatherBgView through Glide and
            // sets a Lottie animation file. Some branches also set the folder holding the
            // animation's images.
            if(WeatherStore.locationName!="") {

                if (WeatherStore.locationName == "") {
                    val requestBuilder: RequestBuilder<Drawable> =
                        Glide.with(
                            activity
                        )
                            .load( R.drawable.bg_clean)
                    // Glide is bound to the activity, so the image load follows the activity's
                    // lifecycle rather than this fragment's.
                    requestBuilder.into(weatherBgView)
                    weatherAnimation.setAnimation("clear_sky_lottie.json")
                    // Playback starts only if the animation is not already running, so a second
                    // parse does not restart one that is still playing.
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }
                else if (WeatherStore.locationName == "") {
                    val requestBuilder: RequestBuilder<Drawable> =
                        Glide.with(
                            activity
                        )
                            .load( R.drawable.bg_clean_night)
                    requestBuilder.into(weatherBgView)
                    weatherAnimation.setAnimation("clear_sky_lottie.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }
                else if (WeatherStore.locationName == "") {
                    val requestBuilder: RequestBuilder<Drawable> =
                        Glide.with(
                            activity
                        )
                            .load( R.drawable.bg_clouds)
                    requestBuilder.into(weatherBgView)
                    weatherAnimation.setImageAssetsFolder("clouds")
                    weatherAnimation.setAnimation("clouds_lottie.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }
                else if (WeatherStore.locationName == "") {
                    val requestBuilder: RequestBuilder<Drawable> =
                        Glide.with(
                            activity
                        )
                            .load( R.drawable.bg_clouds_night)
                    requestBuilder.into(weatherBgView)
                    weatherAnimation.setImageAssetsFolder("clouds")
                    weatherAnimation.setAnimation("clouds_lottie.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }
                else if (WeatherStore.locationName == "") {
                    val requestBuilder: RequestBuilder<Drawable> =
                        Glide.with(
                            activity
                        )
                            .load( R.drawable.bg_clouds)
                    requestBuilder.into(weatherBgView)
                    weatherAnimation.setImageAssetsFolder("clouds")
                    weatherAnimation.setAnimation("clouds_lottie.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }
                else if (WeatherStore.locationName == "") {
                    val requestBuilder: RequestBuilder<Drawable> =
                        Glide.with(
                            activity
                        )
                            .load( R.drawable.bg_clouds_night)
                    requestBuilder.into(weatherBgView)
                    weatherAnimation.setImageAssetsFolder("clouds")
                    weatherAnimation.setAnimation("clouds_lottie.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }
                else if (WeatherStore.locationName == "") {
                    val requestBuilder: RequestBuilder<Drawable> =
                        Glide.with(
                            activity
                        )
                            .load( R.drawable.bg_clouds)
                    requestBuilder.into(weatherBgView)
                    weatherAnimation.setImageAssetsFolder("clouds")
                    weatherAnimation.setAnimation("clouds_lottie.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }
                else if (WeatherStore.locationName == "") {
                    val requestBuilder: RequestBuilder<Drawable> =
                        Glide.with(
                            activity
                        )
                            .load( R.drawable.bg_clouds_night)
                    requestBuilder.into(weatherBgView)
                    weatherAnimation.setImageAssetsFolder("clouds")
                    weatherAnimation.setAnimation("clouds_lottie.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }
                else if (WeatherStore.locationName == "") {
                    val requestBuilder: RequestBuilder<Drawable> =
                        Glide.with(
                            activity
                        )
                            .load( R.drawable.bg_thunderstorm)
                    requestBuilder.into(weatherBgView)
                    weatherAnimation.setAnimation("rain_lottie.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }
                else if (WeatherStore.locationName == "") {
                    val requestBuilder: RequestBuilder<Drawable> =
                        Glide.with(
                            activity
                        )
                            .load( R.drawable.bg_thunderstorm_night)
                    requestBuilder.into(weatherBgView)
                    weatherAnimation.setAnimation("rain_lottie.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }
                else if (WeatherStore.locationName == "") {
                    val requestBuilder: RequestBuilder<Drawable> =
                        Glide.with(
                            activity
                        )
                            .load( R.drawable.bg_thunderstorm)
                    requestBuilder.into(weatherBgView)
                    weatherAnimation.setAnimation("rain_lottie.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }
                else if (WeatherStore.locationName == "") {
                    val requestBuilder: RequestBuilder<Drawable> =
                        Glide.with(
                            activity
                        )
                            .load( R.drawable.bg_thunderstorm_night)
                    requestBuilder.into(weatherBgView)
                    weatherAnimation.setAnimation("rain_lottie.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }
                else if (WeatherStore.locationName == "") {
                    val requestBuilder: RequestBuilder<Drawable> =
                        Glide.with(
                            activity
                        )
                            .load( R.drawable.bg_thunderstorm)
                    requestBuilder.into(weatherBgView)
                    weatherAnimation.setAnimation("rain_lottie.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }
                else if (WeatherStore.locationName == "") {
                    val requestBuilder: RequestBuilder<Drawable> =
                        Glide.with(
                            activity
                        )
                            .load( R.drawable.bg_thunderstorm_night)
                    requestBuilder.into(weatherBgView)
                    weatherAnimation.setAnimation("rain_lottie.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }
                else if (WeatherStore.locationName == "") {
                    val requestBuilder: RequestBuilder<Drawable> =
                        Glide.with(
                            activity
                        )
                            .load( R.drawable.bg_snow)
                    requestBuilder.into(weatherBgView)
                    weatherAnimation.setAnimation("snow_lottie.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }
                else if (WeatherStore.locationName == "") {
                    val requestBuilder: RequestBuilder<Drawable> =
                        Glide.with(
                            activity
                        )
                            .load( R.drawable.bg_snow_night)
                    requestBuilder.into(weatherBgView)
                    weatherAnimation.setAnimation("snow_lottie.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }
                else if (WeatherStore.locationName == "") {
                    val requestBuilder: RequestBuilder<Drawable> =
                        Glide.with(
                            activity
                        )
                            .load( R.drawable.bg_mist)
                    requestBuilder.into(weatherBgView)
                    weatherAnimation.setImageAssetsFolder("images")
                    weatherAnimation.setAnimation("mist_lottie.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }
                else if (WeatherStore.locationName == "") {
                    val requestBuilder: RequestBuilder<Drawable> =
                        Glide.with(
                            activity
                        )
                            .load( R.drawable.bg_mist_night)
                    requestBuilder.into(weatherBgView)
                    weatherAnimation.setImageAssetsFolder("images")
                    weatherAnimation.setAnimation("mist_lottie.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }

            }
        } catch (e: Exception) {
            "onPostExecute: $e"
            // The shared lazy toast is used here, so errors from this parser and the ones in
            // onPostExecute go through the same Toast instance.
            errorToast.show()
        }
    }

    /**
     * Runs the network work for one refresh of this page. The inner class can read the fragment's
     * coordinates, preferences and views. Downloads run in doInBackground, and all parsing and
     * view updates run in onPostExecute on the main thread.
     */
    inner class WeatherFetchTask() : AsyncTask<Any?, Any?, Any?>() {

        /**
         * These fields carry the raw response bodies from doInBackground to onPostExecute; a field
         * stays null if its download step never assigns it.
         */
        var currentWeatherJson: String? = null
        var forecastJson: String? = null
        var dailyJson: String? = null
        var airJson: String? = null
        var tempUnit: String? = null
        var progressDialog: ProgressDialog? = null
        /**
         * Shows a non-cancelable "please wait" dialog only for the first fetch after view
         * creation. Later fetches leave progressDialog null, so the dismiss step in onPostExecute
         * skips it.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            if (firstLoad) {
                firstLoad = false
                progressDialog = ProgressDialog(activity)
                progressDialog!!.setMessage(activity.resources.getString(R.string.pleasewait))
                progressDialog!!.isIndeterminate = false
                progressDialog!!.setCancelable(false)
                if (progressDialog != null && !progressDialog!!.isShowing) {
                    progressDialog!!.show()
                }
            }
        }

        /**
         * Performs the four downloads one after another on the worker thread. A slow or failing
         * request delays every later one, and nothing here touches views.
         */
        override fun doInBackground(vararg params: Any?): Any? {

            if (PreferenceReader.readBoolean(
                    prefs,
                    "Temp_unit",
                    "",
                    "",
                    true
                )
            ) tempUnit = "" else
                tempUnit = ""
            // The current-weather request uses the page's coordinates, the chosen unit and the
            // primary key. The daily forecast below asks for 15 days, and the one-call request is
            // the only one that uses the secondary key.
            val urlCurrentWeather =
                "https://api.openweathermap.org/data/2.5/weather?lat=" + latitude + "&lon=" + longitude + "&units=" + tempUnit + "&appid=" + WeatherStore.apiKeyPrimary
            // PageDownloader returns the body as text; onPostExecute treats an empty string as a
            // failed download.
            currentWeatherJson = PageDownloader.download(urlCurrentWeather)

            val url =
                "https://api.openweathermap.org/data/2.5/forecast/daily?" + "lat=" + latitude + "&lon=" + longitude +
                        "&units=" + tempUnit + "&cnt=" + 15 + "&appid=" + WeatherStore.apiKeyPrimary
            forecastJson = PageDownloader.download(url)

            val urlHourly =
                "https://api.openweathermap.org/data/2.5/onecall?" + "lat=" + latitude + "&lon=" + longitude +
                        "&units=" + tempUnit + "&appid=" + WeatherStore.apiKeySecondary
            dailyJson = PageDownloader.download(urlHourly)

            val urlAir =
                "https://api.openweathermap.org/data/2.5/air_pollution/forecast?" + "lat=" + latitude + "&lon=" + longitude +
                        "&appid=" + WeatherStore.apiKeyPrimary
            airJson = PageDownloader.download(urlAir)

            // Results are passed through the task's fields, so the returned value is unused; the
            // cast in onPostExecute accepts this null.
            return null
        }

        /**
         * Parses each of the four responses into WeatherStore on the main thread, then refreshes
         * the views. Each section has its own try, so one bad response only shows the toast and
         * does not stop the others from being parsed.
         */
        override fun onPostExecute(result: Any?) {
            var simpleResult = result as String?
            "onPostExecute:fragment 1 $currentWeatherJson"
            "onPostExecute:fragment 2 $forecastJson"
            "onPostExecute:fragment 3 $dailyJson"
            "onPostExecute:fragment 4 $airJson"
            // Only the empty string is skipped. A null body still passes this check and fails
            // inside the parser's try.
            if (currentWeatherJson != "") {
                parseCurrentWeather(currentWeatherJson)
            }
            if (forecastJson != "") {
                var result = forecastJson
                // The list is cleared before parsing. If one entry fails, entries parsed before it
                // stay in the list, and the daily section shows just those.
                WeatherStore.weatherModels.clear()
                try {

                    val jObj = JSONObject(result!!)
                    val cityObject = jObj.getJSONObject("city")
                    val list = jObj.getJSONArray("list")

                    for (i in 0 until list.length()) {
                        val o: JSONObject = list.getJSONObject(i)
                        val temp: JSONObject = o.getJSONObject("temp")
                        val feelLike: JSONObject = o.getJSONObject("feels_like")
                        val weather: JSONArray = o.getJSONArray("weather")
                        val weatherModel = WeatherModel()

                        // The city name is copied into every daily entry, so each model can be
                        // shown on its own.
                        weatherModel.areaName = cityObject.getString("name")
                        weatherModel.dt = o.getString("")+ "000"
                        weatherModel.sunrise = o.getString("sunrise")+ "000"
                        weatherModel.sunset = o.getString("sunset")+ "000"
                        weatherModel.pressure = o.getString("pressure")
                        weatherModel.humidity = o.getString("humidity")
                        weatherModel.speed = o.getString("speed")
                        weatherModel.deg = o.getString("")
                        weatherModel.gust = o.getString("gust")
                        weatherModel.clouds = o.getString("clouds")
                        weatherModel.pop = o.getString("pop")
                        weatherModel.tempDay = (temp.getString("day")) + ""
                        weatherModel.tempMin = (temp.getString("min")) + ""
                        weatherModel.tempMax = (temp.getString("max")) + ""
                        weatherModel.tempMorn = (temp.getString("morn")) + ""
                        weatherModel.tempEve = (temp.getString("")) + ""
                        weatherModel.tempNight = (temp.getString("night")) + ""
                        weatherModel.feelLikeDay = feelLike.getString("day")
                        weatherModel.feelLikeEve = feelLike.getString("")
                        weatherModel.feelLikeMorn = feelLike.getString("morn")
                        weatherModel.feelLikeNight = feelLike.getString("night")
                        weatherModel.weatherMain = weather.getJSONObject(0).getString("main")
                        weatherModel.weatherDescription =
                            weather.getJSONObject(0).getString("description")
                        if (weather.getJSONObject(0).has("icon")) {
                            weatherModel.weatherIcon = weather.getJSONObject(0).getString("icon")
                        }
                        // sunR and sunS hold the same millisecond values as sunrise and sunset,
                        // but as floats for numeric use.
                        weatherModel.sunR = (o.getString("sunrise")+ "000").toFloat()
                        weatherModel.sunS = (o.getString("sunset")+ "000").toFloat()

                        // Entries are appended in response order, which is the order the daily
                        // list shows them.
                        WeatherStore.weatherModels.add(weatherModel)

                    }
                } catch (e: Exception) {
                    "onPostExecute: $e"
                    errorToast.show()
                }
            }
            if (dailyJson != "") {
                var dailyResult = dailyJson
                // Both lists are cleared together because both come from the same one-call
                // response. A parse failure can leave hourlyModels partly filled and dailyModels
                // empty.
                WeatherStore.hourlyModels.clear()
                WeatherStore.dailyModels.clear()
                try {

                    val jObj = JSONObject(dailyResult!!)
                    val hourly = jObj.getJSONArray("hourly")
                    val daily = jObj.getJSONArray("daily")


                    // Each hourly entry stores its fields as text, except the UV value, which is
                    // converted to float before the model is built. A value that is not numeric
                    // fails the whole section.
                    for (i in 0 until hourly.length()) {
                        val o: JSONObject = hourly.getJSONObject(i)
                        val weather: JSONArray = o.getJSONArray("weather")
                        val a= o.getString("")
                        val b= a.toFloat()
                        val weatherModel = WeatherModel()

                        weatherModel.dt = o.getString("")+ "000"
                        weatherModel.tempDay = o.getString("temp")
                        weatherModel.feelLikeDay = o.getString("feels_like")
                        weatherModel.pressure = o.getString("pressure")
                        weatherModel.humidity = o.getString("humidity")
                        weatherModel.dewPoint = o.getString("dew_point")
                        // updateWeatherViews reads this float from the first hourly entry for the
                        // UV label and progress bar.
                        weatherModel.uvi = b
                        weatherModel.clouds = o.getString("clouds")
                        weatherModel.visibility = o.getString("visibility")
                        weatherModel.speed = o.getString("wind_speed")
                        weatherModel.deg = o.getString("")
                        weatherModel.gust = o.getString("wind_gust")
                        weatherModel.pop = o.getString("pop")
                        weatherModel.weatherMain = weather.getJSONObject(0).getString("main")
                        weatherModel.weatherDescription =
                            weather.getJSONObject(0).getString("description")
                        if (weather.getJSONObject(0).has("icon")) {
                            weatherModel.weatherIcon = weather.getJSONObject(0).getString("icon")
                        }
                        WeatherStore.hourlyModels.add(weatherModel)
                    }
                    // Daily one-call entries keep only a timestamp and a UV float.
                    for (j in 0 until daily.length()) {
                        val k: JSONObject = daily.getJSONObject(j)
                        val weatherModel = WeatherModel()
                        weatherModel.dt = k.getString("")+ "000"
                        weatherModel.uvi = k.getString("").toFloat()
                        WeatherStore.dailyModels.add(weatherModel)
                    }
                } catch (e: Exception) {
                    "onPostExecute: $e"
                    errorToast.show()
                }
            }
            if (airJson != "") {
                var airResult = airJson
                // Cleared before parsing, so if the request fails the page keeps no air entries,
                // and updateWeatherViews skips the air section when the list is empty.
                WeatherStore.airModels.clear()
                try {

                    val jObj = JSONObject(airResult!!)
                    val hourly = jObj.getJSONArray("list")


                    for (i in 0 until hourly.length()) {
                        val o: JSONObject = hourly.getJSONObject(i)
                        // Each list item has a "main" object holding the index and a "components"
                        // object holding the pollutant values, and both are read into one
                        // AirModel.
                        val n: JSONObject = hourly.getJSONObject(i).getJSONObject("main")
                        val p: JSONObject = hourly.getJSONObject(i).getJSONObject("components")

                        val weatherModel = AirModel()
                        weatherModel.aqi= n.getString("")
                        weatherModel.co= p.getString("")
                        weatherModel.no= p.getString("")
                        weatherModel.no2= p.getString("")
                        weatherModel.o3= p.getString("")
                        weatherModel.so2= p.getString("")
                        weatherModel.pm2_5= p.getString("")
                        weatherModel.pm10= p.getString("")
                        weatherModel.nh3= p.getString("")
                        weatherModel.dt= (o.getString("")+"000")
                        // The entry's timestamp is converted from seconds to milliseconds text and
                        // then formatted for display.
                        weatherModel.date = formatTime((o.getString("")+"000").toLong(),"")
                        WeatherStore.airModels.add(weatherModel)
                    }
                } catch (e: Exception) {
                    "onPostExecute: $e"
                    errorToast.show()
                }
            }

            try {
                // The dialog is dismissed before the views are filled, so it goes away even if the
                // update below throws.
                if (progressDialog != null && progressDialog!!.isShowing) progressDialog!!.dismiss()
                // This runs even when one or more parsers failed, showing what WeatherStore holds
                // at this point. Errors thrown while updating are caught and reported through the
                // same toast.
                updateWeatherViews()

            } catch (e: Exception) {
                errorToast.show()
            }

        }




    }


}
