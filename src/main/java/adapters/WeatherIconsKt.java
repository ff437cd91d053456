/*
 * Tells whether a weather model's icon string is equal to a given code, after checking that the
 * icon is not null.
 */
package adapters;

import accurate.weather.forecast.radar.alerts.model.WeatherModel;

import checks.NullChecks;

public final class WeatherIconsKt {
    public static boolean matchesIcon(WeatherModel weatherModel, String weatherCode) {
        String weatherIcon = weatherModel.getWeatherIcon();
        NullChecks.checkNotNull(weatherIcon);
        // areEqual from NullChecks does the comparison, so the given code is not dereferenced
        // here.
        return NullChecks.areEqual(weatherIcon, weatherCode);
    }
}
