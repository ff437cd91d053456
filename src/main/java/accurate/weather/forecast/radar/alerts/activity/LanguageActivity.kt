/*
 * Lets the user choose the app language from a fixed list of nine, with the saved choice
 * preselected. The saved code is read from the "language_change" preferences and applied before
 * the layout is built. Tapping a row writes the new code into a shared editor, and the save and
 * back buttons pass control to LanguageClickListener. When LanguageManager.launchMode is 10, the
 * back button is hidden and system back closes the whole task.
 */
package accurate.weather.forecast.radar.alerts.activity

import accurate.weather.forecast.radar.alerts.R
import accurate.weather.forecast.radar.alerts.model.CityNameModel
import accurate.weather.forecast.radar.alerts.model.LanguageClick
import accurate.weather.forecast.radar.alerts.model.LanguageModel
import adapters.LanguageAdapter
import analytics.AnalyticsLogger
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import insets.WindowInsetsHelper
import language.LanguageManager
import app.listeners.LanguageAwareActivity
import app.listeners.LanguageClickListener

class LanguageActivity : LanguageAwareActivity() {
    var languageAdapter: LanguageAdapter? = null
    private var languageList: ArrayList<Any>? = null
    @JvmField var saveButton: TextView? = null
    var languageRecycler: RecyclerView? = null
    private var languagePrefs: SharedPreferences? = null
    @JvmField var prefsEditor: SharedPreferences.Editor? = null
    @JvmField var cityList: ArrayList<CityNameModel>? = null

    override fun onBackPressed() {
        // Opened at first launch: leave the app instead of going back
        if (LanguageManager.launchMode == 10){
            finishAffinity()
        }else{
            super.onBackPressed()
            overridePendingTransition(R.anim.left_in_right, R.anim.right_in_left)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val languageShared = getSharedPreferences("language_change", Context.MODE_PRIVATE)
        val languageCode = languageShared.getString("check_language", "")
        // Applied before super.onCreate and setContentView, so the layout is inflated only after
        // the saved language has been applied.
        LanguageManager.applyLanguage(languageCode, this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language)

        AnalyticsLogger.logScreen(this,"LanguageActivity", Bundle())

        if (LanguageManager.launchMode == 10){
            // Hides the on-screen back button in the same mode in which system back leaves the
            // app.
            findViewById<View>(R.id.img_back).visibility = View.GONE
        }else{
            findViewById<View>(R.id.img_back).visibility = View.VISIBLE
        }
        // The back image and the save button share one listener class; the second argument, 0 here
        // and 1 for save, selects how it acts.
        findViewById<View>(R.id.img_back).setOnClickListener(LanguageClickListener(this, 0))
        languageRecycler = findViewById(R.id.languageListView)
        languageRecycler!!.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        saveButton = findViewById(R.id.save)
        languageList = ArrayList()

        // List order decides the row order, and each entry pairs a display name with the code that
        // gets stored and a flag drawable.
        languageList!!.add(LanguageModel("English", "en", R.drawable.ic_english_flag))
        languageList!!.add(LanguageModel("Hindi", "hi", R.drawable.ic_hindi_flag))
        languageList!!.add(LanguageModel("Spanish", "es", R.drawable.ic_spanish_flag))
        languageList!!.add(LanguageModel("French", "fr", R.drawable.ic_french_flag))
        languageList!!.add(LanguageModel("Chinese", "zh", R.drawable.ic_chinese_flag))
        languageList!!.add(LanguageModel("Russian", "ru", R.drawable.ic_russian_flag))
        languageList!!.add(LanguageModel("Portuguese", "pt", R.drawable.ic_portuguese_flag))
        languageList!!.add(LanguageModel("Indonesian", "in", R.drawable.ic_indonesian_flag))
        languageList!!.add(LanguageModel("German", "de", R.drawable.ic_german_falg))
        languagePrefs = getSharedPreferences("language_change", Context.MODE_PRIVATE)
        val language = languagePrefs!!.getString("check_language", "")
        // Kept in a @JvmField field, so code outside this class, such as the click listeners, can
        // reach the same editor.
        prefsEditor = languagePrefs!!.edit()
        // When no code was saved, getString returns its "" default and English is preselected.
        languageAdapter = LanguageAdapter(this, (if (language != "") language else "en")!!,
            languageList!!,
            object : LanguageClick {
                override fun onLanClick(position: Int) {
                    // Writes the tapped row's code into the editor; this callback does not call
                    // apply() or commit(), so the value is not yet saved to disk here.
                    val languageCode1 = (languageList!![position] as LanguageModel).language_code
                    prefsEditor!!.putString("check_language", languageCode1)
                    val checkkk = languagePrefs!!.getBoolean("checkkk", false)
                }
            })
        languageRecycler!!.adapter = languageAdapter

        saveButton!!.setOnClickListener(LanguageClickListener(this, 1))
    }

    override fun onResume() {
        super.onResume()
        // Immersive mode with hidden navigation bar and a coloured status bar
        val decorView = window.decorView
        // Run in onResume, so the flags are applied again each time the screen comes back to the
        // foreground.
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        val activityWindow: Window = window
        activityWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activityWindow.statusBarColor = resources.getColor(R.color.bg)
        val windowInsetsHelper = WindowInsetsHelper(
            window,
            window.decorView
        )
        windowInsetsHelper.controller
            .setLightBars(true)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
