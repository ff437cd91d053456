package insets

import android.view.View
import android.view.Window
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Holds androidx's [WindowInsetsControllerCompat] for a window and its view.
 */
class WindowInsetsHelper(window: Window, view: View) {
    val controller = Controller(WindowInsetsControllerCompat(window, view))

    class Controller(private val compat: WindowInsetsControllerCompat) {
        /** Light status bars: dark icons for a light background. */
        fun setLightBars(light: Boolean) {
            compat.isAppearanceLightStatusBars = light
        }
    }
}
