/*
 * Shows up to seven forecast rows, each with a short date, a day name, a description, a min~max
 * temperature pair and a Lottie animation picked from the model's icon. getItemCount caps the list
 * at seven, and onBindViewHolder applies the same cap to hide the divider under the last row
 * shown. Temperatures pass through the adapter-level fields minTemp and maxTemp, which every bind
 * resets before filling them, so a row never inherits another row's values whatever order rows are
 * bound in. No click handling is set here, and all rows share one layout and view type.
 */
package adapters

import accurate.weather.forecast.radar.alerts.R
import accurate.weather.forecast.radar.alerts.model.WeatherModel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import ui.ActivityContext
import adapters.WeatherModelKt.iconEquals
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * models is kept by reference and indexed on every bind; entries past index 6 are never shown.
 */
class DailyWeatherAdapter2(host: ActivityContext, private val models: ArrayList<WeatherModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * minTemp and maxTemp hold the text for the row currently being bound; each bind overwrites
     * both before using them.
     */
    private var maxTemp: String? = null
    private var minTemp: String? = null

    /**
     * Resolves each child view once per inflated row, so a rebind only assigns values.
     */
    inner class DailyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var dateView: TextView = itemView.findViewById(R.id.daily_date)
        var dayNameView: TextView = itemView.findViewById(R.id.daily_day_name)
        /**
         * isSelected is set once when the holder is built and stays set across rebinds; a TextView
         * must be selected for marquee ellipsizing to scroll.
         */
        var descriptionView: TextView = itemView.findViewById<TextView>(R.id.daily_description).apply {
            isSelected = true
        }
        var weatherAnimation: LottieAnimationView = itemView.findViewById(R.id.laLottieWeather)
        var divider: View = itemView.findViewById(R.id.view1)
        var minMaxView: TextView = itemView.findViewById(R.id.daily_min_max)
    }

    /**
     * Caps the row count at seven: 10 models give 7 rows, 4 models give 4, and an empty list gives
     * 0.
     */
    override fun getItemCount(): Int {
        return if (models.size >= 7) {
            7
        } else {
            models.size
        }
    }

    /**
     * Every row returns NO_ID, so ids play no part in tracking items.
     */
    override fun getItemId(position: Int): Long {
        return RecyclerView.NO_ID

    }

    /**
     * Binds one row from models[position]; dt must be non-null or the !! throws, and it is read as
     * epoch milliseconds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as DailyViewHolder
        // "MMM d" gives an abbreviated month name and the day without a leading zero; "EEE" on the
        // next line gives the abbreviated weekday.
        viewHolder.dateView.text = formatDate(models[position].dt!!.toLong(), "MMM d")
        viewHolder.dayNameView.text = formatDate(models[position].dt!!.toLong(), "EEE")
        // The description is assigned as is, so a null value shows empty text.
        viewHolder.descriptionView.text = models[position].weatherDescription
        // A missing or empty value shows no temperature, not the row bound before
        minTemp = ""
        maxTemp = ""
        // The minimum is cut at the first dot, not rounded: "23.7" becomes "23", "-0.4" becomes
        // "-0", and "18" passes through unchanged. Any exception while reading the field leaves
        // "30" as the shown value.
        try {
            if (models[position].tempMin != null && models[position].tempMin!!.isNotEmpty()) {
                minTemp = if (models[position].tempMin!!.contains(".")) {
                    models[position].tempMin!!.substringBefore(".")
                } else {
                    models[position].tempMin
                }
            }
        } catch (e: java.lang.Exception) {
            e.message
            minTemp = "30"
        }
        // The maximum follows the same rule in its own try block, so a failure on one side does
        // not change the other value.
        try {
            if (models[position].tempMax != null && models[position].tempMax!!.isNotEmpty()) {
                maxTemp = if (models[position].tempMax!!.contains(".")) {
                    models[position].tempMax!!.substringBefore(".")
                } else {
                    models[position].tempMax
                }
            }
        } catch (e: java.lang.Exception) {
            e.message
            maxTemp = "30"
        }
        // Both values are joined with a tilde, for example "12~23"; when both are empty the row
        // shows only "~".
        viewHolder.minMaxView.text = "$minTemp~$maxTemp"

        // Branches are tested in order, and only the first whose iconEquals check returns true
        // sets an animation. With no match, the recycled view keeps the animation from its
        // previous row.
        when {
            iconEquals(
                models[position],
                ""
            ) -> {
                holder.weatherAnimation.setAnimation("01d.json")
                // Playback is started only when the view is not already animating.
                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(
                models[position],
                ""
            ) -> {
                holder.weatherAnimation.setAnimation("01n.json")
                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(
                models[position],
                ""
            ) -> {
                holder.weatherAnimation.setAnimation("02d.json")

                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(
                models[position],
                ""
            ) -> {
                holder.weatherAnimation.setAnimation("02n.json")
                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(
                models[position],
                ""
            ) -> {
                holder.weatherAnimation.setAnimation("03d.json")
                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(
                models[position],
                ""
            ) -> {
                holder.weatherAnimation.setAnimation("03n.json")

                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(
                models[position],
                ""
            ) -> {
                holder.weatherAnimation.setAnimation("04d.json")
                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(
                models[position],
                ""
            ) -> {
                holder.weatherAnimation.setAnimation("04n.json")
                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(
                models[position],
                ""
            ) -> {
                holder.weatherAnimation.setAnimation("09d.json")
                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(
                models[position],
                ""
            ) -> {
                holder.weatherAnimation.setAnimation("09n.json")
                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(
                models[position],
                ""
            ) -> {
                holder.weatherAnimation.setAnimation("10d.json")
                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(
                models[position],
                ""
            ) -> {
                holder.weatherAnimation.setAnimation("10n.json")
                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(
                models[position],
                ""
            ) -> {
                holder.weatherAnimation.setAnimation("11d.json")
                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(
                models[position],
                ""
            ) -> {
                holder.weatherAnimation.setAnimation("11n.json")
                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(
                models[position],
                ""
            ) -> {
                holder.weatherAnimation.setAnimation("13d.json")
                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(
                models[position],
                ""
            ) -> {
                holder.weatherAnimation.setAnimation("13n.json")
                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(
                models[position],
                ""
            ) -> {
                holder.weatherAnimation.setAnimation("50d.json")
                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(
                models[position],
                ""
            ) -> {
                holder.weatherAnimation.setAnimation("50n.json")
                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
        }

        // The divider is hidden under the last row actually shown. That is position 6 when the
        // list is capped at seven, otherwise the last index, for example position 3 for four
        // models. Every other row sets it visible again, so a recycled holder never keeps GONE
        // from a former last row.
        if (models.size >= 7) {
            if (position == 6) {
                viewHolder.divider.visibility = View.GONE
            } else {
                viewHolder.divider.visibility = View.VISIBLE
            }
        }else{
            if (position == models.size -1) {
                viewHolder.divider.visibility = View.GONE
            } else {
                viewHolder.divider.visibility = View.VISIBLE
            }
        }




    }

    /**
     * Every row inflates the same layout; attachToRoot is false because RecyclerView attaches the
     * view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context).inflate(R.layout.daily_weather_layout, parent, false)
        return DailyViewHolder(inflater)
    }

    /**
     * With a single view type, any recycled holder is a DailyViewHolder, so the cast in
     * onBindViewHolder holds.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    companion object {
        /**
         * A new SimpleDateFormat is built in the default locale on each call, and the instant is
         * shown through a Calendar in the device's default time zone. The same dt can therefore
         * fall on a different day in another zone.
         */
        private fun formatDate(milliSeconds: Long, dateFormat: String): String {
            val formatter = SimpleDateFormat(dateFormat)
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = milliSeconds
            return formatter.format(calendar.time)
        }

    }
}
