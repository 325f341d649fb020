/*
 * Balloon overlay carrying an int ordering key for Ordered, 0 until setOrder assigns one.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

class OrderedItem extends NaviBalloonOverlay implements Ordered {

    private int order;

    OrderedItem(NaviObjectLayer host) {
        super(host);
    }

	@Override
    public int getOrder() {
    	return order;
    }

    void setOrder(int order) {
        this.order = order;
    }
}
