/*
 * Builds one ViewPager page for each WeatherModel by inflating a new daily layout on each
 * instantiateItem call and filling it from the list entry at that position. instantiateItem stores
 * each child view in the class fields, picks a Lottie animation from the description, cuts the
 * temperature to its integer part and copies the other readings as text. It then adds the page to
 * the container and returns the view itself as the page key. destroyItem removes that same view,
 * isViewFromObject matches by identity, and POSITION_NONE makes every page rebuild after a data
 * change.
 */
package adapters

import accurate.weather.forecast.radar.alerts.R
import accurate.weather.forecast.radar.alerts.model.WeatherModel
import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import ui.ActivityContext
import app.listeners.TempUnitHelper
import app.weather.WeatherStore
import com.airbnb.lottie.LottieAnimationView

/**
 * getCount reads the size of the passed list on every call, so changes to that list appear once
 * the ViewPager is told the data changed.
 */
class DailyWeatherPagerAdapter(
    internal var context: ActivityContext,
    private val weatherList: ArrayList<WeatherModel>
) : PagerAdapter() {

    /**
     * These view fields are reassigned on every instantiateItem call, so after several pages are
     * built they point only at the views of the most recently built page; each page keeps its own
     * values in its own views.
     */
    private lateinit var tempText: TextView
    private lateinit var tempUnitText: TextView
    private lateinit var descriptionText: TextView
    private lateinit var feelsLikeText: TextView
    private lateinit var humidityText: TextView
    private lateinit var windsFromText: TextView
    private lateinit var windSpeedText: TextView
    private lateinit var pressureText: TextView
    private lateinit var cloudsText: TextView
    private lateinit var gustText: TextView
    private lateinit var weatherAnimation: LottieAnimationView
    /**
     * Reopened from the Setting_Pref file each time a page is built.
     */
    private lateinit var preferences: SharedPreferences
    /**
     * Working value for the page being built; it is reset before each use so no earlier page's
     * value carries over.
     */
    private var temperature: String? = null


    /**
     * The casts require the root of daily_weather_view_pager to be a RelativeLayout and the
     * container to be a ViewPager; otherwise they throw ClassCastException.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val view = `object` as RelativeLayout
        val vp = container as ViewPager
        vp.removeView(view)
    }

    /**
     * An empty list gives zero pages, and instantiateItem is then never called.
     */
    override fun getCount(): Int {

        return weatherList.size
    }

    /**
     * position must lie in 0 until weatherList.size, because every list access below indexes it
     * directly.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View

        //inflate the new view
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With a null root, the layout_ attributes of the root element do not become LayoutParams;
        // the ViewPager supplies its own when the view is added.
        view = inflater.inflate(R.layout.daily_weather_view_pager, null)

        tempText = view.findViewById(R.id.temp)
        tempUnitText = view.findViewById(R.id.temp_unit_text1)
        feelsLikeText = view.findViewById(R.id.feels_like)
        humidityText = view.findViewById(R.id.humidity)
        windsFromText = view.findViewById(R.id.winds_from)
        windSpeedText = view.findViewById(R.id.winds_speed)
        pressureText = view.findViewById(R.id.pressure)
        descriptionText = view.findViewById(R.id.desc)
        cloudsText = view.findViewById(R.id.clouds)
        gustText = view.findViewById(R.id.wind_gust_speed)
        weatherAnimation = view.findViewById(R.id.laLottieWeather)
        // This is the same preference file that HourlyWeatherAdapter reads the temperature unit
        // from.
        preferences = context.getSharedPreferences("Setting_Pref", Context.MODE_PRIVATE)

        // pick the weather animation that matches the description
        if (weatherList[position].weatherDescription.equals("")) {
            // The branches are tested in order. The first match sets the asset and starts it only
            // if it is not already running. If no branch matches, no animation is set here.
            weatherAnimation.setAnimation("01d.json")
            if (!weatherAnimation.isAnimating) {
                weatherAnimation.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            weatherAnimation.setAnimation("01n.json")
            if (!weatherAnimation.isAnimating) {
                weatherAnimation.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            weatherAnimation.setAnimation("02d.json")
            if (!weatherAnimation.isAnimating) {
                weatherAnimation.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            weatherAnimation.setAnimation("02n.json")
            if (!weatherAnimation.isAnimating) {
                weatherAnimation.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            weatherAnimation.setAnimation("03d.json")
            if (!weatherAnimation.isAnimating) {
                weatherAnimation.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            weatherAnimation.setAnimation("03n.json")
            if (!weatherAnimation.isAnimating) {
                weatherAnimation.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            weatherAnimation.setAnimation("04d.json")
            if (!weatherAnimation.isAnimating) {
                weatherAnimation.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            weatherAnimation.setAnimation("04n.json")
            if (!weatherAnimation.isAnimating) {
                weatherAnimation.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            weatherAnimation.setAnimation("09d.json")
            if (!weatherAnimation.isAnimating) {
                weatherAnimation.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            weatherAnimation.setAnimation("09n.json")
            if (!weatherAnimation.isAnimating) {
                weatherAnimation.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            weatherAnimation.setAnimation("10d.json")
            if (!weatherAnimation.isAnimating) {
                weatherAnimation.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            weatherAnimation.setAnimation("10n.json")
            if (!weatherAnimation.isAnimating) {
                weatherAnimation.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            weatherAnimation.setAnimation("11d.json")
            if (!weatherAnimation.isAnimating) {
                weatherAnimation.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            weatherAnimation.setAnimation("11n.json")
            if (!weatherAnimation.isAnimating) {
                weatherAnimation.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            weatherAnimation.setAnimation("13d.json")
            if (!weatherAnimation.isAnimating) {
                weatherAnimation.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            weatherAnimation.setAnimation("13n.json")
            if (!weatherAnimation.isAnimating) {
                weatherAnimation.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            weatherAnimation.setAnimation("50d.json")
            if (!weatherAnimation.isAnimating) {
                weatherAnimation.playAnimation()
            }
        } else if (weatherList[position].weatherDescription.equals("")) {
            weatherAnimation.setAnimation("50n.json")
            if (!weatherAnimation.isAnimating) {
                weatherAnimation.playAnimation()
            }
        }

        // keep only the integer part of the temperature; an empty value shows none
        temperature = ""
        try {
            // Example: "23.7" gives "23", "-4.2" gives "-4", and "18" is used unchanged; a null or
            // empty value leaves the text set just above.
            if (weatherList[position].tempDay != null && !weatherList[position].tempDay.isNullOrEmpty()) {
                temperature = if (weatherList[position].tempDay!!.contains(".")) {
                    weatherList[position].tempDay!!.substringBefore(".")
                } else {
                    weatherList[position].tempDay
                }
            }
        } catch (e: Exception) {
            e.message
            // If any step in the try block throws, this fixed fallback text is shown instead.
            temperature = "30"
        }


        tempText.text = temperature
        // The unit goes in its own TextView, separate from the number. The helper receives this
        // preference file and the key Temp_unit, which is the key HourlyWeatherAdapter reads
        // directly.
        TempUnitHelper.setTempUnit(preferences, "Temp_unit", "", tempUnitText)

        descriptionText.text = weatherList[position].weatherDescription
        feelsLikeText.text = weatherList[position].feelLikeDay
        humidityText.text = weatherList[position].humidity
        windsFromText.text = weatherList[position].deg
        windSpeedText.text =
            WeatherStore.instance.formatWindSpeed(context, weatherList[position].speed!!.toDouble())
        pressureText.text = weatherList[position].pressure
        cloudsText.text = weatherList[position].clouds
        gustText.text = weatherList[position].gust


        //add the newly created View to the ViewPager
        (container as ViewPager).addView(view, 0)

        //return the newly created View to be displayed
        return view

    }

    /**
     * Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and re-instantiate
     * every live page, so edits to weatherList show up on pages already on screen.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    /**
     * instantiateItem returns the page view itself as the key, so a reference comparison pairs
     * each view with its key.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

}
