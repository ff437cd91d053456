/*
 * Shows a terrain map centred on WeatherStore's stored coordinates, beside four text fields for
 * wind, humidity, cloud and pressure. onCreate fills the fields from intent extras and requests
 * the map asynchronously. When the map is ready, onMapReady zooms the camera and switches it to
 * terrain style.
 */
package accurate.weather.forecast.radar.alerts.activity

import accurate.weather.forecast.radar.alerts.R
import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import analytics.AnalyticsLogger
import app.listeners.BackClickListener
import app.listeners.LanguageAwareActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import app.weather.WeatherStore

class TerrianmapActivity : LanguageAwareActivity(), OnMapReadyCallback {
    var tv_wind: TextView? = null
    var tv_humidity: TextView? = null
    var tv_cloud: TextView? = null
    var tv_pressure: TextView? = null
    /**
     * Set only in onMapReady, so it stays null until the map has loaded.
     */
    var gMap: GoogleMap? = null

    @Override
    public override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.left_in_right, R.anim.right_in_left)
    }

    @SuppressLint("SetTextI18n")
    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terrianmap)

        AnalyticsLogger.logScreen(this, "TerrianmapActivity", android.os.Bundle())

        // The layout must contain a SupportMapFragment with the id terrainmap; otherwise the !!
        // throws.
        val mapFragment = (supportFragmentManager
            .findFragmentById(R.id.terrainmap) as SupportMapFragment?)!!
        // onMapReady is called later on the main thread, after onCreate has returned.
        mapFragment.getMapAsync(this)
        tv_wind = findViewById(R.id.terrianmap_wind)
        tv_humidity = findViewById(R.id.terrianmap_humidity)
        tv_cloud = findViewById(R.id.terrianmap_cloud)
        tv_pressure = findViewById(R.id.terrianmap_pressure)
        val sendBackHome = findViewById<ImageView?>(R.id.img_backterrainmap)
        sendBackHome!!.setOnClickListener(BackClickListener(this))
        val winds = getIntent().getStringExtra("windtext")
        val humiditys = getIntent().getStringExtra("humiditytext")
        val clouds = getIntent().getStringExtra("cloudstext")
        val pressures = getIntent().getStringExtra("pressuretext")
        // A non-null extra is shown as given; a missing extra, which reads as null, gets the fixed
        // default text. The same rule applies to all four fields.
        if (winds != null) {
            tv_wind!!.setText(winds)
        } else if (winds == "") {
            tv_wind!!.setText("3.92 m/s")
        } else {
            tv_wind!!.setText("3.92 m/s")
        }
        if (humiditys != null) {
            tv_humidity!!.setText(humiditys)
        } else if (humiditys == "") {
            tv_humidity!!.setText("75%")
        } else {
            tv_humidity!!.setText("75%")
        }
        if (clouds != null) {
            tv_cloud!!.setText(clouds)
        } else if (clouds == "") {
            tv_cloud!!.setText("30%")
        } else {
            tv_cloud!!.setText("30%")
        }
        if (pressures != null) {
            tv_pressure!!.setText(pressures)
        } else if (pressures == "") {
            tv_pressure!!.setText("1000 hPa")
        } else {
            tv_pressure!!.setText("1000 hPa")
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {
        gMap = googleMap
        gMap!!.setMyLocationEnabled(false)
        // Zoom level 16 is street scale, and the camera moves with an animation rather than
        // jumping.
        gMap!!.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(
                    WeatherStore.latitude.toDouble(),
                    WeatherStore.longitude.toDouble()
                ), 16f
            )
        )
        // The terrain style is set after the camera animation has started, and it applies no
        // matter where the camera ends up.
        gMap!!.setMapType(GoogleMap.MAP_TYPE_TERRAIN)
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }
}
