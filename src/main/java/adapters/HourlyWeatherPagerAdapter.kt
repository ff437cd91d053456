/*
 * Fills a ViewPager with one page per entry in weatherList, and each page shows that entry's
 * animation, temperature, description, feels-like, humidity, wind, pressure, visibility, dew
 * point, UV, clouds and gust. instantiateItem inflates a page, fills it and adds it to the pager;
 * destroyItem removes it; isViewFromObject pairs the two because the page view itself is returned
 * as the key. The temperature unit label is read from the "Setting_Pref" preferences, and
 * WeatherStore formats wind speed and visibility. Since getItemPosition returns POSITION_NONE,
 * calling notifyDataSetChanged makes the pager rebuild every live page from the current list.
 */
package adapters

import accurate.weather.forecast.radar.alerts.R
import accurate.weather.forecast.radar.alerts.model.WeatherModel
import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.weather.WeatherStore
import com.airbnb.lottie.LottieAnimationView
import ui.ActivityContext
import adapters.WeatherModelKt.iconEquals

/**
 * The adapter keeps weatherList itself, so changes to that list appear only after
 * notifyDataSetChanged is called.
 */
class HourlyWeatherPagerAdapter(var context: ActivityContext, var weatherList: ArrayList<WeatherModel>) : PagerAdapter()
{
    /**
     * prefs, lottieView and temp are shared fields that each instantiateItem call overwrites, so
     * after a call they refer to the most recently built page.
     */
    var prefs: SharedPreferences? = null
    var lottieView: LottieAnimationView? = null
    var temp: String? = null
    /**
     * The cast needs the root view of hourly_weather_view_pager to be a RelativeLayout; any other
     * root type throws ClassCastException here.
     */
    override fun destroyItem(viewGroup: ViewGroup, i: Int, obj: Any)
    {
        (viewGroup as ViewPager).removeView(obj as RelativeLayout)
    }

    /**
     * Reporting every page as changed makes ViewPager destroy and re-instantiate all pages on
     * notifyDataSetChanged instead of keeping stale views.
     */
    override fun getItemPosition(obj: Any): Int
    {
        return POSITION_NONE
    }

    override fun getCount(): Int
    {
        return weatherList.size
    }

