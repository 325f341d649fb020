/*
 * Shows a floor picker on a map screen: a vertical stack of floor buttons inside a scroll view,
 * with up and down arrows drawn over it when more floors lie off screen. Callers set the requested
 * visibility with setVisibleMapSelectFloorButtonView and the floor list with setFloors. Each call
 * runs applyState, which compares the request with what is displayed, packs the differences into a
 * PendingState and posts StateUpdater to the UI thread. StateUpdater then calls showFloors or
 * hideFloors, which copy the snapshot into displayedFloors, floorNames, selectedFloor and
 * highlightSelection. The nested views read those fields to size, scroll, draw and hit-test, and a
 * click on the list reaches the FloorSelectListener as a floor value.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import app.display.RenderCanvas;
import app.geo.TileCache.MapItem;
import androidx.core.content.ContextCompat;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.MapActivity;

/**
 * Adds itself to the FrameLayout found under selectFloorButtonViewId. Its children are the arrow
 * overlay and the scroll view that holds the button list, and the scroll view goes in at index 0
 * so the arrows draw on top of the list.
 */
public class MapSelectFloorButtonView extends FrameLayout implements View.OnClickListener {

	private static final int selectFloorButtonViewId =
		AppResources.id.select_floor_button_view;

	/**
	 * Snapshot handed from applyState to StateUpdater. applyState builds a new instance for each
	 * change and swaps it in while holding the view's lock.
	 */
	static class PendingState {
		boolean visible;
		/**
		 * visibleChanged marks a show/hide flip. The other change flags let showFloors skip a
		 * relayout when only the selection moved.
		 */
		public boolean visibleChanged;
		public boolean highlight;
		public int floorIndex;
		public int[] floors;
		public String[] labels;
		public boolean layoutChanged;
		public boolean viewVisibilityChanged;
		public boolean selectionChanged;
	}

	/**
	 * Posted by setCurrentFloor after contentHeight has been recomputed, so the new height reaches
	 * the scroll viewport and the arrow overlay on the UI thread.
	 */
	static class LayoutUpdater implements Runnable {
		MapSelectFloorButtonView owner;
		public LayoutUpdater(MapSelectFloorButtonView owner) {
			super();
			this.owner = owner;
		}
		@Override
		public void run() {
			owner.scrollView.setVisibleHeight(owner.contentHeight);
			owner.arrowsView.getLayoutParams().height = owner.contentHeight;
		}
	}

	/**
	 * One reusable runnable. Each run reads whichever pendingState is newest at that moment, so
	 * several quick posts may apply the same latest snapshot more than once.
	 */
	static class StateUpdater implements Runnable {
		private volatile MapSelectFloorButtonView owner;
		volatile PendingState pendingState;
		
		public StateUpdater(MapSelectFloorButtonView owner) {
			super();
			this.owner = owner;
			pendingState = new PendingState();
		}
		@Override
		public void run() {
			boolean pVisible;
			boolean pVisibleChanged;
			boolean pHighlight;
			int pFloorIndex;
			int[] pFloors;
			String[] pLabels;
			boolean pLayoutChanged;
			boolean pViewVisibilityChanged;
			boolean pSelectionChanged;
			// Locks the owner view, the same monitor applyState holds when it replaces
			// pendingState, so all nine values come from one snapshot.
			synchronized (owner) {
				pVisible = pendingState.visible;
				pVisibleChanged = pendingState.visibleChanged;
				pHighlight = pendingState.highlight;
				pFloorIndex = pendingState.floorIndex;
				pFloors = pendingState.floors;
				pLabels = pendingState.labels;
				pLayoutChanged = pendingState.layoutChanged;
				pViewVisibilityChanged = pendingState.viewVisibilityChanged;
				pSelectionChanged = pendingState.selectionChanged;
			}
			// A hide snapshot carries only the highlight and the floor. hideFloors clears the
			// lists and collapses the views.
			if (pVisible) {
				owner.showFloors(pHighlight, pFloorIndex, pFloors, pLabels,
					pVisibleChanged,
					pLayoutChanged,
					pViewVisibilityChanged,
					pSelectionChanged);
			} else {
				owner.hideFloors(pHighlight, pFloorIndex);
			}
		}
	}

	/**
	 * -999 matches neither VISIBLE nor GONE, so the first setVisibleInner call always takes
	 * effect.
	 */
	private int visibilityState = -999;
	private FrameLayout parentLayout = null;

	private int orientation;
	private volatile int fontSize;
	/**
	 * Slot count passed to getFloorsHeightUpTo by calculateHeight. It is set by setCurrentFloor.
	 */
	private int topFloorIndex;
	/**
	 * Height reported by onMeasure and given to the arrow overlay and the scroll viewport.
	 * calculateHeight recomputes it.
	 */
	private int contentHeight;
	private FloorArrowView arrowsView;
	private FloorScrollView scrollView;
	private FloorButtonListView floorButtonListView;
	/**
	 * The request written by callers, together with floorsLocked through floorLabels below.
	 * applyState reads it.
	 */
	private volatile boolean visibleRequested;
	/**
	 * Set by applyState before the UI update runs. showFloors and hideFloors check it so that a
	 * snapshot made outdated by a newer request does nothing to the views.
	 */
	private volatile boolean showing;
	private volatile boolean floorsLocked = false;
	private volatile boolean floorsEnabled = false;
	private volatile int currentFloor;
	private volatile int[] floorNumbers;
	private volatile String[] floorLabels;
	/**
	 * Displayed state. showFloors and hideFloors write these fields on the UI thread, and the
	 * nested views read them to draw, scroll and hit-test.
	 */
	private volatile int selectedFloor;
	private volatile boolean highlightSelection = false;
	private volatile int[] displayedFloors;
	private volatile String[] floorNames;

