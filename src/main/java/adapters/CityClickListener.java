/*
 * Handles a click on one row of the manage-cities list, and the type value picks between two
 * actions. Type 0 animates the row's delete button and passes the city name to the adapter's
 * listener. Any other type copies the city's coordinates and name into the static WeatherStore
 * fields, opens HomeActivity and finishes the current activity.
 */
package adapters;

import accurate.weather.forecast.radar.alerts.R;
import accurate.weather.forecast.radar.alerts.activity.HomeActivity;
import app.weather.WeatherStore;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import checks.NullChecks;

public final class CityClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 is the delete action, and every other value opens the city.
     */
    public final int type;
    public final ManageCitiesAdapter.CityViewHolder viewHolder;
    public final ManageCitiesAdapter adapter;
    public final int position;

    /**
     * The third argument is the row position and the fourth is the type, so the order differs from
     * the field order.
     */
    public CityClickListener(ManageCitiesAdapter.CityViewHolder cityViewHolder, ManageCitiesAdapter manageCitiesAdapter, int i, int i2) {
        this.type = i2;
        this.viewHolder = cityViewHolder;
        this.adapter = manageCitiesAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ManageCitiesAdapter.CityViewHolder viewHolder = this.viewHolder;
                ManageCitiesAdapter adapter = this.adapter;
                int i = this.position;
                NullChecks.checkNotNullParameter(viewHolder, "$viewHolder");
                NullChecks.checkNotNullParameter(adapter, "this$0");
                // String.valueOf turns a null city name into the text "null" rather than passing
                // null on.
                viewHolder.deleteButton.startAnimation(AnimationUtils.loadAnimation(adapter.activity, R.anim.button_pressed));
                adapter.listener.onMessage(String.valueOf(adapter.cities.get(i).getCityName()));
                return;
            default:
                RecyclerView.ViewHolder viewHolder2 = this.viewHolder;
                ManageCitiesAdapter adapter2 = this.adapter;
                int i2 = this.position;
                NullChecks.checkNotNullParameter(viewHolder2, "$viewHolder");
                NullChecks.checkNotNullParameter(adapter2, "this$0");
                viewHolder2.itemView.startAnimation(AnimationUtils.loadAnimation(adapter2.activity, R.anim.button_pressed));
                String latitude = adapter2.cities.get(i2).getLatitude();
                NullChecks.checkNotNull(latitude);
                // Float.parseFloat throws NumberFormatException if the stored latitude is not
                // numeric, and that happens before any WeatherStore field changes.
                WeatherStore.latitude = Float.parseFloat(latitude);
                String longitude = adapter2.cities.get(i2).getLongitude();
                NullChecks.checkNotNull(longitude);
                WeatherStore.longitude = Float.parseFloat(longitude);
                String cityName = adapter2.cities.get(i2).getCityName();
                NullChecks.checkNotNull(cityName);
                // The coordinates and name are written before HomeActivity starts, so it can read
                // them from WeatherStore.
                WeatherStore.lastQuery = cityName;
                Intent i3 = new Intent(adapter2.activity, HomeActivity.class);
                adapter2.activity.startActivity(i3);
                adapter2.activity.finish();
                // overridePendingTransition comes after startActivity and finish so the custom
                // slide animation applies to this switch.
                adapter2.activity.overridePendingTransition(R.anim.left_out_right, R.anim.right_out_left);
                return;
        }
    }
}
