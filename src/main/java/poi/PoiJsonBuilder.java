package poi;

import java.util.ArrayList;

import app.map.overlay.ItemData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flattens map items into the JSON shape read by the web side, grouping them by their kind code.
 */
public abstract class PoiJsonBuilder
{
    /**
     * Adds "level" only when offsets is non-null; an empty offsets array still adds an empty
     * "level" array.
     */
    private static void addLevels(ItemData data, JSONObject jSONObject) throws JSONException {
        if (data.offsets != null) {
            int length = data.offsets.length;
            JSONArray jSONArray = new JSONArray();
            for (int i = 0; i < length; i++) {
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("displevel", data.offsets[i]);
                jSONArray.put(i, jSONObject2);
            }
            jSONObject.put("level", jSONArray);
        }
    }
    
    /**
     * A navi POI carries only its sort order as "section", with no id or position.
     */
    private static JSONObject toSectionJson(final ItemData itemData) throws JSONException {
        final JSONObject jSONObject = new JSONObject();
        jSONObject.put("section", itemData.sortOrder);
        return jSONObject;
    }
    
    /**
     * Pins get the same common fields as POIs but no meta, no linelist and no kind-based icon
     * fields.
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
    
    private static JSONObject toPoiJson(final ItemData itemData) throws JSONException {
        final JSONObject jSONObject = new JSONObject();
        jSONObject.put("id", itemData.label);
        jSONObject.put("lat", itemData.zoomMin);
        jSONObject.put("lng", itemData.scaleLevel);
        if (itemData.meta != null) {
            jSONObject.put("json_poi", itemData.meta);
        }
        if (itemData.segments != null) {
            final JSONArray jSONArray = new JSONArray();
            for (int length = itemData.segments.length, i = 0; i < length; ++i) {
                final JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("text", itemData.segments[i].iconName);
                jSONObject2.put("distance_basic_point", itemData.segments[i].vertical);
                // Segment numbers are 1-based, so the first segment gets number 1.
                jSONObject2.put("number", i + 1);
                // Only the first url, index and size of a segment are used; null or empty arrays
                // leave the key out.
                if (itemData.segments[i].labels != null && itemData.segments[i].labels.length != 0) {
                    jSONObject2.put("url", itemData.segments[i].labels[0]);
                }
                if (itemData.segments[i].codes != null && itemData.segments[i].codes.length != 0) {
                    jSONObject2.put("index", itemData.segments[i].codes[0]);
                }
                if (itemData.segments[i].sizes != null && itemData.segments[i].sizes.length != 0) {
                    jSONObject2.put("size", itemData.segments[i].sizes[0]);
                }
                jSONArray.put(i, jSONObject2);
            }
            jSONObject.put("linelist", jSONArray);
        }
        jSONObject.put("parameters", itemData.json);
        jSONObject.put("extensionmap", itemData.visible);
        jSONObject.put("focus", itemData.selectable);
        jSONObject.put("focusable", itemData.flagged);
        // Kinds not listed here get no "navi_icon_type"; kind 30 gets a "type" instead of an icon
        // number.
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
    public static JSONArray buildResultArray(final ItemData[] array) throws JSONException {
        final ArrayList<String> list = new ArrayList<String>();
        final ArrayList<ItemData> list2 = new ArrayList<ItemData>();
        ItemData[] array2;
        // A null array throws a NullPointerException.
        for (int length = (array2 = array).length, i = 0; i < length; ++i) {
            final ItemData itemData = array2[i];
            if (isArriveType(itemData)) {
                // An arrival item contributes only its label; its other fields are not written.
                list.add(itemData.label);
            }
            else {
                list2.add(itemData);
            }
        }
        // Null tells the caller to build plain groups over all items instead; an empty input also
        // ends here.
        if (list.size() <= 0) {
            return null;
        }
        final JSONObject arrive_list = buildArriveList(list.toArray(new String[0]));
        final JSONObject poi_LIST = buildPoiGroups(list2.toArray(new ItemData[0]));
        final JSONArray jSONArray = new JSONArray();
        jSONArray.put(arrive_list);
        jSONArray.put(poi_LIST);
        return jSONArray;
    }
    
    /**
     * Order and duplicates of the ids are kept as given.
     */
    private static JSONObject buildArriveList(final String[] array) throws JSONException {
        final ArrayList<JSONObject> list = new ArrayList<JSONObject>();
        for (int length = array.length, i = 0; i < length; ++i) {
            final JSONObject jSONObject = new JSONObject();
            jSONObject.put("arrive_id", array[i]);
            list.add(jSONObject);
        }
        final JSONArray jSONArray = new JSONArray(list);
        final JSONObject jSONObject2 = new JSONObject();
        jSONObject2.put("arrive_list", jSONArray);
        return jSONObject2;
    }
    
