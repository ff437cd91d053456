/*
 * Shows the current weather for one saved city. onCreate binds the views and, if a connection is
 * up, fetchCityWeather loads the city list from the local database, picks the entry at the pager
 * position passed in the intent, and starts WeatherFetchTask. The task shows a progress dialog,
 * downloads the JSON on a background thread with units chosen from the temperature preference,
 * then on the main thread parses it into the companion fields, picks a Lottie animation from the
 * icon code and fills the views. A connectivity receiver, registered only between onResume and
 * onPause, shows or cancels a blocking "no internet" dialog. The companion fields are static, so
 * the last parsed values outlive this screen and stay readable from other classes.
 */
package accurate.weather.forecast.radar.alerts.activity

import accurate.weather.forecast.radar.alerts.R
import accurate.weather.forecast.radar.alerts.db.PersonDBHelper
import accurate.weather.forecast.radar.alerts.db.PersonDBQueries
import accurate.weather.forecast.radar.alerts.model.CityNameModel
import android.app.Dialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.AsyncTask
import android.os.Bundle
import android.os.Parcelable
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import analytics.AnalyticsLogger
import app.listeners.BackClickListener
import app.listeners.DialogClickListener
import app.listeners.LanguageAwareActivity
import app.listeners.PreferenceReader
import app.weather.PageDownloader
import app.weather.WeatherStore
import com.airbnb.lottie.LottieAnimationView
import org.json.JSONObject

