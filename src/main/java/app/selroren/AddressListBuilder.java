/*
 * Builds the address narrowing screen: createPageView parses the request, picks the transaction
 * JSON (from history, a suggest value, the request or the activity), saves some of its fields to
 * local data, turns its body list into list rows and index rows, then inflates the layout and
 * attaches both lists. fillItems sets the upperName, subtitle and useLinkLayout fields that
 * buildAddressView reads afterwards, so the two must run in that order. When a select_position
 * local parameter exists, only entries whose code rounds to that position are listed, and long
 * lists get an index column grouping codes by a split digit. Any exception during creation makes
 * createPageView return null.
 */
package app.selroren;

import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.app.PageHistory;
import net.quabeto.zenrin.nw.android2.app.PageRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 住所一覧の絞り込み画面の画面構築クラス.
 *
 */
public class AddressListBuilder extends AddressListScreen {
	/** リンク表示可否. */
    private boolean useLinkLayout = false;
	/** 検索入力エディットビュー. */
	private EditText searchEdit = null;

	/** 上位住所名. */
	private String upperName = null;

	/** タイトル2. */
	private String subtitle = null;

	AddressListBuilder(AbstractActivity activity) {
		super(activity);
	}

	/**
	 * 番地範囲の絞込み条件を作成する.
	 *
	 * @param sp select_positionの値
	 * @param digit get_digitの値
	 * @return 番地範囲表記
	 */
	private String buildRangeLabel(int sp, int digit) {
		StringBuilder athj = new StringBuilder();
		// sp 0 gives an empty label. Otherwise the label is sp, a wave dash and an end value: with
		// digit 2 nextUnit is 99, so sp 1 gives "1～99" and sp 200 gives "200～299".
		if (sp == 0) {
		} else {
			athj.append(sp);
			athj.append("～");
			// Math.pow returns a double, so the cast truncates; 10^digit - 1 is the last offset
			// inside one block of that size.
			int nextUnit = (int)Math.pow(10, digit) -1;
			// sp 1 stands for the block starting at 0, because codes rounding to 0 are stored as 1
			// in filterBySelectPosition, so its end is nextUnit rather than nextUnit + 1.
			athj.append(sp == 1 ? nextUnit : nextUnit + sp);
		}
		return athj.toString();
	}

