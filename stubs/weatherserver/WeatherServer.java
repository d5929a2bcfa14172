/*
 * Stand-in for the weather servers that the app reads, which are not here: the National Weather
 * Service's forecast.weather.gov (MapClick.php, zipcity.php) and api.weather.gov (points,
 * gridpoints, alerts), and AirNow's www.airnowapi.org. It runs on 127.0.0.1 with the JDK's HTTP
 * server; the app reaches it through the forecast.server setting. Every answer is computed from the
 * request: the place from its coordinates, zip or "City, ST" in places.tsv beside this file (a run
 * may change it, or name another with -Dforecast.places), and the weather from the place and the
 * time.
 */
package weatherserver;

import com.sun.net.httpserver.HttpExchange;

import standin.StandInServer;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers requests in the form of the National Weather Service's point-forecast pages and JSON API
 * and of AirNow's air-quality API, on a local port, choosing the reply by the request's path in
 * answer. Each request rereads the places file and finds its place by coordinates within half a
 * degree, by zip or city and state, or by office grid, zone or station. The weather in each reply
 * is computed by formulas from the place's latitude and longitude and the hour, not measured as
 * the real services report it. Alerts come only from the file's ALERT lines. start() keeps one
 * server per process, and clearing oldApiUp makes the MapClick JSON answer 503.
 */
public class WeatherServer extends StandInServer {
    private static final String API = "https://api.weather.gov";
    /** The servers' times, as 2026-12-12T14:00:00-07:00. */
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");
    private static final String[] SKIES = {"Sunny", "Mostly Sunny", "Partly Sunny", "Mostly Cloudy", "Chance Rain Showers", "Snow Likely"};
    private static final String[] SKY_ICONS = {"skc", "few", "sct", "bkn", "shra", "sn"};
    private static final String[] COMPASS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    private static WeatherServer running;

    /** While false, the old API's MapClick JSON answers with an error page, as it does when it is down. */
    public volatile boolean oldApiUp = true;
    /** One place of places.tsv. */
    static class Place {
        String zip, city, state, office, zone, radar;
        double latitude, longitude;
        int gridX, gridY;
        ZoneId timeZone;
    }

    private WeatherServer() throws IOException {
    }

    /** Starts the server once for this process; later calls give the same one. */
    public static synchronized WeatherServer start() throws IOException {
        if (running == null)
            running = new WeatherServer();
        return running;
    }

    // ---------------------------------------------------------------- requests

