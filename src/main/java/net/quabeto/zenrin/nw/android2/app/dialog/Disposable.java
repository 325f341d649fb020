/*
 * Declares one dispose method for objects that can be told to dispose.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

public interface Disposable {
    void dispose();
}
