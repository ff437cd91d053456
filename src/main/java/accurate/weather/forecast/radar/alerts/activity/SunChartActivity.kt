/*
 * Shows two line charts of one saved city's sunrise and sunset times across a daily forecast.
 * onCreate binds the views and, only when the device is online, calls init. init reads the city at
 * the ViewPagerPosition extra from the database and starts SunDataTask, which downloads the
 * forecast off the main thread. Its onPostExecute then calls parseJson to fill the shared
 * weatherList and cityZone, and the convert helpers turn that list into chart points and date
 * labels for setChart. parseJson has to run before those helpers, because timeconverter reads the
 * cityZone it sets. A connectivity receiver, registered in onResume and removed in onPause, shows
 * or closes a no-internet dialog.
 */
package accurate.weather.forecast.radar.alerts.activity

import accurate.weather.forecast.radar.alerts.R
import accurate.weather.forecast.radar.alerts.db.PersonDBHelper
import accurate.weather.forecast.radar.alerts.db.PersonDBQueries
import accurate.weather.forecast.radar.alerts.model.CityNameModel
import accurate.weather.forecast.radar.alerts.model.WeatherModel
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
import analytics.AnalyticsLogger
import app.listeners.BackClickListener
import app.listeners.DialogClickListener
import app.listeners.LanguageAwareActivity
import app.listeners.PreferenceReader
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.SimpleTimeZone
import java.util.TimeZone
import org.json.JSONObject
import app.weather.PageDownloader
import app.weather.WeatherStore

class SunChartActivity : LanguageAwareActivity() {

    /**
     * Shown when there is nothing to chart; onPostExecute always gives it the opposite visibility
     * to nestedScrollView, which holds both charts.
     */
    var relativeLayout: RelativeLayout? = null
    var nestedScrollView: NestedScrollView? = null
    /**
     * The saved cities as returned by selectQuery; the entry at index p supplies the coordinates.
     */
    var cityname: ArrayList<CityNameModel>? = null

    var sunchartriseLineChart: LineChart? = null
    var sunchartsetLineChart: LineChart? = null
    /**
     * Kept as strings and pasted verbatim into the request URL in doInBackground.
     */
    var lat: String? = null
    var `long`: String? = null
    /**
     * The ViewPagerPosition extra, or 0 when it is absent; it must be a valid index into cityname,
     * or init throws.
     */
    var p: Int = 0
    var pref: SharedPreferences? = null
    var ivBack: ImageView? = null

    /** The city's time zone, from the offset that the response gives; the device's until then. */
    var cityZone: TimeZone = TimeZone.getDefault()

    /**
     * unixseconds is treated as milliseconds, because parseJson appends "000" to the seconds
     * field. For example, "86400" becomes 86400000, which is one day after the epoch. The format
     * shows the city's clock time with Latin digits, so "h.mm" always reads back as a number.
     */
    fun timeconverter(unixseconds: Long, Format: String?): String {
        val sdf = SimpleDateFormat(Format, Locale.US)
        sdf.timeZone = cityZone
        val cal = Calendar.getInstance()
        cal.timeInMillis = unixseconds
        val date = sdf.format(cal.time)
        return date
    }