	/**
	 * 住所絞り込み画面Viewを作成します。
	 */
	private View buildAddressView(JsBridge bridge, List items, List indexItems, JSONObject tranData, JSONObject localParams) throws JSONException {
		// Strict getters are used, so a missing retx, body or page_info throws JSONException,
		// which createPageView turns into a null view.
		String mst = tranData.getJSONObject("retx")
							 .getJSONObject("body")
							 .getJSONObject("page_info")
							 .getString("mst");
		int boxOffFlg = getBoxOffFlag(tranData, localParams);

		// ベースとなるLayoutをインフレート
		View view = inflater.inflate(R.layout.addr_list, null);

		// フレーム内のビューを取得
		View inc_search_from = view.findViewById(R.id.inc_search_from);
		// Kept in the field because getExtraValue reads its text later; the hint is the station
		// string for mst followed by 以降を直接入力.
		searchEdit = (EditText)inc_search_from.findViewById(R.id.search_form);
		searchEdit.setHint(getStationString(mst) + "以降を直接入力");
		
		// box_off_flgが1の場合は検索フォームを隠す
		if (boxOffFlg == 1) {
			inc_search_from.setVisibility(View.GONE);
		}
		
		// Length is capped by getMaxLength; createPageView calls loadMaxLength before this method
		// runs.
		InputFilter[] filters = new InputFilter[] {new InputFilter.LengthFilter(getMaxLength())};
		searchEdit.setFilters(filters);
		// ローカルデータを取得して設定する
		String freeword = bridge.js_getLocal("freeword");
		// A stored freeword restores earlier input; null or empty leaves the field blank.
		if (freeword != null && !freeword.equals("")) {
			searchEdit.setText(freeword);
		}

		ListView selectionList = (ListView)view.findViewById(R.id.sellection_list);
		
		 // インクリメント検索フォームのクリアボタン
        ImageView inputClearButton = (ImageView)view.findViewById(R.id.search_form_input_clear);
        this.bindClearButton(inputClearButton, searchEdit);
        
		// タイトル1を設定
		View titleView = inflater.inflate(R.layout.part_subtitle1, null);
		
		// upperName was set by fillItems, so this header shows the upper address name.
		setTextById(R.id.txt_subtitle1, upperName, (ViewGroup)titleView);
		// Headers are added with isSelectable false, so they cannot be picked as list items and
		// occupy the first ListView positions before the rows.
		selectionList.addHeaderView(titleView, null, false);
		
		// 前後候補があれば、該当なしの注記を表示する
		if(getAroundList(tranData) != null){			
			View note_view = inflater.inflate(R.layout.part_notes, null);
			setTextById(R.id.txt_notes, "該当情報がありません", (ViewGroup)note_view);
			selectionList.addHeaderView(note_view, null, false);
			
		}
		// The second subtitle, also set by fillItems, holds either the around-candidate text or
		// the station string plus range label.
		View title2View = inflater.inflate(R.layout.part_subtitle2, null);
		setTextById(R.id.txt_subtitle2, subtitle, (ViewGroup)title2View);
		selectionList.addHeaderView(title2View, null, false);
		
		

		// useLinkLayout is true only when shouldUseCompactMode found a split digit and no named #
		// entry turned it off again; the around case forces it false.
		int layoutId = useLinkLayout ? R.layout.part_addr_list_link : R.layout.part_simple_list_link;

		selectionList.setAdapter(new AddressListAdapter(getActivity2(),
				items, layoutId, 2));

		// インデックスリストの設定
		if (indexItems.size() == 0) {
			// An empty index list hides the whole index column.
			LinearLayout indexLinearLayout = (LinearLayout)view.findViewById(R.id.index_linear_layout);
			indexLinearLayout.setVisibility(View.GONE);
		} else {
			ListView indexList = (ListView)view.findViewById(R.id.index_list);

			// Index rows carry select, i, kbn, digit and before_hist_cnt as built in fillItems.
			indexList.setAdapter(new AreaTextAdapter(getActivity2(), indexItems,
					R.layout.part_addr_index, 2));
		}


		return view;
	}

