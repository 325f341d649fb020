/*
 * Turns a map-layer JSON string whose "poi" array holds POI objects into ItemData arrays, and
 * builds single ItemData records for traffic, regulation, event and click-distance popups. For
 * each list element, parsePoiList and parseExtendedPoiList skip "kiten" entries, apply shared
 * fields with applyCommonFields, then pick one filler by the "type" string: image, pin, basic (has
 * "linelist") or icon. The fillers set item.kind and fill item.segments with text, icon URLs,
 * indexes and sizes, and sort list entries by their "number" keys first. An element that raises
 * JSONException is dropped while the rest still parse. filterPoiList is a separate pre-pass that
 * removes POIs whose "fldid" is unchecked in a stored setting.
 */
package poi;

import app.map.overlay.ExtendedItemData;

import app.selroren.SecureStorage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.map.overlay.ItemData;

/**
 * PoiJsonParser<br>
 * POI JSON の解析ヘルパ。
 */
public abstract class PoiJsonParser {
	/**
	 * パース準備。<br>
	 * 対象POI表示レベルの取得
	 *
	 * @param jsonObject 対象JSONObject
	 * @return 表示レベル
	 * @throws JSONException 例外
	 */
    private static int[] parseLevels(
		JSONObject jsonObject ) throws JSONException {
		// Stays null when "level" is absent, so item.offsets can be null. Each array entry must be
		// an object with an int "displevel"; otherwise the JSONException reaches the list parser
		// and the whole POI is dropped.
		int[] levels = null;

		if ( jsonObject.has( "level" ) ) {
		    JSONArray array = jsonObject.getJSONArray( "level" );
		    int count = array.length();

		    levels = new int[ count ];

		    for ( int i = 0; i < count; ++i ) {
		        JSONObject tmp = array.getJSONObject( i );
		        levels[ i ] = tmp.getInt( "displevel" );
		    }
		}

		return levels;
    }

    /**
     * パース準備。<br>
     * パラメータ取得
     *
     * @param jsonObject 対象JSONObject
     * @return パラメータ文字列
     * @throws JSONException 例外
     */
    private static String parseParameters(
		JSONObject jsonObject ) throws JSONException {
		// An empty string, not null, marks a POI with no "parameters", so item.json is never null
		// when this path is taken.
		String parameters = "";

		if ( jsonObject.has( "parameters" ) ) {
			parameters = jsonObject.getString( "parameters" );
		}

		return parameters;
    }

    /**
     * パース準備。<br>
     * タイプ取得
     *
     * @param jsonObject 対象JSONObject
     * @return タイプ文字列
     * @throws JSONException 例外
     */
    private static String parseType(
		JSONObject jsonObject ) throws JSONException {
		String type = "";

		if ( jsonObject.has( "type" ) ) {
			type = jsonObject.getString( "type" );
		}

		return type;
    }

    /**
     * パース準備。<br>
     * ラベルカラー取得
     *
     * @param jsonObject 対象JSONObject
     * @return ラベルカラー
     * @throws JSONException 例外
     */
    private static int parseLabelColor(
		JSONObject jsonObject ) throws JSONException {
		int labelColor = 0;

		if ( jsonObject.has( "labelcolor" ) ) {
		    labelColor = jsonObject.getInt( "labelcolor" );
		}

		return labelColor;
    }

    /**
     * パース準備。<br>
     * ピンカラー取得
     *
     * @param jsonObject 対象JSONObject
     * @return ピンカラー
     * @throws JSONException 例外
     */
    private static int parsePinColor(
		JSONObject jsonObject ) throws JSONException {
		int pinColor = 0;

		if ( jsonObject.has( "pincolor" ) ) {
		    pinColor = jsonObject.getInt( "pincolor" );
		}

		return pinColor;
    }

    /**
     * パース準備。<br>
     * ピンタイプ取得
     *
     * @param jsonObject 対象JSONObject
     * @return ピンタイプ
     * @throws JSONException 例外
     */
    private static int parsePinType(
		JSONObject jsonObject ) throws JSONException {
		int pinType = 0;

		if ( jsonObject.has( "pintype" ) ) {
		    pinType = jsonObject.getInt( "pintype" );
		}

		return pinType;
    }

    /**
     * パース準備。<br>
     * テキスト取得
     *
     * @param jsonObject 対象JSONObject
     * @return テキスト
     * @throws JSONException 例外
     */
    private static String parseText(
		JSONObject jsonObject ) throws JSONException {
		// Null when "text" is absent; parseExtendedPoiList stores the result in item.note.
		String text = null;

		if ( jsonObject.has( "text" ) ) {
		    text = jsonObject.getString( "text" );
		}

		return text;
    }

    /**
     * パース準備。<br>
     * テキスト取得
     *
     * @param jsonObject 対象JSONObject
     * @return テキスト
     * @throws JSONException 例外
     */
    private static String parseMessageText(
		JSONObject jsonObject ) throws JSONException {
		// Supplies segment iconName values in the image filler and in fillLineList, so a missing
		// "text" leaves that segment's name null.
		String text = null;

		if ( jsonObject.has( "text" ) ) {
		    text = jsonObject.getString( "text" );
		}

		return text;
    }

