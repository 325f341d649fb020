package net.quabeto.zenrin.nw.android2.app;

import jp.braromex.navi.Main;

/**
 * 乗換案内ショートカット用アクティビティ。
 */
public class TransitShortcutActivity extends Main {
}
