/*
 * Serializable record of a page anchor holding a target name, an integer kind and an optional
 * value.
 */
package net.quabeto.zenrin.nw.android2.app;

import java.io.Serializable;

public final class PageAnchor implements Serializable {

    public String target;

    public int kind;

    public String value;

    PageAnchor(int id, String name) {
        this.target = name;
        this.kind = id;
    }
}