	private MapActivity mapActivity = null;

	private volatile StateUpdater stateUpdater = null;
	private volatile LayoutUpdater layoutUpdater = null;

	private FloorSelectListener floorSelectListener = null;
	
	/**
	 * Example: arrows of 30 px each, buttons of 40 px, topFloorIndex 3 gives 30 + 30 + (40 + 40 +
	 * 40·1) = 180.
	 */
	private int calculateHeight() {
		return arrowsView.getUpHeight() +
			arrowsView.getDownHeight() +
			floorButtonListView.getFloorsHeightUpTo(topFloorIndex);
	}
	
	/**
	 * Runs on the UI thread from StateUpdater. It stores the selection and clears the displayed
	 * lists, so the arrow and list views draw nothing, then collapses this view and its children.
	 */
	private void hideFloors(boolean pHighlight, int pFloorIndex) {
		synchronized (this) {
			highlightSelection = pHighlight;
			selectedFloor = pFloorIndex;
			displayedFloors = null;
			floorNames = null;
		}
		// If showing is already true, applyState has queued a later show, and the views are left
		// for that snapshot.
		if (showing) return;
		if (getVisibility() != GONE) {
			setVisibleInner(false);
		}
		if (floorButtonListView != null) {
			if (floorButtonListView.isEnabled()) {
				floorButtonListView.setEnabled(false);
			}
			if (floorButtonListView.getVisibility() != GONE) {
				floorButtonListView.setVisibility(GONE);
			}
		}
		if (scrollView != null) {
			if (scrollView.isEnabled()) {
				scrollView.setEnabled(false);
			}
			if (scrollView.getVisibility() != GONE) {
				scrollView.setVisibility(GONE);
			}
		}
		if (arrowsView != null) {
			if (arrowsView.getVisibility() != GONE) {
				arrowsView.setVisibility(GONE);
			}
		}
	}
	
	/**
	 * The control should show only when it was requested, floors are enabled, and both arrays are
	 * non-null and non-empty. When anything differs from the displayed state, a PendingState is
	 * posted for StateUpdater to apply on the UI thread.
	 */
	private void applyState() {
		boolean pVisible = visibleRequested &&
			floorsEnabled &&
			floorNumbers != null &&
			floorNumbers.length > 0 &&
			floorLabels != null &&
			floorLabels.length > 0;
		// Nothing is shown and nothing should be, so no UI work is queued.
		if ((!showing) && (!pVisible)) {
			return;
		}
		boolean pVisibleChanged = showing != pVisible;
		// Flipped here, before the UI thread runs, so that queued show or hide calls can tell they
		// are outdated.
		showing = pVisible;
		boolean pHighlight;
		int pFloorIndex;
		int[] pFloors;
		int oldLen;
		String[] pLabels;
		boolean newLocked;
		int newFloor;
		int[] newFloors;
		int newLen;
		String[] newLabels;
		boolean pLayoutChanged;
		boolean pViewVisibilityChanged;
		boolean pSelectionChanged;
		// Copies the displayed and requested state under one lock so the comparison below sees a
		// consistent pair.
		synchronized (this) {
			pHighlight = highlightSelection;
			pFloorIndex = selectedFloor;
			pFloors = displayedFloors;
			if (pFloors != null) {
				oldLen = pFloors.length;
			} else {
				oldLen = 0;
			}
			pLabels = floorNames;
			newLocked = floorsLocked;
			newFloor = currentFloor;
			newFloors = floorNumbers;
			newLen = (newFloors != null) ? newFloors.length : 0;
			newLabels = floorLabels;
		}
		if (pVisible) {
			// The highlight follows floorsLocked. A change in the highlight or in the floor counts
			// only as a selection change, which showFloors handles by scrolling and redrawing
			// without a relayout.
			if (pHighlight != newLocked) {
				pHighlight = newLocked;
				pSelectionChanged = true;
			} else {
				pSelectionChanged = false;
			}
			if (pFloorIndex != newFloor) {
				pSelectionChanged = true;
				pFloorIndex = newFloor;
			}
			// If this view or the scroll view is not VISIBLE, for example after hideFloors, the
			// full show path runs even when the data is unchanged.
			pViewVisibilityChanged =
				(getVisibility() != VISIBLE) ||
				(scrollView.getVisibility() != VISIBLE)
				;
			// Compare the displayed floors and labels with the requested ones.
			boolean listChanged = false;
			// The lists count as changed when the lengths differ or nothing was displayed yet.
			// With equal lengths, floors are compared by value and labels with a null-aware
			// equals, stopping at the first difference. Example: displayed {1,2} against requested
			// {1,3} sets listChanged at index 1.
			if ((oldLen == newLen) && (pFloors != null) && (pLabels != null)) {
				if (newFloors != null && newLabels != null) {
					for (int i = 0; i < oldLen; ++i) {
						if (pFloors[i] != newFloors[i]) {
							listChanged = true;
							break;
						}
						String oldLabel = pLabels[i];
						if (oldLabel != null ?
							!oldLabel.equals(newLabels[i]) :
							newLabels[i] != null) {
							listChanged = true;
							break;
						}
					}
				}
			} else {
				listChanged = true;
			}
			pLayoutChanged = listChanged;
			if (listChanged) {
				pFloors = newFloors;
				pLabels = newLabels;
			}

			// With no difference at all the post is skipped, so repeated identical setFloors calls
			// cost no UI work.
			if ((!pVisibleChanged) &&
				(!pViewVisibilityChanged) &&
				(!pLayoutChanged) &&
				(!pSelectionChanged)) return;
			
			// Carries the chosen floor into the snapshot. On the hide path newFloor keeps the
			// requested currentFloor.
			newFloor = pFloorIndex;
		} else {
			pFloors = null;
			pLabels = null;
			pHighlight = newLocked;
			pViewVisibilityChanged = false;
			pLayoutChanged = false;
			pSelectionChanged = false;
		}
		// The old PendingState is replaced, not changed. StateUpdater reads under the same lock,
		// so it sees either the whole old snapshot or the whole new one.
		synchronized (this) {
			PendingState ps = new PendingState();
			ps.visible = pVisible;
			ps.visibleChanged = pVisibleChanged;
			ps.highlight = pHighlight;
			ps.floorIndex = newFloor;
			ps.floors = pFloors;
			ps.labels = pLabels;
			ps.layoutChanged = pLayoutChanged;
			ps.viewVisibilityChanged = pViewVisibilityChanged;
			ps.selectionChanged = pSelectionChanged;
			stateUpdater.pendingState = ps;
		}
		// The same runnable instance is posted each time and reads whichever snapshot is current
		// when it runs.
		mapActivity.runOnUiThread(stateUpdater);
	}
	
