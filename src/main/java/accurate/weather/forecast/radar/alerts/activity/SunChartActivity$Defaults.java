package accurate.weather.forecast.radar.alerts.activity;

/** The flag DialogClickListener reads, under this name, for its SunChartActivity retry. */
public final class SunChartActivity$Defaults {
    public static final int DEFAULT_FLAG = 0;

    private SunChartActivity$Defaults() {
    }
}
