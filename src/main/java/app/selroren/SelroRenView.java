/*
 * Builds a page that shows route results as one tab per entry of the "dispData" array, and a
 * separate charge-detail list that showResult can switch to. createPageView parses the content
 * JSON into the shared fields activity3, wordObject and dispDataArray, then calls createMainView,
 * which sets up the TabHost and the detail list. Each tab's content is built from its own dispData
 * entry, using a list header plus one row per route node. Labels come from wordObject when it has
 * the key, otherwise from string resources. Taps on rows, headers and buttons are not handled here
 * but sent as JavaScript calls through the JsBridge returned by activity3.getAction(), and
 * showResult only works after createPageView has filled the fields it reads.
 */
package app.selroren;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page whose fields are filled in createPageView and createMainView and then read by the adapters,
 * tab factory and click listeners, so none of them work before createPageView has succeeded.
 */
public class SelroRenView extends BaseMenuPage {
	/**
	 * Set from the bridge in createPageView, not in the constructor; used as the Context for
	 * adapters, colours and resources, and as the source of the JsBridge for every tap.
	 */
	private AbstractActivity activity3;
	/**
	 * Label overrides parsed from the "word" entry; it is an empty JSONObject when that entry is
	 * absent, so every has() check then falls back to a string resource.
	 */
	private JSONObject wordObject;
	/**
	 * One element per tab; the tab tag is the element's index as a string, and buildRouteTab and
	 * buildRouteHeader parse it back with Integer.parseInt.
	 */
	private JSONArray dispDataArray;
	/**
	 * Container for the charge-detail list; showResult makes it visible in place of the tab host.
	 */
	private LinearLayout detailContainer;
	private ListView detailListView;
	/**
	 * Inflated once in createMainView and added as the list's only header; fillDetailHeader
	 * rewrites its texts on every showChargeDetail call.
	 */
	private LinearLayout detailHeader;
	/**
	 * Looked up on the first fillDetailHeader call and reused afterwards.
	 */
	private LinearLayout descriptionLayout;
	private TextView descriptionText;

	/**
	 * activity3 is not set here; it stays null until createPageView receives the bridge.
	 */
	SelroRenView(AbstractActivity activity) {
		super(activity);
	}

