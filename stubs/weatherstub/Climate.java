/*
 * Part of the weather service stand-in (see WeatherServer): the weather itself, computed from
 * latitude, longitude and time alone, so every answer is the same for the same place and moment
 * and nothing is canned. It replaces the observations and forecasts of api.openweathermap.org.
 *
 * - Sun: NOAA's general solar position formulas (declination and equation of time from the
 *   fractional year; sunrise and sunset at a zenith of 90.833 degrees).
 * - Temperature: a yearly mean falling with latitude, a seasonal swing (peaking in mid July in
 *   the north, mid January in the south), a daily swing peaking at 15:00 local solar time and a
 *   slow wave of a few days standing for passing weather.
 * - Clouds, pressure, wind and air pollution: slow waves whose phase depends on the place;
 *   humidity, dew point (Magnus), apparent temperature (Steadman), rain chance, visibility,
 *   UV index (clear-sky 12.5 * cos(zenith)^2.42 lessened by clouds) and the condition follow
 *   from those.
 * All values are in SI units here (Celsius, metre/s); WeatherServer converts to the requested ones.
 */
package weatherstub;

final class Climate {
    static final double DAY = 86400;

    final double lat;
    final double lon;

    Climate(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    /** The offset of the place's local (zone) time from UTC in seconds, one hour per 15 degrees. */
    long timezoneOffset() {
        return Math.round(lon / 15.0) * 3600L;
    }

    /** Start (UTC seconds) of the local calendar day holding the instant t. */
    long localDayStart(long t) {
        long off = timezoneOffset();
        return Math.floorDiv(t + off, 86400L) * 86400L - off;
    }

    // ---- Sun -------------------------------------------------------------------------------

    /** Fractional year (radians) of the instant t. */
    private static double gamma(long t) {
        java.time.ZonedDateTime z = java.time.Instant.ofEpochSecond(t).atZone(java.time.ZoneOffset.UTC);
        int daysInYear = z.toLocalDate().isLeapYear() ? 366 : 365;
        double hour = z.getHour() + z.getMinute() / 60.0 + z.getSecond() / 3600.0;
        return 2 * Math.PI / daysInYear * (z.getDayOfYear() - 1 + (hour - 12) / 24.0);
    }

    /** Equation of time in minutes. */
    private static double eqTime(double g) {
        return 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g)
                - 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
    }

    /** Solar declination in radians. */
    private static double declination(double g) {
        return 0.006918 - 0.399912 * Math.cos(g) + 0.070257 * Math.sin(g)
                - 0.006758 * Math.cos(2 * g) + 0.000907 * Math.sin(2 * g)
                - 0.002697 * Math.cos(3 * g) + 0.00148 * Math.sin(3 * g);
    }

    /** Cosine of the solar zenith angle at the instant t. */
    double cosZenith(long t) {
        double g = gamma(t);
        double minutesOfDay = Math.floorMod(t, 86400L) / 60.0;
        double trueSolarTime = minutesOfDay + eqTime(g) + 4 * lon;
        double hourAngle = Math.toRadians(trueSolarTime / 4 - 180);
        double phi = Math.toRadians(lat);
        double decl = declination(g);
        return Math.sin(phi) * Math.sin(decl) + Math.cos(phi) * Math.cos(decl) * Math.cos(hourAngle);
    }

    /** Whether the sun is up (upper limb above the horizon, refraction included) at t. */
    boolean isDay(long t) {
        return cosZenith(t) > Math.cos(Math.toRadians(90.833));
    }

    /**
     * Sunrise and sunset (UTC seconds) of the local day holding t, or 0 for both when the sun does
     * not rise or does not set that day (polar night or midnight sun).
     */
    long[] sunriseSunset(long t) {
        long dayStart = localDayStart(t);
        // Midnight UTC of the local calendar date; the formulas give minutes from it.
        long utcDate = dayStart + timezoneOffset();
        double g = gamma(utcDate + 43200L - Math.round(lon * 240));
        double phi = Math.toRadians(lat);
        double decl = declination(g);
        double c = Math.cos(Math.toRadians(90.833)) / (Math.cos(phi) * Math.cos(decl))
                - Math.tan(phi) * Math.tan(decl);
        if (c < -1 || c > 1) {
            return new long[]{0, 0};
        }
        double ha = Math.toDegrees(Math.acos(c));
        double eq = eqTime(g);
        long rise = utcDate + Math.round((720 - 4 * (lon + ha) - eq) * 60);
        long set = utcDate + Math.round((720 - 4 * (lon - ha) - eq) * 60);
        return new long[]{rise, set};
    }

