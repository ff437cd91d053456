/*
 * Mutable holder of a language name, its code and an integer flag image.
 */
package accurate.weather.forecast.radar.alerts.model

class LanguageModel(var language_name:String,var language_code:String,var flag_image:Int) {
}
