/*
 * Pairs an integer drawable value with an integer id. Both fields are mutable.
 */
package accurate.weather.forecast.radar.alerts.model

class BackgroundModel(var drawable:Int,var id:Int) {
}