    // ---- Weather ---------------------------------------------------------------------------

    /** A wave of the given period (days) whose phase depends on the place: -1..1. */
    private double wave(long t, double periodDays, double latFactor, double lonFactor) {
        return Math.sin(2 * Math.PI * t / (periodDays * DAY) + lat * latFactor + lon * lonFactor);
    }

    /** Local solar hour 0..24 at t. */
    double solarHour(long t) {
        double h = Math.floorMod(t, 86400L) / 3600.0 + lon / 15.0;
        return ((h % 24) + 24) % 24;
    }

    /** Air temperature in Celsius at t. */
    double temperature(long t) {
        double phi = Math.toRadians(lat);
        double mean = -25 + 52 * Math.cos(phi);
        java.time.ZonedDateTime z = java.time.Instant.ofEpochSecond(t).atZone(java.time.ZoneOffset.UTC);
        double season = 0.2 * lat * Math.cos(2 * Math.PI * (z.getDayOfYear() - 196) / 365.25);
        double daily = 5 * Math.cos(2 * Math.PI * (solarHour(t) - 15) / 24);
        return mean + season + daily + 3 * wave(t, 5.3, 0.13, 0.07) - 0.03 * (clouds(t) - 50);
    }

    /** Cloud cover in percent, 0..100. */
    int clouds(long t) {
        return (int) Math.max(0, Math.min(100, Math.round(50 + 55 * wave(t, 3.7, 0.31, -0.17))));
    }

    /** Relative humidity in percent. */
    int humidity(long t) {
        double daily = Math.cos(2 * Math.PI * (solarHour(t) - 15) / 24);
        return (int) Math.max(5, Math.min(100, Math.round(55 + 0.4 * clouds(t) - 12 * daily)));
    }

    /** Sea-level pressure in hPa. */
    int pressure(long t) {
        return (int) Math.round(1013 + 12 * wave(t, 6.3, 0.02, 0.05) - 0.1 * (clouds(t) - 50));
    }

    /** Wind speed in metre/s. */
    double windSpeed(long t) {
        return 1.5 + 2.5 * (1 + wave(t, 2.9, 0.21, 0.04)) + 0.03 * Math.abs(lat);
    }

    /** Wind direction in degrees, 0..359 (meteorological: where it blows from). */
    int windDeg(long t) {
        return (int) Math.floorMod(Math.round(180 + 180 * wave(t, 4.1, 0.05, 0.09)), 360L);
    }

    /** Wind gust in metre/s. */
    double windGust(long t) {
        return windSpeed(t) * 1.6;
    }

    /** Chance of precipitation, 0..1. */
    double pop(long t) {
        int c = clouds(t);
        return c < 70 ? 0 : Json.round((c - 70) / 30.0, 2);
    }

    /** Dew point in Celsius (Magnus formula). */
    double dewPoint(long t) {
        double temp = temperature(t);
        double g = Math.log(humidity(t) / 100.0) + 17.62 * temp / (243.12 + temp);
        return 243.12 * g / (17.62 - g);
    }

    /** Apparent temperature in Celsius (Steadman's, as the Australian Bureau of Meteorology uses it). */
    double feelsLike(long t) {
        double temp = temperature(t);
        double e = humidity(t) / 100.0 * 6.105 * Math.exp(17.27 * temp / (237.7 + temp));
        return temp + 0.33 * e - 0.70 * windSpeed(t) - 4.0;
    }

