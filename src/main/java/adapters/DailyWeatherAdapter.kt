/*
 * Shows one row per WeatherModel in a day-by-day forecast list, with a day half and a night half
 * in each row. onCreateViewHolder inflates daily_full_weather_layout into a
 * DailyWeatherViewHolder, whose init looks up the row's views once. onBindViewHolder then fills
 * those views from weatherList at that position, picks a pair of Lottie animations by icon code
 * and attaches an ItemClickListener built from the holder, this adapter and the position. The list
 * is read in place, so changes to weatherList show only after the caller notifies the adapter.
 */
package adapters

import accurate.weather.forecast.radar.alerts.R
import accurate.weather.forecast.radar.alerts.model.WeatherModel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.weather.WeatherStore
import com.airbnb.lottie.LottieAnimationView
import ui.ActivityContext
import adapters.WeatherIconsKt.matchesIcon
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * context is passed to WeatherStore.formatWindSpeed for both speed labels of every row.
 */
class DailyWeatherAdapter(@JvmField var context: ActivityContext, var weatherList: ArrayList<WeatherModel>, @JvmField var dailyClickListener: OnDayClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callback that receives a single int index for a chosen day.
     */
    interface OnDayClickListener {
        fun onDayClick(i: Int)
    }


    override
    fun getItemCount(): Int {
        // The row count follows weatherList directly; an empty list shows no rows.
        return weatherList.size
    }

    override
    fun getItemId(position: Int): Long {
        // Every row returns -1, the value RecyclerView uses as NO_ID, so items carry no stable
        // ids.
        return -1L
    }

    override
    fun getItemViewType(position: Int): Int {
        // All rows share type 0, so onCreateViewHolder has no branch on viewType.
        return 0
    }


    override
    fun onBindViewHolder(holderView: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates DailyWeatherViewHolder; any
        // other holder type would throw ClassCastException here.
        val holder: DailyWeatherAdapter.DailyWeatherViewHolder = holderView as DailyWeatherAdapter.DailyWeatherViewHolder
        // dt is formatted twice, once as a short weekday and once as month and day, and the two
        // are joined with a comma. For example, dt = 0 in a UTC zone gives "Thu, Jan 1" in an
        // English locale. A null dt throws NullPointerException through the !! operator.
        holder.hour.text = formatDate(weatherList[position].dt!!.toLong(), "EEE") + ", " + formatDate(weatherList[position].dt!!.toLong(), "MMM d")
        holder.dayDescription.text = weatherList[position].weatherDescription
        holder.dayTemp.text = weatherList[position].tempDay
        // speed is forced non-null with !! and widened to Double before formatting, so a missing
        // speed throws here.
        holder.daySpeed.text = WeatherStore.formatWindSpeed(context, weatherList[position].speed!!.toDouble())

        // The night half takes the same description and wind speed as the day half; only the
        // temperature differs, coming from tempNight instead of tempDay.
        holder.nightDescription.text = weatherList[position].weatherDescription
        holder.nightTemp.text = weatherList[position].tempNight
        holder.nightSpeed.text = WeatherStore.formatWindSpeed(context, weatherList[position].speed!!.toDouble())


        // The codes are tried in order, and both the "d" and "n" code of a pair load the same two
        // files. The day view always gets the "d" file and the night view the "n" file, so "10n"
        // still sets 10d.json by day and 10n.json by night. If no code matches, neither animation
        // is changed by this bind.
        if (matchesIcon(weatherList[position], "01d")) {
            holder.dayAnimation.setAnimation("01d.json")
            holder.nightAnimation.setAnimation("01n.json")
            // Playback starts only when neither view is running, so a holder whose animations are
            // already playing is not restarted by a rebind.
            if (!holder.dayAnimation.isAnimating && !holder.nightAnimation.isAnimating) {
                holder.dayAnimation.playAnimation()
                holder.nightAnimation.playAnimation()
            }
        } else if (matchesIcon(weatherList[position], "01n")) {
            holder.dayAnimation.setAnimation("01d.json")
            holder.nightAnimation.setAnimation("01n.json")
            if (!holder.dayAnimation.isAnimating && !holder.nightAnimation.isAnimating) {
                holder.dayAnimation.playAnimation()
                holder.nightAnimation.playAnimation()
            }
        } else if (matchesIcon(weatherList[position], "02d")) {
            holder.dayAnimation.setAnimation("02d.json")
            holder.nightAnimation.setAnimation("02n.json")
            if (!holder.dayAnimation.isAnimating && !holder.nightAnimation.isAnimating) {
                holder.dayAnimation.playAnimation()
                holder.nightAnimation.playAnimation()
            }
        } else if (matchesIcon(weatherList[position], "02n")) {
            holder.dayAnimation.setAnimation("02d.json")
            holder.nightAnimation.setAnimation("02n.json")
            if (!holder.dayAnimation.isAnimating && !holder.nightAnimation.isAnimating) {
                holder.dayAnimation.playAnimation()
                holder.nightAnimation.playAnimation()
            }
        } else if (matchesIcon(weatherList[position], "03d")) {
            holder.dayAnimation.setAnimation("03d.json")
            holder.nightAnimation.setAnimation("03n.json")
            if (!holder.dayAnimation.isAnimating && !holder.nightAnimation.isAnimating) {
                holder.dayAnimation.playAnimation()
                holder.nightAnimation.playAnimation()
            }
        } else if (matchesIcon(weatherList[position], "03n")) {
            holder.dayAnimation.setAnimation("03d.json")
            holder.nightAnimation.setAnimation("03n.json")
            if (!holder.dayAnimation.isAnimating && !holder.nightAnimation.isAnimating) {
                holder.dayAnimation.playAnimation()
                holder.nightAnimation.playAnimation()
            }
        } else if (matchesIcon(weatherList[position], "04d")) {
            holder.dayAnimation.setAnimation("04d.json")
            holder.nightAnimation.setAnimation("04n.json")
            if (!holder.dayAnimation.isAnimating && !holder.nightAnimation.isAnimating) {
                holder.dayAnimation.playAnimation()
                holder.nightAnimation.playAnimation()
            }
        } else if (matchesIcon(weatherList[position], "04n")) {
            holder.dayAnimation.setAnimation("04d.json")
            holder.nightAnimation.setAnimation("04n.json")
            if (!holder.dayAnimation.isAnimating && !holder.nightAnimation.isAnimating) {
                holder.dayAnimation.playAnimation()
                holder.nightAnimation.playAnimation()
            }
        } else if (matchesIcon(weatherList[position], "09d")) {
            holder.dayAnimation.setAnimation("09d.json")
            holder.nightAnimation.setAnimation("09n.json")
            if (!holder.dayAnimation.isAnimating && !holder.nightAnimation.isAnimating) {
                holder.dayAnimation.playAnimation()
                holder.nightAnimation.playAnimation()
            }
        } else if (matchesIcon(weatherList[position], "09n")) {
            holder.dayAnimation.setAnimation("09d.json")
            holder.nightAnimation.setAnimation("09n.json")
            if (!holder.dayAnimation.isAnimating && !holder.nightAnimation.isAnimating) {
                holder.dayAnimation.playAnimation()
                holder.nightAnimation.playAnimation()
            }
        } else if (matchesIcon(weatherList[position], "10d")) {
            holder.dayAnimation.setAnimation("10d.json")
            holder.nightAnimation.setAnimation("10n.json")
            if (!holder.dayAnimation.isAnimating && !holder.nightAnimation.isAnimating) {
                holder.dayAnimation.playAnimation()
                holder.nightAnimation.playAnimation()
            }
        } else if (matchesIcon(weatherList[position], "10n")) {
            holder.dayAnimation.setAnimation("10d.json")
            holder.nightAnimation.setAnimation("10n.json")
            if (!holder.dayAnimation.isAnimating && !holder.nightAnimation.isAnimating) {
                holder.dayAnimation.playAnimation()
                holder.nightAnimation.playAnimation()
            }
        } else if (matchesIcon(weatherList[position], "11d")) {
            holder.dayAnimation.setAnimation("11d.json")
            holder.nightAnimation.setAnimation("11n.json")
            if (!holder.dayAnimation.isAnimating && !holder.nightAnimation.isAnimating) {
                holder.dayAnimation.playAnimation()
                holder.nightAnimation.playAnimation()
            }
        } else if (matchesIcon(weatherList[position], "11n")) {
            holder.dayAnimation.setAnimation("11d.json")
            holder.nightAnimation.setAnimation("11n.json")
            if (!holder.dayAnimation.isAnimating && !holder.nightAnimation.isAnimating) {
                holder.dayAnimation.playAnimation()
                holder.nightAnimation.playAnimation()
            }
        } else if (matchesIcon(weatherList[position], "13d")) {
            holder.dayAnimation.setAnimation("13d.json")
            holder.nightAnimation.setAnimation("13n.json")
            if (!holder.dayAnimation.isAnimating && !holder.nightAnimation.isAnimating) {
                holder.dayAnimation.playAnimation()
                holder.nightAnimation.playAnimation()
            }
        } else if (matchesIcon(weatherList[position], "13n")) {
            holder.dayAnimation.setAnimation("13d.json")
            holder.nightAnimation.setAnimation("13n.json")
            if (!holder.dayAnimation.isAnimating && !holder.nightAnimation.isAnimating) {
                holder.dayAnimation.playAnimation()
                holder.nightAnimation.playAnimation()
            }
        } else if (matchesIcon(weatherList[position], "50d")) {
            holder.dayAnimation.setAnimation("50d.json")
            holder.nightAnimation.setAnimation("50n.json")
            if (!holder.dayAnimation.isAnimating && !holder.nightAnimation.isAnimating) {
                holder.dayAnimation.playAnimation()
                holder.nightAnimation.playAnimation()
            }
        } else if (matchesIcon(weatherList[position], "50n")) {
            holder.dayAnimation.setAnimation("50d.json")
            holder.nightAnimation.setAnimation("50n.json")
            if (!holder.dayAnimation.isAnimating && !holder.nightAnimation.isAnimating) {
                holder.dayAnimation.playAnimation()
                holder.nightAnimation.playAnimation()
            }
        }
        // The listener gets the position as it was at bind time, together with this adapter and
        // the holder.
        holder.itemView.setOnClickListener(ItemClickListener(holder, this, position))
    }

    /**
     * Holds the nine views that onBindViewHolder writes into. They are looked up once per holder,
     * so a recycled holder binds without searching the layout again.
     */
    inner class DailyWeatherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var dayDescription: TextView
        var dayAnimation: LottieAnimationView
        var daySpeed: TextView
        var dayTemp: TextView
        var hour: TextView
        var nightAnimation: LottieAnimationView
        var nightDescription: TextView
        var nightSpeed: TextView
        var nightTemp: TextView

        init {

            val d_menu_layout: LinearLayout = itemView.findViewById(R.id.card_view)
            dayDescription = itemView.findViewById(R.id.day_dis)
            dayAnimation = itemView.findViewById(R.id.laLottieWeatherDay)
            daySpeed = itemView.findViewById(R.id.day_speed)
            dayTemp = itemView.findViewById(R.id.day_temp)
            hour = itemView.findViewById(R.id.hour)
            nightDescription = itemView.findViewById(R.id.night_dis)
            nightAnimation = itemView.findViewById(R.id.laLottieWeatherNight)
            nightSpeed = itemView.findViewById(R.id.night_speed)

            nightTemp = itemView.findViewById(R.id.night_temp)
            val mainlinear: LinearLayout = itemView.findViewById(R.id.mainlinear)
        }
    }

    companion object {
        @JvmStatic
        fun formatDate(dt: Long, format: String?): String {
            val sdf = SimpleDateFormat(format)
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = dt * 1
            return sdf.format(calendar.time)
        }
    }

    override
    /**
     * The row is inflated with attachToRoot false, because RecyclerView adds the view to its
     * parent itself.
     */
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val cityAddView: View = inflater.inflate(R.layout.daily_full_weather_layout, parent, false)

        return DailyWeatherViewHolder(cityAddView)

    }


}