    /**
     * Each item goes to the first group whose kind test matches. Kinds that match no test,
     * including the arrival kinds, are dropped.
     */
    public static JSONObject buildPoiGroups(final ItemData[] array) throws JSONException {
        final JSONArray jSONArray = new JSONArray();
        final JSONArray jSONArray2 = new JSONArray();
        final JSONArray jSONArray3 = new JSONArray();
        final JSONArray jSONArray4 = new JSONArray();
        final JSONArray jSONArray5 = new JSONArray();
        ItemData[] array2;
        for (int length = (array2 = array).length, i = 0; i < length; ++i) {
            final ItemData itemData = array2[i];
            if (isPoiType(itemData)) {
                jSONArray.put(toPoiJson(itemData));
            }
            else if (isPinType(itemData)) {
                jSONArray2.put(toPinJson(itemData));
            }
            else if (isNaviPoiType(itemData)) {
                jSONArray3.put(toSectionJson(itemData));
            }
            else if (isVicsLineType(itemData)) {
                jSONArray4.put(toVicsLineJson(itemData));
            }
            else if (isVicsLineInfoType(itemData)) {
                jSONArray5.put(toVicsLineInfoJson(itemData));
            }
        }
        // Empty groups are left out, so an input with no matching items yields "{}".
        final JSONObject jSONObject = new JSONObject();
        if (jSONArray.length() > 0) {
            jSONObject.put("poi", jSONArray);
        }
        if (jSONArray2.length() > 0) {
            jSONObject.put("pin", jSONArray2);
        }
        if (jSONArray3.length() > 0) {
            jSONObject.put("navipoi", jSONArray3);
        }
        if (jSONArray4.length() > 0) {
            jSONObject.put("vics_line_poi", jSONArray4);
        }
        if (jSONArray5.length() > 0) {
            jSONObject.put("vics_line_info_poi", jSONArray5);
        }
        return jSONObject;
    }
    
    // Moves gas station pins with a text after all other POIs; returns the input unchanged on a parse error.
    static String reorderPoiJson(String s) {
        // Any failure, including a missing "poi" array, falls through to the catch and returns the
        // input.
        try {
            final JSONArray jSONArray = new JSONArray();
            final JSONArray jSONArray2 = new JSONArray();
            final JSONArray jsonArray = new JSONObject(s).getJSONArray("poi");
            int i = 0;
            int n = 0;
            int n2 = 0;
            while (i < jsonArray.length()) {
                final JSONObject object = jsonArray.getJSONObject(i);
                object.has("id");
                String s2 = "";
                if (object.has("type")) {
                    s2 = object.getString("type");
                }
                if (isGasStationPin(object, s2)) {
                    jSONArray.put(n, object);
                    ++n;
                }
                else {
                    jSONArray2.put(n2, object);
                    ++n2;
                }
                ++i;
            }
            s = mergeAndSerialize(n, jSONArray, n2, jSONArray2);
        }
        catch (final Exception ex) {
        }
        return s;
    }
    
    private static JSONObject toVicsLineInfoJson(final ItemData itemData) throws JSONException {
        final JSONObject jSONObject = new JSONObject();
        jSONObject.put("json_poi", itemData.meta);
        return jSONObject;
    }
    
    private static JSONObject toVicsLineJson(final ItemData itemData) throws JSONException {
        final JSONObject jSONObject = new JSONObject();
        jSONObject.put("json_poi", itemData.meta);
        return jSONObject;
    }
    
    /**
     * n and n2 are the counts of gas and other entries. The other entries are written first, then
     * the gas entries, into one new array.
     */
    private static String mergeAndSerialize(final int n, final JSONArray jSONArray, final int n2, final JSONArray jSONArray2) throws JSONException {
        int i = 0;
        final JSONArray jSONArray3 = new JSONArray();
        int n3 = 0;
        while (i < n2) {
            jSONArray2.getJSONObject(i).has("id");
            jSONArray3.put(n3, jSONArray2.getJSONObject(i));
            ++n3;
            ++i;
        }
        for (int j = 0; j < n; ++j) {
            jSONArray.getJSONObject(j).has("id");
            jSONArray3.put(n3, jSONArray.getJSONObject(j));
            ++n3;
        }
        final JSONObject jSONObject = new JSONObject();
        jSONObject.put("poi", jSONArray3);
        return jSONObject.toString();
    }
    
    /**
     * A gas pin needs type "gs_pin" or "gs_pin_truck" and a first linelist entry whose text is
     * neither "-" nor empty. Any of these missing means it is not one.
     */
    private static boolean isGasStationPin(final JSONObject jSONObject, final String s) throws JSONException {
        if (!"gs_pin".equals(s) && !"gs_pin_truck".equals(s)) {
            return false;
        }
        if (!jSONObject.has("linelist")) {
            return false;
        }
        final JSONArray jsonArray = jSONObject.getJSONArray("linelist");
        if (jsonArray.length() == 0) {
            return false;
        }
        final JSONObject jsonObject = jsonArray.getJSONObject(0);
        if (!jsonObject.has("text")) {
            return false;
        }
        final String string = jsonObject.getString("text");
        return !"-".equals(string) && !"".equals(string);
    }
    
    private static boolean isPinType(final ItemData itemData) {
        return itemData.kind == 3;
    }
    
    /**
     * No arrival kind appears in the kind tests used by buildPoiGroups, so arrival items never
     * reach those groups.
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