    /** UV index at t: clear-sky value from the sun's height, lessened by clouds. */
    double uvi(long t) {
        double mu = cosZenith(t);
        if (mu <= 0) {
            return 0;
        }
        double cloudFactor = 1 - 0.75 * Math.pow(clouds(t) / 100.0, 3.4);
        return Json.round(12.5 * Math.pow(mu, 2.42) * cloudFactor, 2);
    }

    /** Visibility in whole metres, at most 10 km as the service reports it. */
    int visibility(long t) {
        if (humidity(t) >= 95) {
            return 1500;
        }
        return (int) Math.round(10000 - 6000 * pop(t));
    }

    /** The condition at t: {id, main, description, icon}. */
    Object[] condition(long t) {
        double p = pop(t);
        double temp = temperature(t);
        int c = clouds(t);
        Object[] w;
        if (p > 0.8 && temp > 22) {
            w = new Object[]{200, "Thunderstorm", "thunderstorm with light rain", "11"};
        } else if (p >= 0.5 && temp <= 0) {
            w = p >= 0.75 ? new Object[]{601, "Snow", "snow", "13"} : new Object[]{600, "Snow", "light snow", "13"};
        } else if (p >= 0.5) {
            w = p >= 0.75 ? new Object[]{501, "Rain", "moderate rain", "10"} : new Object[]{500, "Rain", "light rain", "10"};
        } else if (p >= 0.3) {
            w = new Object[]{300, "Drizzle", "light intensity drizzle", "09"};
        } else if (humidity(t) >= 95) {
            w = new Object[]{701, "Mist", "mist", "50"};
        } else if (c <= 10) {
            w = new Object[]{800, "Clear", "clear sky", "01"};
        } else if (c <= 25) {
            w = new Object[]{801, "Clouds", "few clouds", "02"};
        } else if (c <= 50) {
            w = new Object[]{802, "Clouds", "scattered clouds", "03"};
        } else if (c <= 84) {
            w = new Object[]{803, "Clouds", "broken clouds", "04"};
        } else {
            w = new Object[]{804, "Clouds", "overcast clouds", "04"};
        }
        w[3] = w[3] + (isDay(t) ? "d" : "n");
        return w;
    }

    // ---- Air ------------------------------------------------------------------------------

    /** Pollution components in micrograms per cubic metre at t: co, no, no2, o3, so2, pm2_5, pm10, nh3. */
    double[] components(long t) {
        double level = 0.5 + 0.5 * wave(t, 2.3, 0.4, 0.2);
        double h = solarHour(t);
        // Traffic peaks in the morning and the evening.
        double traffic = 0.6 + 0.4 * Math.exp(-Math.pow(h - 8, 2) / 4) + 0.4 * Math.exp(-Math.pow(h - 19, 2) / 4);
        double sun = Math.max(0, cosZenith(t));
        double no2 = 4 + 70 * level * traffic;
        double pm25 = 2 + 55 * level * traffic;
        return new double[]{
                Json.round(200 + 900 * level * traffic, 2),
                Json.round(no2 * 0.15, 2),
                Json.round(no2, 2),
                Json.round(25 + 110 * (1 - level) * sun, 2),
                Json.round(1 + 25 * level, 2),
                Json.round(pm25, 2),
                Json.round(pm25 * 1.6, 2),
                Json.round(0.5 + 8 * level, 2)};
    }

    /** The service's air quality index 1 (good) .. 5 (very poor) of the given components. */
    static int aqi(double[] comp) {
        int index = 1;
        index = Math.max(index, band(comp[4], 20, 80, 250, 350));      // so2
        index = Math.max(index, band(comp[2], 40, 70, 150, 200));      // no2
        index = Math.max(index, band(comp[6], 20, 50, 100, 200));      // pm10
        index = Math.max(index, band(comp[5], 10, 25, 50, 75));        // pm2_5
        index = Math.max(index, band(comp[3], 60, 100, 140, 180));     // o3
        index = Math.max(index, band(comp[0], 4400, 9400, 12400, 15400)); // co
        return index;
    }

    private static int band(double v, double... limits) {
        int i = 0;
        while (i < limits.length && v >= limits[i]) {
            i++;
        }
        return i + 1;
    }
}
