package adapters;

import accurate.weather.forecast.radar.alerts.model.WeatherModel;

public final class WeatherModelKt {
    /**
     * Case-sensitive exact match via String.equals; a null weatherCode gives false.
     */
    public static boolean iconEquals(WeatherModel weatherModel, String weatherCode) {
        String weatherIcon = weatherModel.getWeatherIcon();
        f7.e_2.h(weatherIcon);
        return weatherIcon.equals(weatherCode);
    }
}
