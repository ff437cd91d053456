/*
 * Shows two UV index line charts for one saved city: an hourly chart that can be touched and
 * dragged, and a daily chart that stays fixed. onCreate binds the views and, if a network is
 * available, calls loadData, which reads the city's coordinates from the local database and starts
 * WeatherLoadTask. The task downloads the forecast in the background, then, back on the main
 * thread, parses it into the shared hourlyWeather and dailyWeather lists. It turns each list into
 * chart entries and axis labels and hands them to setupChart. A connectivity receiver, registered
 * only between onResume and onPause, shows a blocking dialog while offline.
 */
package accurate.weather.forecast.radar.alerts.activity

import accurate.weather.forecast.radar.alerts.R
import accurate.weather.forecast.radar.alerts.db.PersonDBHelper
import accurate.weather.forecast.radar.alerts.db.PersonDBQueries
import accurate.weather.forecast.radar.alerts.model.CityNameModel
import accurate.weather.forecast.radar.alerts.model.WeatherModel
import analytics.AnalyticsLogger
import app.listeners.BackClickListener
import app.listeners.DialogClickListener
import app.listeners.LanguageAwareActivity
import app.listeners.PreferenceReader
import app.weather.PageDownloader
import app.weather.WeatherStore
import android.app.Dialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Color
import android.net.NetworkInfo
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import org.json.JSONObject

class UVIndexChartActivity : LanguageAwareActivity() {

    /**
     * Kept visible while a chart has no entries and hidden once the charts are filled;
     * dataScrollView is always toggled the opposite way.
     */
    lateinit var loadingLayout : RelativeLayout
    lateinit var dataScrollView : NestedScrollView
    lateinit var cities : ArrayList<CityNameModel>
    lateinit var hourLineChart: LineChart
    lateinit var dayLineChart: LineChart
    /**
     * Set in loadData from the selected city and read by the background download; null until then.
     */
    var latitude: String? = null
    var longitude: String? = null
    /**
     * Index into cities taken from the "ViewPagerPosition" extra, defaulting to 0.
     */
    var cityIdPos: Int = 0
    lateinit var settingPreference: SharedPreferences
    lateinit var imgBack: ImageView

    override fun onBackPressed() {
        super.onBackPressed()
        @Suppress("DEPRECATION")
        overridePendingTransition(R.anim.left_in_right,R.anim.right_in_left)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_uvindex_chart)
        AnalyticsLogger.logScreen(this,"UVIndexChartActivity", Bundle())



        dataScrollView =  findViewById<View>(R.id.datanested) as NestedScrollView
        loadingLayout = findViewById<View>(R.id.relativelottie) as RelativeLayout
        imgBack =
            findViewById(R.id.img_back)
        imgBack.setOnClickListener(BackClickListener(this))
        dayLineChart = findViewById(R.id.dayLineChart)
        hourLineChart = findViewById(R.id.hourLineChart)

        // When offline at start, loadData is not called, so no task runs, the charts stay empty
        // and the lateinit fields that loadData sets stay unset.
        if (WeatherStore.isNetworkConnected(this)) {
            loadData()
        } else {
            Toast.makeText(
                this,
                resources.getString(R.string.internet_connection),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    // last "no internet" dialog that was shown
    var networkDialog: Dialog? = null
    /**
     * Each broadcast builds a fresh dialog, shown only while offline. When connected, the dialog
     * shown by an earlier broadcast is cancelled. The receiver expects a "networkInfo" extra; a
     * broadcast without it throws.
     */
    val networkReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            val bundle = intent.extras
            val info = bundle!!.getParcelable<NetworkInfo>("networkInfo")
            val state = info!!.state
            info.toString() + " " + state.toString()

            val myDialog = Dialog(context, R.style.UserDialog)
            myDialog.setContentView(R.layout.internet_item)
            myDialog.setCanceledOnTouchOutside(false)
            myDialog.setCancelable(false)
            val inButton = myDialog.findViewById<TextView>(R.id.internetret)
            inButton.setOnClickListener(DialogClickListener(context, myDialog, this@UVIndexChartActivity))
            when {
                WeatherStore.isNetworkConnected(context) -> {
                    networkDialog?.cancel()
                }

                else -> {
                    // Any dialog from an earlier offline broadcast is dismissed before the new one
                    // is stored, so this receiver leaves at most one dialog on screen.
                    networkDialog?.dismiss()
                    networkDialog = myDialog
                    myDialog.show()
                }
            }

        }
    }


