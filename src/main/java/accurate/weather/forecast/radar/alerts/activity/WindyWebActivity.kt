/*
 * Shows the stored location from WeatherStore as a magenta marker on a Google map, and loads a
 * wind web view for the same point once the map is ready. onCreate reads the coordinates and shows
 * a loading layout, then requests the map asynchronously. onMapReady places the marker, zooms in,
 * builds the web address from those coordinates and hides the loading layout.
 */
package accurate.weather.forecast.radar.alerts.activity

import accurate.weather.forecast.radar.alerts.R
import analytics.AnalyticsLogger
import app.listeners.BackClickListener
import app.listeners.LanguageAwareActivity
import app.weather.WeatherStore
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class WindyWebActivity : LanguageAwareActivity(), OnMapReadyCallback {

    var lottieLayout: RelativeLayout? = null
    var webView: WebView? = null
    var googleMap: GoogleMap? = null

    /**
     * Set once in onCreate and read with !! in onMapReady, so onCreate must fill it before the map
     * callback arrives.
     */
    var latitude: Double? = null

    var longitude: Double? = null
    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
        overridePendingTransition(R.anim.left_in_right, R.anim.right_in_left)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_windy_web)
        latitude = WeatherStore.latitude.toDouble()
        longitude = WeatherStore.longitude.toDouble()
        AnalyticsLogger.logScreen(this, "WindyWebActivity", Bundle())
        lottieLayout = findViewById(R.id.windyweb_lottie)
        val locationCard = findViewById<CardView>(R.id.currentLocationwindy)
        webView = findViewById(R.id.windywebView)
        lottieLayout!!.visibility = View.VISIBLE
        // The !! throws if R.id.windymap is not a SupportMapFragment in this layout; otherwise
        // onMapReady is called later on this activity.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.windymap) as SupportMapFragment?
        mapFragment!!.getMapAsync(this)
        val backimage = findViewById<ImageView>(R.id.img_backwindyweb)
        backimage!!.setOnClickListener(BackClickListener(this))
    }

    /**
     * Replaces any earlier map content with a single marker at the stored position, then points
     * the camera at it with zoom 16.
     */
    @SuppressLint("MissingPermission")
    override fun onMapReady(searchgooglemap: GoogleMap) {
        googleMap = searchgooglemap
        googleMap!!.isMyLocationEnabled = false
        googleMap!!.clear()

        val placesList = LatLng(latitude!!, longitude!!)
        googleMap!!.addMarker(
            MarkerOptions().position(placesList).title("Current Position")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA))
        )
        googleMap!!.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(latitude!!, longitude!!), 16.0f
            )
        )
        "myLocationChangeListener: $latitude"
        "myLocationChangeListener: $longitude"
        // The Double's toString is used in the address: 40.7 and -74.0 give the path 40.7/-74.0
        // and the query 40.7,-74.0,16.
        val lat = latitude.toString()
        val lon = longitude.toString()
        // Any exception here is swallowed; if one happens before the loading layout is hidden,
        // that layout stays visible.
        try {

            webView!!.visibility = View.VISIBLE
            // JavaScript is switched on before loadUrl so that the page's scripts run on the first
            // load.
            webView!!.settings.javaScriptEnabled = true
            webView!!.loadUrl("https://www.windy.com/" + lat + "/" + lon + "?" + lat + "," + lon + ",16")
            lottieLayout!!.visibility = View.GONE
            webView!!.setBackgroundColor(Color.parseColor("#546F8C"))
        } catch (_: Exception) {
        }
    }
}
