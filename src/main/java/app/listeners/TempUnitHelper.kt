package app.listeners

import android.content.SharedPreferences
import android.widget.TextView

/** Shows a stored unit preference: the view's text becomes the value under key, or default. */
object TempUnitHelper {
    @JvmStatic
    fun setTempUnit(prefs: SharedPreferences, key: String, default: String?, view: TextView) {
        view.text = prefs.getString(key, default)
    }
}
