/*
 * Static helpers for the navigation display: turning a road type bit set into attribute flags,
 * scaling values down, classifying speeds, lane codes and section data, checking VICS
 * availability, and mapping lane arrow indexes to drawable ids. The methods share no state, and
 * the two lane icon tables are public arrays indexed from 0.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.Navi;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviInfo;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Section;

public abstract class NaviDisplayUtil {

    /**
     * Exact values 1 and 128 have fixed results. Otherwise bits 0x01 to 0x80 go through one of
     * three tables: when none of 0x02, 0x08 or 0x20 is set, when none of 0x01, 0x04, 0x10 or 0x40
     * is set, or when both groups appear. Bits above 0x80 are never tested. Examples: 0x41 gives
     * 0x0180, 0x0A gives 0x0014, 0x03 gives 0x9000, and 0 gives 0.
     */
    public static int mapRoadAttributes(int roadType) {
        if (roadType == 1) {
            return 0x0200;
        }
        if (roadType == 128) {
            return 0x0001;
        }
        if ( (roadType & (0x02| 0x08 | 0x20)) == 0){
            // 奇数ビット側のみ指定されている場合
            int type = 0x00;
            if ( (roadType & 0x01) != 0){
                type = 0x0100;
            }
            // 0x01 and 0x04 both map to the same 0x0100 flag in this table.
            if ( (roadType & 0x04) != 0){
                type |= 0x0100;
            }
            if ( (roadType & 0x10) != 0){
                type |= 0x0040;
            }
            if ( (roadType & 0x40) != 0){
                type |= 0x0080;
            }
            // 0x80 maps to 0x0020 here, but to 0x0002 and 0x0001 in the other two tables.
            if ( (roadType & 0x80) != 0){
                type |= 0x0020;
            }
            return type;
        }
        if ( (roadType &(0x01 | 0x04 | 0x10 | 0x40))==0){
            // 偶数ビット側のみ指定されている場合
            int type = 0x00;
            if ( (roadType & 0x02) != 0){
                type = 0x0010;
            }
            if ( (roadType & 0x08) != 0){
                type |= 0x0004;
            }
            if ( (roadType & 0x20) != 0){
                type |= 0x0008;
            }
            if ( (roadType & 0x80) != 0){
                type |= 0x0002;
            }
            return type;
        }
        // 複数の種別が指定されている場合
        int type = 0x00;
        if ( (roadType & 0x01) != 0){
            type = 0x8000;
        }
        if ( (roadType & 0x02) != 0){
            type |= 0x1000;
        }
        if ( (roadType & 0x04) != 0){
            type |= 0x8000;
        }
        if ( (roadType & 0x08) != 0){
            type |= 0x0400;
        }
        if ( (roadType & 0x10) != 0){
            type |= 0x2000;
        }
        if ( (roadType & 0x20) != 0){
            type |= 0x0800;
        }
        if ( (roadType & 0x40) != 0){
            type |= 0x4000;
        }
        if ( (roadType & 0x80) != 0){
            type |= 0x0001;
        }
        return type;
    }

    /** 1000で割る */
    static int scaleDownThousand(int n) {
        // Integer division truncates toward zero, so 1999 gives 1 and -1999 gives -1.
        return n / 1000;
    }

    /** 100で割る */
    static int scaleDownHundred(int n) {
        return n / 100;
    }

    public static String getRoadTypeString(int code) {
        // code is used directly as the array index, so a value outside the table throws
        // ArrayIndexOutOfBoundsException.
        return Navi.ROAD_TYPE_STRING_MAPPING_TABLE[code];
    }

    static int getSpeedForType(int type) {
        // Types 0 and 4 have their own values; every other type, including negatives, gets 20000.
        switch (type) {

            case 0:
                return 3200;

            case 4:
                return 40000;

            default:
                return 20000;
        }
    }

    static boolean isSpeedLimit30(Section sect) {
        // A section under construction never counts as limited to 30. Any exception while reading
        // or converting limit_speed_opt is swallowed and gives false.
        if (isUnderConstruction(sect)) {
            return false;
        }
        try {
            return Integer.valueOf(sect.limit_speed_opt).intValue() == 30;
        } catch (Exception ignore) {}

        return false;
    }

    public static boolean isCode3004(int laneNum) {
        return laneNum == 3004;
    }

    public static boolean isCode3003(int laneNum) {
        return laneNum == 3003;
    }

    public static boolean isMultiLane(int laneNum) {
        // The 3003 and 3004 codes checked above also pass this test.
        return laneNum >= 2;
    }

    static boolean isLargeScale(int scale) {
        return scale >= 30000 ;
    }

    public static boolean isVicsAvailable(Navi navi) {
        NaviInfo ni = navi.getNaviInfo();
        if (ni != null && ni.condition != null) {
            // getUI() is called only when the condition is not VICS, and then it must not be null.
            // Any VICS mode other than -1 also counts.
            return ni.condition.isVics() || navi.getUI().getVicsMode() != -1;
        }
        return false;
    }

    public static boolean isTypeOne(int laneArrow) {
        return laneArrow == 1;
    }

    public static boolean isTypeThreeThousand(int laneArrow) {
        switch (laneArrow) {
            case 3000:
            case 3001:
                return true;

            default:
                return false;
        }
    }

    static boolean isCategory30(int sectionType) {
        // By integer division this covers 3000 to 3099 except 3002. For example, 3004 is true,
        // while 3002 and 2999 are false.
        return scaleDownHundred(sectionType) == 30 && sectionType != 3002;
    }

    static boolean isUnderConstruction(Section sect) {
        try {
            // Only an option value of 1 counts. Any exception while reading or converting it gives
            // false.
            return Integer.valueOf(sect.construction_opt).intValue() == 1;
        }
        catch (Exception ignore) {}

        return false;
    }

    // 各車線矢印アイコンIDリスト
    public static final int[] laneArrowIcons = {
            R.drawable.navi_ui_lane_arrow_w_01,
            R.drawable.navi_ui_lane_arrow_w_02,
            R.drawable.navi_ui_lane_arrow_w_03,
            R.drawable.navi_ui_lane_arrow_w_04,
            R.drawable.navi_ui_lane_arrow_w_05,
            R.drawable.navi_ui_lane_arrow_w_06,
            R.drawable.navi_ui_lane_arrow_w_07,
            R.drawable.navi_ui_lane_arrow_w_08,
            R.drawable.navi_ui_lane_arrow_w_09,
            R.drawable.navi_ui_lane_arrow_w_10,
            R.drawable.navi_ui_lane_arrow_w_11,
            R.drawable.navi_ui_lane_arrow_w_12,
            R.drawable.navi_ui_lane_arrow_w_13,
            R.drawable.navi_ui_lane_arrow_w_14,
            R.drawable.navi_ui_lane_arrow_w_15,
            R.drawable.navi_ui_lane_arrow_w_16,
    };

    /**
     * 車線アイコンリソースIDを取得
     *
     * @param vics_arrow_kb 矢印インデックス
     * @return 車線アイコンリソースID
     */
    public static int getLaneArrowIcon(int vics_arrow_kb) {
        // Valid indexes are 0 to 15; anything else returns 0 instead of a resource id.
        if (vics_arrow_kb >= 0 && vics_arrow_kb < laneArrowIcons.length) {
            return laneArrowIcons[vics_arrow_kb];
        } else {
            // 該当なし
            return 0;
        }
    }

    // 各車線一覧矢印アイコンIDリスト
    public static final int[] laneListArrowIcons = {
            R.drawable.navi_ui_lane_list_arrow_g_01,
            R.drawable.navi_ui_lane_list_arrow_g_02,
            R.drawable.navi_ui_lane_list_arrow_g_03,
            R.drawable.navi_ui_lane_list_arrow_g_04,
            R.drawable.navi_ui_lane_list_arrow_g_05,
            R.drawable.navi_ui_lane_list_arrow_g_06,
            R.drawable.navi_ui_lane_list_arrow_g_07,
            R.drawable.navi_ui_lane_list_arrow_g_08,
            R.drawable.navi_ui_lane_list_arrow_g_09,
            R.drawable.navi_ui_lane_list_arrow_g_10,
            R.drawable.navi_ui_lane_list_arrow_g_11,
            R.drawable.navi_ui_lane_list_arrow_g_12,
            R.drawable.navi_ui_lane_list_arrow_g_13,
            R.drawable.navi_ui_lane_list_arrow_g_14,
            R.drawable.navi_ui_lane_list_arrow_g_15,
            R.drawable.navi_ui_lane_list_arrow_g_16,
    };

    /**
     * 車線一覧アイコンリソースIDを取得
     *
     * @param laneNum 矢印インデックス
     * @return 車線矢印アイコン
     */
    public static int getLaneListArrowIcon(int laneNum) {
        // Same 0 to 15 check as getLaneArrowIcon, but against the list icon table.
        if (laneNum >= 0 && laneNum < laneListArrowIcons.length){
            return laneListArrowIcons[laneNum];
        }
        // 該当なし
        return 0;
    }
}