    @Override
    protected void answer(HttpExchange exchange) throws Exception {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        Map<String, String> query = query(uri.getRawQuery());
        List<Place> places = places();

        if (path.equals("/zipcity.php")) {
            Place place = byName(places, query.getOrDefault("inputstring", ""));
            if (place == null) {
                send(exchange, 200, "text/html", "<html><body>No place was found.</body></html>");
            } else {
                String name = "CityName=" + place.city.replace(" ", "+") + "&state=" + place.state + "&site=" + place.office;
                // A zip code is answered in the point form, a town in the text-field form.
                exchange.getResponseHeaders().add("Location", "/MapClick.php?" + name + (query.get("inputstring").trim().matches("\\d{5}")
                        ? "&lat=" + place.latitude + "&lon=" + place.longitude
                        : "&textField1=" + place.latitude + "&textField2=" + place.longitude + "&e=0"));
                send(exchange, 302, "text/html", "");
            }
            return;
        }
        if (path.equals("/MapClick.php")) {
            String type = query.getOrDefault("FcstType", "");
            if (type.isEmpty()) {
                // Without FcstType the reply is a placeholder page with no forecast in it, unlike
                // the real point-forecast page.
                send(exchange, 200, "text/html", "<html><body>Point forecast</body></html>");
                return;
            }
            Place place = nearest(places, query.get(type.equals("digital") ? "textField1" : "lat"),
                    query.get(type.equals("digital") ? "textField2" : "lon"));
            if (place == null || (type.equals("json") && !oldApiUp)) {
                send(exchange, 503, "text/html", "<html><body>Service unavailable</body></html>");
            } else if (type.equals("json")) {
                send(exchange, 200, "application/json", oldApi(place).toString());
            } else {
                send(exchange, 200, "text/html", digital(place));
            }
            return;
        }
        if (path.equals("/showsigwx.php")) {
            StringBuilder page = new StringBuilder("<html><body>");
            for (JSONObject alert : alertList(query.getOrDefault("warnzone", ""))) {
                if (alert.getString("event").equals(query.get("product1"))) {
                    page.append("<h3>").append(alert.getString("event")).append("</h3><pre>").append(alert.getString("headline"))
                            .append("\n\n").append(alert.getString("description")).append("\n\n")
                            .append(alert.isNull("instruction") ? "" : alert.getString("instruction")).append("</pre>");
                }
            }
            send(exchange, 200, "text/html", page.append("</body></html>").toString());
            return;
        }
        String[] parts = path.substring(1).split("/");
        JSONObject json = null;
        if (parts[0].equals("points") && parts.length == 2) {
            String[] point = parts[1].split(",");
            Place place = nearest(places, point[0], point.length > 1 ? point[1] : null);
            if (place != null)
                json = points(place);
        } else if (parts[0].equals("gridpoints") && parts.length >= 3) {
            Place place = byGrid(places, parts[1], parts[2]);
            if (place != null)
                json = parts.length == 4 && parts[3].equals("forecast") ? forecast(place) : grid(place);
        } else if (parts[0].equals("zones") && parts.length == 3) {
            Place place = byZone(places, parts[2]);
            if (place != null)
                json = new JSONObject().put("id", place.zone).put("name", place.city)
                        .put("observationStations", new JSONArray().put(API + "/stations/" + place.radar));
        } else if (parts[0].equals("stations") && path.endsWith("/observations/latest")) {
            for (Place place : places) {
                if (place.radar.equals(parts[1]))
                    json = observation(place);
            }
        } else if (path.startsWith("/alerts/active/zone/")) {
            json = alerts(parts[3]);
        } else if (path.startsWith("/aq/")) {
            Place place = nearest(places, query.get("latitude"), query.get("longitude"));
            send(exchange, 200, "application/json", place == null ? "[]"
                    : airQuality(place, path.startsWith("/aq/forecast")).toString());
            return;
        }
        if (json == null)
            send(exchange, 404, "application/problem+json", new JSONObject().put("title", "Not Found").put("status", 404).toString());
        else
            send(exchange, 200, "application/ld+json", json.toString());
    }

    // ---------------------------------------------------------------- data

    /** The data file's lines, read at each request so that a run may change it. */
    private static List<String> dataLines() throws IOException {
        return Files.readAllLines(Paths.get(System.getProperty("forecast.places", "stubs/weatherserver/places.tsv")));
    }

    private static List<Place> places() throws IOException {
        List<Place> places = new ArrayList<>();
        for (String line : dataLines()) {
            String[] f = line.split("\t");
            if (f[0].equals("PLACE")) {
                Place place = new Place();
                place.zip = f[1];
                place.city = f[2];
                place.state = f[3];
                place.latitude = Double.parseDouble(f[4]);
                place.longitude = Double.parseDouble(f[5]);
                place.office = f[6];
                place.gridX = Integer.parseInt(f[7]);
                place.gridY = Integer.parseInt(f[8]);
                place.zone = f[9];
                place.radar = f[10];
                place.timeZone = ZoneId.of(f[11]);
                places.add(place);
            }
        }
        return places;
    }

