/*
 * Stand-in for the app's own servers that billing, sign-in, push and suggestion calls reach
 * (billing info/register/unregister, the Google-ID sid exchange, push registration, suggestion
 * search, the station CSVs, the log upload, the search (flywheel) log, the regular-positioning
 * location receiver, and the limit-management reply whose distribution info offers the web pages
 * in stubs/pages as one zip at asset_path and whose notification info holds the server-timed
 * notifications of notification_info.json beside the pages).
 * The real servers can't be had. register() mounts its paths on a JDK HttpServer, e.g. the one
 * the app server stand-in runs at R.string.baseurl.
 * Billing answers unpaid unless a test calls setPaidUntil; it never checks a purchase token. A paid
 * sid is a member (bill_status 1) until its last paid day has passed in Japan, with the day that
 * membership began and the app's subscription product id. push_update keeps the settings per token;
 * suggestions come from the station CSV, the map stand-in's labels and address areas and a few genres.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServiceServer {
    /** sid → last paid day (yyyyMMdd); only a test puts anything here. */
    private static final Map<String, String> paidUntil = Collections.synchronizedMap(new HashMap<>());
    /** sid → when its membership began (yyyyMMddHHmmss, Japan time), set by the first setPaidUntil. */
    private static final Map<String, String> insertDates = Collections.synchronizedMap(new HashMap<>());
    /** Push settings (p22) last received by push_update, per token (p21). */
    public static final Map<String, String> pushSettings = Collections.synchronizedMap(new HashMap<>());
    /** Push tokens (p21) registered and not deleted. */
    public static final List<String> pushTokens = Collections.synchronizedList(new ArrayList<>());
    /** Log lines (t) received by the log upload. */
    public static final List<String> logs = Collections.synchronizedList(new ArrayList<>());
    /** json_log of each search (flywheel) log received. */
    public static final List<String> flywheelLogs = Collections.synchronizedList(new ArrayList<>());
    /** Body of each position report taken by the location receiver (atf_location.cgi). */
    public static final List<String> locationReports = Collections.synchronizedList(new ArrayList<>());
    /** Folder whose CSV files are served under /file/ (the app's own assets). */
    private static Path csvDir = Paths.get("src/main/assets");
    /** The web pages offered as the resource bundle "pages". */
    private static Path pages = Paths.get("stubs/pages");
    /** The app's string resources, for the subscription's product id. */
    private static Path strings = Paths.get("src/main/res/values/strings.xml");
    /** Genres the suggestion search offers: id, name. */
    private static final String[][] GENRES = {{"0101", "駅"}, {"0201", "駐車場"}, {"0301", "コンビニ"}, {"0401", "公園"}};
    /** This server's salt for the app's sid hash. */
    private static final String SID_HASH_SALT = "standin-salt";
    /** The housing-map grants (show mode, extension, unlimited) the limit-management reply gives: "1" only when a test sets it. */
    private static volatile String[] housingMapGrants = {"0", "0", "0"};

    private ServiceServer() {
    }

    public static void setPaidUntil(String sid, String yyyyMMdd) {
        paidUntil.put(sid, yyyyMMdd);
        insertDates.putIfAbsent(sid, japanTime("yyyyMMddHHmmss"));
    }

    public static void setHousingMapGrants(boolean showMode, boolean extension, boolean unlimited) {
        housingMapGrants = new String[] {showMode ? "1" : "0", extension ? "1" : "0", unlimited ? "1" : "0"};
    }

    public static void register(HttpServer server) {
        server.createContext("/billing_get_info_url.cgi", ex -> json(ex, billingInfo(query(ex).get("sid"))));
        // The purchase token can't be verified here, so registering changes nothing.
        server.createContext("/billing_register_url.cgi", ex -> json(ex, billingInfo(query(ex).get("sid"))));
        server.createContext("/billing_unregister_url.cgi", ex -> {
            String back = query(ex).get("return_url");
            send(ex, "text/html", "<html><body><a href=\"" + back + "\">OK</a></body></html>");
        });
        server.createContext("/google_auth_get_sid_url.cgi", ex -> {
            JSONObject body = new JSONObject();
            try {
                body.put("sid", "sid" + sha256(query(ex).get("token")).substring(0, 24));
            } catch (JSONException ignored) {
            }
            json(ex, wrap(body));
        });
        server.createContext("/push_regist.cgi", ex -> {
            pushTokens.add(query(ex).get("p21"));
            send(ex, "text/xml", "<result><status><err_cd>0</err_cd></status></result>");
        });
        server.createContext("/push_update.cgi", ex -> {
            Map<String, String> q = query(ex);
            pushSettings.put(q.get("p21"), q.get("p22"));
            send(ex, "text/xml", "<result><header><status>0</status></header></result>");
        });
        server.createContext("/push_user_delete.cgi", ex -> {
            pushTokens.remove(query(ex).get("p21"));
            send(ex, "text/xml", "<result><header><status>0</status></header></result>");
        });
        server.createContext("/suggest_search.cgi", ex -> json(ex, suggest("reta", query(ex))));
        server.createContext("/suggest_search_ic.cgi", ex -> json(ex, suggest("retx", query(ex))));
        server.createContext("/file/", ex -> {
            Path file = csvDir.resolve(Paths.get(ex.getRequestURI().getPath()).getFileName().toString());
            if (!Files.isRegularFile(file)) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            send(ex, "text/csv", new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        });
        server.createContext("/logup_cgi.cgi", ex -> {
            String t = query(ex).get("t");
            if (t != null) {
                logs.add(t);
            }
            send(ex, "text/plain", "0");
        });
        server.createContext("/get_limit_management.cgi", ex -> send(ex, "text/xml", "<result><sid_hash_salt>" + SID_HASH_SALT
                + "</sid_hash_salt><licenseinfo>0</licenseinfo><housing_map_extension>" + housingMapGrants[1] + "</housing_map_extension>"
                + "<resource_distribution_info>{\"pages\":{\"version\":\"" + pagesVersion()
                + "\",\"showDialog\":false,\"target\":[\"pages\"]}}</resource_distribution_info><notification_info>"
                + new String(Files.readAllBytes(pages.resolve("notification_info.json")), StandardCharsets.UTF_8) + "</notification_info>"
                + MapServer.icon3dGroups() + "<housing_map_show_mode>" + housingMapGrants[0] + "</housing_map_show_mode><housing_map_unlimited>"
                + housingMapGrants[2] + "</housing_map_unlimited><device_setting>{}</device_setting></result>"));
        server.createContext("/asset_path.cgi", ex -> {
            Map<String, String> q = query(ex);
            byte[] zip = pagesZip();
            try {
                if ("1".equals(q.get("metadata"))) {
                    JSONObject meta = new JSONObject();
                    for (String type : q.getOrDefault("type", "").split(",")) {
                        if ("pages".equals(type)) {
                            meta.put(type, new JSONObject().put("size", zip.length));
                        }
                    }
                    json(ex, meta);
                    return;
                }
            } catch (JSONException ignored) {
            }
            if (!"pages".equals(q.get("type"))) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            ex.getResponseHeaders().set("X-Braromex-MapApp-ResourceVersion", pagesVersion());
            send(ex, "application/zip", zip);
        });
        server.createContext("/flywheel_log_cgi.cgi", ex -> {
            flywheelLogs.add(query(ex).get("json_log"));
            send(ex, "text/plain", "0");
        });
        // The receiver that regular positioning posts to (the send URL a positioning page registers):
        // takes a report with an app id and at least one position, refuses anything else.
        server.createContext("/atf_location.cgi", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            try {
                JSONObject report = new JSONObject(body);
                if (!report.getJSONObject("info").getString("atfappid").isEmpty()
                        && report.getJSONArray("data").getJSONObject(0).getJSONObject("location").has("lat")) {
                    locationReports.add(body);
                    send(ex, "text/plain", "OK");
                    return;
                }
            } catch (JSONException ignored) {
            }
            ex.sendResponseHeaders(400, -1);
            ex.close();
        });
    }

    private static JSONObject billingInfo(String sid) {
        String until = sid == null ? null : paidUntil.get(sid);
        // a member while the last paid day has not passed in Japan
        boolean paid = until != null && until.compareTo(japanTime("yyyyMMdd")) >= 0;
        JSONObject body = new JSONObject();
        try {
            body.put("bill_status", paid ? "1" : "0");
            body.put("bill_type", until == null ? "" : "2");
            body.put("expire_date", until == null ? "" : until);
            body.put("disp_bill_status", paid ? "登録中" : "未登録");
            body.put("disp_expire_date", until == null ? "" : until);
            body.put("disp_next_bill_date", "");
            body.put("disp_bill_type", until == null ? "" : "Google Play");
            body.put("product_id", until == null ? "" : productId());
            body.put("order_id", JSONObject.NULL);
            body.put("insert_date", until == null ? "" : insertDates.get(sid));
            body.put("bill_date", "");
            body.put("use_free", until == null ? "0" : "1");
        } catch (JSONException ignored) {
        }
        return wrap(body);
    }

    /**
     * Genres, stations from the CSV, the map stand-in's labels as POIs and its address areas whose
     * name or reading contains p03, up to p21 .. p24 of each; the map holds no buildings.
     */
    private static JSONObject suggest(String root, Map<String, String> q) {
        String word = q.getOrDefault("p03", "");
        JSONArray stations = new JSONArray();
        JSONArray genres = new JSONArray();
        JSONArray pois = new JSONArray();
        JSONArray addresses = new JSONArray();
        try {
            for (String[] genre : GENRES) {
                if (fits(genres, q.get("p21"), word, genre[1])) {
                    genres.put(new JSONObject().put("id", genre[0]).put("name", genre[1]));
                }
            }
            for (int i = 0; i < MapServer.LABELS.length; i++) {
                Object[] label = MapServer.LABELS[i];
                if (fits(pois, q.get("p23"), word, (String) label[0])) {
                    pois.put(new JSONObject().put("id", "poi" + i).put("name", label[0]).put("ckbn", "POI")
                            .put("addr", MapServer.address((Integer) label[1], (Integer) label[2])));
                }
            }
            for (int i = 0; i < MapServer.ADDRESSES.length; i++) {
                String name = (String) MapServer.ADDRESSES[i][4];
                if (fits(addresses, q.get("p24"), word, name)) {
                    addresses.put(new JSONObject().put("id", "addr" + i).put("name", name).put("mst", "addr" + i));
                }
            }
            for (String line : Files.readAllLines(csvDir.resolve("suggeststatsionnames.csv"), StandardCharsets.UTF_8)) {
                String[] f = line.split(",", -1);
                if (f.length == 4 && fits(stations, q.get("p22"), word, f[1], f[2], f[3])) {
                    stations.put(new JSONObject().put("name", f[1]));
                }
            }
            JSONObject body = new JSONObject();
            String[] kinds = {"genre", "station", "poi", "address", "building"};
            JSONArray[] lists = {genres, stations, pois, addresses, new JSONArray()};
            for (int k = 0; k < kinds.length; k++) {
                body.put(kinds[k] + "_list", lists[k]);
                body.put(kinds[k] + "_page_info", new JSONObject().put("hit", lists[k].length()));
            }
            return new JSONObject().put(root, new JSONObject()
                    .put("header", new JSONObject().put("status", "0")).put("body", body));
        } catch (IOException | JSONException e) {
            return new JSONObject();
        }
    }

    /** Whether the list has room for one more (limit: its count parameter) and one of the names contains the word. */
    private static boolean fits(JSONArray list, String limit, String word, String... names) {
        if (word.isEmpty() || list.length() >= parse(limit)) {
            return false;
        }
        for (String name : names) {
            if (name.contains(word)) {
                return true;
            }
        }
        return false;
    }

    private static String japanTime(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        return format.format(new Date());
    }

    /** The app's google_play_billing_subscription_product_id. */
    private static String productId() {
        try {
            String xml = new String(Files.readAllBytes(strings), StandardCharsets.UTF_8);
            String key = "name=\"google_play_billing_subscription_product_id\">";
            int start = xml.indexOf(key) + key.length();
            return xml.substring(start, xml.indexOf('<', start));
        } catch (IOException e) {
            return "";
        }
    }

    /** The pages' newest change time, yyyyMMddHHmmss. */
    private static String pagesVersion() throws IOException {
        long newest = 0;
        try (Stream<Path> files = Files.list(pages)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                newest = Math.max(newest, Files.getLastModifiedTime(file).toMillis());
            }
        }
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(newest));
    }

    /** Each page as the zip entry pages/name. */
    private static byte[] pagesZip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.list(pages).sorted()) {
            for (Path file : (Iterable<Path>) files::iterator) {
                ZipEntry entry = new ZipEntry("pages/" + file.getFileName());
                entry.setTime(Files.getLastModifiedTime(file).toMillis());
                zip.putNextEntry(entry);
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static JSONObject wrap(JSONObject body) {
        try {
            return new JSONObject().put("result", new JSONObject()
                    .put("header", new JSONObject().put("status", "0000")).put("body", body));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        // The app joins "&k=v" straight onto its URL strings, so parameters can also sit in the path.
        String path = ex.getRequestURI().getRawPath();
        if (path.indexOf('&') >= 0) {
            raw = path.substring(path.indexOf('&') + 1) + (raw == null ? "" : "&" + raw);
        }
        String posted = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((raw == null ? "" : raw) + "&" + posted).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static void json(HttpExchange ex, JSONObject json) throws IOException {
        send(ex, "application/json", json.toString());
    }

    private static void send(HttpExchange ex, String type, String text) throws IOException {
        send(ex, type + "; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        http.setTimeZone(TimeZone.getTimeZone("GMT"));
        ex.getResponseHeaders().set("Date", http.format(new Date()));
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String sha256(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(String.valueOf(s).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "0000000000000000000000000000000000000000000000000000000000000000";
        }
    }
}
