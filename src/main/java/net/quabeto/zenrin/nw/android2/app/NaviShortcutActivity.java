package net.quabeto.zenrin.nw.android2.app;

import jp.braromex.navi.Main;

/**
 * 経路案内ショートカット用アクティビティ。
 */
public class NaviShortcutActivity extends Main {
}