    override fun onPause() {
        // Must pair with the registration in onResume, because unregistering a receiver that is
        // not registered throws.
        unregisterReceiver(networkReceiver)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter()
        // The receiver reads the "networkInfo" extra carried by this connectivity broadcast.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        registerReceiver(networkReceiver, filter)
    }

    fun loadData() {

        hourLineChart.setExtraOffsets(7f, 0f, 7f, 0f)

        dayLineChart.setExtraOffsets(0f, 0f, 0f, 0f)

        // Must be assigned before execute, because doInBackground reads this lateinit field and
        // would throw if it were still unset.
        settingPreference = getSharedPreferences("Setting_Pref", 0)
        // The database must hold more than cityIdPos rows; for example, with two saved cities and
        // position 2, the lookup throws.
        cities = PersonDBQueries(PersonDBHelper(this)).selectQuery() as ArrayList<CityNameModel>
        cityIdPos = intent.getIntExtra("ViewPagerPosition", 0)
        latitude = cities[cityIdPos].latitude
        longitude = cities[cityIdPos].longitude

        // Stored so onDestroy can cancel it; a second call replaces the reference, and only the
        // latest task is then cancelled.
        loadTask = WeatherLoadTask()
        @Suppress("DEPRECATION")
        loadTask!!.execute()
    }

    // the fetch started last; it is stopped, and its dialog closed, when the screen is destroyed
    var loadTask: WeatherLoadTask? = null

    override fun onDestroy() {
        // A cancelled task skips onPostExecute, so the dismiss below is what closes its progress
        // dialog before the window goes away.
        @Suppress("DEPRECATION")
        loadTask?.cancel(true)
        loadTask?.progressDialog?.dismiss()
        super.onDestroy()
    }


    @Suppress("DEPRECATION")
    inner class WeatherLoadTask : AsyncTask<String, Void, String>() {
        /**
         * Holds the downloaded response body, or an empty string when the download returns null.
         */
        lateinit var requestUrl: String
        lateinit var units: String
        var progressDialog: ProgressDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = ProgressDialog(this@UVIndexChartActivity)
            progressDialog!!.setMessage(resources.getString(R.string.pleasewait))
            progressDialog!!.isIndeterminate = false
            progressDialog!!.setCancelable(false)
            if (progressDialog != null && !progressDialog!!.isShowing) {
                progressDialog!!.show()
            }
        }

        /**
         * Runs off the main thread and only fills units and requestUrl; it returns null, so
         * onPostExecute reads these fields and not its argument.
         */
        override fun doInBackground(vararg params: String): String? {
            val tempUnit: Boolean = PreferenceReader.readBoolean(
                settingPreference,
                "Temp_unit",
                "°C",
                "°C",
                true
            )

            // A true reading selects metric units, otherwise imperial.
            units = if (tempUnit) {
                "metric"
            } else {
                "imperial"
            }
            requestUrl =
                PageDownloader.download("https://api.openweathermap.org/data/2.5/onecall?lat=$latitude&lon=$longitude&units=$units&appid=${WeatherStore.apiKeySecondary}") ?: ""

            return null
        }

