package accurate.weather.forecast.radar.alerts.activity;

/** The flag DialogClickListener reads, under this name, for its WidgetListActivity retry. */
public final class WidgetListActivity$Defaults {
    public static final int DEFAULT_FLAG = WidgetListActivity.DEFAULT_FLAG;

    private WidgetListActivity$Defaults() {
    }
}
