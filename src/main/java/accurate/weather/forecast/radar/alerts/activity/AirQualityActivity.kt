/*
 * Shows the air-quality forecast for one saved city. onCreate binds the views and, when online,
 * loadForecast looks up the city's coordinates by the pager position passed in the intent and
 * starts FetchAirDataTask. The task downloads the pollution forecast off the main thread, parses
 * each entry into an AirModel in the shared companion forecastList, then calls updateViews.
 * updateViews fills the screen from the first entry and groups all entries by day. A connectivity
 * receiver, live only between onResume and onPause, shows a blocking retry dialog while offline
 * and cancels it when the network returns.
 */
package accurate.weather.forecast.radar.alerts.activity

import accurate.weather.forecast.radar.alerts.R
import accurate.weather.forecast.radar.alerts.db.PersonDBHelper
import accurate.weather.forecast.radar.alerts.db.PersonDBQueries
import accurate.weather.forecast.radar.alerts.model.AirModel
import accurate.weather.forecast.radar.alerts.model.CityNameModel
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.listeners.BackClickListener
import app.listeners.DialogClickListener
import app.listeners.LanguageAwareActivity
import app.listeners.RefreshListener
import app.weather.PageDownloader
import app.weather.WeatherStore
import analytics.AnalyticsLogger
import java.text.SimpleDateFormat
import java.util.Calendar
import org.json.JSONObject

@SuppressLint("WrongConstant")
class AirQualityActivity : LanguageAwareActivity() {
    /**
     * Coordinates of the selected city, copied in loadForecast and read by FetchAirDataTask when
     * it builds the request.
     */
    private var latitude: String? = null
    private var longitude: String? = null
    private var position = 0
    private var backButton: ImageView? = null
    /**
     * Rows loaded from the local database; position selects one of them.
     */
    var cities: ArrayList<CityNameModel>? = null
    /**
     * Scratch list refilled for each day inside updateViews; after it returns it holds the
     * readings of the last day only.
     */
    var dailyRecords = ArrayList<AirModel>()
    /**
     * One entry per distinct day, parallel to firstOfDay and lastOfDay, carrying the first
     * reading's values except pm2_5.
     */
    var averagedList = ArrayList<AirModel>()