	/**
	 * TRAN_DATA より、選択リストの表示を作成する.
	 *
	 * @param items
	 *            リスト追加先
	 * @param indexItems
	 *            リスト追加先(index用)
	 * @param tranData
	 *            TRAN_DATA
	 * @param localParams
	 *            ローカルパラメータ
	 * @throws JSONException
	 *             JSONエラー
	 */
	private void fillItems(List items, List indexItems, JSONObject tranData, JSONObject localParams)
			throws JSONException {
		// 絞り込み対象のリストとする
		List bodyListData = filterBySelectPosition(tranData, localParams);
		// null when the body has no around array; a non-null value selects the around branch
		// below.
		List aroundListData = getAroundList(tranData);

		JSONObject upper = optBodyObject(tranData, "upper");
		JSONObject pageInfo = optBodyObject(tranData, "page_info");
		String mst = pageInfo.getString("mst");
		// Defaults when local parameters are absent: digit 4, sp 0, and before_hist_cnt 1 below.
		int digit = (localParams == null || localParams.isNull("get_digit")) ? 4 : localParams.getInt("get_digit");
		int sp = (localParams == null || localParams.isNull("select_position")) ? 0 : localParams.getInt("select_position");

		// When this returns true, shouldUseCompactMode has also set useLinkLayout to true.
		boolean digitChangeUnderHundred = shouldUseCompactMode(bodyListData, mst, digit);
		int secondHist = (localParams == null || localParams.isNull("before_hist_cnt")) ? 1 : localParams.getInt("before_hist_cnt");

		// A null unmatch becomes an empty prefix for the around subtitle.
		String unmatch = pageInfo.isNull("unmatch") ? "" : pageInfo.getString("unmatch");

		// getString throws if upper lacks a, which aborts the whole page.
		upperName = upper.getString("a");
		// With around candidates the narrowed list is ignored and only the candidates are shown,
		// each tagged kbn 4.
		if (aroundListData != null) {
			// 前後候補あり
			useLinkLayout = false;
			subtitle = unmatch + getStationString(mst) + "の前後候補";

			for (Object aroundObject : aroundListData) {
				JSONObject data = (JSONObject)aroundObject;
				data.put("kbn", 4);
				items.add(data);
			}
		} else {
			// 見出しとしてupperを追加し、番地範囲表記をタイトルに付ける
			subtitle = getStationString(mst) + "  " + buildRangeLabel(sp, digit);

			// The upper object becomes the first row, a heading, with t copied from a and f set to
			// "1".
			if (digitChangeUnderHundred) {
				upper.put("kbn", 3);
			} else {
				upper.put("kbn", 4);
			}

			String upperA = upper.getString("a");

			upper.put("t", upperA);
			upper.put("f", "1");

			items.add(upper);
			// END 見出しの追加
			int prev = -1;
			// Computed once from the initial flag; if a named # later turns compact mode off, the
			// value is simply no longer used.
			int divideDigit = digitChangeUnderHundred ? findSplitDigits(bodyListData, digit) : -1;

			for (Object bodyObject : bodyListData) {
				JSONObject data = (JSONObject)bodyObject;

				if (digitChangeUnderHundred) {
					// Entries coded # never produce an index row.
					if (!data.getString("i").equals("#")) {
						// 分割桁で切り捨てた値をインデックスとする
						int i = data.getInt("i");
						// Rounds the code down to a multiple of 10^divideDigit: with divideDigit
						// 2, code 1234 becomes 1200 and codes below 100 become 0, which is stored
						// as 1 below.
						i = (int)(i / Math.pow(10, divideDigit));
						i = (int)(i * Math.pow(10, divideDigit));

						// 0は1として扱う
						if (i == 0) {
							i = 1;
						}
						// Only a change from the previous rounded value adds an index row, so each
						// run of equal rounded values gets one row.
						if (prev != i) {
							JSONObject json = new JSONObject();
							// The current data row is appended later, so select points one row
							// before it; for the first block that is the upper heading.
							json.put("select", items.size() - 1); // 直前に追加した項目の位置
							json.put("i", i);
							json.put("kbn", 0);
							json.put("digit", divideDigit);
							json.put("before_hist_cnt", secondHist);
							indexItems.add(json);
							prev = i;
						}
					} else if (data.getString("i").equals("#") && !data.getString("t").equals("")) {
						// 名称付きの#がある場合はインデックスとリンク表示を使わない
						indexItems.clear();
						// Rows already added keep kbn 3 while later rows get kbn 4, and no further
						// index rows are made because the compact branch is skipped from now on.
						useLinkLayout = false;
						digitChangeUnderHundred = false;
					}
				}

				// An empty t is replaced with the station string plus なし so every row has a label.
				if (data.getString("t").equals("")) {
					data.remove("t");
					data.put("t", getStationString(mst) + "なし");
				}
				// a becomes upperA followed by the entry's own a.
				data.put("a", upperA + data.getString("a"));

				if (digitChangeUnderHundred) {
					data.put("kbn", 3);
				} else {
					data.put("kbn", 4);
				}

				items.add(data);
			}
		}
	}

