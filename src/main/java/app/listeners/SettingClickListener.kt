/*
 * Handles taps on the settings screen. Each listener instance serves one row, chosen by the
 * integer it was built with. A tap animates that row, then opens the language screen, a store
 * page, a share sheet or the policy page, goes back, or shows a unit-picker dialog. The unit
 * dialogs store their radio buttons on the activity through the private extension properties at
 * the end of the file. Each radio then gets a UnitSelectionListener with a mode number, so the
 * activity holds the radios of the dialog that is open.
 */
package app.listeners

import accurate.weather.forecast.radar.alerts.R
import accurate.weather.forecast.radar.alerts.activity.LanguageActivity
import accurate.weather.forecast.radar.alerts.activity.SettingActivity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.RadioButton
import language.LanguageManager

/** Click handler for the rows of [SettingActivity]; [listenerId] selects the row. */
class SettingClickListener(val activity: SettingActivity, val listenerId: Int) : View.OnClickListener {

    /**
     * Every branch first plays button_pressed on its own view. That view is force-unwrapped, so
     * the matching activity field must be non-null when the tap arrives.
     */
    override fun onClick(v: View) {
        when (listenerId) {
            0 -> {
                activity.languageLayout!!.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_pressed))
                // Set on the shared LanguageManager before the launch, so the value is already in
                // place when LanguageActivity starts. Nothing here resets it afterwards.
                LanguageManager.launchMode = 1
                activity.startActivity(Intent(activity, LanguageActivity::class.java))
                activity.overridePendingTransition(R.anim.left_out_right, R.anim.right_out_left)
            }
            1 -> {
                activity.rateLayout!!.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_pressed))
                // Tries the store app's market: scheme first. When no installed app handles that
                // scheme, startActivity throws ActivityNotFoundException, and the catch below
                // opens the web address of the same details page instead.
                val uri = Uri.parse("market://details?id=" + activity.packageName)
                val intent = Intent("android.intent.action.VIEW", uri)
                // NO_HISTORY keeps the store screen out of the back stack. MULTIPLE_TASK together
                // with NEW_DOCUMENT opens it as a separate task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    activity.startActivity(Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("http://play.google.com/store/apps/details?id=" + activity.packageName)
                    ))
                }
            }
            2 -> {
                activity.shareLayout!!.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_pressed))
                val packageName = activity.packageName
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                // The shared text joins the app name from resources with a details-page address
                // built from this app's package name.
                intent.putExtra(
                    Intent.EXTRA_TEXT, "I am using this wonderful " + activity.resources.getText(R.string.app_name) + " App... Install now! :- https://play.google.com/store/apps/details?id=" + packageName
                )
                intent.type = "text/plain"
                // This is an implicit ACTION_SEND with type text/plain, so the system picks the
                // receiving app.
                activity.startActivity(intent)
            }
            3 -> {
                activity.privacyPolicyLayout!!.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_pressed))
                // Any exception from opening the page is only printed, so a failed launch leaves
                // the settings screen as it was.
                try {
                    activity.startActivity(
                        Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("https://app-policy.example/2021/10/privacy-policy.html")
                        )
                    )
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            4 -> {
                activity.backButton!!.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_pressed))
                // Goes back the same way the system back key does.
                activity.onBackPressed()
            }
            5 -> {
                activity.temperatureUnitLayout!!.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_pressed))
                val dialog = Dialog(activity, R.style.UserDialog)
                dialog.requestWindowFeature(1)
                dialog.setCancelable(true)
                dialog.setContentView(R.layout.temp_dialog_layout)
                activity.celsiusRadio = dialog.findViewById<View>(R.id.temp_c) as RadioButton
                activity.fahrenheitRadio = dialog.findViewById<View>(R.id.temp_f) as RadioButton
                // A missing Temp_unit reads as °C. Any stored value other than °C
                // (case-insensitive) checks the Fahrenheit radio instead.
                if (activity.settingPreferences!!.getString("Temp_unit", "°C").equals("°C", ignoreCase = true)) {
                    activity.fahrenheitRadio!!.isChecked = false
                    activity.celsiusRadio!!.isChecked = true
                } else {
                    activity.celsiusRadio!!.isChecked = false
                    activity.fahrenheitRadio!!.isChecked = true
                }
                // Listeners are attached only after the initial checked state is set. That way the
                // programmatic checks above do not trigger UnitSelectionListener; only the user's
                // choice does. The mode numbers are 5 for °C and 6 for °F.
                activity.celsiusRadio!!.setOnCheckedChangeListener(UnitSelectionListener(activity, dialog, 5))
                activity.fahrenheitRadio!!.setOnCheckedChangeListener(UnitSelectionListener(activity, dialog, 6))
                dialog.show()
            }
            6 -> {
                activity.windSpeedUnitLayout!!.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_pressed))
                val dialog = Dialog(activity, R.style.UserDialog)
                dialog.requestWindowFeature(1)
                dialog.setCancelable(true)
                dialog.setContentView(R.layout.wind_speed_dialog_layout)
                // The layout ids and the units do not line up in order: unit_one is km/h, unit_two
                // is miles/h and unit_three is m/s.
                activity.windKmhRadio = dialog.findViewById<View>(R.id.unit_one) as RadioButton
                activity.windMsRadio = dialog.findViewById<View>(R.id.unit_three) as RadioButton
                activity.windMphRadio = dialog.findViewById<View>(R.id.unit_two) as RadioButton
                // Each branch reads Wind_Speed_unit again, with km/h as the default, so a missing
                // value checks the km/h radio.
                if (activity.settingPreferences!!.getString("Wind_Speed_unit", "km/h").equals("km/h", ignoreCase = true)) {
                    activity.windMsRadio!!.isChecked = false
                    activity.windMphRadio!!.isChecked = false
                    activity.windKmhRadio!!.isChecked = true
                } else if (activity.settingPreferences!!.getString("Wind_Speed_unit", "km/h").equals("miles/h", ignoreCase = true)) {
                    activity.windMsRadio!!.isChecked = false
                    activity.windKmhRadio!!.isChecked = false
                    activity.windMphRadio!!.isChecked = true
                } else if (activity.settingPreferences!!.getString("Wind_Speed_unit", "km/h").equals("m/s", ignoreCase = true)) {
                    activity.windMphRadio!!.isChecked = false
                    activity.windKmhRadio!!.isChecked = false
                    activity.windMsRadio!!.isChecked = true
                }
                // If the stored value matches none of the three, for example "knots", no branch
                // above runs and the radios keep their layout state. The listeners are still
                // attached, with modes 0 km/h, 1 miles/h and 2 m/s.
                activity.windKmhRadio!!.setOnCheckedChangeListener(UnitSelectionListener(activity, dialog, 0))
                activity.windMphRadio!!.setOnCheckedChangeListener(UnitSelectionListener(activity, dialog, 1))
                activity.windMsRadio!!.setOnCheckedChangeListener(UnitSelectionListener(activity, dialog, 2))
                dialog.show()
            }
            else -> {
                // Reached for every listenerId outside 0 to 6, not only the visibility row's id.
                activity.visibilityUnitLayout!!.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_pressed))
                val dialog = Dialog(activity, R.style.UserDialog)
                dialog.requestWindowFeature(1)
                dialog.setCancelable(true)
                dialog.setContentView(R.layout.visibility_dialog_layout)
                activity.visibilityMilesRadio = dialog.findViewById<View>(R.id.v_one) as RadioButton
                activity.visibilityKmRadio = dialog.findViewById<View>(R.id.v_two) as RadioButton
                // Visibility defaults to miles. Only a stored "km" (case-insensitive) checks the
                // km radio; any other value checks miles.
                if (activity.settingPreferences!!.getString("Visibility_unit", "miles").equals("km", ignoreCase = true)) {
                    activity.visibilityMilesRadio!!.isChecked = false
                    activity.visibilityKmRadio!!.isChecked = true
                } else {
                    activity.visibilityKmRadio!!.isChecked = false
                    activity.visibilityMilesRadio!!.isChecked = true
                }
                activity.visibilityMilesRadio!!.setOnCheckedChangeListener(UnitSelectionListener(activity, dialog, 3))
                activity.visibilityKmRadio!!.setOnCheckedChangeListener(UnitSelectionListener(activity, dialog, 4))
                dialog.show()
            }
        }
    }
}

