package net.quabeto.zenrin.nw.android2.app;

import app.map.overlay2.OverlayItem;
import app.map.overlay2.OverlayLayer;

public class SensorHandlerGroup extends OverlayLayer {

	public SensorHandlerGroup() {
		setItems(new GoalDirectionOverlay[] { new GoalDirectionOverlay() });
		// The layer starts disabled. Enabling it does not recreate an item released by an earlier
		// disable.
		enabled = false;
	}

	/**
	 * The type argument is ignored.
	 */
	public static void resetAll(int type) {
		GoalDirectionOverlay.recomputeSizes();
	}
	/**
	 * setCenterOffsetY and the four setDispRangeOffset setters pass anchor to one setter of the single item and return its result.
	 * They return false when items or the item is null. The cast throws ClassCastException if
	 * items[0] is not a GoalDirectionOverlay.
	 */
	public boolean setCenterOffsetY(int anchor) {
		if (null != items) {
			GoalDirectionOverlay myItem = (GoalDirectionOverlay) items[0];
			if (null != myItem) {
				return myItem.setBottomInset(anchor);
			}
		}
		return false;
	}
	public boolean setDispRangeOffsetX0(int anchor) {
		if (null != items) {
			GoalDirectionOverlay myItem = (GoalDirectionOverlay) items[0];
			if (null != myItem) {
				return myItem.setAnchorX(anchor);
			}
		}
		return false;
	}
	public boolean setDispRangeOffsetX1(int anchor) {
		if (null != items) {
			GoalDirectionOverlay myItem = (GoalDirectionOverlay) items[0];
			if (null != myItem) {
				return myItem.setOffsetX(anchor);
			}
		}
		return false;
	}
	public boolean setDispRangeOffsetY0(int anchor) {
		if (null != items) {
			GoalDirectionOverlay myItem = (GoalDirectionOverlay) items[0];
			if (null != myItem) {
				return myItem.setAnchorY(anchor);
			}
		}
		return false;
	}
	public boolean setDispRangeOffsetY1(int anchor) {
		if (null != items) {
			GoalDirectionOverlay myItem = (GoalDirectionOverlay) items[0];
			if (null != myItem) {
				return myItem.setOffsetY(anchor);
			}
		}
		return false;
	}
	public boolean setVisible(boolean enable) {
		// Returns false when the state is unchanged. Only disabling releases the item.
		if (enabled == enable) {
			return false;
		}
		enabled = enable;
		if (!enabled) {
			if (null != items) {
				OverlayItem myItem = items[0];
				if (null != myItem) {
					myItem.release();
				}
			}
		}
		return true;
	}
}
