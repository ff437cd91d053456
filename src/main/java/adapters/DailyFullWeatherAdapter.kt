/*
 * Shows one card per WeatherModel in a RecyclerView, with a short day name, a formatted date and a
 * Lottie animation chosen from the model's icon. The highlighted card is whichever position equals
 * the shared WeatherStore.refreshInterval value. Tapping a card stores its adapter position there,
 * rebinds every row with notifyDataSetChanged so only that card keeps the border, and then reports
 * the tap to the ItemClickListener. Every row uses one layout and one view type. Rows are read
 * straight from models, so changes to that list show only after the adapter is notified.
 */
package adapters

import accurate.weather.forecast.radar.alerts.R
import accurate.weather.forecast.radar.alerts.model.WeatherModel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.weather.WeatherStore
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import ui.ActivityContext
import adapters.WeatherModelKt.iconEquals
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * The list is kept as the given reference and indexed on every bind, with no cap on its size.
 */
class DailyFullWeatherAdapter(@JvmField var host: ActivityContext, var models: ArrayList<WeatherModel>, @JvmField var clickListener: ItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Implemented by the owner to react to a tapped card; it is called after the highlight has
     * already moved.
     */
    interface ItemClickListener {
        fun onItemClick(position: Int)
    }
    /**
     * Looks up each child view once per inflated row, so a rebind only sets values;
     * containerLayout carries both the card background and the click handler.
     */
    inner class DailyFullViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var dateView: TextView = itemView.findViewById(R.id.date)
        var dayView: TextView = itemView.findViewById(R.id.day)
        @JvmField var containerLayout: LinearLayout = itemView.findViewById(R.id.main_ll)
        var layout: RelativeLayout = itemView.findViewById(R.id.mainlinear)
        var weatherAnimation: LottieAnimationView = itemView.findViewById(R.id.laLottieWeather)
    }

    /**
     * One row per model, unlike DailyWeatherAdapter2, which stops at seven.
     */
    override fun getItemCount(): Int {
        return (models.size )
    }

    /**
     * Every row returns NO_ID, so ids play no part in tracking items.
     */
    override fun getItemId(position: Int): Long {
        return RecyclerView.NO_ID

    }

    /**
     * Binds one card: the date texts, then the animation, then the highlight state and the click
     * handler, all read from models at this position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as DailyFullViewHolder
        // dt!! throws a NullPointerException for a model without dt; the value is passed to
        // formatDate as milliseconds since the epoch.
        viewHolder.dayView.text = formatDate(models[position].dt!!.toLong(), "EEE")
        viewHolder.dateView.text = formatDate(models[position].dt!!.toLong(), "")

        // Branches are tested top to bottom, and only the first whose iconEquals check returns
        // true sets an animation. If none matches, the recycled view keeps whatever animation it
        // showed for its previous row.
        when {
            iconEquals(models[position], "") -> {
                holder.weatherAnimation.setAnimation("01d.json")
                // Playback is started only when the view is not already animating.
                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(models[position], "") -> {
                holder.weatherAnimation.setAnimation("01n.json")
                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(models[position], "") -> {
                holder.weatherAnimation.setAnimation("02d.json")

                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(models[position], "") -> {
                holder.weatherAnimation.setAnimation("02n.json")
                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(models[position], "") -> {
                holder.weatherAnimation.setAnimation("03d.json")
                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(models[position], "") -> {
                holder.weatherAnimation.setAnimation("03n.json")

                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(models[position], "") -> {
                holder.weatherAnimation.setAnimation("04d.json")
                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(models[position], "") -> {
                holder.weatherAnimation.setAnimation("04n.json")
                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(models[position], "") -> {
                holder.weatherAnimation.setAnimation("09d.json")
                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(models[position], "") -> {
                holder.weatherAnimation.setAnimation("09n.json")
                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(models[position], "") -> {
                holder.weatherAnimation.setAnimation("10d.json")
                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(models[position], "") -> {
                holder.weatherAnimation.setAnimation("10n.json")
                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(models[position], "") -> {
                holder.weatherAnimation.setAnimation("11d.json")
                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(models[position], "") -> {
                holder.weatherAnimation.setAnimation("11n.json")
                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(models[position], "") -> {
                holder.weatherAnimation.setAnimation("13d.json")
                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(models[position], "") -> {
                holder.weatherAnimation.setAnimation("13n.json")
                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(models[position], "") -> {
                holder.weatherAnimation.setAnimation("50d.json")
                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
            iconEquals(models[position], "") -> {
                holder.weatherAnimation.setAnimation("50n.json")
                if (!holder.weatherAnimation.isAnimating)
                    holder.weatherAnimation.playAnimation()
            }
        }
        // The stored refreshInterval value serves as the selected position: the matching card gets
        // the bordered background and every other card the plain one. Both branches set a
        // resource, so a recycled holder never keeps a stale border.
        if (WeatherStore.refreshInterval == position) {
            holder.containerLayout.setBackgroundResource(R.drawable.cardview_border)
        } else {
            holder.containerLayout.setBackgroundResource(R.drawable.cardview)
        }
        // A new listener is set on every bind and replaces the one left on the recycled view.
        holder.containerLayout.setOnClickListener {
            // adapterPosition is read at tap time, so it gives the row's current place even if the
            // list has moved since binding. It is -1 when the holder has no adapter position, and
            // that value matches no row. notifyDataSetChanged then rebinds all rows, which clears
            // the old border.
            WeatherStore.refreshInterval = holder.adapterPosition
            notifyDataSetChanged()
            // position is the value captured when this row was bound, not the adapterPosition
            // stored above.
            clickListener.onItemClick(position)
        }
    }

    /**
     * Every row inflates the same layout; attachToRoot is false because RecyclerView attaches the
     * view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context).inflate(R.layout.daily_full_weather_layout_two, parent, false)
        return DailyFullViewHolder(inflater)
    }

    /**
     * With a single view type, any recycled holder is a DailyFullViewHolder, which makes the cast
     * in onBindViewHolder hold.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    companion object {
        /**
         * A new SimpleDateFormat is built in the default locale on each call, so no formatter
         * instance is shared. The instant goes through a Calendar in the device's default time
         * zone, so the same dt can show a different day on devices in other zones.
         */
        private fun formatDate(milliSeconds: Long, dateFormat: String): String {
            val formatter = SimpleDateFormat(dateFormat)
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = milliSeconds
            return formatter.format(calendar.time)
        }

    }
}
