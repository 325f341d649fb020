/*
 * Shows a spot list split into client-side pages. createPageView reads the whole result from the
 * activity's transaction data and the page length from local storage parameters. It splits the
 * rows into pages and shows the current page through loadPage. onPageScrolled maps a scroll
 * position to a page and reloads on the posted thread. Rows are inflated once per position of the
 * shown page and kept in rowCache until the page changes or release runs.
 */
package app.selroren;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.app.dialog.DialogHelper;
import net.quabeto.zenrin.nw.android2.util.TextFormatter;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpotListView extends BaseMenuPage {
	/**
	 * Index of the page in the adapter; starts at 0.
	 */
	private int currentPage = 0;
	private int pageCount = 1;
	private int totalHits = 0;
	private int pageSize = 20;
	
	private ArrayList pages = null;
	/**
	 * Holds one inflated row per position of the current page, with null meaning not built yet. It
	 * has pageSize slots.
	 */
	private ArrayList rowCache = null;
	private ListView listView = null;
	private View footerView = null;
	
	SpotListView(AbstractActivity activity) {
		super(activity);
	}
	
	// ----------------------------------------------------------------------------
	
	private void loadPage(Activity activity, int page) {
		ListView v = listView;
		ArrayList p = pages;
		if (v == null || p == null) {
			return;
		}
		
		int prev = -1, next = -1, offs = 0,
			hit = totalHits, sz = pageSize;
		
		// Offsets come only when hits exceed the page size. For 45 hits, size 20 and page 1:
		// offs=20, prev=0, next=40. For page 2: offs=40, prev=20, next=-1, because 40 < 25 fails.
		if (hit > sz) {
			offs = page * sz;
			prev = (offs >= sz) ? (offs - sz) : -1;
			next = (offs < (hit - sz)) ? (offs + sz) : -1;
		}
		
		if (prev != -1 || next != -1) {
			if (footerView != null) {
				// The old pager is removed first so that only one footer stays on the list.
				v.removeFooterView(footerView);
			}
			footerView = createPager(hit, offs, next, prev, sz);
			v.addFooterView(footerView);
		}
		// A layout id of -1 is passed because rows come from decorateItemView and its cache.
		v.setAdapter(new ItemAdapter(activity, (List)p.get(page), -1));
	}
	
	// ----------------------------------------------------------------------------
	// callbacks
	
	@Override
	public View decorateItemView(final View view, final JSONObject item, final int position) {
		ArrayList cache = rowCache;
		if (cache == null) {
			return view;
		}
		View v;
		try {
			// A position outside the cache size throws and falls back to the given view. A cached
			// row is returned as is.
			v = (View)cache.get(position);
			if (v != null) {
				return v;
			}
		} catch (Exception e) {
			return view;
		}
		try {
			v = inflater.inflate(R.layout.spot_list_row_ic, null);
		} catch (Exception e) {
			// If inflation fails, null is returned for this row.
			return null;
		}
		try {
			((ImageView)v.findViewById(R.id.spot_list_row_ic_left_icon)).setImageResource(R.drawable.menu_ui_ico_searchlist_ic);
			setTextById(R.id.spot_list_row_ic_text_name, item.getString("name"), (ViewGroup)v);
			setTextById(R.id.spot_list_row_ic_text_road, item.getString("roadname"), (ViewGroup)v);
			// The row is cached only after both texts are set; a failure leaves the slot null so
			// it is rebuilt next time.
			cache.set(position, v);
		} catch (Exception e) {
		}
		return v;
	}
	
	// ----------------------------------------------------------------------------
	// entry point
	
	@Override
	public View createPageView(final String param, JsBridge bridge) {
		final AbstractActivity activity = bridge.getActivity();
		if (activity == null) {
			return null;
		}
		try {
			// "local_params" is itself a JSON string inside the local storage object, so it is
			// parsed a second time.
			JSONObject localData = new JSONObject(bridge.js_getLocal_all());
			JSONObject requestParam = new JSONObject(localData.getString("local_params"));
			
			JSONObject data = new JSONObject(param);
			if (data.has("title")) {
				String title = data.getString("title");
				if (!"".equals(title)) {
					setTitle2(title);
				}
			}
			
			JSONObject responseData = new JSONObject(getActivity2().getTranData());
			JSONObject body = responseData.getJSONObject("retx").getJSONObject("body");
			JSONObject pageInfo = body.getJSONObject("page_info");
			View layout = inflater.inflate(R.layout.spot_listview, null);
			totalHits = pageInfo.getInt("hit");

			// With no hits, a message dialog is shown and the empty layout is returned without a
			// list adapter.
			if (totalHits == 0) { // NOHIT
				String message = MapApplication.getInstance().getString(R.string.mag_spot_list_nodata);
				DialogHelper.showMessageDialog(bridge, message);
				return layout;
			}
			ListView v = (ListView)layout.findViewById(R.id.layout_listview);
			listView = v;
			if (v == null) {
				return layout;
			}

			// HEADER
			LinearLayout listHeader = (LinearLayout)inflater.inflate(R.layout.list_menu_header,null);
			
			listHeader.findViewById(R.id.btn_list_top_id).setVisibility(View.GONE);
			listHeader.findViewById(R.id.text_list_addr).setVisibility(View.GONE);
			
			setTextById(R.id.text_list_gnr, requestParam.getString("freeword"), listHeader);
			setTextById(R.id.text_list_cnt, TextFormatter.formatCount(totalHits), listHeader);
			
			v.addHeaderView(listHeader, null, false);
			
			pageSize = requestParam.getInt("length");
			// Rounds up, e.g. 45 hits at length 20: (44/20)+1 = 3 pages. A length of 0 throws, and
			// the method returns null.
			pageCount = ((totalHits - 1) / pageSize) + 1;
			
			// filling pages
			JSONArray listData = body.getJSONObject("list").getJSONArray("data");

			ArrayList pages = new ArrayList(pageCount);
			for (int pi = 0; pi < pageCount; pi++) {
				ArrayList page = new ArrayList(pageSize);
				int sz = pageSize, offs = pi * pageSize;
				// The last page is cut to what remains, e.g. 45-40 = 5 rows.
				if (offs + sz > totalHits) {
					sz = totalHits - offs;
				}
				for (int si = 0; si < sz; si++) {
					page.add(listData.getJSONObject(offs + si));
				}
				pages.add(page);
			}
			this.pages = pages;
			
			ArrayList rowCache = new ArrayList(pageSize);
			for (int si = 0; si < pageSize; si++) {
				rowCache.add(null);
			}
			this.rowCache = rowCache;
			
			// currentPage is 0 on first display.
			loadPage(activity, currentPage);
			
			// 成功
			return layout;
			
		} catch (Exception e) {
		}
		return null;
	}
	
	public void onPageScrolled(JsBridge bridge, final int position) {
		Activity activity = bridge.getActivity();
		if (activity == null) {
			return;
		}

		final int totalHits = this.totalHits, sz = pageSize;
		if (totalHits > sz) {
			// Position 25 with page size 20 gives page 1. Positions beyond the last page are
			// ignored.
			final int page = position / sz;
			if (currentPage != page && page < pageCount) {
				currentPage = page;
				bridge.postSafely(new Runnable() {
					@Override
					public void run() {
						ArrayList cache = rowCache;
						if (cache != null) {
							for (int si = 0; si < pageSize; si++) {
								// Cached rows belong to the old page's positions, so every slot is
								// cleared before the new page is loaded.
								cache.set(si, null);
							}
						}
						loadPage(activity, page);
					}
				});
			}
		}
	}
	
	@Override
	public void release() {
		super.release();
		
		// The field is nulled before clearing, so decorateItemView and the posted reload see null
		// and stop using the list.
		ArrayList cache = rowCache;
		rowCache = null;
		if (cache != null) {
			cache.clear();
		}
		
		ArrayList pages = this.pages;
		this.pages = null;
		if (pages != null) {
			pages.clear();
		}
		
		footerView = null;
		listView = null;
	}
}