	/**
	 * visibilityState makes this act only on real transitions. On becoming visible it calls the
	 * activity's updateMapSelectButtonViewMaxFloorNum and the onFloorsChanged hook.
	 */
	private void setVisibleInner(boolean open) {
		if (open) {
			if (visibilityState != VISIBLE) {
				visibilityState = VISIBLE;
				super.setVisibility(VISIBLE);
				mapActivity.updateMapSelectButtonViewMaxFloorNum();
				onFloorsChanged();
			}
		} else {
			if (visibilityState != GONE) {
				visibilityState = GONE;
				super.setVisibility(GONE);
			}
		}
	}
	
	/**
	 * Applies a show snapshot on the UI thread. A change in selection alone only scrolls the
	 * selected floor into view and redraws. Any other change makes the view and its children
	 * visible and enabled, and a list change rebuilds the layout to fit the new floor count.
	 */
	private void showFloors(boolean pHighlight,
		int pFloorIndex,
		int[] pFloors,
		String[] pLabels,
		boolean pVisibleChanged,
		boolean pLayoutChanged,
		boolean pViewVisibilityChanged,
		boolean pSelectionChanged) {
		synchronized (this) {
			highlightSelection = pHighlight;
			selectedFloor = pFloorIndex;
			displayedFloors = pFloors;
			floorNames = pLabels;
		}
		if ((!pVisibleChanged) &&
			(!pViewVisibilityChanged) &&
			(!pLayoutChanged)) {
			if (pSelectionChanged) {
				scrollView.scrollToSelected();
				floorButtonListView.invalidate();
			}
			return;
		}

		// A later applyState may have switched to hidden after this snapshot was posted, and its
		// hide snapshot is already queued.
		if (!showing) return;

		setVisibleInner(true);

		if (floorButtonListView != null) {
			if (!floorButtonListView.isEnabled()) {
				floorButtonListView.setEnabled(true);
			}
			if (floorButtonListView.getVisibility() != VISIBLE) {
				floorButtonListView.setVisibility(VISIBLE);
			}
		}
		if (scrollView != null) {
			if (!scrollView.isEnabled()) {
				scrollView.setEnabled(true);
			}
			if (scrollView.getVisibility() != VISIBLE) {
				scrollView.setVisibility(VISIBLE);
			}
			// ------------------------------------------------------------
			// レイアウト再構成
			// ------------------------------------------------------------
			if (pLayoutChanged &&
				(displayedFloors != null)) {
				// Both children are removed and added again so that the new heights take effect.
				// contentHeight has to be computed first, because setVisibleHeight sizes the
				// viewport from it and from the displayedFloors set above.
				removeView(scrollView);
				removeView(arrowsView);
				
				contentHeight = calculateHeight();
				scrollView.setVisibleHeight(contentHeight);
				
				ViewGroup.LayoutParams alp = arrowsView.getLayoutParams();
				alp.height = contentHeight;
				addView(arrowsView);
				addView(scrollView, 0);
			}
		}
		if (arrowsView != null) {
			if (arrowsView.getVisibility() != VISIBLE) {
				arrowsView.setVisibility(VISIBLE);
			}
		}
	}

