package events;

/** Marks the app events setup task for the crash shield. */
public final class AppEventsTask {
}