    /**
     * パース準備。<br>
     * 文字列からpinTypeかどうか判断
     *
     * @param typeString 文字列
     * @return 成否
     */
    private static boolean isPinType(
		String typeString ) {
		// Must stay in step with pinTypeToInt.
		return ( "addr_pin".equals( typeString ) ||
		         "poi_pin".equals( typeString ) ||
		         "ppk_man_pin".equals( typeString ) ||
		         "ppk_ku_pin".equals( typeString ) ||
		         "ppk_kon_pin".equals( typeString ) ||
		         "home_pin".equals( typeString ) ||
		         "reg_pin".equals( typeString ) ||
		         "gs_pin".equals( typeString ) ||
		         "gs_pin_truck".equals( typeString ) ||
		         "first_step_pin".equals( typeString ) ||
		         "street_pin".equals( typeString ) ||
		         "ppk_no_info_pin".equals( typeString ) ||
		         "convenience_pin".equals( typeString ) ||
		         "fastfood_pin".equals( typeString ) ||
		         "restaurant_pin".equals( typeString ) ||
		         "michinoeki_pin".equals( typeString ) ||
		         "drivethrough_pin".equals( typeString ) ||
		         "michinoeki_pin_truck".equals( typeString ) ||
				"bank_pin".equals(typeString) ||
				"post_pin".equals(typeString) ||
				"homecenter_pin".equals(typeString) ||
				"ic_pin".equals(typeString) ||
				"affiliated_ppk_no_info_pin".equals(typeString) ||
				"convenience_pin_truck".equals(typeString) ||
				"navi_passing_point_additional_pin".equals(typeString)
		);
    }

    /**
     * パース準備。<br>
     * 拠点パラメータパース
     *
     * @param jsonObject 対象JSONObject
     * @return 成否
     * @throws JSONException 例外
     */
    private static boolean isKitenPoi(
		JSONObject jsonObject ) throws JSONException {
        // A POI is "kiten" only when "parameters" is an object whose "type" equals "kiten". If
        // "parameters" holds another value type, getJSONObject throws and the list parsers drop
        // the element.
        boolean ret = false;
        if ( jsonObject.has( "parameters" ) ) {
        	// 拠点パラメータ
            JSONObject jsonParams = jsonObject.getJSONObject( "parameters" );
            if ( jsonParams.has( "type" ) ) {
            	String type = jsonParams.getString( "type" );
            	if ( "kiten".equals( type ) ) {
            		// 拠点の場合
            		ret = true;
            	}
            }
        }
        return ret;
    }

    /**
     * パース準備。<br>
	 * ItemData フィールド適用
	 *
	 * @param item 対象 ItemData 格納先
	 * @param jsonObject 対象 POI JSONObject
	 * @param isMeta JSON raw 保持可否
	 * @throws JSONException 例外
	 */
	public static void applyCommonFields(
		ItemData item, JSONObject jsonObject, boolean isMeta) throws JSONException {

		// With isMeta the JSONObject itself, not a copy, becomes item.meta. Removing "json_poi"
		// first changes the caller's object too.
		if (isMeta) {
			if (jsonObject.has("json_poi")) {
				jsonObject.remove("json_poi");
			}
			item.meta = jsonObject;
		}

		// A missing "id" gives the label "0" (see parseId).
		item.label = parseId(jsonObject);
		item.enabled = isApproachAlarm(jsonObject);
		item.keepOnMap = parseMapDisplay(jsonObject);
		item.visible = parseExtensionMap(jsonObject);
		item.json = parseParameters(jsonObject);
		// "lat" and "lng" are required ints. If either is missing or not numeric, the
		// JSONException stops this method before any kind-specific filler runs.
		item.zoomMin = jsonObject.getInt("lat");
		item.scaleLevel = jsonObject.getInt("lng");
		// May be null; see parseLevels.
		item.offsets = parseLevels(jsonObject);
		item.selectable = parseFocus(jsonObject);
		// "focusable" defaults to true, while "focus" above defaults to false.
		item.flagged = parseFocusable(jsonObject);
	}

	/**
	 * パース準備。<br>
	 * 画像POIパース
	 *
	 * @param item 対象 ItemData
	 * @param jsonObject 対象 JSONObject
	 * @throws JSONException 例外
	 */
	private static void fillImagePoi(ItemData item, JSONObject jsonObject) throws JSONException {
		// Image POIs always have exactly one segment.
		item.kind = 1;
		item.allocateSegments(1);
		// Without "imageurl", the single segment has no labels, so nothing is drawn for it.
		if ( jsonObject.has("imageurl") ) {
			// The icon type starts from 1 and is replaced by "image_flag" when that key is
			// present.
			item.segments[0].iconType = parseImageFlag(jsonObject, 1);
			JSONObject jsonImageUrl = jsonObject.getJSONObject("imageurl");
			item.segments[0].labels = new String[1];
			item.segments[0].labels[0] = jsonImageUrl.getString("url");
			item.segments[0].codes = new int[1];
			// parseIndex and parseSize both return -1 when their key is absent. parseSize also
			// scales a given size through ScreenInfo.scaleSize.
			item.segments[0].codes[0] = parseIndex(jsonImageUrl);
			item.segments[0].sizes = new int[1];
			item.segments[0].sizes[0] = parseSize(jsonImageUrl);
			item.segments[0].iconName = parseMessageText(jsonObject);
		} else {
			item.segments[0].labels = null;
		}
	}

	/**
	 * パース準備。<br>
	 * ベーシックPOIパース
	 *
	 * @param item 対象 ItemData
	 * @param jsonObject 対象 JSONObject
	 * @throws JSONException 例外
	 */
	private static void fillBasicPoi(ItemData item, JSONObject jsonObject) throws JSONException {
		// Basic POIs share the pin path except for the fixed kind. The caller reaches this filler
		// only when "linelist" exists.
		item.kind = 0;
		item.sortOrder = parseDispType(jsonObject);
		item.zoomMax = parseLineMaxLen(jsonObject);
		// line
		fillLineList(item, jsonObject);
	}

