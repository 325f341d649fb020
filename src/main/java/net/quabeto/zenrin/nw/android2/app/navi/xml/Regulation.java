/*
 * Builds one regulation entry from an XML element and compares two entries field by field. The
 * constructor lets the XmlBinder.XmlNode superclass read the element from the parser. It then
 * looks up named children with getFirst or toInt and converts their text into plain public fields:
 * a string, integer flags, month/day pairs and comma-separated integer lists. Each field is parsed
 * on its own, so a bad or absent child sets only that field to its fallback (0 or null) and never
 * stops the others. isEqual works only on these stored fields and does not touch the parser.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

import java.io.IOException;

import net.quabeto.zenrin.nw.android2.util.XmlBinder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 規制情報
 */
public class Regulation extends XmlBinder.XmlNode {
    /**
     * Child element names looked up in the constructor; each constant feeds exactly one field.
     */
    private static final String NAVI_API_PARAM_TYPE = "type";
    private static final String NAVI_API_PARAM_CARTYPE_FLG = "cartype_flg";
    private static final String NAVI_API_PARAM_STARTDATE = "startdate";
    private static final String NAVI_API_PARAM_ENDDATE = "enddate";
    private static final String NAVI_API_PARAM_WEEKDAY_FLG = "weekday_flg";
    private static final String NAVI_API_PARAM_WEEK_FLG = "week_flg";
    private static final String NAVI_API_PARAM_HOLYDAY_FLG = "holyday_flg";
    private static final String NAVI_API_DELAYPRE_INFO_FLG = "delaypre_info_flg";
    private static final String NAVI_API_PARAM_REGULATION_TIME_FLG = "regulation_time_flg";

    /**
     * Text of the type child, or null when that child is absent; isEqual never compares it.
     */
    public String mType;
    public int mCartypeFlg;
    /**
     * Month and day taken from the first four characters of startdate and enddate; 0 means absent
     * or unparsable.
     */
    public int mStartMonth;
    public int mStartDay;
    public int mEndMonth;
    public int mEndDay;
    /**
     * Comma-separated integer lists in source order; null when the child is absent or any element
     * fails to parse.
     */
    public int[] mWeekdays;
    public int[] mWeeks;
    public int mHolyday;
    public int[] mDelaypreInfos;
    public int[] mRegulationTimes;

    public Regulation(XmlPullParser xmlPull) throws IOException, XmlPullParserException {
        super(xmlPull);

        XmlBinder.XmlNode typeNode = getFirst(NAVI_API_PARAM_TYPE);
        if (typeNode != null) {
            mType = typeNode.toString();
        } else {
            mType = null;
        }

        // toInt does the lookup and conversion itself, so the fallback for a missing cartype_flg
        // child is decided in XmlBinder, not here.
        mCartypeFlg = toInt(NAVI_API_PARAM_CARTYPE_FLG);

        XmlBinder.XmlNode startDateNode = getFirst(NAVI_API_PARAM_STARTDATE);
        if (startDateNode != null) {
            String tmp = startDateNode.toString();

            // Text such as "0315" gives month 3 and day 15, and "031599" gives the same because
            // characters past the fourth are ignored. A string shorter than four characters, or
            // one with non-digits, throws. The catch then resets both parts to 0, even if the
            // month had already parsed.
            try {
                mStartMonth = Integer.parseInt(tmp.substring(0, 2));
                mStartDay = Integer.parseInt(tmp.substring(2, 4));
            } catch (Exception e) {
                mStartMonth = 0;
                mStartDay = 0;
            }
        } else {
            mStartMonth = 0;
            mStartDay = 0;
        }

        XmlBinder.XmlNode endDateNode = getFirst(NAVI_API_PARAM_ENDDATE);
        if (endDateNode != null) {
            String tmp = endDateNode.toString();

            // Same four-character month/day layout as startdate, with the same all-or-nothing
            // fallback to 0.
            try {
                mEndMonth = Integer.parseInt(tmp.substring(0, 2));
                mEndDay = Integer.parseInt(tmp.substring(2, 4));
            } catch (Exception e) {
                mEndMonth = 0;
                mEndDay = 0;
            }
        } else {
            mEndMonth = 0;
            mEndDay = 0;
        }

        XmlBinder.XmlNode weekdayNode = getFirst(NAVI_API_PARAM_WEEKDAY_FLG);
        if (weekdayNode != null) {
            String tmp = weekdayNode.toString();

            // split with limit 0 drops trailing empty strings, so "1,2," gives [1, 2] and ","
            // gives an empty array. An inner or leading empty slot ("1,,2"), empty text, or a
            // space around a number makes parseInt throw. The field then becomes null rather than
            // partly filled.
            try {
                String[] splits = tmp.split(",", 0);
                mWeekdays = new int[splits.length];
                for (int i = 0; i < splits.length; i++) {
                    mWeekdays[i] = Integer.parseInt(splits[i]);
                }
            } catch (Exception e) {
                mWeekdays = null;
            }
        } else {
            mWeekdays = null;
        }

        XmlBinder.XmlNode weekNode = getFirst(NAVI_API_PARAM_WEEK_FLG);
        if (weekNode != null) {
            String tmp = weekNode.toString();

            // Parsed exactly like weekday_flg: "1,3" gives [1, 3].
            try {
                String[] splits = tmp.split(",", 0);
                mWeeks = new int[splits.length];
                for (int i = 0; i < splits.length; i++) {
                    mWeeks[i] = Integer.parseInt(splits[i]);
                }
            } catch (Exception e) {
                mWeeks = null;
            }
        } else {
            mWeeks = null;
        }

        XmlBinder.XmlNode holydayNode = getFirst(NAVI_API_PARAM_HOLYDAY_FLG);
        if (holydayNode != null) {
            String tmp = holydayNode.toString();

            // The whole text must be a plain integer; anything else leaves 0, the same value as an
            // absent child, so the two cases can't be told apart.
            try {
                mHolyday = Integer.parseInt(tmp);
            } catch (Exception e) {
                mHolyday = 0;
            }
        } else {
            mHolyday = 0;
        }

        XmlBinder.XmlNode delayNode = getFirst(NAVI_API_DELAYPRE_INFO_FLG);
        if (delayNode != null) {
            String tmp = delayNode.toString();

            // Same comma-list rules as weekday_flg.
            try {
                String[] splits = tmp.split(",", 0);
                mDelaypreInfos = new int[splits.length];
                for (int i = 0; i < splits.length; i++) {
                    mDelaypreInfos[i] = Integer.parseInt(splits[i]);
                }
            } catch (Exception e) {
                mDelaypreInfos = null;
            }
        } else {
            mDelaypreInfos = null;
        }

        XmlBinder.XmlNode regulationTimeNode = getFirst(NAVI_API_PARAM_REGULATION_TIME_FLG);
        if (regulationTimeNode != null) {
            String tmp = regulationTimeNode.toString();

            // Same comma-list rules as weekday_flg.
            try {
                String[] splits = tmp.split(",", 0);
                mRegulationTimes = new int[splits.length];
                for (int i = 0; i < splits.length; i++) {
                    mRegulationTimes[i] = Integer.parseInt(splits[i]);
                }
            } catch (Exception e) {
                mRegulationTimes = null;
            }
        } else {
            mRegulationTimes = null;
        }
    }

