/*
 * Mirrors the daily listener for the hourly screen. Selecting page i stores i in
 * WeatherStore.refreshInterval, refreshes the recycler adapter and scrolls to row i; scroll
 * callbacks do nothing.
 */
package app.listeners

import accurate.weather.forecast.radar.alerts.activity.HourlyFullWeatherActivity
import android.annotation.SuppressLint
import androidx.viewpager.widget.ViewPager
import app.weather.WeatherStore

class HourlyPageChangeListener(private val activity: HourlyFullWeatherActivity) :
    ViewPager.OnPageChangeListener {
    @SuppressLint("NotifyDataSetChanged")
    override fun onPageScrolled(
        i: Int,
        v: Float,
        i1: Int
    ) {
    }

    /** Stores the page index, refreshes the list and scrolls it to that index. */
    override fun onPageSelected(i: Int) {
        WeatherStore.refreshInterval = i
        activity.recyclerAdapter!!.notifyDataSetChanged()
        activity.recyclerView!!.scrollToPosition(WeatherStore.refreshInterval)
    }

    override fun onPageScrollStateChanged(i: Int) {}
}
