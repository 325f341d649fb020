/*
 * Holds two shared integer markers, -1 and -2, used as sentinel results.
 */
package net.quabeto.zenrin.nw.android2.util;

public abstract class Constants {

    public static int NO_VALUE = -1;
    public static int ERROR_VALUE = -2;

}
