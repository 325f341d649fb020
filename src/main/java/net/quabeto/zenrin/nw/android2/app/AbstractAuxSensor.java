/*
 * Empty abstract class with no members, so subclasses inherit only its type.
 */
package net.quabeto.zenrin.nw.android2.app;

public abstract class AbstractAuxSensor {
}
