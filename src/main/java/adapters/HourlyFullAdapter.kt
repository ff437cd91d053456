/*
 * Feeds a RecyclerView with every WeatherModel entry in arrayList, with no cap, each row showing
 * two formatDate texts and a Lottie weather animation on a card. FullViewHolder caches the row's
 * views once, and onBindViewHolder fills them from arrayList[position]. It then picks the card
 * background by comparing the position with WeatherStore.refreshInterval and attaches a
 * SelectionClickListener built from this adapter and the position. The stored value is read only
 * at bind time, so a change to it shows only after rows are rebound.
 */
package adapters

import accurate.weather.forecast.radar.alerts.R
import accurate.weather.forecast.radar.alerts.model.WeatherModel
import ui.ActivityContext
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import java.text.SimpleDateFormat
import java.util.Calendar
import app.weather.WeatherStore

class HourlyFullAdapter(context: ActivityContext?, var arrayList: ArrayList<WeatherModel>, @JvmField var listener: OnItemClickListener?):
    RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    /**
     * Callback that receives the adapter position of a clicked row.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
    /**
     * There is one view type, so the cast to FullViewHolder in onBindViewHolder holds for every
     * recycled holder.
     */
    override fun getItemViewType(position: Int): Int {
        return 0;
    }

    /**
     * Every row reports RecyclerView.NO_ID, so rows carry no stable ids.
     */
    override fun getItemId(position: Int): Long {
        return -1L
    }

    /**
     * Unlike HourlyAdapter there is no cap: every entry gets a row, and an empty list shows none.
     */
    override fun getItemCount(): Int {
        return arrayList!!.size
    }

    @SuppressLint("SuspiciousIndentation")
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        var inflate =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.hourly_full_weather_layout_two, viewGroup, false);
        return FullViewHolder(inflate)
    }

    @SuppressLint("SuspiciousIndentation", "UseCompatLoadingForDrawables")
    inner class FullViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        lateinit var dateView: TextView
        lateinit var hourView: TextView
        lateinit var mainLayout: LinearLayout
        lateinit var weatherIcon: LottieAnimationView



        init {
            dateView=view.findViewById(R.id.date)
            hourView=view.findViewById(R.id.hour)
            mainLayout=view.findViewById(R.id.main_ll)
            val parentView: RelativeLayout = view.findViewById(R.id.mainlinear)
            weatherIcon=view.findViewById(R.id.laLottieWeather)

        }
    }


    /**
     * Binds position. The texts, background and click listener are set on every bind, replacing
     * what a recycled card showed before.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val fullViewHolder = viewHolder as FullViewHolder

        // dt must be non-null, or the !! throws. formatDate reads it as epoch milliseconds in the
        // default time zone.
        fullViewHolder.hourView.text=formatDate(arrayList!![position].dt!!.toLong(),"")
        fullViewHolder.dateView.text=formatDate(arrayList!![position].dt!!.toLong(),"")

        // Picks a Lottie asset from the entry's icon, and only the first branch whose test holds
        // runs. playAnimation is skipped while an animation already runs. When no branch runs, the
        // view keeps the animation from the row it held before.
        if (arrayList!![position].icon.equals(""))
        {
            fullViewHolder.weatherIcon.setAnimation("01d.json")
            if (!fullViewHolder.weatherIcon.isAnimating) {
                fullViewHolder.weatherIcon.playAnimation()
            }
        }else if (arrayList!![position].icon.equals(""))
        {
            fullViewHolder.weatherIcon.setAnimation("01n.json")
            if (!fullViewHolder.weatherIcon.isAnimating) {
                fullViewHolder.weatherIcon.playAnimation()
            }
        }else if (arrayList!![position].icon.equals(""))
        {
            fullViewHolder.weatherIcon.setAnimation("02d.json")
            if (!fullViewHolder.weatherIcon.isAnimating) {
                fullViewHolder.weatherIcon.playAnimation()
            }
        }else if (arrayList!![position].icon.equals(""))
        {
            fullViewHolder.weatherIcon.setAnimation("02n.json")
            if (!fullViewHolder.weatherIcon.isAnimating) {
                fullViewHolder.weatherIcon.playAnimation()
            }
        }else if (arrayList!![position].icon.equals(""))
        {
            fullViewHolder.weatherIcon.setAnimation("03d.json")
            if (!fullViewHolder.weatherIcon.isAnimating) {
                fullViewHolder.weatherIcon.playAnimation()
            }
        }else if (arrayList!![position].icon.equals(""))
        {
            fullViewHolder.weatherIcon.setAnimation("03n.json")
            if (!fullViewHolder.weatherIcon.isAnimating) {
                fullViewHolder.weatherIcon.playAnimation()
            }
        }else if(arrayList!![position].icon.equals(""))
        {
            fullViewHolder.weatherIcon.setAnimation("04d.json")
            if (!fullViewHolder.weatherIcon.isAnimating) {
                fullViewHolder.weatherIcon.playAnimation()
            }
        }else if(arrayList!![position].icon.equals(""))
        {
            fullViewHolder.weatherIcon.setAnimation("04n.json")
            if (!fullViewHolder.weatherIcon.isAnimating) {
                fullViewHolder.weatherIcon.playAnimation()
            }
        }else if(arrayList!![position].icon.equals(""))
        {
            fullViewHolder.weatherIcon.setAnimation("09d.json")
            if (!fullViewHolder.weatherIcon.isAnimating) {
                fullViewHolder.weatherIcon.playAnimation()
            }
        }else if(arrayList!![position].icon.equals(""))
        {
            fullViewHolder.weatherIcon.setAnimation("09n.json")
            if (!fullViewHolder.weatherIcon.isAnimating) {
                fullViewHolder.weatherIcon.playAnimation()
            }
        }else if(arrayList!![position].icon.equals(""))
        {
            fullViewHolder.weatherIcon.setAnimation("10d.json")
            if (!fullViewHolder.weatherIcon.isAnimating) {
                fullViewHolder.weatherIcon.playAnimation()
            }
        }else if(arrayList!![position].icon.equals(""))
        {
            fullViewHolder.weatherIcon.setAnimation("10n.json")
            if (!fullViewHolder.weatherIcon.isAnimating) {
                fullViewHolder.weatherIcon.playAnimation()
            }
        }else if(arrayList!![position].icon.equals(""))
        {
            fullViewHolder.weatherIcon.setAnimation("11d.json")
            if (!fullViewHolder.weatherIcon.isAnimating) {
                fullViewHolder.weatherIcon.playAnimation()
            }
        }else if(arrayList!![position].icon.equals(""))
        {
            fullViewHolder.weatherIcon.setAnimation("11n.json")
            if (!fullViewHolder.weatherIcon.isAnimating) {
                fullViewHolder.weatherIcon.playAnimation()
            }
        }else if(arrayList!![position].icon.equals(""))
        {
            fullViewHolder.weatherIcon.setAnimation("13d.json")
            if (!fullViewHolder.weatherIcon.isAnimating) {
                fullViewHolder.weatherIcon.playAnimation()
            }
        }else if(arrayList!![position].icon.equals(""))
        {
            fullViewHolder.weatherIcon.setAnimation("13n.json")
            if (!fullViewHolder.weatherIcon.isAnimating) {
                fullViewHolder.weatherIcon.playAnimation()
            }
        }else if(arrayList!![position].icon.equals(""))
        {
            fullViewHolder.weatherIcon.setAnimation("50d.json")
            if (!fullViewHolder.weatherIcon.isAnimating) {
                fullViewHolder.weatherIcon.playAnimation()
            }
        }else if(arrayList!![position].icon.equals(""))
        {
            fullViewHolder.weatherIcon.setAnimation("50n.json")
            if (!fullViewHolder.weatherIcon.isAnimating) {
                fullViewHolder.weatherIcon.playAnimation()
            }
        }


        // The item at the stored position gets the bordered card background
        if (WeatherStore.refreshInterval == position) {
            // Both branches set a background, so a recycled card never keeps the border from
            // another row.
            fullViewHolder.mainLayout.setBackgroundResource(R.drawable.cardview_border);
        } else {
            fullViewHolder.mainLayout.setBackgroundResource(R.drawable.cardview);
        }


       // A new listener replaces the previous one on each bind. position is fixed at bind time, so
       // after inserts or removals the row must be rebound before a click carries its current
       // index.
       fullViewHolder.mainLayout.setOnClickListener(SelectionClickListener(this,position))

    }

    companion object {

        /**
         * Same steps as HourlyAdapter.formatDate: a fresh SimpleDateFormat per call, the default
         * time zone and locale, and time read as epoch milliseconds.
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