	/**
	 * パース準備。<br>
	 * アイコンPOIパース
	 *
	 * @param item 対象 ItemData
	 * @param jsonObject 対象 JSONObject
	 * @throws JSONException 例外
	 */
	private static void fillIconPoi(ItemData item, JSONObject jsonObject) throws JSONException {
		// Icon POIs are chosen when the type is neither image nor pin and "linelist" is absent.
		item.kind = 5;
	    item.sortOrder = parseDispType(jsonObject);
	    item.zoomMax = parseLineMaxLen(jsonObject);

	    // Each line of "text", as split by ItemData.splitLines, becomes its own segment. Icons are
	    // still attached only to segment 0. Example: "A\nB" gives two segments named "A" and "B".
	    if (jsonObject.has("text")) {
	    	// アイコンのテキスト
			String[] iconLabels = ItemData.splitLines(jsonObject.getString("text"));
	    	if (iconLabels != null) {
	    		item.allocateSegments(iconLabels.length);
	    		for (int s = 0; s < iconLabels.length; ++s) {
					item.segments[s].iconName = iconLabels[s];
				}
			} else {
				item.allocateSegments(1);
				item.segments[0].iconName = null;
			}
		} else {
			item.allocateSegments(1);
			item.segments[0].iconName = null;
		}

	    // "iconlist" takes precedence: if both keys exist, "iconurl" is ignored.
	    if (jsonObject.has("iconlist")) {
		    // 複数アイコン
    		if (item.segments == null) {
    			// アイコンのテキストがなければ作成
    	    	item.allocateSegments(1);
    		}

    		// parseIconFlag defaults to 1, and "image_flag" then overrides it when present. The
    		// second call must follow the first so that image_flag wins.
    		item.segments[0].iconType = parseIconFlag(jsonObject);
    		item.segments[0].iconType = parseImageFlag(jsonObject, item.segments[0].iconType);

			JSONArray iconListArray = jsonObject.getJSONArray("iconlist");
			int size = iconListArray.length();
			String[] imageUrls = new String[size];
			int[] imageIndexes = new int[size];
			int[] imageSizes = new int[size];
			int[] imageNumbers = new int[size];
			int[] imageOrders = new int[size];

			// Each pass reads one entry, then inserts its index into imageOrders so the filled
			// prefix stays ordered by "number".
			for (int iconix = 0; iconix < size; ++iconix) {
				JSONObject iconObject = iconListArray.getJSONObject(iconix);
				// Every list entry needs an "iconurl" object with a "url" string; without them the
				// whole POI is dropped.
				JSONObject imageUrlObject = iconObject.getJSONObject("iconurl");
				imageUrls[iconix] = imageUrlObject.getString("url");

				if (imageUrlObject.has("index")) {
					imageIndexes[iconix] = imageUrlObject.getInt("index");
				} else {
					imageIndexes[iconix] = -1;
				}

				if (imageUrlObject.has("size")) {
					// List entries are scaled through ScreenInfo.scaleSizeRaw and truncated to
					// int, unlike the single-icon branch, which uses parseSize.
					imageSizes[iconix] = (int) ScreenInfo.scaleSizeRaw(imageUrlObject.getInt("size"));
				} else {
					imageSizes[iconix] = -1;
				}

				if (iconObject.has("number")) {
					imageNumbers[iconix] = iconObject.getInt("number");
				} else {
					// With 999 as the default, entries without "number" sort after any entry
					// numbered below 999.
					imageNumbers[iconix] = 999;
				}

				// ソート用のストレージ
				imageOrders[iconix] = iconix;

				// 部分ソート（すべてのデータを後続するデータより小さくする）
				for (int bix = 0; bix < iconix; ++bix) {
					// Inserts before the first earlier entry with a strictly larger number, so
					// equal numbers keep input order. Example: numbers 5, 2, 999 give orders [0],
					// then [1,0] (5 > 2 shifts 0 right), then [1,0,2].
					if (imageNumbers[imageOrders[bix]] > imageNumbers[iconix]) {
						// 後続データが大きいので、ひとつずつ後ろにずらす
						for (int mix = iconix; mix > bix; --mix) {
							// 後続の要素を前の要素の情報で上書き
							imageOrders[mix] = imageOrders[mix - 1];
						}
						// ベースの要素を空位置に上書き
						imageOrders[bix] = iconix;
						// 入れ替わったのでループ終了
						break;
					}
				}
			}

    		// With an empty "iconlist", segment 0 keeps whatever labels, codes and sizes
    		// allocateSegments gave it.
    		if (size > 0) {
    			item.segments[0].labels = new String[size];
    			item.segments[0].codes = new int[size];
    			item.segments[0].sizes  = new int[size];
    			for (int iconix = 0; iconix < size; ++iconix) {
    				// Copies in sorted order, so labels, codes and sizes at one position always
    				// describe the same icon.
    				item.segments[0].labels[iconix] = imageUrls[imageOrders[iconix]];
    				item.segments[0].codes[iconix]  = imageIndexes[imageOrders[iconix]];
    				item.segments[0].sizes[iconix]  = imageSizes[imageOrders[iconix]];
    			}
    		}

	    } else if (jsonObject.has("iconurl")) {
	    	// アイコン（１つ）

	    	if (item.segments == null) {
    			// アイコンのテキストがなければ作成
    	    	item.allocateSegments(1);
    		}

    		// Same flag order as the list branch: icon_flag (default 1), then image_flag if
    		// present.
    		item.segments[0].iconType = parseIconFlag(jsonObject);
    		item.segments[0].iconType = parseImageFlag(jsonObject, item.segments[0].iconType);

	    	JSONObject jsonImageUrl = jsonObject.getJSONObject("iconurl");
	    	item.segments[0].labels = new String[1];
	    	item.segments[0].labels[0] = jsonImageUrl.getString("url");
	    	item.segments[0].codes = new int[1];
	    	item.segments[0].codes[0] = parseIndex(jsonImageUrl);
	    	item.segments[0].sizes = new int[1];
	    	item.segments[0].sizes[0] = parseSize(jsonImageUrl);
	    } else {
	    	// アイコン無し
    		item.segments[0].labels = null;
	    }
	}

