/*
 * Supplies an integer ordering key for implementing types.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

interface Ordered {
    int getOrder();
}