	/**
	 * select_positionにマッチする条件で番地リストを絞る
	 *
	 * @param tranData
	 *            TRAN_DATA
	 * @param localParams
	 *            ローカルパラメータ
	 * @throws JSONException
	 *             JSONエラー
	 */
	private List filterBySelectPosition(JSONObject tranData, JSONObject localParams) throws JSONException {
		List bodyData = toObjectList(optBodyArray(tranData, "list"));

		// Without select_position every list entry passes through, # entries included.
		if (localParams == null || localParams.isNull("select_position")) {
			return bodyData;
		}

		// 絞り込みパラメータ取得時（select_positionが存在する場合）
		int sp = localParams.getInt("select_position");
		// get_digit is required once select_position is present; a missing value throws
		// JSONException.
		int digit = localParams.getInt("get_digit");
		List filtered = new ArrayList();

		for (Object object : bodyData) {
			JSONObject json = (JSONObject)object;

			// Entries coded # are dropped whenever a position is selected.
			if (!json.getString("i").equals("#")) {
				int i = json.getInt("i");
				// Example with digit 2 and sp 300: code 345 rounds to 300 and is kept, 412 rounds
				// to 400 and is dropped, and 42 rounds to 0, becomes 1 and matches only sp 1.
				i = (int)(i / Math.pow(10, digit));
				i = (int)(i * Math.pow(10, digit));

				// 0は1として扱う
				if (i == 0) {
					i = 1;
				}

				if (i == sp) {
					filtered.add(json);
				}
			}
		}
		return filtered;
	}

	/**
	 * 前後候補を取得する.
	 *
	 * @param tranData
	 *            TRAN_DATA
	 * @return 前後候補
	 * @throws JSONException
	 *             JSONエラー
	 */
	private List getAroundList(JSONObject tranData) throws JSONException {
		JSONArray around = optBodyArray(tranData, "around");

		// Callers test for null, not an empty list, to tell the around case apart.
		if (around == null) {
			return null;
		}

		return toObjectList(around);
	}

	/**
	 * box_off_flgを取得する
	 *
	 * @param tranData
	 *            TRAN_DATA
	 * @param localParams
	 *            ローカルパラメータ
	 * @return box_off_flg（未設定時は0）
	 * @throws JSONException
	 *             JSONエラー
	 */
	private int getBoxOffFlag(JSONObject tranData, JSONObject localParams) throws JSONException {
		int boxOffFlg = 0;

		// reta takes priority over the local parameter; when reta exists it must hold box_off_flg
		// or getInt throws.
		if (!tranData.isNull("reta")) {
			boxOffFlg = tranData.getJSONObject("reta")
								.getInt("box_off_flg");
		} else if (localParams != null && !localParams.isNull("box_off_flg")) {
			boxOffFlg = localParams.getInt("box_off_flg");
		}
		return boxOffFlg;
	}

	/**
	 * 分割数を取得する
	 *
	 * @param data
	 *            データ
	 * @param initialDigit
	 *            開始桁（最小2まで）
	 * @return 分割数
	 * @throws JSONException
	 *             JSONエラー
	 */
	private int findSplitDigits(List data, int initialDigit) throws JSONException {
		int splitDigit = -1;
		// Searches from initialDigit down to 2 for the largest digit where the first and last
		// codes fall into different blocks: codes 120 to 350 give 2 (1 versus 3), while 120 to 180
		// give -1 because every digit yields equal quotients.
		for (int d = initialDigit; d >= 2; d--) {
			if (hasDigitChange(data, d)) {
				splitDigit = d;
				break;
			}
		}
		return splitDigit;
	}

	/**
	 * Returns the first non-# code as an int, or -1 when every entry is #; a non-numeric code
	 * throws NumberFormatException to the caller.
	 */
	private int getFirstCode(List data) throws JSONException {
		for (Object object : data) {
			JSONObject obj = (JSONObject)object;
			String code = obj.getString("i");
			if (code != null && !code.equals("#")) {
				return Integer.parseInt(code);
			}
		}
		return -1;
	}

	private boolean shouldUseCompactMode(List data, String mst, int digit) throws JSONException {
		// Compact mode needs at least 100 rows and an mst other than AZC; when it applies,
		// useLinkLayout is set here as a side effect.
		if (mst.equals("AZC")
				|| data.size() < 100) {
			return false;
		}
		if (findSplitDigits(data, digit) != -1) {
			useLinkLayout = true;
			return true;
		}
		return false;
	}