	/**
	 * パース準備。<br>
	 * ピンPOIパース
	 *
	 * @param item 対象 ItemData
	 * @param jsonObject 対象 JSONObject
	 * @throws JSONException 例外
	 */
	private static void fillPinPoi(ItemData item, JSONObject jsonObject) throws JSONException {
		// The kind comes from the type string. isPinType has already accepted that string, so
		// pinTypeToInt finds a case.
		item.kind = pinTypeToInt(jsonObject);
	    item.sortOrder = parseDispType(jsonObject);
	    item.zoomMax = parseLineMaxLen(jsonObject);
	    // line
	    fillLineList(item, jsonObject);
	}

	/**
	 * パース準備。<br>
	 * 線上アイテムパース
	 *
	 * @param item 対象 ItemData
	 * @param jsonObject 対象 JSONObject
	 * @throws JSONException 例外
	 */
	private static void fillLineList(
		ItemData item, JSONObject jsonObject) throws JSONException {

	    // linelist
	    JSONArray jsonLineList = jsonObject.getJSONArray("linelist");

	    // lineArray keeps the raw entries, and sortIndexes holds their order by "number", built by
	    // the same insertion step used for icons.
	    final int arrayLength = jsonLineList.length();
	    final JSONObject[] lineArray = new JSONObject[arrayLength];

	    int[] numbers = new int[arrayLength];
	    final int[] sortIndexes = new int[arrayLength];

	    // ソートするためにオブジェクトを取得
	    for (int ix = 0; ix < arrayLength; ++ix) {
	        lineArray[ix] = jsonLineList.getJSONObject(ix);
	        if (lineArray[ix].has("number")) {
	            numbers[ix] = lineArray[ix].getInt("number");
	        } else {
	            // 999 pushes unnumbered lines after any line numbered below 999. Equal numbers
	            // keep their input order.
	            numbers[ix] = 999; // numberが定義されていない場合は高めの値で
	        }

	        // ソート用のインデックスを設定
	        sortIndexes[ix] = ix;

	        // 部分ソート（すべてのデータを後続するデータより小さくする）
	        for (int sIx = 0; sIx < ix; ++sIx) {
	            // Example: numbers 3, 1, 3 give sortIndexes [0], then [1,0], then [1,0,2]. The
	            // second 3 is not strictly smaller than the first, so it stays after it.
	            if (numbers[sortIndexes[sIx]] > numbers[ix]) {
	                // 後続データが大きいので、ひとつずつ後ろにずらす
	                for (int mIx = ix; mIx > sIx; --mIx) {
	                    // 後続の要素を前の要素の情報で上書き
	                    sortIndexes[mIx] = sortIndexes[mIx - 1];
	                }
	                // ベースの要素を空位置に上書き
	                sortIndexes[sIx] = ix;
	                // 入れ替わったのでループ終了
	                break;
	            }
	        }
	    }

	    // Segment i is filled from the line at sortIndexes[i], so segments come out in "number"
	    // order, one per linelist entry. An empty linelist yields zero segments.
	    item.allocateSegments(arrayLength);
	    for (int iconix = 0; iconix < arrayLength; ++iconix) {
	    // 文字列部分を処理
	        item.segments[iconix].iconName = parseMessageText(lineArray[sortIndexes[iconix]]);

	        // アイコン部分を処理
	        if (lineArray[sortIndexes[iconix]].has("iconlist")) {
	        	// 複数アイコン

	        	item.segments[iconix].iconType = parseIconFlag(lineArray[sortIndexes[iconix]]);
	        	// The flag comes from this line entry, not from the POI itself: icon_flag default
	        	// 1, then image_flag overrides.
	        	item.segments[iconix].iconType = parseImageFlag(lineArray[sortIndexes[iconix]], item.segments[iconix].iconType);

				JSONArray iconListArray = lineArray[sortIndexes[iconix]].getJSONArray("iconlist");
				int size = iconListArray.length();
				String[] imageUrls = new String[size];
				int[] imageIndexes = new int[size];
				int[] imageSizes = new int[size];
				int[] imageNumbers = new int[size];
				int[] imageOrders = new int[size];

				for (int imgix = 0; imgix < size; ++imgix) {
					JSONObject iconObject = iconListArray.getJSONObject(imgix);
					JSONObject imageUrlObject = iconObject.getJSONObject("iconurl");
					imageUrls[imgix] = imageUrlObject.getString("url");

					if (imageUrlObject.has("index")) {
						imageIndexes[imgix] = imageUrlObject.getInt("index");
					} else {
						imageIndexes[imgix] = -1;
					}

					// Missing "index" or "size" in an icon entry is stored as -1. A present size
					// is scaled with scaleSizeRaw.
					if (imageUrlObject.has("size")) {
						imageSizes[imgix] = (int) ScreenInfo.scaleSizeRaw(imageUrlObject.getInt("size"));
					} else {
						imageSizes[imgix] = -1;
					}

					if (iconObject.has("number")) {
						imageNumbers[imgix] = iconObject.getInt("number");
					} else {
						imageNumbers[imgix] = 999; // numberが定義されていない場合は高めの値で
					}

					// ソート用のストレージ
					imageOrders[imgix] = imgix;

					// 部分ソート（すべてのデータを後続するデータより小さくする）
					for (int bix = 0; bix < imgix; ++bix) {
						if (imageNumbers[imageOrders[bix]] > imageNumbers[imgix]) {
							// 後続データが大きいので、ひとつずつ後ろにずらす
							for (int mix = imgix; mix > bix; --mix) {
								// 後続の要素を前の要素の情報で上書き
								imageOrders[mix] = imageOrders[mix - 1];
							}
							// ベースの要素を空位置に上書き
							imageOrders[bix] = imgix;
							// 入れ替わったのでループ終了
							break;
						}
					}
				}

				if (size > 0) {
					item.segments[iconix].labels = new String[size];
					item.segments[iconix].codes = new int[size];
					item.segments[iconix].sizes  = new int[size];
					for (int imgix = 0; imgix < size; ++imgix) {
						item.segments[iconix].labels[imgix] = imageUrls[imageOrders[imgix]];
						item.segments[iconix].codes[imgix]  = imageIndexes[imageOrders[imgix]];
						item.segments[iconix].sizes[imgix]  = imageSizes[imageOrders[imgix]];
					}
	        	}

	        } else if (lineArray[sortIndexes[iconix]].has("iconurl")) {
	        	// アイコン（１つ）
        		item.segments[iconix].iconType = parseIconFlag(lineArray[sortIndexes[iconix]]);
        		item.segments[iconix].iconType = parseImageFlag(lineArray[sortIndexes[iconix]], item.segments[iconix].iconType);
        		// ラベル文字列
	            JSONObject jsonImageUrl = lineArray[sortIndexes[iconix]].getJSONObject("iconurl");
	            item.segments[iconix].labels = new String[1];
	            item.segments[iconix].labels[0] = jsonImageUrl.getString("url");

	            // 画像が複数構成のときのインデックス
	            item.segments[iconix].codes = new int[1];
	            // parseIndex gives -1 when "index" is absent.
	            item.segments[iconix].codes[0] = parseIndex(jsonImageUrl);

	            item.segments[iconix].sizes = new int[1];
	            // The single-icon size here is scaled with scaleSizeRaw inline rather than through
	            // parseSize.
	            if (jsonImageUrl.has("size")) {
	            	item.segments[iconix].sizes[0] = (int) ScreenInfo.scaleSizeRaw(jsonImageUrl.getInt("size"));
	            } else {
		            item.segments[iconix].sizes[0] = -1;
	            }
	        } else {
	            // アイコン無し
	        	item.segments[iconix].labels = null;
	        }

	        // "distance_basic_point" must be a boolean when present and sets the segment's
	        // vertical flag; it defaults to false.
	        if (lineArray[sortIndexes[iconix]].has("distance_basic_point")) {
	            item.segments[iconix].vertical = lineArray[sortIndexes[iconix]].getBoolean("distance_basic_point");
	        } else {
	            item.segments[iconix].vertical = false;
	        }
	    }
	}

