/*
 * Mutable holder for one weather reading. Almost every field is a nullable String left null until
 * assigned, so readers must handle null. Only uvi, sunR and sunS are Floats, and they default to
 * 0. icon is read-only and always mirrors weatherIcon, so setting weatherIcon is the only way to
 * change it.
 */
package accurate.weather.forecast.radar.alerts.model

class WeatherModel {

    var weatherDescription: String?=null
    var weatherIcon: String?=null
    /** weatherIcon under the name the hourly adapters read. */
    val icon: String? get() = weatherIcon
    var weatherMain: String?=null
    var tempDay: String?=null
    var tempMin: String?=null
    var tempMax: String?=null
    var tempMorn: String?=null
    var tempEve: String?=null
    var tempNight:String?=null
     var feelLikeDay:String?=null
    var feelLikeEve:String?=null
    var feelLikeMorn:String?=null
    var feelLikeNight:String?=null
    var pop: String?=null
    var uvi: Float = 0.0f
    var clouds: String?=null
    var gust: String?=null
    var deg: String?=null
    var speed: String?=null
    var humidity: String?=null
    var dewPoint: String?=null
    var dt: String?=null
    var sunR: Float = 0.0f
    var sunS: Float = 0.0f
    var sunrise: String?=null
    var sunset: String?=null
    var areaName: String?=null
    var visibility: String?=null
var pressure: String?=null
}
