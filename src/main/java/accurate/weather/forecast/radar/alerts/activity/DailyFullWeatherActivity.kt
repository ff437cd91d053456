/*
 * Shows the forecast days already parsed into DailyWeatherActivity.weatherList as a horizontal
 * strip of day items above a ViewPager of per-day pages, and both adapters are fed that same
 * shared list. Tapping a strip item moves the pager to that day and refreshes both adapters; page
 * swipes are handled by DailyPageChangeListener. The list must be filled before this screen
 * starts, and when it is empty only the placeholder layout is shown. Back navigation plays the
 * same slide animations as the list screen.
 */
package accurate.weather.forecast.radar.alerts.activity

import accurate.weather.forecast.radar.alerts.R
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import adapters.DailyFullWeatherAdapter
import adapters.DailyWeatherPagerAdapter
import app.listeners.BackClickListener
import app.listeners.DailyPageChangeListener
import app.listeners.LanguageAwareActivity
import app.weather.WeatherStore
import analytics.AnalyticsLogger

class DailyFullWeatherActivity : LanguageAwareActivity(), DailyFullWeatherAdapter.ItemClickListener {
    var lottieLayout: RelativeLayout? = null
    var backImage: ImageView? = null
    var fullAdapter: DailyFullWeatherAdapter? = null
    var recycleView: RecyclerView? = null
    var nestedDataView: NestedScrollView? = null
    var viewPager: ViewPager? = null
    var pagerAdapter: DailyWeatherPagerAdapter? = null
    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
        overridePendingTransition(R.anim.left_in_right, R.anim.right_in_left)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onItemClick(position: Int) {
        // Both adapters wrap the same shared list, so position indexes the same day in each;
        // notifying both after moving the pager makes them redraw their items.
        viewPager!!.currentItem = position
        pagerAdapter!!.notifyDataSetChanged()
        fullAdapter!!.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_daily_full_weather)
        AnalyticsLogger.logEvent(this, "DailyFullWeatherActivity", Bundle())
        nestedDataView = findViewById<View>(R.id.datanested) as NestedScrollView
        lottieLayout = findViewById<View>(R.id.relativelottie) as RelativeLayout
        backImage = findViewById<View>(R.id.img_back) as ImageView
        backImage!!.setOnClickListener(BackClickListener(this))
        recycleView = findViewById<View>(R.id.recycle_view) as RecyclerView
        viewPager = findViewById<View>(R.id.view_pager) as ViewPager
        intent.getStringExtra("ViewPagerName")
        // The list is a companion-object field filled by DailyWeatherActivity's fetch. When it is
        // empty, no adapters are created, so onItemClick, which is reachable only through
        // fullAdapter, never runs with null adapters.
        if (DailyWeatherActivity.weatherList.size > 0) {
            lottieLayout!!.visibility = View.GONE
            nestedDataView!!.visibility = View.VISIBLE
            fullAdapter = DailyFullWeatherAdapter(this, DailyWeatherActivity.weatherList, this)
            recycleView!!.setHasFixedSize(true)
            // A horizontal, non-reversed layout makes the day strip scroll sideways, from the
            // first day on the left.
            recycleView!!.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            recycleView!!.adapter = fullAdapter
            pagerAdapter = DailyWeatherPagerAdapter(this, DailyWeatherActivity.weatherList)
            viewPager!!.adapter = pagerAdapter
            // WeatherStore.refreshInterval holds the day index that
            // DailyWeatherActivity.onDayClick stored before starting this screen, so the pager
            // opens on the tapped day.
            viewPager!!.currentItem = WeatherStore.refreshInterval
            // The listener is registered after the starting page is set, so the opening jump to
            // the tapped day is not reported to it; only later page changes are.
            viewPager!!.addOnPageChangeListener(DailyPageChangeListener(this))
        } else {
            lottieLayout!!.visibility = View.VISIBLE
            nestedDataView!!.visibility = View.GONE
        }
    }
}
