package upload

import app.dropped.DroppedEvent

/** An upload of events: where they are committed and where drops are counted. */
class UploadJob(@JvmField val store: Store, @JvmField val metrics: Metrics) {
    interface Store {
        fun commit(events: Iterable<*>?)
    }

    interface Metrics {
        fun recordDropped(count: Int, reason: DroppedEvent.DropReason, logSource: String?)
    }
}
