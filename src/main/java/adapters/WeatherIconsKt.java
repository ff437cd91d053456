package adapters;

import accurate.weather.forecast.radar.alerts.model.WeatherModel;

public final class WeatherIconsKt {
    /**
     * Reads the model's icon code and passes it with weatherCode to the comparison below.
     */
    public static boolean matchesIcon(WeatherModel weatherModel, String weatherCode) {
        String weatherIcon = weatherModel.getWeatherIcon();
        f7.e_2.h(weatherIcon);
        return f7.e_2.e(weatherIcon, weatherCode);
    }
}
