package net.quabeto.zenrin.nw.android2.app.navi;

import app.map.overlay2.BubbleItem;
import app.map.overlay2.ViewContext;

class FilterTester extends BubbleItem {

	int iconIndex; 
	
	private boolean initialized = false;
	
	/**
	 * measure runs only once, on the first hitTest, before the filter and the base hit test.
	 */
	private void ensureInitialized() {
		this.measure();
	}
	
	@Override
	public boolean hitTest(int x, int y, ViewContext c) {
		if(!initialized) {
			ensureInitialized();
			initialized = true;
		}
		if(!accepts(c.indoor, c.floor)) {
			return false;
		}
		return super.hitTest(x, y, c);
	}

	/**
	 * フィルターの共通ルール。フラグとカテゴリで判定。
	 * @param flagged フラグ付き状態か
	 * @param category カテゴリID
	 * @return trueならフィルタを通過
	 **/
	boolean accepts(boolean flagged, int category) {
		
		// With no categories or the filter off, unflagged items and category 0 pass. With the
		// filter on, only flagged items matching typeFilter[0] pass, so that entry must
		// exist.
		if(typeFilter == null) {
			
			return !flagged||(category == 0) ? true:false;
		
		}else {	
				if(!filtered) {
					
					return !flagged||(category == 0) ? true:false;
					
				}else {
					 
					return (flagged && category == typeFilter[0]) ? true:false;
				}
		}
	}
}
