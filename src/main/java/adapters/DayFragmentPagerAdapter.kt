/*
 * Gives a ViewPager a fixed number of WeatherFragment pages, one for each position, all sharing
 * the same ActivityContext.
 */
package adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.home.WeatherFragment
import ui.ActivityContext

// only the page shown is resumed; the others stay started
class DayFragmentPagerAdapter(fragmentManager: FragmentManager?,
                              private val count: Int,
                              private val listener: ActivityContext
) : FragmentPagerAdapter(fragmentManager!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return count
    }

    /**
     * FragmentPagerAdapter calls this only when the manager has no fragment yet for that position.
     */
    override fun getItem(position: Int): Fragment {
        return WeatherFragment(position, listener)
    }


    /**
     * After a data change each page is detached, then reattached from the manager instead of
     * rebuilt.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