class CurrentWeatherActivity : LanguageAwareActivity() {
    /**
     * Filled by fetchCityWeather and indexed by pagerPosition; an empty list or a position past
     * its end throws IndexOutOfBoundsException there.
     */
    lateinit var cities: ArrayList<CityNameModel>
    lateinit var descriptionView: TextView
    lateinit var feelsLikeView: TextView
    lateinit var humidityView: TextView
    lateinit var pressureView: TextView
    lateinit var temperatureView: TextView
    lateinit var visibilityView: TextView
    lateinit var windsFromView: TextView
    lateinit var windsSpeedView: TextView
    lateinit var tempUnitView: TextView
    lateinit var weatherAnimation: LottieAnimationView
    /**
     * Runs on each CONNECTIVITY_CHANGE broadcast while the screen is resumed; it only manages the
     * dialog and never restarts a fetch.
     */
    var networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The extras are asserted non-null, so a broadcast without extras throws here.
            val networkInfo = intent
                .extras!!.getParcelable<Parcelable>(ConnectivityManager.EXTRA_NETWORK_INFO) as NetworkInfo
            val network = networkInfo.state
            "$networkInfo $network"
            // A new dialog is built for every broadcast and is shown only while there is no
            // connection. It cannot be closed by touching outside it or by going back, so its
            // button, or a later broadcast once connected, is the only way out.
            val dialog = Dialog(context, R.style.UserDialog)
            dialog.setContentView(R.layout.internet_item)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            val internetbutton = dialog.findViewById<TextView>(R.id.internetret)
            internetbutton.setOnClickListener(
                DialogClickListener(
                    context, dialog, this@CurrentWeatherActivity
                )
            )
            // The decision uses WeatherStore.isNetworkConnected, not the state read from the
            // broadcast. When connected, the dialog built above is simply dropped. When offline,
            // the previous dialog is dismissed before being replaced, so networkDialog holds at
            // most one visible dialog.
            if (WeatherStore.isNetworkConnected(context)) {
                networkDialog?.cancel()
            } else {
                networkDialog?.dismiss()
                networkDialog = dialog
                dialog.show()
            }
        }
    }
    // last "no internet" dialog that was shown
    var networkDialog: Dialog? = null
    // the fetch started last; it is stopped, and its dialog closed, when the screen is destroyed
    var fetchTask: WeatherFetchTask? = null
    var latitude: String? = null
    var longitude: String? = null
    var pagerPosition = 0
    lateinit var preferences: SharedPreferences
    lateinit var backButton: ImageView
    /**
     * The transition is applied after the default back handling has finished the activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(
            R.anim.left_in_right, R.anim.right_in_left
        )
    }

    /**
     * Every view must be bound before fetchCityWeather runs, because onPostExecute writes to these
     * lateinit fields and an unbound one would throw UninitializedPropertyAccessException. The
     * fetch is started only here, so a screen opened offline shows just the toast and stays empty
     * until it is opened again.
     */
    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_current_weather)
        AnalyticsLogger.logEvent(
            this@CurrentWeatherActivity,
            "CurrentWeatherActivity",
            Bundle()
        )
        backButton = findViewById<ImageView>(R.id.img_back)
        backButton.setOnClickListener(BackClickListener(this@CurrentWeatherActivity))
        descriptionView = findViewById<TextView>(R.id.desc)
        feelsLikeView = findViewById<TextView>(R.id.feels_like)
        humidityView = findViewById<TextView>(R.id.humidity)
        pressureView = findViewById<TextView>(R.id.pressure)
        temperatureView = findViewById<TextView>(R.id.temp)
        visibilityView = findViewById<TextView>(R.id.visibility)
        windsFromView = findViewById<TextView>(R.id.winds_from)
        windsSpeedView = findViewById<TextView>(R.id.winds_speed)
        weatherAnimation =
            findViewById<LottieAnimationView>(R.id.laLottieWeather)
        tempUnitView = findViewById<TextView>(R.id.temp_unit_text1)
        if (WeatherStore.isNetworkConnected(this)) {
            fetchCityWeather()
        } else {
            Toast.makeText(
                this@CurrentWeatherActivity,
                resources.getString(R.string.internet_connection),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Pairs with the registration in onResume. Because onResume always runs before onPause, the
     * unregister call always has a matching registration.
     */
    public override fun onPause() {
        unregisterReceiver(networkReceiver)
        super.onPause()
    }

    public override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        registerReceiver(networkReceiver, intentFilter)
    }

    /**
     * Sets preferences before the task starts, since doInBackground reads it. Example: an intent
     * with ViewPagerPosition 2 takes latitude and longitude from cities[2], and a missing extra
     * falls back to the first city.
     */
    fun fetchCityWeather() {
        preferences =
            this@CurrentWeatherActivity.getSharedPreferences(
                "Setting_Pref",
                Context.MODE_PRIVATE
            )
        val personDBQueries =
            PersonDBQueries(PersonDBHelper(this@CurrentWeatherActivity))
        cities = personDBQueries.selectQuery() as ArrayList<CityNameModel>
        pagerPosition = intent.getIntExtra("ViewPagerPosition", 0)
        latitude = cities[pagerPosition].latitude
        longitude = cities[pagerPosition].longitude
        // Kept in a field so onDestroy can cancel it. It is started with an empty parameter array
        // because doInBackground ignores its arguments.
        fetchTask = WeatherFetchTask()
        fetchTask!!.execute(*arrayOfNulls<String>(0))
    }

    /**
     * cancel(true) may interrupt the download, and a cancelled AsyncTask does not call
     * onPostExecute, so its dialog has to be dismissed here to avoid leaving a window attached to
     * a destroyed activity.
     */
    override fun onDestroy() {
        fetchTask?.cancel(true)
        fetchTask?.progressDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * An inner class so it can read latitude, longitude, preferences and the views of the activity
     * that started it.
     */
    inner class WeatherFetchTask() :
        AsyncTask<String?, Void?, Any?>() {
        /**
         * Created in onPreExecute, then dismissed in onPostExecute, or in onDestroy if the task is
         * cancelled.
         */
        var progressDialog: ProgressDialog? = null
        /**
         * Written on the background thread and read in onPostExecute; AsyncTask makes the write
         * visible to the main thread.
         */
        var response: String? = null
        var units: String? = null
        /**
         * Picks the units from the Temp_unit preference: a true result gives "metric", anything
         * else "imperial". The method returns null, and the downloaded text reaches onPostExecute
         * through the response field instead.
         */
        public override fun doInBackground(vararg strings: String?): Any? {
            units = if (PreferenceReader.readBoolean(
                    preferences,
                    "Temp_unit",
                    "°C",
                    "°C",
                    true
                )
            ) {
                "metric"
            } else {
                "imperial"
            }
            response =
                PageDownloader.download("https://api.openweathermap.org/data/2.5/weather?lat=$latitude&lon=$longitude&units=$units&appid=" + WeatherStore.apiKeyPrimary)
            return null
        }

        /**
         * An empty response skips parsing entirely. Any parse or format failure inside the try
         * goes to the outer catch, which leaves the remaining views unchanged and tells the user
         * to try again. In both cases the progress dialog below is still dismissed.
         */
        public override fun onPostExecute(result: Any?) {
            // An empty response skips parsing entirely. Any parse or format failure inside the try
            // goes to the outer catch, which leaves the remaining views unchanged and tells the user
            // to try again. In both cases the progress dialog below is still dismissed.
            if (response != "") {
                "onPostExecute: $response"
                try {
                    // getString, getJSONObject and getJSONArray throw JSONException when a key is
                    // missing, so one absent field abandons the whole update and jumps to the
                    // outer catch.
                    val jsonObject = JSONObject(response)
                    val main_object = jsonObject.getJSONObject("main")
                    val weatherArray = jsonObject.getJSONArray("weather")
                    val weather_object = weatherArray.getJSONObject(0)
                    val windObject = jsonObject.getJSONObject("wind")
                    val sysObject = jsonObject.getJSONObject("sys")
                    // "icon" is the only optional field. When it is missing, weatherIcon keeps the
                    // value from an earlier fetch, because it is a static companion field.
                    if (weather_object.has("icon")) {
                        weatherIcon = weather_object.getString("icon")
                    }
                    // Appending three zeros turns seconds into milliseconds as a string, e.g.
                    // "1234" becomes "1234000".
                    val sunrise = sysObject.getString("sunrise") + "000"
                    val sunset = sysObject.getString("sunset") + "000"
                    // The degree sign is added before the truncation below, which affects whether
                    // it survives.
                    temperature = main_object.getString("temp") + "°"
                    val tmin = "" + main_object.getString("temp_min")
                    val tmax = "" + main_object.getString("temp_max")
                    description = weather_object.getString("description")
                    feelsLike = main_object.getString("feels_like")
                    humidity = main_object.getString("humidity")
                    windDegree = windObject.getString("deg")
                    windSpeed = "" + windObject.getString("speed")
                    pressure = main_object.getString("pressure")
                    visibility = jsonObject.getString("visibility")
                    val address = jsonObject.getString("name")
                    val updatedAt = jsonObject.getString("dt")
                    // Matches by prefix and loads the asset named after the code, e.g. icon "10n"
                    // loads "10n.json". An icon that matches none of these codes leaves the
                    // previous animation in place. playAnimation is called only when the view is
                    // not already running.
                    if (weatherIcon!!.startsWith("01d")) {
                        weatherAnimation.setAnimation("01d.json")
                        if (!weatherAnimation.isAnimating) {
                            weatherAnimation.playAnimation()
                        }
                    } else if (weatherIcon!!.startsWith("01n")) {
                        weatherAnimation.setAnimation("01n.json")
                        if (!weatherAnimation.isAnimating) {
                            weatherAnimation.playAnimation()
                        }
                    } else if (weatherIcon!!.startsWith("02d")) {
                        weatherAnimation.setAnimation("02d.json")
                        if (!weatherAnimation.isAnimating) {
                            weatherAnimation.playAnimation()
                        }
                    } else if (weatherIcon!!.startsWith("02n")) {
                        weatherAnimation.setAnimation("02n.json")
                        if (!weatherAnimation.isAnimating) {
                            weatherAnimation.playAnimation()
                        }
                    } else if (weatherIcon!!.startsWith("03d")) {
                        weatherAnimation.setAnimation("03d.json")
                        if (!weatherAnimation.isAnimating) {
                            weatherAnimation.playAnimation()
                        }
                    } else if (weatherIcon!!.startsWith("03n")) {
                        weatherAnimation.setAnimation("03n.json")
                        if (!weatherAnimation.isAnimating) {
                            weatherAnimation.playAnimation()
                        }
                    } else if (weatherIcon!!.startsWith("04d")) {
                        weatherAnimation.setAnimation("04d.json")
                        if (!weatherAnimation.isAnimating) {
                            weatherAnimation.playAnimation()
                        }
                    } else if (weatherIcon!!.startsWith("04n")) {
                        weatherAnimation.setAnimation("04n.json")
                        if (!weatherAnimation.isAnimating) {
                            weatherAnimation.playAnimation()
                        }
                    } else if (weatherIcon!!.startsWith("09d")) {
                        weatherAnimation.setAnimation("09d.json")
                        if (!weatherAnimation.isAnimating) {
                            weatherAnimation.playAnimation()
                        }
                    } else if (weatherIcon!!.startsWith("09n")) {
                        weatherAnimation.setAnimation("09n.json")
                        if (!weatherAnimation.isAnimating) {
                            weatherAnimation.playAnimation()
                        }
                    } else if (weatherIcon!!.startsWith("10d")) {
                        weatherAnimation.setAnimation("10d.json")
                        if (!weatherAnimation.isAnimating) {
                            weatherAnimation.playAnimation()
                        }
                    } else if (weatherIcon!!.startsWith("10n")) {
                        weatherAnimation.setAnimation("10n.json")
                        if (!weatherAnimation.isAnimating) {
                            weatherAnimation.playAnimation()
                        }
                    } else if (weatherIcon!!.startsWith("11d")) {
                        weatherAnimation.setAnimation("11d.json")
                        if (!weatherAnimation.isAnimating) {
                            weatherAnimation.playAnimation()
                        }
                    } else if (weatherIcon!!.startsWith("11n")) {
                        weatherAnimation.setAnimation("11n.json")
                        if (!weatherAnimation.isAnimating) {
                            weatherAnimation.playAnimation()
                        }
                    } else if (weatherIcon!!.startsWith("13d")) {
                        weatherAnimation.setAnimation("13d.json")
                        if (!weatherAnimation.isAnimating) {
                            weatherAnimation.playAnimation()
                        }
                    } else if (weatherIcon!!.startsWith("13n")) {
                        weatherAnimation.setAnimation("13n.json")
                        if (!weatherAnimation.isAnimating) {
                            weatherAnimation.playAnimation()
                        }
                    } else if (weatherIcon!!.startsWith("50d")) {
                        weatherAnimation.setAnimation("50d.json")
                        if (!weatherAnimation.isAnimating) {
                            weatherAnimation.playAnimation()
                        }
                    } else if (weatherIcon!!.startsWith("50n")) {
                        weatherAnimation.setAnimation("50n.json")
                        if (!weatherAnimation.isAnimating) {
                            weatherAnimation.playAnimation()
                        }
                    }
                    // Drops the decimals by cutting at the first dot. For "21.7°" the result is
                    // "21", which also cuts off the degree sign; "21°" has no dot and is kept as
                    // it is. If this throws, the inner catch sets a fixed fallback so the outer
                    // update carries on.
                    try {
                        if (temperature != null) {
                            if (temperature!!.isNotEmpty()) {
                                if (temperature!!.contains(".")
                                ) temperature = temperature!!.substringBefore(".")
                                else temperature = temperature.toString()
                            }
                        }
                    } catch (exception: Exception) {
                        exception.message
                        temperature = "30"
                    }
                    temperatureView.text = temperature
                    // The label comes straight from the stored preference, defaulting to "°C", and
                    // is not derived from the units used in the request.
                    tempUnitView.text = preferences.getString("Temp_unit", "°C")
                    descriptionView.text = description
                    feelsLikeView.text = feelsLike
                    humidityView.text = humidity
                    windsFromView.text = windDegree
                    windsSpeedView.text = WeatherStore.formatWindSpeed(this@CurrentWeatherActivity ,windSpeed!!.toDouble())
                    pressureView.text = pressure
                    // parseInt accepts only whole numbers, so a value such as "9999.5" throws and
                    // goes to the outer catch.
                    visibilityView.text = WeatherStore.formatVisibility(this@CurrentWeatherActivity, Integer.parseInt(visibility))
                } catch (e: java.lang.Exception) {
                    ("onPostExecute: $e")
                    // Reached on any failure in parsing or formatting.
                    Toast.makeText(this@CurrentWeatherActivity, resources.getString(R.string.please_try_again_after_some_time), Toast.LENGTH_SHORT).show()
                }
            }
            // Runs on both the success and failure paths, and also when the response is empty.
            progressDialog?.let {
                if (it.isShowing()) {
                    it.dismiss()
                }
            }
        }

        /**
         * Runs on the main thread before doInBackground. The dialog cannot be cancelled, so the
         * screen is blocked until onPostExecute or onDestroy dismisses it.
         */
        public override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = ProgressDialog(this@CurrentWeatherActivity)
            progressDialog?.let {
                it.setMessage(
                    resources.getString(R.string.pleasewait)
                )
                it.setIndeterminate(false)
                it.setCancelable(false)
                if (!it.isShowing()) {
                    it.show()
                }
            }
        }
    } //WeatherFetchTask

    /**
     * Static storage shared across instances and exposed to Java as plain fields. Each successful
     * parse overwrites the values, and they persist for the life of the process.
     */
    companion object {
        @JvmField
        var description: String? = null
        @JvmField
        var weatherIcon: String? = null
        @JvmField
        var pressure: String? = null
        @JvmField
        var windSpeed: String? = null
        @JvmField
        var windDegree: String? = null
        @JvmField
        var temperature: String? = null
        @JvmField
        var visibility: String? = null
        @JvmField
        var feelsLike: String? = null
        @JvmField
        var humidity: String? = null
    }
}
