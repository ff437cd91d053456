package common

import accurate.weather.forecast.radar.alerts.activity.WidgetDetailActivity
import android.view.View

/** The arrows of the widget how-to pager: direction 0 moves to the next page, 1 to the previous. */
class StepClickListener(val activity: WidgetDetailActivity, val direction: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val pager = activity.stepPager
        if (direction == 0) {
            pager.currentItem = pager.currentItem + 1
        } else {
            pager.currentItem = pager.currentItem - 1
        }
    }
}
