/*
 * Holds the array of poi records and converts them into a JSONArray of their getPoiData objects,
 * keeping the order of the array.
 */
package net.quabeto.zenrin.nw.android2.maintenance;

import net.quabeto.zenrin.nw.android2.util.Marker;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * poi
 */
public class MainteRegistPoiDataPoi  implements Marker {

    public MainteRegistPoiDataData[] data;

    /**
     * poiデータを生成して取得する
     * @return poiデータ
     */
    public JSONArray getPoiDataPoiArray() {
        final JSONArray poiArray = new JSONArray();
        // A null array yields an empty JSONArray, so callers always get a non-null result.
        if (data != null) {
            for (MainteRegistPoiDataData mainteRegistPoiDataData : data) {
                final JSONObject poiData = mainteRegistPoiDataData.getPoiData();
                poiArray.put(poiData);
            }
        }
        return poiArray;
    }

}
