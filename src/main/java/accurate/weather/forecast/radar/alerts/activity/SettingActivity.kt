/*
 * Builds the settings screen: it fills labels from the saved language, the WeatherStore weather
 * values and the stored unit preferences, then hands each row's clicks to small listener objects.
 * onCreate must run first, because it binds every lateinit view and opens the "Setting_Pref"
 * preferences that the permission callbacks later write to. The notification switch moves through
 * three paths: its start state comes from the stored flag combined with the POST_NOTIFICATIONS
 * grant, a runtime permission result can store true and start WeatherNotificationService, and an
 * activity result with code 111 can turn the switch on again.
 */
package accurate.weather.forecast.radar.alerts.activity

import accurate.weather.forecast.radar.alerts.R
import accurate.weather.forecast.radar.alerts.model.LanguageModel
import accurate.weather.forecast.radar.alerts.service.WeatherNotificationService
import analytics.AnalyticsLogger
import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import app.listeners.ClickAction
import app.listeners.DialogClickListener2
import app.listeners.LanguageAwareActivity
import listeners.NotificationSwitchListener
import app.listeners.SettingClickListener
import app.listeners.TempUnitHelper
import app.weather.WeatherStore

/**
 * Deprecation is suppressed for the whole class, which calls onBackPressed,
 * overridePendingTransition and ActivityManager.getRunningServices.
 */
@Suppress("DEPRECATION")
class SettingActivity : LanguageAwareActivity() {
    lateinit var languageLayout: LinearLayout
    lateinit var weatherAnimation: LottieAnimationView
    lateinit var rateLayout: LinearLayout
    lateinit var shareLayout: LinearLayout
    lateinit var widgetsLayout: LinearLayout
    lateinit var privacyPolicyLayout: LinearLayout
    lateinit var backButton: ImageView
    lateinit var versionText: TextView
    lateinit var notificationStatusText: TextView
    lateinit var unitRadio1: RadioButton
    lateinit var unitRadio2: RadioButton
    lateinit var unitRadio3: RadioButton
    lateinit var unitRadio4: RadioButton
    lateinit var unitRadio5: RadioButton
    lateinit var unitRadio6: RadioButton
    lateinit var unitRadio7: RadioButton
    lateinit var notificationSwitch: SwitchCompat
    lateinit var temperatureUnitText: TextView
    lateinit var temperatureUnitLayout: LinearLayout
    lateinit var visibilityUnitLayout: LinearLayout
    lateinit var visibilityUnitText: TextView
    lateinit var windSpeedUnitLayout: LinearLayout
    lateinit var windSpeedUnitText: TextView
    /**
     * Created once in onCreate from settingPreferences and reused by onRequestPermissionsResult,
     * so both write through the same editor.
     */
    lateinit var preferencesEditor: SharedPreferences.Editor
    lateinit var settingPreferences: SharedPreferences
    lateinit var temperatureText: TextView
    lateinit var descriptionText: TextView
    lateinit var tempUnitLabel: TextView
    /**
     * Holds the whole-number part of the WeatherStore.moonPhase string that onCreate shows; it
     * stays null when that string is null or empty.
     */
    var temperatureValue: String? = null
    var extraValues: IntArray? = null
    /**
     * Only a result carrying this code is handled in onRequestPermissionsResult; other codes are
     * passed to super and ignored.
     */
    val permissionRequestCode = 123
    /**
     * Cleared at the start of every permission result, whatever its request code.
     */
    val pendingPermissions = mutableListOf<String>()
    lateinit var languageNameText: TextView
    lateinit var languageList: ArrayList<LanguageModel>
    /**
     * A plain JVM field so other classes can read and write it directly; onActivityResult clears
     * it before it changes the switch.
     */
    @JvmField var ignoreSwitchChange = false

