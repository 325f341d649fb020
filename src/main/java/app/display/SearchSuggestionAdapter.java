/*
 * Supplies the rows of a search-input dialog list. With an empty or null keyword it shows the
 * caller's source items. Once a keyword is set, it rebuilds the rows from the last response JSON
 * and tags each JSON row with an item_view_type, which chooses its icon and text in getView.
 * setKeyword and setFilterJson each store their value and rebuild at once, so either may be called
 * first. For the mixed search type, the user's registered POIs are matched against the keyword and
 * placed ahead of the server results; the public constructor reads them from SecureStorage.
 */
package app.display;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.selroren.SecureStorage;

import java.util.ArrayList;
import java.util.Iterator;

import jp.braromex.navi02.AppResources;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchSuggestionAdapter extends ArrayAdapter {
    /**
     * Rows shown while the keyword is empty. getItemViewType and getView read each entry as a
     * String[], with the view type in element 0 and the label in element 1.
     */
    private ArrayList sourceItems = null;
    private JSONObject filterJson = null;
    /**
     * Starts empty, so the first refresh shows sourceItems; a null keyword does the same.
     */
    private String keyword = "";
    /**
     * "housing" and "station" select their own parsers; any other value, including "normal", uses
     * the mixed parser.
     */
    private final String searchType;
    /**
     * Parsed registered-POI store holding a "poi" array. It stays null when nothing was stored,
     * when the stored text could not be parsed, or when the package-private constructor was used.
     */
    private JSONObject registeredPois = null;
    LayoutInflater inflater;
    /**
     * Current rows. getItem and getItemViewType index this list, and refreshItems replaces it with
     * the parser's new list when a keyword is present.
     */
    protected ArrayList displayItems;

    /**
     * Returns null only for a null response, which leaves the rows empty instead of falling back
     * to sourceItems.
     */
    protected ArrayList parseResponse(JSONObject json) {
        if (json != null) {
            if ("housing".equals(this.searchType)) {
                return this.parseHousingResults(json);
            }

            return "station".equals(this.searchType) ? this.parseStationResults(json) : this.parseMixedResults(json);
        } else {
            return null;
        }
    }

    /**
     * Address rows (type 6) come before building rows (type 7). A category is read only when its
     * page-info hit is positive, and the loop runs over the list's own length. A missing key or
     * bad element ends parsing, but the rows added so far are kept.
     */
    private ArrayList parseHousingResults(JSONObject json) {
        ArrayList resultItems = new ArrayList();

        try {
            JSONObject addressPageInfo = json.getJSONObject("address_page_info");
            int addressHit = addressPageInfo.getInt("hit");
            JSONObject buildingPageInfo = json.getJSONObject("building_page_info");
            int buildingHit = buildingPageInfo.getInt("hit");
            int i;
            JSONObject addressList;
            JSONArray addressArray;
            if (addressHit > 0) {
                addressArray = json.getJSONArray("address_list");

                for (i = 0; i < addressArray.length(); ++i) {
                    addressList = addressArray.getJSONObject(i);
                    // put changes the response's own objects, so the tag stays on them if the same
                    // JSON is parsed again.
                    addressList.put("item_view_type", 6);
                    resultItems.add(addressList);
                }
            }

            if (buildingHit > 0) {
                addressArray = json.getJSONArray("building_list");

                for (i = 0; i < addressArray.length(); ++i) {
                    addressList = addressArray.getJSONObject(i);
                    addressList.put("item_view_type", 7);
                    resultItems.add(addressList);
                }
            }
        } catch (Exception e) {
            ;
        }

        return resultItems;
    }

    /**
     * Station rows only, tagged 4; a parse failure returns whatever was collected before it.
     */
    private ArrayList parseStationResults(JSONObject json) {
        ArrayList resultItems = new ArrayList();

        try {
            JSONObject stationPageInfo = json.getJSONObject("station_page_info");
            int stationHit = stationPageInfo.getInt("hit");
            if (stationHit > 0) {
                JSONArray stationArray = json.getJSONArray("station_list");

                for (int i = 0; i < stationArray.length(); ++i) {
                    JSONObject stationList = stationArray.getJSONObject(i);
                    stationList.put("item_view_type", 4);
                    resultItems.add(stationList);
                }
            }
        } catch (Exception e) {
            ;
        }

        return resultItems;
    }

    /**
     * Builds the mixed list in a fixed order: registered-POI matches (type 9), then genre 3,
     * station 4, POI 5 or 8, address 6 and building 7. Registered matches are fitted around a
     * limit of 8, counted against the sum of the five hit counts. When that sum already reaches 8,
     * one category loses its last entry to make room.
     */
    ArrayList parseMixedResults(JSONObject json) {
        JSONArray registeredPoiMatchArray = this.buildRegisteredMatches(this.keyword);
        ArrayList resultItems = new ArrayList();
        if (json != null) {
            try {
                JSONObject resultLimitMax = json.getJSONObject("genre_page_info");
                int genreHit = resultLimitMax.getInt("hit");
                JSONObject addressPageInfo = json.getJSONObject("address_page_info");
                int addressHit = addressPageInfo.getInt("hit");
                JSONObject stationPageInfo = json.getJSONObject("station_page_info");
                int stationHit = stationPageInfo.getInt("hit");
                JSONObject poiPageInfo = json.getJSONObject("poi_page_info");
                int poiHit = poiPageInfo.getInt("hit");
                JSONObject buildingPageInfo = json.getJSONObject("building_page_info");
                int buildingHit = buildingPageInfo.getInt("hit");
                int genreSingle = 0;
                int addressSingle = 0;
                int stationSingle = 0;
                int poiSingle = 0;
                int buildingSingle = 0;
                // A sum of server hit counts, not list lengths; it decides how many registered
                // matches fit.
                int hitTotal = genreHit + addressHit + stationHit + poiHit + buildingHit;
                int single;
                int i;
                JSONArray genreArray;
                JSONObject genreList;
                if (registeredPoiMatchArray.length() > 0) {
                    if (hitTotal > 0) {
                        int resultLimit = 8;
                        // Example: hits of genre 1, address 2, station 3, poi 2 and building 0 sum
                        // to 8. Station has 2 or more, so it loses its last entry. If each list is
                        // as long as its hit count, the rows are 1 registered, 1 genre, 2 station,
                        // 2 POI and 2 address: 8 in all.
                        if (hitTotal >= resultLimit) {
                            // Enough hits: show only the first registered match and drop the last entry of one category
                            if (stationHit >= 2) {
                                stationSingle = 1;
                            } else if (buildingHit > 1) {
                                buildingSingle = 1;
                            } else if (genreHit > 1) {
                                genreSingle = 1;
                            } else if (addressHit > 1) {
                                addressSingle = 1;
                            } else if (poiHit > 3) {
                                poiSingle = 1;
                            }

                            resultItems.add(registeredPoiMatchArray.getJSONObject(0));
                        } else {
                            // Adds registered matches until the running count reaches 8: with 5
                            // hits and 10 matches, 3 are added.
                            for (single = 0; hitTotal < resultLimit && (genreList = registeredPoiMatchArray.optJSONObject(single)) != null; ++single) {
                                resultItems.add(genreList);
                                ++hitTotal;
                            }
                        }
                    } else {
                        // With no server hits, every registered match is shown;
                        // buildRegisteredMatches returns at most 30.
                        for (single = 0; single < registeredPoiMatchArray.length() && (genreList = registeredPoiMatchArray.optJSONObject(single)) != null; ++single) {
                            resultItems.add(genreList);
                        }
                    }
                }

                if (genreHit > 0) {
                    genreArray = json.getJSONArray("genre_list");

                    // When this category was chosen for trimming, the second condition drops the
                    // array's final element, so an array of 1 then yields no rows.
                    for (i = 0; i < genreArray.length() && (genreSingle == 0 || i < genreArray.length() - 1); ++i) {
                        genreList = genreArray.getJSONObject(i);
                        genreList.put("item_view_type", 3);
                        resultItems.add(genreList);
                    }
                }

                if (stationHit > 0) {
                    genreArray = json.getJSONArray("station_list");

                    for (i = 0; i < genreArray.length() && (stationSingle == 0 || i < genreArray.length() - 1); ++i) {
                        genreList = genreArray.getJSONObject(i);
                        genreList.put("item_view_type", 4);
                        resultItems.add(genreList);
                    }
                }

                if (poiHit > 0) {
                    genreArray = json.getJSONArray("poi_list");

                    for (i = 0; i < genreArray.length() && (poiSingle == 0 || i < genreArray.length() - 1); ++i) {
                        genreList = genreArray.getJSONObject(i);
                        // getString throws when ckbn is missing, which ends parsing here and drops
                        // this row and every later one.
                        String addressArray = genreList.getString("ckbn");
                        // A ckbn of ZIDX_TNT_DCM tags the row 8, otherwise 5; both get the POI
                        // icon and may show an address.
                        if ("ZIDX_TNT_DCM".equals(addressArray)) {
                            genreList.put("item_view_type", 8);
                        } else {
                            genreList.put("item_view_type", 5);
                        }

                        resultItems.add(genreList);
                    }
                }

                if (addressHit > 0) {
                    genreArray = json.getJSONArray("address_list");

                    for (i = 0; i < genreArray.length() && (addressSingle == 0 || i < genreArray.length() - 1); ++i) {
                        genreList = genreArray.getJSONObject(i);
                        genreList.put("item_view_type", 6);
                        resultItems.add(genreList);
                    }
                }

                if (buildingHit > 0) {
                    genreArray = json.getJSONArray("building_list");

                    for (i = 0; i < genreArray.length() && (buildingSingle == 0 || i < genreArray.length() - 1); ++i) {
                        genreList = genreArray.getJSONObject(i);
                        genreList.put("item_view_type", 7);
                        resultItems.add(genreList);
                    }
                }
            } catch (Exception e) {
                ;
            }
        }

        return resultItems;
    }

    /**
     * Leaves registeredPois null when storage returns an empty string or "nokey", or when the text
     * is not a valid JSON object.
     */
    private void loadRegisteredPois() {
        String jsonStr = SecureStorage.getValueIn("regist_poi", "sp_poi");
        if (!"".equals(jsonStr) && !"nokey".equals(jsonStr)) {
            try {
                this.registeredPois = new JSONObject(jsonStr);
            } catch (JSONException e) {
                ;
            }

        }
    }

    /**
     * Exact label matches come first, in store order, followed by partial matches sorted by text.
     * A one-character keyword matches only label prefixes, so "T" matches "Tower" but not "Station
     * T"; a longer keyword matches any substring. The entry with id HOME is never matched. A
     * stored entry missing id or text makes the whole result empty.
     */
    private JSONArray buildRegisteredMatches(String keyword) {
        JSONArray resultArray = new JSONArray();
        if (this.registeredPois != null && keyword.length() > 0) {
            try {
                JSONArray poiArray = this.registeredPois.getJSONArray("poi");
                ArrayList exactLabels = new ArrayList();
                ArrayList partialLabels = new ArrayList();

                int index;
                for (index = 0; index < poiArray.length(); ++index) {
                    JSONObject poi = poiArray.getJSONObject(index);
                    if (!"HOME".equals(poi.getString("id"))) {
                        String text = poi.getString("text");
                        if (text.equals(keyword)) {
                            exactLabels.add(poi);
                        } else if (keyword.length() == 1) {
                            if (text.startsWith(keyword)) {
                                partialLabels.add(poi);
                            }
                        } else if (text.contains(keyword)) {
                            partialLabels.add(poi);
                        }
                    }
                }

                ArrayList orderedMatches = new ArrayList();
                orderedMatches.addAll(exactLabels);
                orderedMatches.addAll(this.sortByText(partialLabels));
                Iterator iterator = orderedMatches.iterator();

                while (iterator.hasNext()) {
                    JSONObject item = (JSONObject) iterator.next();
                    // Stops adding at 30; entries whose conversion returns null do not count
                    // toward that limit.
                    if (resultArray.length() < 30) {
                        JSONObject converted = this.toSuggestionItem(item);
                        if (converted != null) {
                            resultArray.put(converted);
                        }
                    }
                }
            } catch (JSONException e) {
                ;
            }
        }

        return resultArray;
    }

    /**
     * Returns null if id, text, or parameters with did and type is missing. addr is always empty
     * for these type-9 rows.
     */
    private JSONObject toSuggestionItem(JSONObject source) {
        try {
            JSONObject result = new JSONObject();
            result.put("id", source.getString("id"));
            result.put("did", source.getJSONObject("parameters").getString("did"));
            result.put("name", source.getString("text"));
            result.put("ckbn", source.getJSONObject("parameters").getString("type"));
            result.put("addr", "");
            result.put("item_view_type", 9);
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Insertion sort by String.compareTo, which orders by UTF-16 code units, so "Z" sorts before
     * "a". An item goes before the first entry with strictly greater text, so equal labels keep
     * their input order. Items without text are dropped.
     */
    private ArrayList sortByText(ArrayList source) {
        ArrayList sorted = new ArrayList();

        for (int i = 0; i < source.size(); ++i) {
            JSONObject item = (JSONObject) source.get(i);

            String text;
            int j;
            try {
                text = item.getString("text");
            } catch (JSONException e) {
                continue;
            }

            JSONObject sortedItem;
            for (j = 0; j < sorted.size(); ++j) {
                sortedItem = (JSONObject) sorted.get(j);

                String sortedText;
                try {
                    sortedText = sortedItem.getString("text");
                } catch (JSONException e) {
                    continue;
                }

                if (text.compareTo(sortedText) < 0) {
                    sorted.add(j, item);
                    break;
                }
            }

            // j equals the size only when no insertion happened, so the item goes last.
            if (sorted.size() == j) {
                sorted.add(item);
            }
        }

        return sorted;
    }

    /**
     * Uses the dialog row layout as the adapter resource and loads registered POIs after the first
     * refresh. That refresh has an empty keyword, so it only shows sourceItems.
     */
    public SearchSuggestionAdapter(Dialog dialog, ArrayList sourceItems, String searchType) {
        super(dialog.getContext(), AppResources.layout.fw_input_dialog_row);
        this.inflater = dialog.getLayoutInflater();
        this.displayItems = new ArrayList();
        this.searchType = searchType;
        this.setSourceItems(sourceItems);
        this.loadRegisteredPois();
    }

    /**
     * The int is passed to ArrayAdapter as its resource. The search type is fixed to "normal" and
     * registered POIs are not loaded, so results built through this constructor contain no type-9
     * rows.
     */
    SearchSuggestionAdapter(Dialog dialog, ArrayList sourceItems, int searchOption) {
        super(dialog.getContext(), searchOption);
        this.inflater = dialog.getLayoutInflater();
        this.displayItems = new ArrayList();
        this.searchType = "normal";
        this.setSourceItems(sourceItems);
    }

    private void setSourceItems(ArrayList items) {
        this.sourceItems = items;
        this.refreshItems();
    }

    /**
     * With a non-empty keyword, the parsed list replaces displayItems, and a null parse leaves it
     * empty. The ArrayAdapter's own list is then refilled from displayItems, so its count matches.
     */
    private void refreshItems() {
        this.displayItems.clear();
        if (this.keyword != null && !this.keyword.equalsIgnoreCase("")) {
            try {
                ArrayList parsed = this.parseResponse(this.filterJson);
                if (parsed != null) {
                    this.displayItems = parsed;
                }
            } catch (Exception e) {
                ;
            }
        } else {
            // Copies the entries, so a later clear of displayItems does not empty sourceItems.
            this.displayItems.addAll(this.sourceItems);
        }

        this.clear();
        if (this.displayItems.size() > 0) {
            this.addAll(this.displayItems);
        }

        this.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Reads displayItems, which holds the same entries as the adapter's list after every
        // refresh.
        return this.displayItems.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions, JSON rows without item_view_type and other entry types give 99,
        // which getView draws with no icon choice and no text.
        if (this.displayItems.size() > position) {
            Object item = this.displayItems.get(position);
            if (item instanceof String[]) {
                String typeText = ((String[]) item)[0];
                // A non-numeric element 0 throws NumberFormatException to the caller.
                return Integer.parseInt(typeText);
            }

            if (item instanceof JSONObject) {
                JSONObject json = (JSONObject) item;

                try {
                    return json.getInt("item_view_type");
                } catch (Exception e) {
                    ;
                }
            }
        }

        return 99;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View v = convertView;
        // Reuses a recycled row when one is given; every view below is set again, so nothing
        // visible carries over from its previous row.
        if (convertView == null) {
            v = this.inflater.inflate(AppResources.layout.fw_input_dialog_row, (ViewGroup) null);
        }

        int viewType = this.getItemViewType(pos);
        int iconRes = 0;
        // Types 1 and 3 share the genre icon, 4 and 20 the station icon, and 5 and 8 the POI icon;
        // any other type leaves iconRes at 0.
        switch (viewType) {
            case 1:
            case 3:
                iconRes = AppResources.drawable.ico_searchlist_genre;
                break;
            case 2:
                iconRes = AppResources.drawable.icon_list_history;
                break;
            case 4:
            case 20:
                iconRes = AppResources.drawable.ico_searchlist_station;
                break;
            case 5:
            case 8:
                iconRes = AppResources.drawable.ico_searchlist_poi;
                break;
            case 6:
                iconRes = AppResources.drawable.ico_searchlist_address;
                break;
            case 7:
                iconRes = AppResources.drawable.dialog_icon_searchlist_building;
                break;
            case 9:
                iconRes = AppResources.drawable.ico_regist_poi;
        }

        String text = "";
        String addressText = "";
        switch (viewType) {
            case 1:
            case 2:
            case 20:
                // String[] rows read their label from sourceItems at the same position, not from
                // displayItems, and then fall through to the default break.
                String[] nameText = (String[]) this.sourceItems.get(pos);
                text = nameText[1];
            default:
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                try {
                    JSONObject item = (JSONObject) this.displayItems.get(pos);
                    text = item.getString("name");
                    // Only station, POI and building rows carry an address; a missing name leaves
                    // the text empty.
                    if ((viewType == 4 || viewType == 5 || viewType == 7 || viewType == 8) && item.has("addr")) {
                        addressText = item.getString("addr");
                    }
                } catch (Exception e) {
                    ;
                }
        }

        ImageView leftIcon = (ImageView) v.findViewById(AppResources.id.fw_input_dialog_left_icon);
        leftIcon.setImageResource(iconRes);
        TextView textNameText = (TextView) v.findViewById(AppResources.id.fw_input_dialog_row_text);
        textNameText.setText(text);
        TextView textViewAddress = (TextView) v.findViewById(AppResources.id.fw_input_dialog_row_address);
        // 8 is View.GONE and 0 is View.VISIBLE, so the address line appears only for types 4, 5, 7
        // and 8 with a non-empty address.
        textViewAddress.setVisibility(8);
        if ((viewType == 4 || viewType == 5 || viewType == 7 || viewType == 8) && !"".equals(addressText)) {
            textViewAddress.setText(addressText);
            textViewAddress.setVisibility(0);
        }

        int disclosureIcon = AppResources.drawable.icon_disclosure_map;
        ImageView rightIcon = (ImageView) v.findViewById(AppResources.id.fw_input_dialog_right_icon);
        rightIcon.setImageResource(disclosureIcon);
        return v;
    }

    /**
     * Rebuilds at once from the stored response; an empty or null keyword returns the list to
     * sourceItems.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        this.refreshItems();
    }

    /**
     * Rebuilds with the current keyword; while the keyword is empty, the response is stored but
     * not shown.
     */
    public void setFilterJson(JSONObject filterJson) {
        this.filterJson = filterJson;
        this.refreshItems();
    }

}