        override fun onPostExecute(result: String?) {

            // The lists live in the companion object and outlive this activity. Clearing them
            // first keeps a reload, or an empty download, from showing a previous city's data.
            hourlyWeather.clear()
            dailyWeather.clear()
            // An empty download skips parsing and leaves the lists empty.
            if (requestUrl != "") {
                val response = requestUrl

                // A parse error stops at the failing element. Entries already added stay, so the
                // charts can show a partial series, and a toast tells the user to try again.
                try {
                    val jsonObject = JSONObject(response)
                    val hourlyArray = jsonObject.getJSONArray("hourly")
                    val dailyrray = jsonObject.getJSONArray("daily")
                    // Every hourly element needs each key read below except icon; a missing key
                    // throws and ends parsing at that element.
                    for (i in 0 until hourlyArray.length()) {
                        val hourlyJson = hourlyArray.getJSONObject(i)
                        val hourlyWeatherArray = hourlyJson.getJSONArray("weather")
                        val uvi = hourlyJson.getString("uvi")
                        // toFloat throws NumberFormatException on a non-numeric uvi, which the
                        // catch below also handles.
                        val floatValue = uvi.toFloat()

                        val weatherModel = WeatherModel()
                        // Appending three zeros turns epoch seconds into the milliseconds
                        // formatTime expects, e.g. "3600" becomes "3600000".
                        weatherModel.dt = hourlyJson.getString("dt") + "000"
                        weatherModel.tempDay = hourlyJson.getString("temp") + "°"
                        weatherModel.feelLikeDay = hourlyJson.getString("feels_like")
                        weatherModel.pressure = hourlyJson.getString("pressure")
                        weatherModel.humidity = hourlyJson.getString("humidity")
                        weatherModel.dewPoint = hourlyJson.getString("dew_point")
                        weatherModel.uvi = floatValue
                        weatherModel.clouds = hourlyJson.getString("clouds")
                        weatherModel.visibility = hourlyJson.getString("visibility")
                        weatherModel.speed = hourlyJson.getString("wind_speed")
                        weatherModel.deg = hourlyJson.getString("wind_deg")
                        weatherModel.gust = hourlyJson.getString("wind_gust")
                        weatherModel.pop = hourlyJson.getString("pop")
                        weatherModel.weatherMain =
                            hourlyWeatherArray.getJSONObject(0).getString("main")
                        weatherModel.weatherDescription =
                            hourlyWeatherArray.getJSONObject(0).getString("description")

                        // icon is the only optional field here; without it, weatherIcon keeps its
                        // default.
                        if (hourlyWeatherArray.getJSONObject(0).has("icon")) {
                            weatherModel.weatherIcon =
                                hourlyWeatherArray.getJSONObject(0).getString("icon")
                        }
                        // Added only after every field is read, so each stored model has uvi and
                        // dt set, which the !! reads below rely on.
                        hourlyWeather.add(weatherModel)
                    }

                    // Daily elements keep only the time and the UV index; the other WeatherModel
                    // fields stay at their defaults.
                    for (i in 0 until dailyrray.length()) {
                        val dayJson = dailyrray.getJSONObject(i)
                        val weatherModel = WeatherModel()
                        weatherModel.dt = dayJson.getString("dt") + "000"
                        val uvi = dayJson.getString("uvi")
                        weatherModel.uvi = uvi.toFloat()
                        dailyWeather.add(weatherModel)
                    }
                } catch (e: Exception) {
                    "onPostExecute: $e"
                    Toast.makeText(this@UVIndexChartActivity, resources.getString(R.string.please_try_again_after_some_time), Toast.LENGTH_SHORT).show()
                }

            }

            // An entry's x value is its list index, so x = 3 shows hourTimes[3] through the
            // IndexAxisValueFormatter set in setupChart; both lists are built over the same
            // indices and stay aligned.
            val hourEntries = ArrayList<Entry>()
            for (i in hourlyWeather.indices) {
                hourEntries.add(Entry(i.toFloat(), hourlyWeather[i].uvi!!))
            }
            val hourTimes = ArrayList<String>()
            for (i in hourlyWeather.indices) {
                // Formatted in the device's default time zone, so 3600000 ms shows as "1:00" in a
                // UTC zone.
                hourTimes.add(
                    formatTime(
                        hourlyWeather[i].dt!!.toLong(),
                        "H:mm"
                    )
                )
            }

            when {
                hourEntries.size > 0 && hourTimes.size > 0 -> {
                    loadingLayout.visibility = View.GONE
                    dataScrollView.visibility = View.VISIBLE
                    setupChart(
                        hourLineChart,
                        hourEntries,
                        hourTimes,
                        true
                    )
                }

                else -> {
                    loadingLayout.visibility = View.VISIBLE
                    dataScrollView.visibility = View.GONE
                }
            }

            // The daily check runs after the hourly one, so its outcome decides which of
            // loadingLayout and dataScrollView stays visible. With hourly data but no daily data,
            // the loading layout is shown.
            val dayEntries = ArrayList<Entry>()
            for (i in dailyWeather.indices) {
                dayEntries.add(Entry(i.toFloat(), dailyWeather[i].uvi!!))
            }
            val dayDates = ArrayList<String>()
            for (i in dailyWeather.indices) {
                dayDates.add(
                    formatTime(
                        dailyWeather[i].dt!!.toLong(),
                        "MM/dd"
                    )
                )
            }

            when {
                dayEntries.size > 0 && dayDates.size > 0 -> {
                    loadingLayout.visibility = View.GONE
                    dataScrollView.visibility = View.VISIBLE
                    setupChart(
                        dayLineChart,
                        dayEntries,
                        dayDates,
                        false
                    )
                }

                else -> {
                    loadingLayout.visibility = View.VISIBLE
                    dataScrollView.visibility = View.GONE
                }
            }

            @Suppress("DEPRECATION")
            if (isFinishing.not() && progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
    }


    /**
     * Builds one unlabelled line from list and labels the x axis with timeList by index. isFix set
     * to true leaves touch and drag on, and false turns both off.
     */
    fun setupChart(
        chart: LineChart,
        list: List<Entry>,
        timeList: ArrayList<String>,
        isFix: Boolean
    ) {
        val dataSet = LineDataSet(list, "")
        dataSet.color = Color.parseColor("#3671EA")
        dataSet.circleColor = Color.parseColor("#3671EA")
        dataSet.setDrawValues(false)
        val data = LineData(dataSet)
        data.setValueTextColor(Color.WHITE)

        chart.data = data

        // timeList needs one label per entry, since labels are looked up by each entry's x index.
        chart.xAxis.valueFormatter = IndexAxisValueFormatter(timeList)


        (chart.data as LineData).setDrawValues(false)
        chart.description.isEnabled = false
        chart.legend.isEnabled = false
        chart.xAxis.setDrawGridLines(false)
        chart.axisLeft.setDrawGridLines(false)
        chart.axisRight.setDrawGridLines(false)
        chart.xAxis.isEnabled = true
        chart.axisRight.isEnabled = false
        chart.axisLeft.isEnabled = true
        // label position of the x axis
        chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        chart.xAxis.textColor = resources.getColor(R.color.text_1)
        chart.xAxis.axisLineColor = resources.getColor(R.color.text_1)
        chart.axisLeft.textColor = resources.getColor(R.color.text_1)
        chart.axisLeft.axisLineColor = resources.getColor(R.color.text_1)
        // Redraws with the new data and axis settings applied above.
        chart.invalidate()
        chart.refreshDrawableState()
        if (isFix) {
            chart.setTouchEnabled(true)
            chart.isDragEnabled = true
        } else {
            chart.setTouchEnabled(false);
            chart.isDragEnabled = false;
        }

    }

    /**
     * Builds a new SimpleDateFormat on each call, using the default locale and time zone; time is
     * in epoch milliseconds.
     */
    fun formatTime(time: Long, template: String): String {
        val simpleDateFormat = SimpleDateFormat(template)
        val c = Calendar.getInstance()
        c.timeInMillis = time
        return simpleDateFormat.format(c.time)
    }

    companion object {
        @JvmField
        var hourlyWeather = ArrayList<WeatherModel>()
        @JvmField
        var dailyWeather = ArrayList<WeatherModel>()
    }
}