	/**
	 * パース準備。<br>
	 * ピンタイプ番号変換
	 *
	 * @param jsonObject 対象 JSONObject
	 * @return ピンタイプ番号
	 * @throws JSONException 例外
	 */
	private static int pinTypeToInt( JSONObject jsonObject ) throws JSONException {
		
		// Maps each pin type string to the numeric kind used on ItemData.
		int type = 0;
		
		String parseTypeTmp = parseType(jsonObject);
		
		// parseType returns "" rather than null, so the string switch never receives null. ""
		// falls to default like any unknown type.
		switch ( parseTypeTmp ) {
		case "addr_pin":          type = 7;          break;
		case "poi_pin":           type = 8;           break;
		case "ppk_man_pin":       type = 9;       break;
		case "ppk_ku_pin":        type = 10;        break;
		case "ppk_kon_pin":       type = 11;       break;
		case "home_pin":          type = 12;          break;
		case "reg_pin":           type = 13;           break;
		case "gs_pin":            type = 14;            break;
		case "gs_pin_truck":      type = 32;      break;
		case "first_step_pin":    type = 15;    break;
		case "street_pin":        type = 16;        break;
		case "ppk_no_info_pin":   type = 19;   break;
		case "convenience_pin":   type = 20;   break;
		case "fastfood_pin":      type = 21;      break;
		case "restaurant_pin":    type = 22;    break;
		case "michinoeki_pin":    type = 23;    break;
		case "drivethrough_pin":  type = 36;  break;
		case "michinoeki_pin_truck":    type = 33;    break;
		case "bank_pin":	type = 24; break;
		case "post_pin":    type = 25;      break;
		case "homecenter_pin":    type = 37;      break;
		case "ic_pin":    type = 30;      break;
		case "affiliated_ppk_no_info_pin":    type = 35;      break;
		case "convenience_pin_truck":    type = 40;      break;
		case "navi_passing_point_additional_pin":
			type = 41;
			break;
		// The IllegalArgumentException is not a JSONException, so it is not caught by the
		// per-element catch in the list parsers.
		default:
			throw new IllegalArgumentException("PoiDetaHelper.convertTypeStringToInt : type unknown. type="
					+ parseTypeTmp );
		}

		return type;
	}

