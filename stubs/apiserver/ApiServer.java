/*
 * Stands in for the app's API server (com.velnedor.car.Request.APIInterface). It answers the six
 * endpoints from the stations and config in <dataDir>/stations.json, serves the station logos and
 * pay codes from <dataDir>/images, and keeps the bodies it receives. Loopback only.
 *
 * Run alone: java -cp <gson jar>:target/classes apiserver.ApiServer 8765 stubs/server-data
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ApiServer {
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final Path imagesDir;
    private final Data data;
    // request bodies by path, in the order they came
    private final Map<String, List<String>> received = new HashMap<>();

    private ApiServer(int port, Path dataDir) throws IOException {
        imagesDir = dataDir.resolve("images").toAbsolutePath().normalize();
        data = GSON.fromJson(new String(Files.readAllBytes(dataDir.resolve("stations.json")), StandardCharsets.UTF_8), Data.class);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static ApiServer start(int port, Path dataDir) throws IOException {
        ApiServer s = new ApiServer(port, dataDir);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The JSON bodies POSTed to path (e.g. "/v1/report/event"), oldest first. */
    public List<String> received(String path) {
        synchronized (received) {
            List<String> list = received.get(path);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: ApiServer <port> <data folder>");
            System.exit(2);
        }
        ApiServer s = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("API stand-in at " + s.baseUrl() + " with " + s.data.stations.size() + " stations");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (ex.getRequestMethod().equals("POST")) {
                synchronized (received) {
                    received.computeIfAbsent(path, k -> new ArrayList<>()).add(body);
                }
            }
            switch (ex.getRequestMethod() + " " + path) {
                case "GET /v1/report/config":
                    reply(ex, 200, new Wrapper(0, "ok", data.config));
                    break;
                case "POST /v1/oil/getStationList":
                    reply(ex, 200, stationList(GSON.fromJson(body, ListRequest.class)));
                    break;
                case "POST /v1/oil/wzStationDeatil":
                    reply(ex, 200, stationInfo(GSON.fromJson(body, InfoRequest.class)));
                    break;
                case "POST /v1/report/event":
                case "POST /v1/report/displacement":
                case "POST /v1/report/collect":
                    JsonParser.parseString(body).getAsJsonObject();
                    reply(ex, 200, new Wrapper(0, "ok", "ok"));
                    break;
                default:
                    if (path.startsWith("/images/") && ex.getRequestMethod().equals("GET")) {
                        image(ex, path.substring("/images/".length()));
                    } else {
                        reply(ex, 404, new Wrapper(404, "no such endpoint: " + ex.getRequestMethod() + " " + path, null));
                    }
            }
        } catch (RuntimeException e) {
            reply(ex, 400, new Wrapper(400, "bad request: " + e, null));
        }
    }

    /** The stations selling the request's type, nearest first, one page of them. */
    private Wrapper stationList(ListRequest r) {
        List<Station> all = new ArrayList<>();
        for (Entry e : data.stations) {
            if (e.prices.containsKey(r.type)) {
                all.add(station(e, r.type, r.latitude, r.longitude));
            }
        }
        all.sort(Comparator.comparingDouble(s -> s.km));
        int from = Math.min(r.page * r.size, all.size());
        return new Wrapper(0, "ok", all.subList(from, Math.min(from + r.size, all.size())));
    }

    private Wrapper stationInfo(InfoRequest r) {
        for (Entry e : data.stations) {
            if (e.id == r.id) {
                if (!e.prices.containsKey(r.oilNo)) {
                    return new Wrapper(1002, "station " + r.id + " does not sell oil number " + r.oilNo, null);
                }
                return new Wrapper(0, "ok", station(e, r.oilNo, r.latitude, r.longitude));
            }
        }
        return new Wrapper(1001, "no station with id " + r.id, null);
    }

    private Station station(Entry e, String oilNo, double lat, double lon) {
        Price p = e.prices.get(oilNo);
        Station s = new Station();
        s.id = e.id;
        s.station_name = e.station_name;
        s.address = e.address;
        s.logo = baseUrl() + "images/" + e.logo;
        s.code_content = baseUrl() + "images/" + e.code;
        s.list_price = p.list;
        s.sale_price = p.sale;
        s.official_price = p.official;
        // the price after the discount, and the amount saved per litre against the list price
        s.discount_price = p.sale;
        s.save_price = new BigDecimal(p.list).subtract(new BigDecimal(p.sale)).toPlainString();
        s.latitude = e.latitude;
        s.longitude = e.longitude;
        s.km = distanceKm(lat, lon, e.latitude, e.longitude);
        s.distance = String.format(Locale.ROOT, "%.1f", s.km);
        for (String no : e.prices.keySet()) {
            s.oilNoList.add(Integer.valueOf(no));
        }
        return s;
    }

    /** Great-circle (haversine) distance on a sphere of radius 6371 km. */
    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(a));
    }

    private void image(HttpExchange ex, String name) throws IOException {
        Path file = imagesDir.resolve(name).normalize();
        if (!file.startsWith(imagesDir) || !Files.isRegularFile(file)) {
            reply(ex, 404, new Wrapper(404, "no such image: " + name, null));
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "application/octet-stream");
        send(ex, 200, bytes);
    }

    private void reply(HttpExchange ex, int status, Wrapper w) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, status, GSON.toJson(w).getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // The data file
    static final class Data {
        Config config;
        List<Entry> stations;
    }

    /** ConfigBean's fields */
    static final class Config {
        int oilSpeed;
        int collectTime;
        int reportTime;
        int oilStationDistance;
    }

    static final class Entry {
        int id;
        String station_name;
        String address;
        double latitude;
        double longitude;
        String logo;
        String code;
        // by oil number, "92", "95", "98" or "0" (diesel)
        LinkedHashMap<String, Price> prices;
    }

    static final class Price {
        String list;
        String sale;
        String official;
    }

    // The JSON shapes the app reads: ResponseWrapper, StationInfoBean, and the two requests
    static final class Wrapper {
        final int resultCode;
        final String message;
        final Object data;

        Wrapper(int resultCode, String message, Object data) {
            this.resultCode = resultCode;
            this.message = message;
            this.data = data;
        }
    }

    static final class Station {
        int id;
        String station_name;
        String address;
        String logo;
        String sale_price;
        String official_price;
        String discount_price;
        String list_price;
        String save_price;
        double latitude;
        double longitude;
        String distance;
        String code_content;
        List<Integer> oilNoList = new ArrayList<>();
        // only for sorting, not sent
        transient double km;
    }

    static final class ListRequest {
        double latitude;
        double longitude;
        String type;
        int page;
        int size;
    }

    static final class InfoRequest {
        int id;
        double latitude;
        double longitude;
        String oilNo;
    }
}