	/**
	 * orientation is refreshed in the constructor, in attachToLayout and in
	 * onConfigurationChanged.
	 */
	protected boolean isLandscape() {
		return (orientation == Configuration.ORIENTATION_LANDSCAPE);
	}
	
	/**
	 * Order matters here. fontSize must be read before FloorButtonListView is built, because that
	 * constructor sizes its text paint from it. arrowsView and floorButtonListView must exist
	 * before calculateHeight runs. With topFloorIndex 0, the first height is just the two arrow
	 * heights.
	 */
	public MapSelectFloorButtonView(MapActivity pMapActivity) {
		super(pMapActivity);

		mapActivity = pMapActivity;
		orientation = pMapActivity
			.getResources()
			.getConfiguration()
			.orientation;
		parentLayout = (FrameLayout)
			(mapActivity.findViewById(selectFloorButtonViewId));
		
		fontSize = getResources().getDimensionPixelSize(
			AppResources.dimen.select_floor_btn_font);
		topFloorIndex = 0;
		
		arrowsView = new FloorArrowView(mapActivity, this);
		floorButtonListView = new FloorButtonListView(mapActivity, this);

		// The arrow overlay is as wide as a floor button. contentHeight is assigned inside the
		// call.
		LayoutParams lp = new LayoutParams(
			floorButtonListView.getButtonWidth(),
			contentHeight = calculateHeight());
		arrowsView.setLayoutParams(lp);
		
		scrollView = new FloorScrollView(mapActivity, this);

		visibleRequested = false;

		stateUpdater = new StateUpdater(this);
		layoutUpdater = new LayoutUpdater(this);
		
		// Starts collapsed. This first call moves visibilityState from its initial value to GONE.
		setVisibleInner(false);

		setLayoutParams(new LayoutParams(
			LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT));

		attachToLayout();
	}

	/**
	 * Empty hook. It is called when the view becomes visible, or when it rotates while visible.
	 */
	public void onFloorsChanged() {
		return;
	}

