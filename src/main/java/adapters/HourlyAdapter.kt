/*
 * Feeds a RecyclerView with at most the first twenty WeatherModel entries of arrayList, each row
 * showing a date text, a temperature and a Lottie weather animation. onCreateViewHolder inflates
 * one row layout, and HourlyViewHolder looks up that row's views once. onBindViewHolder then fills
 * the cached views from arrayList[position] and reads the temperature unit from shared preferences
 * on every bind. The twenty-item cap in getItemCount also decides which row hides its bottom
 * divider, so the two checks must change together. formatDate in the companion turns the entry's
 * dt into the text of the hour view.
 */
package adapters

import accurate.weather.forecast.radar.alerts.R
import accurate.weather.forecast.radar.alerts.model.WeatherModel
import ui.ActivityContext
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * context is kept only to read preferences while binding. arrayList is read on every call and is a
 * public var, so after a caller replaces or edits it, RecyclerView must be notified before counts
 * and rows follow.
 */
class HourlyAdapter(private var context: ActivityContext?, var arrayList: ArrayList<WeatherModel>):
    RecyclerView.Adapter<RecyclerView.ViewHolder>()
{

    /**
     * There is one view type, so every recycled holder is a HourlyViewHolder and the cast in
     * onBindViewHolder holds.
     */
    override fun getItemViewType(position: Int): Int {
        return 0;
    }

    /**
     * Every row reports -1, which is RecyclerView.NO_ID, so rows carry no stable ids.
     */
    override fun getItemId(position: Int): Long {
        return -1L
    }

    /**
     * Caps the row count at twenty. A list of 35 entries shows 20 rows, a list of 7 shows 7, and
     * an empty list shows none. onBindViewHolder repeats the same cap for the bottom divider.
     */
    override fun getItemCount(): Int {
        return if (arrayList!!.size >= 20) {
            20
        } else {
            arrayList!!.size
        }
    }

    @SuppressLint("SuspiciousIndentation")
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
        // the layout's own layout params are applied.
        var inflate =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.hourly_weather_layout, viewGroup, false);
        return HourlyViewHolder(inflate)
    }

    /**
     * Looks up the row's views once when the holder is created, so each bind only sets values on
     * cached references.
     */
    @SuppressLint("SuspiciousIndentation", "UseCompatLoadingForDrawables")
    inner class HourlyViewHolder(view: View) : RecyclerView.ViewHolder(view) {


        lateinit var hourView: TextView
        lateinit var weatherIcon: LottieAnimationView
        lateinit var tempView: TextView
        /**
         * divider shows only above the first row, and bottomDivider is hidden only on the last row
         * shown; onBindViewHolder sets both on every bind.
         */
        lateinit var divider: View
        lateinit var bottomDivider: View

        init {
            hourView=view.findViewById(R.id.hour)
            weatherIcon=view.findViewById(R.id.laLottieWeather)
            val parentView: LinearLayout = view.findViewById(R.id.mainLayout)
            tempView=view.findViewById(R.id.temp)
            divider=view.findViewById(R.id.view)
            bottomDivider=view.findViewById(R.id.view2)

        }
    }


    /**
     * Fills a possibly recycled row for position. Divider visibility and temperature text are set
     * on every path, because the holder may still carry values from the row it showed before.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        val hourlyViewHolder = viewHolder as HourlyViewHolder

        // Only position 0 shows the top divider. The else branch resets it on holders recycled
        // from the first row.
        if (position==0)
        {
            hourlyViewHolder.divider.visibility=View.VISIBLE
        }
        else
        {
            hourlyViewHolder.divider.visibility=View.GONE
        }

        // Hide the bottom divider on the last shown item (at most 20 are shown)
        if (arrayList!!.size >= 20) {
            // With 25 entries only positions 0 to 19 are shown, so 19 is the last row. INVISIBLE
            // keeps the divider's layout space, unlike GONE.
            if (position==19)
            {
                hourlyViewHolder.bottomDivider.visibility=View.INVISIBLE
            }
            else
            {
                hourlyViewHolder.bottomDivider.visibility=View.VISIBLE
            }
        } else {
            // With fewer than twenty entries the last index is size - 1, for example position 6
            // when there are 7 entries.
            if (position==arrayList!!.size-1)
            {
                hourlyViewHolder.bottomDivider.visibility=View.INVISIBLE
            }
            else
            {
                hourlyViewHolder.bottomDivider.visibility=View.VISIBLE
            }
        }

        // Preferences are read on each bind, so a changed unit appears as rows rebind. context
        // must be non-null here, or the !! throws outside the try below.
        val settingPref = context!!.getSharedPreferences("Setting_Pref", Context.MODE_PRIVATE)
        // The stored unit string is appended unchanged after the number.
        val unitValue = settingPref!!.getString("Temp_unit", "")

        // A missing or empty value shows no temperature, not the one of the row this view held
        hourlyViewHolder.tempView.text = ""
        // Any exception inside this block falls back to the fixed text set in the catch, with the
        // unit still appended.
        try {
            if (arrayList!![position].tempDay !=null && !arrayList!![position].tempDay.isNullOrEmpty())
            {
                // Keeps only the part before the first dot, so the value is cut, not rounded.
                // "23.7" becomes "23" and "-0.4" becomes "-0".
                if (arrayList!![position].tempDay!!.contains("."))
                {
                    hourlyViewHolder.tempView.text= arrayList!![position].tempDay!!.substringBefore(".") +unitValue
                }
                else
                {
                    hourlyViewHolder.tempView.text= arrayList!![position].tempDay +unitValue
                }
            }

        }catch (e:Exception)
        {
            e.message
            hourlyViewHolder.tempView.text=  "30" +unitValue
        }


        // dt must be non-null, or the !! throws. It is converted with toLong and passed to
        // formatDate, which reads it as milliseconds since the epoch.
        hourlyViewHolder.hourView.text=formatDate(arrayList!![position].dt!!.toLong(),"")

        // Picks a Lottie asset from the entry's icon, and only the first branch whose test holds
        // runs. setAnimation replaces the loaded asset, and playAnimation is skipped while an
        // animation is already running. When no branch runs, the view keeps the animation from the
        // row it held before.
        if (arrayList!![position].icon.equals(""))
        {
            hourlyViewHolder.weatherIcon.setAnimation("01d.json")
            if (!hourlyViewHolder.weatherIcon.isAnimating) {
                hourlyViewHolder.weatherIcon.playAnimation()
            }
        }else if (arrayList!![position].icon.equals(""))
        {
            hourlyViewHolder.weatherIcon.setAnimation("01n.json")
            if (!hourlyViewHolder.weatherIcon.isAnimating) {
                hourlyViewHolder.weatherIcon.playAnimation()
            }
        }else if (arrayList!![position].icon.equals(""))
        {
            hourlyViewHolder.weatherIcon.setAnimation("02d.json")
            if (!hourlyViewHolder.weatherIcon.isAnimating) {
                hourlyViewHolder.weatherIcon.playAnimation()
            }
        }else if (arrayList!![position].icon.equals(""))
        {
            hourlyViewHolder.weatherIcon.setAnimation("02n.json")
            if (!hourlyViewHolder.weatherIcon.isAnimating) {
                hourlyViewHolder.weatherIcon.playAnimation()
            }
        }else if (arrayList!![position].icon.equals(""))
        {
            hourlyViewHolder.weatherIcon.setAnimation("03d.json")
            if (!hourlyViewHolder.weatherIcon.isAnimating) {
                hourlyViewHolder.weatherIcon.playAnimation()
            }
        }else if (arrayList!![position].icon.equals(""))
        {
            hourlyViewHolder.weatherIcon.setAnimation("03n.json")
            if (!hourlyViewHolder.weatherIcon.isAnimating) {
                hourlyViewHolder.weatherIcon.playAnimation()
            }
        }else if(arrayList!![position].icon.equals(""))
        {
            hourlyViewHolder.weatherIcon.setAnimation("04d.json")
            if (!hourlyViewHolder.weatherIcon.isAnimating) {
                hourlyViewHolder.weatherIcon.playAnimation()
            }
        }else if(arrayList!![position].icon.equals(""))
        {
            hourlyViewHolder.weatherIcon.setAnimation("04n.json")
            if (!hourlyViewHolder.weatherIcon.isAnimating) {
                hourlyViewHolder.weatherIcon.playAnimation()
            }
        }else if(arrayList!![position].icon.equals(""))
        {
            hourlyViewHolder.weatherIcon.setAnimation("09d.json")
            if (!hourlyViewHolder.weatherIcon.isAnimating) {
                hourlyViewHolder.weatherIcon.playAnimation()
            }
        }else if(arrayList!![position].icon.equals(""))
        {
            hourlyViewHolder.weatherIcon.setAnimation("09n.json")
            if (!hourlyViewHolder.weatherIcon.isAnimating) {
                hourlyViewHolder.weatherIcon.playAnimation()
            }
        }else if(arrayList!![position].icon.equals(""))
        {
            hourlyViewHolder.weatherIcon.setAnimation("10d.json")
            if (!hourlyViewHolder.weatherIcon.isAnimating) {
                hourlyViewHolder.weatherIcon.playAnimation()
            }
        }else if(arrayList!![position].icon.equals(""))
        {
            hourlyViewHolder.weatherIcon.setAnimation("10n.json")
            if (!hourlyViewHolder.weatherIcon.isAnimating) {
                hourlyViewHolder.weatherIcon.playAnimation()
            }
        }else if(arrayList!![position].icon.equals(""))
        {
            hourlyViewHolder.weatherIcon.setAnimation("11d.json")
            if (!hourlyViewHolder.weatherIcon.isAnimating) {
                hourlyViewHolder.weatherIcon.playAnimation()
            }
        }else if(arrayList!![position].icon.equals(""))
        {
            hourlyViewHolder.weatherIcon.setAnimation("11n.json")
            if (!hourlyViewHolder.weatherIcon.isAnimating) {
                hourlyViewHolder.weatherIcon.playAnimation()
            }
        }else if(arrayList!![position].icon.equals(""))
        {
            hourlyViewHolder.weatherIcon.setAnimation("13d.json")
            if (!hourlyViewHolder.weatherIcon.isAnimating) {
                hourlyViewHolder.weatherIcon.playAnimation()
            }
        }else if(arrayList!![position].icon.equals(""))
        {
            hourlyViewHolder.weatherIcon.setAnimation("13n.json")
            if (!hourlyViewHolder.weatherIcon.isAnimating) {
                hourlyViewHolder.weatherIcon.playAnimation()
            }
        }else if(arrayList!![position].icon.equals(""))
        {
            hourlyViewHolder.weatherIcon.setAnimation("50d.json")
            if (!hourlyViewHolder.weatherIcon.isAnimating) {
                hourlyViewHolder.weatherIcon.playAnimation()
            }
        }else if(arrayList!![position].icon.equals(""))
        {
            hourlyViewHolder.weatherIcon.setAnimation("50n.json")
            if (!hourlyViewHolder.weatherIcon.isAnimating) {
                hourlyViewHolder.weatherIcon.playAnimation()
            }
        }

    }

    companion object {

        /**
         * Builds a new SimpleDateFormat on each call, so no formatter is shared between calls. The
         * text uses that formatter's default time zone and locale. time is read as epoch
         * milliseconds, so 3600000 means one hour after the epoch.
         */
        fun formatDate(time: Long, outputFormat: String): String {
            // An invalid pattern makes this constructor throw IllegalArgumentException.
            val inputFormat = SimpleDateFormat(outputFormat)
            val cal: Calendar = Calendar.getInstance()
            cal.setTimeInMillis(time)

            return inputFormat.format(cal.time)
        }
    }

}
