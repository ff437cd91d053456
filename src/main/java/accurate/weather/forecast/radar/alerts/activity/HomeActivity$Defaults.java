package accurate.weather.forecast.radar.alerts.activity;

/** The flag DialogClickListener reads, under this name, for its HomeActivity retry. */
public final class HomeActivity$Defaults {
    public static final int DEFAULT_FLAG = 0;

    private HomeActivity$Defaults() {
    }
}
