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
	 * フィルターの共通ルール。屋内表示と階で判定。
	 * @param indoor 屋内表示か
	 * @param floor 表示中の階
	 * @return trueならフィルタを通過
	 **/
	boolean accepts(boolean indoor, int floor) {
		
		// With no type filter or the filter off, an outdoor view and floor 0 pass. With the
		// filter on, only an indoor view on floor typeFilter[0] passes, so that entry must
		// exist.
		if(typeFilter == null) {
			
			return !indoor||(floor == 0) ? true:false;
		
		}else {	
				if(!filtered) {
					
					return !indoor||(floor == 0) ? true:false;
					
				}else {
					 
					return (indoor && floor == typeFilter[0]) ? true:false;
				}
		}
	}
}
