package tracking;

/** Tracking that start() turns on once enabled is set. */
public final class Tracker {
    public static final Tracker INSTANCE = new Tracker();
    public static volatile boolean enabled;
    public volatile boolean started;

    public void start() {
        if (enabled) {
            started = true;
        }
    }
}
