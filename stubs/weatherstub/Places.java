/*
 * Part of the weather service stand-in (see WeatherServer): the place names it answers with, in
 * place of the service's own gazetteer. A place gets the name of the nearest city of this list
 * within 50 km (great-circle distance), and "" elsewhere, as the service does over open country
 * and sea.
 */
package weatherstub;

final class Places {
    private Places() {
    }

    private static final Object[][] CITIES = {
            {"London", 51.5085, -0.1257}, {"Paris", 48.8534, 2.3488}, {"Berlin", 52.5244, 13.4105},
            {"Madrid", 40.4165, -3.7026}, {"Rome", 41.8947, 12.4839}, {"Amsterdam", 52.374, 4.8897},
            {"Moscow", 55.7522, 37.6156}, {"Istanbul", 41.0138, 28.9497}, {"Cairo", 30.0626, 31.2497},
            {"Lagos", 6.4541, 3.3947}, {"Nairobi", -1.2833, 36.8167}, {"Johannesburg", -26.2023, 28.0436},
            {"Dubai", 25.0772, 55.3093}, {"Karachi", 24.8608, 67.0104}, {"Mumbai", 19.0144, 72.8479},
            {"New Delhi", 28.6358, 77.2245}, {"Kolkata", 22.5697, 88.3697}, {"Dhaka", 23.7104, 90.4074},
            {"Bangkok", 13.754, 100.5014}, {"Singapore", 1.2897, 103.8501}, {"Jakarta", -6.2146, 106.8451},
            {"Hong Kong", 22.2855, 114.1577}, {"Shanghai", 31.2222, 121.4581}, {"Beijing", 39.9075, 116.3972},
            {"Seoul", 37.566, 126.9784}, {"Tokyo", 35.6895, 139.6917}, {"Manila", 14.6042, 120.9822},
            {"Sydney", -33.8679, 151.2073}, {"Melbourne", -37.814, 144.9633}, {"Auckland", -36.8485, 174.7635},
            {"Los Angeles", 34.0522, -118.2437}, {"San Francisco", 37.7749, -122.4194}, {"Chicago", 41.85, -87.65},
            {"New York", 40.7143, -74.006}, {"Toronto", 43.7001, -79.4163}, {"Mexico City", 19.4285, -99.1277},
            {"Bogota", 4.6097, -74.0817}, {"Lima", -12.0432, -77.0282}, {"Sao Paulo", -23.5475, -46.6361},
            {"Buenos Aires", -34.6132, -58.3772}, {"Reykjavik", 64.1355, -21.8954}, {"Anchorage", 61.2181, -149.9003},
    };

    /** The name of the nearest listed city within 50 km, or "". */
    static String nearest(double lat, double lon) {
        String best = "";
        double bestKm = 50;
        for (Object[] city : CITIES) {
            double km = distanceKm(lat, lon, (Double) city[1], (Double) city[2]);
            if (km <= bestKm) {
                bestKm = km;
                best = (String) city[0];
            }
        }
        return best;
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
