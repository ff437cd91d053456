/*
 * Downloads a daily forecast for one saved city and lists its days, keeping the parsed days in a
 * companion-object list that DailyFullWeatherActivity reads directly. onCreate checks
 * connectivity, then loadForecast picks the city from the local city table by the
 * ViewPagerPosition extra and starts WeatherFetchTask. That task shows a progress dialog,
 * downloads JSON off the main thread, and parses it into WeatherModel entries on the main thread.
 * Tapping a day stores its index in WeatherStore.refreshInterval and opens the detail screen.
 * While resumed, a connectivity receiver shows or closes a blocking no-internet dialog, and
 * onDestroy cancels the fetch and closes its dialog.
 */
package accurate.weather.forecast.radar.alerts.activity

import accurate.weather.forecast.radar.alerts.R
import accurate.weather.forecast.radar.alerts.db.PersonDBHelper
import accurate.weather.forecast.radar.alerts.db.PersonDBQueries
import accurate.weather.forecast.radar.alerts.model.CityNameModel
import accurate.weather.forecast.radar.alerts.model.WeatherModel
import android.annotation.SuppressLint
import android.app.Dialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.NetworkInfo
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.DailyWeatherAdapter
import app.listeners.BackClickListener
import app.listeners.DialogClickListener
import app.listeners.LanguageAwareActivity
import app.listeners.PreferenceReader
import app.weather.PageDownloader
import app.weather.WeatherStore
import analytics.AnalyticsLogger
import org.json.JSONObject

class DailyWeatherActivity : LanguageAwareActivity(), DailyWeatherAdapter.OnDayClickListener {
    var latitude: String? = null
    /**
     * Rows from PersonDBQueries.selectQuery, indexed by position; only loadForecast fills it, so
     * it stays null until a fetch has been started.
     */
    var cities: ArrayList<CityNameModel>? = null
    var longitude: String? = null
    var lottieLayout: RelativeLayout? = null
    var adapter: DailyWeatherAdapter? = null
    var recycleView: RecyclerView? = null
    var backImage: ImageView? = null
    var settingsPrefs: SharedPreferences? = null
    /**
     * Index into cities taken from the ViewPagerPosition extra, default 0; onDayClick reuses it to
     * pass the city name on.
     */
    var position = 0
    // last "no internet" dialog that was shown
    var networkDialog: Dialog? = null
    // the fetch started last; it is stopped, and its dialog closed, when the screen is destroyed
    var fetchTask: WeatherFetchTask? = null

    override fun onDestroy() {
        // cancel(true) may interrupt the download, and a cancelled AsyncTask never reaches
        // onPostExecute, which normally dismisses the dialog, so the dialog is closed here before
        // the window goes away.
        fetchTask?.cancel(true)
        fetchTask?.progressDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Rebuilt on each connectivity broadcast. The dialog is non-cancelable and ignores outside
     * touches, so its retry button, or a later broadcast once connected, is the only way out.
     */
    val networkReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        @SuppressLint("ResourceType")
        override fun onReceive(context: Context, intent: Intent) {
            val networkInfo = intent.extras!!.getParcelable<NetworkInfo>("networkInfo")
            val state = networkInfo!!.state
            StringBuilder().append(networkInfo).append(" ").append(state)
            // A fresh dialog is built on every broadcast but shown only when offline;
            // DialogClickListener receives the dialog and this activity to handle the retry
            // button.
            val dialog = Dialog(context, R.style.UserDialog)
            dialog.setContentView(R.layout.internet_item)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            val retry = dialog.findViewById<View>(R.id.internetret) as TextView
            retry.setOnClickListener(DialogClickListener(context, dialog, this@DailyWeatherActivity))
            // When connected, the last shown dialog is cancelled; when offline, any earlier dialog
            // is dismissed before the new one replaces it, so at most one stays on screen.
            // Example: two offline broadcasts in a row leave only the second dialog showing.
            if (WeatherStore.isNetworkConnected(context)) {
                networkDialog?.cancel()
            } else {
                networkDialog?.dismiss()
                networkDialog = dialog
                dialog.show()
            }
        }
    }

