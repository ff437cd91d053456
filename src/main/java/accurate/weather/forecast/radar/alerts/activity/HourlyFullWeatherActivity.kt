/*
 * Shows the hourly forecast from HourlyWeatherActivity.hourlyWeatherList as a list and a pager
 * that stay on the same hour. Tapping a row moves the pager and redraws both adapters, and page
 * changes go to HourlyPageChangeListener. With an empty list only the animation layout is visible
 * and no adapter is built.
 */
package accurate.weather.forecast.radar.alerts.activity

import accurate.weather.forecast.radar.alerts.R
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.listeners.BackClickListener
import app.listeners.HourlyPageChangeListener
import app.listeners.LanguageAwareActivity
import app.weather.WeatherStore
import adapters.HourlyFullAdapter
import adapters.HourlyWeatherPagerAdapter
import analytics.AnalyticsLogger

class HourlyFullWeatherActivity : LanguageAwareActivity(), HourlyFullAdapter.OnItemClickListener {
    companion object {
        const val ZERO_INDEX = 0
    }

    lateinit var recyclerView: RecyclerView
    lateinit var pager: ViewPager
    lateinit var recyclerAdapter: HourlyFullAdapter
    lateinit var pagerAdapter: HourlyWeatherPagerAdapter
    lateinit var backButton: ImageView
    lateinit var lottieLayout:RelativeLayout
    lateinit var dataScrollView:NestedScrollView

    /**
     * Goes through the back dispatcher, then applies the reverse slide animation.
     */
    override fun onBackPressed() {

        onBackPressedDispatcher.onBackPressed()
        overridePendingTransition(R.anim.left_in_right, R.anim.right_in_left)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hourly_full_weather)
        AnalyticsLogger.logEvent(this@HourlyFullWeatherActivity, "HourlyFullWeatherActivity", Bundle())
        dataScrollView=findViewById(R.id.datanested)
        lottieLayout=findViewById(R.id.relativelottie)
        backButton=findViewById(R.id.img_back)

        // BackClickListener gets the activity, so the back icon can act on this screen.
        backButton.setOnClickListener(BackClickListener(this))
        recyclerView = findViewById(R.id.recycle_view) as RecyclerView
        pager = findViewById(R.id.view_pager) as ViewPager
        val name = intent.getStringExtra("ViewPagerName")

        // The adapters are built only in this branch, so the lateinit recyclerAdapter and
        // pagerAdapter that onItemClick uses are set only when the list had entries.
        if (HourlyWeatherActivity.hourlyWeatherList.size > ZERO_INDEX) {
            lottieLayout.visibility=View.GONE
            dataScrollView.visibility= View.VISIBLE
            recyclerAdapter = HourlyFullAdapter(
                this@HourlyFullWeatherActivity,
                HourlyWeatherActivity.hourlyWeatherList, this@HourlyFullWeatherActivity

            )
            // Tells the RecyclerView that its own size does not depend on the adapter contents.
            recyclerView.setHasFixedSize(true)
            recyclerView.adapter = recyclerAdapter

            pagerAdapter = HourlyWeatherPagerAdapter(
                this@HourlyFullWeatherActivity,
                HourlyWeatherActivity.hourlyWeatherList
            )
            pager.adapter = pagerAdapter
            // ViewPager clamps this to the page range, so an out-of-range refreshInterval lands
            // on the first or last page.
            pager.currentItem = WeatherStore.refreshInterval
            pager.addOnPageChangeListener(HourlyPageChangeListener(this))

        } else {
            lottieLayout.visibility=View.VISIBLE
            dataScrollView.visibility= View.GONE
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onItemClick(position: Int) {
      pager.currentItem = position
        pagerAdapter.notifyDataSetChanged()
        recyclerAdapter.notifyDataSetChanged()

    }



}
