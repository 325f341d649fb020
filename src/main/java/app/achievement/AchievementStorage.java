/*
 * Stores per-month lists of poi_id strings and their version as JSON text in SecureStorage under
 * "achievement", and checks whether an id is listed for the month of the stored
 * first_contact_datetime. saveAchievements writes the whole document and then the version under
 * separate keys. getAchievementVersion and getPoiIds read them back, treating an empty string or
 * "nokey" as nothing stored. isPoiInFirstContactMonth reads the timestamp through
 * SecureStorage.getValue, takes its month and searches that month's ids.
 */
package app.achievement;

import app.selroren.SecureStorage;

import java.util.ArrayList;

import net.quabeto.zenrin.nw.android2.app.achievement.AchievementList;
import net.quabeto.zenrin.nw.android2.app.achievement.AchievementListData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AchievementStorage {

    public static int getAchievementVersion() {

        String key = "achievement_information_version";

        String result = SecureStorage.getValueIn(key,"achievement");

        // Nothing stored gives -1, and so does non-numeric text through the catch below.
        if(result.equals("") || result.equals("nokey")) {
            return -1;
        } else {
            try {
                return Integer.parseInt(result);
            }
            catch (Exception e) {
                return -1;
            }
        }

    }

    /**
     * Returns the ids of the first "data" entry whose month matches. No match, nothing stored or
     * malformed JSON each give an empty list.
     */
    private static ArrayList getPoiIds(String month) {

        // stored months have no leading zero
        if("0".equals(month.substring(0,1))) {
            month = month.substring(1,2);
        }

        String key = "achievement_information";

        String result = SecureStorage.getValueIn(key,"achievement");


        if("".equals(result) || "nokey".equals(result)) {
            return new ArrayList();
        } else {

            JSONObject obj = null;

            try {

                obj = new JSONObject(result);
                for (int i = 0; i < obj.getJSONArray("data").length(); i++) {
                    JSONObject innerObj = obj.getJSONArray("data").getJSONObject(i);

                    // The match is an exact string compare, so "4" and "04" differ.
                    if(month.equals(innerObj.getString("month"))) {

                        ArrayList poiIds = new ArrayList();
                        for (int j = 0; j < innerObj.getJSONArray("poi_list").length(); j++) {
                            JSONObject innerObj2 = innerObj.getJSONArray("poi_list").getJSONObject(j);
                            poiIds.add(innerObj2.getString("poi_id"));
                        }
                        return poiIds;
                    }
                }

            } catch (JSONException e) {
                return new ArrayList();
            }
            return new ArrayList();
        }
    }

    public static boolean isPoiInFirstContactMonth(String id) {

        String key = "first_contact_datetime";

        String result = SecureStorage.getValue(key);

        if("".equals(result) || "nokey".equals(result)) {
            return false;
        } else {
            // The timestamp needs at least six characters. Its fifth and sixth, such as "05",
            // become month "5" in getPoiIds.
            ArrayList poiIds = getPoiIds(result.substring(4,6));

            // An empty list, whether from no data or a parse failure, means false.
            if(poiIds.size()==0) {
                return false;
            } else {
                if(poiIds.contains(id)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Each entry becomes {"month", "poi_list":[{"poi_id"}]}, the shape getPoiIds reads back.
     */
    public static void saveAchievements(AchievementList data) throws JSONException {

        JSONArray dataArray = new JSONArray();

        for(AchievementListData a : data.data) {

            JSONObject obj = new JSONObject();
            obj.put("month", a.month);

            JSONArray poilist = new JSONArray();

            for(String s : a.poi_list.poi_id) {
                JSONObject poi = new JSONObject();
                poi.put("poi_id",s);
                poilist.put(poi);
            }

            obj.put("poi_list",poilist);

            dataArray.put(obj);
        }

        JSONObject finalObj = new JSONObject();
        finalObj.put("version", data.version);
        finalObj.put("data",dataArray);

        SecureStorage.putIn("achievement_information", finalObj.toString(),"achievement");
        // The version also gets its own key, so getAchievementVersion reads it without parsing the
        // document.
        SecureStorage.putIn("achievement_information_version", String.valueOf(data.version),"achievement");

        return;

    }

}
