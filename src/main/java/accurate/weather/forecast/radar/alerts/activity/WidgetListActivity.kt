/*
 * Hosts a picker of widget colour themes and keeps a "no internet" dialog in step with
 * connectivity broadcasts while the screen is in the foreground. onCreate wires the colour buttons
 * only when WeatherStore reports a connection, and that call is what opens the "Color_Data"
 * preferences editor. applyColorTheme then writes a header_color and body_color pair for the
 * chosen index and commits it. It picks one of three paths by SDK level: open
 * WidgetDetailActivity, or refresh and pin home-screen widgets. The receiver is registered in
 * onResume and removed in onPause, so dialogs appear only while the activity is resumed.
 */
package accurate.weather.forecast.radar.alerts.activity

import accurate.weather.forecast.radar.alerts.R
import analytics.AnalyticsLogger
import app.listeners.DialogClickListener
import app.listeners.LanguageAwareActivity
import app.listeners.WidgetListClickListener
import app.weather.WeatherStore
import app.widget.WidgetUpdater
import android.app.Dialog
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.NetworkInfo
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

class WidgetListActivity : LanguageAwareActivity() {
    @JvmField var backImage: ImageView? = null
    /**
     * Filled only on the branch above P and at or below API 30, from the widget ids bound to the
     * MainActivity component.
     */
    var appWidgetIds: IntArray? = null
    var widgetUpdater: WidgetUpdater? = null
    // last "no internet" dialog that was shown
    var networkDialog: Dialog? = null
    /**
     * A new dialog is built on every connectivity broadcast. It is shown, and can't be dismissed
     * by touch or back, only while WeatherStore reports no connection; a broadcast once connected
     * cancels it.
     */
    var networkReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Reads the NetworkInfo that the connectivity broadcast carries; the !! calls throw if the
        // extras or that entry are absent. It builds a fresh non-cancellable dialog on each call
        // and only then checks WeatherStore, so the check decides whether this dialog is shown or
        // dropped.
        override fun onReceive(context: Context, intent: Intent) {
            val networkInfo =
                intent.extras!!.getParcelable<Parcelable>("networkInfo") as NetworkInfo?
            val state = networkInfo!!.state
            StringBuilder().append(networkInfo).append(' ').append(state).toString()
            val dialog = Dialog(context, R.style.UserDialog)
            dialog.setContentView(R.layout.internet_item)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            val view = dialog.findViewById<View>(R.id.internetret) as TextView
            // The retry text view hands the context, this dialog and the activity to
            // DialogClickListener, which decides what a tap does.
            view.setOnClickListener(DialogClickListener(context, dialog, this@WidgetListActivity))
            if (WeatherStore.isNetworkConnected(context)) {
                // When connected, the dialog from the previous offline broadcast is cancelled, so
                // the new one is never shown.
                networkDialog?.cancel()
            } else {
                // Dismissing the previous dialog before storing and showing the new one keeps at
                // most one offline dialog on screen, even across repeated offline broadcasts.
                networkDialog?.dismiss()
                networkDialog = dialog
                dialog.show()
            }
        }
    }
    /**
     * Stays null until setupColorButtons runs, and applyColorTheme uses it with !!, so that method
     * depends on the buttons having been wired first.
     */
    var colorEditor: SharedPreferences.Editor? = null

    /**
     * Lets the dispatcher handle the back press first, then swaps in the slide animations for the
     * closing transition.
     */
    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
        overridePendingTransition(R.anim.left_in_right, R.anim.right_in_left)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_widget_list)
        widgetUpdater = WidgetUpdater(this)
        AnalyticsLogger.logScreen(this, "WidgetListActivity", Bundle())
        backImage = findViewById<View>(R.id.img_back) as ImageView
        // Offline at launch means only a toast is shown: no button gets a listener and colorEditor
        // stays null for this instance.
        if (WeatherStore.isNetworkConnected(this)) {
            setupColorButtons()
        } else {
            Toast.makeText(this, resources.getString(R.string.internet_connection), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Must mirror onResume; unregistering a receiver that is not registered throws, so the two
     * calls stay paired.
     */
    override fun onPause() {
        unregisterReceiver(networkReceiver)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The filter holds only the legacy connectivity-change action, so networkReceiver sees no
        // other broadcasts.
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        registerReceiver(networkReceiver, intentFilter)
    }

    /**
     * Opens the editor, then gives each image a WidgetListClickListener with an index: R.id.one
     * gets 0, two to ten get 2 to 10, and the back image gets 1.
     */
    fun setupColorButtons() {
        colorEditor = this.getSharedPreferences("Color_Data", MODE_PRIVATE).edit()
        val click = findViewById<View>(R.id.one) as ImageView
        click.setOnClickListener(WidgetListClickListener(this, 0))
        val click2 = findViewById<View>(R.id.two) as ImageView
        click2.setOnClickListener(WidgetListClickListener(this, 2))
        val click3 = findViewById<View>(R.id.three) as ImageView
        click3.setOnClickListener(WidgetListClickListener(this, 3))
        val click4 = findViewById<View>(R.id.four) as ImageView
        click4.setOnClickListener(WidgetListClickListener(this, 4))
        val click5 = findViewById<View>(R.id.five) as ImageView
        click5.setOnClickListener(WidgetListClickListener(this, 5))
        val click6 = findViewById<View>(R.id.six) as ImageView
        click6.setOnClickListener(WidgetListClickListener(this, 6))
        val click7 = findViewById<View>(R.id.seven) as ImageView
        click7.setOnClickListener(WidgetListClickListener(this, 7))
        val click8 = findViewById<View>(R.id.eight) as ImageView
        click8.setOnClickListener(WidgetListClickListener(this, 8))
        val click9 = findViewById<View>(R.id.nine) as ImageView
        click9.setOnClickListener(WidgetListClickListener(this, 9))
        val click10 = findViewById<View>(R.id.ten) as ImageView
        click10.setOnClickListener(WidgetListClickListener(this, 10))
        backImage!!.setOnClickListener(WidgetListClickListener(this, 1))
    }

    /**
     * Index i picks the colour pair; 0 matches no written case, so commit saves nothing new and
     * earlier colours remain. For example, i = 4 on API 33 opens WidgetDetailActivity, writes
     * header_color "#3b97b1" and body_color "#501f738b", commits, and broadcasts to MainActivity.
     */
    fun applyColorTheme(i: Int) {
        val i2 = Build.VERSION.SDK_INT
        // Branches are checked in order: API 31 and up first, then anything above P, and P or
        // lower falls to the last branch.
        if (i2 >= 31) {
            startActivity(Intent(this, WidgetDetailActivity::class.java))
            overridePendingTransition(R.anim.left_out_right, R.anim.right_out_left)
            val bundle = Bundle()
            bundle.putString("ggg", "ggg")
            when (i) {
                0 -> {
                }
                1 -> {
                    colorEditor!!.putString("header_color", "#af2c2c")
                    colorEditor!!.putString("body_color", "#50af2c2c")
                }
                2 -> {
                    colorEditor!!.putString("header_color", "#a76027")
                    colorEditor!!.putString("body_color", "#50af672c")
                }
                3 -> {
                    colorEditor!!.putString("header_color", "#8c961e")
                    colorEditor!!.putString("body_color", "#508c961e")
                }
                4 -> {
                    colorEditor!!.putString("header_color", "#3b97b1")
                    colorEditor!!.putString("body_color", "#501f738b")
                }
                5 -> {
                    colorEditor!!.putString("header_color", "#4874c7")
                    colorEditor!!.putString("body_color", "#502c5aaf")
                }
                6 -> {
                    colorEditor!!.putString("header_color", "#7644b4")
                    colorEditor!!.putString("body_color", "#50541e96")
                }
                7 -> {
                    colorEditor!!.putString("header_color", "#9e3fa9")
                    colorEditor!!.putString("body_color", "#507a1d85")
                }
                8 -> {
                    colorEditor!!.putString("header_color", "#b93e8f")
                    colorEditor!!.putString("body_color", "#50af2c82")
                }
                9 -> {
                    colorEditor!!.putString("header_color", "#c53e3e")
                    colorEditor!!.putString("body_color", "#50961e1e")
                }
                10 -> {
                    colorEditor!!.putString("header_color", "#ffc600")
                    colorEditor!!.putString("body_color", "#50ffc600")
                }
            }
            // commit writes synchronously, so the new colours are stored before the broadcast
            // below reaches its receiver.
            colorEditor!!.commit()
            // An explicit intent aimed at the MainActivity class, delivered as a broadcast.
            sendBroadcast(Intent(this, MainActivity::class.java))
        } else if (i2 > Build.VERSION_CODES.P) {
            val appWidgetManager = getSystemService(AppWidgetManager::class.java) as AppWidgetManager
            val componentName = ComponentName(this, MainActivity::class.java)
            val bundle2 = Bundle()
            bundle2.putString("ggg", "ggg")
            appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(this, MainActivity::class.java))
            // Runs once per widget id, and each pass stores the total id count under "mywidgets".
            // With three widgets, 3 is written three times; with none, the count is not written at
            // all. A failed write is ignored.
            for (i3 in appWidgetIds!!.indices) {
                "onUpdate: " + appWidgetIds!![i3]
                val widgetUpdater2 = widgetUpdater!!
                val intArray = appWidgetIds
                val length = intArray!!.size
                try {
                    val editor = widgetUpdater2.context.getSharedPreferences(
                        "var_" + widgetUpdater2.context.packageName, Context.MODE_PRIVATE
                    ).edit()
                    editor.putInt("mywidgets", length)
                    editor.commit()
                } catch (_: java.lang.Exception) {
                }
            }
            // When the launcher cannot pin widgets, nothing after this runs, so the chosen colours
            // are neither written nor committed on this path.
            if (appWidgetManager.isRequestPinAppWidgetSupported) {
                when (i) {
                    0 -> {
                    }
                    1 -> {
                        colorEditor!!.putString("header_color", "#af2c2c")
                        colorEditor!!.putString("body_color", "#50af2c2c")
                    }
                    2 -> {
                        colorEditor!!.putString("header_color", "#a76027")
                        colorEditor!!.putString("body_color", "#50af672c")
                    }
                    3 -> {
                        colorEditor!!.putString("header_color", "#8c961e")
                        colorEditor!!.putString("body_color", "#508c961e")
                    }
                    4 -> {
                        colorEditor!!.putString("header_color", "#3b97b1")
                        colorEditor!!.putString("body_color", "#501f738b")
                    }
                    5 -> {
                        colorEditor!!.putString("header_color", "#4874c7")
                        colorEditor!!.putString("body_color", "#502c5aaf")
                    }
                    6 -> {
                        colorEditor!!.putString("header_color", "#7644b4")
                        colorEditor!!.putString("body_color", "#50541e96")
                    }
                    7 -> {
                        colorEditor!!.putString("header_color", "#9e3fa9")
                        colorEditor!!.putString("body_color", "#507a1d85")
                    }
                    8 -> {
                        colorEditor!!.putString("header_color", "#b93e8f")
                        colorEditor!!.putString("body_color", "#50af2c82")
                    }
                    9 -> {
                        colorEditor!!.putString("header_color", "#c53e3e")
                        colorEditor!!.putString("body_color", "#50961e1e")
                    }
                    10 -> {
                        colorEditor!!.putString("header_color", "#ffc600")
                        colorEditor!!.putString("body_color", "#50ffc600")
                    }
                }
                // Committed before the update broadcast so that widgets redrawing in response read
                // the new colours.
                colorEditor!!.commit()
                if (appWidgetIds!!.size != 0) { // If widgets exist, we'll send a broadcast to update them.
                    // This action and the "appWidgetIds" extra below are the standard widget
                    // update action and the EXTRA_APPWIDGET_IDS key, so the broadcast carries a
                    // provider's normal update request.
                    val updateWidgetIntent = Intent("android.appwidget.action.APPWIDGET_UPDATE")
                    val existingWidgetIds =
                        AppWidgetManager.getInstance(this).getAppWidgetIds(ComponentName(this, MainActivity::class.java))

                    // Notify that the widget data has changed
                    AppWidgetManager.getInstance(this).notifyAppWidgetViewDataChanged(
                        existingWidgetIds, android.R.id.list
                    )

                    updateWidgetIntent.putExtra("appWidgetIds", existingWidgetIds)
                    sendBroadcast(updateWidgetIntent)
                    Toast.makeText(
                        this, resources.getString(R.string.widget_set_seccessfully), Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // No widgets exist, so we'll request pinning a new widget.
                    appWidgetManager.requestPinAppWidget(
                        componentName, bundle2, PendingIntent.getBroadcast(
                            this, 0,
                            Intent(this, MainActivity::class.java),
                            PendingIntent.FLAG_IMMUTABLE + PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    )
                }
            }
        } else {
            // API level P and below takes the same steps as the API 31 branch.
            startActivity(Intent(this, WidgetDetailActivity::class.java))
            overridePendingTransition(R.anim.left_out_right, R.anim.right_out_left)
            val bundle3 = Bundle()
            bundle3.putString("ggg", "ggg")
            when (i) {
                0 -> {
                }
                1 -> {
                    colorEditor!!.putString("header_color", "#af2c2c")
                    colorEditor!!.putString("body_color", "#50af2c2c")
                }
                2 -> {
                    colorEditor!!.putString("header_color", "#a76027")
                    colorEditor!!.putString("body_color", "#50af672c")
                }
                3 -> {
                    colorEditor!!.putString("header_color", "#8c961e")
                    colorEditor!!.putString("body_color", "#508c961e")
                }
                4 -> {
                    colorEditor!!.putString("header_color", "#3b97b1")
                    colorEditor!!.putString("body_color", "#501f738b")
                }
                5 -> {
                    colorEditor!!.putString("header_color", "#4874c7")
                    colorEditor!!.putString("body_color", "#502c5aaf")
                }
                6 -> {
                    colorEditor!!.putString("header_color", "#7644b4")
                    colorEditor!!.putString("body_color", "#50541e96")
                }
                7 -> {
                    colorEditor!!.putString("header_color", "#9e3fa9")
                    colorEditor!!.putString("body_color", "#507a1d85")
                }
                8 -> {
                    colorEditor!!.putString("header_color", "#b93e8f")
                    colorEditor!!.putString("body_color", "#50af2c82")
                }
                9 -> {
                    colorEditor!!.putString("header_color", "#c53e3e")
                    colorEditor!!.putString("body_color", "#50961e1e")
                }
                10 -> {
                    colorEditor!!.putString("header_color", "#ffc600")
                    colorEditor!!.putString("body_color", "#50ffc600")
                }
            }
            colorEditor!!.commit()
            sendBroadcast(Intent(this, MainActivity::class.java))
        }
    }
}
