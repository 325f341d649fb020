package net.quabeto.zenrin.nw.android2.app;

/**
 * AbstractFragment用Core関数の抽象クラス。
 */
public abstract class BaseFragmentCore {
}