	/**
	 * Only a real orientation change while visible triggers the activity update and the hook.
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		int newOrientation = newConfig.orientation;
		if (newOrientation != orientation) {
			orientation = newOrientation;
			if (getVisibility() == VISIBLE) {
				mapActivity.updateMapSelectButtonViewMaxFloorNum();
				onFloorsChanged();
			}
		}
	}

	/**
	 * Takes the full width offered but always reports contentHeight, so the height follows
	 * calculateHeight and not the children.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(
			MeasureSpec.getSize(widthMeasureSpec),
			contentHeight);
	}
	
	/**
	 * Detaches from any current parent and clears the children before adding itself to
	 * parentLayout, so calling it again moves the view without adding it twice. The children come
	 * back only through the relayout in showFloors.
	 */
	public void attachToLayout() {
		orientation = mapActivity
			.getResources()
			.getConfiguration()
			.orientation;
		if (this.getParent() != null) {
			((ViewGroup)this.getParent()).removeView(this);
		}
		removeAllViews();
		parentLayout.setVisibility(VISIBLE);
		parentLayout.addView(this,
			ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	public void setEventListener(FloorSelectListener selectListener) {
		floorSelectListener = selectListener;
	}
	
	/**
	 * The listener passed in is not stored. The call registers this view as the list's click
	 * listener, so clicks reach onClick and then floorSelectListener.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		if (floorButtonListView != null) {
			floorButtonListView.setOnClickListener(this);
		}
	}

	/**
	 * Records the request and re-evaluates. Showing also needs enabled, non-empty floors from
	 * setFloors.
	 */
	public void setVisibleMapSelectFloorButtonView(boolean open) {
		visibleRequested = open;
		applyState();
	}

	/**
	 * Collapses runs of items with equal priority into one floor entry, which takes the name of
	 * the first item in the run; only neighbouring items are merged. Example: priorities 3,3,2,3
	 * give floors {3,2,3}. Null items give null arrays and an empty array gives empty ones, and
	 * either hides the control.
	 */
	public void setFloors(
		boolean pFloorsLocked,
		boolean pFloorsEnabled,
		int pCurrentFloor,
		MapItem[] pItems) {
		int[] pFloorNumbers;
		String[] pFloorLabels;
		
		if (pItems != null) {
			List<Integer> floors = new ArrayList<Integer>();
			List<String> labels = new ArrayList<String>();
			int prior = 9999;
			for(int i = 0; i < pItems.length ; i++) {
				if (i == 0) {
					prior = pItems[i].getPriority();
					floors.add(prior);
					labels.add(pItems[i].getName());
				} else {
					int nextPrior = pItems[i].getPriority();
					if (prior != nextPrior) {
						prior = nextPrior;
						floors.add(prior);
						labels.add(pItems[i].getName());
					}
				}
			}
			int newLen = floors.size();
			pFloorNumbers = new int[newLen];
			pFloorLabels = new String[floors.size()];
			for (int i = 0; i < newLen; ++i) {
				pFloorNumbers[i] = floors.get(i);
				pFloorLabels[i] = labels.get(i);
			}
		} else {
			pFloorNumbers = null;
			pFloorLabels = null;
		}
		floorsLocked = pFloorsLocked;
		floorsEnabled = pFloorsEnabled;
		currentFloor = pCurrentFloor;
		floorNumbers = pFloorNumbers;
		floorLabels = pFloorLabels;
		applyState();
	}

	/**
	 * Stores index as topFloorIndex, the slot count used by calculateHeight. A changed value
	 * recomputes the height and posts LayoutUpdater. The call is ignored while the view is not
	 * visible.
	 */
	public void setCurrentFloor(int index) {
		if (getVisibility() != VISIBLE) {
			return;
		}
		int old_topFloorIndex = topFloorIndex;
		topFloorIndex = index;
		if (old_topFloorIndex == topFloorIndex) {
			return;
		}
		contentHeight = calculateHeight();
		mapActivity.runOnUiThread(layoutUpdater);
	}

	/**
	 * For the list view this returns the floor value last hit by a touch, not an array position.
	 * For any other view it returns the displayed selection.
	 */
	public int getFloorIndex(View v) {
		int rc = 0;
		if (floorButtonListView != null) {
			rc = floorButtonListView.getFloorIndexOf(v);
		} else {
			rc = selectedFloor;
		}
		return rc;
	}
	
	/**
	 * Passes the touched floor value to the listener set by setEventListener, which has to be set
	 * before any click arrives.
	 */
	@Override
	public void onClick(View v) {
		int idx = getFloorIndex(v);
		floorSelectListener.onSelectFloor(idx);
	}

	/**
	 * Removes every child of the container, this view included, and drops the reference that
	 * attachToLayout needs.
	 */
	public void detach() {
		if (parentLayout != null) {
			parentLayout.removeAllViews();
			parentLayout = null;
		}
		return;
	}
	
	/**
	 * Overlay the height of contentHeight. It draws an up arrow when the list can scroll up and a
	 * down arrow when it can scroll down, and FloorScrollView.onScrollChanged triggers its
	 * redraws.
	 */
	static class FloorArrowView extends View {
		private MapSelectFloorButtonView owner;
		private Drawable downDrawable;
		private Drawable upDrawable;
		
		public FloorArrowView(Activity activity, MapSelectFloorButtonView owner) {
			super(activity);
			this.owner = owner;
			upDrawable = ContextCompat.getDrawable(activity, AppResources.drawable.map_ui_floor_up);
			downDrawable = ContextCompat.getDrawable(activity, AppResources.drawable.map_ui_floor_down);
			setEnabled(false);
			setVisibility(GONE);
			setFocusable(false);
			setFocusableInTouchMode(false);
		}
		
		/**
		 * These heights feed calculateHeight and also the scroll view's top and bottom margins, so
		 * the arrows sit in space that the list does not cover.
		 */
		public int getDownHeight() {
			if (downDrawable == null) return 0;
			return downDrawable.getIntrinsicHeight();
		}

		public int getUpHeight() {
			if (upDrawable == null) return 0;
			return upDrawable.getIntrinsicHeight();
		}
		
		/**
		 * The up arrow is drawn half its height below the top, and the down arrow's top sits 1.5
		 * arrow heights above the bottom. Example: 20 px arrows in a 200 px view give an up arrow
		 * spanning 10–30 and a down arrow spanning 170–190.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			if ((owner.displayedFloors != null) &&
				(owner.floorNames != null) &&
				(upDrawable != null) &&
				(downDrawable != null)) {
				if (getVisibility() != VISIBLE) return;
				int w;
				int h;
				int t;
				if (!owner.scrollView.isAtTop()) {
					h = (upDrawable.getIntrinsicHeight() / 2);
					t = h;
					w = upDrawable.getIntrinsicWidth();
					h = upDrawable.getIntrinsicHeight();
					upDrawable.setBounds(0, t, w, t + h);
					upDrawable.draw(canvas);
				}
				if (!owner.scrollView.isAtBottom()) {
					int height = getHeight();
					w = downDrawable.getIntrinsicWidth();
					h = downDrawable.getIntrinsicHeight();
					t = (int)(height - (h * 1.5));
					downDrawable.setBounds(0, t, w, t + h);
					downDrawable.draw(canvas);
				}
			}
		}
	}
	
	/**
	 * Viewport over the button list. setVisibleHeight fits it between the arrow margins and
	 * computes scrollRange. The next onLayout centres the selected floor once, and onScrollChanged
	 * clamps scrolling to 0..scrollRange and refreshes the arrows.
	 */
	static class FloorScrollView extends ScrollView {
		private MapSelectFloorButtonView owner;
		private int viewportHeight;
		private int scrollRange;
		/**
		 * Set by setVisibleHeight and consumed by the next onLayout.
		 */
		private boolean pendingScroll;
		private LinearLayout contentLayout;

		public FloorScrollView(Context context, MapSelectFloorButtonView owner) {
			super(context);
			this.owner = owner;
			setEnabled(false);
			setVisibility(GONE);
			setVerticalScrollBarEnabled(false);
			setVerticalFadingEdgeEnabled(false);
			setHorizontalFadingEdgeEnabled(false);

			contentLayout = new LinearLayout(context);
			LinearLayout.LayoutParams k = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
			contentLayout.setLayoutParams(k);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			
			viewportHeight = 0;
			scrollRange = 0;
			pendingScroll = false;
			requestLayout();
			invalidate();
		}
		
		/**
		 * Tests used for the arrows. When the content is no taller than the viewport, scrollRange
		 * is 0, both tests are true at rest and no arrows draw.
		 */
		public boolean isAtBottom() {
			return getScrollY() >= scrollRange;
		}

		public boolean isAtTop() {
			return getScrollY() <= 0;
		}

		/**
		 * Rebuilds the chain scroll view → contentLayout → list, with the list sized to all its
		 * buttons, then fits the viewport between the arrow heights. Removing the children first
		 * keeps a repeated call from adding them twice.
		 */
		public void setVisibleHeight(int newHeight) {
			if (newHeight <= 0) {
				viewportHeight = 0;
				return;
			}
			// With no floors displayed there is nothing to size, and the current children and
			// layout params stay as they are.
			if (owner.displayedFloors == null) {
				viewportHeight = 0;
				return;
			}

			removeView(contentLayout);
			contentLayout.removeView(owner.floorButtonListView);
			
			int w = owner.floorButtonListView.getButtonWidth();
			int content = owner.floorButtonListView.getFloorsHeight();

			FrameLayout.LayoutParams k = new LayoutParams(w, content);

			owner.floorButtonListView.setLayoutParams(k);
			
			contentLayout.addView(owner.floorButtonListView);
			addView(contentLayout);

			int margin1 = owner.arrowsView.getUpHeight();
			int margin2 = owner.arrowsView.getDownHeight();
			// Example: newHeight 200, arrows of 20 px each and content 120 give a viewport of 160.
			// That is taller than the content, so the top margin becomes 60, the viewport 120 and
			// scrollRange 0.
			viewportHeight = (newHeight - margin1 - margin2);
			// ------------------------------------------------------------
			// コンテントの高さ < 表示枠の高さの場合、表示枠の高さをコンテントに合わせ、余りを上マージンに加える。
			// ------------------------------------------------------------
			if (content < viewportHeight) {
				margin1 += (viewportHeight - content);
				viewportHeight = content;
			}
			k = new LayoutParams(w, viewportHeight);
			// Bottom gravity with the enlarged top margin keeps a short list just above the
			// down-arrow space.
			k.gravity = Gravity.BOTTOM;
			k.setMargins(0, margin1, 0, margin2);
			setLayoutParams(k);
			
			scrollRange = content - viewportHeight;
			// Centring on the selection waits for the next layout, when the new sizes are in
			// place.
			pendingScroll = true;
		}

		/**
		 * Scrolls by the least amount that brings the selected floor's row fully into view, using
		 * the middle button height for every row. Example: 40 px rows, viewport 120, scrollY 0 and
		 * the selection at index 4 give a row top of 160, which is past 80, so it scrolls by 80.
		 */
		public void scrollToSelected() {
			int[] items = owner.displayedFloors;
			if (items == null) return;
			int selected = owner.selectedFloor;
			for (int i = 0; i < items.length; ++i) {
				if (selected == items[i]) {
					int ih = owner.floorButtonListView.getButtonHeight();
					int ii = (i * ih) - getScrollY();
					int height = viewportHeight - ih;
					if (ii < 0) {
						scrollBy(0, ii);
					} else if (ii > height) {
						scrollBy(0, ii - height);
					}
					break;
				}
			}
		}

		/**
		 * Centres the selected row by comparing its midpoint with half the viewport. Near the top
		 * it scrolls to 0, near the end to the last position, and otherwise it puts the midpoint
		 * at the viewport's centre. Example: 40 px rows, content 400, viewport 120 and the
		 * selection at index 5 give midpoint 220 and vh 60, so it scrolls to 160.
		 */
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			super.onLayout(changed, l, t, r, b);
			if (pendingScroll) {
				int[] items = owner.displayedFloors;
				if (items != null) {
					int content = owner.floorButtonListView.getFloorsHeight();
					for (int i = 0; i < items.length; ++i) {
						if (owner.selectedFloor == items[i]) {
							int sh = owner.floorButtonListView.getButtonHeight();
							// i is overwritten with the pixel offset. Every branch below breaks,
							// so the loop never continues with it.
							i *= sh;
							i += (sh / 2);
							int vh = viewportHeight / 2;
							if (i <= vh) {
								scrollTo(0,  0);
								break;
							} else if (i >= (content - vh)) {
								scrollTo(0, content - viewportHeight);
								break;
							} else {
								scrollTo(0, i - vh);
								break;
							}
						}
					}
				}
				// Cleared even when no floor matches, so centring is tried once per
				// setVisibleHeight.
				pendingScroll = false;
			}
		}
		
		/**
		 * Clamps the reported offsets to 0..scrollRange before passing them on, and redraws the
		 * arrows only when the clamped offset moved. It then pulls the real scroll position back
		 * inside the range after an overscroll.
		 */
		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			t = (t >= 0 ? t : 0);
			if (t > scrollRange) t = scrollRange;
			oldt = (oldt >= 0 ? oldt : 0);
			if (oldt > scrollRange) oldt = scrollRange;
			super.onScrollChanged(l, t, oldl, oldt);
			if (t != oldt) {
				if (owner.arrowsView != null) {
					owner.arrowsView.invalidate();
				}
			}
			t = getScrollY();
			if (t < 0) {
				scrollTo(0, 0);
			}
			if (t > scrollRange) {
				scrollTo(0, scrollRange);
			}
		}
	}
	
	/**
	 * One view draws every floor button stacked, choosing the top, middle, bottom or single
	 * background by position. It tracks touches itself instead of using child views.
	 */
	static class FloorButtonListView extends View implements View.OnTouchListener {
		private MapSelectFloorButtonView owner;

		/**
		 * Floor value, not position, under the last DOWN or MOVE. It stays set after release, and
		 * that is what getFloorIndexOf reads when the click arrives.
		 */
		private int touchedFloor;
		private StateListDrawable singleDrawable;
		private StateListDrawable topDrawable;
		private StateListDrawable bottomDrawable;
		private StateListDrawable middleDrawable;
		private boolean pressed;
		private final Paint textPaint = RenderCanvas.createPaint();
		
		public FloorButtonListView(Activity activity, MapSelectFloorButtonView owner) {
			super(activity);
			this.owner = owner;
			topDrawable = (StateListDrawable)ContextCompat.getDrawable(activity,
				AppResources.drawable.map_ui_selector_floor_bg_top);
			middleDrawable = (StateListDrawable)ContextCompat.getDrawable(activity,
				AppResources.drawable.map_ui_selector_floor_bg_middle);
			bottomDrawable = (StateListDrawable)ContextCompat.getDrawable(activity,
				AppResources.drawable.map_ui_selector_floor_bg_bottom);
			singleDrawable = (StateListDrawable)ContextCompat.getDrawable(activity,
				AppResources.drawable.map_ui_selector_floor_bg);
			setEnabled(false);
			setVisibility(GONE);
			setVerticalFadingEdgeEnabled(false);
			setHorizontalFadingEdgeEnabled(false);
			setOnTouchListener(this);
			pressed = false;
			textPaint.setAntiAlias(true);
			textPaint.setFakeBoldText(true);
			textPaint.setTextSize(this.owner.fontSize);
		}
		
		/**
		 * Example: 4 floors with 40 px backgrounds give 40 + 40 + 40·2 = 160.
		 */
		public int getFloorsHeight() {
			int[] items = owner.displayedFloors;
			if ((middleDrawable == null) || (items == null)) return 0;
			if (items.length == 0) {
				return 0;
			} else if (items.length == 1) {
				return singleDrawable.getIntrinsicHeight();
			} else if (items.length == 2) {
				return (topDrawable.getIntrinsicHeight() +
					bottomDrawable.getIntrinsicHeight());
			}
			return (topDrawable.getIntrinsicHeight() +
				bottomDrawable.getIntrinsicHeight() +
				(middleDrawable.getIntrinsicHeight() * (items.length - 2)));
		}
		
		/**
		 * Same formula as getFloorsHeight, but for toIndex buttons instead of the displayed count.
		 * A toIndex of 1 uses the single-button background.
		 */
		public int getFloorsHeightUpTo(int toIndex) {
			Drawable top = topDrawable;
			Drawable middle = middleDrawable;
			Drawable bottom = bottomDrawable;
			Drawable only = singleDrawable;
			if ((top == null) ||
				(middle == null) ||
				(bottom == null) ||
				(only == null)) return 0;
			if (toIndex == 0) {
				return 0;
			} else if (toIndex == 1) {
				return only.getIntrinsicHeight();
			} else if (toIndex == 2) {
				return (top.getIntrinsicHeight() +
					bottom.getIntrinsicHeight());
			}
			return (top.getIntrinsicHeight() +
				bottom.getIntrinsicHeight() +
				(middle.getIntrinsicHeight() * (toIndex - 2)));
		}
		
		public int getFloorIndexOf(View v) {
			if (v == this) return touchedFloor;
			return owner.selectedFloor;
		}

		/**
		 * The middle background's height serves as the row height for every row in hit-testing and
		 * scrolling.
		 */
		public int getButtonHeight() {
			if (middleDrawable == null) return 0;
			return middleDrawable.getIntrinsicHeight();
		}
		
		public int getButtonWidth() {
			if (middleDrawable == null) return 0;
			return middleDrawable.getIntrinsicWidth();
		}
		
		/**
		 * Draws the rows top-down, with t and b as the top and bottom of each row. The first row
		 * gets the single or top background, the last row the bottom one, and the rest the middle
		 * one. A highlighted selected floor draws its background in the not-enabled state with its
		 * own text colour. The touched floor follows pressed, and every other row is enabled and
		 * unpressed.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			int pItems[] = owner.displayedFloors;
			String pNames[] = owner.floorNames;
			if ((pItems == null) || (pNames == null)) {
				return;
			}
			else if (isEnabled() && (getVisibility() == VISIBLE)) {
				int w = middleDrawable.getIntrinsicWidth();
				int t = middleDrawable.getIntrinsicHeight();
				int b;
				int d;
				int stateModel = pressed
					?
					android.R.attr.state_pressed
					:
					-android.R.attr.state_pressed;
				Paint.FontMetrics fm = textPaint.getFontMetrics();
				// Offset from the row's vertical centre to the text baseline. Ascent is negative,
				// so this centres the glyphs. Example: ascent −30 and descent 8 give a baseline of
				// 11.
				int baseline = -(int)((fm.ascent + fm.descent) / 2);
				for (int i = 0, len = pItems.length; i < len; ++i) {
					boolean pHighlight = owner.highlightSelection;
					int pFloorIndex = owner.selectedFloor;
					if (i == 0) {
						if (len == 1) {
							b = singleDrawable.getIntrinsicHeight();
							if (pHighlight && (pFloorIndex == pItems[i])) {
								singleDrawable.setState(new int[]{
									-android.R.attr.state_enabled,
									-android.R.attr.state_pressed});
								textPaint.setColor(0xfff0f0f0);
							} else {
								if (touchedFloor == pItems[i]) {
									singleDrawable.setState(new int[]{
										android.R.attr.state_enabled,
										stateModel});
								} else {
									singleDrawable.setState(new int[]{
										android.R.attr.state_enabled,
										-android.R.attr.state_pressed});
								}
								textPaint.setColor(0xff686568);
							}
							singleDrawable.setBounds(0, 0, w, b);
							singleDrawable.draw(canvas);
						} else {
							b = topDrawable.getIntrinsicHeight();
							if (pHighlight && (pFloorIndex == pItems[i])) {
								topDrawable.setState(new int[]{
									-android.R.attr.state_enabled,
									-android.R.attr.state_pressed});
								textPaint.setColor(0xfff0f0f0);
							} else {
								if (touchedFloor == pItems[i]) {
									topDrawable.setState(new int[]{
										android.R.attr.state_enabled,
										stateModel});
								} else {
									topDrawable.setState(new int[]{
										android.R.attr.state_enabled,
										-android.R.attr.state_pressed});
								}
								textPaint.setColor(0xff686568);
							}
							topDrawable.setBounds(0, 0, w, b);
							topDrawable.draw(canvas);
						}
						// Set to 0 so that the first row's label centres between 0 and b. At the
						// end of the loop t takes the value of b, so each later row starts where
						// the previous one ended.
						t = 0;
					} else if ((i + 1) == len) {
						b = t + bottomDrawable.getIntrinsicHeight();
						if (pHighlight && (pFloorIndex == pItems[i])) {
							bottomDrawable.setState(new int[]{
								-android.R.attr.state_enabled,
								-android.R.attr.state_pressed});
							textPaint.setColor(0xfff0f0f0);
						} else {
							if (touchedFloor == pItems[i]) {
								bottomDrawable.setState(new int[]{
									android.R.attr.state_enabled,
									stateModel});
							} else {
								bottomDrawable.setState(new int[]{
									android.R.attr.state_enabled,
									-android.R.attr.state_pressed});
							}
							textPaint.setColor(0xff686568);
						}
						bottomDrawable.setBounds(0, t, w, b);
						bottomDrawable.draw(canvas);
					} else {
						b = t + middleDrawable.getIntrinsicHeight();
						if (pHighlight && (pFloorIndex == pItems[i])) {
							middleDrawable.setState(new int[]{
								-android.R.attr.state_enabled,
								-android.R.attr.state_pressed});
							textPaint.setColor(0xfff0f0f0);
						} else {
							if (touchedFloor == pItems[i]) {
								middleDrawable.setState(new int[]{
									android.R.attr.state_enabled,
									stateModel});
							} else {
								middleDrawable.setState(new int[]{
									android.R.attr.state_enabled,
									-android.R.attr.state_pressed});
							}
							textPaint.setColor(0xff686568);
						}
						middleDrawable.setBounds(0, t, w, b);
						middleDrawable.draw(canvas);
					}
					// The label is centred horizontally within the button width w.
					d = (int)textPaint.measureText(pNames[i]);
					canvas.drawText(pNames[i],
						(w / 2) - (d / 2),
						((t + b) / 2) + baseline,
						textPaint);
					t = b;
				}
			} else {
				return;
			}
		}
		
		/**
		 * DOWN and MOVE map y to a row by dividing by the button height, and record that row's
		 * floor. Outside the view or past the last row, only pressed is cleared. Example: with 40
		 * px rows, y 95 gives row 2.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v == this) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					int x = (int)event.getX();
					int y = (int)event.getY();
					if ((x < 0) || (x > getWidth())
						|| (y < 0) || (y > getHeight())) {
						pressed = false;
					} else {
						int i = y / getButtonHeight();
						int[] items = owner.displayedFloors;
						if (items != null) {
							if ((i < 0) || (i >= items.length)) {
								pressed = false;
							} else {
								touchedFloor = items[i];
								pressed = true;
							}
						}
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					pressed = false;
					break;
				default:
					break;
				}
			}
			invalidate();
			// Returning false lets the view's normal click handling run, and that handling calls
			// onClick.
			return false;
		}
	}
}