	/**
	 * POI リスト利用準備。<br>
	 * POI リスト取得 (JSON 解析)
	 *
	 * @param jsonString この output レイヤ用 JSON 文字列
	 * @param isMeta ItemにもとJsonを保持するか
	 * @return ItemData
	 */
	public static ItemData[] parsePoiList(String jsonString, boolean isMeta) {

		// Items are collected in input order minus skipped ones. If the string or its "poi" array
		// cannot be read, an empty array is returned.
		List<ItemData> list = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray jsonArray = jsonObject.getJSONArray( "poi" );

			int poiCount = jsonArray.length();

			for ( int ix = 0; ix < poiCount; ++ix ) {

				// The item is added only after every fill step succeeds, so a half-filled item
				// never reaches the list.
				ItemData item = new ItemData();

				try {
					JSONObject tmp = jsonArray.getJSONObject( ix );

					// Kiten entries are skipped before any field is read; they produce no item.
					if (isKitenPoi(tmp)) {
						// 拠点は無視
						continue;
					}

					applyCommonFields(item, tmp, isMeta);

					final String type = parseType( tmp );


					// Dispatch order matters: "image" wins, then the pin type list, and only other
					// types look at "linelist".
					if ( "image".equals( type ) ) {
						// 画像POI
						fillImagePoi(item, tmp);
					} else if ( isPinType( type ) ) {
						// Pin タイプ
						fillPinPoi(item, tmp);
					} else {
						// その他タイプ
						if ( tmp.has( "linelist" ) ) {
							// ベーシックPOI
							fillBasicPoi(item, tmp);
						} else {

							// アイコンPOI
							fillIconPoi(item, tmp);
						}
					}

				    // A JSONException skips only this element. Any other exception leaves the loop
				    // through the outer catch, and the items gathered so far are still returned.
				    list.add(item);
				} catch (JSONException e) {
					// 不正な値のときは処理をスキップ
					continue;
				}
			}

		} catch ( Exception e ) {
			// 不正な値のときはなにもしない
		}