    override fun onPause() {
        // Pairs with the registration in onResume, so the receiver runs only while the screen is
        // in the foreground; the two calls must stay balanced, because unregistering a receiver
        // that is not registered throws.
        unregisterReceiver(networkReceiver)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter()
        // The connectivity action is a sticky broadcast, so registering delivers the current state
        // right away and the dialog is re-evaluated on every resume.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        registerReceiver(networkReceiver, filter)
    }

    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
        overridePendingTransition(R.anim.left_in_right, R.anim.right_in_left)
    }

    @SuppressLint("WrongConstant")
    override fun onDayClick(i: Int) {
        // The index travels through the shared WeatherStore field rather than an extra. cities and
        // position are always set here, because day items exist only after a fetch that
        // loadForecast started.
        WeatherStore.refreshInterval = i
        val intent = Intent(this, DailyFullWeatherActivity::class.java)
        intent.flags = 536870912
        intent.putExtra("ViewPagerName", cities!![position].cityName)
        startActivity(intent)
        overridePendingTransition(R.anim.left_out_right, R.anim.right_out_left)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_daily_weather)
        AnalyticsLogger.logEvent(this, "DailyWeatherActivity", Bundle())
        backImage = findViewById<View>(R.id.img_back) as ImageView
        backImage!!.setOnClickListener(BackClickListener(this))
        recycleView = findViewById<View>(R.id.recycle_view) as RecyclerView
        lottieLayout = findViewById<View>(R.id.relativelottie) as RelativeLayout
        // Without a connection no fetch starts and cities stays null.
        if (WeatherStore.isNetworkConnected(this)) {
            loadForecast()
        } else {
            Toast.makeText(this, resources.getString(R.string.internet_connection), Toast.LENGTH_LONG).show()
        }
    }

    @SuppressLint("SetTextI18n")
    fun loadForecast() {
        settingsPrefs = getSharedPreferences("Setting_Pref", MODE_PRIVATE)
        val personDatabase: PersonDBHelper = PersonDBHelper(this)
        val personDBQueries = PersonDBQueries(personDatabase)
        // The ViewPagerPosition extra must be a valid index into these rows; with an empty table
        // or an out-of-range index, the lookups below throw.
        cities = personDBQueries.selectQuery() as ArrayList<CityNameModel>
        val intent = intent
        position = intent.getIntExtra("ViewPagerPosition", 0)
        latitude = cities!![position].latitude
        longitude = cities!![position].longitude
        // The reference is kept so onDestroy can cancel the task and close its dialog.
        fetchTask = WeatherFetchTask()
        fetchTask!!.execute()
    }

    @SuppressLint("StaticFieldLeak")
    inner class WeatherFetchTask : AsyncTask<Any?, Any?, Any?>() {
        var response: String? = null
        var progressDialog: ProgressDialog? = null
        var units: String? = null
        /**
         * Runs on the main thread before the download. The dialog cannot be dismissed by the user,
         * so it stays until onPostExecute or onDestroy closes it, and the isFinishing check avoids
         * showing a window for a closing activity.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = ProgressDialog(this@DailyWeatherActivity)
            progressDialog!!.setMessage(resources.getString(R.string.pleasewait))
            progressDialog!!.isIndeterminate = false
            progressDialog!!.setCancelable(false)
            if (!this@DailyWeatherActivity.isFinishing && progressDialog != null && !progressDialog!!.isShowing) {
                progressDialog!!.show()
            }
        }

        override fun doInBackground(vararg params: Any?): Any? {
            // A true result from PreferenceReader.readBoolean for the Temp_unit setting selects
            // metric, otherwise imperial. The API returns temperatures in that unit, so parsing
            // does no conversion.
            units = if (PreferenceReader.readBoolean(
                    settingsPrefs,
                    "Temp_unit",
                    "\u00b0C",
                    "\u00b0C",
                    true
                )
            ) {
                "metric"
            } else {
                "imperial"
            }
            // Runs off the main thread and requests 15 days at the chosen city's coordinates; the
            // raw text is kept in response for onPostExecute to parse on the main thread.
            response =
                PageDownloader.download("https://api.openweathermap.org/data/2.5/forecast/daily?lat=" + latitude + "&lon=" + longitude + "&units=" + units + "&cnt=15&appid=" + WeatherStore.apiKeyPrimary)
            return null
        }

        override fun onPostExecute(o: Any?) {
            val responseText = response
            // The list is cleared before parsing, so an empty string, which means no data, shows
            // no days of an earlier fetch. If a parse exception hits partway through, the days
            // already added are kept and shown, and a toast tells the user to try again.
            weatherList.clear()
            if (response != "") {
                try {
                    val jsonObject = JSONObject(responseText)
                    val city = jsonObject.getJSONObject("city")
                    val jsonArray = jsonObject.getJSONArray("list")
                    // One WeatherModel is added per entry of list, in response order, so adapter
                    // positions and the index passed to onDayClick follow this order.
                    for (i in 0 until jsonArray.length()) {
                        val jsonitem = jsonArray.getJSONObject(i)
                        val temp = jsonitem.getJSONObject("temp")
                        val feels = jsonitem.getJSONObject("feels_like")
                        val weather = jsonitem.getJSONArray("weather")
                        val weatherModel = WeatherModel()
                        // The city name comes from the top-level city object and is copied into
                        // every day's model.
                        weatherModel.areaName = city.getString("name")
                        // Timestamps arrive in seconds; appending "000" turns them into milliseconds
                        weatherModel.dt = jsonitem.getString("dt") + "000"
                        weatherModel.sunrise = jsonitem.getString("sunrise") + "000"
                        weatherModel.sunset = jsonitem.getString("sunset") + "000"
                        weatherModel.pressure = jsonitem.getString("pressure")
                        weatherModel.humidity = jsonitem.getString("humidity")
                        weatherModel.speed = jsonitem.getString("speed")
                        weatherModel.deg = jsonitem.getString("deg")
                        // getString throws when a key is absent, for example an entry without
                        // gust, and that ends the loop through the catch below.
                        weatherModel.gust = jsonitem.getString("gust")
                        weatherModel.clouds = jsonitem.getString("clouds")
                        weatherModel.pop = jsonitem.getString("pop")
                        weatherModel.tempDay = temp.getString("day")
                        weatherModel.tempMin = temp.getString("min")
                        weatherModel.tempMax = temp.getString("max")
                        weatherModel.tempMorn = temp.getString("morn")
                        weatherModel.tempEve = temp.getString("eve")
                        weatherModel.tempNight = temp.getString("night")
                        weatherModel.feelLikeDay = feels.getString("day")
                        weatherModel.feelLikeEve = feels.getString("eve")
                        weatherModel.feelLikeMorn = feels.getString("morn")
                        weatherModel.feelLikeNight = feels.getString("night")
                        // Only the first weather condition is used; the icon is optional and stays
                        // unset when the key is missing.
                        weatherModel.weatherMain = weather.getJSONObject(0).getString("main")
                        weatherModel.weatherDescription = weather.getJSONObject(0).getString("description")
                        if (weather.getJSONObject(0).has("icon")) weatherModel.weatherIcon = weather.getJSONObject(0).getString("icon")
                        // sunR and sunS hold the same millisecond sunrise and sunset as numbers;
                        // for example, "123" becomes "123000" and then 123000.0f.
                        weatherModel.sunR = (
                            (jsonitem.getString("sunrise") + "000").toFloat()
                        )
                        weatherModel.sunS = (jsonitem.getString("sunset") + "000").toFloat()
                        weatherList.add(weatherModel)
                    }
                } catch (ex: Exception) {
                    "onPostExecute: " + ex
                    Toast.makeText(this@DailyWeatherActivity, resources.getString(R.string.please_try_again_after_some_time), Toast.LENGTH_SHORT).show()
                }
            }
            // The dialog is dismissed only if it is still showing and the activity is not
            // finishing.
            if (!this@DailyWeatherActivity.isFinishing && progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
            // A new adapter is built over the shared list on each fetch; a one-column grid lays
            // the days out as a vertical list.
            if (weatherList.size > 0) {
                recycleView!!.visibility = View.VISIBLE
                lottieLayout!!.visibility = View.GONE
                adapter = DailyWeatherAdapter(this@DailyWeatherActivity, weatherList, this@DailyWeatherActivity)
                recycleView!!.setHasFixedSize(true)
                recycleView!!.layoutManager = GridLayoutManager(this@DailyWeatherActivity, 1)
                recycleView!!.adapter = adapter
            } else {
                recycleView!!.visibility = View.GONE
                lottieLayout!!.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        /**
         * Because it lives in the companion object, the list outlasts this activity and is read
         * directly by DailyFullWeatherActivity; each fetch clears and refills this same instance,
         * which the detail adapters also hold.
         */
        val weatherList = ArrayList<WeatherModel>()
    }
}
