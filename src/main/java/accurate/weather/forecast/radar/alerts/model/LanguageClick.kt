/*
 * Single-method callback that hands a clicked item's integer position to its implementer.
 */
package accurate.weather.forecast.radar.alerts.model

interface LanguageClick {
    fun onLanClick(pos:Int)
}
