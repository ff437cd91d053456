/*
 * Shows each CityNameModel's cityName as one row of a RecyclerView list. onCreateViewHolder
 * inflates adapter_add_city into a CityViewHolder, which looks up its TextView once.
 * onBindViewHolder then fills that TextView from cities at the row's position and sets a click
 * listener on the whole row.
 */
package adapters

import accurate.weather.forecast.radar.alerts.R
import accurate.weather.forecast.radar.alerts.activity.SearchLocationActivity
import accurate.weather.forecast.radar.alerts.model.CityNameModel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callback.TripleStringListener

/**
 * cities is a var read in place, so a changed or replaced list shows only after the adapter is
 * notified.
 */
class CityAddAdapter(@JvmField val activity: SearchLocationActivity, @JvmField var cities: ArrayList<CityNameModel>, @JvmField val cityAddClick: TripleStringListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override
    fun getItemCount(): Int {
        return cities.size
    }

    override
    fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CityAddAdapter.CityViewHolder).cityName.text = cities[position].cityName
        // The position is fixed when the row is bound, so the listener keeps that index until the
        // row is bound again.
        holder.itemView.setOnClickListener(ItemClickListener(holder, this, position))

    }



    inner class CityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var cityName: TextView

        init {
            cityName = view.findViewById(R.id.tv_city_name)
            // Every row's city TextView is put in the selected state once, when its holder is
            // created.
            cityName.isSelected = true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        val cityAddView = inflater.inflate(R.layout.adapter_add_city, parent, false)
        return CityViewHolder(cityAddView)
    }
}
