/*
 * Lets the user search a city list bundled as a JSON asset and save the chosen city to the
 * PersonDBQueries table. A background loader reads and parses the asset and then creates the
 * adapter. Each keystroke refilters the full list by case-insensitive substring. onResult applies
 * the save rules to the choice: the very first city is stored in WeatherStore and opens
 * HomeActivity. Later cities are checked for a duplicate name and for a limit of 10 saved cities
 * before being inserted.
 */
package accurate.weather.forecast.radar.alerts.activity

import accurate.weather.forecast.radar.alerts.R
import accurate.weather.forecast.radar.alerts.db.PersonDBHelper
import accurate.weather.forecast.radar.alerts.db.PersonDBQueries
import accurate.weather.forecast.radar.alerts.model.CityNameModel
import adapters.CityAddAdapter
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.callback.TripleStringListener
import app.listeners.BackClickListener
import app.listeners.LanguageAwareActivity
import app.weather.WeatherStore
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

class SearchLocationActivity : LanguageAwareActivity(), TripleStringListener {
    lateinit var searchInput: EditText
    lateinit var backButton: ImageView
    lateinit var cityList: RecyclerView
    lateinit var cityAdapter: CityAddAdapter
    /**
     * Empty until the loader fills it, so filterCity returns an empty list before then.
     */
    var allCities: ArrayList<CityNameModel> = ArrayList()
    lateinit var cities: ArrayList<CityNameModel>
    lateinit var queries: PersonDBQueries

    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
        overridePendingTransition(R.anim.left_in_right, R.anim.right_in_left)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_location)

        searchInput = findViewById<EditText>(R.id.et_search)
        backButton = findViewById<ImageView>(R.id.img_back)
        cityList = findViewById<RecyclerView>(R.id.rcv_city_list)

        queries = PersonDBQueries(PersonDBHelper(this))
        // A snapshot taken once at creation; onResult uses it for the count and the duplicate
        // check.
        cities = queries.selectQuery()

        backButton.setOnClickListener(BackClickListener(this))
        // The asset read runs on a worker thread, and parsing and adapter setup run back on the
        // main thread.
        CityJsonLoader().execute()

        searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Filters the full list each time rather than the previous result, so deleting
                // characters widens the matches again. Until the loader has made the adapter, it
                // applies the typed text itself.
                if (!::cityAdapter.isInitialized) return
                val filterCity = filterCity(charSequence.toString())
                cityAdapter.cities = filterCity
                cityAdapter.notifyDataSetChanged()
            }

            override fun afterTextChanged(editable: Editable) {

            }
        })
    }

    /**
     * Both sides are upper-cased with the default locale, so "lon" becomes "LON" and matches
     * "London" as "LONDON". An empty query matches every city. A model with a null cityName makes
     * the assertion throw.
     */
    private fun filterCity(string: String): ArrayList<CityNameModel> {
        val list = ArrayList<CityNameModel>()
        val iterator = this.allCities.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.cityName!!.uppercase(Locale.getDefault()).contains(string.uppercase(Locale.getDefault()))) {
                list.add(next)
            }
        }
        return list
    }

    override fun onResult(cityName: String, latitude: String, longitude: String) {
        // No saved cities means this choice becomes the current location as well as the first
        // saved entry.
        if (cities.isEmpty()||cities.size == 0) {
            // insert returns -1 on failure, and then nothing else happens.
            if (queries.insert(CityNameModel(cityName, latitude, longitude)) == -1L) {
                return
            }

            // toFloat throws NumberFormatException if the coordinate text is not numeric. The
            // insert has already happened by then.
            WeatherStore.latitude = latitude.toFloat()
            WeatherStore.longitude = longitude.toFloat()
            WeatherStore.lastQuery = cityName
            startActivity(Intent(this, HomeActivity::class.java))
            // Finishing here means back from HomeActivity does not return to the search screen.
            finish()
            return
        }

        // With 9 saved cities the choice is checked and inserted; with 10 or more the toast below
        // is shown instead.
        if (cities.size < 10) {
            val iterator = cities.iterator()
            while (iterator.hasNext()) {
                // The name comparison is exact and case-sensitive, so "paris" and "Paris" count as
                // different cities.
                if (iterator.next().cityName.equals(cityName)) {
                    Toast.makeText(this, resources.getString(R.string.city_name_is_already_added), Toast.LENGTH_SHORT)
                        .show()
                    return
                }
            }
            if (queries.insert(CityNameModel(cityName, latitude, longitude)) == -1L) {
                return
            }
            finish()
            // After finish, the slide pair replaces the default exit transition.
            this.overridePendingTransition(R.anim.left_in_right, R.anim.right_in_left)
            return
        }
        Toast.makeText(this, resources.getString(R.string.you_can_add_only_10_city), Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * An inner class, so it can reach assets, allCities, searchInput and cityList of the activity.
     */
    inner class CityJsonLoader : AsyncTask<String, Any?, String>() {
        override fun doInBackground(vararg strArr: String): String {
            val inputStream = assets.open("city_name.json")
            // available() sizes the buffer, and the whole asset is then read in a single read
            // call.
            val array = ByteArray(inputStream.available())
            inputStream.read(array)
            inputStream.close()
            return String(array, Charsets.UTF_8)
        }

        override fun onPostExecute(str: String) {
            try {
                val countryData = JSONArray(str)
                // Each array element supplies four string fields. A missing key throws into the
                // catch below, and allCities keeps the cities already added before the failure.
                for (i in 0 until countryData.length()) {
                    val name: JSONObject = countryData.getJSONObject(i)
                    val cityNameModel = CityNameModel()
                    cityNameModel.cityName = name.getString("a3_cityEnglishName")
                    cityNameModel.countryName = name.getString("countryEnglishName")
                    cityNameModel.latitude = name.getString("a4_cityLatitude")
                    cityNameModel.longitude = name.getString("a5_cityLongitude")
                    allCities.add(cityNameModel)
                }
                // The adapter gets a filtered copy rather than allCities itself, so later filter
                // results can replace its list without changing the full list.
                cityAdapter = CityAddAdapter(this@SearchLocationActivity, filterCity(searchInput.text.toString()), this@SearchLocationActivity)
                cityList.adapter = cityAdapter
            } catch (e: Exception) {
                // no adapter is set when the city data cannot be parsed
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
