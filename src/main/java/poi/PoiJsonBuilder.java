/*
 * Converts map items into grouped JSON for the script side and reorders incoming POI JSON. Each
 * item's integer kind decides its group. buildResultArray splits off the arrival kinds, and
 * buildPoiGroups sorts the rest into poi, pin, navipoi, vics_line_poi and vics_line_info_poi
 * arrays. Each group has its own converter, and the pin and POI converters share addLevels.
 * reorderPoiJson works in the opposite direction: it takes a JSON string and moves gas station
 * pins that have a text to the end of its poi array.
 */
package poi;

import java.util.ArrayList;

import app.map.overlay.ItemData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PoiJsonBuilder
{
    /**
     * Adds a level array with one {"displevel": offset} object per entry of offsets, in order.
     * With null offsets no level key is written; an empty offsets array gives an empty level
     * array.
     */
    private static void addLevels(ItemData data, JSONObject json) throws JSONException {
        if (data.offsets != null) {
            int length = data.offsets.length;
            JSONArray levels = new JSONArray();
            for (int i = 0; i < length; i++) {
                JSONObject level = new JSONObject();
                level.put("displevel", data.offsets[i]);
                levels.put(i, level);
            }
            json.put("level", levels);
        }
    }
    
    /**
     * Navi POI entries carry only the item's sortOrder, under the key section.
     */
    private static JSONObject toSectionJson(final ItemData itemData) throws JSONException {
        final JSONObject jSONObject = new JSONObject();
        jSONObject.put("section", itemData.sortOrder);
        return jSONObject;
    }
    
    /**
     * Pins get the same id, lat, lng, parameters and flag keys as POIs, but no json_poi, linelist,
     * navi_icon_type or type.
     */
    private static JSONObject toPinJson(final ItemData itemData) throws JSONException {
        final JSONObject jSONObject = new JSONObject();
        jSONObject.put("id", itemData.label);
        jSONObject.put("lat", itemData.zoomMin);
        jSONObject.put("lng", itemData.scaleLevel);
        jSONObject.put("parameters", itemData.json);
        jSONObject.put("extensionmap", itemData.visible);
        jSONObject.put("focus", itemData.selectable);
        jSONObject.put("focusable", itemData.flagged);
        addLevels(itemData, jSONObject);
        return jSONObject;
    }
    
    /**
     * The id, lat and lng keys come from label, zoomMin and scaleLevel respectively. json_poi and
     * linelist are written only when meta or segments is non-null.
     */
    private static JSONObject toPoiJson(final ItemData itemData) throws JSONException {
        final JSONObject jSONObject = new JSONObject();
        jSONObject.put("id", itemData.label);
        jSONObject.put("lat", itemData.zoomMin);
        jSONObject.put("lng", itemData.scaleLevel);
        if (itemData.meta != null) {
            jSONObject.put("json_poi", itemData.meta);
        }
        if (itemData.segments != null) {
            final JSONArray lines = new JSONArray();
            // Each segment becomes one line object. The number key is 1-based, so the first
            // segment gets 1. Only the first element of labels, codes and sizes is used, and each
            // key is omitted when its array is null or empty.
            for (int length = itemData.segments.length, i = 0; i < length; ++i) {
                final JSONObject line = new JSONObject();
                line.put("text", itemData.segments[i].iconName);
                line.put("distance_basic_point", itemData.segments[i].vertical);
                line.put("number", i + 1);
                if (itemData.segments[i].labels != null && itemData.segments[i].labels.length != 0) {
                    line.put("url", itemData.segments[i].labels[0]);
                }
                if (itemData.segments[i].codes != null && itemData.segments[i].codes.length != 0) {
                    line.put("index", itemData.segments[i].codes[0]);
                }
                if (itemData.segments[i].sizes != null && itemData.segments[i].sizes.length != 0) {
                    line.put("size", itemData.segments[i].sizes[0]);
                }
                lines.put(i, line);
            }
            jSONObject.put("linelist", lines);
        }
        jSONObject.put("parameters", itemData.json);
        jSONObject.put("extensionmap", itemData.visible);
        jSONObject.put("focus", itemData.selectable);
        jSONObject.put("focusable", itemData.flagged);
        // Kinds 19 to 25, 33, 36, 37 and 40 copy the kind number into navi_icon_type. Kind 30 sets
        // only type. POI kinds not listed here (0, 1, 5, 8 to 14, 32) get neither key.
        switch (itemData.kind) {
            case 35: {
                jSONObject.put("navi_icon_type", 19);
                jSONObject.put("type", "affiliated_ppk_no_info_pin");
                jSONObject.put("navi_icon_type", 40);
                break;
            }
            case 33: {
                jSONObject.put("navi_icon_type", 33);
                break;
            }
            case 30: {
                jSONObject.put("type", "ic_pin");
                break;
            }
            case 40: {
                jSONObject.put("navi_icon_type", 40);
                break;
            }
            case 36: {
                jSONObject.put("navi_icon_type", 36);
                break;
            }
            case 25: {
                jSONObject.put("navi_icon_type", 25);
                break;
            }
            case 24: {
                jSONObject.put("navi_icon_type", 24);
                break;
            }
            case 23: {
                jSONObject.put("navi_icon_type", 23);
                break;
            }
            case 22: {
                jSONObject.put("navi_icon_type", 22);
                break;
            }
            case 21: {
                jSONObject.put("navi_icon_type", 21);
                break;
            }
            case 20: {
                jSONObject.put("navi_icon_type", 20);
                break;
            }
            case 19: {
                jSONObject.put("navi_icon_type", 19);
                break;
            }
            case 37: {
                jSONObject.put("navi_icon_type", 37);
                break;
            }
        }
        addLevels(itemData, jSONObject);
        return jSONObject;
    }
    
    // Returns null when no item is an arrival point.
    public static JSONArray buildResultArray(final ItemData[] items) throws JSONException {
        // Arrival items contribute only their label; all other items, whatever their kind, go on
        // to buildPoiGroups. For kinds [6, 3] the result is
        // [{"arrive_list":[{"arrive_id":label}]}, {"pin":[...]}]. With no other items, the second
        // element is {}.
        final ArrayList<String> arriveIds = new ArrayList<String>();
        final ArrayList<ItemData> others = new ArrayList<ItemData>();
        for (int length = items.length, i = 0; i < length; ++i) {
            final ItemData itemData = items[i];
            if (isArriveType(itemData)) {
                arriveIds.add(itemData.label);
            }
            else {
                others.add(itemData);
            }
        }
        if (arriveIds.size() <= 0) {
            return null;
        }
        final JSONObject arriveList = buildArriveList(arriveIds.toArray(new String[0]));
        final JSONObject poiGroups = buildPoiGroups(others.toArray(new ItemData[0]));
        final JSONArray result = new JSONArray();
        result.put(arriveList);
        result.put(poiGroups);
        return result;
    }
    
    /**
     * Wraps each id as {"arrive_id": id} inside one arrive_list array, keeping input order.
     */
    private static JSONObject buildArriveList(final String[] ids) throws JSONException {
        final ArrayList<JSONObject> entries = new ArrayList<JSONObject>();
        for (int length = ids.length, i = 0; i < length; ++i) {
            final JSONObject entry = new JSONObject();
            entry.put("arrive_id", ids[i]);
            entries.add(entry);
        }
        final JSONArray entryArray = new JSONArray(entries);
        final JSONObject result = new JSONObject();
        result.put("arrive_list", entryArray);
        return result;
    }
    
    /**
     * The kind tests run in the order poi, pin, navipoi, vics line, vics line info, and the first
     * match wins. An item matching none of them, such as an arrival kind, is dropped.
     */
    public static JSONObject buildPoiGroups(final ItemData[] items) throws JSONException {
        final JSONArray pois = new JSONArray();
        final JSONArray pins = new JSONArray();
        final JSONArray naviPois = new JSONArray();
        final JSONArray vicsLines = new JSONArray();
        final JSONArray vicsLineInfos = new JSONArray();
        for (int length = items.length, i = 0; i < length; ++i) {
            final ItemData itemData = items[i];
            if (isPoiType(itemData)) {
                pois.put(toPoiJson(itemData));
            }
            else if (isPinType(itemData)) {
                pins.put(toPinJson(itemData));
            }
            else if (isNaviPoiType(itemData)) {
                naviPois.put(toSectionJson(itemData));
            }
            else if (isVicsLineType(itemData)) {
                vicsLines.put(toVicsLineJson(itemData));
            }
            else if (isVicsLineInfoType(itemData)) {
                vicsLineInfos.put(toVicsLineInfoJson(itemData));
            }
        }
        // Groups with no entries are left out, so a list with no matching items serializes as {}.
        final JSONObject groups = new JSONObject();
        if (pois.length() > 0) {
            groups.put("poi", pois);
        }
        if (pins.length() > 0) {
            groups.put("pin", pins);
        }
        if (naviPois.length() > 0) {
            groups.put("navipoi", naviPois);
        }
        if (vicsLines.length() > 0) {
            groups.put("vics_line_poi", vicsLines);
        }
        if (vicsLineInfos.length() > 0) {
            groups.put("vics_line_info_poi", vicsLineInfos);
        }
        return groups;
    }
    
    // Moves gas station pins with a text after all other POIs; returns the input unchanged on a parse error.
    static String reorderPoiJson(String poiJson) {
        // A missing poi key, a non-object entry or invalid JSON throws, and poiJson is returned as
        // passed in. For example, entries [gs_pin with text "12", a, b] become [a, b, gs_pin], and
        // the relative order within each part is kept. The rebuilt string holds only the poi key,
        // so other top-level keys of the input are not carried over.
        try {
            final JSONArray gasPins = new JSONArray();
            final JSONArray others = new JSONArray();
            final JSONArray pois = new JSONObject(poiJson).getJSONArray("poi");
            int i = 0;
            int gasCount = 0;
            int otherCount = 0;
            while (i < pois.length()) {
                final JSONObject object = pois.getJSONObject(i);
                // An entry without a type gets an empty string, which never matches a gas station
                // type.
                String type = "";
                if (object.has("type")) {
                    type = object.getString("type");
                }
                if (isGasStationPin(object, type)) {
                    gasPins.put(gasCount, object);
                    ++gasCount;
                }
                else {
                    others.put(otherCount, object);
                    ++otherCount;
                }
                ++i;
            }
            poiJson = mergeAndSerialize(gasCount, gasPins, otherCount, others);
        }
        catch (final Exception ex) {
        }
        return poiJson;
    }
    
    /**
     * Carries only meta under json_poi. A null meta leaves the key out, since JSONObject.put
     * removes the mapping when given null.
     */
    private static JSONObject toVicsLineInfoJson(final ItemData itemData) throws JSONException {
        final JSONObject jSONObject = new JSONObject();
        jSONObject.put("json_poi", itemData.meta);
        return jSONObject;
    }
    
    /**
     * Same shape as the line info entry: only meta under json_poi.
     */
    private static JSONObject toVicsLineJson(final ItemData itemData) throws JSONException {
        final JSONObject jSONObject = new JSONObject();
        jSONObject.put("json_poi", itemData.meta);
        return jSONObject;
    }
    
    /**
     * gasCount and otherCount are the counts of gas and other entries. The other entries are
     * written first, then the gas entries, into one new array.
     */
    private static String mergeAndSerialize(final int gasCount, final JSONArray gasPins, final int otherCount, final JSONArray others) throws JSONException {
        int i = 0;
        final JSONArray merged = new JSONArray();
        int count = 0;
        while (i < otherCount) {
            // count carries on into the gas loop, so with otherCount 2 and gasCount 1 the gas
            // entry lands at index 2.
            merged.put(count, others.getJSONObject(i));
            ++count;
            ++i;
        }
        for (int j = 0; j < gasCount; ++j) {
            merged.put(count, gasPins.getJSONObject(j));
            ++count;
        }
        final JSONObject result = new JSONObject();
        result.put("poi", merged);
        return result.toString();
    }
    
    /**
     * True only for type gs_pin or gs_pin_truck whose linelist has a first line with a text other
     * than "-" or empty. A missing linelist or text returns false instead of throwing.
     */
    private static boolean isGasStationPin(final JSONObject poi, final String type) throws JSONException {
        if (!"gs_pin".equals(type) && !"gs_pin_truck".equals(type)) {
            return false;
        }
        if (!poi.has("linelist")) {
            return false;
        }
        final JSONArray lines = poi.getJSONArray("linelist");
        if (lines.length() == 0) {
            return false;
        }
        final JSONObject line = lines.getJSONObject(0);
        if (!line.has("text")) {
            return false;
        }
        final String text = line.getString("text");
        return !"-".equals(text) && !"".equals(text);
    }
    
    private static boolean isPinType(final ItemData itemData) {
        return itemData.kind == 3;
    }
    
    /**
     * Arrival kinds are disjoint from the POI, pin, navipoi and vics kinds, so buildResultArray
     * and buildPoiGroups never both claim one item.
     */
    private static boolean isArriveType(final ItemData itemData) {
        return itemData.kind == 6 || itemData.kind == 18 || itemData.kind == 26 || itemData.kind == 27 || itemData.kind == 28 || itemData.kind == 29;
    }
    
    private static boolean isNaviPoiType(final ItemData itemData) {
        return itemData.kind == 2;
    }
    
    private static boolean isPoiType(final ItemData itemData) {
        return itemData.kind == 8 || itemData.kind == 9 || itemData.kind == 10 || itemData.kind == 11 || itemData.kind == 19 || itemData.kind == 12 || itemData.kind == 13 || itemData.kind == 14 || itemData.kind == 32 || itemData.kind == 0 || itemData.kind == 5 || itemData.kind == 1 || itemData.kind == 20 || itemData.kind == 21 || itemData.kind == 22 || itemData.kind == 23 || itemData.kind == 33 || itemData.kind == 36 || itemData.kind == 24 || itemData.kind == 25 || itemData.kind == 37 || itemData.kind == 30 || itemData.kind == 35 || itemData.kind == 40;
    }
    
    private static boolean isVicsLineInfoType(final ItemData itemData) {
        return itemData.kind == 38;
    }
    
    private static boolean isVicsLineType(final ItemData itemData) {
        return itemData.kind == 39;
    }
}
