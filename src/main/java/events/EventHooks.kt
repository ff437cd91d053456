package events

/** Hooks into the event flow. */
class EventHooks {
    /** Marks a callback of the event flow. */
    interface Callback
}
