/*
 * Declares an empty abstract base type with no members of its own.
 */
package net.quabeto.zenrin.nw.android2.app;

public abstract class SensorStateBase {}