    /**
     * Handles only request code 111, and only when POST_NOTIFICATIONS is now granted; a denial
     * leaves the switch as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 111) {
            if (hasPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS))) {
                ignoreSwitchChange = false
                // Setting isChecked from code fires the NotificationSwitchListener registered in
                // onCreate if the state changes, which is why the flag is cleared first.
                notificationSwitch.isChecked = true

            }
        }
    }


    override fun onBackPressed() {
        finish()
        // Must follow finish() directly so the closing transition uses these two animations
        // instead of the default ones.
        overridePendingTransition(R.anim.left_in_right, R.anim.right_in_left)

    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // All later findViewById calls rely on this layout, and every lateinit field is assigned
        // from it, so nothing may touch the views before this line.
        setContentView(R.layout.activity_setting)
        AnalyticsLogger.logScreen(this, "SettingActivity", Bundle())

        languageLayout = findViewById(R.id.llLanguage)
        rateLayout = findViewById(R.id.llRate)
        shareLayout = findViewById(R.id.llShare)
        privacyPolicyLayout = findViewById(R.id.llPrivacyPolicy)
        backButton = findViewById(R.id.img_backsetting)
        versionText = findViewById(R.id.versioncode)
        weatherAnimation = findViewById(R.id.laLottieWeather)
        languageNameText = findViewById(R.id.tv_language_name)
        notificationStatusText = findViewById(R.id.tv_notification_status)
        widgetsLayout = findViewById(R.id.llWidgets)

        temperatureText = findViewById(R.id.temp)
        descriptionText = findViewById(R.id.desc)
        tempUnitLabel = findViewById(R.id.temp_unit_text1)
        notificationSwitch = findViewById(R.id.notification_switch)
        temperatureUnitText = findViewById(R.id.tvTemperatureUnit)
        temperatureUnitLayout = findViewById(R.id.llTemperatureUnit)
        visibilityUnitLayout = findViewById(R.id.llVisibilityUnit)
        visibilityUnitText = findViewById(R.id.tvVisibilityUnit)
        windSpeedUnitLayout = findViewById(R.id.llWindSpeedUnit)
        windSpeedUnitText = findViewById(R.id.tvWindSpeedUnit)

        // The list is rebuilt on every create; its codes are compared with the stored language
        // code to pick the name that is shown.
        languageList = ArrayList()
        languageList.add(LanguageModel("English", "en", R.drawable.ic_english_flag))
        languageList.add(LanguageModel("Hindi", "hi", R.drawable.ic_hindi_flag))
        languageList.add(LanguageModel("Spanish", "es", R.drawable.ic_spanish_flag))
        languageList.add(LanguageModel("French", "fr", R.drawable.ic_french_flag))
        languageList.add(LanguageModel("Chinese", "zh", R.drawable.ic_chinese_flag))
        languageList.add(LanguageModel("Russian", "ru", R.drawable.ic_russian_flag))
        languageList.add(LanguageModel("Portuguese", "pt", R.drawable.ic_portuguese_flag))
        languageList.add(LanguageModel("Indonesian", "in", R.drawable.ic_indonesian_flag))
        languageList.add(LanguageModel("German", "de", R.drawable.ic_german_falg))

        val language = this.getSharedPreferences("language_change", Context.MODE_PRIVATE)
        // A missing key and an empty stored value both fall back to "en"; a null result stays null
        // and then matches no entry.
        val languageCode = language.getString("check_language", "").let { if (it == "") "en" else it }

        // Matching ignores case, so a stored "HI" shows "Hindi"; the loop does not stop at a
        // match, so a duplicate code would show the last one; no match leaves the layout's own
        // text.
        for (i in languageList.indices) {
            if (languageCode.equals(languageList[i].language_code, ignoreCase = true)) {
                languageNameText.text = languageList[i].language_name
            }
        }

        val dataVal = WeatherStore.moonPhase
        val locationVal = WeatherStore.locationName

        // Pick the animation that matches the current weather icon code
        if (locationVal != null) {
            // Each of the 18 listed codes loads the asset named after it, e.g. "10n" loads
            // "10n.json"; any other code leaves the view without an animation.
            when (locationVal) {
                "01d" -> {
                    weatherAnimation.setAnimation("01d.json")
                    // The isAnimating check stops a running animation from being restarted.
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }

                "01n" -> {
                    weatherAnimation.setAnimation("01n.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }

                "02d" -> {
                    weatherAnimation.setAnimation("02d.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }

                "02n" -> {
                    weatherAnimation.setAnimation("02n.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }

                "03d" -> {
                    weatherAnimation.setAnimation("03d.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }

                "03n" -> {
                    weatherAnimation.setAnimation("03n.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }

                "04d" -> {
                    weatherAnimation.setAnimation("04d.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }

                "04n" -> {
                    weatherAnimation.setAnimation("04n.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }

                "09d" -> {
                    weatherAnimation.setAnimation("09d.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }

                "09n" -> {
                    weatherAnimation.setAnimation("09n.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }

                "10d" -> {
                    weatherAnimation.setAnimation("10d.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }

                "10n" -> {
                    weatherAnimation.setAnimation("10n.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }

                "11d" -> {
                    weatherAnimation.setAnimation("11d.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }

                "11n" -> {
                    weatherAnimation.setAnimation("11n.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }

                "13d" -> {
                    weatherAnimation.setAnimation("13d.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }

                "13n" -> {
                    weatherAnimation.setAnimation("13n.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }

                "50d" -> {
                    weatherAnimation.setAnimation("50d.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }

                "50n" -> {
                    weatherAnimation.setAnimation("50n.json")
                    if (!weatherAnimation.isAnimating) {
                        weatherAnimation.playAnimation()
                    }
                }
            }
        }

        // Cuts off everything from the first dot: "27.6" becomes "27", "31" stays "31"; any
        // exception sets "30" instead.
        try {
            if (!dataVal.isNullOrEmpty()) {
                temperatureValue = if (dataVal.contains(".")) dataVal.substringBefore(".") else dataVal
            }
        } catch (e: Exception) {
            e.message
            temperatureValue = "30"
        }
        // With a null or empty source, temperatureValue is still null here, so the TextView ends
        // up empty.
        temperatureText.text = temperatureValue

        // Falls back to the clear_sky string resource only when WeatherStore.cityName is null; an
        // empty name is still shown as it is.
        if (WeatherStore.cityName != null) {
            descriptionText.text = WeatherStore.cityName
        } else {
            descriptionText.text = resources.getString(R.string.clear_sky)
        }

        // The label is the version string resource, a space and the package's versionName; if the
        // package lookup fails it is null and the layout's text is kept.
        val version = try {
            val pInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
            resources.getString(R.string.version) + " " + pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
        if (version != null) {
            versionText.text = version
        }
        // Each row gets its own SettingClickListener, told apart by an integer tag: 0 to 4 here
        // and 5 to 7 for the unit rows below.
        languageLayout.setOnClickListener(SettingClickListener(this, 0))
        rateLayout.setOnClickListener(SettingClickListener(this, 1))
        shareLayout.setOnClickListener(SettingClickListener(this, 2))
        privacyPolicyLayout.setOnClickListener(SettingClickListener(this, 3))
        backButton.setOnClickListener(SettingClickListener(this, 4))

        settingPreferences = getSharedPreferences("Setting_Pref", Context.MODE_PRIVATE)
        preferencesEditor = settingPreferences.edit()

        // From API 33 on, notifications need the runtime POST_NOTIFICATIONS grant, so without it
        // the switch shows off whatever the stored flag says.
        if (Build.VERSION.SDK_INT >= 33) {
            val permissionToRequest = arrayOf(
                Manifest.permission.POST_NOTIFICATIONS,
            )
            notificationSwitch.isChecked = if (hasPermissions(permissionToRequest)) {
                // Permissions are granted, set the switch to the stored value
                settingPreferences.getBoolean("Notification_Service", true)
            } else {
                // Permissions are not granted, set the switch to false
                false
            }
        } else {
            // Below API 33 no runtime grant exists, so only the stored flag, true by default,
            // decides.
            notificationSwitch.isChecked = settingPreferences.getBoolean("Notification_Service", true)
        }

        // Each call gets the preferences, the key to read, a fallback value and the TextView to
        // fill; Temp_unit is applied twice, first to the settings row and then to tempUnitLabel.
        TempUnitHelper.setTempUnit(
            settingPreferences,
            "Temp_unit",
            "°C",
            temperatureUnitText
        )

        TempUnitHelper.setTempUnit(
            settingPreferences,
            "Wind_Speed_unit",
            "km/h",
            windSpeedUnitText
        )

        TempUnitHelper.setTempUnit(
            settingPreferences,
            "Visibility_unit",
            "miles",
            visibilityUnitText
        )

        TempUnitHelper.setTempUnit(
            settingPreferences,
            "Temp_unit",
            "°C",
            tempUnitLabel
        )

        // The status text is set from the switch before its listener is attached, so the isChecked
        // assignments above never reach NotificationSwitchListener.
        if (notificationSwitch.isChecked) {
            notificationStatusText.text = resources.getString(R.string.allow)
        } else {
            notificationStatusText.text = resources.getString(R.string.deny)
        }
        notificationSwitch.setOnCheckedChangeListener(NotificationSwitchListener(this))

        temperatureUnitLayout.setOnClickListener(SettingClickListener(this, 5))
        windSpeedUnitLayout.setOnClickListener(SettingClickListener(this, 6))
        visibilityUnitLayout.setOnClickListener(SettingClickListener(this, 7))
        // Unlike the other rows, the widgets row gets a ClickAction holding this activity and the
        // saved-state bundle, which may be null.
        widgetsLayout.setOnClickListener(ClickAction(activity = this, bundle = savedInstanceState))

    }

    /**
     * Only the first grant result is checked, so with several permissions requested, the outcome
     * of the first one decides the whole branch.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        pendingPermissions.clear()
        if (requestCode == permissionRequestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                notificationStatusText.text = resources.getString(R.string.allow)
                // commit() writes the flag synchronously before the service check, so a service
                // started next reads the stored value as true.
                preferencesEditor.putBoolean("Notification_Service", true)
                preferencesEditor.commit()
                // Checking first means an already running WeatherNotificationService is left alone
                // rather than started again.
                if (!isServiceRunning(WeatherNotificationService::class.java)) {
                    val intent = Intent(this, WeatherNotificationService::class.java)
                    startService(intent)
                }
            } else {
                // On denial, or on an empty result array as when the request is cancelled, a
                // dialog offers two buttons whose DialogClickListener2 instances are told apart by
                // 0 and 1.
                val builder = AlertDialog.Builder(this)
                builder.setTitle("Permission Denied")
                builder.setMessage("Some permissions are permanently denied. Please enable them in the app settings.")
                builder.setPositiveButton("Settings", DialogClickListener2(this, 0))
                builder.setNegativeButton("Cancel", DialogClickListener2(this, 1))
                builder.show()
            }
        }
    }

    /**
     * Passes only if every listed permission is granted; an empty array returns true because all()
     * on no elements is true.
     */
    fun hasPermissions(permission: Array<String>): Boolean =
        permission.all {
            ContextCompat.checkSelfPermission(
                this,
                it
            ) == PackageManager.PERMISSION_GRANTED
        }

    /**
     * Scans every running service the system reports, with Integer.MAX_VALUE as the count limit,
     * and compares each one's fully qualified class name with the given class.
     */
    @SuppressLint("WrongConstant")
    fun isServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            // Matching uses Class.name, so a class with the same simple name in another package
            // does not count.
            if (serviceClass.name == service.service.className) return true
        }
        return false
    }

}
