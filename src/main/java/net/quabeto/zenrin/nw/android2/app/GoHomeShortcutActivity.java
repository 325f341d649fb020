/*
 * Declares an activity that inherits all its behaviour from Main, adding and overriding nothing.
 */
package net.quabeto.zenrin.nw.android2.app;

import jp.braromex.navi.Main;

public class GoHomeShortcutActivity extends Main {
}
