/*
 * Binds the list_balloon_disp_parameter root element of an XML document into an array of
 * BalloonDispParameter tables, then converts each table, in order, into an ItemInfo.
 */
package net.quabeto.zenrin.nw.android2.maps.shape;

import app.map.overlay2.ItemInfo;

import net.quabeto.zenrin.nw.android2.util.Marker;
import net.quabeto.zenrin.nw.android2.util.XmlBinder;

import org.xmlpull.v1.XmlPullParser;

/**
 * 吹き出し表示パラメータのリスト（XMLからバインドされるテーブル）.
 */
public class ListBalloonDispParameter implements Marker {
	/**
	 * XMLルートタグ名.
	 */
	private static final String LIST_BALLOON_DISP_PARAMETER_XML_ROOT_TAG =
			"list_balloon_disp_parameter";

	public BalloonDispParameter[] balloon_disp_parameter;

	/**
	 * XMLから表示パラメータ配列へ変換.
	 * 
	 * @param parser
	 *            XMLパーサ
	 * @return コンバートアイテム配列
	 */
	public static ItemInfo[] getShapeBalloonDispParameters(
			XmlPullParser parser) {
		// Stays null, and is returned as null, when binding yields nothing or any step throws,
		// since every exception is swallowed below.
		ItemInfo[] list = null;

		try {
			// コンバートリスト取得
			ListBalloonDispParameter listTable =
					(ListBalloonDispParameter) XmlBinder.bindRoot(parser,
							new ListBalloonDispParameter(),
							LIST_BALLOON_DISP_PARAMETER_XML_ROOT_TAG);

			if (listTable != null) {
				BalloonDispParameter[] itemTables =
						listTable.balloon_disp_parameter;
				// A bound table with no array makes this read throw, which ends in a null result.
				int count = itemTables.length;
				list = new ItemInfo[count];

				for (int i = 0; i < count; i++) {
					list[i] = BalloonDispParameter.
							getShapeBalloonDispParameter(itemTables[i]);
				}
			}
		} catch (Exception e) {

		}
		return list;
	}
}
