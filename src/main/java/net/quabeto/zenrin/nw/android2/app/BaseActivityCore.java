package net.quabeto.zenrin.nw.android2.app;

/**
 * AbstractActivity用Core関数の抽象クラス。
 */
public abstract class BaseActivityCore {
}
