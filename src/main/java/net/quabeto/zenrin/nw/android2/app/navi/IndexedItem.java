package net.quabeto.zenrin.nw.android2.app.navi;

import app.display.MapImage;

class IndexedItem extends NaviIconOverlay implements Ordered {
    private int index;

    IndexedItem(NaviObjectLayer host, MapImage img0, MapImage img2) {
        super(host, img0, img2);
    }

	/**
	 * The ordering key is the value last given to setIndex2, and 0 until then.
	 */
	@Override
    public int getOrder() {
    	return index;
    }

    void setIndex2(int index) {
        this.index = index;
    }
}
