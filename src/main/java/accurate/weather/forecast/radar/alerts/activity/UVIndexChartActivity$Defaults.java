package accurate.weather.forecast.radar.alerts.activity;

/** The flag DialogClickListener reads, under this name, for its UVIndexChartActivity retry. */
public final class UVIndexChartActivity$Defaults {
    public static final int DEFAULT_FLAG = 0;

    private UVIndexChartActivity$Defaults() {
    }
}
