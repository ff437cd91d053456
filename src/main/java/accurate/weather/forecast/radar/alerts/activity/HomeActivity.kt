/*
 * Runs the home screen. If a network is up at creation, it opens the local database, fills a
 * ViewPager with day pages, starts a 15-day OpenWeatherMap download and checks for an app update.
 * WeatherFetchTask parses each day into a WeatherModel in the shared WeatherStore.alertModels
 * list. It then restarts WeatherNotificationService when notifications are on. A connectivity
 * receiver, registered in onResume and removed in onPause, shows a blocking retry dialog while
 * offline. Back shows a star-rating sheet until a saved feedback flag is true, and the exit sheet
 * after that. An install-state listener posts an Install snackbar.
 */
package accurate.weather.forecast.radar.alerts.activity

import accurate.weather.forecast.radar.alerts.R
import accurate.weather.forecast.radar.alerts.db.PersonDBHelper
import accurate.weather.forecast.radar.alerts.db.PersonDBQueries
import accurate.weather.forecast.radar.alerts.model.WeatherModel
import accurate.weather.forecast.radar.alerts.service.WeatherNotificationService
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsControllerCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.model.InstallStatus
import app.listeners.DialogClickListener
import app.listeners.DialogDismissListener
import app.listeners.HomeClickListener
import app.listeners.ClickAction
import app.listeners.RatingStarSelectListener
import app.listeners.RefreshListener
import app.listeners.LanguageAwareActivity
import app.listeners.PreferenceReader
import adapters.DayFragmentPagerAdapter
import app.weather.WeatherStore
import app.weather.CardStyler
import app.weather.PageDownloader
import analytics.AnalyticsLogger
import callbacks.Callback
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import update.AppUpdateHolder
import com.google.android.play.core.appupdate.AppUpdateManager
import state.RatingState
import org.json.JSONObject

@SuppressLint("WrongConstant")
class HomeActivity : LanguageAwareActivity() {

    /**
     * Opened in onCreate on the FeedbackPref file. Its Feedback flag, false when absent, decides
     * whether back shows the rating sheet or the exit sheet.
     */
    var feedBackPref: SharedPreferences? = null
    /**
     * Editor of feedBackPref, created in onCreate. JvmField makes it a plain field for Java
     * callers such as the listener classes.
     */
    @JvmField var prefsEditor: SharedPreferences.Editor? = null
    /**
     * Assigned in onCreate to a regex of the form name, an at sign, lowercase letters, one or more
     * dots, then lowercase letters.
     */
    @JvmField var emailPattern: String? = null
    /**
     * Stays null unless onCreate saw a network and called initAppUpdates, which is why onRestart,
     * onStop and installStateListener all guard for null.
     */
    var appUpdateManager: AppUpdateManager? = null
    /** Run by the snackbar's Install action (HomeClickListener mode 1): installs the downloaded update. */
    @JvmField
    var callback: Callback? = Callback { appUpdateManager?.completeUpdate() }
    /**
     * ZERO_INDEX is the mode value passed to ClickAction, DialogDismissListener and
     * HomeClickListener. showUpdateSnackbar passes 1 to HomeClickListener instead.
     */
    companion object {
        const val ZERO_INDEX = 0
    }

    var logTag = "HomeActivity"
    /**
     * Compared with InstallState.installStatus(). A match makes installStateListener show the
     * Install snackbar.
     */
    val downloadedStatus=11
    lateinit var viewPager: ViewPager
    /**
     * Assigned only in setupViewPagerAndLoad. WeatherFetchTask and the notification check read it,
     * and reading it before that assignment throws UninitializedPropertyAccessException.
     */
    lateinit var settingsPref : SharedPreferences
    /**
     * Created in setupViewPagerAndLoad. setupPager dereferences it with !!, so setupPager must not
     * run before that.
     */
    var dbQueries: PersonDBQueries? = null