    // last "no internet" dialog that was shown
    var networkDialog: Dialog? = null
    /**
     * Each connectivity broadcast builds a new dialog. It is shown only while offline, and its
     * retry button gets this activity. Back online, the dialog shown earlier is cancelled.
     */
    private val networkReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val extras = intent.extras
            // Both the extras and the network info must be present; a broadcast without them
            // throws here.
            val info = extras!!.getParcelable<NetworkInfo>(ConnectivityManager.EXTRA_NETWORK_INFO)
            val state = info!!.state
            "$info $state"
            val dialog = Dialog(context, R.style.UserDialog)
            dialog.setContentView(R.layout.internet_item)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            val retry = dialog.findViewById<View>(R.id.internetret) as TextView
            retry.setOnClickListener(DialogClickListener(context, dialog, this@AirQualityActivity))
            if (WeatherStore.isNetworkConnected(context)) {
                // Online: the freshly built dialog is discarded unshown and only the earlier one
                // is closed.
                networkDialog?.cancel()
            } else {
                // Offline: any earlier dialog is closed first so that at most one is on screen,
                // and repeated offline broadcasts replace it rather than stack.
                networkDialog?.dismiss()
                networkDialog = dialog
                dialog.show()
            }
        }
    }

    override fun onBackPressed() {
        // The transition is set after super so it applies to the finish that super starts.
        super.onBackPressed()
        overridePendingTransition(
            R.anim.left_in_right,
            R.anim.right_in_left
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_air_quality)
        AnalyticsLogger.logEvent(this@AirQualityActivity, "AirQualityActivity", Bundle())
        // Every view below must be bound before the download finishes, because updateViews
        // dereferences them with !!.
        backButton = findViewById<View>(R.id.img_back) as ImageView
        backButton!!.setOnClickListener(BackClickListener(this))
        airDescription = findViewById<View>(R.id.air_description) as TextView
        airProgress = findViewById<View>(R.id.air_progress) as ProgressBar
        airStatus = findViewById<View>(R.id.air_status) as TextView
        aqiText = findViewById<View>(R.id.aqi) as TextView
        coText = findViewById<View>(R.id.co_tv) as TextView
        currentDateText = findViewById<View>(R.id.current_date) as TextView
        no2Text = findViewById<View>(R.id.no2_tv) as TextView
        o3Text = findViewById<View>(R.id.o3_tv) as TextView
        pm10Text = findViewById<View>(R.id.pm_10_tv) as TextView
        pm25Text = findViewById<View>(R.id.pm_2_5_tv) as TextView
        refreshLayout = findViewById<View>(R.id.refresh_ll) as SwipeRefreshLayout
        so2Text = findViewById<View>(R.id.so2_tv) as TextView


        // Offline at start, only a toast is shown: no download is made and the refresh listener is
        // never attached, since both happen in loadForecast.
        if (WeatherStore.isNetworkConnected(this)) {
            loadForecast()
        } else {
            Toast.makeText(
                this,
                resources.getString(R.string.internet_connection),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    public override fun onPause() {
        // Paired with registration in onResume; unregistering a receiver that is not registered
        // throws, so these two must stay in matching lifecycle callbacks.
        unregisterReceiver(networkReceiver)
        super.onPause()
    }

    public override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // Registered on each resume, so connectivity changes are handled only while the activity
        // is in the foreground.
        registerReceiver(networkReceiver, intentFilter)
    }

    /**
     * Requires a non-empty forecastList, otherwise indexing throws. When called from onPostExecute,
     * such exceptions land in its catch.
     */
    fun updateViews() {

        // dt already holds milliseconds, as onPostExecute appends three zeros to the seconds from
        // the response.
        currentDateText!!.text =
            "Updated on " + formatTimestamp(
                forecastList[0].dt!!.toLong(),
                "yyyy-MM-dd 'at' HH:mm:ss"
            )
        aqiText!!.text = forecastList[0].aqi
        // AQI strings 1 to 5 map to a status, a description and a bar level of 20, 40, 60, 80 or
        // 90; e.g. "3" gives good3, air_des_3 and 60. Any other value leaves the previous texts
        // and progress in place.
        if (forecastList[0].aqi == "1") {
            airStatus!!.text = resources.getString(R.string.good1)
            airDescription!!.text = resources.getString(R.string.air_des_1)
            airProgress!!.progress = 20
        } else if (forecastList[0].aqi == "2") {
            airStatus!!.text = resources.getString(R.string.good2)
            airDescription!!.text = resources.getString(R.string.air_des_2)
            airProgress!!.progress = 40
        } else if (forecastList[0].aqi == "3") {
            airStatus!!.text = resources.getString(R.string.good3)
            airDescription!!.text = resources.getString(R.string.air_des_3)
            airProgress!!.progress = 60
        } else if (forecastList[0].aqi == "4") {
            airStatus!!.text = resources.getString(R.string.good4)
            airDescription!!.text = resources.getString(R.string.air_des_4)
            airProgress!!.progress = 80
        } else if (forecastList[0].aqi == "5") {
            airStatus!!.text = resources.getString(R.string.good5)
            airDescription!!.text = resources.getString(R.string.air_des_5)
            airProgress!!.progress = 90
        }

        pm25Text!!.text = forecastList[0].pm2_5
        pm10Text!!.text = forecastList[0].pm10

        so2Text!!.text = forecastList[0].so2

        no2Text!!.text = forecastList[0].no2

        o3Text!!.text = forecastList[0].o3

        coText!!.text = forecastList[0].co


        // All three per-day lists are rebuilt from scratch, so repeated calls after a refresh do
        // not accumulate days.
        firstOfDay.clear()

        lastOfDay.clear()
        averagedList.clear()
        // Distinct days, in order of appearance
        val tempList = ArrayList<String>()
        // The linear contains check keeps first-seen order; e.g. readings dated A, A, B give [A,
        // B].
        for (k in forecastList.indices) {
            if (!tempList.contains(forecastList[k].date)
            ) {
                tempList.add(forecastList[k].date!!)
            }
        }
        // For each day keep its first and last reading
        for (i in tempList.indices) {
            dailyRecords.clear()
            for (j in forecastList.indices) {
                // Every date has the fixed MM/dd form, so contains only matches equal strings
                // here; each day has at least one reading because its key came from forecastList.
                if (tempList[i].toString().contains(forecastList[j].date!!)) {
                    val pm25Model = AirModel()

                    pm25Model.aqi = forecastList[j].aqi
                    pm25Model.co = forecastList[j].co
                    pm25Model.no = forecastList[j].no
                    pm25Model.no2 = forecastList[j].no2
                    pm25Model.o3 = forecastList[j].o3
                    pm25Model.so2 = forecastList[j].so2
                    pm25Model.pm2_5 = forecastList[j].pm2_5
                    pm25Model.pm10 = forecastList[j].pm10
                    pm25Model.nh3 = forecastList[j].nh3
                    pm25Model.dt = forecastList[j].dt
                    pm25Model.date = forecastList[j].date
                    dailyRecords.add(pm25Model)

                }
            }


            // Fields are copied rather than sharing dailyRecords entries, because dailyRecords is
            // cleared for the next day.
            val pm25Model = AirModel()


            pm25Model.aqi = dailyRecords[0].aqi
            pm25Model.co = dailyRecords[0].co
            pm25Model.no = dailyRecords[0].no
            pm25Model.no2 = dailyRecords[0].no2
            pm25Model.o3 = dailyRecords[0].o3
            pm25Model.so2 = dailyRecords[0].so2
            pm25Model.pm2_5 = dailyRecords[0].pm2_5
            pm25Model.pm10 = dailyRecords[0].pm10
            pm25Model.nh3 = dailyRecords[0].nh3
            pm25Model.dt = dailyRecords[0].dt
            pm25Model.date = dailyRecords[0].date

            firstOfDay.add(pm25Model)


            // For a day with a single reading, first and last are copies of the same record.
            val pm25ModeltwoTime = AirModel()

            pm25ModeltwoTime.aqi   = dailyRecords[dailyRecords.size - 1].aqi
            pm25ModeltwoTime.co    = dailyRecords[dailyRecords.size - 1].co
            pm25ModeltwoTime.no    = dailyRecords[dailyRecords.size - 1].no
            pm25ModeltwoTime.no2   = dailyRecords[dailyRecords.size - 1].no2
            pm25ModeltwoTime.o3    = dailyRecords[dailyRecords.size - 1].o3
            pm25ModeltwoTime.so2   = dailyRecords[dailyRecords.size - 1].so2
            pm25ModeltwoTime.pm2_5 = dailyRecords[dailyRecords.size - 1].pm2_5
            pm25ModeltwoTime.pm10  = dailyRecords[dailyRecords.size - 1].pm10
            pm25ModeltwoTime.nh3   = dailyRecords[dailyRecords.size - 1].nh3
            pm25ModeltwoTime.dt    = dailyRecords[dailyRecords.size - 1].dt
            pm25ModeltwoTime.date  = dailyRecords[dailyRecords.size - 1].date

            lastOfDay.add(pm25ModeltwoTime)

        }

        // PM2.5 of each day is the mean of its first and last reading
        averagedList.clear()
        for (l in firstOfDay.indices) {
            val pm25Model = AirModel()

            pm25Model.aqi   = firstOfDay[l].aqi
            pm25Model.co    = firstOfDay[l].co
            pm25Model.no    = firstOfDay[l].no
            pm25Model.no2   = firstOfDay[l].no2
            pm25Model.o3    = firstOfDay[l].o3
            pm25Model.so2   = firstOfDay[l].so2
            // Both values must parse as floats; e.g. first 10.0 and last 14.0 give the string
            // "12.0". A non-numeric value throws NumberFormatException.
            pm25Model.pm2_5 = "" + (firstOfDay[l].pm2_5!!.toFloat() + lastOfDay[l].pm2_5!!.toFloat()) / 2

            pm25Model.pm10  = firstOfDay[l].pm10
            pm25Model.nh3   = firstOfDay[l].nh3
            pm25Model.dt    = firstOfDay[l].dt
            pm25Model.date  = firstOfDay[l].date



            averagedList.add(pm25Model)

        }


        // The first six daily averages are parsed when there are six; the values are not used
        if (averagedList.size > 5) {
            java.lang.Float.valueOf(averagedList[0].pm2_5)

            java.lang.Float.valueOf(averagedList[1].pm2_5)
            java.lang.Float.valueOf(averagedList[2].pm2_5)
            java.lang.Float.valueOf(averagedList[3].pm2_5)
            java.lang.Float.valueOf(averagedList[4].pm2_5)
            java.lang.Float.valueOf(averagedList[5].pm2_5)
        }

    }

    /**
     * Needs at least position+1 saved cities; with none, indexing throws before any request is
     * sent.
     */
    fun loadForecast() {
        val pref = getSharedPreferences("Setting_Pref", MODE_PRIVATE)
        val personDBHelper = PersonDBHelper(this)
        cities = PersonDBQueries(personDBHelper).selectQuery() as ArrayList<CityNameModel>
        // The pager position from the caller picks the city, defaulting to the first.
        position = intent.getIntExtra("ViewPagerPosition", 0)
        latitude = cities!![position].latitude
        longitude = cities!![position].longitude
        FetchAirDataTask().execute()

        // Pull-to-refresh is hooked here, so it exists only when the initial load ran.
        refreshLayout!!.setOnRefreshListener(RefreshListener(this))
    }

    /**
     * Downloads on a background thread and parses on the main thread, where view updates are
     * allowed; AsyncTask requires execute to be called from the main thread.
     */
    inner class FetchAirDataTask : AsyncTask<String, Void, String>() {
        protected override fun onPreExecute() {
            super.onPreExecute()
        }

        /**
         * Reads latitude and longitude from the activity at run time, so they must be set before
         * execute.
         */
        override fun doInBackground(vararg strArr: String): String {
            val url =
                "https://api.openweathermap.org/data/2.5/air_pollution/forecast?lat=" + latitude + "&lon=" + longitude + "&appid=" + WeatherStore.apiKeyPrimary
            // A failed download (null) counts as an empty response.
            return PageDownloader.download(url) ?: ""
        }

        override fun onPostExecute(result: String) {
            val weatherPage = result
            // The shared list is emptied before parsing, so a failed parse leaves it empty or
            // partly filled.
            forecastList.clear()

            if (weatherPage != "") {
                try {
                    val jsonObject = JSONObject(weatherPage)
                    val list = jsonObject.getJSONArray("list")

                    for (i in 0 until list.length()) {
                        val `object` = list.getJSONObject(i)
                        // Each entry must have main.aqi and all eight component keys; a missing
                        // one throws JSONException and aborts the whole list.
                        val jsonMain = list.getJSONObject(i).getJSONObject("main")
                        val jsonComp = list.getJSONObject(i).getJSONObject("components")
                        val model = AirModel()
                        model.aqi   = jsonMain.getString("aqi")
                        model.co    = jsonComp.getString("co")
                        model.no    = jsonComp.getString("no")
                        model.no2   = jsonComp.getString("no2")
                        model.o3    = jsonComp.getString("o3")
                        model.so2   = jsonComp.getString("so2")
                        model.pm2_5 = jsonComp.getString("pm2_5")
                        model.pm10  = jsonComp.getString("pm10")
                        model.nh3   = jsonComp.getString("nh3")
                        // Appending three zeros turns seconds into milliseconds as a string, e.g.
                        // 1234 becomes 1234000, which formatTimestamp expects.
                        model.dt    = `object`.getString("dt") + "000"
                        model.date  = formatTimestamp((`object`.getString("dt") + "000").toLong(), "MM/dd")
                        forecastList.add(model)

                    }

                    // Runs on the main thread after every entry has been added, so the views
                    // reflect the complete forecast.
                    updateViews()


                } catch (e: Exception) {
                    "onPostExecute: $e"
                    Toast.makeText(this@AirQualityActivity, resources.getString(R.string.please_try_again_after_some_time), Toast.LENGTH_SHORT).show()
                }

            }


        }
    }

    private var airStatus: TextView? = null
    private var airDescription: TextView? = null
    private var pm25Text: TextView? = null
    private var pm10Text: TextView? = null
    private var coText: TextView? = null
    private var no2Text: TextView? = null
    private var o3Text: TextView? = null
    private var so2Text: TextView? = null
    private var aqiText: TextView? = null
    private var currentDateText: TextView? = null
    private var airProgress: ProgressBar? = null
    var lastOfDay = ArrayList<AirModel>()
    var firstOfDay = ArrayList<AirModel>()

    private var refreshLayout: SwipeRefreshLayout? = null

    companion object {
        /**
         * Kept in the companion, so the list is shared by all instances of this activity and
         * outlives any one of them.
         */
        var forecastList = ArrayList<AirModel>()
        /**
         * Uses the default time zone and locale; type is the SimpleDateFormat pattern, and a null
         * pattern throws.
         */
        fun formatTimestamp(t: Long, type: String?): String {
            val cal = Calendar.getInstance()
            val sdf = SimpleDateFormat(type)
            cal.timeInMillis = t
            return sdf.format(cal.time)
        }
    }
}
