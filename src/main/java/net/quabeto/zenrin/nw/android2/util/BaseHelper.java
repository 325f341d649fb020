/*
 * Empty abstract class with no fields, methods or behavior of its own.
 */
package net.quabeto.zenrin.nw.android2.util;

public abstract class BaseHelper {
}
