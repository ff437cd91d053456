package tasks

/** The user's settings; [flag] says whether the user switched the feature on. */
object UserSettings {
    @Volatile
    private var loaded = false

    val flag = Flag()

    @JvmStatic
    fun ensureLoaded() {
        loaded = true
    }

    class Flag {
        @Volatile
        var enabled = false

        fun isEnabled(): Boolean = enabled
    }
}
