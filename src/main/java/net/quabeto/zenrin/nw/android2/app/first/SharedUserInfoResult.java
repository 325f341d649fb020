package net.quabeto.zenrin.nw.android2.app.first;

import net.quabeto.zenrin.nw.android2.util.Marker;

/**
 * 共有IDユーザ情報取得 取得ユーザー情報
 * @Package : net.quabeto.zenrin.nw.android2.app.first
 */
public class SharedUserInfoResult implements Marker {
	/** SIDの識別値 */
	public String sid;
	/** 認証err */
	public SharedUserInfoStatus status;
	/** lastupdate */
	public String lastupdate_opt;
}
