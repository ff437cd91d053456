/*
 * Handles taps for two screens. With the explicit-index constructor, indices 0 and 1 both dismiss
 * the bottom sheet and open the home screen's exit dialog. The settings constructor fixes index 2,
 * the widget button, which plays a press animation. On Android 12 and above, or on 9 and below,
 * that button then opens WidgetDetailActivity with a slide transition. On Android 10 and 11 it
 * instead either refreshes widgets already placed or asks the launcher to pin a new one.
 */
package app.listeners

import accurate.weather.forecast.radar.alerts.R
import accurate.weather.forecast.radar.alerts.activity.HomeActivity
import accurate.weather.forecast.radar.alerts.activity.MainActivity
import accurate.weather.forecast.radar.alerts.activity.SettingActivity
import accurate.weather.forecast.radar.alerts.activity.WidgetDetailActivity
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialog

/** Click handler whose action is selected by [index]. */
class ClickAction : View.OnClickListener {
    private var target: Any? = null
    private var extra: Any? = null
    private var index: Int

    /**
     * Only index 0 or 1 suits this constructor. Any other value reaches the else branch, which
     * casts the dialog to SettingActivity and throws.
     */
    constructor(dialog: BottomSheetDialog?, activity: HomeActivity?, index: Int) {
        target = dialog
        extra = activity
        this.index = index
    }

    constructor(activity: SettingActivity?, bundle: Bundle?) {
        target = activity
        extra = bundle
        index = 2
    }

    override fun onClick(view: View) {
        when (index) {
            0 -> {
                (target as BottomSheetDialog).dismiss()
                (extra as HomeActivity).showExitDialog()
            }

            1 -> {
                (target as BottomSheetDialog).dismiss()
                (extra as HomeActivity).showExitDialog()
            }

            else -> {
                val activity = target as SettingActivity
                val bundle = extra as Bundle?
                activity.widgetsLayout!!.startAnimation(
                    AnimationUtils.loadAnimation(
                        activity, R.anim.button_pressed
                    )
                )
                // SDK_INT at or above S (31), or at or below 28, opens the detail screen; only 29
                // and 30 fall through to the widget code below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    activity.startActivity(
                        Intent(
                            activity,
                            WidgetDetailActivity::class.java
                        )
                    )
                    activity.overridePendingTransition(R.anim.left_out_right, R.anim.right_out_left)
                } else {
                    if (Build.VERSION.SDK_INT <= 28) {
                        activity.startActivity(
                            Intent(
                                activity,
                                WidgetDetailActivity::class.java
                            )
                        )
                        activity.overridePendingTransition(
                            R.anim.left_out_right,
                            R.anim.right_out_left
                        )
                        return
                    }
                    // The current widget ids are saved on the activity before the pin-support
                    // check. So extraValues is updated even when pinning is unsupported, in which
                    // case nothing else happens and no toast appears.
                    val appWdigetManager =
                        activity.getSystemService(AppWidgetManager::class.java) as AppWidgetManager

                    val myProivder = ComponentName(activity, MainActivity::class.java)
                    activity.extraValues =
                        appWdigetManager.getAppWidgetIds(
                            ComponentName(activity, MainActivity::class.java)
                        )
                    if (appWdigetManager.isRequestPinAppWidgetSupported
                    ) {
                        val widgetIds = activity.extraValues

                        // When widgets are already placed, the code sends an update broadcast to
                        // the provider and marks the list view data changed for all their ids,
                        // instead of pinning another.
                        if (widgetIds!!.isNotEmpty()) {
                            val intent = Intent("android.appwidget.action.APPWIDGET_UPDATE")
                            // Named explicitly, as an implicit broadcast no longer reaches the
                            // provider declared in the manifest.
                            intent.component = myProivder
                            val ids = AppWidgetManager.getInstance(activity)
                                .getAppWidgetIds(
                                    ComponentName(
                                        activity,
                                        MainActivity::class.java
                                    )
                                )
                            AppWidgetManager.getInstance(activity)
                                .notifyAppWidgetViewDataChanged(ids, android.R.id.list)
                            // The ids go under the key that AppWidgetManager.EXTRA_APPWIDGET_IDS
                            // names, so the provider's update handling receives them.
                            intent.putExtra("appWidgetIds", ids)
                            activity.sendBroadcast(intent)
                            Toast.makeText(
                                activity,
                                activity.resources.getString(R.string.widget_set_seccessfully),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            // When no widget is placed yet, the code asks the launcher to pin one
                            // and passes the bundle as extras. FLAG_UPDATE_CURRENT with request
                            // code 0 replaces the extras of a matching pending intent.
                            appWdigetManager.requestPinAppWidget(
                                myProivder, bundle,
                                PendingIntent.getBroadcast(
                                    activity, 0, Intent(
                                        activity,
                                        MainActivity::class.java
                                    ), PendingIntent.FLAG_UPDATE_CURRENT
                                            or PendingIntent.FLAG_IMMUTABLE
                                )
                            )
                            // The toast shows as soon as the request is made, before the user has
                            // accepted or declined the pin.
                            Toast.makeText(
                                activity,
                                activity.resources.getString(R.string.widget_set_seccessfully),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
        }
    }
}
