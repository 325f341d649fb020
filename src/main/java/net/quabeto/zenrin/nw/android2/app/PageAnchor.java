package net.quabeto.zenrin.nw.android2.app;

import java.io.Serializable;

/**
 * This must stay Serializable because it is stored in the page's callback and written with the
 * page.
 */
public final class PageAnchor implements Serializable {

    public String name;

    public int id;

    public String label;

    PageAnchor(int id, String name) {
        this.name = name;
        this.id = id;
    }
}
