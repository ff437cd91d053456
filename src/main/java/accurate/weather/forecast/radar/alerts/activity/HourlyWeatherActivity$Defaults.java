package accurate.weather.forecast.radar.alerts.activity;

/** The flag DialogClickListener reads, under this name, for its HourlyWeatherActivity retry. */
public final class HourlyWeatherActivity$Defaults {
    public static final int DEFAULT_FLAG = 0;

    private HourlyWeatherActivity$Defaults() {
    }
}
