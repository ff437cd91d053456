/*
 * Keeps the Notification_Service preference, the status text and WeatherNotificationService in
 * step with the switch. On saves true, shows the allow text and starts the service unless it is
 * already running. Off saves false, shows the deny text and stops the service. All the state it
 * reads and writes lives on the activity.
 */
package listeners

import accurate.weather.forecast.radar.alerts.R
import accurate.weather.forecast.radar.alerts.activity.SettingActivity
import accurate.weather.forecast.radar.alerts.service.WeatherNotificationService
import android.Manifest
import android.content.Intent
import android.os.Build
import android.widget.CompoundButton
import androidx.core.app.ActivityCompat

/**
 * The notification switch of [SettingActivity]. Changes made while the activity's
 * ignoreSwitchChange is set are left alone. Turning it on where POST_NOTIFICATIONS is needed and
 * not granted only asks for it; onRequestPermissionsResult does the rest.
 */
class NotificationSwitchListener(val activity: SettingActivity) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (activity.ignoreSwitchChange) return
        if (isChecked) {
            val permission = Manifest.permission.POST_NOTIFICATIONS
            // Below API 33 no runtime grant is needed, so the switch takes effect at once.
            if (Build.VERSION.SDK_INT >= 33 && !activity.hasPermissions(arrayOf(permission))) {
                // The permission joins the activity's pending list, and that whole list is what
                // gets requested.
                activity.pendingPermissions.add(permission)
                ActivityCompat.requestPermissions(
                    activity,
                    activity.pendingPermissions.toTypedArray(),
                    activity.permissionRequestCode
                )
            } else {
                activity.preferencesEditor.putBoolean("Notification_Service", true)
                // commit writes synchronously, so the stored value is in place before the service
                // is started below.
                activity.preferencesEditor.commit()
                activity.notificationStatusText.text = activity.resources.getString(R.string.allow)
                // The check keeps an already running service from getting another start command.
                if (!activity.isServiceRunning(WeatherNotificationService::class.java)) {
                    activity.startService(Intent(activity, WeatherNotificationService::class.java))
                }
            }
        } else {
            activity.preferencesEditor.putBoolean("Notification_Service", false)
            activity.preferencesEditor.commit()
            activity.notificationStatusText.text = activity.resources.getString(R.string.deny)
            // Stopping a service that is not running does nothing.
            activity.stopService(Intent(activity, WeatherNotificationService::class.java))
        }
    }
}
