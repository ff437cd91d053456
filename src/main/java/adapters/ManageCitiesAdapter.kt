/*
 * Shows the saved cities as a list the user can reorder, where the first row is the primary city
 * and cannot be deleted. As an ItemTouchCallback.Listener, it gets onItemMove during a drag, and
 * that moves the entry within cities by adjacent swaps and animates the move. saveCitiesToDb then
 * writes the whole list back to PersonDBQueries in the current order and points WeatherStore's
 * location and query at the first city. Delete taps and row taps go to CityClickListener, and
 * touches on the move handle go to HolderTouchListener.
 */
package adapters

import accurate.weather.forecast.radar.alerts.R
import accurate.weather.forecast.radar.alerts.activity.ManagaCitiesActivity
import accurate.weather.forecast.radar.alerts.db.PersonDBQueries
import accurate.weather.forecast.radar.alerts.model.CityNameModel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import callback.ItemTouchCallback
import app.callback.SingleStringListener
import app.weather.WeatherStore
import java.util.Collections

class ManageCitiesAdapter(@JvmField var activity: ManagaCitiesActivity, @JvmField var cities: ArrayList<CityNameModel>, @JvmField var listener: SingleStringListener, @JvmField var callback: DragStartListener, var db: PersonDBQueries) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchCallback.Listener
{
    // Stores the current order in the database and makes the first city the selected one
    override fun saveCitiesToDb(myViewHolder: CityViewHolder)
    {
        WeatherStore.dataLoaded = true
        // Deleting every row and then inserting in list order makes the stored order match the
        // on-screen order exactly.
        db.deleteAll()
        var i: Int = 0
        while (i < cities.size)
        {
            db.insert(CityNameModel(cities.get(i).cityName, cities.get(i).latitude, cities.get(i).longitude))
            i++
        }
        // cities must not be empty and its first entry needs a non-null latitude, longitude and
        // name, or these lines throw.
        WeatherStore.latitude = cities.get(0).latitude!!.toFloat()
        WeatherStore.longitude = cities.get(0).longitude!!.toFloat()
        WeatherStore.lastQuery = cities.get(0).cityName!!
        // A full refresh is needed because the primary label and the delete button depend on the
        // position, and both change when a different city becomes first.
        notifyDataSetChanged()
    }

    override fun onItemClear(viewHolder: ManageCitiesAdapter.CityViewHolder)
    {
    }

    override fun onItemMove(i: Int, i2: Int)
    {
        // To move down, neighbouring pairs are swapped forward: with i=1 and i2=3, swap(1,2) then
        // swap(2,3) puts the dragged city at 3 and shifts the old 2 and 3 up by one.
        if (i < i2)
        {
            var i3: Int = i
            while (i3 < i2)
            {
                val i4: Int = i3 + 1
                Collections.swap(cities, i3, i4)
                i3 = i4
            }
        }
        else
        {
            // To move up, the swaps go backward: with i=3 and i2=1, swap(3,2) then swap(2,1) stop
            // when i6 reaches i2+1. When i equals i2, i5 is greater than i and nothing is swapped.
            val i5: Int = i2 + 1
            if (i5 <= i)
            {
                var i6: Int = i
                while (true)
                {
                    val i7: Int = i6 - 1
                    Collections.swap(cities, i6, i6 - 1)
                    if (i6 == i5)
                    {
                        break
                    }
                    i6 = i7
                }
            }
        }
        // Only the move is animated here, and the rows are not re-bound, so the primary label
        // updates when saveCitiesToDb calls notifyDataSetChanged.
        notifyItemMoved(i, i2)
    }

    override fun getItemCount(): Int
    {
        return cities.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int)
    {
        val cityViewHolder: CityViewHolder = viewHolder as ManageCitiesAdapter.CityViewHolder
        cityViewHolder.cityName.setText(cities.get(i).cityName)
        // Position 0 is the primary city, which shows the label and hides the delete button; every
        // other row can be deleted.
        if (i == 0)
        {
            cityViewHolder.primaryLabel.setVisibility(View.VISIBLE)
            cityViewHolder.deleteButton.setVisibility(View.GONE)
        }
        else
        {
            cityViewHolder.primaryLabel.setVisibility(View.GONE)
            cityViewHolder.deleteButton.setVisibility(View.VISIBLE)
        }
        // Both listeners get the holder, the adapter and the bound position; the last argument, 0
        // for the delete button and 1 for the whole row, tells the two uses apart.
        cityViewHolder.deleteButton.setOnClickListener(CityClickListener(cityViewHolder, this, i, 0))
        cityViewHolder.itemView.setOnClickListener(CityClickListener(cityViewHolder, this, i, 1))
        cityViewHolder.moveHandle.setOnTouchListener(HolderTouchListener(this, cityViewHolder))
    }
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder
    {
        return CityViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_manage_cities, viewGroup, false))
    }

    // Given to the adapter as callback, this receives the holder whose drag should start.
    public interface DragStartListener
    {
        fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
    }
    // Looks up the row's name, move handle, delete button and primary label once, so that binding
    // only sets their values.
    inner class CityViewHolder(view: View) : RecyclerView.ViewHolder(view)
    {
         @JvmField var deleteButton: ImageView
         var moveHandle: ImageView
         var cityName: TextView
         var primaryLabel: TextView
        init
        {
            val relativeLayout: RelativeLayout = view.findViewById(R.id.main_rl)
            val relativeLayout2: RelativeLayout = view.findViewById(R.id.mainlinear)
            cityName = view.findViewById(R.id.tv_city_name)
            moveHandle = view.findViewById(R.id.btnMove)
            deleteButton = view.findViewById(R.id.btnDelete)
            primaryLabel = view.findViewById(R.id.tvPrimaryCity)
        }
    }
}
