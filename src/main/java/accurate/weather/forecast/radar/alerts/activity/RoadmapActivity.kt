/*
 * Shows a road map centred on the coordinates in WeatherStore, beside four text fields for wind,
 * humidity, cloud and pressure taken from intent extras. onCreate fills the text fields at once
 * and asks the map fragment for its map. The map comes back later in onMapReady, which then moves
 * the camera and sets the map type, so the text does not wait on the map.
 */
package accurate.weather.forecast.radar.alerts.activity

import accurate.weather.forecast.radar.alerts.R
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import app.listeners.BackClickListener
import app.listeners.LanguageAwareActivity
import app.weather.WeatherStore
import analytics.AnalyticsLogger

class RoadmapActivity : LanguageAwareActivity(), OnMapReadyCallback {
    lateinit var windText: TextView
    lateinit var humidityText: TextView
    lateinit var cloudText: TextView
    lateinit var pressureText: TextView
    lateinit var googleMap: GoogleMap


    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
        overridePendingTransition(R.anim.left_in_right, R.anim.right_in_left)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_roadmap)
        // Logs an event named after this screen with an empty Bundle.
        AnalyticsLogger.logEvent(this, "RoadmapActivity", Bundle())

        // The nullable cast followed by the non-null assertion makes the activity throw at start
        // if the layout has no fragment with id roadmap.
        val mapFragment =
            supportFragmentManager.findFragmentById(R.id.roadmap) as SupportMapFragment?
        mapFragment!!.getMapAsync(this)
        windText = findViewById(R.id.roadmap_wind)
        humidityText = findViewById(R.id.roadmap_humidity)
        cloudText = findViewById(R.id.roadmap_cloud)
        pressureText = findViewById(R.id.roadmap_pressure)

        (findViewById<View>(R.id.img_backroadmap) as ImageView).setOnClickListener(
            BackClickListener(this)
        )

        // The cloud value arrives under the key "cloudstext", with an s, unlike the other three
        // keys.
        val wind: String? = intent.getStringExtra("windtext")
        val humidity: String? = intent.getStringExtra("humiditytext")
        val cloud: String? = intent.getStringExtra("cloudstext")
        val pressure: String? = intent.getStringExtra("pressuretext")

        // A missing extra shows the fixed fallback text. Any value that is present is shown as it
        // stands; an empty string is not null, so it leaves the field blank.
        if (wind!=null) windText.text = wind
        else if (wind=="")  windText.text = "3.92 m/s"
        else  windText.text = "3.92 m/s"

        if (humidity!=null) humidityText.text = humidity
        else if (humidity=="")  humidityText.text = "75%"
        else  humidityText.text = "75%"

        if (cloud!=null) cloudText.text = cloud
        else if (cloud=="")  cloudText.text = "30%"
        else  cloudText.text = "30%"

        if (pressure!=null) pressureText.text = pressure
        else if (pressure=="") pressureText.text = "1000 hPa"
        else  pressureText.text = "1000 hPa"

    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        googleMap.isMyLocationEnabled = false
        // The camera glides to zoom level 16 at the stored point; the stored floats widen to
        // doubles for LatLng.
        this.googleMap.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(WeatherStore.latitude.toDouble(), WeatherStore.longitude.toDouble()),
                16f
            )
        )
        this.googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL

    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
