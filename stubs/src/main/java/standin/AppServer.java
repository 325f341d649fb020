/*
 * Stand-in for the app's web server at R.string.baseurl (http://127.0.0.1:18080/), which can't
 * be had. It serves the pages the screens fetch by path from stubs/pages/ (e.g. map_handler.cgi,
 * the root map's handler page), computes the FirstContact XML (publishing the information items
 * of information.json beside the pages) and the search opt-out XML (off unless a test's
 * setSearchOptOut turned it on for the device), records the paths asked for (with each one's
 * user agent) and the access log ids it receives, and mounts ServiceServer's
 * billing/sign-in/push/suggest paths.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppServer {
    /** Paths asked for, in order (query left off). */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** User-Agent of the last request for each path. */
    public static final Map<String, String> userAgents = Collections.synchronizedMap(new HashMap<>());
    /** log_id of each access log received. */
    public static final List<String> accessLogs = Collections.synchronizedList(new ArrayList<>());
    /** Query of each FirstContact request received. */
    public static final List<String> firstContacts = Collections.synchronizedList(new ArrayList<>());
    private static Path pages = Paths.get("stubs/pages");
    /** Devices (the hashed id p21) that opted out of the search log; only a test's own call adds one. */
    private static final Set<String> searchOptOuts = Collections.synchronizedSet(new HashSet<>());

    private AppServer() {
    }

    public static void setSearchOptOut(String device, boolean optOut) {
        if (optOut) {
            searchOptOuts.add(device);
        } else {
            searchOptOuts.remove(device);
        }
    }

    /** Starts the server on 127.0.0.1:port (18080 for R.string.baseurl). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ServiceServer.register(server);
        MapServer.register(server);
        RouteServer.register(server);
        server.createContext("/first_contact.cgi", ex -> {
            firstContacts.add(ex.getRequestURI().getRawQuery());
            String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            String info = new String(Files.readAllBytes(pages.resolve("information.json")), StandardCharsets.UTF_8);
            send(ex, "text/xml", "<result><status><err_cd>0</err_cd></status>"
                + "<lastupdate>" + now + "</lastupdate><achievement_list_update_flag>false</achievement_list_update_flag>"
                + "<use_ar_function_flag>0</use_ar_function_flag><first_contact_datetime>" + now + "</first_contact_datetime>"
                + MapServer.ticaBbox()
                + "<info_publish_data><info_status>OK</info_status><info_definition>"
                + info.replace("&", "&amp;").replace("<", "&lt;") + "</info_definition></info_publish_data>"
                + "<campaign_info_data><campaign_info_definition>{}</campaign_info_definition></campaign_info_data>"
                + "<suggest_db_timestamp>0</suggest_db_timestamp><conversion_db_timestamp>0</conversion_db_timestamp></result>");
        });
        server.createContext("/get_search_optout.cgi", ex -> send(ex, "text/xml", "<result><optout_flag>"
                + (searchOptOuts.contains(param(ex, "p21")) ? "1" : "0") + "</optout_flag></result>"));
        server.createContext("/access_log.cgi", ex -> {
            accessLogs.add(param(ex, "log_id"));
            send(ex, "text/plain", "0");
        });
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // the app joins "&k=v" straight onto its URL strings: the page name ends at the first '&'
            String name = path.substring(1).split("&")[0];
            Path file = pages.resolve(name.isEmpty() ? "index.html" : name).normalize();
            if (!file.startsWith(pages) || !Files.isRegularFile(file)) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            send(ex, "text/html", new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        });
        server.start();
        return server;
    }

    private static String param(HttpExchange ex, String key) throws IOException {
        String all = ex.getRequestURI().getRawPath() + "&" + ex.getRequestURI().getRawQuery();
        for (String part : all.split("[&?]")) {
            if (part.startsWith(key + "=")) {
                return URLDecoder.decode(part.substring(key.length() + 1), "UTF-8");
            }
        }
        return null;
    }

    private static void send(HttpExchange ex, String type, String text) throws IOException {
        requests.add(ex.getRequestURI().getPath());
        userAgents.put(ex.getRequestURI().getPath(), ex.getRequestHeaders().getFirst("User-Agent"));
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
