package accurate.weather.forecast.radar.alerts.activity;

/** The flag DialogClickListener reads, under this name, for its DailyWeatherActivity retry. */
public final class DailyWeatherActivity$Defaults {
    public static final int DEFAULT_FLAG = 0;

    private DailyWeatherActivity$Defaults() {
    }
}
