/*
 * Shows a paged traffic list built from a JSON template. createPageView loads transaction data,
 * replacing it with "new_data" when that key is present. buildList then puts a "nowupdate" marker
 * first, followed by either the data rows or a "nodata" marker. buildListView surrounds an
 * ItemAdapter with a subtitle header, an optional pager and a sponsor footer. decorateItemView
 * picks one of three row setups per item, and isItemEnabled uses hasNoData, set by buildList, to
 * make the no-data row inert.
 */
package app.selroren;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** Traffic list page (adds the last-updated time and the no-data notice). */
class TrafficListScreen extends JsonTemplatePage {

    /** Whether the no-data notice is present (used to disable the second item). */
    private boolean hasNoData = false;

    TrafficListScreen(AbstractActivity activity) {
        super(activity);
    }

    /**
     * Builds the list view with pagination, the data source, and the sponsor information.
     *
     * @param listDateArr the prepared list data source
     */
    private View buildListView(List listDateArr) throws JSONException {
        View view = inflater.inflate(R.layout.common_listview, null);

        ListView listView = (ListView) view.findViewById(R.id.layout_listview);

        View subTitleView = inflater.inflate(R.layout.part_subtitle1, null);
        setTextById(R.id.txt_subtitle1, buildSubtitle(), (ViewGroup) subTitleView);
        listView.addHeaderView(subTitleView, null, false);

        JSONObject arr = getPageInfo();
        int hit = arr.getInt("hit");
        int length = arr.getInt("length");
        int offset = arr.getInt("offset");
        int next = arr.getInt("next");
        int prev = arr.getInt("prev");
        // The pager footer is added unless both prev and next are -1; for example, prev -1 with
        // any other next value still adds it.
        if (prev != -1 || next != -1) {
            View pagerView = createPager(hit, offset, next, prev, length);
            listView.addFooterView(pagerView, null, false);
        }

        View attrView = inflater.inflate(R.layout.part_poi_spnsr_info, null);
        setTextById(R.id.info_provision, getJsonString("sponsor"), (ViewGroup) attrView);
        // Footers appear in the order they are added, so the pager, when present, sits above the
        // sponsor line.
        listView.addFooterView(attrView, null, false);

        // The row layout passed here is the one decorateItemView fills in for each item.
        ItemAdapter navAdp = new ItemAdapter(getActivity2(), listDateArr, R.layout.part_traffic_list);
        listView.setAdapter(navAdp);

        return view;
    }

    /**
     * Builds the list data source: inserts a "just updated" entry (and, when there is no data,
     * a "no data" entry).
     *
     * @param response the loaded page data
     * @return the list data source
     */
    private List buildList(JSONObject response) throws JSONException {
        List listDateArr = new ArrayList();
        JSONObject obj;

        // The update marker is always at index 0, so the no-data marker or the first data row
        // lands at index 1, which isItemEnabled relies on.
        obj = new JSONObject();
        obj.put("nowupdate", "1");
        listDateArr.add(obj);

        // A hit count below 1 counts as no data. On the one-element list, add(1, obj) appends the
        // marker after the update entry.
        if (getPageInfo().getInt("hit") < 1) {
            obj = new JSONObject();
            obj.put("nodata", "1");
            listDateArr.add(1, obj);
            hasNoData = true;
        } else {
            List listArray = toObjectList(getListData(response, null));
            listDateArr.addAll(1, listArray);
        }

        return listDateArr;
    }

    /** Builds the subtitle:<br>label + last-updated time. */
    private String buildSubtitle() throws JSONException {
        // For example, subtitle1 "Updated" and a vicstime of "T" give "Updated   T", with three
        // spaces between them.
        String vicsTime = getPageInfo().getString("vicstime");
        return getJsonString("subtitle1") + "   " + vicsTime;
    }