    /**
     * The labels in arrayList are looked up by each entry's x value, so x must run 0, 1, 2 in step
     * with the list; for example, the entry with x = 2 is labelled arrayList[2].
     */
    fun setChart(chart: LineChart?, d: List<Entry?>?, arrayList: ArrayList<String>) {
        val set = LineDataSet(d, "")
        set.setColor(Color.parseColor("#3671EA"))
        set.setCircleColor(Color.parseColor("#3671EA"))
        set.setDrawValues(false)
        val data = LineData(set)
        data.setValueTextColor(Color.WHITE)
        // The data is attached first, because the lines below read it back and style it through
        // the chart.
        chart!!.setData(data)
        chart.getXAxis().setValueFormatter(IndexAxisValueFormatter(arrayList))
        val lineData = chart.getData() as LineData
        lineData.setDrawValues(false)
        chart.getDescription().setEnabled(false)
        chart.getLegend().setEnabled(false)
        chart.getXAxis().setDrawGridLines(false)
        chart.getXAxis().setTextColor(resources.getColor(R.color.text_1))
        chart.getXAxis().setAxisLineColor(resources.getColor(R.color.text_1))
        chart.getAxisLeft().setTextColor(resources.getColor(R.color.text_1))
        chart.getAxisLeft().setAxisLineColor(resources.getColor(R.color.text_1))
        chart.getAxisLeft().setDrawGridLines(false)
        chart.getAxisRight().setDrawGridLines(false)
        chart.getXAxis().setEnabled(true)
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM)
        chart.getAxisRight().setEnabled(false)
        chart.getAxisLeft().setEnabled(true)
        chart.setTouchEnabled(true)
        chart.setDragEnabled(true)
        // Redraws with the new data; without this the chart keeps its previous content until
        // something else invalidates it.
        chart.invalidate()
        chart.refreshDrawableState()
    }

    // last "no internet" dialog that was shown
    var networkDialog: Dialog? = null
    /**
     * Every broadcast builds a new dialog but shows it only when offline, so a dialog built while
     * online is simply dropped.
     */
    var receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, turnState: Intent) {
            val extras = turnState.extras
            // Expects the broadcast to carry a "networkInfo" extra; the !! operators throw if the
            // extras or that entry are absent.
            val info = extras!!.getParcelable<NetworkInfo>("networkInfo")
            val state = info!!.state
            val dialog = Dialog(context, R.style.UserDialog)
            dialog.setContentView(R.layout.internet_item)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            val internetret = dialog.findViewById<View>(R.id.internetret) as TextView
            internetret.setOnClickListener(DialogClickListener(context, dialog, this@SunChartActivity))
            if (WeatherStore.isNetworkConnected(context)) {
                val shownDialog = networkDialog
                if (shownDialog != null && shownDialog.isShowing) {
                    shownDialog.dismiss()
                }
            } else {
                // The previous dialog is closed before it is replaced, so repeated offline
                // broadcasts leave only one dialog open.
                networkDialog?.dismiss()
                networkDialog = dialog
                dialog.show()
            }
        }
    }

    @Override
    public override fun onPause() {
        // Must stay paired with the registration in onResume, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        unregisterReceiver(receiver)
        super.onPause()
    }

    @Override
    public override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        registerReceiver(receiver, intentFilter)
    }

    @Override
    public override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so the exit uses these slide animations.
        overridePendingTransition(R.anim.left_in_right, R.anim.right_in_left)
    }

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sun_chart)

        AnalyticsLogger.logScreen(this, "SunChartActivity", android.os.Bundle())

        nestedScrollView = findViewById<View>(R.id.datanested) as NestedScrollView
        relativeLayout = findViewById<View>(R.id.relativelottie) as RelativeLayout
        ivBack = findViewById<View>(R.id.img_back) as ImageView
        ivBack!!.setOnClickListener(BackClickListener(this))

        sunchartriseLineChart = findViewById<View>(R.id.sun_rise_lineChart) as LineChart
        sunchartsetLineChart = findViewById<View>(R.id.sun_set_lineChart) as LineChart
        // Offline, nothing loads and only a toast appears; loadData can start the load later.
        if (WeatherStore.isNetworkConnected(this)) {
            init()
        } else {
            Toast.makeText(
                this,
                resources.getString(R.string.internet_connection),
                Toast.LENGTH_LONG
            ).show()
        }


    }

    /**
     * A public entry point to the private init, for callers outside this class.
     */
    fun loadData() = init()
    private fun init() {
        // Pads both charts by 2.4 on the left and right, and not at all on the top and bottom.
        sunchartriseLineChart!!.setExtraOffsets(2.4f, 0.0f, 2.4f, 0.0f)
        sunchartsetLineChart!!.setExtraOffsets(2.4f, 0.0f, 2.4f, 0.0f)

        pref = getSharedPreferences("Setting_Pref", Context.MODE_PRIVATE)
        val dbHelper = PersonDBHelper(this)
        val dbQueries = PersonDBQueries(dbHelper)
        // The cast assumes selectQuery returns an ArrayList; lat and long come from the entry at
        // position p.
        cityname = dbQueries.selectQuery() as ArrayList<CityNameModel>?
        p = getIntent().getIntExtra("ViewPagerPosition", 0)
        lat = cityname!!.get(p).latitude
        `long` = cityname!!.get(p).longitude

        // The reference is kept so that onDestroy can cancel the task; calling init again
        // overwrites it, and the earlier task is then no longer tracked.
        sunTask = SunDataTask()
        sunTask!!.execute()
    }

    // the fetch started last; it is stopped, and its dialog closed, when the screen is destroyed
    var sunTask: SunDataTask? = null

    override fun onDestroy() {
        // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so its dialog is closed
        // here directly.
        sunTask?.cancel(true)
        sunTask?.progDailog?.dismiss()
        super.onDestroy()
    }

    /**
     * An inner class, so that it can read lat, long and pref and update the activity's views and
     * charts.
     */
    inner class SunDataTask : AsyncTask<String?, Void?, String?>() {
        var progDailog: ProgressDialog? = null
        /**
         * The download is kept in this field, and doInBackground returns null, so onPostExecute
         * reads result and ignores its parameter s.
         */
        var result: String? = null
        var temp: String? = null

        @Override
        protected override fun onPreExecute() {
            super.onPreExecute()
            progDailog = ProgressDialog(this@SunChartActivity)
            progDailog!!.setMessage(getResources().getString(R.string.pleasewait))
            progDailog!!.setIndeterminate(false)
            // The dialog cannot be cancelled, so it stays up until onPostExecute or onDestroy
            // closes it.
            progDailog!!.setCancelable(false)
            if (progDailog != null) {
                if (!progDailog!!.isShowing()) {
                    progDailog!!.show()
                }
            }
        }

        protected override fun doInBackground(vararg urls: String?): String? {
            // A true reading asks for metric units and anything else for imperial; the sunrise and
            // sunset fields used here are timestamps either way.
            temp = if (PreferenceReader.readBoolean(
                    pref,
                    "Temp_unit",
                    "°C",
                    "°C",
                    true
                )
            ) "metric" else "imperial"
            val url = ("https://api.openweathermap.org/data/2.5/forecast/daily?"
                    + "lat=" + lat
                    + "&lon=" + `long`
                    + "&units=" + temp
                    + "&cnt=15"
                    + "&appid=" + WeatherStore.apiKeyPrimary)
            // Runs on the background thread; nothing in doInBackground touches the views.
            result = PageDownloader.download(url)
            return null
        }

        protected override fun onPostExecute(s: String?) {
            // weatherList is shared through the companion object, so it is cleared first: an empty
            // download, which skips parseJson, then charts nothing rather than another city.
            weatherList.clear()
            if (result != "") {
                parseJson(result)
            }
            val rise = convert()
            val riseDates = convertDates()
            // Both blocks set the same two views, and this one runs second, so the sunset block's
            // outcome decides which view ends up visible.
            if (rise!!.size > 0 && riseDates.size > 0) {
                relativeLayout!!.setVisibility(View.GONE)
                nestedScrollView!!.setVisibility(View.VISIBLE)
                setChart(sunchartriseLineChart, rise, riseDates)
            } else {
                relativeLayout!!.setVisibility(View.VISIBLE)
                nestedScrollView!!.setVisibility(View.GONE)
            }
            val set = convert1()
            val setDates = convertDates1()
            if (set!!.size > 0 && setDates.size > 0) {
                relativeLayout!!.setVisibility(View.GONE)
                nestedScrollView!!.setVisibility(View.VISIBLE)
                setChart(sunchartsetLineChart, set, setDates)
            } else {
                relativeLayout!!.setVisibility(View.VISIBLE)
                nestedScrollView!!.setVisibility(View.GONE)
            }
            // Closes the dialog only while it is still showing.
            if (progDailog != null) if (progDailog!!.isShowing()) progDailog!!.dismiss()
        }
    }

    // fills weatherList from the daily forecast response
    fun parseJson(response: String?) {
        // Cleared here as well, so every call replaces the list rather than appending to it.
        weatherList.clear()
        try {
            val jsonObject = JSONObject(response)
            val city = jsonObject.getJSONObject("city")
            // The city's offset from UTC in seconds.
            cityZone = SimpleTimeZone(city.getInt("timezone") * 1000, city.getString("name"))
            val days = jsonObject.getJSONArray("list")
            for (i in 0 until days.length()) {
                // Every key read below is required, except icon; a missing key throws
                // JSONException, which ends the loop at that day.
                val day = days.getJSONObject(i)
                val temp = day.getJSONObject("temp")
                val feelsLike = day.getJSONObject("feels_like")
                val weather = day.getJSONArray("weather")
                val model = WeatherModel()
                model.areaName = city.getString("name")
                model.dt = day.getString("dt") + "000"
                model.sunrise = day.getString("sunrise") + "000"
                model.sunset = day.getString("sunset") + "000"
                model.pressure = day.getString("pressure")
                model.humidity = day.getString("humidity")
                model.speed = day.getString("speed")
                model.deg = day.getString("deg")
                model.gust = day.getString("gust")
                model.clouds = day.getString("clouds")
                model.pop = day.getString("pop")
                model.tempDay = temp.getString("day") + "°"
                model.tempMin = temp.getString("min") + "°"
                model.tempMax = temp.getString("max") + "°"
                model.tempMorn = temp.getString("morn") + "°"
                model.tempEve = temp.getString("eve") + "°"
                model.tempNight = temp.getString("night") + "°"
                model.feelLikeDay = feelsLike.getString("day")
                model.feelLikeEve = feelsLike.getString("eve")
                model.feelLikeMorn = feelsLike.getString("morn")
                model.feelLikeNight = feelsLike.getString("night")
                // Only the first entry of the weather array is used.
                model.weatherMain = weather.getJSONObject(0).getString("main")
                model.weatherDescription = weather.getJSONObject(0).getString("description")
                if (weather.getJSONObject(0).has("icon")) {
                    model.weatherIcon = weather.getJSONObject(0).getString("icon")
                }
                // Float copies of the same millisecond values that are stored as strings above.
                model.sunR = (day.getString("sunrise") + "000").toFloat()
                model.sunS = (day.getString("sunset") + "000").toFloat()
                weatherList.add(model)
            }
        } catch (e: Exception) {
            // a malformed response leaves the entries parsed so far, and the user is told to try
            // again
            Toast.makeText(this, resources.getString(R.string.please_try_again_after_some_time), Toast.LENGTH_SHORT).show()
        }
    }

    // sunrise times as chart entries
    protected fun convert(): kotlin.collections.MutableList<Entry>? {
        val graphValue = ArrayList<Entry>()
        var i = 0
        // i advances only when an entry is added, so the x values stay 0, 1, 2 with no gaps, even
        // if a day's time fails to parse.
        for (j in weatherList.indices) {
            try {
                graphValue.add(
                    Entry(
                        i++.toFloat(),
                        timeconverter(weatherList[j].sunrise!!.toLong(), "h.mm")
                            .toFloat()
                    )
                )
            } catch (ignored: NumberFormatException) {
            }
        }
        return graphValue
    }

    // sunset times as chart entries
    protected fun convert1(): kotlin.collections.MutableList<Entry>? {
        var i = 0
        val graphValue = ArrayList<Entry>()
        // Same conversion as convert, but h is a 12-hour field, so a sunset at 18:30 becomes
        // "6.30" and is plotted as 6.3.
        for (j in weatherList.indices) {
            graphValue.add(
                Entry(
                    i++.toFloat(),
                    timeconverter(weatherList[j].sunset!!.toLong(), "h.mm")
                        .toFloat()
                )
            )
        }
        return graphValue
    }

    // x-axis date labels
    protected fun convertDates(): ArrayList<String> {
        // One "MM/dd" label per day, in the city's zone, at the same index as that day's chart
        // entry.
        val barArraylist = ArrayList<String>()
        for (j in weatherList.indices) {
            barArraylist.add(timeconverter(weatherList[j].sunrise!!.toLong(), "MM/dd"))
        }
        return barArraylist
    }

    // x-axis date labels
    protected fun convertDates1(): ArrayList<String> {
        val barArraylist = ArrayList<String>()
        for (j in weatherList.indices) {
            barArraylist.add(timeconverter(weatherList[j].sunrise!!.toLong(), "MM/dd"))
        }
        return barArraylist
    }

    companion object {
        @JvmField
        var weatherList = ArrayList<WeatherModel>()
    }
}
