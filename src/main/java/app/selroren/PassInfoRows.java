/*
 * Turns a route section's pass-through points (ticket gates and doorways) into display output. The
 * constructor reads ugflag and pass_info.node from the request data, wrapping a single node object
 * into a one-element array, and takes the layout inflater and line colour from the bridge's
 * activity. buildRouteText joins the nodes into one arrow-separated line, and renderRows inflates
 * one row per node into a given layout. Both catch every exception and keep whatever they built
 * before it.
 */
package app.selroren;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.IconCache;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通過点情報を組み立てる補助クラス.
 *
 */
class PassInfoRows {
	/** 途中屋内フラグ（ugflag）. */
	private Boolean underground = false;
	/** 通過点リスト. */
	private JSONArray passNodes;
	/** 線の色. */
	private int lineColor;
	/** LayoutInflater. */
	private LayoutInflater inflater = null;

	/**
	 * コンストラクタ.
	 *
	 * @param data リクエストデータ
	 * @param bridge ブリッジ
	 */
	PassInfoRows(JSONObject data, JsBridge bridge) {
		// A missing ugflag throws before the activity is read, so inflater stays null and
		// renderRows adds no rows.
		try {
			// 通過点リストを初期化
			passNodes = new JSONArray();

			if (data.getInt("ugflag") == 1) {
				underground = true;
			}

			// 通過点情報を取得
			Activity activity = bridge.getActivity();

			// optString yields an empty string when pass_info is absent, leaving passNodes empty.
			if (!data.optString("pass_info").equals("")) {
				JSONObject passInfo = data.getJSONObject("pass_info");
					// nodeが単一オブジェクトなら追加、配列ならそのまま使う
					if (passInfo.get("node").getClass().getName().equals("org.json.JSONObject")) {
						passNodes.put(passInfo.getJSONObject("node"));
					} else {
						passNodes = passInfo.getJSONArray("node");
					}
				}

			// Without an activity, inflater stays null and lineColor stays 0.
			if(activity != null){
				inflater = activity.getLayoutInflater();

				// 線の色
				lineColor = ContextCompat.getColor(activity, R.color.navi_detail_row_walk_node_line_color);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * 行を作成する.
	 *
	 * @return 行
	 */
	private View createPassRow() {
		// null when no inflater is available, which ends renderRows early.
		View row = inflateRow(R.layout.navi_result_detail_pass_info_row);

		if (row == null) {
			return null;
		}

		// 線の色を設定
		((LinearLayout)row.findViewById(R.id.line_color_pass_info)).setBackgroundColor(lineColor);
		return row;
	}

	/**
	 * 行のビューをインフレートする.
	 *
	 * @param layoutId レイアウトID
	 * @return ビュー
	 */
	private View inflateRow(int layoutId) {
		return inflater == null ? null : inflater.inflate(layoutId, null);
	}

	/**
	 * 数字のみの名称の場合「番出入口」を付加する.
	 *
	 * @param name 名称
	 * @return 名称
	 */
	private String withExitSuffix(String name) {
		if (CommonUtils.isNumeric(name)) {
			return name + "番出入口";
		}
		return name;
	}

	/**
	 * アイコンを設定する.
	 *
	 * @param iconId アイコンID
	 * @param iconName アイコン名称
	 * @param convert コンバート
	 */
	private void setIcon(int iconId, String iconName, View convert) {
		// Only the chosen icon and both icon margins are made visible here.
		if (convert == null) {
			return;
		}

		// アイコン表示
		ImageView icon = (ImageView)convert.findViewById(iconId);
		icon.setImageBitmap(IconCache.getIcon(iconName));
		icon.setVisibility(View.VISIBLE);

		// アイコン余白
		convert.findViewById(R.id.pass_info_icon_margin_top).setVisibility(View.VISIBLE);
		convert.findViewById(R.id.pass_info_icon_margin_bottom).setVisibility(View.VISIBLE);
	}

	/**
	 * 出入口の設定を行う.
	 *
	 * @param node 通過点出入口
	 * @param convert コンバート
	 */
	private void bindDoorway(JSONObject node, View convert) {
		try {
			// 出入口種別（1:入り　2:出）
			switch (node.getInt("type")) {
			case 1:
				setIcon(R.id.navi_result_icon_doorway_ent, "icon_detail_doorway_ent", convert);	// 入口
				break;

			case 2:
				setIcon(R.id.navi_result_icon_doorway_ext, "icon_detail_doorway_ext", convert);	// 出口
				break;
			}
			// 地点名称
			setNameText(withExitSuffix(node.getString("name")), convert);
		} catch (Exception e) {
		}
	}

	/**
	 * 改札口の設定を行う.
	 *
	 * @param node 通過点改札口
	 * @param convert コンバート
	 */
	private void bindTicketGate(JSONObject node, View convert) {
		try {
			// 改札口アイコン
			setIcon(R.id.navi_result_icon_ticket_gate, "icon_detail_ticket_gate", convert);
			// 地点名称
			setNameText(node.getString("name"), convert);
		} catch (Exception e) {
		}
	}

	/**
	 * 地点名称を設定する.
	 *
	 * @param text 地点名称
	 * @param convert コンバート
	 */
	private void setNameText(String text, View convert) {
		((TextView)convert.findViewById(R.id.pass_info_name)).setText(text);
	}

	/**
	 * 通過点のテキストを構築して返す.
	 *
	 * @return 通過点
	 */
	String buildRouteText() {
		// Example: a gate node 中央 followed by a doorway node A of type 1 gives "：中央[改札] → A[入]",
		// with （途中屋内） appended at the end when ugflag was 1.
		String str = "";

		try {
			for (int j = 0; j < passNodes.length(); j++) {
				// The arrow is skipped only while nothing has been built, so an empty first name
				// also drops the arrow before the second node.
				if (str.equals("")) {
					// nop
				} else {
					str += " → ";
				}

				JSONObject node = passNodes.getJSONObject(j);

				String name = node.getString("name");
				switch (node.getInt("gate_type")) {
				case 1:
					name += "[改札]";
					break;
				case 2:
					name = withExitSuffix(name);
					switch (node.getInt("type")) {
					case 1:
						name += "[入]";
						break;
					case 2:
						name += "[出]";
						break;
					}
					break;
				}
				str += name;
			}
			// With no nodes but ugflag 1, the result is "：（途中屋内）".
			if (underground) {
				str += "（途中屋内）";
			}
			if (!str.equals("")) {
				str = "：" + str;
			}

		} catch (Exception e) {
		}
		return str;
	}

	/**
	 * 通過点をビューに設定する.
	 *
	 * @param recvLayout 通過点を設定するレイアウト
	 */
	void renderRows(LinearLayout recvLayout) {
		// The layout is cleared and shown even when no rows follow.
		recvLayout.removeAllViews();
		recvLayout.setVisibility(View.VISIBLE);

		try {
			int count = passNodes.length();
			for (int i = 0; i < count; i++) {
				// Layoutのインフレート
				View convert = createPassRow();
				if (convert == null) {
					break;
				}

				JSONObject node = passNodes.getJSONObject(i);

				// gate_type 1 binds a ticket gate and 2 a doorway; other values still add the row
				// but leave its name unset.
				switch (node.getInt("gate_type")) {
				case 1:
					bindTicketGate(node, convert);
					break;
				case 2:
					bindDoorway(node, convert);
					break;
				}

				// 通過点が最後か否かを判定
				View marginBoxLarge = convert.findViewById(R.id.pass_info_icon_margin_large);
				// Only the last row shows the large bottom margin.
				if (i == count - 1) {
					marginBoxLarge.setVisibility(View.VISIBLE);
				} else {
					marginBoxLarge.setVisibility(View.GONE);
				}
				recvLayout.addView(convert);
			}
		} catch (Exception e) {
		}
	}
}
