/*
 * A single click listener serves five lists. Each constructor fixes a type code from 0 to 4 and
 * stores two objects whose roles depend on that code. onClick casts them back according to the
 * type. The city, daily, full-daily and hourly rows play a press animation and report the position
 * or city data to their adapter's listener. The language row records the chosen code on the
 * adapter and redraws the list.
 */
package adapters;

import accurate.weather.forecast.radar.alerts.R;
import accurate.weather.forecast.radar.alerts.model.LanguageModel;
import app.callback.TripleStringListener;
import app.weather.WeatherStore;

import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import checks.NullChecks;

public final class ItemClickListener implements View.OnClickListener {
    /**
     * Set only by the constructor that was used: 0 city add, 1 daily, 2 full daily, 3 hourly, 4
     * language.
     */
    public final int type;
    /**
     * Holds the view holder for types 0 to 3 and the LanguageAdapter for type 4, so the casts in
     * onClick must match the type.
     */
    public final Object first;
    /**
     * Holds the owning adapter for types 0 to 3 and the LanguageModel for type 4.
     */
    public final Object second;
    public final int position;

    public ItemClickListener(CityAddAdapter.CityViewHolder cityViewHolder, CityAddAdapter cityAddAdapter, int position) {
        this.type = 0;
        this.first = cityViewHolder;
        this.second = cityAddAdapter;
        this.position = position;
    }

    public ItemClickListener(DailyWeatherAdapter.DailyWeatherViewHolder dailyWeatherViewHolder, DailyWeatherAdapter dailyWeatherAdapter, int position) {
        this.type = 1;
        this.first = dailyWeatherViewHolder;
        this.second = dailyWeatherAdapter;
        this.position = position;
    }

    public ItemClickListener(DailyFullWeatherAdapter.DailyFullViewHolder dailyFullViewHolder, DailyFullWeatherAdapter dailyFullWeatherAdapter, int position) {
        this.type = 2;
        this.first = dailyFullViewHolder;
        this.second = dailyFullWeatherAdapter;
        this.position = position;
    }

    public ItemClickListener(HourlyWeatherAdapter.HourlyViewHolder hourlyViewHolder, HourlyWeatherAdapter hourlyWeatherAdapter, int position) {
        this.type = 3;
        this.first = hourlyViewHolder;
        this.second = hourlyWeatherAdapter;
        this.position = position;
    }

    public ItemClickListener(LanguageAdapter languageAdapter, LanguageModel languageModel, int position) {
        this.type = 4;
        this.first = languageAdapter;
        this.second = languageModel;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                RecyclerView.ViewHolder holder = (CityAddAdapter.CityViewHolder) this.first;
                CityAddAdapter adapter = (CityAddAdapter) this.second;
                int i = this.position;
                NullChecks.checkNotNullParameter(holder, "$viewHolder");
                NullChecks.checkNotNullParameter(adapter, "this$0");
                holder.itemView.startAnimation(AnimationUtils.loadAnimation(adapter.activity, R.anim.button_pressed));
                // The city's name, latitude and longitude are each checked with NullChecks before
                // the three strings go to cityAddClick together.
                TripleStringListener tripleStringListener = adapter.cityAddClick;
                String cityName = adapter.cities.get(i).getCityName();
                NullChecks.checkNotNull(cityName);
                String latitude = adapter.cities.get(i).getLatitude();
                NullChecks.checkNotNull(latitude);
                String longitude = adapter.cities.get(i).getLongitude();
                NullChecks.checkNotNull(longitude);
                tripleStringListener.onResult(cityName, latitude, longitude);
                return;
            case 1:
                RecyclerView.ViewHolder holder2 = (DailyWeatherAdapter.DailyWeatherViewHolder) this.first;
                DailyWeatherAdapter adapter2 = (DailyWeatherAdapter) this.second;
                int i2 = this.position;
                NullChecks.checkNotNullParameter(holder2, "$viewHolder");
                NullChecks.checkNotNullParameter(adapter2, "this$0");
                // The daily listener receives only the row position, not the model at that
                // position.
                holder2.itemView.startAnimation(AnimationUtils.loadAnimation(adapter2.context, R.anim.button_pressed));
                adapter2.dailyClickListener.onDayClick(i2);
                return;
            case 2:
                DailyFullWeatherAdapter.DailyFullViewHolder holder3 = (DailyFullWeatherAdapter.DailyFullViewHolder) this.first;
                DailyFullWeatherAdapter adapter3 = (DailyFullWeatherAdapter) this.second;
                int i3 = this.position;
                NullChecks.checkNotNullParameter(holder3, "$viewHolder");
                NullChecks.checkNotNullParameter(adapter3, "this$0");
                // This row animates its containerLayout rather than the whole itemView, unlike the
                // other branches.
                holder3.containerLayout.startAnimation(AnimationUtils.loadAnimation(adapter3.host, R.anim.button_pressed));
                adapter3.clickListener.onItemClick(i3);
                // After the listener runs, the clicked position is stored in the shared
                // WeatherStore.refreshInterval. For example, tapping the third row stores 2.
                WeatherStore.refreshInterval = i3;
                return;
            case 3:
                RecyclerView.ViewHolder holder4 = (HourlyWeatherAdapter.HourlyViewHolder) this.first;
                HourlyWeatherAdapter adapter4 = (HourlyWeatherAdapter) this.second;
                int i4 = this.position;
                NullChecks.checkNotNullParameter(holder4, "$viewHolder");
                NullChecks.checkNotNullParameter(adapter4, "this$0");
                holder4.itemView.startAnimation(AnimationUtils.loadAnimation(adapter4.context, R.anim.button_pressed));
                adapter4.clickListener.onItemClick(i4);
                return;
            default:
                // The default branch serves type 4, so any type code outside 0 to 3 is treated as
                // a language row.
                LanguageAdapter languageAdapter = (LanguageAdapter) this.first;
                LanguageModel language_model = (LanguageModel) this.second;
                int i5 = this.position;
                NullChecks.checkNotNullParameter(languageAdapter, "this$0");
                NullChecks.checkNotNullParameter(language_model, "$language_model");
                // selectedCode changes before the listener fires, so the listener already sees the
                // new code.
                languageAdapter.selectedCode = language_model.getLanguage_code();
                languageAdapter.clickListener.onLanClick(i5);
                // Redraws every row rather than only the tapped one, so any row that depends on
                // selectedCode is rebound.
                languageAdapter.notifyDataSetChanged();
                return;
        }
    }
}
