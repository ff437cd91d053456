/*
 * Binds hourly WeatherModel entries into RecyclerView rows. onCreateViewHolder inflates one row
 * layout per holder, and HourlyViewHolder looks up its views once. onBindViewHolder then fills
 * them from the entry at the bound position: weekday and date text, hour text, wind speed, the
 * temperature cut to its integer part with the stored unit appended, and a Lottie animation chosen
 * from the description. Each bound row gets a click handler built from the holder, the adapter and
 * its position, and OnHourlyClickListener is the callback type the adapter holds for item clicks.
 */
package adapters

import accurate.weather.forecast.radar.alerts.R
import accurate.weather.forecast.radar.alerts.model.WeatherModel
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ui.ActivityContext
import app.weather.WeatherStore
import com.airbnb.lottie.LottieAnimationView
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * context supplies both the preference file and the wind-speed formatting, so it must stay valid
 * for as long as rows are bound.
 */
class HourlyWeatherAdapter(@JvmField var context: ActivityContext,
                           private val weatherList: ArrayList<WeatherModel>,
                           @JvmField var clickListener: OnHourlyClickListener
) : RecyclerView.Adapter<HourlyWeatherAdapter.HourlyViewHolder>() {

    companion object {
        /**
         * Formats epoch milliseconds with the default locale and time zone. Example: the pattern
         * "EEE" gives an abbreviated weekday such as "Mon".
         */
        @JvmStatic
        @SuppressLint("SimpleDateFormat")
        fun formatDate(time: Long, pattern: String): String {
            // Each call creates a new formatter, so no SimpleDateFormat instance is shared between
            // callers; that class is not thread-safe.
            val format = SimpleDateFormat(pattern)
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = time

            return format.format(calendar.time)
        }
    }

    /**
     * Working value for the row being bound; it is reset at the start of every bind so no earlier
     * row's value carries over.
     */
    private var temperature: String? = null

    override fun getItemCount(): Int {
        return weatherList.size
    }

    /**
     * dt must be non-null. The !! after toLong throws NullPointerException otherwise, and
     * formatDate treats the result as milliseconds.
     */
    override fun onBindViewHolder(holder: HourlyViewHolder, position: Int) {
        val day = formatDate(weatherList[position].dt?.toLong()!!, "EEE")
        val date = formatDate(weatherList[position].dt?.toLong()!!, "")

        // The text is the weekday, a comma and a space, then the output of the second format, for
        // example "Mon, " followed by that text.
        val month = "$day, $date"
        // This is set on every bind so that a reused holder always shows the date row, whatever
        // its earlier state.
        holder.dateLayout.visibility = View.VISIBLE
        holder.dateText.text = month
        holder.hourText.text = formatDate(weatherList[position].dt?.toLong()!!, "")
        holder.speedText.text =
            WeatherStore.instance.formatWindSpeed(context, weatherList[position].speed!!.toDouble())


        // This reads the same file as the daily pager on every bind, so a changed unit setting
        // shows on the next bind of a row.
        val pref = context.getSharedPreferences("Setting_Pref", Context.MODE_PRIVATE)

        val tempUnit = pref!!.getString("Temp_unit", "")

        // keep only the integer part of the temperature; an empty value shows none
        temperature = ""
        try {
            // Example: "23.7" gives "23" and "-4.2" gives "-4"; a null or empty value leaves the
            // reset text, and any exception falls back to the fixed text in the catch block.
            if (weatherList[position].tempDay != null && !weatherList[position].tempDay.isNullOrEmpty()) {
                temperature = if (weatherList[position].tempDay!!.contains(".")) {
                    weatherList[position].tempDay!!.substringBefore(".")
                } else {
                    weatherList[position].tempDay
                }
            }
        } catch (e: Exception) {
            e.message
            temperature = "30"
        }


        // The number and the stored unit are joined with no space between them.
        holder.tempText.text = "$temperature$tempUnit"
        // pick the weather animation that matches the description
        if (weatherList[position].weatherDescription.equals("")) {
            // The first matching branch wins, and playAnimation is skipped when the animation is
            // already running. If no branch matches, the reused view keeps whatever animation it
            // had from an earlier bind.
            holder.animationView.setAnimation("01d.json")
            if (!holder.animationView.isAnimating) {
                holder.animationView.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            holder.animationView.setAnimation("01n.json")
            if (!holder.animationView.isAnimating) {
                holder.animationView.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            holder.animationView.setAnimation("02d.json")
            if (!holder.animationView.isAnimating) {
                holder.animationView.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            holder.animationView.setAnimation("02n.json")
            if (!holder.animationView.isAnimating) {
                holder.animationView.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            holder.animationView.setAnimation("03d.json")
            if (!holder.animationView.isAnimating) {
                holder.animationView.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            holder.animationView.setAnimation("03n.json")
            if (!holder.animationView.isAnimating) {
                holder.animationView.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            holder.animationView.setAnimation("04d.json")
            if (!holder.animationView.isAnimating) {
                holder.animationView.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            holder.animationView.setAnimation("04n.json")
            if (!holder.animationView.isAnimating) {
                holder.animationView.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            holder.animationView.setAnimation("09d.json")
            if (!holder.animationView.isAnimating) {
                holder.animationView.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            holder.animationView.setAnimation("09n.json")
            if (!holder.animationView.isAnimating) {
                holder.animationView.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            holder.animationView.setAnimation("10d.json")
            if (!holder.animationView.isAnimating) {
                holder.animationView.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            holder.animationView.setAnimation("10n.json")
            if (!holder.animationView.isAnimating) {
                holder.animationView.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            holder.animationView.setAnimation("11d.json")
            if (!holder.animationView.isAnimating) {
                holder.animationView.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            holder.animationView.setAnimation("11n.json")
            if (!holder.animationView.isAnimating) {
                holder.animationView.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            holder.animationView.setAnimation("13d.json")
            if (!holder.animationView.isAnimating) {
                holder.animationView.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            holder.animationView.setAnimation("13n.json")
            if (!holder.animationView.isAnimating) {
                holder.animationView.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            holder.animationView.setAnimation("50d.json")
            if (!holder.animationView.isAnimating) {
                holder.animationView.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            holder.animationView.setAnimation("50n.json")
            if (!holder.animationView.isAnimating) {
                holder.animationView.playAnimation()
            }
        }

        // A new handler replaces the old one on every bind. It captures the position from this
        // bind, not a position looked up when the click happens.
        holder.itemView.setOnClickListener(ItemClickListener(holder, this, position))

    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself; the parent is still used to
     * build correct LayoutParams.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HourlyViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(
            R.layout.hourly_full_weather_layout,
            parent, false
        )
        return HourlyViewHolder(
            v
        )
    }

    /**
     * There is a single view type, so any recycled holder can bind any position.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    /**
     * -1 equals RecyclerView.NO_ID, so items carry no stable IDs.
     */
    override fun getItemId(position: Int): Long {
        return -1L
    }

    /**
     * As an inner class, the holder keeps a reference to the adapter. Its view lookups run once
     * when the holder is created, not on every bind.
     */
    inner class HourlyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dateText: TextView = itemView.findViewById(R.id.date)
        val hourText: TextView = itemView.findViewById(R.id.hour)
        val hourlyListBg: LinearLayout = itemView.findViewById(R.id.hourlyListBg)
        val mainLinear: LinearLayout = itemView.findViewById(R.id.mainlinear)
        val animationView: LottieAnimationView = itemView.findViewById(R.id.laLottieWeather)
        val dateLayout: LinearLayout = itemView.findViewById(R.id.mainDate)
        val tempText: TextView = itemView.findViewById(R.id.temp)
        val speedText: TextView = itemView.findViewById(R.id.speed)

    }

    /**
     * Implementations receive the position of the clicked row.
     */
    interface OnHourlyClickListener {
        fun onItemClick(adapterPosition: Int)
    }
}