    /**
     * super is never called, so back alone does not close the activity. Leaving goes through the
     * buttons of the sheet shown here.
     */
    override fun onBackPressed() {


        if (!feedBackPref!!.getBoolean("Feedback", false)) {
            val dialog = BottomSheetDialog(this, R.style.BottomSheetTheme)
            dialog.setContentView(R.layout.rate_dialog)
            dialog.setCancelable(true)
            // One RatingState is shared by all five star listeners and the Rate button, so the
            // Rate listener sees the star picked last.
            val ratingState = RatingState()
            val star1 = dialog.findViewById<ImageView>(R.id.ivStar1)
            val star2 = dialog.findViewById<ImageView>(R.id.ivStar2)
            val star3 = dialog.findViewById<ImageView>(R.id.ivStar3)
            val star4 = dialog.findViewById<ImageView>(R.id.ivStar4)
            val star5 = dialog.findViewById<ImageView>(R.id.ivStar5)
            val ivImogi = dialog.findViewById<ImageView>(R.id.ivImogi)
            val btnLater = dialog.findViewById<TextView>(R.id.btnLater)
            val btnRate = dialog.findViewById<TextView>(R.id.btnRate)
            // Each star listener gets all five stars, the emoji view and its own index from 0 to
            // 4, so one tap can redraw the whole row for that choice.
            star1!!.setOnClickListener(RatingStarSelectListener(ratingState, star1, star2, star3, star4, star5, ivImogi, 0))
            star2!!.setOnClickListener(RatingStarSelectListener(ratingState, star1, star2, star3, star4, star5, ivImogi, 1))
            star3!!.setOnClickListener(RatingStarSelectListener(ratingState, star1, star2, star3, star4, star5, ivImogi, 2))
            star4!!.setOnClickListener(RatingStarSelectListener(ratingState, star1, star2, star3, star4, star5, ivImogi, 3))
            star5!!.setOnClickListener(RatingStarSelectListener(ratingState, star1, star2, star3, star4, star5, ivImogi, 4))
            btnLater!!.setOnClickListener(ClickAction(dialog,this, ZERO_INDEX))
            btnRate!!.setOnClickListener(DialogClickListener(ratingState,this, dialog))
            dialog.show()
        } else {
            showExitDialog()
        }
    }

    @SuppressLint("InlinedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        // On API 23 and up the light-status-bar flag is added. Both branches lay content out under
        // the status bar, which is then made transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        } else {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        }
        window.statusBarColor = Color.TRANSPARENT

        // Runs after the flags above, so it turns the light-status-bar appearance off again.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        AnalyticsLogger.logEvent(this@HomeActivity, "HomeActivity", Bundle())

        feedBackPref = getSharedPreferences("FeedbackPref", MODE_PRIVATE)
        prefsEditor = feedBackPref!!.edit()
        emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+"
        viewPager = findViewById<View>(R.id.view_pager) as ViewPager

        // With no network at creation, nothing is loaded and no update check runs. dbQueries,
        // settingsPref and appUpdateManager then stay unset.
        if (WeatherStore.isNetworkConnected(this@HomeActivity)) {

            setupViewPagerAndLoad()
            initAppUpdates()

        }
        // Screen size in pixels is stored on CardStyler for other code. It is set even when
        // offline.
        CardStyler.screenHeight = resources.displayMetrics.heightPixels
        CardStyler.screenWidth = resources.displayMetrics.widthPixels

    }

