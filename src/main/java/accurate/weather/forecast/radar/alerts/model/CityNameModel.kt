/*
 * Holds a city's id, name, country and coordinates as nullable strings; the three-argument
 * constructor leaves id at 0 and country null.
 */
package accurate.weather.forecast.radar.alerts.model

class CityNameModel() {
    var id: Long = 0
    var cityName: String? = null
    var countryName: String? = null
    var latitude: String? = null
    var longitude: String? = null

    constructor(cityName: String?, latitude: String?, longitude: String?) : this() {
        this.cityName = cityName
        this.latitude = latitude
        this.longitude = longitude
    }
}
