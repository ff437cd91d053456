/*
 * Reports a tapped hourly-full row position to the adapter's listener and then records that
 * position in WeatherStore.refreshInterval.
 */
package adapters;

import app.weather.WeatherStore;

import android.view.View;

import checks.NullChecks;

public final class SelectionClickListener implements View.OnClickListener {
    public final HourlyFullAdapter adapter;
    public final int position;

    public SelectionClickListener(HourlyFullAdapter hourlyFullAdapter, int i) {
        this.adapter = hourlyFullAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        HourlyFullAdapter hourlyFullAdapter = this.adapter;
        int i = this.position;
        NullChecks.checkNotNullParameter(hourlyFullAdapter, "this$0");
        hourlyFullAdapter.listener.onItemClick(i);
        // This is the same shared field the full-daily branch of ItemClickListener writes, so
        // whichever list was tapped last sets it.
        WeatherStore.refreshInterval = i;
    }
}
