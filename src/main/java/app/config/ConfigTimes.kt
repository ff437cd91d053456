/*
 * Immutable pair of Long times compared by value: equals and hashCode both use both fields, so
 * instances built from the same numbers are interchangeable as map keys.
 */
package app.config

class ConfigTimes(initialConfigTime: Long = 0L, lastUpdateConfigTime: Long = 0L) {
    val initialConfigTime: Long = initialConfigTime
    val lastUpdateConfigTime: Long = lastUpdateConfigTime

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConfigTimes) return false

        if (initialConfigTime != other.initialConfigTime) return false
        if (lastUpdateConfigTime != other.lastUpdateConfigTime) return false

        return true
    }

    /**
     * Combines the two Long hashes with the usual 31 multiplier; for times 1 and 2 each Long
     * hashes to itself, giving 31 * 1 + 2 = 33.
     */
    override fun hashCode(): Int {
        var result = initialConfigTime.hashCode()
        result = 31 * result + lastUpdateConfigTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "UtilityServiceConfiguration(initialConfigTime=$initialConfigTime, lastUpdateConfigTime=$lastUpdateConfigTime)"
    }
}
