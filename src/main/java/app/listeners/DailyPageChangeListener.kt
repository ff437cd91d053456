/*
 * Keeps the daily list in step with the pager. Selecting page i writes i to the shared
 * WeatherStore.refreshInterval, refreshes the full adapter and scrolls the list to row i; scroll
 * events are ignored.
 */
package app.listeners

import accurate.weather.forecast.radar.alerts.activity.DailyFullWeatherActivity
import android.annotation.SuppressLint
import androidx.viewpager.widget.ViewPager
import app.weather.WeatherStore

class DailyPageChangeListener(private val activity: DailyFullWeatherActivity) :
    ViewPager.OnPageChangeListener {
    @SuppressLint("NotifyDataSetChanged")
    override fun onPageScrolled(
        i: Int,
        v: Float,
        i1: Int
    ) {
    }

    /** Stores the page index, refreshes the list and scrolls it to that index. */
    @SuppressLint("NotifyDataSetChanged")
    override fun onPageSelected(i: Int) {
        WeatherStore.refreshInterval = i
        activity!!.fullAdapter!!.notifyDataSetChanged()
        activity!!.recycleView!!.scrollToPosition(WeatherStore.refreshInterval)
    }

    override fun onPageScrollStateChanged(i: Int) {}
}
