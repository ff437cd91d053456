/*
 * Plain holder of nullable string fields. Each field stays null until a caller assigns it.
 */
package accurate.weather.forecast.radar.alerts.model

class AirModel {
    var aqi: String?=null
var nh3: String?=null
var no: String?=null
var so2: String?=null
var pm10: String?=null
var co: String?=null
var no2: String?=null
var o3: String?=null
var pm2_5: String?=null
var dt: String?=null
var date: String?=null

}
