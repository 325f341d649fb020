/*
 * Stand-in for the app's own servers that billing, sign-in, push and suggestion calls reach
 * (billing info/register/unregister, the Google-ID sid exchange, push registration, suggestion
 * search, the station CSVs and the log upload). The real servers can't be had. register() mounts
 * its paths on a JDK HttpServer, e.g. the one the app server stand-in runs at R.string.baseurl.
 * Billing answers unpaid unless a test calls setPaidUntil; it never checks a purchase token.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServiceServer {
    /** sid → last paid day (yyyyMMdd); only a test puts anything here. */
    private static final Map<String, String> paidUntil = Collections.synchronizedMap(new HashMap<>());
    /** Push tokens (p21) registered and not deleted. */
    public static final List<String> pushTokens = Collections.synchronizedList(new ArrayList<>());
    /** Log lines (t) received by the log upload. */
    public static final List<String> logs = Collections.synchronizedList(new ArrayList<>());
    /** Folder whose CSV files are served under /file/ (the app's own assets). */
    private static Path csvDir = Paths.get("src/main/assets");

    private ServiceServer() {
    }

    public static void setPaidUntil(String sid, String yyyyMMdd) {
        paidUntil.put(sid, yyyyMMdd);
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
        server.createContext("/push_update.cgi", ex -> send(ex, "text/xml", "<result><header><status>0</status></header></result>"));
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
    }

    private static JSONObject billingInfo(String sid) {
        String until = sid == null ? null : paidUntil.get(sid);
        JSONObject body = new JSONObject();
        try {
            body.put("bill_status", until == null ? "0" : "1");
            body.put("bill_type", until == null ? "" : "2");
            body.put("expire_date", until == null ? "" : until);
            body.put("disp_bill_status", until == null ? "未登録" : "登録中");
            body.put("disp_expire_date", until == null ? "" : until);
            body.put("disp_next_bill_date", "");
            body.put("disp_bill_type", until == null ? "" : "Google Play");
            body.put("product_id", "");
            body.put("order_id", JSONObject.NULL);
            body.put("insert_date", "");
            body.put("bill_date", "");
            body.put("use_free", until == null ? "0" : "1");
        } catch (JSONException ignored) {
        }
        return wrap(body);
    }

    /** Stations from the CSV whose name or reading contains p03, up to p22 of them. */
    private static JSONObject suggest(String root, Map<String, String> q) {
        String word = q.getOrDefault("p03", "");
        int max = parse(q.get("p22"));
        JSONArray stations = new JSONArray();
        try {
            for (String line : Files.readAllLines(csvDir.resolve("suggeststatsionnames.csv"), StandardCharsets.UTF_8)) {
                String[] f = line.split(",", -1);
                if (f.length == 4 && stations.length() < max && !word.isEmpty()
                        && (f[1].contains(word) || f[2].contains(word) || f[3].contains(word))) {
                    stations.put(new JSONObject().put("name", f[1]));
                }
            }
            JSONObject body = new JSONObject();
            for (String kind : new String[]{"genre", "station", "poi", "address", "building"}) {
                JSONArray list = "station".equals(kind) ? stations : new JSONArray();
                body.put(kind + "_list", list);
                body.put(kind + "_page_info", new JSONObject().put("hit", list.length()));
            }
            return new JSONObject().put(root, new JSONObject()
                    .put("header", new JSONObject().put("status", "0")).put("body", body));
        } catch (IOException | JSONException e) {
            return new JSONObject();
        }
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
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        http.setTimeZone(TimeZone.getTimeZone("GMT"));
        ex.getResponseHeaders().set("Date", http.format(new Date()));
        ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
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