    override fun onPause() {
        // Pairs with the registration at the end of onResume, so the receiver only runs while the
        // activity is in the foreground.
        unregisterReceiver(connectivityReceiver)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
        // A network that is still connecting counts as connected. A null activeNetworkInfo counts
        // as offline.
        val isConnected: Boolean = activeNetwork?.isConnectedOrConnecting == true
        // WeatherStore.dataLoaded works as a one-shot reload request. It is cleared here and the
        // pager adapter is rebuilt, so later resumes rebuild again only once something sets the
        // flag.
        if (isConnected && WeatherStore.dataLoaded){
            WeatherStore.dataLoaded=false

            setupPager(viewPager)

        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(connectivityReceiver, intentFilter)
    }

    // Registered again after onStop removed it, so a download finishing later still shows the
    // install snackbar.
    override fun onRestart() {
        super.onRestart()
        appUpdateManager?.registerListener(installStateListener)
    }

    /**
     * The listener is removed because the update manager is shared through AppUpdateHolder and
     * would otherwise call back into a stopped activity.
     */
    override fun onStop() {
        if (appUpdateManager != null) {
            appUpdateManager!!.unregisterListener(installStateListener)
        }

        super.onStop()
    }



    /**
     * No dismisses through DialogDismissListener, and Exit goes to HomeClickListener, both in mode
     * 0. The sheet can also be cancelled by back or an outside tap.
     */
    fun showExitDialog() {
        val dialog = BottomSheetDialog(this, R.style.BottomSheetTheme)
        dialog.setContentView(R.layout.exit_dialog)
        dialog.setCancelable(true)

        val btnNo = dialog.findViewById<TextView>(R.id.btnNo)
        val btnExit = dialog.findViewById<TextView>(R.id.btnExit)

        btnNo!!.setOnClickListener(DialogDismissListener(dialog, ZERO_INDEX))
        btnExit!!.setOnClickListener(HomeClickListener(this, ZERO_INDEX))
        dialog.show()

    }

    // last "no internet" dialog that was shown
    var networkDialog: Dialog? = null
    var connectivityReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        override fun onReceive(context: Context, intent: Intent) {
            // The networkInfo extra only feeds the local string below. Both !! throw if a
            // broadcast comes without extras or without that extra. The offline decision itself
            // comes from WeatherStore.isNetworkConnected.
            val activeNetwork = intent.extras!!.getParcelable<NetworkInfo>("networkInfo")
            val connectionState = activeNetwork!!.state
            val networkInfo = "$activeNetwork $connectionState"


            // A new dialog is built for every broadcast; only the one shown is kept.
            val dialog = Dialog(context, R.style.UserDialog)

            dialog.setContentView(R.layout.internet_item)

            // Neither back nor an outside tap closes it. Only the Retry listener or a later
            // connected broadcast can.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)

            val Retry = dialog.findViewById<TextView>(R.id.internetret)


            // The Retry listener gets the receiver's context, this dialog and the activity.
            Retry!!.setOnClickListener(DialogClickListener(context,dialog,this@HomeActivity))


            if (WeatherStore.isNetworkConnected(context)) {
                // Cancels the last offline dialog. The reference stays in networkDialog until the
                // next offline broadcast replaces it.
                networkDialog?.cancel()

            } else {
                // The dialog shown earlier is closed first, so repeated offline broadcasts never
                // stack dialogs.
                networkDialog?.dismiss()
                networkDialog = dialog
                dialog.show()
            }
        }
    }

    /**
     * Runs dbQueries.selectQuery() before building a new DayFragmentPagerAdapter on the activity's
     * FragmentManager with 1 as its second argument. It is called on first load and again from
     * onResume when WeatherStore.dataLoaded is set.
     */
    fun setupPager(pager: ViewPager) {

        dbQueries!!.selectQuery()
        // Keeps one page on each side of the current one alive.
        pager.offscreenPageLimit=1
        pager.adapter = DayFragmentPagerAdapter(
            supportFragmentManager, 1,
            this@HomeActivity
        )

    }


    fun initAppUpdates() {
        // Lazily creates one shared AppUpdateManager under a lock on AppUpdateHolder, so concurrent
        // callers can't create two. It prefers applicationContext and falls back to this.
        val client: AppUpdateManager = synchronized(AppUpdateHolder::class.java) {
            if (AppUpdateHolder.client == null) {
                AppUpdateHolder.client = AppUpdateManagerFactory.create(applicationContext ?: this)
            }
            AppUpdateHolder.client!!
        }
        appUpdateManager = client
        // Removed again in onStop (added back in onRestart), or by the listener itself once
        // INSTALLED is reported.
        appUpdateManager!!.registerListener(installStateListener)
        // appUpdateInfo resolves later. On success, RefreshListener gets the result together with
        // this activity.
        val appUpdateInfoTask = appUpdateManager!!.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener(RefreshListener(this))
    }
    /**
     * LENGTH_INDEFINITE keeps the bar until it is acted on. Install hands mode 1 to
     * HomeClickListener. The !! throws if coordinatorLayout_main is missing from the layout.
     */
    @SuppressLint("CheckResult")
    fun showUpdateSnackbar() {
        val view: View? = findViewById(R.id.coordinatorLayout_main)
        val snackbar = Snackbar.make(view!!, "New app is ready!", Snackbar.LENGTH_INDEFINITE)
        val clickListener: View.OnClickListener = HomeClickListener(this, 1)
        snackbar.setAction("Install", clickListener)
        snackbar.setActionTextColor(getResources().getColor(R.color.SunText))
        snackbar.show()
    }

