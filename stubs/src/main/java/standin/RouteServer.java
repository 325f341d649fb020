/*
 * Stand-in for the route server, which can't be had. register() mounts /route.cgi on a JDK
 * HttpServer, e.g. the one the app server stand-in runs at R.string.baseurl. It holds a small
 * road network, snaps the request's start and goal (start=lon,lat&goal=lon,lat, milliseconds of
 * arc, as GeoPoint holds them) to its nearest nodes, finds the shortest path (Dijkstra) and
 * answers it in the <result> XML that the navi xml classes bind: navi_info plus navi_section 0, the
 * departure (one point, the start node, 0 m), then one navi_section per road between nodes, each
 * with its polyline and the voice code of the turn at its end. The request's use is the means of
 * travel (1 car, the default; 8 bicycle; any other walking): the reply's condition gives it back,
 * and its sections carry the road type of that kind (CAR_ROAD, BICYCLE_ROAD, WALKWAY); car sections
 * on the toll road (TOLL_ROAD) carry pay 1 (pay_opt), and only car sections list lanes and the
 * parking area.
 * With no path it answers the error form <result><status><err_cd>.
 * Beside the route it answers:
 * - the voice clips that the sections name (/snd/<turn>.mp3): one silent MPEG audio frame each;
 *   their names are kept in CLIPS in the order they were fetched;
 * - each turn's crossing image (image_url crossing.cgi?node=n&from=a&to=c): a PNG of the roads
 *   that meet at node n in grey, the way in from a and out to c in blue;
 * - the probe uploads (/probe_*.cgi); these and the crossing-image requests are kept in REQUESTS;
 * - the congestion server (get_congestion_regulation_info_consider_reroute.cgi), which knows one
 *   jam, on JAM: asked for a reroute (reroute_flg=1) from lon/lat to the goal of the route
 *   naviid, it answers the jam-avoiding route and the minutes it saves (reroute_data), or
 *   not_reroute 1 when the best way is the same.
 * The parking area on the 2nd avenue (REST_AREA) marks its section with terminal PA, its facility
 * codes (res/xml/sapa_code2text.xml) and its terminal text; get_sapa_info.cgi?&lat=..&lon=.. lists
 * it, with its crowd level, when it lies within SAPA_RANGE of the point.
 * A section that ends at a crossing of a road with more than one lane lists those lanes (see lanes).
 * Each section is one link, the road's (its id in zlink_opt and the line's linkid), whose attributes carry the
 * road's closure (CLOSURES) at the time the route gets there (see links).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.imageio.ImageIO;

public final class RouteServer {
    /**
     * Node positions (lon, lat in milliseconds of arc): two rows of three near Tokyo Station, and
     * node 6, 12 km east of node 5.
     */
    public static final int[][] NODES = {
        {503161560, 128452320}, {503179560, 128452320}, {503197560, 128452320},
        {503161560, 128470320}, {503179560, 128466320}, {503197560, 128470320},
        {503675560, 128470320},
    };
    /** Roads: from node, to node, road name, lanes each way; every road runs both ways. */
    private static final Object[][] ROADS = {
        {0, 1, "A street", 2}, {1, 2, "A street", 2}, {3, 4, "B street", 1}, {4, 5, "B street", 1},
        {0, 3, "1st avenue", 1}, {1, 4, "2nd avenue", 2}, {2, 5, "3rd avenue", 1}, {5, 6, "Bay road", 1},
    };
    /**
     * Section road types by their thousands, as NaviController.getRoadType reads them: a car road
     * (1000s above 1001: car, highway with pay_opt 1), a bicycle road (1500s) and a walkway (2000s).
     */
    private static final int CAR_ROAD = 1005, BICYCLE_ROAD = 1500, WALKWAY = 2000;
    /** Lane codes: the left-turn, right-turn and straight bits (NaviDisplayUtil.mapRoadAttributes). */
    private static final int LANE_LEFT = 0x01, LANE_RIGHT = 0x02, LANE_STRAIGHT = 0x80;
    /** How far from the point asked for get_sapa_info.cgi lists the parking areas, in metres. */
    private static final int SAPA_RANGE = 3000;
    /** Metres per millisecond of latitude. */
    private static final double M_PER_MS = 6371000.0 * Math.PI / 180 / 3600000;

    /** Names of the voice clips fetched, in order. */
    public static final List<String> CLIPS = Collections.synchronizedList(new ArrayList<>());

    /** The probe and crossing-image requests received (path?query), in order. */
    public static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<>());

    /** A parking area: half way along road from-to, with its facility codes, terminal text and crowd level (0-3). */
    static final Object[] REST_AREA = {1, 4, "PA", new String[] {"1", "2"}, "Open 24 hours", 2};
    /** The jammed road (both ways): it takes three times as long as its length. */
    static final int[] JAM = {4, 5};
    /** The toll road (both ways). */
    static final Object[] TOLL_ROAD = {5, 6};
    /**
     * Road closures, both ways: from, to, level. A level 2 road is closed when the route gets there (from the hour
     * before to the hour after); a level 1 road closes within 15 minutes after, or opened within 15 minutes before.
     */
    static final Object[][] CLOSURES = {{4, 5, 1}, {5, 6, 2}};
    /** Goal node of each route answered, by naviid. */
    private static final Map<String, Integer> GOALS = Collections.synchronizedMap(new HashMap<>());

    private RouteServer() {
    }

    public static void register(HttpServer server) {
        server.createContext("/route.cgi", ex -> {
            Map<String, String> q = query(ex);
            List<Integer> path = route(nearest(q.get("start")), nearest(q.get("goal")), false);
            String body = path == null || path.size() < 2
                ? "<result><status><err_cd>1</err_cd></status></result>"
                : toXml(path, q.get("naviid"), q.getOrDefault("use", "1"));
            send(ex, "text/xml; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/snd/", ex -> {
            String path = ex.getRequestURI().getPath();
            CLIPS.add(path.substring(path.lastIndexOf('/') + 1));
            // MPEG-1 layer III, 128 kbit/s, 44.1 kHz: a 417-byte frame whose side info is all zero
            byte[] frame = new byte[417];
            frame[0] = (byte) 0xFF;
            frame[1] = (byte) 0xFB;
            frame[2] = (byte) 0x90;
            frame[3] = (byte) 0x64;
            send(ex, "audio/mpeg", frame);
        });
        server.createContext("/get_congestion_regulation_info_consider_reroute.cgi", ex -> {
            Map<String, String> q = query(ex);
            Integer goal = GOALS.get(q.get("naviid"));
            String body = "<result><not_reroute>1</not_reroute></result>";
            if ("1".equals(q.get("reroute_flg")) && goal != null) {
                int from = nearest(q.get("lon") + "," + q.get("lat"));
                List<Integer> usual = route(from, goal, false);
                List<Integer> avoiding = route(from, goal, true);
                if (avoiding != null && avoiding.size() > 1 && !avoiding.equals(usual)) {
                    // at 500 m a minute, the time the jam costs on the usual way less the way around it
                    int saved = Math.round((cost(usual, true) - cost(avoiding, true)) / 500f);
                    body = "<result><reroute_data><dif_min>" + saved + "</dif_min><navi_data>"
                        + toXml(avoiding, null, "1") + "</navi_data></reroute_data></result>";
                }
            }
            send(ex, "text/xml; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/crossing.cgi", ex -> {
            Map<String, String> q = query(ex);
            REQUESTS.add(ex.getRequestURI().getPath() + "?" + ex.getRequestURI().getRawQuery());
            send(ex, "image/png", crossing(Integer.parseInt(q.get("node")), Integer.parseInt(q.get("from")),
                Integer.parseInt(q.get("to"))));
        });
        server.createContext("/get_sapa_info.cgi", ex -> {
            Map<String, String> q = query(ex);
            REQUESTS.add(ex.getRequestURI().getPath() + "?" + ex.getRequestURI().getRawQuery());
            int a = (Integer) REST_AREA[0];
            int b = (Integer) REST_AREA[1];
            int[] at = {(NODES[a][0] + NODES[b][0]) / 2, (NODES[a][1] + NODES[b][1]) / 2};
            int[] point = {Integer.parseInt(q.get("lon")), Integer.parseInt(q.get("lat"))};
            boolean near = metres(at, point) <= SAPA_RANGE;
            String body = "<header><err_cd>0</err_cd></header><body><update>"
                + new SimpleDateFormat("yyyyMMddHHmm").format(new Date()) + "</update><cnt>"
                + (near ? 1 : 0) + "</cnt>"
                + (near ? "<sapa_list><lat>" + at[1] + "</lat><lon>" + at[0] + "</lon><crowd>" + REST_AREA[5]
                    + "</crowd><name_info><name>" + roadName(a, b) + " " + REST_AREA[2] + "</name></name_info></sapa_list>" : "")
                + "</body>";
            send(ex, "text/xml; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/probe_", ex -> {
            REQUESTS.add(ex.getRequestURI().getPath() + "?" + ex.getRequestURI().getRawQuery());
            send(ex, "text/plain", new byte[0]);
        });
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The crossing at node n, 200 px square, north up: its roads in grey, the way a to n to c in blue. */
    private static byte[] crossing(int n, int a, int c) throws IOException {
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x40, 0x40, 0x40));
        g.fillRect(0, 0, 200, 200);
        for (Object[] road : ROADS) {
            int other = road[0].equals(n) ? (Integer) road[1] : road[1].equals(n) ? (Integer) road[0] : -1;
            if (other >= 0) {
                boolean route = other == a || other == c;
                g.setColor(route ? new Color(0x30, 0x70, 0xE0) : new Color(0xC0, 0xC0, 0xC0));
                g.setStroke(new BasicStroke(route ? 24 : 16));
                double dx = NODES[other][0] - NODES[n][0];
                double dy = NODES[other][1] - NODES[n][1];
                double len = Math.hypot(dx, dy);
                g.drawLine(100, 100, (int) (100 + 100 * dx / len), (int) (100 - 100 * dy / len));
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static int distance(int a, int b) {
        return metres(NODES[a], NODES[b]);
    }

    /** Metres between two lon, lat points. */
    private static int metres(int[] p, int[] q) {
        double lat = Math.toRadians((p[1] + q[1]) / 2 / 3600000.0);
        double dx = (p[0] - q[0]) * Math.cos(lat);
        double dy = p[1] - q[1];
        return (int) Math.round(Math.sqrt(dx * dx + dy * dy) * M_PER_MS);
    }

    private static int nearest(String lonLat) {
        if (lonLat == null) {
            return -1;
        }
        String[] p = lonLat.split(",");
        long x = Long.parseLong(p[0].trim());
        long y = Long.parseLong(p[1].trim());
        int best = -1;
        long bestD = Long.MAX_VALUE;
        for (int i = 0; i < NODES.length; i++) {
            long dx = NODES[i][0] - x;
            long dy = NODES[i][1] - y;
            if (dx * dx + dy * dy < bestD) {
                bestD = dx * dx + dy * dy;
                best = i;
            }
        }
        return best;
    }

    /** Length of road a-b, three times over the jam when traffic counts. */
    private static int weight(int a, int b, boolean traffic) {
        boolean jam = (a == JAM[0] && b == JAM[1]) || (a == JAM[1] && b == JAM[0]);
        return traffic && jam ? 3 * distance(a, b) : distance(a, b);
    }

    private static int cost(List<Integer> path, boolean traffic) {
        int sum = 0;
        for (int i = 0; i + 1 < path.size(); i++) {
            sum += weight(path.get(i), path.get(i + 1), traffic);
        }
        return sum;
    }

    /** Dijkstra over ROADS, with the jam when traffic counts; the node list from start to goal, or null. */
    static List<Integer> route(int start, int goal, boolean traffic) {
        if (start < 0 || goal < 0) {
            return null;
        }
        int[] dist = new int[NODES.length];
        int[] prev = new int[NODES.length];
        boolean[] done = new boolean[NODES.length];
        Arrays.fill(dist, Integer.MAX_VALUE);
        Arrays.fill(prev, -1);
        dist[start] = 0;
        while (true) {
            int u = -1;
            for (int i = 0; i < NODES.length; i++) {
                if (!done[i] && dist[i] != Integer.MAX_VALUE && (u < 0 || dist[i] < dist[u])) {
                    u = i;
                }
            }
            if (u < 0 || u == goal) {
                break;
            }
            done[u] = true;
            for (Object[] road : ROADS) {
                int a = (Integer) road[0];
                int b = (Integer) road[1];
                int v = a == u ? b : b == u ? a : -1;
                if (v >= 0 && dist[u] + weight(u, v, traffic) < dist[v]) {
                    dist[v] = dist[u] + weight(u, v, traffic);
                    prev[v] = u;
                }
            }
        }
        if (dist[goal] == Integer.MAX_VALUE) {
            return null;
        }
        List<Integer> path = new ArrayList<>();
        for (int n = goal; n >= 0; n = prev[n]) {
            path.add(n);
        }
        Collections.reverse(path);
        return path;
    }

    /** Whether road (its first two entries: from, to) joins a and b, either way. */
    private static boolean isRoad(Object[] road, int a, int b) {
        return (road[0].equals(a) && road[1].equals(b)) || (road[0].equals(b) && road[1].equals(a));
    }

    static String roadName(int a, int b) {
        for (Object[] road : ROADS) {
            if (isRoad(road, a, b)) {
                return (String) road[2];
            }
        }
        return "";
    }

    /**
     * The lanes of road a-b where it meets node b, on the way on to c, left to right: the leftmost
     * takes the left turns, the rightmost the right turns, each goes straight where the road does;
     * the lanes that lead to c are on. None where the road has one lane, or at the goal.
     */
    private static String lanes(int a, int b, int c) {
        int count = 1;
        int exits = 0;
        for (Object[] road : ROADS) {
            if (isRoad(road, a, b)) {
                count = (Integer) road[3];
            }
            int other = road[0].equals(b) ? (Integer) road[1] : road[1].equals(b) ? (Integer) road[0] : a;
            if (other != a) {
                exits |= laneBit(turn(a, b, other));
            }
        }
        if (count < 2 || c < 0) {
            return "";
        }
        int taken = laneBit(turn(a, b, c));
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < count; k++) {
            int code = exits & ((k == 0 ? LANE_LEFT : 0) | (k == count - 1 ? LANE_RIGHT : 0) | LANE_STRAIGHT);
            sb.append("<lane on=\"").append((code & taken) != 0 ? 1 : 0).append("\">").append(code).append("</lane>");
        }
        return sb.toString();
    }

    /** The lane bit of a turn's voice code. */
    private static int laneBit(String turn) {
        return turn.equals("left") ? LANE_LEFT : turn.equals("right") ? LANE_RIGHT : LANE_STRAIGHT;
    }

    /** Voice code of the turn at node b coming from a and going on to c; "goal" without c. */
    private static String turn(int a, int b, int c) {
        if (c < 0) {
            return "goal";
        }
        long cross = (long) (NODES[b][0] - NODES[a][0]) * (NODES[c][1] - NODES[b][1])
            - (long) (NODES[b][1] - NODES[a][1]) * (NODES[c][0] - NODES[b][0]);
        return cross > 0 ? "left" : cross < 0 ? "right" : "straight";
    }

    private static String box(List<Integer> nodes) {
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = 0, maxY = 0;
        for (int n : nodes) {
            minX = Math.min(minX, NODES[n][0]);
            minY = Math.min(minY, NODES[n][1]);
            maxX = Math.max(maxX, NODES[n][0]);
            maxY = Math.max(maxY, NODES[n][1]);
        }
        return "<bounding_box><min lon=\"" + minX + "\" lat=\"" + minY + "\"/><max lon=\"" + maxX
            + "\" lat=\"" + maxY + "\"/></bounding_box>";
    }

    /** The link id of a road: its place in ROADS, from 1; 0 for none. */
    private static int linkId(int a, int b) {
        for (int k = 0; k < ROADS.length; k++) {
            if (isRoad(ROADS[k], a, b)) {
                return k + 1;
            }
        }
        return 0;
    }

    /** The link of the line's point i: the road it leads on along (the last point: the road it ends). */
    private static int linkAt(List<Integer> nodes, int i) {
        int k = Math.max(0, Math.min(i, nodes.size() - 2));
        return nodes.size() < 2 ? 0 : linkId(nodes.get(k), nodes.get(k + 1));
    }

    /**
     * A section's link a-b: its id, length and direction (1 as ROADS has it, 2 against) and its attributes, the lanes
     * and the road's closure for when the route gets there, seconds on from now in Japan. Its hours
     * (regulation_time_flg), with a start or end on the half hour (delaypre_info_flg 1, 2): level 2, the hours before,
     * of and after then; level 1, the half hour nearest then begins or ends one.
     */
    private static String links(int a, int b, int seconds) {
        int id = linkId(a, b);
        StringBuilder sb = new StringBuilder("<zlink_opt>" + id + "</zlink_opt><zlink_dist_opt>" + distance(a, b)
            + "</zlink_dist_opt><zlink_dir_opt>" + (ROADS[id - 1][0].equals(a) ? 1 : 2) + "</zlink_dir_opt><link_attr><lane_num>"
            + ROADS[id - 1][3] + "</lane_num>");
        int at = (LocalTime.now(ZoneId.of("Asia/Tokyo")).toSecondOfDay() + seconds) % 86400;
        for (Object[] closure : CLOSURES) {
            if (!isRoad(closure, a, b)) {
                continue;
            }
            int hour = at / 3600;
            String hours = new TreeSet<>(List.of((hour + 23) % 24, hour, (hour + 1) % 24)).toString().replaceAll("[\\[ \\]]", "");
            String delay = "";
            if (closure[2].equals(1)) {
                // the 15th minute after a half hour is within 15 minutes of both: the switch is half way through it
                boolean starts = at % 1800 >= 930;
                int edge = (at - at % 1800 + (starts ? 1800 : 0)) % 86400;
                boolean half = edge % 3600 != 0;
                hours = String.valueOf(starts || half ? edge / 3600 : (edge / 3600 + 23) % 24);
                delay = half ? "<delaypre_info_flg>" + (starts ? 1 : 2) + "</delaypre_info_flg>" : "";
            }
            sb.append("<regulation><cartype_flg>0</cartype_flg><regulation_time_flg>").append(hours)
                .append("</regulation_time_flg>").append(delay).append("</regulation>");
        }
        return sb.append("</link_attr>").toString();
    }

    private static String line(List<Integer> nodes) {
        StringBuilder sb = new StringBuilder("<line_dvc><vertex lon=\"" + NODES[nodes.get(0)][0]
            + "\" lat=\"" + NODES[nodes.get(0)][1] + "\" linkid=\"" + linkAt(nodes, 0) + "\">");
        for (int i = 1; i < nodes.size(); i++) {
            sb.append("<offset x=\"").append(NODES[nodes.get(i)][0] - NODES[nodes.get(i - 1)][0])
                .append("\" y=\"").append(NODES[nodes.get(i)][1] - NODES[nodes.get(i - 1)][1])
                .append("\" color_type=\"0\" linkid=\"").append(linkAt(nodes, i)).append("\"/>");
        }
        return sb.append("</vertex></line_dvc>").toString();
    }

    /** The navi_info section over nodes. */
    private static String section(List<Integer> nodes, int distance, int roadType, String links) {
        return "<section>" + box(nodes) + "<distance>" + distance + "</distance><street_flag>0</street_flag><road_type>"
            + roadType + "</road_type><struct_type>0</struct_type><level>0</level><indoor>0</indoor>" + links + "</section>";
    }

    private static String toXml(List<Integer> path, String naviid, String use) {
        boolean car = "1".equals(use);
        int roadType = car ? CAR_ROAD : "8".equals(use) ? BICYCLE_ROAD : WALKWAY;
        // section 0, the departure (出発地): the start node alone, 0 m
        StringBuilder info = new StringBuilder(section(path.subList(0, 1), 0, roadType, ""));
        StringBuilder sections = new StringBuilder("<navi_section sect=\"0\"><caption>\u51fa\u767a\u5730</caption>"
            + line(path.subList(0, 1)) + "<voice_info/></navi_section>");
        int total = 0;
        int seconds = 0;
        for (int i = 0; i + 1 < path.size(); i++) {
            List<Integer> leg = path.subList(i, i + 2);
            int d = distance(path.get(i), path.get(i + 1));
            total += d;
            info.append(section(leg, d, roadType, links(path.get(i), path.get(i + 1), seconds)));
            // the time on as the guidance counts it: 30 km/h (speed2), a car on the toll road 50
            seconds += d * 3600 / (car && isRoad(TOLL_ROAD, path.get(i), path.get(i + 1)) ? 50000 : 30000);
            int next = i + 2 < path.size() ? path.get(i + 2) : -1;
            String voice = turn(path.get(i), path.get(i + 1), next);
            sections.append("<navi_section sect=\"").append(i + 1).append("\"><caption>")
                .append(roadName(path.get(i), path.get(i + 1))).append("</caption>").append(line(leg))
                .append("<voice_info><url type=\"2\">snd/").append(voice).append(".mp3</url></voice_info>")
                .append(car ? lanes(path.get(i), path.get(i + 1), next) : "");
            if (car && isRoad(TOLL_ROAD, path.get(i), path.get(i + 1))) {
                sections.append("<pay>1</pay>");
            }
            if (car && isRoad(REST_AREA, path.get(i), path.get(i + 1))) {
                sections.append("<terminal>").append(REST_AREA[2]).append("</terminal>");
                for (String code : (String[]) REST_AREA[3]) {
                    sections.append("<code>").append(code).append("</code>");
                }
                sections.append("<terminal_text>").append(REST_AREA[4]).append("</terminal_text>");
            }
            if (i + 2 < path.size()) {
                sections.append("<image_url>crossing.cgi?node=").append(path.get(i + 1)).append("&amp;from=")
                    .append(path.get(i)).append("&amp;to=").append(path.get(i + 2)).append("</image_url>");
            }
            sections.append("</navi_section>");
        }
        // About 30 km/h by car (one minute per 500 m), 15 by bicycle, 4.8 on foot, counted from midnight.
        int minutes = total / (car ? 500 : "8".equals(use) ? 250 : 80);
        String arrival = String.format("%02d%02d", minutes / 60 % 24, minutes % 60);
        int goal = path.get(path.size() - 1);
        if (naviid == null) {
            // a new route id: N_ and the 32 hex digits of the path's MD5
            try {
                byte[] md5 = MessageDigest.getInstance("MD5").digest(path.toString().getBytes(StandardCharsets.UTF_8));
                naviid = String.format("N_%032x", new BigInteger(1, md5));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        GOALS.put(naviid, goal);
        return "<result><navi_info><naviid>" + naviid + "</naviid>"
            + "<arrival_time>" + arrival + "</arrival_time><distance>" + total + "</distance>"
            + box(path) + line(path)
            + "<condition><goal>" + NODES[goal][0] + "," + NODES[goal][1] + "</goal><cartype>0</cartype>"
            + "<speed2>30</speed2><speed3>30</speed3><use>" + use + "</use><vics>1</vics></condition>"
            + "<via_info/>" + info + "<sub_route/></navi_info>" + sections + "</result>";
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> map = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }
}
