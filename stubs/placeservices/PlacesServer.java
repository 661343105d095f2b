// Stand-in for the outside web services the app calls (Google's geocoding and time-zone APIs, Yahoo's weather
// query), which can't be had here: one HTTP server on loopback answering their requests from places.tsv.
package placeservices;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers geocoding, time-zone and weather requests from the rows of places.tsv, which are loaded
 * once and hold the locality, region, country, latitude, longitude, zone ID, temperature and
 * condition code. The handle method parses the query string and passes it to answer, which picks a
 * reply by request path. Each reply is built from the rows found either by the words of a name
 * (matching) or by the nearest coordinates (nearest). Any exception becomes a 500 reply carrying
 * the exception text.
 */
public class PlacesServer {
    static final Pattern WEATHER_TEXT = Pattern.compile("text='([^']*)'");

    final List<String[]> places = new ArrayList<>();

    /** Starts the server on the given loopback port (0 for a free one). */
    public static HttpServer start(int port) throws IOException {
        PlacesServer services = new PlacesServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", services::handle);
        server.start();
        return server;
    }

    PlacesServer() throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                PlacesServer.class.getResourceAsStream("places.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.startsWith("#")) {
                    places.add(line.split("\t", -1));
                }
            }
        }
    }

    void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        try {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            body = answer(exchange.getRequestURI().getPath(), query).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    JSONObject answer(String path, Map<String, String> query) throws JSONException {
        switch (path) {
            case "/maps/api/geocode/json": {
                JSONArray results = new JSONArray();
                if (query.containsKey("latlng")) {
                    // Reverse geocoding here gives exactly one result, the nearest row, while
                    // Google's service returns several results of differing granularity.
                    results.put(geocodeResult(nearest(query.get("latlng"))));
                } else {
                    for (String[] place : matching(query.get("address"))) {
                        results.put(geocodeResult(place));
                    }
                }
                return new JSONObject().put("results", results).put("status", results.length() > 0 ? "OK" : "ZERO_RESULTS");
            }
            case "/maps/api/timezone/json": {
                TimeZone zone = TimeZone.getTimeZone(nearest(query.get("location"))[5]);
                boolean daylight = zone.inDaylightTime(new Date(Long.parseLong(query.get("timestamp")) * 1000L));
                return new JSONObject()
                        .put("timeZoneId", zone.getID())
                        .put("timeZoneName", zone.getDisplayName(daylight, TimeZone.LONG, Locale.ENGLISH))
                        .put("rawOffset", zone.getRawOffset() / 1000)
                        .put("dstOffset", daylight ? zone.getDSTSavings() / 1000 : 0)
                        .put("status", "OK");
            }
            case "/v1/public/yql":
                return weather(query.get("q"));
            default:
                throw new IllegalArgumentException("unknown service " + path);
        }
    }

    JSONObject weather(String q) throws JSONException {
        SimpleDateFormat created = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        created.setTimeZone(TimeZone.getTimeZone("UTC"));
        JSONObject answer = new JSONObject().put("created", created.format(new Date()));
        Matcher text = WEATHER_TEXT.matcher(q == null ? "" : q);
        List<String[]> found = text.find() ? matching(text.group(1)) : new ArrayList<>();
        if (found.isEmpty() || found.get(0)[6].isEmpty()) {
            answer.put("results", JSONObject.NULL);
        } else {
            String[] place = found.get(0);
            TimeZone zone = TimeZone.getTimeZone(place[5]);
            SunriseSunsetCalculator sun = new SunriseSunsetCalculator(new Location(place[3], place[4]), zone);
            Calendar today = Calendar.getInstance(zone);
            SimpleDateFormat clock = new SimpleDateFormat("h:mm a", Locale.US);
            clock.setTimeZone(zone);
            // The temperature and condition code are fixed per row rather than current
            // observations, unlike Yahoo's weather service.
            answer.put("results", new JSONObject().put("channel", new JSONObject()
                    .put("location", new JSONObject().put("city", place[0]).put("region", place[1]).put("country", place[2]))
                    .put("astronomy", new JSONObject()
                            .put("sunrise", clock.format(sun.getOfficialSunriseCalendarForDate(today).getTime()).toLowerCase(Locale.US))
                            .put("sunset", clock.format(sun.getOfficialSunsetCalendarForDate(today).getTime()).toLowerCase(Locale.US)))
                    .put("item", new JSONObject().put("condition", new JSONObject().put("temp", place[6]).put("code", place[7])))));
        }
        return new JSONObject().put("query", answer);
    }

    JSONObject geocodeResult(String[] place) throws JSONException {
        JSONArray components = new JSONArray();
        String[] types = {"locality", "administrative_area_level_1", "country"};
        for (int i = 0; i < types.length; i++) {
            components.put(new JSONObject().put("long_name", place[i]).put("short_name", place[i])
                    .put("types", new JSONArray().put(types[i]).put("political")));
        }
        // These results lack the formatted_address and place_id fields that Google's geocoding
        // results carry.
        return new JSONObject()
                .put("types", new JSONArray().put("locality").put("political"))
                .put("geometry", new JSONObject().put("location",
                        new JSONObject().put("lat", Double.parseDouble(place[3])).put("lng", Double.parseDouble(place[4]))))
                .put("address_components", components);
    }

    /** The places whose locality, region and country hold every word of the text; none for no words. */
    List<String[]> matching(String text) {
        List<String> wanted = words(text == null ? "" : text);
        List<String[]> found = new ArrayList<>();
        for (String[] place : places) {
            if (!wanted.isEmpty() && words(place[0] + " " + place[1] + " " + place[2]).containsAll(wanted)) {
                found.add(place);
            }
        }
        return found;
    }

    static List<String> words(String text) {
        String plain = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
        List<String> words = new ArrayList<>(Arrays.asList(plain.split("[^\\p{L}\\p{N}]+")));
        words.remove("");
        return words;
    }

    /** The place nearest to "LAT,LNG". */
    String[] nearest(String latLng) {
        String[] parts = latLng.split(",");
        double lat = Double.parseDouble(parts[0]);
        double lng = Double.parseDouble(parts[1]);
        String[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (String[] place : places) {
            double dLat = Double.parseDouble(place[3]) - lat;
            double dLng = (Double.parseDouble(place[4]) - lng) * Math.cos(Math.toRadians(lat));
            double distance = dLat * dLat + dLng * dLng;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = place;
            }
        }
        return best;
    }
}
