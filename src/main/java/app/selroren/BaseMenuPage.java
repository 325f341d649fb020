/*
 * Base class for native menu pages that are driven by a JavaScript bridge. reloadPage posts
 * loadPageContent, which asks the subclass for a view through createPageView and swaps it into the
 * LinearLayoutMain container. It then walks the whole window tree and attaches listeners that
 * report clicks, checks, tab changes, list picks and editor actions back through
 * JsBridge.js_function as Android_on... calls. Specs queued in pendingData wire views inside
 * included layouts and are consumed once per load. Helpers build pagers, expandable lists backed
 * by nested string arrays, JSON-backed list adapters and asynchronously loaded images. Subclasses
 * override the many empty hooks, and release frees tabs, loader images and cached bitmaps.
 */
package app.selroren;

import app.input.TextSanitizer;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

import androidx.core.content.ContextCompat;

import device.DeviceCapabilities;

import androidx.loader.content.Loader;

import app.display.MapImage;

import loader.async.AsyncDataLoader;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TimePicker;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.ActivityHost;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.app.dialog.DialogHelper;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.DataNode;
import net.quabeto.zenrin.nw.android2.util.IconCache;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseMenuPage {
	/**
	 * Host activity read by the listeners and posted runnables built here; volatile makes a write
	 * to it visible to any thread that reads it later.
	 */
	volatile protected AbstractActivity activity;
	/**
	 * Stays null until a subclass assigns it. getCurrentTabTag returns an empty string while it is
	 * null, and release posts clearTabs, which clears the tabs and sets it back to null.
	 */
	protected TabHost tabHost = null;
	protected LayoutInflater inflater;
	/**
	 * Read through isRelayoutEnabled and written by setRelayoutEnabled. When it is false,
	 * loadPageContent still installs the new view but binds no listeners and leaves pendingData in
	 * place.
	 */
	private boolean m_eventOnly = true;
	/**
	 * Expected to hold MapImage objects. release casts each entry and recycles it, and the first
	 * entry that fails the cast ends the rest of release's cleanup.
	 */
	JSONArray loaders = null;
	/**
	 * Bind specs for views inside included layouts, in the shape bindIncludedViews reads.
	 * loadPageContent hands them over once and then sets this field to null.
	 */
	protected JSONArray pendingData = null;
	/**
	 * Bitmaps that release recycles one by one before it sets this field to null.
	 */
	JSONArray bitmaps;
	
	public String getExtraValue(String key) {
		return "";
	}
	
	/**
	 * Caches the activity's inflater, which the pager, adapter rows and child views use later.
	 */
	protected BaseMenuPage(AbstractActivity activity) {
		this.bitmaps = new JSONArray();
		
		this.activity = activity;
		inflater = activity.getLayoutInflater();
	}
	
	/**
	 * Depth-first search that returns the first descendant whose full class name equals classname
	 * and whose DataNode tag carries the given name; a null name matches any tag. Siblings are
	 * checked in order, and a ViewGroup's subtree is searched before the next sibling. An
	 * exception on one child, such as a matching view whose tag is not a DataNode, skips that
	 * child and its subtree, and the search goes on with the next sibling. Returns null when
	 * nothing matches.
	 */
	private static View findViewByClass(ViewGroup parent, String classname, String name) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			try {
				View v = parent.getChildAt(i);
				if (v.getClass().getName().equals(classname)) {
					DataNode node = (DataNode)v.getTag();
					if (name == null || (node != null && node.getName().equals(name))) {
						return v;
					}
				}
				if (v.getClass().getSuperclass() != null && v instanceof ViewGroup) {
					ViewGroup vg = (ViewGroup)v;
					if (vg.getChildCount() > 0) {
						v = findViewByClass(vg, classname, name);
						if (v != null)
							return v;
					}
				}
			} catch (Exception e) {}
		}
		return null;
	}
	
	/**
	 * Finds the CustomWebView whose DataNode name is webview_main; the result is null when no such
	 * view exists.
	 */
	private static WebView findWebView(ViewGroup root) {
		return (WebView)findViewByClass(root, "net.quabeto.zenrin.nw.android2.app.CustomWebView", "webview_main");
	}

	private boolean isRelayoutEnabled() {
		return m_eventOnly;
	}
	
	/**
	 * Hook for subclasses to build the page's view from the bridge data. Returning null, as this
	 * default does, makes loadPageContent close the progress indicator and show the
	 * connection-error dialog.
	 */
	public View createPageView(String data, JsBridge bridge) {
		return null;
	}
	
	/**
	 * Hook with the final say on an expandable group row: ExpandableAdapter.getGroupView returns
	 * whatever this returns, and this default keeps the row the adapter already filled in.
	 */
	public View getGroupViewDefault(int groupPosition, boolean isExpanded, View v, ViewGroup parent) {
		return v;
	}
	
	public void onPageEnter(JsBridge action, String data) {}
	
	/**
	 * Used only by adapters in mode 1. It returns the recycled row unchanged, with no group text
	 * applied.
	 */
	private View buildGroupView(int groupPosition, boolean isExpanded, View v, ViewGroup parent, String text) {
		return v;
	}
	
	public void onSubmit(JsBridge action, String string) {}
	/**
	 * True only when data is a brace-delimited JSON object that has a relayout key. Null data,
	 * non-object text and parse errors all give false. When this is true, loadPageContent keeps
	 * the current container contents and does not add the new view to it.
	 */
	private boolean needsRelayout(String data) {
	    try {
    		if (data != null && ResourceLoader.isBraceJson(data)) {
    			JSONObject data_json = new JSONObject(data);
    			if (data_json.has("relayout"))
    				return true;
    		}
    	} catch (Exception e) {}
		return false;
	}
	
	public void onPageLeave(JsBridge action, String data) {}
	
	public void setCurrentTab(JsBridge action, String data) {}
	
	public void onBridgeEvent(JsBridge action, String string) {}

	/**
	 * True only for a tag that is a non-empty CharSequence. bindClickListeners gives such views,
	 * when they are clickable, the tag-based listener ahead of every other rule.
	 */
	private static boolean hasTagText(View view) {
		if (view.getTag() == null || !(view.getTag() instanceof CharSequence) )
			return false;
		
		CharSequence tag = (CharSequence)view.getTag();
		if (tag.toString().length() == 0)
			return false;
		
		return true;
	}
	
	/**
	 * Runs through postSafely from release. It removes the tabs and drops the reference, so
	 * getCurrentTabTag then returns an empty string.
	 */
	private void clearTabs() {
		tabHost.clearAllTabs();
		tabHost = null;
	}

	public void onPageStart(String string) {}

	public void onPageResult(String string, boolean result) {}
	
	/**
	 * Empties the field; the resulting text change makes the watcher set up in bindClearButton
	 * hide the clear button.
	 */
	private static void clearText(EditText view) {
		try {
			view.setText("");
		} catch (Exception e) {}
	}

	/**
	 * The clear is deferred through postSafely instead of being done inside the click callback.
	 */
	private void onClearClick(EditText view, View clearBtn) {
		activity.postSafely(() -> clearText(view));
	}

	/**
	 * The clear button is visible only while the field has focus and holds text; losing focus
	 * hides it even when text remains.
	 */
	private static void updateClearButton(EditText view, ImageView clearBtn, View v, boolean hasFocus) {
		if (hasFocus)
			if (view.getText().toString().length() != 0)
				clearBtn.setVisibility(View.VISIBLE);
			else
				clearBtn.setVisibility(View.GONE);
		else
			clearBtn.setVisibility(View.GONE);
	}

	public void onPageReload(String string) {}
	
	/**
	 * Rebuilds the page. It first updates the title and asks the subclass for a view. Unless the
	 * data asks for a relayout, it removes the previous subview, hides the main web view and adds
	 * the new view to LinearLayoutMain. It records the view on the host, then binds listeners
	 * across the window and applies pendingData. Exceptions are caught and shown as the
	 * connection-error dialog.
	 */
	private void loadPageContent(String data, JsBridge action) {
		try {
			updateTitle();
			View subview = createPageView(data, action);
			if (subview == null) {
				ActivityViewUtils.closeBridgeProgress(action);
				DialogHelper.showMessageDialog(action, MapApplication.getInstance().getString(R.string.message_conn_error));
				return;
			}
			// The whole decor tree is used as the root so that the container and the web view can
			// be found wherever the layout places them.
			ViewGroup root = (ViewGroup) action.getActivity().getWindow().getDecorView().getRootView();
			if (!needsRelayout(data)) {
				removeSubView(action);
				LinearLayout linear = (LinearLayout)findViewByClass(root, "android.widget.LinearLayout", "LinearLayoutMain");
				if (linear == null) {
					DialogHelper.showMessageDialog(action, MapApplication.getInstance().getString(R.string.message_conn_error));
					return;
				}
				linear.addView(subview);
			}
			action.getActivity().setSubView(subview);
			// The pending specs are captured before the early return below, which leaves
			// pendingData untouched when relayout is disabled.
			JSONArray includeData = pendingData;
			if (!isRelayoutEnabled()) {
				ActivityViewUtils.closeBridgeProgress(action);
				return;
			}
			// Listeners are bound over the entire window rather than only the new subview, so
			// views that were already present get their listeners set again.
			bindClickListeners(root, action);
			if (pendingData != null) {
				bindIncludedViews((ViewGroup) root, action, includeData);
			}
			// Cleared after use, so a later reload without new specs binds only the ordinary
			// listeners.
			pendingData = null;
		} catch (Exception e) {
			DialogHelper.showMessageDialog(action, MapApplication.getInstance().getString(R.string.message_conn_error));
		}
		// Reached both after success and after a caught exception, so the progress indicator
		// closes in either case.
		ActivityViewUtils.closeBridgeProgress(action);
	}

	public void onPageUpdate(String string) {}

	/**
	 * Returning false lets the editor's own handling of the action go on after the bridge has been
	 * notified.
	 */
	private static boolean onEditorAction(JsBridge action, String resName, TextView view, int actionId, KeyEvent keyEvent) {
		// done or search key on the soft keyboard
		if (actionId == 6 || actionId == 3) {
			notifyEditDone(action, view, resName);
		}
		return false;
	}

	/**
	 * Called from the loader callback. A load error or missing data leaves the view as it is.
	 */
	private void setImageFromBytes(byte[] imageData, ImageView view, Exception ex) {
		if (ex != null || imageData == null)
			return;
		try {
			// decodeByteArray returns null for bytes it cannot decode, and setScaledBitmap turns
			// that null into the no_image background.
			Bitmap bmp = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
			setScaledBitmap(view, bmp);
		} catch (Exception e) {}
	}

	/**
	 * Fits the bitmap to half the screen width minus the detail image margin and keeps its aspect
	 * ratio. For example, a 1080-pixel-wide screen with a 20-pixel margin gives a width of 520,
	 * and a 400x300 bitmap gets a height of 300 * 520 / 400 = 390. A null bitmap shows the
	 * no_image background instead.
	 */
	public void setScaledBitmap(ImageView view, Bitmap bmp) {
		activity.postSafely(new Runnable() {
			public void run() {
				try {
					if (bmp == null) {
						view.setBackgroundResource(R.drawable.no_image);
					} else {
						Point size = CommonUtils.getDisplaySize(activity);
						view.setImageBitmap(bmp);
						float margin = getActivity2().getResources().getDimension(R.dimen.detail_img_margine);
						// half the screen width minus the margin
						int width = size.x / 2 - (int)margin;
						int height = (int)(bmp.getHeight() * ((float)width / bmp.getWidth()));
						view.setScaleType(ImageView.ScaleType.CENTER_CROP);
						// A bitmap that is very wide for its height can scale to a height of 0;
						// the existing layout params are then kept.
						if (height != 0)
							view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
						view.setBackgroundColor(Color.TRANSPARENT);
						view.setImageBitmap(bmp);
					}
				} catch (Exception e) {}
			}
		});
	}

	static void hideSoftInput(View view) {
		// The window may have no focused view.
		if (view == null) return;
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Hides the soft keyboard for the edited field and then reports the resource name together
	 * with the field text. The text goes through escapeQuotes before it is placed inside the
	 * single-quoted JS argument.
	 */
	private static void notifyEditDone(JsBridge action, TextView view, String string) {
		InputMethodManager imm = (InputMethodManager)action.getActivity().getSystemService("input_method");
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		action.js_function("Android_onEditTextDone('" + string + "', '" + TextSanitizer.escapeQuotes(view.getText().toString()) + "')");
	}

	public void onCustomEvent(JsBridge action, String string1, String string2, String string3) {}

	public boolean isItemEnabled(int pos) {
		return true;
	}

	public void onButtonTap(JsBridge action, String string) {}

	/**
	 * Matches on the simple class name, so a subclass with a different name is not treated as a
	 * checkbox; the view also needs a non-zero id.
	 */
	public static boolean isCheckBox(View subview) {
		String className = subview.getClass().getSimpleName();
		return (className.equals("CheckBox") || className.equals("AppcompatCheckBox")) && subview.getId() != 0;
	}

	public static boolean isEditText(View subview) {
		String className = subview.getClass().getSimpleName();
		return className.equals("EditText") || className.equals("AppCompatEditText") && subview.getId() != 0 && subview.isClickable();
	}

	/**
	 * The resource name is captured now and sent together with the text when the editor fires its
	 * done or search action.
	 */
	private static void bindEditText(JsBridge action, EditText textbox, String resourceName) {
		// no fullscreen and no extract UI for the soft keyboard
		textbox.setImeOptions(textbox.getImeOptions() | 0x12000000);
		textbox.setOnEditorActionListener((textview, actionId, keyEvent) -> onEditorAction(action, resourceName, textview, actionId, keyEvent));
	}

	/**
	 * Uses instanceof, so unlike the name-based checks here, subclasses of ExpandableListView also
	 * match; the view must also have a non-zero id and be clickable.
	 */
	public static boolean isExpandableList(View subview) {
		return (subview instanceof ExpandableListView) && subview.getId() != 0 && subview.isClickable();
	}

	/**
	 * Walks the children of parent and gives each one the first listener type it qualifies for, in
	 * the order tested below. Each listener reports to the bridge by calling a named Android_on...
	 * JS function. Only ViewGroups that match none of the rules are searched further. An exception
	 * while handling one child skips that child, and the walk continues with the next.
	 */
	public static void bindClickListeners(ViewGroup parent, JsBridge action) {
		ActivityHost host = action.getActivity();
		for (int i = 0; i < parent.getChildCount(); i++) {
			try {
				View subview = parent.getChildAt(i);
				// A tagged, clickable view is reported by its tag rather than by its resource id,
				// and this check runs before the widget-type checks.
				if (hasTagText(subview) && subview.isClickable()) {
					// bindClearButton sets this tag on its clear button so that the button keeps
					// its own clear-text listener.
					if (subview.getTag().toString().equals("priority_child_event"))
						continue;

					// Before reporting, the click moves focus from whatever view holds it to the
					// tapped view and raises that view above its siblings.
					View.OnClickListener clickListener = new View.OnClickListener() {
						public void onClick(View v) {
							View cf = action.getActivity().getWindow().getCurrentFocus();
							if (cf != null)
								cf.clearFocus();
							v.requestFocus();
							v.bringToFront();
							action.js_function("Android_onClickWithTag('" + v.getTag() + "')");
						}
					};
					subview.setOnClickListener(clickListener);
					// The host keeps the listener keyed by tag text, so host code can look it up
					// again by tag.
					host.getSubViewOnClickListeners().put(subview.getTag().toString(), clickListener);
					continue;
				}
				if (isClickableWidget(subview)) {
					subview.setOnClickListener(new View.OnClickListener() {
						public void onClick(View subview) {
							clearFocusIfText(action.getActivity().getWindow().getCurrentFocus());
							action.js_function("Android_onClick('" + ResourceLoader.getResourceName(subview.getId()) + "')");
						}
					});
					continue;
				}
				// Only exact ListView instances with an id that are clickable get here. Each row's
				// item value is sent as text.
				if (isListView(subview)) {
					((ListView)subview).setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView view, View subview, int position, long id) {
							Object tag = subview.getTag();
							// Rows whose view is tagged label are headers, and tapping them sends
							// nothing.
							if (tag != null && "label".equals(tag.toString()))
								return;
							ListView listView = (ListView)view;
							action.js_function("Android_onItemClick('" + TextSanitizer.escapeQuotes(String.valueOf(listView.getItemAtPosition(position))) + "')");
						}
					});
					continue;
				}
				if (isEditText(subview)) {
					bindEditText(action, (EditText)subview, ResourceLoader.getResourceName(subview.getId()));
					continue;
				}
				if (isExpandableList(subview)) {
					((ExpandableListView)subview).setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
						public boolean onGroupClick(ExpandableListView parent, View subview, int groupPosition, long id) {
							// Returning false leaves the list's default expand and collapse
							// behavior in place.
							action.js_function("Android_onParentItemClick('" + groupPosition + "')");
							return false;
						}
					});
					((ExpandableListView)subview).setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
						public boolean onChildClick(ExpandableListView parent, View subview, int groupPosition, int childPosition, long id) {
							// The cast requires the list's adapter to be an ExpandableAdapter, as
							// built by createAdapter.
							ExpandableAdapter adapter = (ExpandableAdapter)parent.getExpandableListAdapter();
							String value = (String)adapter.getChild(groupPosition, childPosition);
							// The child text is column 0 of the adapter's nested array, which is
							// the value that getChild returns.
							action.js_function("Android_onChildItemClick('" + TextSanitizer.escapeQuotes(String.valueOf(value)) + "')");
							return false;
						}
					});
					continue;
				}
				// Reports the tag of the newly selected tab; the selection change itself is left
				// to TabHost.
				if (isTabHost(subview)) {
					((TabHost)subview).setOnTabChangedListener(new TabHost.OnTabChangeListener() {
						public void onTabChanged(String tabId) {
							action.js_function("Android_onTabClick('" + tabId + "')");
						}
					});
					continue;
				}
				if (isCheckBox(subview)) {
					((CheckBox)subview).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonChk, boolean isChecked) {
							action.js_function("Android_onCheckBox('" + ResourceLoader.getResourceName(buttonChk.getId()) + "'," + isChecked + ")");
						}
					});
					continue;
				}
				// TimePickers only get 24-hour display here; no bridge call is tied to them.
				if (isTimePicker(subview)) {
					((TimePicker)subview).setIs24HourView(Boolean.TRUE);
					continue;
				}
				// Reached only by ViewGroups that matched none of the rules above, so clickable
				// containers matched earlier keep their children unbound by this walk.
				if (subview instanceof ViewGroup) {
					ViewGroup localParent = (ViewGroup)subview;
					if (localParent.getChildCount() > 0)
						bindClickListeners(localParent, action);
				}
			}
			catch (Exception e) {}
		}
	}

	public static boolean isListView(View subview) {
		return subview.getClass().getSimpleName().equals("ListView") && subview.getId() != 0 && subview.isClickable();
	}

	/**
	 * Wires views inside included layouts from a JSON array of specs. Each spec has className,
	 * subid and, in most cases, includeid, which name the included layout and the view inside it;
	 * CheckBox specs also carry chekboxid. A null array does nothing.
	 */
	public static void bindIncludedViews(ViewGroup root, JsBridge action, JSONArray sizeInfo) {
		if (sizeInfo == null)
			return;
		// A single try wraps the loop, so the first spec that throws, for example one with a
		// missing key or an id that finds nothing, leaves every later spec unbound.
		try {
			for (int i = 0; i < sizeInfo.length(); i++) {
				// For a LinearLayout spec, tapping the inner subid layout reports the resource
				// name of the included layout, not the name of the tapped view.
				if (sizeInfo.getJSONObject(i).getString("className").equals("LinearLayout")) {
					LinearLayout view = (LinearLayout)root.findViewById(sizeInfo.optJSONObject(i).getInt("includeid"));
					if (view != null) {
						String btnname = ResourceLoader.getResourceName(sizeInfo.optJSONObject(i).getInt("includeid"));
						LinearLayout subview_l = (LinearLayout)view.findViewById(sizeInfo.optJSONObject(i).getInt("subid"));
						subview_l.setOnClickListener(new View.OnClickListener() {
							public void onClick(View subview_0) {
								clearFocusIfText(action.getActivity().getWindow().getCurrentFocus());
								action.js_function("Android_onClick('" + btnname + "')");
							}
						});
					}
					continue;
				}
				// For a CheckBox spec, tapping the row toggles the box, and the check-change
				// listener reports the included layout's name together with the new state.
				if (sizeInfo.getJSONObject(i).getString("className").equals("CheckBox")) {
					LinearLayout viewCheck = (LinearLayout)root.findViewById(sizeInfo.optJSONObject(i).getInt("includeid"));
					if (viewCheck != null) {
						String texttag = ResourceLoader.getResourceName(sizeInfo.optJSONObject(i).getInt("includeid"));
						LinearLayout subview_l = (LinearLayout)viewCheck.findViewById(sizeInfo.optJSONObject(i).getInt("subid"));
						subview_l.setOnClickListener(new View.OnClickListener() {
							public void onClick(View subview) {
								// This click makes no bridge call of its own; it only flips
								// R.id.chkbox inside the tapped row and clears text focus.
								CheckBox chckbox = (CheckBox)subview.findViewById(R.id.chkbox);
								chckbox.setChecked(!chckbox.isChecked());
								clearFocusIfText(action.getActivity().getWindow().getCurrentFocus());
							}
						});
						CheckBox checkedTrue = (CheckBox)subview_l.findViewById(sizeInfo.optJSONObject(i).getInt("chekboxid"));
						checkedTrue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							public void onCheckedChanged(CompoundButton buttonChk, boolean isChecked) {
								action.js_function("Android_onCheckBox('" + texttag + "'," + isChecked + ")");
							}
						});
					}
					continue;
				}
				// For a Button spec, the name always comes from subid. With includeid, the button
				// is looked up inside that layout and silently skipped when it is missing; without
				// includeid, it is looked up from the root.
				if (sizeInfo.getJSONObject(i).getString("className").equals("Button")) {
					if (sizeInfo.optJSONObject(i).has("includeid")) {
						View viewBtn = (LinearLayout)root.findViewById(sizeInfo.optJSONObject(i).getInt("includeid"));
						if (viewBtn != null) {
							String btnname = ResourceLoader.getResourceName(sizeInfo.optJSONObject(i).getInt("subid"));
							View subview_l = viewBtn.findViewById(sizeInfo.optJSONObject(i).getInt("subid"));
							if (subview_l != null) {
								subview_l.setOnClickListener(new View.OnClickListener() {
									public void onClick(View subview) {
										clearFocusIfText(action.getActivity().getWindow().getCurrentFocus());
										// Unlike the other included-view clicks, this one also
										// hides the soft keyboard before reporting.
										InputMethodManager imm = (InputMethodManager)action.getActivity().getSystemService("input_method");
										if (imm != null) {
											imm.hideSoftInputFromWindow(subview.getWindowToken(), 0);
										}
										action.js_function("Android_onClick('" + btnname + "')");
									}
								});
							}
						}
					}
					else {
						
						String btnname = ResourceLoader.getResourceName(sizeInfo.optJSONObject(i).getInt("subid"));
						Button button = (Button)root.findViewById(sizeInfo.optJSONObject(i).getInt("subid"));
						button.setOnClickListener(new View.OnClickListener() {
							public void onClick(View subview) {
								clearFocusIfText(action.getActivity().getWindow().getCurrentFocus());
								action.js_function("Android_onClick('" + btnname + "')");
							}
						});
					}
					continue;
				}
				// ImageButton specs follow the same includeid and subid rules as Button specs, but
				// without hiding the keyboard.
				if (sizeInfo.getJSONObject(i).getString("className").equals("ImageButton")) {
					if (sizeInfo.optJSONObject(i).has("includeid")) {
						View viewBtn = root.findViewById(sizeInfo.optJSONObject(i).getInt("includeid"));
						if (viewBtn != null) {
							String btnname = ResourceLoader.getResourceName(sizeInfo.optJSONObject(i).getInt("subid"));
                            ImageButton subview_l = (ImageButton)viewBtn.findViewById(sizeInfo.optJSONObject(i).getInt("subid"));
							if (subview_l != null) {
								subview_l.setOnClickListener(new View.OnClickListener() {
									public void onClick(View subview) {
										clearFocusIfText(action.getActivity().getWindow().getCurrentFocus());
										action.js_function("Android_onClick('" + btnname + "')");
									}
								});
							}
						}
					}
					else {
						String btnname = ResourceLoader.getResourceName(sizeInfo.optJSONObject(i).getInt("subid"));
                        ImageButton button = (ImageButton)root.findViewById(sizeInfo.optJSONObject(i).getInt("subid"));
						button.setOnClickListener(new View.OnClickListener() {
							public void onClick(View subview) {
								clearFocusIfText(action.getActivity().getWindow().getCurrentFocus());
								action.js_function("Android_onClick('" + btnname + "')");
							}
						});
					}
					continue;
				}
				// For a TextView spec, the name comes from subid and the view must sit inside the
				// includeid layout.
				if (sizeInfo.getJSONObject(i).getString("className").equals("TextView")) {
					LinearLayout viewTxt = (LinearLayout)root.findViewById(sizeInfo.optJSONObject(i).getInt("includeid"));
					if (viewTxt != null) {
						String textclickname = ResourceLoader.getResourceName(sizeInfo.optJSONObject(i).getInt("subid"));
						TextView subview_l = (TextView)viewTxt.findViewById(sizeInfo.optJSONObject(i).getInt("subid"));
						subview_l.setOnClickListener(new View.OnClickListener() {
							public void onClick(View subview) {
								clearFocusIfText(action.getActivity().getWindow().getCurrentFocus());
								action.js_function("Android_onClick('" + textclickname + "')");
							}
						});
					}
					continue;
				}
				// For an EditText spec, the reported name comes from includeid, and a missing
				// field is skipped.
				if ( sizeInfo.getJSONObject(i).getString("className").equals("EditText")) {
					LinearLayout viewEdit = (LinearLayout)root.findViewById(sizeInfo.optJSONObject(i).getInt("includeid"));
					if (viewEdit != null) {
						EditText subview_t = (EditText)viewEdit.findViewById(sizeInfo.optJSONObject(i).getInt("subid"));
						if (subview_t != null)
							bindEditText(action, subview_t, ResourceLoader.getResourceName(sizeInfo.optJSONObject(i).getInt("includeid")));
					}
				}

			}
		} catch (Exception e) {}
	}

	public int getPageType(JsBridge action) {
		return 0;
	}

	public static boolean isTabHost(View subview) {
		return subview.getClass().getSimpleName().equals("TabHost") && subview.getId() != 0;
	}

	public String getCurrentTabTag() {
		if (tabHost == null)
			return "";
		return tabHost.getCurrentTabTag();
	}

	/**
	 * Every listed type qualifies only with a non-zero id and clickable set. Because the names are
	 * compared exactly, a subclass with another simple name does not qualify.
	 */
	public static boolean isClickableWidget(View subview) {
		String className = subview.getClass().getSimpleName();
		return (className.equals("Button") || className.equals("ImageButton") || 
				className.equals("TextView") || className.equals("ImageView") || 
				className.equals("CheckBox") || className.equals("AppCompatButton") || 
				className.equals("AppCompatImageButton") || className.equals("AppCompatTextView") || 
				className.equals("AppCompatImageView") || className.equals("AppCompatCheckBox") || 
				className.equals("LinearLayout") || className.equals("SelectLinearLayout")) && subview.getId() != 0 && subview.isClickable();
	}

	public static boolean isTimePicker(View subview) {
		return subview.getClass().getSimpleName().equals("TimePicker");
	}

	/**
	 * Only text-type views lose focus, so focus on other widgets survives the clicks that call
	 * this.
	 */
	public static void clearFocusIfText(View focused) {
		if (focused == null)
			return;
		String className = focused.getClass().getSimpleName();
		if (className.equals("EditText") || className.equals("TextView") || 
				className.equals("AppCompatEditText") || className.equals("AppCompatTextView"))
			focused.clearFocus();
	}

	/**
	 * Default child row: a recycled view is reused, otherwise part_checkbox is inflated; the child
	 * text passed in is not applied here.
	 */
	public View createChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent, String string) {
		return convertView == null ? inflater.inflate(R.layout.part_checkbox, null) : convertView;
	}

	ExpandableAdapter createDefaultAdapter(JSONObject data) {
		return createAdapter(data, 0);
	}
	
	/**
	 * The input holds the parents as a JSON string, and each parent holds its children as a JSON
	 * string as well. For example, parents '[{"parent":"A","childrens":"[\"x\",\"y\"]"}]' gives
	 * parentlist ["A"] and childlist [[["x"],["y"]]]. Any parse or cast failure returns null
	 * instead of an adapter.
	 */
	private ExpandableAdapter createAdapter(JSONObject data, int mode) {
		try {
			String jsonStr = data.getString("parents");
			JSONArray jarray_p = new JSONArray(jsonStr);
			String[] parentlist = new String[jarray_p.length()];
			String[][][] childlist = new String[jarray_p.length()][][];
			for (int i = 0; i < jarray_p.length(); i++) {
				JSONObject object_parent = (JSONObject)jarray_p.get(i);
				parentlist[i] = object_parent.getString("parent");
				JSONArray jarray_c = new JSONArray(object_parent.getString("childrens"));
				// Builds a children-by-1 array, so each child has exactly one text column, at
				// index 0.
				String[][] childs = (String[][])Array.newInstance(String.class, jarray_c.length(), 1);
				for (int j = 0; j < jarray_c.length(); j++) {
					String after_s = jarray_c.get(j).toString();
					childs[j][0] = after_s;
				}
				childlist[i] = childs;
			}
			return new ExpandableAdapter(activity, parentlist, childlist, mode);
		} catch (Exception e) {
			return null;
		}
	}
	
	private static void removeSubView(JsBridge action) {
		View subView = action.getActivity().getSubView();
		ViewGroup root = (ViewGroup)action.getActivity().getWindow().getDecorView().getRootView();
		if (subView != null) {
			LinearLayout linear = (LinearLayout)ActivityViewUtils.findChildView(root, "android.widget.LinearLayout", "LinearLayoutMain");
			linear.removeView(subView);
		}
		WebView wview = findWebView(root);
		wview.setVisibility(View.GONE);
	}

	/**
	 * Adapter backed by the arrays from createAdapter, indexed as [group][child][column]. Group
	 * rows are built according to mode, and child rows are delegated to createChildView on the
	 * enclosing page.
	 */
	class ExpandableAdapter extends BaseExpandableListAdapter {
		private String[] parentlist;
		private String[][][] childlist;
		private Context context;
		private int mode;

		String getChildText(int groupPosition, int childPosition, int celno) {
			return childlist[groupPosition][childPosition][celno];
		}

		/**
		 * Writes column 0, the same value that getChild and getChildView read.
		 */
		void setChildText(int groupPosition, int childPosition, String text) {
			childlist[groupPosition][childPosition][0] = text;
		}

		ExpandableAdapter(Context ctxt, String[] plist, String[][][] clist, int mode) {
			context = ctxt;
			parentlist = plist;
			childlist = clist;
			this.mode = mode;
		}

		@Override
		public int getGroupCount() {
			return parentlist.length;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return childlist[groupPosition].length;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return parentlist[groupPosition];
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childlist[groupPosition][childPosition][0];
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			try {
				if (mode == 1) {
					return buildGroupView(groupPosition, isExpanded, convertView, parent, getGroup(groupPosition).toString());
				}
				if (convertView == null)
					convertView = inflater.inflate(R.layout.part_expand_list_parent, null);
				View view = convertView;

				((TextView)view.findViewById(R.id.parent_text)).setText(getGroup(groupPosition).toString());
				ImageView img_right = (ImageView)view.findViewById(R.id.img_parent_right);
				// The first group shows no divider above it; every later group shows one.
				if (groupPosition == 0)
					view.findViewById(R.id.expand_top_linner).setVisibility(View.GONE);
				else
					view.findViewById(R.id.expand_top_linner).setVisibility(View.VISIBLE);
				if (isExpanded)
					img_right.setImageResource(R.drawable.btn_detail_close_menu);
				else
					img_right.setImageResource(R.drawable.btn_detail_open_menu);

			} catch (Exception e) {}
			return BaseMenuPage.this.getGroupViewDefault(groupPosition, isExpanded, convertView, parent);
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			return BaseMenuPage.this.createChildView(groupPosition, childPosition, isLastChild, convertView, parent, getChildText(groupPosition, childPosition, 0));
		}
	}

	public void onConfigChanged(Configuration newConfig) {}

	public void onEvent(JsBridge action, String string) {}

	public String getTitleFor(int tabIdx) {
		return null;
	}

	public String getDefaultTitle() {
		return null;
	}

	public View decorateItemView(View vi, JSONObject data, int adapterViewId) {
		return vi;
	}

	public int getFooterCount(JsBridge action) {
		return 0;
	}

	/**
	 * Builds the pager bar. A count of -1 hides the next or previous button, and each other count
	 * is sent back when that button is tapped. Numbered buttons appear only when totalListCount
	 * exceeds 表示件数, the page size; otherwise they are left as the layout inflates them.
	 */
	public LinearLayout createPager(int totalListCount, int startListCount, final int nextCount, final int prevCount, int 表示件数) {
		LinearLayout page_body = (LinearLayout)inflater.inflate(R.layout.part_pager, null);

		if (nextCount == -1) {

			page_body.findViewById(R.id.button_pagenext).setVisibility(View.GONE);

		} else {

			Button btnnext = (Button)page_body.findViewById(R.id.button_pagenext);
			btnnext.setText("次");
			btnnext.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					clearFocusIfText(getActivity2().getAction().getActivity().getWindow().getCurrentFocus());
					getActivity2().getAction().js_function("Android_onClickResearch('button_pagenext', '" + nextCount + "')");
				}
			});

		}

		if (prevCount == -1) {

			page_body.findViewById(R.id.button_pageprev).setVisibility(View.GONE);
			page_body.findViewById(R.id.pager_space_prev).setVisibility(View.GONE);

		} else {

			Button btnprev = (Button)page_body.findViewById(R.id.button_pageprev);
			btnprev.setText("前");
			btnprev.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					clearFocusIfText(getActivity2().getAction().getActivity().getWindow().getCurrentFocus());
					getActivity2().getAction().js_function("Android_onClickResearch('button_pageprev', '" + prevCount + "')");
				}
			});

		}

		// For example, with 表示件数 10, totalListCount 95 and startListCount 30, 最大ページ番号 becomes
		// ceil(9.5) = 10 and 現在ページ番号 becomes 3 + 1 = 4. The last page shown is capped at 4 + 2 =
		// 6, so start_no is 2, and pages 2 through 6 get buttons with page 4 highlighted.
		if (totalListCount > 表示件数) {
			int 最大ページ番号 = (int)Math.ceil((double)totalListCount / (double)表示件数);
			int 現在ページ番号 = (int)Math.ceil((double)startListCount / (double)表示件数) + 1;
			int start_no = 1;
			// at most five page buttons, ending two pages past the current one
			int maxpagingNum = (int)Math.floor(2);
			maxpagingNum = 現在ページ番号 + maxpagingNum;
			if (最大ページ番号 >= maxpagingNum)
				最大ページ番号 = maxpagingNum;
			// Since start_no is never below the last page minus 4, at most five slots are used.
			// Near the first page fewer appear; for example, current page 1 shows only pages 1 to
			// 3.
			start_no = 最大ページ番号 - 4;
			if (start_no < 1)
				start_no = 1;

			int[] resourceIds = { R.id.button_page01, R.id.button_page02, 
					R.id.button_page03, R.id.button_page04, R.id.button_page05 };
			// All five slots and their spacers are hidden first, so only the slots filled below
			// end up visible.
			for (int i = 0; i < resourceIds.length; i++) {
				page_body.findViewById(resourceIds[i]).setVisibility(View.GONE);

			}
			int[] sparesResourceIds = { R.id.pager_space1, R.id.pager_space2, R.id.pager_space3, 
					R.id.pager_space4, R.id.pager_space5 };
			for (int i = 0; i < sparesResourceIds.length; i++) {
				page_body.findViewById(sparesResourceIds[i]).setVisibility(View.GONE);
			}
			int viewCount = 0;
			for (int i = start_no; i <= 最大ページ番号; i++) {
				int translatevalue = viewCount++;
				// Offset of the page's first item; page 2 with 表示件数 10 sends 10.
				int i_p = (i - 1) * 表示件数;

				Button button = (Button)page_body.findViewById(resourceIds[translatevalue]);
				button.setVisibility(View.VISIBLE);
				button.setText(String.valueOf(i));

				page_body.findViewById(sparesResourceIds[translatevalue]).setVisibility(View.VISIBLE);

				// Only the current page's button gets the highlighted background and text color.
				if (i == 現在ページ番号) {
					button.setBackgroundResource(R.drawable.pager_bg_on);
					button.setTextColor(ContextCompat.getColor(activity, R.color.menu_whiteover));
				}

				// One-based slot number, which turns "button_page0" into button_page01 through
				// button_page05 regardless of the page number shown on the button.
				final int currentTranslate = translatevalue + 1;
				final int currentPageIndex = i_p;
				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						clearFocusIfText(getActivity2().getAction().getActivity().getWindow().getCurrentFocus());
						getActivity2().getAction().js_function("Android_onClickResearch('button_page0" + currentTranslate + "', \"" + currentPageIndex + "\")");
					}
				});
			}
		}
		return page_body;
	}

	/**
	 * Same layout and page math as createPager, except that every bridge call also sends 押下されたボタン
	 * as an extra third argument.
	 */
	protected LinearLayout createPagerWithParam(int totalListCount, int startListCount, int nextCount, final int prevCount, int 表示件数, final String 押下されたボタン) {
		LinearLayout page_body = (LinearLayout)inflater.inflate(R.layout.part_pager, null);

		if (nextCount == -1) {

			page_body.findViewById(R.id.button_pagenext).setVisibility(View.GONE);

		} else {

			Button btnnext = (Button)page_body.findViewById(R.id.button_pagenext);
			btnnext.setText("次");
			btnnext.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					clearFocusIfText(getActivity2().getAction().getActivity().getWindow().getCurrentFocus());
					getActivity2().getAction().js_function("Android_onClickResearch('button_pagenext', '" + nextCount + "', '" + 押下されたボタン + "')");
				}
			});

		}

		if (prevCount == -1) {

			page_body.findViewById(R.id.button_pageprev).setVisibility(View.GONE);
			page_body.findViewById(R.id.pager_space_prev).setVisibility(View.GONE);

		} else {

			Button btnprev = (Button)page_body.findViewById(R.id.button_pageprev);
			btnprev.setText("前");
			btnprev.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					clearFocusIfText(getActivity2().getAction().getActivity().getWindow().getCurrentFocus());
					getActivity2().getAction().js_function("Android_onClickResearch('button_pageprev', '" + prevCount + "', '" + 押下されたボタン + "')");
				}
			});

		}

		if (totalListCount > 表示件数) {
			int 最大ページ番号 = (int)Math.ceil((double)totalListCount / (double)表示件数);
			int 現在ページ番号 = (int)Math.ceil((double)startListCount / (double)表示件数) + 1;
			int start_no = 1;
			// at most five page buttons, ending two pages past the current one
			int maxpagingNum = (int)Math.floor(2);
			maxpagingNum = 現在ページ番号 + maxpagingNum;
			if (最大ページ番号 >= maxpagingNum)
				最大ページ番号 = maxpagingNum;
			start_no = 最大ページ番号 - 4;
			if (start_no < 1)
				start_no = 1;

			int[] resourceIds = { R.id.button_page01, R.id.button_page02, 
					R.id.button_page03, R.id.button_page04, R.id.button_page05 };
			for (int i = 0; i < resourceIds.length; i++) {
				page_body.findViewById(resourceIds[i]).setVisibility(View.GONE);

			}
			int[] sparesResourceIds = { R.id.pager_space1, R.id.pager_space2, R.id.pager_space3, 
					R.id.pager_space4, R.id.pager_space5 };
			for (int i = 0; i < sparesResourceIds.length; i++) {
				page_body.findViewById(sparesResourceIds[i]).setVisibility(View.GONE);
			}
			int viewCount = 0;
			for (int i = start_no; i <= 最大ページ番号; i++) {
				int translatevalue = viewCount++;
				final int i_p = (i - 1) * 表示件数;

				Button button = (Button)page_body.findViewById(resourceIds[translatevalue]);
				button.setVisibility(View.VISIBLE);
				button.setText(String.valueOf(i));

				page_body.findViewById(sparesResourceIds[translatevalue]).setVisibility(View.VISIBLE);

				if (i == 現在ページ番号) {
					button.setBackgroundResource(R.drawable.pager_bg_on);
					button.setTextColor(ContextCompat.getColor(activity, R.color.menu_whiteover));
				}

				final int currentTranslate = translatevalue + 1;
				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						clearFocusIfText(getActivity2().getAction().getActivity().getWindow().getCurrentFocus());
						getActivity2().getAction().js_function("Android_onClickResearch('button_page0" + currentTranslate + "', \"" + i_p + "\", '" + 押下されたボタン + "')");
					}
				});
			}
		}
		return page_body;
	}

	/**
	 * Resolves the name through ResourceLoader and falls back to the application name when the
	 * lookup returns null.
	 */
	String getTitleOrDefault(String string) {
		string = ResourceLoader.getStringResource(string, false);
		if (string == null)
			string = MapApplication.getAppName();
		return string;
	}

	protected JSONObject createPageInfo(int totalCount, int currentCount, int inital) {
		return CommonUtils.buildScaledSizeJson(totalCount, currentCount, inital);
	}

	/**
	 * Reads retx.body.list.data and returns null when any level along that path is missing or has
	 * the wrong type.
	 */
	public JSONArray getListData(JSONObject data, String key) {
		try {
			JSONObject data_json_200 = data.getJSONObject("retx").getJSONObject("body").getJSONObject("list");
			return data_json_200.getJSONArray("data");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Copies elements in order and stops at the first one that is not a JSONObject, keeping the
	 * elements before it. A null array gives an empty list.
	 */
	public ArrayList toObjectList(JSONArray array) {
		ArrayList objectList = new ArrayList();
		try {
			for (int i = 0; i < array.length(); i++)
				objectList.add(array.getJSONObject(i));
		} catch (Exception e) {}
		return objectList;
	}
	
	public void visitChildren(ViewGroup parent) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			try {
				View subView = parent.getChildAt(i);
				if (subView instanceof ViewGroup) {
					ViewGroup localParent = (ViewGroup)subView;
					if (localParent.getChildCount() > 0)
						visitChildren(localParent);
				}
			} catch (Exception e) {}
		}
	}
	
	/**
	 * The tag makes bindClickListeners skip the button, so its clear action is not replaced by a
	 * bridge click. Focus changes and text edits both update the button's visibility.
	 */
	protected void bindClearButton(ImageView clearBtn, EditText view) {
		clearBtn.setTag("priority_child_event");
		clearBtn.setOnClickListener(v -> onClearClick(view, v));

		view.setOnFocusChangeListener((v, hasFocus) -> updateClearButton(view, clearBtn, v, hasFocus));

		// This follows the text alone, so it can show the button while the field is unfocused
		// until the next focus change hides it.
		view.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable editable) {
				if (editable.toString().length() == 0)
					clearBtn.setVisibility(View.GONE);
				else
					clearBtn.setVisibility(View.VISIBLE);
			}

			public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {}
			public void onTextChanged(CharSequence charsequence, int i, int j, int k) {}
		});
	}
	
	public boolean isCacheable() {
		return false;
	}
	
	/**
	 * Controls whether loadPageContent binds listeners and pending specs after it installs the
	 * view.
	 */
	void setRelayoutEnabled(boolean enabled) {
		m_eventOnly = enabled;
	}
	
	void setImageById(int resourceID, String cacheKey, ViewGroup root) {
		Bitmap bitmap = IconCache.getIcon(cacheKey);
		((ImageView)root.findViewById(resourceID)).setImageBitmap(bitmap);
	}
	
	/**
	 * Does nothing without a bridge action or when the host is not a menu activity; otherwise the
	 * rebuild is posted through postSafely rather than run inline.
	 */
	public void reloadPage(String data) {
		JsBridge action = activity.getAction();
		if (action == null)
			return;
		if (!activity.isMenuActivityOrSubClass())
			return;
		activity.postSafely(() -> loadPageContent(data, action));
	}
	
	public View adjustItemView(View item_v, JSONObject data) {
		return item_v;
	}
	
	/**
	 * The loader id is connid plus 1020, so a second call with the same connid restarts that
	 * loader and replaces the earlier request's callback.
	 */
	void loadImageAsync(ImageView view, String link, int connid) {
		getActivity2().getSupportLoaderManager().restartLoader(connid + 1020, null,
				new ImageLoadCallback(activity, this, link, view));
	}
	
	/**
	 * The bitmap is fetched through IconCache.loadBitmap before this call returns, and it is then
	 * set on the view.
	 */
	void setImageFromSource(int resourceID, String Url, JSONObject request_info, ViewGroup root) {
        Bitmap bitmap = IconCache.loadBitmap(Url, request_info);
		((ImageView)root.findViewById(resourceID)).setImageBitmap(bitmap);
	}
	
	protected void applyWrapLayout(View view) {
		if (DeviceCapabilities.shouldWrapContent()) {
			// This replaces any existing layout params with LinearLayout ones.
			LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(lparam);
		} 
	}
	
	/**
	 * Frees page resources in order: it posts tab clearing, recycles the loader images, walks the
	 * window views, clears the icon cache and recycles the listed bitmaps. The first failure skips
	 * the remaining steps in the try, but bitmaps is still nulled and the gc request still depends
	 * on the device check.
	 */
	public void release() {
		try {
			if (tabHost != null)
				activity.postSafely(() -> clearTabs());

			if (loaders != null)
				for (int i = 0; i < loaders.length(); i++)
					((MapImage)loaders.get(i)).recycle();
			
			if (activity.getWindow().getDecorView().getRootView() != null)
				visitChildren((ViewGroup)activity.getWindow().getDecorView().getRootView());

			IconCache.clearBitmapCache();
			
			if (bitmaps != null) {
				int len = bitmaps.length();
				for (int i = 0; i < len; i++) {
					Bitmap bm = (Bitmap)bitmaps.get(i);
					bm.recycle();
				}
			}
		} catch (Exception e){}
		
		bitmaps= null;
		if (!DeviceCapabilities.shouldSkipGc())
			System.gc();
	}
	
	/**
	 * Chooses the title from the bridge's local store: when beforeInf equals SPT, a fixed search
	 * title is used, otherwise the application name. Unreadable local data leaves the current
	 * title unchanged.
	 */
	public void updateTitle() {
		try {
			String defaultTitle = MapApplication.getAppName();
			JsBridge action = getActivity2().getAction();
			JSONObject response = new JSONObject(action.js_getLocal_all());
			if (response.has("beforeInf") && response.getString("beforeInf").equals("SPT"))
				setTitle2("スポット検索");
			else
				setTitle2(defaultTitle);
		}
		catch(Exception e) {}
	}
	
	public AbstractActivity getActivity2() {
		return activity;
	}
	
	public void setTitle2(String title) {
		   try { 
			    getActivity2().setTitle(title);
		   } catch (Exception e) {}
	}
	
	/**
	 * Null text is logged and ignored. With a null root, the view is looked up in the activity
	 * instead, and the text goes through TextFormatter before it is set.
	 */
	public void setTextById(int resourceID, String text, ViewGroup root) {
		if (text == null) {
			CommonUtils.logDebug("text is null resouceid = " + resourceID );
			return;
		}
		try {
			TextView textview = root != null ? (TextView)root.findViewById(resourceID) : (TextView)getActivity2().findViewById(resourceID);
			if (textview != null)
				textview.setText(TextFormatter.format(text));
		} catch (Exception e) {}
	}
	
	/**
	 * Loader callbacks for one image request. onCreateLoader starts a byte-array load of the url.
	 * The background completion hands the bytes to the owner page, and the main completion
	 * destroys the loader by its id.
	 */
	private static class ImageLoadCallback implements androidx.loader.app.LoaderManager.LoaderCallbacks, AsyncDataLoader.OnLoadFinishedListener {
		private AbstractActivity activity;
		private ImageView target;
		private String url;
		private BaseMenuPage owner;

		ImageLoadCallback(AbstractActivity activity, BaseMenuPage parent, String url, ImageView target) {
			this.activity = activity;
			this.owner = parent;
			this.url = url;
			this.target = target;
		}

		public void onLoaded(Loader loader, byte[] data) {
			activity.getSupportLoaderManager().destroyLoader(loader.getId());
		}
		
		/**
		 * The image is skipped when the host is gone or is now the map activity; in every other
		 * case the owning page decodes and applies the bytes.
		 */
		public void onLoadedWithError(Loader loader, byte[] data, Exception ex) {
			try {
				if (activity == null)
					return;
				if (activity.isMapActivity())
					return;
				if (owner == null)
					return;
				owner.setImageFromBytes(data, target, ex);
			} catch (Exception e) {}
		}

		@Override
		public Loader onCreateLoader(int id, Bundle args) {
			AsyncDataLoader loader = new AsyncDataLoader.ByteArrayDataLoader(url, null);
			loader.setListener(this);	
			loader.startLoad();
			return loader;
		}
		
		@Override
		public void onLoadFinished(Loader loader, Object data) {
			onLoaded(loader, (byte[])data);
		}

		@Override
		public void onLoadFinishedInBackGround(Loader loader, Object data, Exception ex) {
			onLoadedWithError(loader, (byte[])data, ex);
		}
		
		@Override
		public void onLoaderReset(Loader loader) {}
	}
	
	/**
	 * List adapter whose items must be JSONObjects, such as those produced by toObjectList. Each
	 * row is inflated from layoutId and then passed through the adjustItemView and
	 * decorateItemView hooks.
	 */
	public class ItemAdapter extends ArrayAdapter {
        private int layoutId;

		public ItemAdapter(Context context, List list, int layoutId) {
			// The resource id given to the superclass is 0 because getView does its own inflation.
			super(context, 0, list);
			this.layoutId = layoutId;
		}

		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            try {
                // With a layoutId of -1 and no recycled view, the hooks receive null and are
                // expected to create the row themselves.
                if (view == null && layoutId != -1) {
                    view = inflater.inflate(layoutId, null);

                }
                // A non-JSONObject item throws here, and the view as built so far is returned
                // without the hooks being applied.
                JSONObject jsonObj = (JSONObject)getItem(position);
                view = adjustItemView(view, jsonObj);
                view = decorateItemView(view, jsonObj, position);
		        return view;
            } catch (Exception e) {

            }

            return view;
        }

		@Override
		public boolean isEnabled(int position) {
			// Every row is disabled while the current bridge action's class name ends with
			// .NaviResultDetailAction; otherwise the page's isItemEnabled decides.
			if (getActivity2().getAction().getClass().getName().endsWith(".NaviResultDetailAction"))
				return false;
			return isItemEnabled(position);
		}
    }

}
