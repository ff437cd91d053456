/*
 * Shows an hourly forecast for one saved city, picked by the pager position passed in the
 * launching intent. Creation checks connectivity and then starts LoadWeatherTask, which downloads
 * the OpenWeatherMap one-call response off the main thread and parses each hourly entry into the
 * shared companion list. The list is then bound to a single-column RecyclerView, or a placeholder
 * layout is shown when no hours were parsed. A connectivity receiver, active only between onResume
 * and onPause, shows a blocking dialog whenever the device goes offline.
 */
package accurate.weather.forecast.radar.alerts.activity

import accurate.weather.forecast.radar.alerts.R
import accurate.weather.forecast.radar.alerts.db.PersonDBHelper
import accurate.weather.forecast.radar.alerts.db.PersonDBQueries
import accurate.weather.forecast.radar.alerts.model.CityNameModel
import accurate.weather.forecast.radar.alerts.model.WeatherModel
import adapters.HourlyWeatherAdapter
import analytics.AnalyticsLogger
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
import app.listeners.BackClickListener
import app.listeners.DialogClickListener
import app.listeners.LanguageAwareActivity
import app.listeners.PreferenceReader
import org.json.JSONObject
import app.weather.PageDownloader
import app.weather.WeatherStore

class HourlyWeatherActivity : LanguageAwareActivity(),
    HourlyWeatherAdapter.OnHourlyClickListener {
    private var recyclerView: RecyclerView? = null
    private var lottieLayout: RelativeLayout? = null
    private var adapter: HourlyWeatherAdapter? = null
    var cityList: ArrayList<CityNameModel>? = null
    var latitude: String? = null
    private var longitude: String? = null
    /**
     * Index into cityList, read from the "ViewPagerPosition" extra; onItemClick also uses it to
     * name the city, whatever row was tapped.
     */
    private var position: Int = 0
    private var preferences: SharedPreferences? = null
    private var backButton: ImageView? = null
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.left_in_right, R.anim.right_in_left)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hourly_weather)

        AnalyticsLogger.logScreen(this,"HourlyWeatherActivity", Bundle())


        backButton = findViewById(R.id.img_back)
        backButton!!.setOnClickListener(BackClickListener(this))
        recyclerView = findViewById(R.id.recycle_view)
        lottieLayout = findViewById(R.id.relativelottie)
        // When offline at creation, no fetch is started here and only the toast is shown.
        if (WeatherStore.isNetworkConnected(this)) {
        loadWeatherData()
        }else{
            Toast.makeText(
                this,
                resources.getString(R.string.internet_connection),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Reads every saved city from the database, picks the one at the intent's position and starts
     * a new fetch for its coordinates. With no saved cities, or a position past the end of the
     * list, the indexing throws.
     */
    fun loadWeatherData() {
        preferences = getSharedPreferences("Setting_Pref", Context.MODE_PRIVATE)
        cityList =
            PersonDBQueries(PersonDBHelper(this)).selectQuery() as ArrayList<CityNameModel>
        position = intent.getIntExtra("ViewPagerPosition", 0)
        latitude = cityList!![position].latitude
        longitude = cityList!![position].longitude
        // The task is kept in a field so that onDestroy can cancel it and close its progress
        // dialog.
        loadTask = LoadWeatherTask()
        loadTask!!.execute()
    }

    private var networkReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Expects every broadcast to carry a "networkInfo" parcelable, since both the extras
            // and that value are asserted non-null.
            val extras: Bundle = intent.getExtras()!!
            val netInfo: NetworkInfo = extras.getParcelable("networkInfo")!!
            val state: NetworkInfo.State = netInfo.state
            "$netInfo $state"
            val dialog = Dialog(context, R.style.UserDialog)
            dialog.setContentView(R.layout.internet_item)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            val reg = dialog.findViewById<TextView>(R.id.internetret)
            reg.setOnClickListener(DialogClickListener(context, dialog, this@HourlyWeatherActivity))
            // Each connectivity broadcast builds a new dialog, and it is shown only while the
            // device is offline. Back online, the dialog shown earlier is cancelled.
            if (WeatherStore.isNetworkConnected(context)) networkDialog?.cancel() else {
                networkDialog?.dismiss()
                networkDialog = dialog
                dialog.show()
            }
        }
    }
    // last "no internet" dialog that was shown
    var networkDialog: Dialog? = null
    // the fetch started last; it is stopped, and its dialog closed, when the screen is destroyed
    internal var loadTask: LoadWeatherTask? = null

    override fun onDestroy() {
        // Passing true lets a download that is still running be interrupted, and dismissing the
        // progress dialog keeps it from outliving the activity's window.
        loadTask?.cancel(true)
        loadTask?.progressDialog?.dismiss()
        super.onDestroy()
    }

    @SuppressLint("WrongConstant")
    override fun onItemClick(position: Int) {
        // Stores the tapped row index in WeatherStore.refreshInterval before the full-detail
        // screen opens.
        WeatherStore.refreshInterval = position
        val intent = Intent(this, HourlyFullWeatherActivity::class.java)
        // With FLAG_ACTIVITY_SINGLE_TOP, a detail screen already on top of the stack is reused
        // instead of a second copy being stacked.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra("ViewPagerName", cityList!![(this.position)].cityName)
        startActivity(intent)
        this.overridePendingTransition(R.anim.left_out_right, R.anim.right_out_left)
    }


    @SuppressLint("StaticFieldLeak")
    internal inner class LoadWeatherTask :
        AsyncTask<String?, Any?, String?>() {
        private var url: String? = null
        lateinit var progressDialog: ProgressDialog
        private var units: String? = null

        public override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = ProgressDialog(this@HourlyWeatherActivity)
            progressDialog.setMessage(this@HourlyWeatherActivity.resources.getString(R.string.pleasewait))
            progressDialog.isIndeterminate = false
            // The dialog cannot be cancelled, so the user waits until onPostExecute or onDestroy
            // closes it.
            progressDialog.setCancelable(false)
            if (!progressDialog.isShowing) progressDialog.show()
        }

        override fun doInBackground(vararg strArr: String?): String? {
            // When the preference reader returns true the request asks for metric units, otherwise
            // for imperial units.
            units = if (PreferenceReader.readBoolean(
                    preferences,
                    "Temp_unit",
                    "°C",
                    "°C",
                    true
                )
            ) "metric" else "imperial"
            // The downloaded response text is kept in the task's url field, and onPostExecute
            // reads it from there; the returned value stays null and is never used.
            url = PageDownloader.download(
                "https://api.openweathermap.org/data/2.5/onecall?lat=" + latitude + "&lon=" + longitude +
                        "&units=" + units + "&appid=" + WeatherStore.apiKeySecondary)
            return null
        }

        override fun onPostExecute(s: String?) {
            // The clear happens before parsing, so an empty download shows no hours of an earlier
            // city. If an exception stops the loop partway through, the hours already added stay
            // in the list and are shown, and a toast tells the user to try again.
            hourlyWeatherList.clear()
            if (url != "") {
                val b = url
                if (b != "") {
                    try {
                        val reader = JSONObject(b!!)
                        val hourlyWeatherArray = reader.getJSONArray("hourly")
                        // Not used below, but getJSONArray throws when "daily" is missing, so a
                        // response without it yields no hours at all.
                        val dailyWeatherArray = reader.getJSONArray("daily")
                        for (i in 0 until hourlyWeatherArray.length()) {
                            val item = hourlyWeatherArray.getJSONObject(i)
                            val weather = item.getJSONArray("weather")
                            // A "uvi" value that is not a number throws NumberFormatException,
                            // which the catch below handles.
                            val uvi = item.getString("uvi").toFloat()
                            val items = WeatherModel()
                            // Appending three zeros turns epoch seconds into milliseconds, e.g.
                            // "1700000000" becomes "1700000000000".
                            items.dt = item.getString("dt").toString() + "000"
                            items.tempDay = item.getString("temp")
                            items.feelLikeDay = item.getString("feels_like")
                            items.pressure = item.getString("pressure")
                            items.humidity = item.getString("humidity")
                            items.dewPoint = item.getString("dew_point")
                            items.uvi = uvi
                            items.clouds = item.getString("clouds")
                            items.visibility = item.getString("visibility")
                            items.speed = item.getString("wind_speed")
                            items.deg = item.getString("wind_deg")
                            // getString throws when a key is absent, so an hour without
                            // "wind_gust" ends the loop at that hour. Only "icon" is checked with
                            // has() first.
                            items.gust = item.getString("wind_gust")
                            items.pop = item.getString("pop")
                            items.weatherMain = weather.getJSONObject(0).getString("main")
                            items.weatherDescription = weather.getJSONObject(0).getString("description")
                            if (weather.getJSONObject(0).has("icon")) {
                                items.weatherIcon = weather.getJSONObject(0).getString("icon")
                            }
                            hourlyWeatherList.add(items)
                        }
                    } catch (e: Exception) {
                        "onPostExecute: " + e
                        Toast.makeText(this@HourlyWeatherActivity, resources.getString(R.string.please_try_again_after_some_time), Toast.LENGTH_SHORT).show()
                    }
                }
            }
            if (progressDialog != null) {
                if (progressDialog.isShowing) progressDialog.dismiss()
            }
            // The companion list itself goes to the adapter, so a later clear or add on it changes
            // what the adapter holds.
            if (hourlyWeatherList.size > 0) {
                recyclerView!!.visibility = View.VISIBLE
                lottieLayout!!.visibility = View.GONE
                adapter =
                    HourlyWeatherAdapter(this@HourlyWeatherActivity, hourlyWeatherList, this@HourlyWeatherActivity)
                recyclerView!!.setHasFixedSize(true)
                recyclerView!!.setLayoutManager(
                    GridLayoutManager(
                        this@HourlyWeatherActivity,
                        1
                    )
                )
                recyclerView!!.adapter = adapter
            } else {
                recyclerView!!.visibility = View.GONE
                lottieLayout!!.visibility = View.VISIBLE
            }
        }
    }

    override fun onPause() {
        // Must stay paired with the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(networkReceiver)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter()
        // Registration happens on every resume, so connectivity changes are only handled while
        // this screen is in the foreground.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        registerReceiver(networkReceiver, intentFilter)
    }

    companion object {
        /**
         * Static list shared by every instance of this activity, and kept after an instance is
         * destroyed.
         */
        var hourlyWeatherList: ArrayList<WeatherModel> = ArrayList()
    }
}
