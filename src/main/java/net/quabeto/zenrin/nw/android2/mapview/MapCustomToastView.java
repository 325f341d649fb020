/*
 * Shows short overlay messages in a container found in the activity by resource id. There are four
 * kinds: a general toast whose text comes from JSON, a point toast, a traffic-line toast and a
 * traffic-detail toast. Each show method binds to the activity, removes the current toast,
 * inflates a layout, positions the container and adds the new view as currentToast. The point,
 * line and detail toasts schedule their own removal after 2, 2 and 4 seconds. The line and detail
 * toasts also send an access log whose fields depend on the stored navigation mode. Only one toast
 * is tracked at a time, and removal acts only while the given view is still the current one.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.selroren.SecureStorage;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.MapActivity;
import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.app.accses.GeneralPurposeLog;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;

import org.json.JSONObject;

public class MapCustomToastView extends FrameLayout {
	private int orientation;
	private Configuration configuration;

	private MapActivity activity;

	private FrameLayout toastContainer;
	private View currentToast;

    /**
     * Returns meters truncated toward zero, or -1 when the text cannot be parsed, e.g. "1.25"
     * gives 1250 and "abc" gives -1.
     */
    private int parseKilometersToMeters(String km) {
        double value;
        try {
            value = Double.parseDouble(km);
        } catch (Exception e) {
            return -1;
        }
        return (int)(value * 1000);
    }

	public MapCustomToastView(Context context) {
		super(context);
	}

	/**
	 * Stores the activity, copies its configuration and orientation and looks up the container.
	 * Removing currentToast here makes a new toast replace the previous one instead of stacking.
	 */
	private void bind(final MapActivity activity) {
		this.activity = activity;
		this.configuration = new Configuration(this.activity.getResources().getConfiguration());
		this.orientation = this.activity.getResources().getConfiguration().orientation;
		toastContainer = (FrameLayout) activity.findViewById(AppResources.id.custom_toast_view);
		removeToast(currentToast);
	}

	private boolean isLandscape() {
		return this.orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * The identity check keeps a delayed dismissal from removing a newer toast: if another toast
	 * has replaced this one, the call does nothing. currentToast keeps pointing at the removed
	 * view afterwards.
	 */
	private void removeToast(View toast) {
		if (toastContainer != null) {
			if ((currentToast != null) && (currentToast == toast)) {
				toastContainer.removeView(toast);
				toastContainer.setVisibility(GONE);
			}
		}
	}

	/**
	 * Each dismiss wrapper only delegates to removeToast and serves as the delayed callback of the
	 * matching show method.
	 */
	private void dismissPointToast(View toast) {
		removeToast(toast);
	}

	private void dismissVicsToast(View toast) {
		removeToast(toast);
	}

	private void dismissVicsDetailToast(View toast) {
		removeToast(toast);
	}

	/**
	 * Only the navigation activity is repositioned, and the container is given RelativeLayout
	 * params, so it must sit in a RelativeLayout. In landscape it is bottom-aligned with left
	 * margin width/2 - width/10, right margin width/10 and bottom margin height/6, e.g. on a
	 * 2000x1000 display that is 800, 200 and 166. In portrait it is centered with 20 px side
	 * margins and a tenth of the height at the bottom.
	 */
	private void updateToastLayout() {
		if (activity == null) return;
		if (activity.isNaviActivity()) {
			final int width = CommonUtils.getDisplaySize(activity).x;
			final int height = CommonUtils.getDisplaySize(activity).y;

			if (isLandscape()) {
				final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(width / 2 - (width / 10), 0, width / 10, height / 6);
				layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				if (toastContainer != null) {
					toastContainer.setLayoutParams(layoutParams);
				}
			} else {
				final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(20, 0, 20, height / 10);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				if (toastContainer != null) {
					toastContainer.setLayoutParams(layoutParams);
				}
			}
		}

	}

	public void dismiss() {
		removeToast(currentToast);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// configuration stays null until a show method has bound the view, which is why it is
		// checked before use.
		this.orientation = newConfig.orientation;
		if ((this.configuration != null) && (this.configuration.orientation != orientation)) {
			this.configuration.setTo(newConfig);
		}
		updateToastLayout();
	}

	/**
	 * customToastInfo is a JSON object whose toast_text is shown; unparsable input leaves the text
	 * empty. Unlike the other show methods, this one pins the container to the top center with a
	 * dimension-resource top margin, keeps the old size and side margins, and schedules no
	 * automatic removal.
	 */
	public void showCustomToast(final MapActivity activity, final String customToastInfo) {

		bind(activity);

		String toastText = "";
		// JSONの解析
		try {
			final JSONObject jsonObject = new JSONObject(customToastInfo);
			toastText = jsonObject.optString("toast_text");
		} catch (final Exception e) {
		}
		if (toastContainer != null) {
			final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toastContainer.getLayoutParams();
			final int w = layoutParams.width;
			final int h = layoutParams.height;
			// A fresh params object drops any bottom alignment that updateToastLayout set for the
			// other toasts.
			final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			lp.topMargin = activity.getResources().getDimensionPixelSize(AppResources.dimen.map_custom_toast_margin_top);
			lp.leftMargin = (int) layoutParams.leftMargin;
			lp.rightMargin = (int) layoutParams.rightMargin;
			toastContainer.setLayoutParams(lp);
		}
		// Inflated without a root, so the root's XML layout attributes are dropped and addView
		// gives the view the container's default params.
		final View toast = activity.getLayoutInflater().inflate(AppResources.layout.custom_toast, null);
		final TextView textView = (TextView) toast.findViewById(AppResources.id.toast_text);
		textView.setText(toastText);

		if (toastContainer != null) {
			toastContainer.setVisibility(VISIBLE);
			toastContainer.addView(toast);
			currentToast = toast;
		}
	}

	public void showPointToast(final MapActivity activity, final String toastText) {

		bind(activity);

		final View toast = activity.getLayoutInflater().inflate(AppResources.layout.custom_toast_point_non, null);
		final TextView textView = (TextView) toast.findViewById(AppResources.id.toast_point_add_text);
		textView.setText(toastText);

		updateToastLayout();

		if (toastContainer != null) {
			toastContainer.setVisibility(VISIBLE);
			toastContainer.addView(toast);
			currentToast = toast;
		}
		// The callback captures this toast, so after 2000 ms it removes the toast only if no newer
		// toast has replaced it.
		activity.postDelayedSafely(() -> dismissPointToast(toast), 2000);
	}

	public void showVicsLineToast(final MapActivity activity, final String toastText) {
		bind(activity);

		final View toast = activity.getLayoutInflater().inflate(AppResources.layout.custom_toast_vics_line, null);

		updateToastLayout();
		if (toastContainer != null) {
			toastContainer.setVisibility(VISIBLE);
			toastContainer.addView(toast);
			currentToast = toast;
		}
		activity.postDelayedSafely(() -> dismissVicsToast(toast), 2000);

        // set_number encodes the navigation mode read from SecureStorage: navi gives 1, preview 2,
        // simulate 3, and any other value, a null value or a non-navigation activity gives 0. Any
        // failure while building or sending the log is ignored.
        try {
            JSONObject logObj = new JSONObject();
            logObj.put("log_id", "2330_firebase_06_01");
            String setNumber = "";
            if (activity.isNaviActivity()) {
                String navimode = SecureStorage.getDecryptedValue("navimode");
                if (navimode != null) {
                    switch (navimode) {
                        case "navi":
                            setNumber = "1";
                            break;
                        case "preview":
                            setNumber = "2";
                            break;
                        case "simulate":
                            setNumber = "3";
                            break;
                        default:
                            setNumber = "0";
                            break;
                    }
                } else {
                    setNumber = "0";
                }
            } else {
                setNumber = "0";
            }
            logObj.put("set_number", setNumber);
            GeneralPurposeLog.sendAccessLog(activity, logObj.toString());
        } catch (Exception e) {
        }
	}

    /**
     * Repeats bind's steps inline for a NaviActivity. infoText is a JSON object, and each string
     * field defaults to "-" when the key is absent or parsing fails before reaching it.
     */
    public void showVicsDetailToast(final NaviActivity activity, final String infoText) {
        this.activity = activity;
        configuration = new Configuration(this.activity.getResources().getConfiguration());
        orientation = this.activity.getResources().getConfiguration().orientation;
        toastContainer = (FrameLayout) activity.findViewById(AppResources.id.custom_toast_view);
        removeToast(currentToast);
        final View toast = activity.getLayoutInflater().inflate(AppResources.layout.custom_toast_vics_line_detail, null);

        final ImageView iconView = (ImageView) toast.findViewById(AppResources.id.toast_vics_line_detail_image);
        String trafficStatusName = "-";
        String trafficStatusCode = "-";
        String trafficDistance = "-";
        String pointName = "-";
        String roadName = "-";
        String roadTypeCode = "-";
        try {
            JSONObject jsonObject = new JSONObject(infoText);
            trafficStatusCode = jsonObject.has("trafficStatusCode") ? jsonObject.getString("trafficStatusCode") : "-";
            trafficStatusName = jsonObject.has("trafficStatusName") ? jsonObject.getString("trafficStatusName") : "-";
            trafficDistance = jsonObject.has("trafficDistance") ? jsonObject.getString("trafficDistance") : "-";
            pointName = jsonObject.has("pointName") ? jsonObject.getString("pointName") : "-";
            roadName = jsonObject.has("roadName") ? jsonObject.getString("roadName") : "-";
            roadTypeCode = jsonObject.has("roadTypeCode") ? jsonObject.getString("roadTypeCode") : "-";
        } catch (Exception e) {
        }
        
        // Status codes 3 and 2 select one of two icons; any other code keeps the layout's default
        // image.
        if (iconView != null) {
            if (trafficStatusCode.equals("3")) {
                iconView.setImageResource(AppResources.drawable.icon_traffic_jam);
            } else if (trafficStatusCode.equals("2")) {
                iconView.setImageResource(AppResources.drawable.icon_congestion);
            }
        }
        
        TextView textView = (TextView) toast.findViewById(AppResources.id.toast_vics_line_detail_text);
        if (textView != null) {
            String newTextViewString;
            // The distance is shown in parentheses only when present, e.g. status "S", distance
            // "1.5" and point "P" give "S(1.5km)", a line break, then "P".
            if (trafficDistance.equals("-")) {
                newTextViewString = trafficStatusName + "\n" + pointName;
            } else {
                newTextViewString = trafficStatusName + "(" + trafficDistance + "km)" + "\n" + pointName;
            }
            textView.setText(newTextViewString);
        }
        
        // Road type codes 1 and 2 map to the same expressway label, 3 to the general-road label
        // and anything else to "-"; the result is used only in the log.
        String trafficRoadTypeFromCode;
        if (roadTypeCode.length() > 0) {
            switch (roadTypeCode) {
                case "2":
                case "1":
                    trafficRoadTypeFromCode = "高速道路";
                    break;
                case "3":
                    trafficRoadTypeFromCode = "一般道路";
                    break;
                default:
                    trafficRoadTypeFromCode = "-";
                    break;
            }
        } else {
            trafficRoadTypeFromCode = "-";
        }
        
        updateToastLayout();
        if (toastContainer != null) {
            toastContainer.setVisibility(VISIBLE);
            toastContainer.addView(toast);
            currentToast = toast;
        }
        // The detail toast stays for 4000 ms, twice as long as the others, and is removed only if
        // it is still current.
        activity.postDelayedSafely(() -> dismissVicsDetailToast(toast), 4000);

        try {
            JSONObject logObj = new JSONObject();
            String logId = "";
            // log_id depends on the navigation mode; for any other mode, or none stored, it stays
            // empty but the log is still sent.
            String navimode = SecureStorage.getDecryptedValue("navimode");
            if (navimode != null) {
                switch (navimode) {
                    case "navi":
                        logId = "2250_firebase_01_02";
                        break;
                    case "preview":
                        logId = "2250_firebase_01_03";
                        break;
                    case "simulate":
                        logId = "2250_firebase_01_04";
                        break;
                }
            }
            logObj.put("log_id", logId);
            // contents joins status, road name and road type with underscores and writes なし for
            // any missing part, e.g. status "S", no road name and type code 3 give S_なし_一般道路.
            logObj.put("contents", (trafficStatusName.equals("-") ? "なし" : trafficStatusName) + "_" + (roadName.equals("-") ? "なし" : roadName) +
                    "_" + (trafficRoadTypeFromCode.equals("-") ? "なし" : trafficRoadTypeFromCode));
            // distance is added only for a parsable, non-negative kilometer value, converted to
            // whole meters, e.g. "0.5" becomes 500.
            if (!trafficDistance.equals("-")) {
                int resultDistance = parseKilometersToMeters(trafficDistance);
                if (resultDistance >= 0) {
                    logObj.put("distance", resultDistance);
                }
            }
            GeneralPurposeLog.sendAccessLog(activity, logObj.toString());
        } catch (Exception e2) {
        }
    }
}
