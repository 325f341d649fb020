package net.quabeto.zenrin.nw.android2.app.first;

import net.quabeto.zenrin.nw.android2.util.Marker;

/**
 * 共有IDユーザ情報取得 認証err情報
 * @Package : net.quabeto.zenrin.nw.android2.app.first
 */
public class SharedUserInfoStatus implements Marker {
	/** 認証err */
	public int auth_err_cd;
	/** lastupdate */
	public int lastupdate_err_cd;
}