    /**
     * Returns false at the first differing field. It checks mCartypeFlg, the start and end dates,
     * mWeekdays, mWeeks, mHolyday, mDelaypreInfos and mRegulationTimes, in that order. otherObject
     * must not be null, because its fields are read without a check.
     */
    public boolean isEqual(Regulation otherObject) {
        if (mCartypeFlg != otherObject.mCartypeFlg) {
            return false;
        } else if (mStartMonth != otherObject.mStartMonth) {
            return false;
        } else if (mStartDay != otherObject.mStartDay) {
            return false;
        } else if (mEndMonth != otherObject.mEndMonth) {
            return false;
        } else if (mEndDay != otherObject.mEndDay) {
            return false;
        } else {
            // Arrays match only if both are null, or if both have the same length and the same
            // value at each index. Order counts: [1, 2] and [2, 1] differ. Null also differs from
            // the empty array that the text "," produces.
            if (mWeekdays != null) {
                if (otherObject.mWeekdays == null) {
                    return false;
                }

                if (mWeekdays.length != otherObject.mWeekdays.length) {
                    return false;
                }

                for (int i = 0; i < mWeekdays.length; i++) {
                    if (mWeekdays[i] != otherObject.mWeekdays[i]) {
                        return false;
                    }
                }
            } else {
                if (otherObject.mWeekdays != null) {
                    return false;
                }
            }

            // Same null, length and element rule as mWeekdays.
            if (mWeeks != null) {
                if (otherObject.mWeeks == null) {
                    return false;
                }

                if (mWeeks.length != otherObject.mWeeks.length) {
                    return false;
                }

                for (int i = 0; i < mWeeks.length; i++) {
                    if (mWeeks[i] != otherObject.mWeeks[i]) {
                        return false;
                    }
                }
            } else {
                if (otherObject.mWeeks != null) {
                    return false;
                }
            }

            if (mHolyday != otherObject.mHolyday) {
                return false;
            }

            // Same null, length and element rule as mWeekdays.
            if (mDelaypreInfos != null) {
                if (otherObject.mDelaypreInfos == null) {
                    return false;
                }

                if (mDelaypreInfos.length != otherObject.mDelaypreInfos.length) {
                    return false;
                }

                for (int i = 0; i < mDelaypreInfos.length; i++) {
                    if (mDelaypreInfos[i] != otherObject.mDelaypreInfos[i]) {
                        return false;
                    }
                }
            } else {
                if (otherObject.mDelaypreInfos != null) {
                    return false;
                }
            }

            // Same null, length and element rule as mWeekdays.
            if (mRegulationTimes != null) {
                if (otherObject.mRegulationTimes == null) {
                    return false;
                }

                if (mRegulationTimes.length != otherObject.mRegulationTimes.length) {
                    return false;
                }

                for (int i = 0; i < mRegulationTimes.length; i++) {
                    if (mRegulationTimes[i] != otherObject.mRegulationTimes[i]) {
                        return false;
                    }
                }
            } else {
                if (otherObject.mRegulationTimes != null) {
                    return false;
                }
            }
        }

        return true;
    }
}
