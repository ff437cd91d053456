package accurate.weather.forecast.radar.alerts.activity;

/** The flag DialogClickListener reads, under this name, for its CurrentWeatherActivity retry. */
public final class CurrentWeatherActivity$Defaults {
    public static final int DEFAULT_FLAG = 0;

    private CurrentWeatherActivity$Defaults() {
    }
}
