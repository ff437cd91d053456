/*
 * Compares a weather model's icon string with a given code through String.equals, after checking
 * that the icon is not null.
 */
package adapters;

import accurate.weather.forecast.radar.alerts.model.WeatherModel;

import checks.NullChecks;

public final class WeatherModelKt {
    public static boolean iconEquals(WeatherModel weatherModel, String weatherCode) {
        String weatherIcon = weatherModel.getWeatherIcon();
        NullChecks.checkNotNull(weatherIcon);
        // The call is made on the icon, so a null weatherCode simply gives false.
        return weatherIcon.equals(weatherCode);
    }
}
