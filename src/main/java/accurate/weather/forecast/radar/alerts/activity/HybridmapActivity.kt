/*
 * Shows a hybrid Google map centred on the coordinates held in WeatherStore, next to four weather
 * values taken from intent extras. onCreate asks for the map asynchronously and fills in the
 * labels; onMapReady later moves the camera and sets the map type.
 */
package accurate.weather.forecast.radar.alerts.activity

import accurate.weather.forecast.radar.alerts.R
import analytics.AnalyticsLogger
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

class HybridmapActivity : LanguageAwareActivity(), OnMapReadyCallback {
    private var googleMap: GoogleMap? = null
    var windText: TextView? = null
    var humidityText: TextView? = null
    var cloudText: TextView? = null
    var pressureText: TextView? = null
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.left_in_right, R.anim.right_in_left)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hybridmap)

        AnalyticsLogger.logScreen(this,"HybridmapActivity", Bundle())

        val mapFragment: SupportMapFragment = supportFragmentManager
            .findFragmentById(R.id.hybridmap) as SupportMapFragment
        // onMapReady is called later, after the map has loaded, so the camera is not set during
        // onCreate.
        mapFragment.getMapAsync(this)

        windText = findViewById(R.id.hybridmap_wind)
        humidityText = findViewById(R.id.hybridmap_humidity)
        cloudText = findViewById(R.id.hybridmap_cloud)
        pressureText = findViewById(R.id.hybridmap_pressure)
        val backButton = findViewById<View>(R.id.img_backhybridmap) as ImageView
        backButton.setOnClickListener(BackClickListener(this))

        // Each missing extra falls back to a fixed default text, e.g. no "windtext" extra shows
        // "3.92 m/s".
        val windtxt = intent.getStringExtra("windtext")
        val humiditytxt = intent.getStringExtra("humiditytext")
        val cloudtxt = intent.getStringExtra("cloudstext")
        val pressuretext = intent.getStringExtra("pressuretext")
        if (windtxt != null) {
            windText!!.text = windtxt
        } else if (windtxt == "") {
            windText!!.text = "3.92 m/s"
        } else {
            windText!!.text = "3.92 m/s"
        }
        if (humiditytxt != null) {
            humidityText!!.text = humiditytxt
        } else if (humiditytxt == "") {
            humidityText!!.text = "75%"
        } else {
            humidityText!!.text = "75%"
        }
        if (cloudtxt != null) {
            cloudText!!.text = cloudtxt
        } else if (cloudtxt == "") {
            cloudText!!.text = "30%"
        } else {
            cloudText!!.text = "30%"
        }
        if (pressuretext != null) {
            pressureText!!.text = pressuretext
        } else if (pressuretext == "") {
            pressureText!!.text = "1000 hPa"
        } else {
            pressureText!!.text = "1000 hPa"
        }
    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // The device location layer stays off, so only the stored coordinates position the camera.
        this.googleMap!!.isMyLocationEnabled = false
        this.googleMap!!.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(WeatherStore.latitude.toDouble(), WeatherStore.longitude.toDouble()),
                16F
            )
        )
        this.googleMap!!.mapType = GoogleMap.MAP_TYPE_HYBRID
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