	private boolean hasDigitChange(List data, int splitDigit) throws JSONException {
		try {
			// Compares only the first non-# code and the last entry's code, each divided by
			// 10^splitDigit and truncated; the last entry is parsed without a # check, so a #
			// there reaches the catch and counts as a change.
			int dataStart = getFirstCode(data);
			JSONObject obj = (JSONObject)data.get(data.size() - 1);
			int dataEnd = Integer.parseInt(obj.getString("i"));
			if((int)(dataStart / Math.pow(10, splitDigit)) == (int)(dataEnd / Math.pow(10, splitDigit))){
				return false;
			}else{
				return true;
			}
		} catch(NumberFormatException e) {
			return true;
		}
	}


	/**
	 * ローカルデータに保存する.
	 *
	 * @param tranData
	 *            TRAN_DATA
	 * @param localParams
	 *            ローカルパラメータ
	 * @throws JSONException
	 *             JSONエラー
	 */
	private void saveLocalParams(JSONObject tranData, JSONObject localParams) throws JSONException {
		// All values are read with strict getters, so a missing retx, body, page_info or upper
		// throws before the local data is touched.
		String mst = tranData.getJSONObject("retx")
							 .getJSONObject("body")
							 .getJSONObject("page_info")
							 .getString("mst");
		String upperAdcd = tranData.getJSONObject("retx")
										.getJSONObject("body")
										.getJSONObject("upper")
										.getString("c");
		String upperAddr = tranData.getJSONObject("retx")
								   .getJSONObject("body")
				                   .getJSONObject("upper")
				                   .getString("a");
		int boxOffFlg = getBoxOffFlag(tranData, localParams);

		HashMap<String, String> localMap = getActivity2().getLocal();

        // When getLocal returns null a fresh map is created, and setLocal below installs it.
        if (localMap == null) {
            localMap = new HashMap<String, String>();
        }

		// 既存のキーを削除してから設定
		localMap.remove("mst");
		localMap.remove("upper_adcd");
		localMap.remove("box_off_flg");
		localMap.remove("upper_addr");

		localMap.put("mst", mst);
		localMap.put("upper_adcd", upperAdcd);
		// Stored as a string, 0 when neither reta nor the local parameters set it.
		localMap.put("box_off_flg", String.valueOf(boxOffFlg));
		localMap.put("upper_addr", upperAddr);
		getActivity2().setLocal(localMap);
	}


	/**
	 * 検索入力欄の文字列を返す.
	 */
	@Override
	public String getExtraValue(String key) {
		// The key is ignored and every key returns the current search text; searchEdit is assigned
		// in buildAddressView, so calling this before the view is built throws
		// NullPointerException.
		return searchEdit.getText().toString();
	}

	/* ************************************************************************
	 * TicketFw系
	 */
	/**
	 * HISTORYからtranDataを取得する.<br>
	 * before_hist_cntがあれば、その数だけ前の履歴から取得する<br>
	 * ない場合はアクティビティのTRAN_DATAを使う
	 */
	protected JSONObject getTranData2(JSONObject localParams) throws JSONException {
		AbstractActivity activity = getActivity2();

		// Both error paths below throw RuntimeException rather than JSONException;
		// createPageView's catch still turns it into a null view.
		if (localParams != null && !localParams.isNull("before_hist_cnt")) {
			PageHistory ah = activity.getActivityState();
			if (ah == null) {
				throw new RuntimeException("getTransData エラー 終了したActivityでの呼び出し");
			}

			int beforeHistCnt = localParams.getInt("before_hist_cnt");
			// The entry is counted back from the current position: with index 5 and
			// before_hist_cnt 2, entry 3 is used.
			PageRequest bp = ah.getEntry(ah.getIndex() - beforeHistCnt);

			if (bp == null) {
				throw new RuntimeException("getTransData エラー 終了したActivityでの呼び出し");
			}

			return new JSONObject(bp.tranData);
		}


		return new JSONObject(activity.getTranData());
	}