    var installStateListener: InstallStateUpdatedListener = object : InstallStateUpdatedListener {
        override fun onStateUpdate(state: InstallState) {
            // A status that matches downloadedStatus can arrive again after onRestart
            // re-registers, and each match shows a new snackbar.
            if (state.installStatus() == downloadedStatus) {
                showUpdateSnackbar()
            } else if (state.installStatus() == InstallStatus.INSTALLED) {

                // Once INSTALLED is reported, the listener removes itself, so no later state
                // reaches it.
                if (appUpdateManager != null) {
                    appUpdateManager!!.unregisterListener(this)
                }
            } else {
                "InstallStateUpdatedListener: state: " + state.installStatus()
            }
        }
    }

    /**
     * Order matters. settingsPref and dbQueries must exist before setupPager builds the pages and
     * before WeatherFetchTask reads settingsPref on its background thread.
     */
    fun setupViewPagerAndLoad(){

        settingsPref = getSharedPreferences("Setting_Pref",
            Context.MODE_PRIVATE
        )

        dbQueries = PersonDBQueries(PersonDBHelper(this))
        setupPager(viewPager)
        // Starts on the first day page.
        viewPager.currentItem = 0

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                viewPager.currentItem = position
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {
                // Once per swipe: when the user starts dragging, not on the settling and idle
                // states that follow.
                if (state != ViewPager.SCROLL_STATE_DRAGGING) return
                // Any drag, in either direction, opens ManagaCitiesActivity with slide animations
                // instead of moving between day pages.
                startActivity(
                    Intent(
                        this@HomeActivity,
                        ManagaCitiesActivity::class.java
                    )
                )
                overridePendingTransition(
                    R.anim.left_out_right,
                    R.anim.right_out_left
                )
            }
        })

        // doInBackground runs off the main thread. onPostExecute runs back on it, where toasts and
        // service calls are made.
        WeatherFetchTask().execute()
    }

    /**
     * As an inner class, the task holds the activity and reads its settingsPref and context.
     */
    inner class WeatherFetchTask : AsyncTask<Any?, Any?, Any?>() {
        /**
         * Set in doInBackground and read in onPostExecute. doInBackground returns null, so
         * onPostExecute's raw argument is always null and the body comes from this field.
         */
        var responseBody: String? = null

        var unitSystem: String?=null


        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: Any?): Any? {
            // Chooses metric when PreferenceReader.readBoolean matches Temp_unit against °C,
            // otherwise imperial. The value goes into the units query parameter.
            unitSystem = if (PreferenceReader.readBoolean(
                    settingsPref, "Temp_unit", "\u00b0C",
                    "\u00b0C",
                    true
                )
            )
                "metric"
            else
                "imperial"


            // cnt=15 asks for fifteen days. For example, with Celsius chosen the query ends in
            // units=metric&cnt=15 followed by the key from WeatherStore.
            responseBody = PageDownloader.download(
                "https://api.openweathermap.org/data/2.5/forecast/daily?lat=" + WeatherStore.latitude + ("&lon=") + WeatherStore.longitude + ("&units=") + unitSystem + ("&cnt=15&appid=") + WeatherStore.apiKeyPrimary
            )
            return null
        }

        override fun onPostExecute(raw: Any?) {
            val s = raw as String?

            "onPostExecute:  $s"
            // Only an empty string takes the toast branch. A null body passes this test and
            // becomes an empty string, which JSONObject rejects, so it ends at the toast in the
            // catch.
            if ((responseBody != "")) {

                val responseResult = responseBody ?: ""
                // Cleared before parsing, so a failure partway leaves only the days parsed before
                // it in the shared list.
                WeatherStore.alertModels.clear()
                try {
                    val parentRoot = JSONObject(responseResult)
                    val cityJson = parentRoot.getJSONObject("city")
                    val listJsonArray = parentRoot.getJSONArray("list")

                    for (v in 0 until listJsonArray.length()) {
                        val listRoot = listJsonArray.getJSONObject(v)
                        val tempJson = listRoot.getJSONObject("temp")
                        val feelRoot = listRoot.getJSONObject("feels_like")
                        val weatherJson = listRoot.getJSONArray("weather")

                        val weatherModel = WeatherModel()
                        weatherModel.areaName = cityJson.getString("name")

                        // Appending 000 turns Unix seconds into milliseconds. For example, dt
                        // 1700000000 becomes the string 1700000000000.
                        weatherModel.dt = listRoot.getString("dt") + "000"
                        weatherModel.sunrise = listRoot.getString("sunrise") + "000"
                        weatherModel.sunset = listRoot.getString("sunset") + "000"
                        weatherModel.pressure = listRoot.getString("pressure")
                        weatherModel.humidity = listRoot.getString("humidity")
                        weatherModel.speed = listRoot.getString("speed")
                        weatherModel.deg = listRoot.getString("deg")
                        // getString throws JSONException when a key such as gust is missing, which
                        // ends the loop in the catch. Only icon is checked before it is read.
                        weatherModel.gust = listRoot.getString("gust")
                        weatherModel.clouds = listRoot.getString("clouds")
                        weatherModel.pop = listRoot.getString("pop")
                        // Only the degree sign is appended, not C or F. The number is in whichever
                        // unit was requested.
                        weatherModel.tempDay =tempJson.getString("day") + "\u00b0"
                        weatherModel.tempMin = tempJson.getString("min") + "\u00b0"
                        weatherModel.tempMax = tempJson.getString("max") + "\u00b0"
                        weatherModel.tempMorn = tempJson.getString("morn") + "\u00b0"
                        weatherModel.tempEve = tempJson.getString("eve") + "\u00b0"
                        weatherModel.tempNight = tempJson.getString("night") + "\u00b0"
                        weatherModel.feelLikeDay = feelRoot.getString("day")
                        weatherModel.feelLikeEve = feelRoot.getString("eve")
                        weatherModel.feelLikeMorn = feelRoot.getString("morn")
                        weatherModel.feelLikeNight = feelRoot.getString("night")
                        weatherModel.weatherMain = weatherJson.getJSONObject(0).getString("main")
                        weatherModel.weatherDescription =
                            weatherJson.getJSONObject(0).getString("description")
                        if (weatherJson.getJSONObject(0).has("icon")) {
                            weatherModel.weatherIcon =
                                weatherJson.getJSONObject(0).getString("icon")
                        }

                        // The same millisecond strings as sunrise and sunset, parsed into floats.
                        weatherModel.sunR =
                            (listRoot.getString("sunrise") + ("000")).toFloat()
                        weatherModel.sunS =
                            (listRoot.getString("sunset") + ("000")).toFloat()

                        WeatherStore.alertModels.add(weatherModel)

                    }
                } catch (e: Exception) {
                    ("onPostExecute: $e")
                    // The service is left as it was, and the user is told to try again.
                    Toast.makeText(this@HomeActivity, "Please try again after some time...", Toast.LENGTH_SHORT)
                        .show()
                    return
                }


                // Defaults to on when Notification_Service was never saved. The service is stopped
                // and started after every response that parsed. Exceptions
                // from either call are swallowed, e.g. startService's IllegalStateException while
                // the app is in the background on API 26 and later.
                if (settingsPref.getBoolean("Notification_Service",true))
                    try {

                        stopService(
                            Intent(
                                this@HomeActivity,
                                WeatherNotificationService::class.java
                            )
                        )
                        startService(
                            Intent(
                                this@HomeActivity,
                                WeatherNotificationService::class.java
                            )
                        )
                    } catch (e: Exception) {

                    }

            } else {
                Toast.makeText(this@HomeActivity, "Please try again after some time...", Toast.LENGTH_SHORT)
                         .show()
            }
        }

    }



        
}
