// Stand-in for the app's server, which can't be had here: a small working replacement on the JDK's
// own HTTP server, listening on loopback (named in README.md). Run it from the project's root:
//   java stubs/server/standin/StandInServer.java [port]
// and point the app at it with -Dwatermark.server=http://127.0.0.1:<port>.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the four paths the app calls:
 * - GET getPromote: the latest release of settings.properties when the appVersion sent is below
 *   it, else data null;
 * - GET getGeocoder: the address of the nearest place of places.csv; bad coordinates get code 400;
 * - POST submitFeedback: keeps each feedback; an empty one gets code 400 and a message;
 * - POST income/record: keeps each ad income record.
 */
public class StandInServer {

    private static final Path DIR = Paths.get("stubs", "server");
    private static final Pattern FEEDBACK = Pattern.compile("\"feedback\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    private final HttpServer server;
    public final Properties settings = new Properties();
    private final List<String[]> places = new ArrayList<>();
    public final List<String> feedbacks = Collections.synchronizedList(new ArrayList<>());
    public final List<String> incomeRecords = Collections.synchronizedList(new ArrayList<>());

    public StandInServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(DIR.resolve("settings.properties"), StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
        for (String line : Files.readAllLines(DIR.resolve("places.csv"), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                places.add(line.split(",", 3));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/yg-api/app/package/getPromote", exchange -> answer(exchange, getPromote(query(exchange))));
        server.createContext("/yg-api/map/getGeocoder", exchange -> answer(exchange, getGeocoder(query(exchange))));
        server.createContext("/yg-api/validate/app/submitFeedback", exchange -> answer(exchange, submitFeedback(body(exchange))));
        server.createContext("/yg-api/advertisementController/income/record", exchange -> {
            incomeRecords.add(body(exchange));
            answer(exchange, ok("null"));
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    String getPromote(Map<String, String> query) {
        int latest = Integer.parseInt(settings.getProperty("versionCode"));
        int appVersion;
        try {
            appVersion = Integer.parseInt(query.getOrDefault("appVersion", ""));
        } catch (NumberFormatException e) {
            return error("appVersion无效");
        }
        if (appVersion >= latest) {
            return ok("null");
        }
        return ok("{\"versionName\":" + quote(settings.getProperty("versionName"))
                + ",\"isForce\":" + Integer.parseInt(settings.getProperty("isForce"))
                + ",\"url\":" + quote(settings.getProperty("url"))
                + ",\"content\":" + quote(settings.getProperty("content")) + "}");
    }

    String getGeocoder(Map<String, String> query) {
        double lon;
        double lat;
        try {
            lon = Double.parseDouble(query.get("lon"));
            lat = Double.parseDouble(query.get("lat"));
        } catch (NullPointerException | NumberFormatException e) {
            return error("坐标无效");
        }
        if (Math.abs(lon) > 180 || Math.abs(lat) > 90) {
            return error("坐标无效");
        }
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String[] place : places) {
            double distance = distance(lat, lon, Double.parseDouble(place[1]), Double.parseDouble(place[0]));
            if (distance < best) {
                best = distance;
                nearest = place;
            }
        }
        return ok("{\"address\":" + quote(nearest[2]) + "}");
    }

    String submitFeedback(String json) {
        Matcher matcher = FEEDBACK.matcher(json);
        if (!matcher.find() || matcher.group(1).isBlank()) {
            return error("反馈内容不能为空");
        }
        feedbacks.add(json);
        return ok("null");
    }

    /**
     * Great-circle distance in kilometres.
     */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private static String ok(String data) {
        return "{\"code\":200,\"msg\":\"success\",\"data\":" + data + "}";
    }

    private static String error(String msg) {
        return "{\"code\":400,\"msg\":" + quote(msg) + ",\"data\":null}";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("stand-in server on http://127.0.0.1:" + server.port());
    }
}
