/*
 * Shows four step images in a pager, with a caption and left and right arrows. The pager's page
 * listener keeps the caption and arrow visibility in step with the selected page, hiding the left
 * arrow on the first page and the right arrow on the last. onCreate sets the first-page state by
 * hand and wires both arrows to StepClickListener.
 */
package accurate.weather.forecast.radar.alerts.activity

import accurate.weather.forecast.radar.alerts.R
import adapters.ImagePagerAdapter
import analytics.AnalyticsLogger
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.listeners.LanguageAwareActivity
import common.StepClickListener

class WidgetDetailActivity : LanguageAwareActivity() {

    lateinit var stepText: TextView
    lateinit var stepPager: ViewPager
    lateinit var leftArrow: ImageView
    lateinit var rightArrow: ImageView

    override fun onBackPressed() {
        super.onBackPressed()
        @Suppress("DEPRECATION")
        overridePendingTransition(R.anim.left_in_right, R.anim.right_in_left)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_widget_detail)
        AnalyticsLogger.logScreen(this, "WidgetDetailActivity", Bundle())


        leftArrow = findViewById(R.id.left_side)
        rightArrow = findViewById(R.id.right_side)

        stepText = findViewById(R.id.step)
        stepPager = findViewById(R.id.w_view_pager)


        stepPager.adapter = ImagePagerAdapter(
            this,
            intArrayOf(R.drawable.stap_1, R.drawable.stap_2, R.drawable.stap_3, R.drawable.stap_4)
        )

        // The listener is added later, so this does not trigger onPageSelected. The caption and
        // left arrow below are set by hand to match page 0 and must change together with
        // START_INDEX.
        stepPager.currentItem = START_INDEX

        stepText.setText(R.string.step1)

        leftArrow.visibility = View.INVISIBLE

        stepPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Positions 0 to 3 match the four drawables; any other position leaves the views
                // unchanged.
                when (position) {
                    0 -> {
                        stepText.setText(R.string.step1)

                        leftArrow.visibility = View.INVISIBLE
                        rightArrow.visibility = View.VISIBLE
                    }

                    1 -> {
                        stepText.setText(R.string.step2)
                        leftArrow.visibility = View.VISIBLE
                        rightArrow.visibility = View.VISIBLE
                    }

                    2 -> {
                        stepText.setText(R.string.step3)
                        leftArrow.visibility = View.VISIBLE
                        rightArrow.visibility = View.VISIBLE
                    }

                    3 -> {
                        stepText.setText(R.string.step4)
                        leftArrow.visibility = View.VISIBLE
                        rightArrow.visibility = View.INVISIBLE
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Each arrow gets its own second argument; how that value is used is decided inside
        // StepClickListener.
        rightArrow.setOnClickListener(StepClickListener(this, 0))

        leftArrow.setOnClickListener(StepClickListener(this, 1))
    }

    companion object {
        /**
         * First page shown; the caption and arrow state set in onCreate assume this is 0.
         */
        const val START_INDEX = 0
    }
}
