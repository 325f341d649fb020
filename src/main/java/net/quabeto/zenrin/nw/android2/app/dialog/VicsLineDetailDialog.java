/*
 * Shows a VICS traffic-line detail dialog. buildContent reads cancelable, callback and a nested
 * jsonstr from the parameter JSON, and fills string fields from jsonstr with "-" as the marker for
 * a missing value. It then inflates the layout and formats each value into its text view.
 * Afterwards it sends one access log through GeneralPurposeLog with the status name, road name,
 * road type label, distance in metres and click position. An exception outside the inner parse
 * calls DialogHelper.clearDialogOpenFlag.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.accses.GeneralPurposeLog;

import org.json.JSONObject;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

public class VicsLineDetailDialog extends JsonParamDialog {
    public VicsLineDetailDialog(AbstractActivity activity, int theme, String paramJson) {
        super(activity, theme, paramJson);
    }

    /**
     * Converts a kilometre string to whole metres by truncating, so "1.25" gives 1250 and "0.0019"
     * gives 1. A string that is not a number returns -1, which the log step treats as "omit
     * distance".
     */
    private int parseKmToMeters(String value) {
        try {
            double km = Double.parseDouble(value);
            return (int) (km * 1000);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public void buildContent() {
        AbstractActivity activity = this.activity;
        if (activity == null) return;
        try {
            // Every display field starts as "-", and later checks compare against that literal, so
            // a value that really is "-" counts as missing. clickPosDistance uses -1 as its
            // missing marker.
            boolean cancelable = true;
            String callback = "onSelectDialog";
            String jsonstr = null;
            String viewTimeTraffinfo = "-";
            String viewTrafficStatusCode = "-";
            String viewTrafficStatusName = "-";
            String viewPointName = "-";
            String viewTrafficDistance = "-";
            String viewTransitTime = "-";
            String viewRoadName = "-";
            String viewDirectionCode = "-";
            String viewDirectionName = "-";
            String viewRoadTypeCode = "-";
            int clickPosDistance = -1;

            JSONObject paramObj = new JSONObject(paramJson);
            // Cancelable stays true unless the key is present and false.
            if (paramObj.has("cancelable") && !paramObj.getBoolean("cancelable")) cancelable = false;
            if (paramObj.has("callback")) callback = paramObj.getString("callback");
            if (paramObj.has("jsonstr")) jsonstr = paramObj.getString("jsonstr");

            // jsonstr is itself JSON text and is parsed separately. Because fields are assigned in
            // order, a failure partway through keeps the values read before it.
            if (jsonstr != null) {
                try {
                    JSONObject info = new JSONObject(jsonstr);
                    viewTimeTraffinfo = info.has("timeTraffinfo") ? info.getString("timeTraffinfo") : "-";
                    viewTrafficStatusCode = info.has("trafficStatusCode") ? info.getString("trafficStatusCode") : "-";
                    viewTrafficStatusName = info.has("trafficStatusName") ? info.getString("trafficStatusName") : "-";
                    viewPointName = info.has("pointName") ? info.getString("pointName") : "-";
                    viewTrafficDistance = info.has("trafficDistance") ? info.getString("trafficDistance") : "-";
                    viewTransitTime = info.has("transitTime") ? info.getString("transitTime") : "-";
                    viewRoadName = info.has("roadName") ? info.getString("roadName") : "-";
                    viewDirectionCode = info.has("directionCode") ? info.getString("directionCode") : "-";
                    viewDirectionName = info.has("directionName") ? info.getString("directionName") : "-";
                    viewRoadTypeCode = info.has("roadTypeCode") ? info.getString("roadTypeCode") : "-";
                    if (info.has("clickPosDistance")) clickPosDistance = info.getInt("clickPosDistance");
                } catch (Exception e) {
                    // 解析失敗時は未取得の項目が「-」のまま
                }
            }

            String closeBtn = getContext().getResources().getString(AppResources.string.dialog_list_close_button_label_default);

            setCancelable(cancelable);
            ViewGroup contentView = (LinearLayout) getLayoutInflater().inflate(AppResources.layout.dialog_vics_line_detail_layout, null);
            setView(contentView);
            setTitle(getContext().getResources().getString(AppResources.string.dialog_vics_line_detail_title));
            // Unlike the along-route dialog, cancel sends "cancel" and the close button sends
            // "close" to the same callback, so the receiver can tell the two apart.
            setOnDismissListener(DialogRequests.createDismissListener(activity));
            if (cancelable) {
                setOnCancelListener(DialogRequests.createCancelListenerWithTag(activity, callback, "cancel"));
            }
            setButton(DialogInterface.BUTTON_POSITIVE, TextFormatter.format(closeBtn), DialogRequests.createClickListener(activity, callback, "close"));

            TextView timeTextView = (TextView) contentView.findViewById(AppResources.id.time_traffinfo);
            if (timeTextView != null) {
                // Needs at least 12 characters and reads them by position as 4-2-2 then 2:2. For
                // example, "abcdefghijkl" becomes "abcd.ef.gh ij:kl", and anything past index 11
                // is ignored. Shorter values, including "-", show "(-)".
                if (viewTimeTraffinfo.length() > 11) {
                    String formatted = viewTimeTraffinfo.substring(0, 4) + "." + viewTimeTraffinfo.substring(4, 6) + "." + viewTimeTraffinfo.substring(6, 8) + " " + viewTimeTraffinfo.substring(8, 10) + ":" + viewTimeTraffinfo.substring(10, 12);
                    timeTextView.setText(TextFormatter.format("情報提供：VICS (" + formatted + ")"));
                } else {
                    timeTextView.setText(TextFormatter.format("情報提供：VICS (-)"));
                }
            }

            ImageView trafficStatusImageView = (ImageView) contentView.findViewById(AppResources.id.traffic_status_image);
            TextView trafficStatusTextView = (TextView) contentView.findViewById(AppResources.id.traffic_status_text);
            if (trafficStatusImageView != null) {
                // Codes "3" and "2" pick the jam and congestion icons. Any other code sets no icon
                // and gives the status text WRAP_CONTENT params with zero margins.
                if (viewTrafficStatusCode.equals("3")) {
                    trafficStatusImageView.setImageResource(AppResources.drawable.icon_traffic_jam);
                } else if (viewTrafficStatusCode.equals("2")) {
                    trafficStatusImageView.setImageResource(AppResources.drawable.icon_congestion);
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 0, 0);
                    trafficStatusTextView.setLayoutParams(params);
                }
            }
            if (trafficStatusTextView != null) {
                trafficStatusTextView.setText(TextFormatter.format(viewTrafficStatusName));
            }

            TextView pointNameTextView = (TextView) contentView.findViewById(AppResources.id.point_name_text);
            if (pointNameTextView != null) {
                pointNameTextView.setText(TextFormatter.format(viewPointName));
            }

            TextView trafficDistanceTextView = (TextView) contentView.findViewById(AppResources.id.traffic_distance_text);
            if (trafficDistanceTextView != null) {
                // A known distance gets a "km" suffix, for example "2.5" shows "2.5km"; "-" is
                // shown as is.
                if (viewTrafficDistance.equals("-")) {
                    trafficDistanceTextView.setText(TextFormatter.format(viewTrafficDistance));
                } else {
                    trafficDistanceTextView.setText(TextFormatter.format(viewTrafficDistance + "km"));
                }
            }

            TextView transitTimeTextView = (TextView) contentView.findViewById(AppResources.id.transit_time_text);
            if (transitTimeTextView != null) {
                // A known transit time is shown as 約N分 (about N minutes), for example "12" shows
                // 約12分.
                if (viewTransitTime.equals("-")) {
                    transitTimeTextView.setText(TextFormatter.format(viewTransitTime));
                } else {
                    transitTimeTextView.setText(TextFormatter.format("約" + viewTransitTime + "分"));
                }
            }

            TextView roadNameTextView = (TextView) contentView.findViewById(AppResources.id.road_name_text);
            if (roadNameTextView != null) {
                if (viewRoadName.equals("-")) {
                    roadNameTextView.setText(TextFormatter.format(viewRoadName));
                } else {
                    String combined = viewRoadName;
                    // The direction name is appended only when the code is not "-", "0" or "15"
                    // and a name is known. For example, road "A" with code "3" and name "B" shows
                    // "A B".
                    if (!viewDirectionCode.equals("-") && !viewDirectionCode.equals("0") && !viewDirectionCode.equals("15") && !viewDirectionName.equals("-")) {
                        combined = viewRoadName + " " + viewDirectionName;
                    }
                    roadNameTextView.setText(TextFormatter.format(combined));
                }
            }

            // Declared outside the view check because the log below uses it. If the road type view
            // is missing or the code is empty, it stays "-" and is logged as なし.
            String roadTypeLabel = "-";
            TextView roadTypeTextView = (TextView) contentView.findViewById(AppResources.id.road_type_text);
            if (roadTypeTextView != null) {
                if (viewRoadTypeCode.length() > 0) {
                    // Codes "1" and "2" both map to 高速道路, "3" maps to 一般道路, and anything else maps
                    // to "-".
                    switch (viewRoadTypeCode) {
                        case "1":
                        case "2":
                            roadTypeLabel = "高速道路";
                            break;
                        case "3":
                            roadTypeLabel = "一般道路";
                            break;
                        default:
                            roadTypeLabel = "-";
                            break;
                    }
                    roadTypeTextView.setText(TextFormatter.format(roadTypeLabel));
                }
            }

            JSONObject contentsJson = new JSONObject();
            // Joins status name, road name and road type label with "_", replacing "-" with なし.
            // For example, status "X", road "-" and 高速道路 give "X_なし_高速道路".
            String contents = (viewTrafficStatusName.equals("-") ? "なし" : viewTrafficStatusName) + "_" + (viewRoadName.equals("-") ? "なし" : viewRoadName) + "_" + (roadTypeLabel.equals("-") ? "なし" : roadTypeLabel);
            contentsJson.put("log_id", "2250_firebase_01_01");
            contentsJson.put("contents", contents);
            // The distance is logged in metres only when the conversion succeeds, for example
            // "1.2" becomes 1200. An unparsable value leaves the key out.
            if (!viewTrafficDistance.equals("-")) {
                int distanceMeters = parseKmToMeters(viewTrafficDistance);
                if (distanceMeters >= 0) contentsJson.put("distance", distanceMeters);
            }
            // set_number is added only when jsonstr supplied a clickPosDistance of zero or more.
            if (clickPosDistance >= 0) contentsJson.put("set_number", clickPosDistance);
            GeneralPurposeLog.sendAccessLog(this.activity, contentsJson.toString());
        } catch (Exception e) {
            // Reached on failures such as bad outer JSON, a layout cast error or a log payload
            // error. The dialog may already be partly set up when this runs.
            DialogHelper.clearDialogOpenFlag(activity);
        }
    }
}