// The unit radios SettingActivity declares, under the names used above; each matches the mode
// UnitSelectionListener reads it in (5 °C, 6 °F, 0 km/h, 2 m/s, 1 miles/h, 3 miles, 4 km).
private var SettingActivity.celsiusRadio: RadioButton get() = unitRadio1; set(v) { unitRadio1 = v }
private var SettingActivity.fahrenheitRadio: RadioButton get() = unitRadio2; set(v) { unitRadio2 = v }
/**
 * The activity's fields unitRadio5, unitRadio6 and unitRadio7 hold km/h, m/s and miles/h in that
 * order. That order differs from the UnitSelectionListener modes 0, 2 and 1 they are paired with.
 */
private var SettingActivity.windKmhRadio: RadioButton get() = unitRadio5; set(v) { unitRadio5 = v }
private var SettingActivity.windMsRadio: RadioButton get() = unitRadio6; set(v) { unitRadio6 = v }
private var SettingActivity.windMphRadio: RadioButton get() = unitRadio7; set(v) { unitRadio7 = v }
private var SettingActivity.visibilityMilesRadio: RadioButton get() = unitRadio3; set(v) { unitRadio3 = v }
private var SettingActivity.visibilityKmRadio: RadioButton get() = unitRadio4; set(v) { unitRadio4 = v }
