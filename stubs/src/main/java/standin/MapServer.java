/*
 * Stand-in for the map server (R.string.URL_MAP_CMDN, URL_MAP_TEXT_LINE, get_addr_map_cgi and the
 * housing-map / 3D-icon URLs), which can't be had. It holds a small map data set around the app's
 * default centre (MapRenderer.DEFAULT_LON/LAT, Kyobashi in Tokyo: two crossing main roads, two minor
 * roads, a park, labels and four address areas) and encodes from it, for the tile keys asked, the
 * binary tiles the map engine's decoders read (map/tile TileLayer, SimpleLineGroup, PolygonFeature,
 * MapLabel) and the road names along the roads for the text-line URL (BalloonObject, RouteLine); the
 * address CGIs give the address area holding the point. It also holds a housing-map area (its check
 * answers 0 inside it, and its image is a plain coloured square for the part asked), 3D landmark icons
 * in groups (the group list goes into ServiceServer's limit-management reply; a group's zip holds
 * list_icon3d.xml and a plain placeholder image per icon) and the traffic on its roads, the route
 * stand-in's jam among them (GetTraffinfo.php and vics_cgi.cgi: the roads inside the box asked).
 * It holds one building of two floors: its outline goes into the 'g' tiles it meets (the region zones
 * the engine looks for indoor maps in), its floors into AppServer's FirstContact reply (tica_bbox), its
 * floor plans into the indoor ('z') tiles it meets.
 * AppServer.start mounts it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class MapServer {
    /** Requests received, path and query. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    /** Tile sizes per level letter 'o' (0) .. 'g' (8), in ms of arc: x and y steps, as the tile readers use them. */
    private static final int[] STEP_X = {28800000, 14400000, 7200000, 3600000, 1800000, 450000, 112500, 28125, 28125};
    private static final int[] STEP_Y = {19200000, 9600000, 4800000, 2400000, 1200000, 300000, 75000, 18750, 18750};
    private static final String B62 = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final Charset SJIS = Charset.forName("SJIS");

    /** Style codes of the style sheets (assets/map/ap): tile ground, main road, minor road, label, park. */
    static final int GROUND = 1, MAIN_ROAD = 3, MINOR_ROAD = 4, LABEL = 24, PARK = 48;

    // The data set, longitude/latitude in ms of arc as the app sends them (1 m is about 40 ms east, 32 ms north
    // here). Roads: code, name, points.
    private static final int LON = 503173155, LAT = 128440412;
    private static final Object[][] ROADS = {
        {MAIN_ROAD, "中央通り", new int[] {LON, LAT - 60000, LON, LAT + 60000}},
        {MAIN_ROAD, "八重洲通り", new int[] {LON - 75000, LAT, LON + 75000, LAT}},
        {MINOR_ROAD, "外堀通り", new int[] {LON - 6000, LAT - 60000, LON - 6000, LAT, LON - 5000, LAT + 60000}},
        {MINOR_ROAD, "鍛冶橋通り", new int[] {LON - 75000, LAT - 4000, LON + 75000, LAT - 4000}},
    };
    /** Areas: code, ring. */
    private static final Object[][] AREAS = {
        {PARK, new int[] {LON + 2000, LAT + 1500, LON + 5000, LAT + 1500, LON + 5000, LAT + 4000, LON + 2000, LAT + 4000}},
    };
    /** Labels: text, lon, lat. */
    static final Object[][] LABELS = {
        {"中央通り", LON, LAT + 1300},
        {"八重洲通り", LON + 2000, LAT},
        {"京橋", LON + 2500, LAT - 2000},
        {"日本橋", LON + 3500, LAT + 2800},
    };
    /** Address areas, the quadrants around the centre crossing: west, south, east, north edges and the address. */
    static final Object[][] ADDRESSES = {
        {LON, LAT, LON + 75000, LAT + 60000, "東京都中央区日本橋三丁目"},
        {LON, LAT - 60000, LON + 75000, LAT, "東京都中央区京橋二丁目"},
        {LON - 75000, LAT, LON, LAT + 60000, "東京都中央区八重洲一丁目"},
        {LON - 75000, LAT - 60000, LON, LAT, "東京都中央区八重洲二丁目"},
    };
    private static final long OFFSET_X = 648000000L, OFFSET_Y = 324000000L;
    /** The housing-map area: west, south, east, north edges (the data set's extent); its image colour. */
    private static final int[] HOUSING_AREA = {LON - 75000, LAT - 60000, LON + 75000, LAT + 60000};
    private static final int HOUSING_COLOUR = 0xffd0e4f8;
    /** 3D landmark icons: group zip name, then name, lon, lat of each icon; shown from scale 30000 on. */
    private static final Object[][] ICONS_3D = {
        {"kyobashi.zip", "京橋", LON + 2500, LAT - 2000, "日本橋", LON + 3500, LAT + 2800},
    };
    private static final int ICON_COLOUR = 0xffc03060;
    /** A building east of the centre: west, south, east, north edges (ms of arc), with floors 1F and 2F (levels 1, 2). */
    private static final int[] BUILDING = {LON + 20000, LAT + 10000, LON + 22000, LAT + 12000};
    /** Its floor plans: level, style code and a closed line each; 1F its outer walls, 2F a room in its middle. */
    private static final Object[][] FLOORS = {
        {1, MAIN_ROAD, new int[] {LON + 20000, LAT + 10000, LON + 22000, LAT + 10000, LON + 22000, LAT + 12000, LON + 20000, LAT + 12000,
            LON + 20000, LAT + 10000}},
        {2, MINOR_ROAD, new int[] {LON + 20500, LAT + 10500, LON + 21500, LAT + 10500, LON + 21500, LAT + 11500, LON + 20500, LAT + 11500,
            LON + 20500, LAT + 10500}},
    };
    /** Traffic on the roads: name, road type, state (2 slow, 3 jammed), points. */
    private static final Object[][] TRAFFIC = {
        {ROADS[1][1], 1, 2, ROADS[1][2]},
        {RouteServer.roadName(RouteServer.JAM[0], RouteServer.JAM[1]), 2, 3, new int[] {RouteServer.NODES[RouteServer.JAM[0]][0],
            RouteServer.NODES[RouteServer.JAM[0]][1], RouteServer.NODES[RouteServer.JAM[1]][0], RouteServer.NODES[RouteServer.JAM[1]][1]}},
    };

    private MapServer() {
    }

    static void register(HttpServer server) {
        server.createContext("/map_cmdn.cgi", ex -> send(ex, "application/octet-stream", tiles(param(ex, "B"))));
        server.createContext("/map_text_line.cgi", ex -> send(ex, "application/octet-stream", textLines(param(ex, "B"))));
        server.createContext("/get_addr_map.cgi", ex -> {
            String a = address(Long.parseLong(param(ex, "lng")), Long.parseLong(param(ex, "lat")));
            send(ex, "application/json", (a == null ? "{\"status\":\"-150\"}"
                    : "{\"status\":\"0\",\"address\":\"" + a + "\"}").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/get_addr_not_lose_map.cgi", ex -> send(ex, "application/json",
                guideAddress(ex).getBytes(StandardCharsets.UTF_8)));
        // The check gives 0 for a point inside the housing-map area, 1 outside.
        server.createContext("/housing_map_check.cgi", ex -> send(ex, "text/plain",
                (housing(Long.parseLong(param(ex, "x")), Long.parseLong(param(ex, "y"))) ? "0" : "1").getBytes(StandardCharsets.UTF_8)));
        server.createContext("/housing_map_data.cgi", ex -> housingImage(ex));
        server.createContext("/icon3d/", ex -> {
            String path = ex.getRequestURI().getPath();
            send(ex, "application/zip", icons3d(path.substring(path.lastIndexOf('/') + 1)));
        });
        server.createContext("/cgi/GetTraffinfo.php", ex -> send(ex, "text/plain", traffic(param(ex, "bbx"), param(ex, "rt"))));
        server.createContext("/vics_cgi.cgi", ex -> send(ex, "text/plain", trafficLines(Long.parseLong(param(ex, "ldx")) - OFFSET_X,
                Long.parseLong(param(ex, "ldy")) - OFFSET_Y, Long.parseLong(param(ex, "rux")) - OFFSET_X, Long.parseLong(param(ex, "ruy")) - OFFSET_Y)));
    }

    private static boolean housing(long x, long y) {
        return x >= HOUSING_AREA[0] && y >= HOUSING_AREA[1] && x < HOUSING_AREA[2] && y < HOUSING_AREA[3];
    }

    /**
     * The housing map around x, y (ms of arc): zoom ms a pixel, width x height pixels, as a plain square (64 px);
     * its edges go in X-Left, X-Right (lon) and X-Top, X-Bottom (the south and north lat). None outside the area.
     */
    private static void housingImage(HttpExchange ex) throws IOException {
        long x = Long.parseLong(param(ex, "x")), y = Long.parseLong(param(ex, "y"));
        long halfX = Long.parseLong(param(ex, "zoom")) * Long.parseLong(param(ex, "width")) / 2;
        long halfY = Long.parseLong(param(ex, "zoom")) * Long.parseLong(param(ex, "height")) / 2;
        if (!housing(x, y)) {
            send(ex, null, null);
            return;
        }
        ex.getResponseHeaders().set("X-Left", String.valueOf(x - halfX));
        ex.getResponseHeaders().set("X-Right", String.valueOf(x + halfX));
        ex.getResponseHeaders().set("X-Top", String.valueOf(y - halfY));
        ex.getResponseHeaders().set("X-Bottom", String.valueOf(y + halfY));
        send(ex, "image/png", png(64, HOUSING_COLOUR));
    }

    private static byte[] png(int size, int colour) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(colour, true));
        g.fillRect(0, 0, size, size);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The 3D-icon groups, as the limit-management reply's list: zip name, scales and the box (map units) of its icons. */
    static String icon3dGroups() {
        StringBuilder list = new StringBuilder("<list_group_icon3d version=\"1\">");
        for (Object[] group : ICONS_3D) {
            long[] box = {Long.MAX_VALUE, Long.MAX_VALUE, Long.MIN_VALUE, Long.MIN_VALUE};
            for (int i = 1; i < group.length; i += 3) {
                box[0] = Math.min(box[0], (int) group[i + 1] + OFFSET_X);
                box[1] = Math.min(box[1], (int) group[i + 2] + OFFSET_Y);
                box[2] = Math.max(box[2], (int) group[i + 1] + OFFSET_X);
                box[3] = Math.max(box[3], (int) group[i + 2] + OFFSET_Y);
            }
            list.append("<group_icon3d zipfile=\"").append(group[0]).append("\" s_min=\"30000\" s_max=\"80000\" bb_x0=\"")
                .append(box[0]).append("\" bb_y0=\"").append(box[1]).append("\" bb_x1=\"").append(box[2]).append("\" bb_y1=\"")
                .append(box[3]).append("\"/>");
        }
        return list.append("</list_group_icon3d>").toString();
    }

    /** A group's zip: list_icon3d.xml (each icon's image file and map point) and a plain image per icon; null for no such group. */
    private static byte[] icons3d(String zipName) throws IOException {
        for (Object[] group : ICONS_3D) {
            if (!group[0].equals(zipName)) {
                continue;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                StringBuilder list = new StringBuilder("<list_icon3d version=\"1\">");
                for (int i = 1; i < group.length; i += 3) {
                    String file = "icon" + (i / 3) + ".png";
                    list.append("<icon3d iconfile=\"").append(file).append("\" x=\"").append((int) group[i + 1] + OFFSET_X)
                        .append("\" y=\"").append((int) group[i + 2] + OFFSET_Y).append("\"/>");
                    zip.putNextEntry(new ZipEntry(file));
                    zip.write(png(32, ICON_COLOUR));
                    zip.closeEntry();
                }
                zip.putNextEntry(new ZipEntry("list_icon3d.xml"));
                zip.write(list.append("</list_icon3d>").toString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        }
        return null;
    }

    /**
     * The traffic on the roads inside the box (bbx: south lat, west lon, north lat, east lon, ms of arc): a header
     * (rt, count, time) and a line per road: id, name, road type, point name, state, state name, 2 spare fields,
     * length (km), direction code and name, its points (lon,lat,...).
     */
    static byte[] traffic(String bbx, String rt) {
        String[] b = bbx.split(",");
        long south = Long.parseLong(b[0]), west = Long.parseLong(b[1]), north = Long.parseLong(b[2]), east = Long.parseLong(b[3]);
        StringBuilder lines = new StringBuilder();
        int count = 0;
        for (int i = 0; i < TRAFFIC.length; i++) {
            int[] p = (int[]) TRAFFIC[i][3];
            if (!inBox(p, west, south, east, north)) {
                continue;
            }
            double metres = 0;
            StringBuilder shape = new StringBuilder();
            for (int j = 0; j < p.length; j += 2) {
                shape.append(j == 0 ? "" : ",").append(p[j]).append(',').append(p[j + 1]);
                if (j > 0) {
                    metres += Math.hypot((p[j] - p[j - 2]) / 40.0, (p[j + 1] - p[j - 1]) / 32.0);
                }
            }
            int state = (int) TRAFFIC[i][2];
            lines.append(i).append(" \"").append(TRAFFIC[i][0]).append("\" ").append(TRAFFIC[i][1]).append(" NULL ").append(state)
                .append(state == 3 ? " 渋滞" : " 混雑").append(" NULL NULL ").append(String.format(Locale.US, "%.1f", metres / 1000))
                .append(" 0 NULL ").append(shape).append('\n');
            count++;
        }
        String header = "traffinfo " + rt + " " + count + " " + new SimpleDateFormat("HH:mm").format(new Date()) + "\n";
        return (header + lines).getBytes(StandardCharsets.UTF_8);
    }

    /** The same traffic as lines (points in map units): "# time", then per road "Line n width colour outline" and its points. */
    static byte[] trafficLines(long west, long south, long east, long north) {
        StringBuilder lines = new StringBuilder("# " + new SimpleDateFormat("H:mm").format(new Date()) + "\n");
        for (Object[] road : TRAFFIC) {
            int[] p = (int[]) road[3];
            if (inBox(p, west, south, east, north)) {
                lines.append("Line ").append(p.length / 2).append(" 4 ").append((int) road[2] == 3 ? "FF0000" : "FF8000").append(" 0\n");
                for (int j = 0; j < p.length; j += 2) {
                    lines.append(p[j] + OFFSET_X).append(' ').append(p[j + 1] + OFFSET_Y).append('\n');
                }
            }
        }
        return lines.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Whether the line's bounding box meets the box. */
    private static boolean inBox(int[] p, long west, long south, long east, long north) {
        long[] box = {Long.MAX_VALUE, Long.MAX_VALUE, Long.MIN_VALUE, Long.MIN_VALUE};
        for (int j = 0; j < p.length; j += 2) {
            box[0] = Math.min(box[0], p[j]);
            box[1] = Math.min(box[1], p[j + 1]);
            box[2] = Math.max(box[2], p[j]);
            box[3] = Math.max(box[3], p[j + 1]);
        }
        return box[0] <= east && box[2] >= west && box[1] <= north && box[3] >= south;
    }

    /** Tile keys: level letter + base-62 min x "." min y "." + one base-62 (dx, dy) pair per tile. */
    static byte[] tiles(String keys) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        String[] groups = keys == null || keys.isEmpty() ? new String[0] : keys.split(",");
        out.writeInt(4);
        out.writeShort(groups.length);
        for (String key : groups) {
            char level = key.charAt(0);
            int[][] tiles = decodeKey(key);
            out.writeByte(level);
            out.writeShort(tiles.length);
            for (int[] tile : tiles) {
                byte[][] floors = level == 'z' ? floors(tile[0], tile[1]) : null;
                if (floors != null) {
                    out.write(new byte[] {0, (byte) level, 0});
                    out.writeInt(tile[0]);
                    out.writeInt(tile[1]);
                    out.writeShort(floors[0].length);
                    out.write(floors[0]);
                    out.write(floors[1]);
                    continue;
                }
                if (level < 'g' || level > 'o') {
                    // Indoor maps ('z') away from the building: no data (an empty key and value follow the header).
                    out.write(new byte[] {(byte) 254, (byte) level, 0});
                    out.writeInt(tile[0]);
                    out.writeInt(tile[1]);
                    out.writeShort(4);
                    out.writeInt(0);
                    continue;
                }
                byte[] body = tileBody(level, tile[0], tile[1]);
                out.write(new byte[] {0, (byte) level, GROUND});
                out.writeInt(tile[0]);
                out.writeInt(tile[1]);
                out.writeShort(body.length);
                out.write(body);
                if (level == 'g') {
                    out.write(region(tile[0], tile[1]));
                }
            }
        }
        return bytes.toByteArray();
    }

    /**
     * A 'g' tile's region zones (short byte count, then the bytes): the building's outline if it meets the tile,
     * as one zone of one shape (id 1) with one ring of its four corners (absolute points, in 2048 units across
     * the tile's block of 4 x 4), else none.
     */
    private static byte[] region(int tileX, int tileY) throws IOException {
        long originX = (tileX / 4 - 1) * (long) STEP_X[8] - OFFSET_X, originY = (tileY / 4 - 1) * (long) STEP_Y[8] - OFFSET_Y;
        int[] c = {(int) ((BUILDING[0] - originX) * 2048 / STEP_X[8]), (int) ((BUILDING[1] - originY) * 2048 / STEP_Y[8]),
            (int) ((BUILDING[2] - originX) * 2048 / STEP_X[8]), (int) ((BUILDING[3] - originY) * 2048 / STEP_Y[8])};
        if (c[2] < tileX % 4 * 512 || c[0] > tileX % 4 * 512 + 512 || c[3] < tileY % 4 * 512 || c[1] > tileY % 4 * 512 + 512) {
            return new byte[2];
        }
        ByteArrayOutputStream zones = new ByteArrayOutputStream();
        // LE 16 fields after their zero gaps: the header's zone count (at 6); the zone's shape count (at 8, no name);
        // the shape's id and ring count (at 6 and 10, no name); the ring's type 1 (absolute points) and point count
        for (int[] field : new int[][] {{6, 1}, {12, 1}, {12, 1}, {2, 1}, {2, 1 << 14 | 4}}) {
            zones.write(new byte[field[0]]);
            zones.write(le16(field[1]));
        }
        for (int[] corner : new int[][] {{0, 1}, {2, 1}, {2, 3}, {0, 3}}) {
            zones.write(le16(c[corner[0]]));
            zones.write(le16(c[corner[1]]));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeShort(zones.size());
        zones.writeTo(bytes);
        return bytes.toByteArray();
    }

    /**
     * An indoor ('z') tile's floor plans where they meet it, else null. First the records: LE 16 count, 2 spare bytes, a
     * line record (kind 18) per floor, its points raw 12-bit x, y across the tile (0..2750, 0..2250 of a block's 11000 x
     * 9000); then an empty header block and the data block (short sizes before each): one group with a cell per floor,
     * cell id = level, with the word offset and length of its records (the other range absent).
     */
    private static byte[][] floors(int tileX, int tileY) throws IOException {
        // y is clipped in x's units (the tile 2750 square) and scaled back when written
        double[] frame = {(tileX / 4 - 1) * (double) STEP_X[8], tileX % 4 * 2750, STEP_X[8], (tileY / 4 - 1) * (double) STEP_Y[8],
            tileY % 4 * 2750, STEP_Y[8], 11000};
        ByteArrayOutputStream records = new ByteArrayOutputStream(), cells = new ByteArrayOutputStream();
        int count = 0;
        for (Object[] floor : FLOORS) {
            ByteArrayOutputStream payload = new ByteArrayOutputStream();
            for (List<int[]> run : clipLine(toTile((int[]) floor[2], frame), 2750)) {
                payload.write(run.size() - 2); // mode 0: raw points
                for (int[] p : run) {
                    int v = p[0] << 12 | Math.round(p[1] * 9 / 11f);
                    payload.write(new byte[] {(byte) (v >> 16), (byte) (v >> 8), (byte) v});
                }
            }
            int offset = 2 + records.size() / 2;
            if (element(records, (int) floor[1], 18, payload) > 0) {
                count++;
                cells.write(new byte[6]);
                cells.write(le16((int) floor[0]));
                cells.write(new byte[2]);
                for (int field : new int[] {offset, 2 + records.size() / 2 - offset, 0xffff, 0}) {
                    cells.write(le16(field));
                }
            }
        }
        if (count == 0) {
            return null;
        }
        ByteArrayOutputStream head = new ByteArrayOutputStream(), rest = new ByteArrayOutputStream();
        head.write(le16(count));
        head.write(new byte[2]);
        records.writeTo(head);
        DataOutputStream out = new DataOutputStream(rest);
        out.writeShort(0);
        out.writeShort(10 + 12 + cells.size());
        out.write(new byte[] {0, 0, 0, 0, 0, 0, 1, 0, 0, 0}); // one group
        out.write(new byte[4]);
        out.write(le32(1));
        out.write(le16(count));
        out.write(new byte[2]);
        cells.writeTo(out);
        return new byte[][] {head.toByteArray(), rest.toByteArray()};
    }

    /** The building's floors as FirstContact's tica_bbox: one area (its box) with a box and a level per floor. */
    static String ticaBbox() {
        String box = "<lat0>" + BUILDING[1] + "</lat0><lon0>" + BUILDING[0] + "</lon0><lat1>" + BUILDING[3] + "</lat1><lon1>"
            + BUILDING[2] + "</lon1>";
        StringBuilder area = new StringBuilder("<data><area_id>1</area_id>" + box.replace("<l", "<area_l").replace("</l", "</area_l"));
        for (int level = 1; level <= 2; level++) {
            area.append("<detail_list><level>").append(level).append("</level><floor_num>").append(level).append("F</floor_num>")
                .append(box).append("</detail_list>");
        }
        return "<tica_bbox><version>1</version><count>1</count>" + area + "</data></tica_bbox>";
    }

    /**
     * Text lines: each road's name along its course, per cell of 4 x 4 tiles asked (the keys are tile numbers of the
     * cells' first tiles). Block: type, LE 16 count, records: 0, LE 32 key x, y, 4 spare, 1 buffer: LE 32 cell x, y,
     * body size, then a 16-byte header and the lines (LE 32 style code, name length / 2, LE 16 point count with
     * encoding 1 = LE 16 x, y across the cell 0..2048, UTF-8 name). A cell without roads answers 254 (nothing).
     */
    static byte[] textLines(String keys) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        String[] groups = keys == null || keys.isEmpty() ? new String[0] : keys.split(",");
        out.writeInt(4);
        out.writeInt(groups.length);
        for (String key : groups) {
            char level = key.charAt(0);
            int[][] cells = decodeKey(key);
            out.writeByte(level);
            out.write(le16(cells.length));
            for (int[] cell : cells) {
                byte[] body = level < 'g' || level > 'o' ? new byte[0] : textLineBody(level, cell[0] / 4, cell[1] / 4);
                out.writeByte(body.length == 0 ? 254 : 0);
                out.write(le32(cell[0]));
                out.write(le32(cell[1]));
                out.writeInt(0);
                if (body.length > 0) {
                    out.writeByte(1);
                    out.write(le32(cell[0] / 4));
                    out.write(le32(cell[1] / 4));
                    out.write(le32(body.length));
                    out.write(body);
                }
            }
        }
        return bytes.toByteArray();
    }

    private static byte[] textLineBody(char level, int cellX, int cellY) throws IOException {
        int index = 'o' - level;
        double[] frame = {(cellX - 1) * (double) STEP_X[index], 0, STEP_X[index], (cellY - 1) * (double) STEP_Y[index], 0,
            STEP_Y[index], 2048, 2048};
        ByteArrayOutputStream lines = new ByteArrayOutputStream();
        int count = 0;
        for (Object[] road : ROADS) {
            byte[] name = ((String) road[1]).getBytes(StandardCharsets.UTF_8);
            for (List<int[]> run : clipLine(toTile((int[]) road[2], frame), 2048)) {
                lines.write(le32(LABEL));
                lines.write(new byte[5]);
                lines.write((name.length + 1) / 2);
                lines.write(new byte[2]);
                lines.write(le16(1 << 14 | run.size()));
                for (int[] p : run) {
                    lines.write(le16(p[0]));
                    lines.write(le16(p[1]));
                }
                lines.write(name);
                if (name.length % 2 == 1) {
                    lines.write(' ');
                }
                count++;
            }
        }
        if (count == 0) {
            return new byte[0];
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(16);
        body.write(new byte[5]);
        body.write(le16(count));
        body.write(le16((16 + lines.size() + 1) / 2));
        body.write(new byte[6]);
        lines.writeTo(body);
        return body.toByteArray();
    }

    /** The address area holding the point (ms of arc), or null outside the data. */
    static String address(long lng, long lat) {
        for (Object[] a : ADDRESSES) {
            if (lng >= (int) a[0] && lat >= (int) a[1] && lng < (int) a[2] && lat < (int) a[3]) {
                return (String) a[4];
            }
        }
        return null;
    }

    /** The navigation screen's address: degrees asked, the address cut to the two lengths asked (portrait, landscape). */
    private static String guideAddress(HttpExchange ex) throws IOException {
        String a = address(Math.round(Double.parseDouble(param(ex, "lng")) * 3600000),
                Math.round(Double.parseDouble(param(ex, "lat")) * 3600000));
        if (a == null) {
            return "{\"status\":\"-150\"}";
        }
        int port = Math.min(a.length(), Integer.parseInt(param(ex, "maxCountPort")));
        int land = Math.min(a.length(), Integer.parseInt(param(ex, "maxCountLand")));
        return "{\"status\":\"0\",\"addressPort\":\"" + a.substring(0, port) + "\",\"addressLand\":\"" + a.substring(0, land) + "\"}";
    }

    private static int[][] decodeKey(String key) {
        String[] parts = key.substring(1).split("\\.", -1);
        int minX = base62(parts[0]);
        int minY = base62(parts[1]);
        String pairs = parts[2];
        int[][] tiles = new int[pairs.length() / 2][];
        for (int i = 0; i < tiles.length; i++) {
            tiles[i] = new int[] {minX + B62.indexOf(pairs.charAt(2 * i)), minY + B62.indexOf(pairs.charAt(2 * i + 1))};
        }
        return tiles;
    }

    private static int base62(String s) {
        int n = 0;
        for (char c : s.toCharArray()) {
            n = n * 62 + B62.indexOf(c);
        }
        return n;
    }

    /**
     * One tile's body: element count (LE 16), 2 spare bytes, then elements: style code, kind << 3,
     * LE 16 header (zoom mask in the top 6 bits, payload length in 16-bit words), payload.
     * Points are bytes 0..255 across the tile: x = origin + (v + cell) * step / 1020.
     */
    private static byte[] tileBody(char level, int tileX, int tileY) throws IOException {
        int index = 'o' - level;
        double[] frame = {(tileX / 4 - 1) * (double) STEP_X[index], (tileX % 4) * 255, STEP_X[index],
            (tileY / 4 - 1) * (double) STEP_Y[index], (tileY % 4) * 255, STEP_Y[index], 1020, 255};
        ByteArrayOutputStream elements = new ByteArrayOutputStream();
        int count = 0;
        for (Object[] area : AREAS) {
            ByteArrayOutputStream payload = new ByteArrayOutputStream();
            List<int[]> ring = clipRing(toTile((int[]) area[1], frame), 255);
            if (ring.size() >= 3) {
                payload.write(ring.size());
                payload.write(0); // raw 8-bit points, no outline
                for (int[] p : ring) {
                    payload.write(p[0]);
                    payload.write(p[1]);
                }
                count += element(elements, (int) area[0], 4, payload);
            }
        }
        for (Object[] road : ROADS) {
            ByteArrayOutputStream payload = new ByteArrayOutputStream();
            for (List<int[]> run : clipLine(toTile((int[]) road[2], frame), 255)) {
                for (int from = 0; from < run.size() - 1; from += 64) {
                    int n = Math.min(65, run.size() - from);
                    payload.write(n - 2); // mode 0: raw 8-bit points
                    for (int[] p : run.subList(from, from + n)) {
                        payload.write(p[0]);
                        payload.write(p[1]);
                    }
                }
            }
            count += element(elements, (int) road[0], 1, payload);
        }
        ByteArrayOutputStream labels = new ByteArrayOutputStream();
        for (Object[] label : LABELS) {
            double[] p = toTile(new int[] {(int) label[1], (int) label[2]}, frame)[0];
            if (p[0] >= 0 && p[0] <= 255 && p[1] >= 0 && p[1] <= 255) {
                byte[] text = ((String) label[0]).getBytes(SJIS);
                labels.write(new byte[] {(byte) Math.round(p[0]), (byte) Math.round(p[1]), 0, (byte) text.length});
                labels.write(text);
            }
        }
        count += element(elements, LABEL, 7, labels);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(le16(count));
        body.write(new byte[2]);
        elements.writeTo(body);
        return body.toByteArray();
    }

    private static int element(ByteArrayOutputStream out, int code, int kind, ByteArrayOutputStream payload) throws IOException {
        if (payload.size() == 0) {
            return 0;
        }
        if (payload.size() % 2 == 1) {
            payload.write(0);
        }
        out.write(code);
        out.write(kind << 3);
        out.write(le16(0xfc00 | payload.size() / 2));
        payload.writeTo(out);
        return 1;
    }

    /** Map points (lon, lat pairs) to tile units (frame: origin, cell, step per axis, units per step), not rounded. */
    private static double[][] toTile(int[] lonLat, double[] f) {
        double[][] points = new double[lonLat.length / 2][];
        for (int i = 0; i < points.length; i++) {
            points[i] = new double[] {(lonLat[2 * i] + OFFSET_X - f[0]) * f[6] / f[2] - f[1],
                (lonLat[2 * i + 1] + OFFSET_Y - f[3]) * f[6] / f[5] - f[4]};
        }
        return points;
    }

    /** Cuts a polyline to the square 0..max; gives the runs inside, rounded, with repeated points dropped. */
    private static List<List<int[]>> clipLine(double[][] points, int max) {
        List<List<int[]>> runs = new ArrayList<>();
        List<int[]> run = null;
        for (int i = 0; i + 1 < points.length; i++) {
            double[] a = points[i], b = points[i + 1];
            double t0 = 0, t1 = 1;
            double[] d = {b[0] - a[0], b[1] - a[1]};
            boolean inside = true;
            for (int axis = 0; axis < 2 && inside; axis++) {
                for (double edge : new double[] {0, max}) {
                    double p = edge == 0 ? -d[axis] : d[axis];
                    double q = edge == 0 ? a[axis] : max - a[axis];
                    if (p == 0) {
                        inside &= q >= 0;
                    } else if (p < 0) {
                        t0 = Math.max(t0, q / p);
                    } else {
                        t1 = Math.min(t1, q / p);
                    }
                }
            }
            if (!inside || t0 > t1) {
                run = null;
                continue;
            }
            int[] s = {(int) Math.round(a[0] + t0 * d[0]), (int) Math.round(a[1] + t0 * d[1])};
            int[] e = {(int) Math.round(a[0] + t1 * d[0]), (int) Math.round(a[1] + t1 * d[1])};
            if (run == null || t0 > 0) {
                run = new ArrayList<>();
                run.add(s);
                runs.add(run);
            }
            int[] last = run.get(run.size() - 1);
            if (last[0] != e[0] || last[1] != e[1]) {
                run.add(e);
            }
            if (t1 < 1) {
                run = null;
            }
        }
        runs.removeIf(r -> r.size() < 2);
        return runs;
    }

    /** Cuts a ring to the square 0..max (one pass per edge), rounded. */
    private static List<int[]> clipRing(double[][] points, int max) {
        List<double[]> ring = new ArrayList<>(List.of(points));
        for (int edge = 0; edge < 4; edge++) {
            int axis = edge % 2;
            double limit = edge < 2 ? 0 : max;
            List<double[]> next = new ArrayList<>();
            for (int i = 0; i < ring.size(); i++) {
                double[] a = ring.get(i), b = ring.get((i + 1) % ring.size());
                boolean ina = edge < 2 ? a[axis] >= limit : a[axis] <= limit;
                boolean inb = edge < 2 ? b[axis] >= limit : b[axis] <= limit;
                if (ina) {
                    next.add(a);
                }
                if (ina != inb) {
                    double t = (limit - a[axis]) / (b[axis] - a[axis]);
                    next.add(new double[] {a[0] + t * (b[0] - a[0]), a[1] + t * (b[1] - a[1])});
                }
            }
            ring = next;
        }
        List<int[]> result = new ArrayList<>();
        for (double[] p : ring) {
            result.add(new int[] {(int) Math.round(p[0]), (int) Math.round(p[1])});
        }
        return result;
    }

    private static byte[] le16(int v) {
        return new byte[] {(byte) v, (byte) (v >> 8)};
    }

    private static byte[] le32(int v) {
        return new byte[] {(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    private static String param(HttpExchange ex, String key) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        for (String part : (query == null ? "" : query).split("&")) {
            if (part.startsWith(key + "=")) {
                return URLDecoder.decode(part.substring(key.length() + 1), "UTF-8");
            }
        }
        return null;
    }

    /** A null body answers 404. */
    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        requests.add(ex.getRequestURI().toString());
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