	/**
	 * リンクテキストのクリック。linkType は 0: 料金ヘッダー、1: 料金詳細ヘッダー。
	 */
	private View.OnClickListener makeLinkListener(final int linkType) {
		// The bridge is looked up when the link is tapped, not when the listener is made, and a
		// tap does nothing if the activity has no bridge at that moment.
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JsBridge bridge = activity3.getAction();
				if (bridge == null) return;
				// The script checks that the handler exists on window before calling it, so a
				// loaded page without Android_onClickTextLink ignores the tap instead of raising a
				// JavaScript error.
				bridge.js_function("(function(){ if(window.Android_onClickTextLink) Android_onClickTextLink(" + linkType + "); })()");
			}
		};
	}

	/**
	 * Binds one route-node JSONObject per row; the row's shape depends on its routePoint value,
	 * and its buttons depend on its dataType value.
	 */
	private class RouteNodeAdapter extends ArrayAdapter {
		RouteNodeAdapter(Context context, int layoutId, List items) {
			super(context, layoutId, items);
		}

		@Override
		public boolean isEnabled(int position) {
			// Rows cannot be selected as list items; only the change and map buttons inside a row
			// react to taps, through their own listeners.
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// View-holder pattern: a new row stores its looked-up children in the tag, and a
			// recycled row reads them back from the tag instead of calling findViewById again.
			View view = convertView;
			RouteNodeViews routeNodeViews;
			try {
				if (convertView != null) {
					routeNodeViews = (RouteNodeViews) view.getTag();
				} else {
					view = inflater.inflate(R.layout.highway_charge_result_row, null);
					routeNodeViews = new RouteNodeViews();
					routeNodeViews.targetLayout = (LinearLayout)view.findViewById(R.id.highway_charge_result_row_target);
					routeNodeViews.targetTimeText = (TextView)routeNodeViews.targetLayout.findViewById(R.id.highway_charge_result_row_target_departure_time);
					routeNodeViews.targetNameText = (TextView)routeNodeViews.targetLayout.findViewById(R.id.highway_charge_result_row_target_node_name);
					routeNodeViews.changeButton = (ImageView)routeNodeViews.targetLayout.findViewById(R.id.highway_charge_result_row_target_change_btn);
					routeNodeViews.mapButton = (ImageView)routeNodeViews.targetLayout.findViewById(R.id.highway_charge_result_row_target_map_btn);
					routeNodeViews.passingLayout = (LinearLayout)view.findViewById(R.id.highway_charge_result_row_passing_point);
					routeNodeViews.passingTimeText = (TextView)routeNodeViews.passingLayout.findViewById(R.id.highway_charge_result_row_passing_point_departure_time);
					routeNodeViews.passingNameText = (TextView)routeNodeViews.passingLayout.findViewById(R.id.highway_charge_result_row_passing_point_node_name);
					routeNodeViews.sapaLayout = (LinearLayout)view.findViewById(R.id.highway_charge_result_row_sapa);
					routeNodeViews.sapaLine = routeNodeViews.sapaLayout.findViewById(R.id.highway_charge_result_row_sapa_line);
					routeNodeViews.sapaTotalTimeText = (TextView)routeNodeViews.sapaLayout.findViewById(R.id.highway_charge_result_row_sapa_total_time);
					routeNodeViews.sapaTotalDistanceText = (TextView)routeNodeViews.sapaLayout.findViewById(R.id.highway_charge_result_row_sapa_total_distance);
					routeNodeViews.roadNameText = (TextView)routeNodeViews.sapaLayout.findViewById(R.id.highway_charge_result_row_sapa_rode_name);
					routeNodeViews.sapasLayout = (LinearLayout)routeNodeViews.sapaLayout.findViewById(R.id.highway_charge_result_row_sapas);
					// The five rest-area lists start empty and grow in the loop below as needed,
					// so a recycled row keeps every rest-area row it has ever inflated.
					routeNodeViews.sapaRows = new ArrayList();
					routeNodeViews.sapaTimeTexts = new ArrayList();
					routeNodeViews.sapaNameTexts = new ArrayList();
					routeNodeViews.sapaTopSpaces = new ArrayList();
					routeNodeViews.sapaBottomSpaces = new ArrayList();
					view.setTag(routeNodeViews);
				}

				JSONObject jsonObject = (JSONObject)getItem(position);
				// With no item, the row is returned without being bound, so a recycled view keeps
				// its previous content.
				if (jsonObject == null) {
					return view;
				}

				// Each getInt, getString or getJSONArray call throws JSONException if its key is
				// missing; the catch at the end then returns the row with only the steps before
				// that point applied.
				final int dataType = jsonObject.getInt("dataType");
				int routePoint = jsonObject.getInt("routePoint");
				String time = jsonObject.getString("time");
				String distance = jsonObject.getString("dist");
				String displayTime = jsonObject.getString("displayTime");
				String nodeName = jsonObject.getString("nodeName");
				String roadName = jsonObject.getString("roadName");
				// When "lat" or "lng" is missing the value -1 is used and passed unchanged to the
				// map callback.
				int lat = jsonObject.has("lat") ? jsonObject.getInt("lat") : -1;
				int lng = jsonObject.has("lng") ? jsonObject.getInt("lng") : -1;
				JSONArray sapaArray = jsonObject.getJSONArray("sapa");
				// routePoint 2 shows the target layout and hides the whole segment block, so no
				// time, distance, road name or rest areas appear under this row.
				if (routePoint == 2) {
					setHtmlText(routeNodeViews.targetTimeText, displayTime);
					setHtmlText(routeNodeViews.targetNameText, nodeName);
					routeNodeViews.targetLayout.setVisibility(View.VISIBLE);
					routeNodeViews.targetTimeText.setVisibility(View.VISIBLE);
					routeNodeViews.targetNameText.setVisibility(View.VISIBLE);
					routeNodeViews.changeButton.setVisibility(View.VISIBLE);
					routeNodeViews.mapButton.setVisibility(View.VISIBLE);
					routeNodeViews.passingLayout.setVisibility(View.GONE);
					routeNodeViews.passingTimeText.setVisibility(View.GONE);
					routeNodeViews.passingNameText.setVisibility(View.GONE);
					routeNodeViews.sapaLayout.setVisibility(View.GONE);
					routeNodeViews.sapaLine.setVisibility(View.GONE);
					routeNodeViews.sapaTotalTimeText.setVisibility(View.GONE);
					routeNodeViews.sapaTotalDistanceText.setVisibility(View.GONE);
					routeNodeViews.roadNameText.setVisibility(View.GONE);
					routeNodeViews.sapasLayout.setVisibility(View.GONE);
				} else {
					// routePoint 0 shows the passing-point layout; any other value except 2 shows
					// the target layout with its buttons, and both cases then show the segment
					// block.
					if (routePoint == 0) {
						setHtmlText(routeNodeViews.passingTimeText, displayTime);
						setHtmlText(routeNodeViews.passingNameText, nodeName);
						routeNodeViews.targetLayout.setVisibility(View.GONE);
						routeNodeViews.targetTimeText.setVisibility(View.GONE);
						routeNodeViews.targetNameText.setVisibility(View.GONE);
						routeNodeViews.changeButton.setVisibility(View.GONE);
						routeNodeViews.mapButton.setVisibility(View.GONE);
						routeNodeViews.passingLayout.setVisibility(View.VISIBLE);
						routeNodeViews.passingTimeText.setVisibility(View.VISIBLE);
						routeNodeViews.passingNameText.setVisibility(View.VISIBLE);
					} else {
						setHtmlText(routeNodeViews.targetTimeText, displayTime);
						setHtmlText(routeNodeViews.targetNameText, nodeName);
						routeNodeViews.targetLayout.setVisibility(View.VISIBLE);
						routeNodeViews.targetTimeText.setVisibility(View.VISIBLE);
						routeNodeViews.targetNameText.setVisibility(View.VISIBLE);
						routeNodeViews.changeButton.setVisibility(View.VISIBLE);
						routeNodeViews.mapButton.setVisibility(View.VISIBLE);
						routeNodeViews.passingLayout.setVisibility(View.GONE);
						routeNodeViews.passingTimeText.setVisibility(View.GONE);
						routeNodeViews.passingNameText.setVisibility(View.GONE);
					}

					// The segment block is shown for every routePoint except 2, which took the
					// branch above.
					routeNodeViews.sapaLayout.setVisibility(View.VISIBLE);
					routeNodeViews.sapaLine.setVisibility(View.VISIBLE);
					routeNodeViews.sapaTotalTimeText.setVisibility(View.VISIBLE);
					routeNodeViews.sapaTotalDistanceText.setVisibility(View.VISIBLE);
					routeNodeViews.roadNameText.setVisibility(View.VISIBLE);
					setHtmlText(routeNodeViews.sapaTotalTimeText, time);
					setHtmlText(routeNodeViews.sapaTotalDistanceText, distance);
					setHtmlText(routeNodeViews.roadNameText, roadName);

					if (sapaArray.length() > 0) {
						final LinearLayout sapasLayout = routeNodeViews.sapasLayout;
						sapasLayout.setVisibility(View.VISIBLE);
						// Cached rest-area rows are detached before the loop adds them again;
						// adding a view that still has a parent throws IllegalStateException.
						sapasLayout.removeAllViews();
						for (int i = 0; i < sapaArray.length(); i++) {
							LinearLayout linearLayout;
							// i > size - 1 means the row at index i is not cached yet. Because i
							// rises by one each time, a new row is always appended at index i, and
							// the five lists stay aligned. Example: a recycled holder with 3 rows
							// bound to 5 rest areas reuses rows 0 to 2 and inflates rows 3 and 4.
							if (i > routeNodeViews.sapaRows.size() - 1) {
								linearLayout = (LinearLayout)inflater.inflate(R.layout.highway_charge_result_row_sapa, null);
								routeNodeViews.sapaRows.add(linearLayout);
								routeNodeViews.sapaTimeTexts.add((TextView)linearLayout.findViewById(R.id.highway_charge_result_row_sapa_departure_time));
								routeNodeViews.sapaNameTexts.add((TextView)linearLayout.findViewById(R.id.highway_charge_result_row_sapa_node_name));
								routeNodeViews.sapaTopSpaces.add(linearLayout.findViewById(R.id.highway_charge_result_row_sapa_space_top));
								routeNodeViews.sapaBottomSpaces.add(linearLayout.findViewById(R.id.highway_charge_result_row_sapa_space_bottom));
							} else {
								linearLayout = (LinearLayout)routeNodeViews.sapaRows.get(i);
							}
							TextView sapaTimeText = (TextView)routeNodeViews.sapaTimeTexts.get(i);
							TextView sapaNodeNameText = (TextView)routeNodeViews.sapaNameTexts.get(i);
							// Only the first rest-area row shows its top spacer, and only the last
							// one hides its bottom spacer. With a single rest area, the top spacer
							// is shown and the bottom spacer is hidden.
							if (i == 0) {
								((View)routeNodeViews.sapaTopSpaces.get(i)).setVisibility(View.VISIBLE);
							} else {
								((View)routeNodeViews.sapaTopSpaces.get(i)).setVisibility(View.GONE);
							}
							if (i == sapaArray.length() - 1) {
								((View)routeNodeViews.sapaBottomSpaces.get(i)).setVisibility(View.GONE);
							} else {
								((View)routeNodeViews.sapaBottomSpaces.get(i)).setVisibility(View.VISIBLE);
							}
							JSONObject sapaObject = sapaArray.getJSONObject(i);
							setHtmlText(sapaTimeText, sapaObject.getString("displayTime"));
							setHtmlText(sapaNodeNameText, sapaObject.getString("nodeName"));
							sapasLayout.addView(linearLayout);
						}
					} else {
						// With no rest areas only the container is hidden; the cached rows stay in
						// the holder for later reuse.
						routeNodeViews.sapasLayout.setVisibility(View.GONE);
					}
				}

				// dataType 0 or 4 hides the change button, and 1, 2 or 3 shows it and sets its
				// listener. Any other value leaves the visibility set by the routePoint branch
				// above.
				if (dataType == 0 || dataType == 4) {
					routeNodeViews.changeButton.setVisibility(View.GONE);
				} else if (dataType == 1 || dataType == 3 || dataType == 2) {
					routeNodeViews.changeButton.setVisibility(View.VISIBLE);
					routeNodeViews.changeButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							JsBridge bridge = activity3.getAction();
							if (bridge == null) return;
							// The final dataType captured here is sent as a bare integer argument,
							// so the page learns which kind of node the tapped change button
							// belongs to.
							bridge.js_function("(function(){ if(window.Android_onClickChange) Android_onClickChange(" + dataType + "); })()");
						}
					});
				}

				// The map listener is replaced on every bind, so it always sends the lat, lng,
				// nodeName and dataType of the item now shown in the row.
				routeNodeViews.mapButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						JsBridge bridge = activity3.getAction();
						if (bridge == null) return;
						// ノード名は JS の文字列リテラルに埋め込むためエスケープする
						String escapedNodeName = nodeName.replace("\\", "\\\\").replace("'", "\\'");
						// Backslashes are doubled before quotes are escaped so that the
						// backslashes added for quotes are not doubled again. Example: a node name
						// A'B is sent as 'A\'B' inside
						// Android_onClickMap(lat,lng,'A\'B',dataType).
						bridge.js_function("(function(){ if(window.Android_onClickMap) Android_onClickMap(" + lat + "," + lng + ",'" + escapedNodeName + "'," + dataType + "); })()");
					}
				});

			} catch (JSONException e) {
			}
			// Returned whether binding finished or a JSONException stopped it part way.
			return view;
		}
	}

	/**
	 * The five ArrayLists are parallel: index i in each refers to the same inflated rest-area row,
	 * its two texts and its two spacers.
	 */
	private static class RouteNodeViews {
		private LinearLayout targetLayout, passingLayout, sapasLayout, sapaLayout;
		private TextView targetTimeText, targetNameText, passingTimeText, passingNameText, sapaTotalTimeText, sapaTotalDistanceText, roadNameText;
		private ImageView changeButton, mapButton;
		private View sapaLine;
		private ArrayList sapaRows, sapaTimeTexts, sapaNameTexts, sapaTopSpaces, sapaBottomSpaces;
	}

	/**
	 * Called by the tab content factory with the tab's tag. The header is added before setAdapter,
	 * which older Android versions require of addHeaderView. Any failure, such as a tag that is
	 * not a number or a missing "routeNodes", makes the tab's content null.
	 */
	private View buildRouteTab(String tag) {
		try{
			View view = inflater.inflate(R.layout.common_listview, null);
			ListView listView = (ListView)view.findViewById(R.id.layout_listview);
			buildRouteHeader(listView, tag);
			JSONObject dispData = dispDataArray.getJSONObject(Integer.parseInt(tag));
			JSONArray routeNodesArray = dispData.getJSONArray("routeNodes");
			ArrayList routeNodes = new ArrayList();
			for (int i = 0; i < routeNodesArray.length(); i++) {
				// Copies the JSONArray into a List because ArrayAdapter takes a List; each element
				// stays a JSONObject, which getView casts back.
				routeNodes.add(routeNodesArray.getJSONObject(i));
			}
			RouteNodeAdapter adapter = new RouteNodeAdapter(activity3, R.layout.highway_charge_result_row, routeNodes);
			listView.setAdapter(adapter);
			return view;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Must run after dispDataArray and wordObject are set, because addTabs reads both. setup() is
	 * required before tabs are added to a TabHost obtained with findViewById.
	 */
	private View createMainView() {
		View view = inflater.inflate(R.layout.highway_charge_tab, null);
		detailContainer = (LinearLayout)view.findViewById(R.id.highway_charge_result_charge_detail);
		detailListView = (ListView)detailContainer.findViewById(R.id.highway_charge_result_charge_detail_listview);
		detailHeader = (LinearLayout)inflater.inflate(R.layout.highway_charge_result_charge_detail_header, null);
		// Passing false makes the detail header non-selectable; it is added once, so later calls
		// only rebind its texts.
		detailListView.addHeaderView(detailHeader, null, false);
		tabHost = (TabHost) view.findViewById(R.id.highway_charge_tab_host);
		tabHost.setup();
		addTabs();
		return view;
	}

	/**
	 * Holds a charge table and a reduction table per row. Each has its own set of parallel lists,
	 * where index i is the i-th table row and its child views, plus one reduction header row
	 * reused across bindings.
	 */
	private static class ChargeDetailViews {
		TextView sectionNameText, noChargeLabel, reductionNotesText, reductionNotesTimeText;
		TableLayout chargeTable, reductionTable;
		ArrayList chargeRows, chargeNameTexts, chargeLayouts, chargeTexts, chargeSubTexts, reductionRows, reductionNameTexts, reductionLayouts, reductionChargeTexts, reductionSubTexts;
		TableRow reductionHeaderRow;
	}

	/**
	 * Binds one "chargeRecord" object per row; chargeType decides the no-charge wording, which is
	 * the "noSettlement" text for "normal" and the "noReduction" text for any other type.
	 */
	private class ChargeDetailAdapter extends ArrayAdapter {
		private String chargeType;

		ChargeDetailAdapter(Context context, int layoutId, List items, String chargeType) {
			super(context, layoutId, items);
			this.chargeType = chargeType;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ChargeDetailViews chargeDetailViews;
			try {
				if (convertView != null) {
					chargeDetailViews = (ChargeDetailViews) view.getTag();
				} else {
					view = inflater.inflate(R.layout.highway_charge_result_charge_detail_row, null);
					chargeDetailViews = new ChargeDetailViews();
					chargeDetailViews.sectionNameText = (TextView)view.findViewById(R.id.highway_charge_result_charge_detail_row_section_name);
					chargeDetailViews.noChargeLabel = (TextView)view.findViewById(R.id.highway_charge_result_charge_detail_row_no_charge);
					chargeDetailViews.chargeTable = (TableLayout)view.findViewById(R.id.highway_charge_result_charge_detail_row_charge_table);
					chargeDetailViews.chargeRows = new ArrayList();
					chargeDetailViews.chargeNameTexts = new ArrayList();
					chargeDetailViews.chargeLayouts = new ArrayList();
					chargeDetailViews.chargeTexts = new ArrayList();
					chargeDetailViews.chargeSubTexts = new ArrayList();
					chargeDetailViews.reductionNotesText = (TextView)view.findViewById(R.id.highway_charge_result_charge_detail_row_reduction_table_notes);
					chargeDetailViews.reductionNotesTimeText = (TextView)view.findViewById(R.id.highway_charge_result_charge_detail_row_reduction_table_notes_time);
					chargeDetailViews.reductionTable = (TableLayout)view.findViewById(R.id.highway_charge_result_charge_detail_row_reduction_table);
					// The reduction header row and its two labels are built once per holder, so a
					// recycled row reuses them without reading wordObject again.
					chargeDetailViews.reductionHeaderRow = (TableRow)inflater.inflate(R.layout.highway_charge_result_charge_detail_table_header_row, null);
					Resources resources = activity3.getResources();
					String str = wordObject.has("reductionTableHeader1") ?
						wordObject.getString("reductionTableHeader1") : resources.getString(R.string.highway_charge_travelling_count);
					TextView textView = (TextView)chargeDetailViews.reductionHeaderRow.findViewById(R.id.highway_charge_result_charge_detail_table_header_row_text1);
					setHtmlText(textView, str);
					str = wordObject.has("reductionTableHeader2") ?
						wordObject.getString("reductionTableHeader2") : resources.getString(R.string.highway_charge_reduction_charge);
					textView = (TextView)chargeDetailViews.reductionHeaderRow.findViewById(R.id.highway_charge_result_charge_detail_table_header_row_text2);
					setHtmlText(textView, str);
					chargeDetailViews.reductionRows = new ArrayList();
					chargeDetailViews.reductionNameTexts = new ArrayList();
					chargeDetailViews.reductionLayouts = new ArrayList();
					chargeDetailViews.reductionChargeTexts = new ArrayList();
					chargeDetailViews.reductionSubTexts = new ArrayList();
					view.setTag(chargeDetailViews);
				}

				JSONObject jsonObject = (JSONObject)getItem(position);
				// Same as the route list: with no item the row is returned with its previous
				// content.
				if (jsonObject == null) {
					return view;
				}

				TextView sectionNameText = chargeDetailViews.sectionNameText;
				String sectionName = jsonObject.getString("chargeSectionName");
				setHtmlText(sectionNameText, sectionName);

				int noCharge = jsonObject.getInt("noCharge");
				// Both arrays are read before the noCharge check, so either key missing aborts the
				// binding even when that table would be hidden.
				JSONArray chargeTableArray = jsonObject.getJSONArray("chargeTable");
				JSONArray reductionTableArray = jsonObject.getJSONArray("reductionTable");
				// A noCharge of 0 rebuilds the charge table from chargeTable; any other value
				// hides the table and shows the no-charge label instead.
				if (noCharge == 0) {
					chargeDetailViews.chargeTable.setVisibility(View.VISIBLE);
					chargeDetailViews.noChargeLabel.setVisibility(View.GONE);
					// The table is emptied so that cached rows can be added again; a view that
					// still has a parent cannot be added.
					chargeDetailViews.chargeTable.removeAllViews();
					for (int i = 0; i < chargeTableArray.length(); i++) {
						addDetailRow(chargeDetailViews, i, chargeTableArray.getJSONObject(i), i == chargeTableArray.length() - 1);
					}
				} else {
					chargeDetailViews.chargeTable.setVisibility(View.GONE);
					// The label text comes from wordObject when it has the key and from a string
					// resource otherwise, for both the normal and the reduction case.
					String noChargeText = chargeType.equals("normal") ?
						(wordObject.has("noSettlement") ? wordObject.getString("noSettlement") : activity3.getResources().getString(R.string.highway_charge_no_settlement))
						: (wordObject.has("noReduction") ? wordObject.getString("noReduction") : activity3.getResources().getString(R.string.highway_charge_no_reduction));
					TextView noChargeTextView = chargeDetailViews.noChargeLabel;
					setHtmlText(noChargeTextView, noChargeText);
					chargeDetailViews.noChargeLabel.setVisibility(View.VISIBLE);
				}

				// The notes texts are only replaced when wordObject has them; otherwise the
				// TextViews keep whatever text they already hold, yet they are still made visible
				// below.
				if (reductionTableArray.length() > 0) {
					if (wordObject.has("reductionTableNotes")) {
						TextView notesText = chargeDetailViews.reductionNotesText;
						String notes = wordObject.getString("reductionTableNotes");
						setHtmlText(notesText, notes);
					}
					if (wordObject.has("reductionTableNotesTime")) {
						TextView notesTimeText = chargeDetailViews.reductionNotesTimeText;
						String notesTime = wordObject.getString("reductionTableNotesTime");
						setHtmlText(notesTimeText, notesTime);
					}

					chargeDetailViews.reductionNotesText.setVisibility(View.VISIBLE);
					chargeDetailViews.reductionNotesTimeText.setVisibility(View.VISIBLE);
					chargeDetailViews.reductionTable.setVisibility(View.VISIBLE);
					// Clears the header row and the cached data rows so that addReductionRow can
					// add them again in order.
					chargeDetailViews.reductionTable.removeAllViews();
					for (int j = 0; j < reductionTableArray.length(); j++) {
						addReductionRow(chargeDetailViews, j, reductionTableArray.getJSONObject(j), j == reductionTableArray.length() - 1);
					}
				} else {
					chargeDetailViews.reductionNotesText.setVisibility(View.GONE);
					chargeDetailViews.reductionNotesTimeText.setVisibility(View.GONE);
					chargeDetailViews.reductionTable.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
			}
			return view;
		}

		/**
		 * Adds the index-th charge row to the table, reusing a cached TableRow when one exists.
		 * Callers pass indexes in rising order from 0, so a missing row is always appended at that
		 * index. Example: a holder that cached 2 rows and now binds 4 inflates rows 2 and 3.
		 */
		private void addDetailRow(ChargeDetailViews chargeDetailViews, int index, JSONObject jsonObject, boolean isLast) throws JSONException {
			View tableRow;
			if (index > chargeDetailViews.chargeRows.size() - 1) {
				tableRow = (TableRow)inflater.inflate(R.layout.highway_charge_result_charge_detail_table_row, null);
				chargeDetailViews.chargeRows.add(tableRow);
				chargeDetailViews.chargeNameTexts.add((TextView)tableRow.findViewById(R.id.highway_charge_result_charge_detail_table_row_text1));
				chargeDetailViews.chargeLayouts.add((LinearLayout)tableRow.findViewById(R.id.highway_charge_result_charge_detail_table_row_charge));
				chargeDetailViews.chargeTexts.add((TextView)tableRow.findViewById(R.id.highway_charge_result_charge_detail_table_row_text2));
				chargeDetailViews.chargeSubTexts.add((TextView)tableRow.findViewById(R.id.highway_charge_result_charge_detail_table_row_text3));
			} else {
				tableRow = (TableRow)chargeDetailViews.chargeRows.get(index);
			}

			bindDetailRow(jsonObject,
				(TextView)chargeDetailViews.chargeNameTexts.get(index),
				(LinearLayout)chargeDetailViews.chargeLayouts.get(index),
				(TextView)chargeDetailViews.chargeTexts.get(index),
				(TextView)chargeDetailViews.chargeSubTexts.get(index), isLast);
			chargeDetailViews.chargeTable.addView(tableRow);
		}

		/**
		 * Adds the shared header row before data row 0, so a table with N entries holds N + 1
		 * rows. It is never called for an empty array, because of the check in getView, so a
		 * header never appears alone.
		 */
		private void addReductionRow(ChargeDetailViews chargeDetailViews, int index, JSONObject jsonObject, boolean isLast) throws JSONException {
			if (index == 0) {
				chargeDetailViews.reductionTable.addView(chargeDetailViews.reductionHeaderRow);
			}
			View tableRow;
			if (index > chargeDetailViews.reductionRows.size() - 1) {
				tableRow = (TableRow)inflater.inflate(R.layout.highway_charge_result_charge_detail_table_row, null);
				chargeDetailViews.reductionRows.add(tableRow);
				chargeDetailViews.reductionNameTexts.add((TextView)tableRow.findViewById(R.id.highway_charge_result_charge_detail_table_row_text1));
				chargeDetailViews.reductionLayouts.add((LinearLayout)tableRow.findViewById(R.id.highway_charge_result_charge_detail_table_row_charge));
				chargeDetailViews.reductionChargeTexts.add((TextView)tableRow.findViewById(R.id.highway_charge_result_charge_detail_table_row_text2));
				chargeDetailViews.reductionSubTexts.add((TextView)tableRow.findViewById(R.id.highway_charge_result_charge_detail_table_row_text3));
			} else {
				tableRow = (TableRow)chargeDetailViews.reductionRows.get(index);
			}

			bindDetailRow(jsonObject,
				(TextView)chargeDetailViews.reductionNameTexts.get(index),
				(LinearLayout)chargeDetailViews.reductionLayouts.get(index),
				(TextView)chargeDetailViews.reductionChargeTexts.get(index),
				(TextView)chargeDetailViews.reductionSubTexts.get(index), isLast);
			chargeDetailViews.reductionTable.addView(tableRow);
		}

		/**
		 * Relies on the view's layout params being MarginLayoutParams. The last row gets a bottom
		 * margin equal to its top margin and every other row gets none. Example: with a top margin
		 * of 8, only the last row ends with an 8 bottom margin.
		 */
		private void setRowSpacing(View view, boolean isLast) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
			if (isLast) {
				params.bottomMargin = params.topMargin;
			} else {
				params.bottomMargin = 0;
			}
			view.setLayoutParams(params);
		}

		/**
		 * A "selected" of 0 gives black name and charge text, gray sub text and no drawable; any
		 * other value turns all three red and puts the circle drawable at the start of the name.
		 * textView3 only gets its colour here; its text is not set.
		 */
		private void bindDetailRow(JSONObject jsonObject, TextView textView1, LinearLayout linearLayout, TextView textView2, TextView textView3, boolean isLast) throws JSONException {
			int selected = jsonObject.getInt("selected");
			String text1 = jsonObject.getString("name");
			if (selected == 0) {
				textView1.setTextColor(ContextCompat.getColor(activity3, R.color.highway_charge_result_default_font_color_black));
				textView1.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
				textView2.setTextColor(ContextCompat.getColor(activity3, R.color.highway_charge_result_default_font_color_black));
				textView3.setTextColor(ContextCompat.getColor(activity3, R.color.highway_charge_result_default_font_color_gray));
			} else {
				textView1.setTextColor(ContextCompat.getColor(activity3, R.color.highway_charge_result_default_font_color_red));
				textView1.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.menu_ui_circle, 0, 0, 0);
				textView2.setTextColor(ContextCompat.getColor(activity3, R.color.highway_charge_result_default_font_color_red));
				textView3.setTextColor(ContextCompat.getColor(activity3, R.color.highway_charge_result_default_font_color_red));
			}

			// Only the name cell and the charge layout get the margin adjustment.
			setRowSpacing(textView1, isLast);
			setRowSpacing(linearLayout, isLast);
			setHtmlText(textView1, text1);
			setHtmlText(textView2, jsonObject.getString("charge"));
		}
	}

	/**
	 * The header is filled before the list, and a new adapter replaces the previous one on every
	 * call. Any parse or key failure is swallowed, which can leave the header partly updated and
	 * the previous list still in place.
	 */
	private void showChargeDetail(final String title, final String json, final String chargeType) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject headerObject = jsonObject.getJSONObject("header");
			fillDetailHeader(title, headerObject, chargeType);

			JSONArray chargesArray = jsonObject.getJSONArray("chargeRecord");
			ArrayList charges = new ArrayList();
			for (int i = 0; i < chargesArray.length(); i++) {
				charges.add(chargesArray.getJSONObject(i));
			}

			ChargeDetailAdapter adapter = new ChargeDetailAdapter(activity3,
				R.layout.highway_charge_result_charge_detail_row, charges, chargeType);
			detailListView.setAdapter(adapter);
		} catch (Exception e) {
		}
	}

	/** 高速道路料金詳細ヘッダーを埋める。 */
	private void fillDetailHeader(String title, JSONObject header, String chargeType) throws JSONException {
		// Fills the single detail header with the title and the "header" times, distance and total
		// charge. The description block is shown only when chargeType is not "normal".
		setHtmlText((TextView) detailHeader.findViewById(R.id.highway_charge_result_charge_detail_header_title), title);
		setHtmlText((TextView) detailHeader.findViewById(R.id.highway_charge_result_charge_detail_header_departure_time), header.getString("departureTime"));
		setHtmlText((TextView) detailHeader.findViewById(R.id.highway_charge_result_charge_detail_header_arrival_time), header.getString("arrivalTime"));
		setHtmlText((TextView) detailHeader.findViewById(R.id.highway_charge_result_charge_detail_header_total_time), header.getString("totalTime"));
		setHtmlText((TextView) detailHeader.findViewById(R.id.highway_charge_result_charge_detail_header_total_distance), header.getString("totalDistance"));
		setHtmlText((TextView) detailHeader.findViewById(R.id.highway_charge_result_charge_detail_header_total_charge), header.getString("totalCharge"));

		if (descriptionLayout == null) descriptionLayout = (LinearLayout) detailHeader.findViewById(R.id.highway_charge_result_charge_detail_header_description);
		if (descriptionText == null) descriptionText = (TextView) detailHeader.findViewById(R.id.highway_charge_result_charge_detail_header_description_text);
		// The description text is replaced only when wordObject has it; its visibility is decided
		// separately by chargeType below.
		if (wordObject.has("description")) {
			setHtmlText(descriptionText, wordObject.getString("description"));
		}
		if (chargeType.equals("normal")) {
			descriptionText.setVisibility(View.GONE);
			descriptionLayout.setVisibility(View.GONE);
		} else {
			descriptionText.setVisibility(View.VISIBLE);
			descriptionLayout.setVisibility(View.VISIBLE);
		}

		TextView linkButton = (TextView) detailHeader.findViewById(R.id.highway_charge_result_charge_detail_header_link);
		if (wordObject.has("link")) {
			setHtmlText(linkButton, wordObject.getString("link"));
		}
		// Installs a new link listener on each call; it sends linkType 1, unlike the route header,
		// which sends 0.
		linkButton.setOnClickListener(makeLinkListener(1));
	}

	/**
	 * Inflates a fresh header for one tab, using the dispData entry whose index is the tab tag,
	 * and attaches it to that tab's list as a non-selectable header.
	 */
	private void buildRouteHeader(ListView listView, String tag) throws JSONException {
		View view = inflater.inflate(R.layout.highway_charge_result_header, null);

		int index = Integer.parseInt(tag);
		JSONObject headerObject = dispDataArray.getJSONObject(index).getJSONObject("header");

		TextView announceTextView = (TextView)view.findViewById(R.id.highway_chrage_result_header_announce_text);
		String announce = headerObject.getString("announce");
		// Only a non-empty announce is shown; otherwise the view is hidden and its text left
		// untouched.
		if (announce.equals("")) {
			announceTextView.setVisibility(View.GONE);
		} else {
			announceTextView.setVisibility(View.VISIBLE);
			setHtmlText(announceTextView, announce);
		}

		// リンクテキスト
		TextView linkButton = (TextView)view.findViewById(R.id.highway_chrage_result_header_link);
		if (wordObject.has("link")) {
			setHtmlText(linkButton, wordObject.getString("link"));
		}
		// The route header link sends linkType 0, while the detail header link sends 1.
		linkButton.setOnClickListener(makeLinkListener(0));

		// The notice view keeps its layout-defined text unless wordObject supplies one.
		if (wordObject.has("notice")) {
			TextView noticeTextView = (TextView)view.findViewById(R.id.highway_charge_result_header_notice);
			setHtmlText(noticeTextView, wordObject.getString("notice"));
		}

		setHtmlText((TextView)view.findViewById(R.id.highway_charge_departure_time),
			headerObject.getString("departureTime"));
		setHtmlText((TextView)view.findViewById(R.id.highway_charge_arrival_time),
			headerObject.getString("arrivalTime"));
		setHtmlText((TextView)view.findViewById(R.id.highway_charge_total_time),
			headerObject.getString("totalTime"));
		setHtmlText((TextView)view.findViewById(R.id.highway_charge_header_total_distance),
			headerObject.getString("totalDistance"));
		setHtmlText((TextView)view.findViewById(R.id.highway_charge_header_car_type),
			headerObject.getString("carType"));
		setHtmlText((TextView)view.findViewById(R.id.highway_charge_header_priority),
			headerObject.getString("priority"));

		// 共有ボタン
		ImageView shareButton = (ImageView)view.findViewById(R.id.highway_charge_header_share);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JsBridge bridge = activity3.getAction();
				if (bridge == null) return;
				// The share callback takes no arguments, so the page must already know which route
				// is shown.
				bridge.js_function("(function(){ if(window.Android_onClickShareButton) Android_onClickShareButton(); })()");
			}
		});

		// Binds the three price rows. Each one sends its own fixed chargeType ("normal", "etc" or
		// "etc2") to Android_onClickCharge when tapped.
		bindChargeRow(view, "chargeList1", R.id.highway_charge_header_normal_charge_header,
			headerObject, "normalPrice", R.id.highway_charge_header_normal_charge,
			R.id.highway_charge_header_normal_charge_text, "normal");
		bindChargeRow(view, "chargeList2", R.id.highway_charge_header_etc_charge_header,
			headerObject, "etcPrice", R.id.highway_charge_header_etc_charge,
			R.id.highway_charge_header_etc_charge_text, "etc");
		bindChargeRow(view, "chargeList3", R.id.highway_charge_header_etc2_charge_header,
			headerObject, "etc2Price", R.id.highway_charge_header_etc2_charge,
			R.id.highway_charge_header_etc2_charge_text, "etc2");

		// Added before buildRouteTab calls setAdapter on the same list.
		listView.addHeaderView(view, null, false);
	}

	/**
	 * The header and price TextViews are looked up inside the layout found by layoutViewId, not in
	 * the whole header. The label changes only when wordKey exists, while a missing priceKey
	 * throws.
	 */
	private void bindChargeRow(View view, String wordKey, int headerViewId, JSONObject headerObject, String priceKey, int layoutViewId, int priceViewId, final String chargeType) throws JSONException {
		LinearLayout layout = (LinearLayout)view.findViewById(layoutViewId);
		if (wordObject.has(wordKey)) {
			TextView textView = (TextView)layout.findViewById(headerViewId);
			setHtmlText(textView, wordObject.getString(wordKey));
		}
		setHtmlText((TextView)layout.findViewById(priceViewId), headerObject.getString(priceKey));
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JsBridge bridge = activity3.getAction();
				if (bridge == null) return;
				// chargeType is put inside quotes without escaping; the only callers pass the
				// fixed literals above.
				bridge.js_function("(function(){ if(window.Android_onClickCharge) Android_onClickCharge('" + chargeType + "'); })()");
			}
		});
	}

	/**
	 * Creates one tab per dispData entry. The tag String.valueOf(i) is the index that
	 * buildRouteTab later parses, and the tab content is built by the factory when the TabHost
	 * asks for it rather than here.
	 */
	private void addTabs() {
		try {
			// Tab labels are the prefix followed by the 1-based position; for example, with a
			// prefix of "Route " the tab for index 0 reads "Route 1".
			String prefix = wordObject.has("tabPrefix") ?
				wordObject.getString("tabPrefix") : activity3.getResources().getString(R.string.highway_charge_tab_prefix);

			for (int i = 0; i < dispDataArray.length(); i++) {
				TabHost.TabSpec tabSpec = tabHost.newTabSpec(String.valueOf(i));
				tabSpec.setContent(new TabHost.TabContentFactory() {
					@Override
					public View createTabContent(String tag) {
						return buildRouteTab(tag);
					}
				});

				View view = inflater.inflate(R.layout.highway_charge_tab_btn, null);
				ImageView shortIcon = (ImageView)view.findViewById(R.id.highway_charge_tab_icon_short);
				ImageView cheapIcon = (ImageView)view.findViewById(R.id.highway_charge_tab_icon_cheap);
				ImageView easyIcon = (ImageView)view.findViewById(R.id.highway_charge_tab_icon_easy);
				JSONObject tabObject = dispDataArray.getJSONObject(i).getJSONObject("tab");
				// An icon is shown only when its key exists and equals 1; a missing key and any
				// other value both hide it.
				setIconVisible(shortIcon, tabObject.has("time") && tabObject.getInt("time") == 1);
				setIconVisible(cheapIcon, tabObject.has("charge") && tabObject.getInt("charge") == 1);
				setIconVisible(easyIcon, tabObject.has("distance") && tabObject.getInt("distance") == 1);
				applyWrapLayout(view);

				TextView textView = (TextView)view.findViewById(R.id.highway_charge_tab_btn_text);
				setHtmlText(textView, prefix + (i + 1));
				tabSpec.setIndicator(view);
				tabHost.addTab(tabSpec);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * All text shown by this page, including labels, times and prices, goes through
	 * TextFormatter.format before being set.
	 */
	private void setHtmlText(TextView textView, String text) {
		textView.setText(TextFormatter.format(text));
	}

	/**
	 * Prefers the wordObject entry for key and falls back to the string resource resId; a present
	 * but non-string value can throw JSONException.
	 */
	private void setTitleText(String key, int resId) throws JSONException {
		String title = wordObject.has(key) ? wordObject.getString(key) : activity3.getResources().getString(resId);
		setTitle2(title);
	}

	private void setIconVisible(ImageView imageView, boolean visible) {
		if (visible) {
			imageView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the icon's space in the tab button, so the visible icons stay in the
			// same positions on every tab.
			imageView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The work is posted through activity3.postSafely. It needs createPageView to have run, since
	 * activity3, detailContainer and tabHost are set there. showDetail true hides the tabs and
	 * shows the detail for detailJson; false returns to the tabs. Exceptions are swallowed.
	 */
	public void showResult(final boolean showDetail, final String title, final String detailJson, final String chargeType) {
		activity3.postSafely(new Runnable() {
			@Override
			public void run() {
				try {
					if (showDetail) {
						detailContainer.setVisibility(View.VISIBLE);
						tabHost.setVisibility(View.GONE);
						// The detail is filled before the title changes; a failure in
						// showChargeDetail is swallowed there, so the title still switches to the
						// detail title.
						showChargeDetail(title, detailJson, chargeType);
						setTitleText("chargeDetailTitle", R.string.highway_charge_result_charge_detail_title);
					} else {
						detailContainer.setVisibility(View.GONE);
						tabHost.setVisibility(View.VISIBLE);
						setTitleText("title", R.string.highway_charge_result_title);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	public boolean isCacheable() {
		// Returns true without any condition.
		return true;
	}

	@Override
	public View createPageView(String contentData, JsBridge bridge) {
		try {
			AbstractActivity activity = bridge.getActivity();
			if (activity == null) return null;
			// activity3 is stored before the contentData checks, so it stays set even when this
			// method then returns null.
			activity3 = activity;
			if (contentData == null) return null;
			JSONObject jsonObject = new JSONObject(contentData);
			// "word" and "dispData" are read with getString and parsed again as JSON; a missing
			// "word" gives an empty object, so every label falls back to resources.
			wordObject = jsonObject.has("word") ? new JSONObject(jsonObject.getString("word")) : new JSONObject();
			if (!jsonObject.has("dispData")) return null;
			dispDataArray = new JSONArray(jsonObject.getString("dispData"));
			// The title is set before the view is built; a failure in setTitleText or
			// createMainView makes the method return null.
			setTitleText("title", R.string.highway_charge_result_title);
			return createMainView();
		} catch (Exception e) {
			return null;
		}
	}
}
