package app.listeners

import accurate.weather.forecast.radar.alerts.R
import android.app.Activity
import android.view.View
import android.view.animation.AnimationUtils

/** The back icons' listener: plays the press effect, then goes back. */
class BackClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(view: View) {
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_pressed))
        @Suppress("DEPRECATION")
        activity.onBackPressed()
    }
}