    @Override
    public void setScaledBitmap(final ImageView imgView, final Bitmap bmp) {
        // 280 is the fallback when "image_size" is missing or not an integer. The size is parsed
        // on the caller's thread, while every view change happens inside the posted Runnable.
        float imageSize = 280;
        try {
            imageSize = Integer.parseInt(getJsonString("image_size"));
        } catch (Exception e) {
        }
        final float sizeValue = imageSize;
        activity.postSafely(new Runnable() {
            @Override
            public void run() {
                try {
                    int size = (int) ScreenInfo.toMapPixels(sizeValue);
                    // With no bitmap, the no_image resource is decoded with options only to learn
                    // its dimensions. The placeholder then gets a square size, using the computed
                    // width for both sides, and is drawn as the background rather than as the
                    // image.
                    if (null == bmp) {
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        BitmapFactory.decodeResource(getActivity2().getResources(),
                                R.drawable.no_image, options);
                        final JSONObject info =
                                createPageInfo(options.outWidth, options.outHeight, size);
                        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        if (null != info) {
                            imgView.setLayoutParams(new LinearLayout.LayoutParams(info
                                    .getInt("width"), info.getInt("width")));
                        }
                        imgView.setBackgroundResource(R.drawable.no_image);
                    } else {
                        final JSONObject info =
                                createPageInfo(bmp.getWidth(), bmp.getHeight(), size);
                        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        if (null != info) {
                            imgView.setLayoutParams(new LinearLayout.LayoutParams(info.getInt("width"),
                                    info.getInt("height")));
                        }
                        imgView.setImageBitmap(bmp);
                        imgView.setBackgroundColor(Color.TRANSPARENT);
                        // Bitmaps that were shown are added to bitmaps only when that collection
                        // exists.
                        if (null != bitmaps) {
                            bitmaps.put(bmp);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public View decorateItemView(View convertView, JSONObject item, int position) {

        try {
            View listArea = convertView.findViewById(R.id.traffic_line);
            View trafficlist1 = convertView.findViewById(R.id.traffic_list1);
            View trafficlist2 = convertView.findViewById(R.id.traffic_list2);
            View trafficlist3 = convertView.findViewById(R.id.traffic_list3);

            View txt1 = convertView.findViewById(R.id.txt_list1);
            View txt2 = convertView.findViewById(R.id.txt_list2);
            View txt3 = convertView.findViewById(R.id.txt_listlink);
            View txt4 = convertView.findViewById(R.id.txt_listlink2);

            NumberFormat nf = NumberFormat.getNumberInstance();

            // There are three exclusive row kinds. "nowupdate" shows the traffic_line area and the
            // update text, "nodata" shows the no-data text, and any other item shows the road name
            // and count. Each branch sets every visibility, so a view last used for another kind
            // is fully reset.
            if (item.has("nowupdate")) {
                listArea.setVisibility(View.VISIBLE);
                trafficlist1.setVisibility(View.GONE);
                trafficlist2.setVisibility(View.VISIBLE);
                trafficlist3.setVisibility(View.GONE);

                setTextById(R.id.txt_list2, getJsonString("now_update"),
                        (ViewGroup) trafficlist2);

                txt2.setVisibility(View.VISIBLE);
                txt1.setVisibility(View.GONE);
                txt3.setVisibility(View.GONE);
                txt4.setVisibility(View.GONE);
            } else if (item.has("nodata")) {
                listArea.setVisibility(View.GONE);
                trafficlist1.setVisibility(View.VISIBLE);
                trafficlist2.setVisibility(View.GONE);
                trafficlist3.setVisibility(View.GONE);

                setTextById(R.id.txt_list1, getJsonString("no_data"),
                        (ViewGroup) trafficlist1);

                txt1.setVisibility(View.VISIBLE);
                txt2.setVisibility(View.GONE);
                txt3.setVisibility(View.GONE);
                txt4.setVisibility(View.GONE);
            } else {
                listArea.setVisibility(View.GONE);
                trafficlist1.setVisibility(View.GONE);
                trafficlist2.setVisibility(View.GONE);
                trafficlist3.setVisibility(View.VISIBLE);

                String rdnm = item.getString("rdnm");
                setTextById(R.id.txt_listlink, rdnm,
                        (ViewGroup) trafficlist3);

                txt3.setVisibility(View.VISIBLE);

                // cnt is formatted with the default locale's number format, so 1234 becomes
                // "1,234" in an English locale and 5.0 becomes "5"; the counter suffix follows.
                String num = nf.format(item.getDouble("cnt"));
                setTextById(R.id.txt_listlink2, num + "件",
                        (ViewGroup) trafficlist3);

                txt4.setVisibility(View.VISIBLE);

                txt1.setVisibility(View.GONE);
                txt2.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        return convertView;
    }

    @Override
    public boolean isItemEnabled(int position) {
        // Only index 1 is disabled, and only after buildList found no hits, because that slot then
        // holds the "nodata" marker.
        if (hasNoData && position == 1) {
            return false;
        }

        return true;
    }

    @Override
    public View createPageView(String jsonStr, JsBridge jsBridge) {

        try {
            initJsonWrapper(jsonStr);

            // When the loaded data holds "new_data", that string is parsed, stored through
            // setTranData and read back with getTranDataJson, so the list is built from the
            // replaced data.
            JSONObject response = loadTranData();
            if (response.has("new_data")) {
                setTranData(new JSONObject(response.getString("new_data")));
                response = getTranDataJson();
            }

            List listArray = buildList(response);

            setTitleOrDefault();

            return buildListView(listArray);
        } catch (JSONException e) {
            return null;
        }
    }
}