    /**
     * instantiateItem returns the inflated view as its key object, so an identity check is enough
     * to match a view to its page.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean
    {
        return view === obj
    }

    @SuppressLint("WrongConstant")
    override fun instantiateItem(viewGroup: ViewGroup, i: Int): Any
    {
        // The page is inflated with no parent, so the layout_ attributes on the XML root are not
        // applied; the page is attached later with addView.
        val inflate: View = (context.getSystemService("layout_inflater") as LayoutInflater).inflate(R.layout.hourly_weather_view_pager, null as ViewGroup?)
        val windGustSpeed: TextView = inflate.findViewById(R.id.wind_gust_speed)
        val uviText: TextView = inflate.findViewById(R.id.uvi)
        val dewPointSpeed: TextView = inflate.findViewById(R.id.dew_point_speed)
        lottieView = inflate.findViewById(R.id.laLottieWeather)
        // Mode 0 is private mode; the same preferences file is opened again for every page that is
        // built.
        prefs = context.getSharedPreferences("Setting_Pref", 0)
        // Each branch loads a different bundled Lottie asset and starts it only if the view is not
        // already animating; if no branch matches, the view keeps whatever its layout defines.
        if (iconEquals(weatherList.get(i), ""))
        {
            lottieView!!.setAnimation("01d.json")
            if (!lottieView!!.isAnimating)
            {
                lottieView!!.playAnimation()
            }
        }
        else if (iconEquals(weatherList.get(i), ""))
        {
            lottieView!!.setAnimation("01n.json")
            if (!lottieView!!.isAnimating)
            {
                lottieView!!.playAnimation()
            }
        }
        else if (iconEquals(weatherList.get(i), ""))
        {
            lottieView!!.setAnimation("02d.json")
            if (!lottieView!!.isAnimating)
            {
                lottieView!!.playAnimation()
            }
        }
        else if (iconEquals(weatherList.get(i), ""))
        {
            lottieView!!.setAnimation("02n.json")
            if (!lottieView!!.isAnimating)
            {
                lottieView!!.playAnimation()
            }
        }
        else if (iconEquals(weatherList.get(i), ""))
        {
            lottieView!!.setAnimation("03d.json")
            if (!lottieView!!.isAnimating)
            {
                lottieView!!.playAnimation()
            }
        }
        else if (iconEquals(weatherList.get(i), ""))
        {
            lottieView!!.setAnimation("03n.json")
            if (!lottieView!!.isAnimating)
            {
                lottieView!!.playAnimation()
            }
        }
        else if (iconEquals(weatherList.get(i), ""))
        {
            lottieView!!.setAnimation("04d.json")
            if (!lottieView!!.isAnimating)
            {
                lottieView!!.playAnimation()
            }
        }
        else if (iconEquals(weatherList.get(i), ""))
        {
            lottieView!!.setAnimation("04n.json")
            if (!lottieView!!.isAnimating)
            {
                lottieView!!.playAnimation()
            }
        }
        else if (iconEquals(weatherList.get(i), ""))
        {
            lottieView!!.setAnimation("09d.json")
            if (!lottieView!!.isAnimating)
            {
                lottieView!!.playAnimation()
            }
        }
        else if (iconEquals(weatherList.get(i), ""))
        {
            lottieView!!.setAnimation("09n.json")
            if (!lottieView!!.isAnimating)
            {
                lottieView!!.playAnimation()
            }
        }
        else if (iconEquals(weatherList.get(i), ""))
        {
            lottieView!!.setAnimation("10d.json")
            if (!lottieView!!.isAnimating)
            {
                lottieView!!.playAnimation()
            }
        }
        else if (iconEquals(weatherList.get(i), ""))
        {
            lottieView!!.setAnimation("10n.json")
            if (!lottieView!!.isAnimating)
            {
                lottieView!!.playAnimation()
            }
        }
        else if (iconEquals(weatherList.get(i), ""))
        {
            lottieView!!.setAnimation("11d.json")
            if (!lottieView!!.isAnimating)
            {
                lottieView!!.playAnimation()
            }
        }
        else if (iconEquals(weatherList.get(i), ""))
        {
            lottieView!!.setAnimation("11n.json")
            if (!lottieView!!.isAnimating)
            {
                lottieView!!.playAnimation()
            }
        }
        else if (iconEquals(weatherList.get(i), ""))
        {
            lottieView!!.setAnimation("13d.json")
            if (!lottieView!!.isAnimating)
            {
                lottieView!!.playAnimation()
            }
        }
        else if (iconEquals(weatherList.get(i), ""))
        {
            lottieView!!.setAnimation("13n.json")
            if (!lottieView!!.isAnimating)
            {
                lottieView!!.playAnimation()
            }
        }
        else if (iconEquals(weatherList.get(i), ""))
        {
            lottieView!!.setAnimation("50d.json")
            if (!lottieView!!.isAnimating)
            {
                lottieView!!.playAnimation()
            }
        }
        else if (iconEquals(weatherList.get(i), ""))
        {
            lottieView!!.setAnimation("50n.json")
            if (!lottieView!!.isAnimating)
            {
                lottieView!!.playAnimation()
            }
        }
        // Shows only the integer part of the day temperature; a null or empty value shows none
        temp = ""
        try
        {
            if (weatherList.get(i).tempDay != null)
            {
                if (weatherList.get(i).tempDay!!.length != 0)
                {
                    // For example, "21.7" becomes "21" and "-3.2" becomes "-3", while "18" passes
                    // through unchanged.
                    if (weatherList.get(i).tempDay!!.contains("."))
                    {
                        temp = weatherList.get(i).tempDay!!.substringBefore(".")
                    }
                    else
                    {
                        temp = weatherList.get(i).tempDay
                    }
                }
            }
        }
        catch (e: Exception)
        {
            e.message
            // If reading tempDay throws, the page falls back to the fixed text "30".
            temp = "30"
        }
        inflate.findViewById<TextView>(R.id.temp).setText(temp)
        // If no "Temp_unit" value has been saved, the unit label is left empty.
        inflate.findViewById<TextView>(R.id.temp_unit_text1).setText(prefs!!.getString("Temp_unit", ""))
        inflate.findViewById<TextView>(R.id.desc).setText(weatherList.get(i).weatherDescription)
        inflate.findViewById<TextView>(R.id.feels_like).setText(weatherList.get(i).feelLikeDay)
        inflate.findViewById<TextView>(R.id.humidity).setText(weatherList.get(i).humidity)
        inflate.findViewById<TextView>(R.id.winds_from).setText(weatherList.get(i).deg)
        // speed must be non-null, because the !! throws a NullPointerException and stops the page
        // from being built.
        inflate.findViewById<TextView>(R.id.winds_speed).setText(WeatherStore.formatWindSpeed(context, weatherList.get(i).speed!!.toDouble()))
        inflate.findViewById<TextView>(R.id.pressure).setText(weatherList.get(i).pressure)
        // visibility must also be non-null here for the same reason.
        inflate.findViewById<TextView>(R.id.visibility).setText(WeatherStore.formatVisibility(context, weatherList.get(i).visibility!!.toInt()))
        dewPointSpeed.setText(weatherList.get(i).dewPoint)
        // Concatenating with "" turns uvi into text whatever its type, so it can be passed to
        // setText.
        uviText.setText("" + weatherList.get(i).uvi)
        inflate.findViewById<TextView>(R.id.clouds).setText(weatherList.get(i).clouds)
        windGustSpeed.setText(weatherList.get(i).gust)
        (viewGroup as ViewPager).addView(inflate, 0)
        return inflate
    }


}
