package net.quabeto.zenrin.nw.android2.app.navi;

import app.display.MapImage;

class IndexedItem extends NaviIconOverlay implements Ordered {
    private int order;

    IndexedItem(NaviObjectLayer host, MapImage ringAlt, MapImage arrowAlt) {
        super(host, ringAlt, arrowAlt);
    }

	/**
	 * The ordering key is the value last given to setOrder, and 0 until then.
	 */
	@Override
    public int getOrder() {
    	return order;
    }

    void setOrder(int order) {
        this.order = order;
    }
}
