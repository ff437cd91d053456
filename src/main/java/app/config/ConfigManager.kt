package app.config

// Shared ConfigManager, reachable through the volatile instance variable.
class ConfigManager {

    companion object {
        /**
         * Volatile so that a replaced instance is seen by other threads.
         */
        @Volatile
        var instance = ConfigManager()
    }

    // The uninitialized ConfigState will be thread safe as per LazyThreadSafetyMode.SYNCHRONIZED mode
    val lazyState: ConfigState by lazy { ConfigState() }

    val targets = ConfigTargets()

    fun applyConfig(config: ConfigTimes) {
        val state = lazyState
        // Store the new times and take a snapshot of the subscribers under the lock
        val subscribers = synchronized(state) {
            state.times = config
            ArrayList(state.subscribers)
        }

        // Loops over the copy outside the lock, so subscriber settings are updated without holding
        // the state.
        subscribers.forEach {
            val settings = it.settings
            settings.initialConfigTime = config.initialConfigTime
            settings.lastUpdateConfigTime = config.lastUpdateConfigTime
        }
    }

}
