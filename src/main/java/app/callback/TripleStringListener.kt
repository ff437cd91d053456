/*
 * Callback that delivers a city name, temperature and condition as three strings.
 */
package app.callback

interface TripleStringListener {
    fun onResult(cityNameOut: String, cityTempOut: String, condition: String)
}