		return list.toArray(new ItemData[0]);
	}

	/**
	 * 交通規制POIを生成
	 *
	 * @param regulationTermInfo 期間情報
	 * @param regulationTimeInfo 時間帯情報
	 * @param passTime 通過時刻
	 * @return ItemData
	 */
	public static ItemData createRegulationPoi(
			String regulationTermInfo, String regulationTimeInfo, String passTime) {

        ItemData item = new ItemData();
		// Kind 42 marks a regulation popup record built in code rather than parsed. Its details
		// travel only in meta.
		item.kind = 42;

		try {
		    JSONObject jsonObject = new JSONObject();
		    // Null term or time strings are left out of meta. passTime is put without a null
		    // check.
		    if (regulationTermInfo != null) {
		        jsonObject.put("regulation_term_info", regulationTermInfo);
		    }
		    if (regulationTimeInfo != null) {
		        jsonObject.put("regulation_time_info", regulationTimeInfo);
		    }
		    jsonObject.put("pass_time", passTime);

		    item.meta = jsonObject;
		} catch (Exception e) {
		    // 不正な値のときはなにもしない
		}
		return item;
	}

	/**
	 * 規制・事象POIを生成
	 *
	 * @param causeEvent 種別情報
	 * @return ItemData
	 */
	public static ItemData createCauseEventPoi(String causeEvent) {
		ItemData item = new ItemData();
		// Kind 43. meta is an empty object when causeEvent is null.
		item.kind = 43;
		try {
			JSONObject jsonObject = new JSONObject();
			if (causeEvent != null) {
				jsonObject.put("causeEvent", causeEvent);
			}
			item.meta = jsonObject;
		} catch (Exception e) {
			// 不正な値のときはなにもしない
		}
		return item;
	}

	/**
	 * 拡張POI リスト取得 (JSON 解析)
	 *
	 * @param jsonString この output レイヤ用 JSON 文字列
	 * @return ItemData 配列
	 */
	public static ItemData[] parseExtendedPoiList(String jsonString){

		// Same flow as parsePoiList, but items are ExtendedItemData, meta is never kept, and four
		// extra fields are read afterwards.
		List<ItemData> list = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject( jsonString );
			JSONArray jsonArray = jsonObject.getJSONArray( "poi" );

			int poiCount = jsonArray.length();

			for ( int ix = 0; ix < poiCount; ++ix ) {
				try {
					JSONObject tmp = jsonArray.getJSONObject( ix );
					if (isKitenPoi(tmp)) {
						// 拠点は無視
						continue;
					}
					// Created only after the kiten check, so skipped entries allocate nothing.
					ExtendedItemData item = new ExtendedItemData();

					applyCommonFields(item, tmp, false);
					final String type = parseType( tmp );

					if ( "image".equals( type ) ) {
						// 画像POI
						fillImagePoi(item, tmp);
					} else if ( isPinType( type ) ) {
						// Pin タイプ
						fillPinPoi(item, tmp);
					} else {
						// その他タイプ
						if ( tmp.has( "linelist" ) ) {
							// ベーシックPOI
							fillBasicPoi(item, tmp);
						} else {

							// アイコンPOI
							fillIconPoi(item, tmp);
						}
					}

					// 拡張アイコン
					item.note = parseText(tmp);
					// The extra fields default to 0 when "pintype", "pincolor" or "labelcolor" are
					// absent, and "text" gives null.
					item.offsetX = parsePinType(tmp);
					item.offsetY = parsePinColor(tmp);
					item.rank = parseLabelColor(tmp);
				    list.add(item);
				} catch (JSONException e) {
					// 不正な値のときは処理をスキップ
					continue;
				}
			}

		} catch ( Exception e ) {
			// 不正な値のときはなにもしない
		}

		// Each element is an ExtendedItemData typed as ItemData, so callers must cast back to
		// reach the extra fields.
		return (ItemData[]) list.toArray(new ItemData[0]);
    }

	/**
	 * クリックした地点との距離を保持したPOIを生成
	 *
	 * @param distance 距離
	 * @return ItemData
	 */
	public static ItemData createClickDistancePoi(int distance){
        ItemData item = new ItemData();
        // Kind 39. A negative distance leaves meta as an empty object, so callers can test for the
        // key.
        item.kind = 39;
		try {
			JSONObject jsonObject = new JSONObject();
			if (distance >= 0) {
				jsonObject.put("clickPosDistance", distance);
			}
			item.meta = jsonObject;
		} catch (Exception e) {
			// 不正な値のときはなにもしない
		}
        return item;
    }

	/**
	 * 渋滞・規制情報POI を生成
	 *
	 * @param timeTraffinfo 時刻情報
	 * @param roadName 道路名称
	 * @param roadTypeCode 道路種別コード
	 * @param pointName 両端名称
	 * @param trafficStatusCode 渋滞状況コード
	 * @param trafficStatusName 渋滞状況名称
	 * @param trafficDistance 延長距離
	 * @param directionCode 進行方向コード
	 * @param directionName 進行方向名称
	 * @param transitTime 所要時間
	 * @param clickPosDistance クリック地点との距離
	 * @return ItemData
	 */
	public static ItemData createTrafficPoi(
			String timeTraffinfo, String roadName, int roadTypeCode,
			String pointName, int trafficStatusCode, String trafficStatusName,
			String trafficDistance, int directionCode, String directionName,
			String transitTime, int clickPosDistance
			){

        ItemData item = new ItemData();
        // Kind 38. Null strings are omitted from meta, while the three int codes are always
        // written.
        item.kind = 38;

		try {
			JSONObject jsonObject = new JSONObject();

			if (timeTraffinfo != null) {
				jsonObject.put("timeTraffinfo", timeTraffinfo);
			}

			if (roadName != null) {
				jsonObject.put("roadName", roadName);
			}

			jsonObject.put("roadTypeCode", roadTypeCode);

			if (pointName != null) {
				jsonObject.put("pointName", pointName);
			}

			jsonObject.put("trafficStatusCode", trafficStatusCode);


			if (trafficStatusName != null) {
				jsonObject.put("trafficStatusName", trafficStatusName);
			}

			if (trafficDistance != null) {
				jsonObject.put("trafficDistance", trafficDistance);
			}

			jsonObject.put("directionCode", directionCode);

			if (directionName != null) {
				jsonObject.put("directionName", directionName);
			}

			if (transitTime != null) {
				jsonObject.put("transitTime", transitTime);
			}

			// Negative clickPosDistance means none and is left out, as in createClickDistancePoi.
			if (clickPosDistance >= 0) {
				jsonObject.put("clickPosDistance", clickPosDistance);
			}

			item.meta = jsonObject;
		} catch (Exception e) {
			// 不正な値のときはなにもしない
		}

		return item;
	}

	/**
	 * 登録グループ表示設定でチェックされていないグループの POI を除外。<br>
	 * 設定が無い場合 json がそのまま返る。
	 *
	 * @param jsonString 対象 JSON 文字列
	 * @return フィルタリング後 JSON 文字列
	 */
	public static String filterPoiList(String jsonString) {

		try {
			// Collects the "fldid" of every setting entry whose "isChecked" is false; POIs in
			// those groups are removed.
			Collection<String>  registedChecks = new ArrayList<>();

			String profileInfo = SecureStorage.getValueIn(
				"register_group_display", "sp_poi");
			// "" and "nokey" both mean no stored setting, and the input is returned unchanged.
			if ( "".equals( profileInfo ) || "nokey".equals( profileInfo ) ) {
				// 設定が無い場合 そのまま
				return jsonString;
			}

			// The setting must be a JSON array of objects with boolean "isChecked"; a parse
			// failure falls to the catch and returns the input unchanged.
			JSONArray profileInfoArray = new JSONArray( profileInfo );

			for ( int ip = 0; ip < profileInfoArray.length(); ++ip ) {
				JSONObject profileInfoObject = profileInfoArray.getJSONObject( ip );
				boolean isChecked = profileInfoObject.getBoolean("isChecked");

				if (!isChecked) {
					String fldId = profileInfoObject.getString("fldid");
					registedChecks.add(fldId);
				}
			}

			JSONObject jsonObject = new JSONObject( jsonString );
			JSONArray jsonPoiArray = jsonObject.getJSONArray( "poi" );

			// 逆順
			for ( int ip = jsonPoiArray.length() - 1; 0 <= ip; --ip ) {
				// Walking from the end means remove(ip) shifts only entries already visited.
				// Example: fldids [A,B,A] with A unchecked: index 2 is removed, 1 kept, 0 removed,
				// leaving [B].
				JSONObject jsonPoiObject = jsonPoiArray.getJSONObject( ip );
				// POIs without "fldid" are always kept.
				if (jsonPoiObject.has("fldid")) {
					String fldId = jsonPoiObject.getString("fldid");
					if (registedChecks.contains(fldId)) {
						// チェックされていないfldIdなので表示しない
						jsonPoiArray.remove(ip);
					}
				}
			}

			// jsonString is replaced only here, so any failure above returns the original text
			// rather than a partly filtered one.
			jsonString = jsonObject.toString();
		}
		catch ( Exception e ) {
			// ここを通るときはなにもしない
		}

		return jsonString;
    }

	/**
     * パース準備。<br>
     * 接近アラーム可否取得
     *
     * @param jsonObject 対象JSONObject
     * @return 接近アラーム可否
     * @throws JSONException 例外
     */
	private static boolean isApproachAlarm(JSONObject jsonObject) throws JSONException {
        boolean isApproachAlarm = false;
        if (jsonObject.has("approach_alarm")) {
            // Only the text "1" turns the alarm on; any other value, or no key, gives false.
            isApproachAlarm = jsonObject.getString("approach_alarm").equals(String.valueOf(1));
        }
        return isApproachAlarm;
    }

    /**
     * パース準備。<br>
     * 表示タイプ取得
     *
     * @param jsonObject 対象JSONObject
     * @return 表示タイプ
     * @throws JSONException 例外
     */
    private static int parseDispType(
		JSONObject jsonObject ) throws JSONException {
		// A missing "disp_type" gives 0 and is stored as sortOrder.
		int dispType = 0;

		if ( jsonObject.has( "disp_type" ) ) {
		    dispType = jsonObject.getInt( "disp_type" );
		}

		return dispType;
    }

    /**
     * 拡張地図表示可否取得
     *
     * @param jsonObject 対象JSONObject
     * @return 表示可否
     */
    private static boolean parseExtensionMap(JSONObject jsonObject) {
        // Unlike the other boolean readers, a non-boolean "extensionmap" is treated as false
        // instead of dropping the POI.
        boolean isExtensionMap = false;
        if (jsonObject.has("extensionmap")) {
            try {
                isExtensionMap = jsonObject.getBoolean("extensionmap");
            } catch (JSONException e) {
                isExtensionMap = false;
            }
        }
        return isExtensionMap;
    }

    /**
     * パース準備。<br>
     * フォーカス
     *
     * @param jsonObject 対象JSONObject
     * @return フォーカス
     * @throws JSONException 例外
     */
    private static boolean parseFocus(JSONObject jsonObject) throws JSONException {
        // "focus" must be boolean when present; otherwise the JSONException drops the POI.
        boolean isFocus = false;
        if (jsonObject.has("focus")) {
            isFocus = jsonObject.getBoolean("focus");
        }
        return isFocus;
    }

    /**
     * パース準備。<br>
     * フォーカス可否
     *
     * @param jsonObject 対象JSONObject
     * @return フォーカス可否
     * @throws JSONException 例外
     */
    private static boolean parseFocusable(JSONObject jsonObject) throws JSONException {
        boolean flagged = true; // default of flagged is true
        if (jsonObject.has("focusable")) {
            flagged = jsonObject.getBoolean("focusable");
        }
        return flagged;
    }

    /**
     * パース準備。<br>
     * アイコンフラグ
     *
     * @param jsonObject 対象JSONObject
     * @return アイコンフラグ
     * @throws JSONException 例外
     */
    private static int parseIconFlag(JSONObject jsonObject) throws JSONException {
    	// The default 1 is also used for an icon segment when no flag is given.
    	int iconFlag = 1;
    	if (jsonObject.has("icon_flag")) {
    		iconFlag = jsonObject.getInt("icon_flag");
    	}
    	return iconFlag;
    }

    /**
     * パース準備。<br>
     * ID取得
     * @param jsonObject 対象JSONObject
     * @return ID
     * @throws JSONException 例外
     */
    private static String parseId(JSONObject jsonObject) throws JSONException {
        // A missing id becomes the string "0", so item.label is never null on this path.
        String id = "0";
        if (jsonObject.has("id")) {
            id = jsonObject.getString("id");
        }
        return id;
    }

    /**
     * パース準備。<br>
     * 画像フラグ
     *
     * @param jsonObject 対象JSONObject
     * @param defaultValue デフォルト値
     * @return 画像フラグ
     * @throws JSONException 例外
     */
    private static int parseImageFlag(JSONObject jsonObject, int defaultValue) throws JSONException {
    	// Used as an override: the caller passes the icon flag (or 1), which is kept unless
    	// "image_flag" exists.
    	int imageFlag = defaultValue;
    	if (jsonObject.has("image_flag")) {
    		imageFlag = jsonObject.getInt("image_flag");
    	}
    	return imageFlag;
    }

    /**
     * パース準備。<br>
     * インデックス取得
     *
     * @param jsonObject 対象JSONObject
     * @return インデックス
     * @throws JSONException 例外
     */
    private static int parseIndex(JSONObject jsonObject) throws JSONException {
        // -1 marks "no index" for codes entries.
        int index = -1;
        if (jsonObject.has("index")) {
            index = jsonObject.getInt("index");
        }
        return index;
    }

    /**
     * パース準備。<br>
     * 画像サイズ取得
     *
     * @param jsonObject 対象JSONObject
     * @return 画像サイズ
     * @throws JSONException 例外
     */
    private static int parseSize(JSONObject jsonObject) throws JSONException {
        // -1 marks "no size". A given size is passed through ScreenInfo.scaleSize.
        int size = -1;
        if (jsonObject.has("size")) {
            size = ScreenInfo.scaleSize(jsonObject.getInt("size"));
        }
        return size;
    }

    /**
     * パース準備。<br>
     * ラインラベル文字部分最大長
     *
     * @param jsonObject 対象JSONObject
     * @return ラインラベル文字部分最大長
     * @throws JSONException 例外
     */
    private static int parseLineMaxLen(JSONObject jsonObject) throws JSONException {
        // -1 when "line_maxlen" is absent; the value is stored in zoomMax.
        int lineMaxlen = -1;
        if ( jsonObject.has( "line_maxlen" ) ) {
            lineMaxlen = jsonObject.getInt( "line_maxlen" );
        }
        return lineMaxlen;
    }

    /**
     * 地図表示可否
     *
     * @param jsonObject 対象JSONObject
     * @return 表示可否
     * @throws JSONException 例外
     */
    private static boolean parseMapDisplay(JSONObject jsonObject) throws JSONException {
        // Defaults to shown; only the text "0" hides the POI from the map.
        boolean isMapDisplay = true;
        if (jsonObject.has("map_disp")) {
            isMapDisplay = !jsonObject.getString("map_disp").equals(String.valueOf(0));
        }
        return isMapDisplay;
    }
}
