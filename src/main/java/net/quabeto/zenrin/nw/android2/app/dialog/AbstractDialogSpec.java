/*
 * Abstract base class with no members; subclasses inherit nothing from it.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

public abstract class AbstractDialogSpec {
}
