package prefs

/** Compares two strings, ignoring case when asked: Kotlin's String.equals(other, ignoreCase). */
object BooleanPrefs {
    @JvmStatic
    fun resolve(value: String?, other: String?, ignoreCase: Boolean): Boolean =
        value.equals(other, ignoreCase)
}
