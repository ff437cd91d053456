/*
 * Stand-in for the OpenWeatherMap service (api.openweathermap.org) and for the app's feedback
 * endpoint (http://feedback.example/Wedding/index.php), neither of which can be reached here.
 * A small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver, no other library):
 *
 *   GET  /data/2.5/weather                 current weather
 *   GET  /data/2.5/forecast/daily          cnt days (1..16, default 7) from today
 *   GET  /data/2.5/onecall                 current, 48 hours and 8 days
 *   GET  /data/2.5/air_pollution/forecast  96 hours of air quality
 *   POST /Wedding/index.php                feedback form (email, package_name, summary)
 *
 * Answers are computed by Climate from lat, lon and the current time, in the requested units
 * (metric: Celsius and metre/s; imperial: Fahrenheit and miles/h; anything else: Kelvin and
 * metre/s), with the field names and meanings of the service. A request without appid gets 401,
 * a missing or out-of-range lat/lon 400, each with the service's JSON message.
 *
 * Run: java -cp target/classes weatherstub.WeatherServer [port]   (0 or none: any free port; it
 * prints the port). The app is pointed at it with the system properties
 * weather.api.base=http://127.0.0.1:PORT and feedback.api.base=http://127.0.0.1:PORT.
 * Tests: WeatherServer s = WeatherServer.start(0); ... s.getPort() ... s.stop();
 */
package weatherstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WeatherServer {
    private final HttpServer server;
    private final ExecutorService executor;
    private final Clock clock;

    private WeatherServer(HttpServer server, ExecutorService executor, Clock clock) {
        this.server = server;
        this.executor = executor;
        this.clock = clock;
    }

    /** Starts the server on 127.0.0.1 at the port (0: any free one), answering for the present time. */
    public static WeatherServer start(int port) throws IOException {
        return start(port, Clock.systemUTC());
    }

    /** As {@link #start(int)}, with the clock that gives "now" (a fixed clock makes answers repeatable). */
    public static WeatherServer start(int port, Clock clock) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "weather-stub");
            t.setDaemon(true);
            return t;
        });
        WeatherServer ws = new WeatherServer(http, executor, clock);
        http.createContext("/", ws::handle);
        http.setExecutor(executor);
        http.start();
        return ws;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The scheme, host and port to give weather.api.base and feedback.api.base. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        WeatherServer ws = start(port);
        System.out.println("Weather service stand-in listening on " + ws.getBaseUrl() + " (port " + ws.getPort() + ")");
        System.out.println("Run the app with -Dweather.api.base=" + ws.getBaseUrl() + " -Dfeedback.api.base=" + ws.getBaseUrl());
        System.out.flush();
    }

    // ---- HTTP ------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/Wedding/index.php")) {
                feedback(ex);
                return;
            }
            Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
            switch (path) {
                case "/data/2.5/weather":
                case "/data/2.5/forecast/daily":
                case "/data/2.5/onecall":
                case "/data/2.5/air_pollution/forecast":
                    break;
                default:
                    send(ex, 404, Json.obj().with("cod", "404").with("message", "Internal error"));
                    return;
            }
            String appid = q.get("appid");
            // Any non-empty appid is accepted here, whereas OpenWeatherMap answers 401 with this
            // same message for a key it does not know, so a wrong key in the app goes unnoticed
            // against this stub.
            if (appid == null || appid.isEmpty()) {
                send(ex, 401, Json.obj().with("cod", 401).with("message",
                        "Invalid API key. Please see https://openweathermap.org/faq#error401 for more info."));
                return;
            }
            if (q.get("lat") == null || q.get("lon") == null) {
                send(ex, 400, Json.obj().with("cod", "400").with("message", "Nothing to geocode"));
                return;
            }
            Double lat = number(q.get("lat"));
            if (lat == null || lat < -90 || lat > 90) {
                send(ex, 400, Json.obj().with("cod", "400").with("message", "wrong latitude"));
                return;
            }
            Double lon = number(q.get("lon"));
            if (lon == null || lon < -180 || lon > 180) {
                send(ex, 400, Json.obj().with("cod", "400").with("message", "wrong longitude"));
                return;
            }
            Units units = new Units(q.get("units"));
            Climate c = new Climate(lat, lon);
            long now = clock.instant().getEpochSecond();
            Object body;
            switch (path) {
                case "/data/2.5/weather":
                    body = current(c, now, units);
                    break;
                case "/data/2.5/forecast/daily":
                    Double cnt = number(q.get("cnt"));
                    int days = cnt == null ? 7 : (int) Math.max(1, Math.min(16, Math.round(cnt)));
                    body = daily(c, now, units, days);
                    break;
                case "/data/2.5/onecall":
                    body = oneCall(c, now, units);
                    break;
                default:
                    body = air(c, now);
                    break;
            }
            send(ex, 200, body);
        } catch (RuntimeException e) {
            send(ex, 500, Json.obj().with("cod", "500").with("message", "Internal error: " + e));
        } finally {
            ex.close();
        }
    }

    /** The feedback form: 200 when email, package_name and summary are all there, 400 otherwise. */
    private void feedback(HttpExchange ex) throws IOException {
        Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
        form.putAll(parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
        System.out.println("feedback " + ex.getRequestMethod() + " " + form);
        System.out.flush();
        List<String> missing = new ArrayList<>();
        for (String field : new String[]{"email", "package_name", "summary"}) {
            if (form.get(field) == null || form.get(field).isEmpty()) {
                missing.add(field);
            }
        }
        boolean ok = "POST".equals(ex.getRequestMethod()) && missing.isEmpty();
        String text = ok ? "Feedback received" : "Missing: " + String.join(", ", missing);
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(ok ? 200 : 400, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void send(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = Json.write(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static Double number(String s) {
        if (s == null) {
            return null;
        }
        try {
            double d = Double.parseDouble(s.trim());
            return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- Units ----------------------------------------------------------------------------

    /** metric: Celsius, metre/s; imperial: Fahrenheit, miles/h; anything else (standard): Kelvin, metre/s. */
    private static final class Units {
        final String name;

        Units(String units) {
            name = units == null ? "standard" : units;
        }

        double temp(double celsius) {
            if (name.equals("metric")) {
                return Json.round(celsius, 2);
            }
            if (name.equals("imperial")) {
                return Json.round(celsius * 9 / 5 + 32, 2);
            }
            return Json.round(celsius + 273.15, 2);
        }

        double speed(double metresPerSecond) {
            return Json.round(name.equals("imperial") ? metresPerSecond * 2.2369363 : metresPerSecond, 2);
        }
    }

    // ---- Answers --------------------------------------------------------------------------

    private static List<Object> weather(Climate c, long t) {
        Object[] w = c.condition(t);
        return Json.arr(Json.obj().with("id", w[0]).with("main", w[1]).with("description", w[2]).with("icon", w[3]));
    }

    private static Json.Obj coord(Climate c) {
        return Json.obj().with("lon", Json.round(c.lon, 4)).with("lat", Json.round(c.lat, 4));
    }

    /** /data/2.5/weather */
    private static Json.Obj current(Climate c, long now, Units u) {
        double t = c.temperature(now);
        double min = Math.min(t, Math.min(c.temperature(now - 3600), c.temperature(now + 3600)));
        double max = Math.max(t, Math.max(c.temperature(now - 3600), c.temperature(now + 3600)));
        long[] sun = c.sunriseSunset(now);
        // OpenWeatherMap's current weather also carries the city id and sys.country, which this
        // stub leaves out, and its name comes from the short list in Places, so away from those
        // cities it is "" even where the service would name a town.
        return Json.obj()
                .with("coord", coord(c))
                .with("weather", weather(c, now))
                .with("base", "stations")
                .with("main", Json.obj()
                        .with("temp", u.temp(t))
                        .with("feels_like", u.temp(c.feelsLike(now)))
                        .with("temp_min", u.temp(min))
                        .with("temp_max", u.temp(max))
                        .with("pressure", c.pressure(now))
                        .with("humidity", c.humidity(now)))
                .with("visibility", c.visibility(now))
                .with("wind", Json.obj()
                        .with("speed", u.speed(c.windSpeed(now)))
                        .with("deg", c.windDeg(now))
                        .with("gust", u.speed(c.windGust(now))))
                .with("clouds", Json.obj().with("all", c.clouds(now)))
                .with("dt", now)
                .with("sys", Json.obj().with("sunrise", sun[0]).with("sunset", sun[1]))
                .with("timezone", c.timezoneOffset())
                .with("name", Places.nearest(c.lat, c.lon))
                .with("cod", 200);
    }

    /** Daily values of the local day starting at dayStart, as forecast/daily and onecall give them. */
    private static Json.Obj day(Climate c, long dayStart, Units u, boolean oneCall) {
        long noon = dayStart + 12 * 3600;
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        double pop = 0;
        for (int h = 0; h < 24; h++) {
            long t = dayStart + h * 3600L;
            min = Math.min(min, c.temperature(t));
            max = Math.max(max, c.temperature(t));
            pop = Math.max(pop, c.pop(t));
        }
        long morn = dayStart + 6 * 3600;
        long eve = dayStart + 18 * 3600;
        long night = dayStart;
        long[] sun = c.sunriseSunset(noon);
        Json.Obj d = Json.obj()
                .with("dt", noon)
                .with("sunrise", sun[0])
                .with("sunset", sun[1])
                .with("temp", Json.obj()
                        .with("day", u.temp(c.temperature(noon)))
                        .with("min", u.temp(min))
                        .with("max", u.temp(max))
                        .with("night", u.temp(c.temperature(night)))
                        .with("eve", u.temp(c.temperature(eve)))
                        .with("morn", u.temp(c.temperature(morn))))
                .with("feels_like", Json.obj()
                        .with("day", u.temp(c.feelsLike(noon)))
                        .with("night", u.temp(c.feelsLike(night)))
                        .with("eve", u.temp(c.feelsLike(eve)))
                        .with("morn", u.temp(c.feelsLike(morn))))
                .with("pressure", c.pressure(noon))
                .with("humidity", c.humidity(noon));
        if (oneCall) {
            d.with("dew_point", u.temp(c.dewPoint(noon)))
                    .with("wind_speed", u.speed(c.windSpeed(noon)))
                    .with("wind_deg", c.windDeg(noon))
                    .with("wind_gust", u.speed(c.windGust(noon)))
                    .with("weather", weather(c, noon))
                    .with("clouds", c.clouds(noon))
                    .with("pop", Json.round(pop, 2))
                    .with("uvi", c.uvi(noon));
        } else {
            d.with("weather", weather(c, noon))
                    .with("speed", u.speed(c.windSpeed(noon)))
                    .with("deg", c.windDeg(noon))
                    .with("gust", u.speed(c.windGust(noon)))
                    .with("clouds", c.clouds(noon))
                    .with("pop", Json.round(pop, 2));
        }
        return d;
    }

    /** /data/2.5/forecast/daily */
    private static Json.Obj daily(Climate c, long now, Units u, int cnt) {
        List<Object> list = new ArrayList<>();
        long start = c.localDayStart(now);
        for (int i = 0; i < cnt; i++) {
            list.add(day(c, start + i * 86400L, u, false));
        }
        return Json.obj()
                .with("city", Json.obj()
                        .with("name", Places.nearest(c.lat, c.lon))
                        .with("coord", coord(c))
                        .with("timezone", c.timezoneOffset()))
                .with("cod", "200")
                .with("message", 0)
                .with("cnt", cnt)
                .with("list", list);
    }

    private static Json.Obj hour(Climate c, long t, Units u) {
        return Json.obj()
                .with("dt", t)
                .with("temp", u.temp(c.temperature(t)))
                .with("feels_like", u.temp(c.feelsLike(t)))
                .with("pressure", c.pressure(t))
                .with("humidity", c.humidity(t))
                .with("dew_point", u.temp(c.dewPoint(t)))
                .with("uvi", c.uvi(t))
                .with("clouds", c.clouds(t))
                .with("visibility", c.visibility(t))
                .with("wind_speed", u.speed(c.windSpeed(t)))
                .with("wind_deg", c.windDeg(t))
                .with("wind_gust", u.speed(c.windGust(t)))
                .with("weather", weather(c, t))
                .with("pop", c.pop(t));
    }

    /** /data/2.5/onecall */
    private static Json.Obj oneCall(Climate c, long now, Units u) {
        long[] sun = c.sunriseSunset(now);
        Json.Obj current = hour(c, now, u);
        current.remove("pop");
        current.put("sunrise", sun[0]);
        current.put("sunset", sun[1]);
        List<Object> hourly = new ArrayList<>();
        long hourStart = Math.floorDiv(now, 3600L) * 3600L;
        for (int i = 0; i < 48; i++) {
            hourly.add(hour(c, hourStart + i * 3600L, u));
        }
        List<Object> daily = new ArrayList<>();
        long start = c.localDayStart(now);
        for (int i = 0; i < 8; i++) {
            daily.add(day(c, start + i * 86400L, u, true));
        }
        long off = c.timezoneOffset();
        // OpenWeatherMap gives an IANA zone name here, such as Europe/London; this stub only
        // builds an Etc/GMT name from the offset, whose sign is inverted by that convention
        // (offset 3600 gives Etc/GMT-1), and the division drops any part hour, so an offset of
        // 19800 also gives Etc/GMT-5.
        String zone = off == 0 ? "Etc/GMT" : "Etc/GMT" + (off > 0 ? "-" : "+") + Math.abs(off / 3600);
        // Unlike OpenWeatherMap, which adds a minutely block for the next hour where it has one,
        // this answer has only current, hourly and daily.
        return Json.obj()
                .with("lat", Json.round(c.lat, 4))
                .with("lon", Json.round(c.lon, 4))
                .with("timezone", zone)
                .with("timezone_offset", off)
                .with("current", current)
                .with("hourly", hourly)
                .with("daily", daily);
    }

    /** /data/2.5/air_pollution/forecast */
    private static Json.Obj air(Climate c, long now) {
        List<Object> list = new ArrayList<>();
        long hourStart = Math.floorDiv(now, 3600L) * 3600L;
        for (int i = 0; i < 96; i++) {
            long t = hourStart + i * 3600L;
            double[] k = c.components(t);
            list.add(Json.obj()
                    .with("main", Json.obj().with("aqi", Climate.aqi(k)))
                    .with("components", Json.obj()
                            .with("co", k[0]).with("no", k[1]).with("no2", k[2]).with("o3", k[3])
                            .with("so2", k[4]).with("pm2_5", k[5]).with("pm10", k[6]).with("nh3", k[7]))
                    .with("dt", t));
        }
        return Json.obj().with("coord", coord(c)).with("list", list);
    }
}
