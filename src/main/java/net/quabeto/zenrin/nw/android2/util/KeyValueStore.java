/*
 * Minimal contract for a string key-to-value store; each implementation decides how values are
 * kept.
 */
package net.quabeto.zenrin.nw.android2.util;

/**
 * 何らかのキーバリューストアを示すインターフェース。
 * データの保存方法は実装に依存する。
 */
public interface KeyValueStore {
	public String get(String key);
	public void put(String key, String value);
	public void remove(String key);
}
