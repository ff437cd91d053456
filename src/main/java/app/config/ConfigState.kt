package app.config

/** The current config times and the subscribers told of new ones. */
class ConfigState {
    var times: ConfigTimes = ConfigTimes()
    val subscribers = ArrayList<Subscriber>()

    class Subscriber(val settings: Settings)

    class Settings {
        var initialConfigTime: Long = 0L
        var lastUpdateConfigTime: Long = 0L
    }
}