    /** The place within half a degree of the point, or null. */
    private static Place nearest(List<Place> places, String latitude, String longitude) {
        try {
            double lat = Double.parseDouble(latitude), lon = Double.parseDouble(longitude);
            Place best = null;
            for (Place place : places) {
                double distance = Math.hypot(place.latitude - lat, place.longitude - lon);
                if (distance < 0.5 && (best == null || distance < Math.hypot(best.latitude - lat, best.longitude - lon)))
                    best = place;
            }
            return best;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A zip code, or "City, ST" or "City ST". */
    private static Place byName(List<Place> places, String input) {
        String text = input.trim().replace(',', ' ').replaceAll("\\s+", " ").toUpperCase(Locale.US);
        for (Place place : places) {
            if (text.equals(place.zip) || text.equals((place.city + " " + place.state).toUpperCase(Locale.US)))
                return place;
        }
        return null;
    }

    private static Place byZone(List<Place> places, String zone) {
        for (Place place : places) {
            if (place.zone.equals(zone))
                return place;
        }
        return null;
    }

    private static Place byGrid(List<Place> places, String office, String grid) {
        for (Place place : places) {
            if (place.office.equals(office) && grid.equals(place.gridX + "," + place.gridY))
                return place;
        }
        return null;
    }

    // ---------------------------------------------------------------- weather from place and time

    /** Temperature in °F: colder to the north, in winter and at night. */
    static double temperature(Place place, ZonedDateTime time) {
        double season = Math.cos(2 * Math.PI * (time.getDayOfYear() - 200) / 365.0);
        double day = Math.cos(2 * Math.PI * (time.withZoneSameInstant(place.timeZone).getHour() - 15) / 24.0);
        return 88 - 0.9 * (place.latitude - 20) + 18 * season * (place.latitude / 45.0) + 9 * day;
    }

    static int sky(Place place, ZonedDateTime time) {
        int index = (int) Math.floorMod(Math.round(place.longitude * 7 + time.getDayOfYear() * 3 + time.getHour() / 6), 5);
        return index == 4 && temperature(place, time) < 34 ? 5 : index;
    }

    static int windSpeed(Place place, ZonedDateTime time) {
        return 4 + (int) Math.floorMod(Math.round(place.latitude * 3 + time.getHour()), 15);
    }

    static int windDirection(Place place, ZonedDateTime time) {
        return (int) Math.floorMod(Math.round(place.longitude * 11 + time.getDayOfYear() * 40 + time.getHour() * 5), 360);
    }

    static int humidity(Place place, ZonedDateTime time) {
        return 30 + (int) Math.floorMod(Math.round(place.longitude * 3 + time.getHour() * 2), 60);
    }

    static int precipitation(Place place, ZonedDateTime time) {
        return new int[]{0, 5, 10, 30, 60, 70}[sky(place, time)];
    }

    private static ZonedDateTime hourNow() {
        return ZonedDateTime.now(ZoneId.of("UTC")).truncatedTo(ChronoUnit.HOURS);
    }

    /** Fourteen half-day periods from now: each starts at 6 AM or 6 PM local time. */
    private static List<ZonedDateTime> periods(Place place) {
        ZonedDateTime local = ZonedDateTime.now(place.timeZone);
        ZonedDateTime start = local.getHour() < 18 ? local.truncatedTo(ChronoUnit.HOURS) : local.withHour(18).truncatedTo(ChronoUnit.HOURS);
        List<ZonedDateTime> periods = new ArrayList<>();
        periods.add(start);
        ZonedDateTime next = start.getHour() < 18 ? start.withHour(18) : start.plusDays(1).withHour(6);
        while (periods.size() < 14) {
            periods.add(next);
            next = next.getHour() == 6 ? next.withHour(18) : next.plusDays(1).withHour(6);
        }
        return periods;
    }

    private static String periodName(List<ZonedDateTime> periods, int i) {
        ZonedDateTime time = periods.get(i);
        boolean night = time.getHour() >= 18 || time.getHour() < 6;
        if (i == 0)
            return night ? "Tonight" : "Today";
        String day = time.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US);
        return night ? day + " Night" : day;
    }

    /** A period's temperature: the day's high or the night's low. */
    private static int periodTemperature(Place place, ZonedDateTime start) {
        boolean night = start.getHour() >= 18;
        ZonedDateTime at = night ? start.plusDays(1).withHour(5) : start.withHour(15);
        return (int) Math.round(temperature(place, at.withZoneSameInstant(ZoneId.of("UTC"))));
    }

    private static String periodText(Place place, ZonedDateTime start, int temperature) {
        ZonedDateTime utc = start.withZoneSameInstant(ZoneId.of("UTC"));
        boolean night = start.getHour() >= 18;
        return SKIES[sky(place, utc)] + (night ? ", with a low around " : ", with a high near ") + temperature
                + ". " + COMPASS[windDirection(place, utc) / 45] + " wind around " + windSpeed(place, utc) + " mph.";
    }

    private static String icon(Place place, ZonedDateTime start, String base) {
        ZonedDateTime utc = start.withZoneSameInstant(ZoneId.of("UTC"));
        return base + (start.getHour() >= 18 ? "night/" : "day/") + SKY_ICONS[sky(place, utc)];
    }

    // ---------------------------------------------------------------- forecast.weather.gov

    private static JSONObject oldApi(Place place) throws JSONException {
        List<ZonedDateTime> periods = periods(place);
        JSONArray names = new JSONArray(), times = new JSONArray(), labels = new JSONArray();
        JSONArray temperatures = new JSONArray(), pops = new JSONArray(), weather = new JSONArray(), icons = new JSONArray(), texts = new JSONArray();
        for (int i = 0; i < periods.size(); i++) {
            ZonedDateTime start = periods.get(i);
            int temperature = periodTemperature(place, start);
            names.put(periodName(periods, i));
            times.put(start.format(ISO));
            labels.put(start.getHour() >= 18 ? "Low" : "High");
            temperatures.put(String.valueOf(temperature));
            pops.put(String.valueOf(precipitation(place, start.withZoneSameInstant(ZoneId.of("UTC")))));
            weather.put(SKIES[sky(place, start.withZoneSameInstant(ZoneId.of("UTC")))]);
            icons.put(icon(place, start, "https://forecast.weather.gov/newimages/medium/") + ".png");
            texts.put(periodText(place, start, temperature));
        }
        JSONArray hazards = new JSONArray(), hazardUrls = new JSONArray();
        for (JSONObject alert : alertList(place.zone)) {
            hazards.put(alert.getString("event"));
            hazardUrls.put("https://forecast.weather.gov/showsigwx.php?warnzone=" + place.zone + "&product1="
                    + alert.getString("event").replace(" ", "+"));
        }
        // The current observation is computed rather than read from a station, and its visibility,
        // altimeter and sea-level pressure are fixed values here, where the real page gives the
        // station's readings.
        ZonedDateTime now = hourNow();
        int wind = windSpeed(place, now);
        return new JSONObject()
                .put("location", new JSONObject()
                        .put("latitude", String.valueOf(place.latitude)).put("longitude", String.valueOf(place.longitude))
                        .put("wfo", place.office).put("zone", place.zone).put("radar", place.radar)
                        .put("timezone", place.timeZone.getId())
                        .put("areaDescription", place.city + " " + place.state))
                .put("time", new JSONObject().put("layoutKey", "k-p12h-n14-1")
                        .put("startPeriodName", names).put("startValidTime", times).put("tempLabel", labels))
                .put("data", new JSONObject().put("temperature", temperatures).put("pop", pops).put("weather", weather)
                        .put("iconLink", icons).put("hazard", hazards).put("hazardUrl", hazardUrls).put("text", texts))
                .put("currentobservation", new JSONObject()
                        .put("id", place.radar).put("name", place.city + ", " + place.state)
                        .put("Date", now.withZoneSameInstant(place.timeZone).format(DateTimeFormatter.ofPattern("d MMM h:mm a z", Locale.US)))
                        .put("Temp", String.valueOf(Math.round(temperature(place, now))))
                        .put("Dewp", String.valueOf(Math.round(temperature(place, now) - 100 + humidity(place, now))))
                        .put("Relh", String.valueOf(humidity(place, now)))
                        .put("Winds", String.valueOf(wind)).put("Windd", String.valueOf(windDirection(place, now)))
                        .put("Gust", String.valueOf(wind + 7))
                        .put("Weather", SKIES[sky(place, now)]).put("Weatherimage", SKY_ICONS[sky(place, now)] + ".png")
                        .put("Visibility", "10.00").put("Altimeter", "1016.9").put("SLP", "30.03"));
    }

    /** The hourly digital forecast page: 48 hours in two blocks of rows in one table, after the page header. */
    private static String digital(Place place) {
        String[] labels = {"Date", "Hour", "Temperature (&deg;F)", "Dewpoint (&deg;F)", "Wind Chill (&deg;F)", "Surface Wind (mph)",
                "Wind Dir", "Gust", "Sky Cover (%)", "Precipitation Potential (%)", "Relative Humidity (%)", "Thunder",
                "Rain", "Snow", "Freezing Rain", "Sleet", "Lightning Activity Level"};
        StringBuilder page = new StringBuilder("<html><head><title>Hourly Weather Forecast for " + place.city + ", " + place.state
                + "</title></head><body><table width=\"800\"><tr><td>Hourly forecast for " + place.city + ", " + place.state + "</td></tr>");
        while (page.length() < 4200)
            page.append("\n<!-- page header -->");
        page.append("</table><table border=\"0\" cellpadding=\"2\" width=\"800\">");
        ZonedDateTime first = hourNow();
        boolean heat = false;
        for (int block = 0; block < 2; block++) {
            for (int row = 0; row < labels.length; row++) {
                page.append("<tr align=\"center\"><td align=\"left\" width=\"5%\"><font size=\"1\"><b>").append(labels[row]).append("</b></font></td>");
                for (int column = 0; column < 24; column++) {
                    ZonedDateTime time = first.plusHours(block * 24L + column);
                    ZonedDateTime local = time.withZoneSameInstant(place.timeZone);
                    double temperature = temperature(place, time);
                    String value = switch (row) {
                        case 0 -> column == 0 || local.getHour() == 0 ? local.format(DateTimeFormatter.ofPattern("MM/dd")) : "";
                        case 1 -> local.format(DateTimeFormatter.ofPattern("HH"));
                        case 2 -> String.valueOf(Math.round(temperature));
                        case 3 -> String.valueOf(Math.round(temperature - 100 + humidity(place, time)));
                        case 4 -> temperature < 50 ? String.valueOf(Math.round(temperature - windSpeed(place, time) / 2.0)) : "";
                        case 5 -> String.valueOf(windSpeed(place, time));
                        case 6 -> COMPASS[windDirection(place, time) / 45];
                        case 7 -> windSpeed(place, time) > 12 ? String.valueOf(windSpeed(place, time) + 8) : "";
                        case 8 -> String.valueOf(sky(place, time) * 20);
                        case 9 -> String.valueOf(precipitation(place, time));
                        case 10 -> String.valueOf(humidity(place, time));
                        case 12 -> sky(place, time) == 4 ? "Chc" : "--";
                        case 13 -> sky(place, time) == 5 ? "Lkly" : "--";
                        // Thunder, freezing rain and sleet are always "--" and lightning is always
                        // "1" here, whatever the hour. The real table varies these with the
                        // forecast.
                        case 16 -> "1";
                        default -> "--";
                    };
                    heat |= temperature > 80;
                    page.append("<td class=\"digital\" width=\"3%\"><font size=\"1\"><b>").append(value).append("</b></font></td>");
                }
                page.append("</tr>\n");
            }
        }
        String html = page.append("</table>\n<p>Forecast for ").append(place.city).append("</p></body></html>\n").toString();
        return heat ? html.replace("Wind Chill", "Heat Index") : html;
    }

    // ---------------------------------------------------------------- api.weather.gov

    private static JSONObject points(Place place) throws JSONException {
        String grid = API + "/gridpoints/" + place.office + "/" + place.gridX + "," + place.gridY;
        return new JSONObject()
                .put("@id", API + "/points/" + place.latitude + "," + place.longitude)
                .put("cwa", place.office).put("gridId", place.office).put("gridX", place.gridX).put("gridY", place.gridY)
                .put("forecast", grid + "/forecast").put("forecastHourly", grid + "/forecast/hourly")
                .put("forecastGridData", grid)
                .put("forecastZone", API + "/zones/forecast/" + place.zone)
                .put("radarStation", place.radar)
                .put("relativeLocation", new JSONObject().put("city", place.city).put("state", place.state));
    }

    private static JSONObject quantity(String unit, double value) throws JSONException {
        return new JSONObject().put("unitCode", unit).put("value", Math.round(value * 10) / 10.0);
    }

    /** The station's latest observation, in metric units. */
    private static JSONObject observation(Place place) throws JSONException {
        ZonedDateTime now = hourNow();
        double temperature = temperature(place, now);
        // Pressure and visibility are fixed, and gust, wind chill and heat index are always null
        // here. The icon is always a day icon, even at night, where the real station's latest
        // observation carries measured values.
        return new JSONObject()
                .put("timestamp", now.format(ISO))
                .put("textDescription", SKIES[sky(place, now)])
                .put("icon", API + "/icons/land/day/" + SKY_ICONS[sky(place, now)] + "?size=medium")
                .put("temperature", quantity("wmoUnit:degC", (temperature - 32) / 1.8))
                .put("dewpoint", quantity("wmoUnit:degC", (temperature - 132 + humidity(place, now)) / 1.8))
                .put("windDirection", quantity("wmoUnit:degree_(angle)", windDirection(place, now)))
                .put("windSpeed", quantity("wmoUnit:km_h-1", windSpeed(place, now) * 1.609344))
                .put("windGust", new JSONObject().put("unitCode", "wmoUnit:km_h-1").put("value", JSONObject.NULL))
                .put("barometricPressure", quantity("wmoUnit:Pa", 101690))
                .put("visibility", quantity("wmoUnit:m", 16090))
                .put("relativeHumidity", quantity("wmoUnit:percent", humidity(place, now)))
                .put("windChill", new JSONObject().put("unitCode", "wmoUnit:degC").put("value", JSONObject.NULL))
                .put("heatIndex", new JSONObject().put("unitCode", "wmoUnit:degC").put("value", JSONObject.NULL));
    }

    /** A quantity's values over the next two days, each lasting the given hours. */
    private interface Quantity {
        double at(ZonedDateTime time);
    }

    private static JSONObject series(String uom, int hours, Quantity quantity) throws JSONException {
        JSONArray values = new JSONArray();
        ZonedDateTime time = hourNow().minusHours(hourNow().getHour() % hours);
        for (; time.isBefore(hourNow().plusHours(48)); time = time.plusHours(hours)) {
            // The offset as +0000: the app's date pattern (ssZZZZZ) reads that form on the JVM that hosts it here.
            values.put(new JSONObject().put("validTime", time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx")) + "/PT" + hours + "H")
                    .put("value", Math.round(quantity.at(time) * 10) / 10.0));
        }
        return new JSONObject().put("uom", uom).put("values", values);
    }

    private static JSONObject grid(Place place) throws JSONException {
        // Only eight quantities are given, each a series over the next 48 hours, where the real
        // grid data carries many more.
        return new JSONObject()
                .put("temperature", series("wmoUnit:degC", 1, t -> (temperature(place, t) - 32) / 1.8))
                .put("apparentTemperature", series("wmoUnit:degC", 1, t -> (temperature(place, t) - 34) / 1.8))
                .put("dewpoint", series("wmoUnit:degC", 2, t -> (temperature(place, t) - 132 + humidity(place, t)) / 1.8))
                .put("windDirection", series("wmoUnit:degree_(angle)", 3, t -> windDirection(place, t)))
                .put("windSpeed", series("wmoUnit:km_h-1", 3, t -> windSpeed(place, t) * 1.609344))
                .put("windGust", series("wmoUnit:km_h-1", 3, t -> (windSpeed(place, t) + 8) * 1.609344))
                .put("relativeHumidity", series("wmoUnit:percent", 12, t -> humidity(place, t)))
                .put("probabilityOfPrecipitation", series("wmoUnit:percent", 6, t -> precipitation(place, t)));
    }

    private static JSONObject forecast(Place place) throws JSONException {
        List<ZonedDateTime> periods = periods(place);
        JSONArray list = new JSONArray();
        for (int i = 0; i < periods.size(); i++) {
            ZonedDateTime start = periods.get(i);
            int temperature = periodTemperature(place, start);
            list.put(new JSONObject().put("number", i + 1).put("name", periodName(periods, i))
                    .put("startTime", start.format(ISO))
                    .put("endTime", (i + 1 < periods.size() ? periods.get(i + 1) : start.plusHours(12)).format(ISO))
                    .put("isDaytime", start.getHour() < 18).put("temperature", temperature).put("temperatureUnit", "F")
                    .put("icon", icon(place, start, API + "/icons/land/") + "?size=medium")
                    .put("shortForecast", SKIES[sky(place, start.withZoneSameInstant(ZoneId.of("UTC")))])
                    .put("detailedForecast", periodText(place, start, temperature)));
        }
        return new JSONObject().put("updated", hourNow().format(ISO)).put("periods", list);
    }

    private static List<JSONObject> alertList(String zone) throws JSONException {
        List<JSONObject> alerts = new ArrayList<>();
        try {
            // Alerts exist only as ALERT lines for the zone in the data file, not as issued
            // warnings, and a file that can't be read gives none.
            for (String line : dataLines()) {
                String[] f = line.split("\t");
                if (f[0].equals("ALERT") && f[1].equals(zone)) {
                    alerts.add(new JSONObject().put("event", f[2]).put("headline", f[3]).put("description", f[4])
                            .put("instruction", f[5].equals("-") ? JSONObject.NULL : f[5]));
                }
            }
        } catch (IOException e) {
            // no data, no alerts
        }
        return alerts;
    }

    private static JSONObject alerts(String zone) throws JSONException {
        return new JSONObject().put("@graph", new JSONArray(alertList(zone)));
    }

    // ---------------------------------------------------------------- www.airnowapi.org

    private static JSONArray airQuality(Place place, boolean forecast) throws JSONException {
        String[] names = {"Good", "Moderate", "Unhealthy for Sensitive Groups"};
        JSONArray list = new JSONArray();
        ZonedDateTime local = ZonedDateTime.now(place.timeZone);
        for (int day = 0; day < (forecast ? 2 : 1); day++) {
            for (String parameter : new String[]{"O3", "PM2.5"}) {
                // The index comes from a formula of place, pollutant and day, so it always falls
                // between 20 and 129. It is not read from monitors as AirNow's is.
                int aqi = 20 + (int) Math.floorMod(Math.round(place.latitude * 5 + place.longitude + parameter.length() * 17 + local.getDayOfYear() + day * 9), 110);
                JSONObject item = new JSONObject()
                        .put("ReportingArea", place.city).put("StateCode", place.state)
                        .put("Latitude", place.latitude).put("Longitude", place.longitude)
                        .put("ParameterName", parameter).put("AQI", aqi)
                        .put("Category", new JSONObject().put("Number", aqi / 50 + 1).put("Name", names[aqi / 50]));
                if (forecast) {
                    item.put("DateIssue", local.format(DateTimeFormatter.ISO_LOCAL_DATE) + " ")
                            .put("DateForecast", local.plusDays(day).format(DateTimeFormatter.ISO_LOCAL_DATE) + " ")
                            .put("ActionDay", false).put("Discussion", "");
                } else {
                    item.put("DateObserved", local.format(DateTimeFormatter.ISO_LOCAL_DATE) + " ")
                            .put("HourObserved", local.getHour()).put("LocalTimeZone", local.getZone().getId());
                }
                list.put(item);
            }
        }
        return list;
    }
}