	/**
	 * HISTORYからtranDataを取得する.<br>
	 * before_hist_cntの数だけ前の履歴から取得する<br>
	 * 失敗した場合は取得できたところまで（またはnull）を返す
	 */
	protected JSONObject getTranDataFw(JSONObject localParams) throws JSONException {
		// Returns null when anything fails before parsing, including a null localParams or a
		// missing before_hist_cnt, because every exception is caught below.
		JSONObject result = null;
		try {
			int beforeHistCnt = localParams.getInt("before_hist_cnt");
			AbstractActivity activity = getActivity2();

			if (activity == null) {
				throw new RuntimeException("getTranDataFW エラー 終了したActivityでの呼び出し");
			}

			PageHistory ah = activity.getActivityState();
			if (ah == null) {
				throw new RuntimeException("getTranDataFW エラー 終了したActivityでの呼び出し");
			}

			PageRequest bp = ah.getEntry(ah.getIndex() - beforeHistCnt);

			if (bp == null) {
				throw new RuntimeException("getTranDataFW エラー 終了したActivityでの呼び出し");
			}

			result = new JSONObject(bp.tranData);

			// body.listにdataがあれば、listをその配列に置き換える
			if ( result.getJSONObject("retx")
					   .getJSONObject("body")
					   .getJSONObject("list").has("data") ) {
				JSONArray dataJsonArray
					= result.getJSONObject("retx")
							.getJSONObject("body")
							.getJSONObject("list")
							.getJSONArray("data");
				result.getJSONObject("retx").getJSONObject("body").remove("list");
				result.getJSONObject("retx").getJSONObject("body").put("list",dataJsonArray);
			}
		} catch (Exception e) {
		}
		return result;
	}

	/* *************************************************************************
	 * callbacks
	 */
    @Override
    public View createPageView(String reqData, JsBridge bridge) {
        // Request values (station, before-info, max length) are loaded first, then the transaction
        // data is chosen, saved to local data and turned into rows, and only then is the view
        // inflated.
        try {
            JSONObject data = new JSONObject(reqData);
            loadStationData(data);
            loadBeforeInf(data);
            // 入力上限文字数の取得
            loadMaxLength(data);

            // ローカルデータを全件取得
            JSONObject localData = new JSONObject(bridge.js_getLocal_all());
            JSONObject localParams = null;

            // local_paramsがあれば取得
            if (!localData.isNull("local_params")) {
                // local_params is kept as a JSON string inside the local data, so it is parsed
                // again here.
                localParams = new JSONObject(localData.getString("local_params"));
            }

            JSONObject tranData = null;
            // isTopFwが"true"の場合は履歴から取得
            boolean isTopFw = (localData.isNull("isTopFw")) ? false  : localData.optString("isTopFw").equals("true");
            if (isTopFw) {
                tranData = getTranDataFw(localParams);
            } else {
                // Order outside isTopFw: a suggest address from local data, then resultAddressList
                // in the request, then history or the activity through getTranData2.
                String suggest = resolveSuggestAddr(localData);
                if (suggest != null) {
                    tranData = new JSONObject(suggest);
                } else if (data.has("resultAddressList")) {
                    tranData = new JSONObject(data.getString("resultAddressList"));
                } else {
                    tranData = getTranData2(localParams);
                }
            }

            // ローカルデータに保存
            saveLocalParams(tranData, localParams);

            // リスト部分の作成
            List items = new ArrayList();
            List indexItems = new ArrayList();
            // Must run before buildAddressView, which reads the upperName, subtitle and
            // useLinkLayout fields set here.
            fillItems(items, indexItems, tranData, localParams);


            // A non-empty title in the request wins; otherwise setTitleFromPage supplies it.
            if (data.has("title") && !"".equals(data.getString("title"))) {
                setTitle2(data.getString("title"));
            } else {
                setTitleFromPage(tranData, localData);
            }

            return buildAddressView(bridge, items, indexItems, tranData, localParams);
        } catch (Exception e) {
            return null;
        }

    }
}
