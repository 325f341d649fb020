/*
 * Builds a condition element as a generic XmlNode, then copies route search settings from its
 * child nodes into final fields. Optional children get defaults: vics becomes false,
 * pass_on_highway "0", arr_time_mode 0 and srch_cartype a fixed invalid marker. The goal child has
 * no default. The speed2, speed3 and use fields are filled through toInt in their field
 * initializers.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

import java.io.IOException;

import net.quabeto.zenrin.nw.android2.util.XmlBinder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Condition extends XmlBinder.XmlNode {
    private static final String NAVI_API_PARAM_CARTYPE = "cartype";
    private static final String NAVI_API_PARAM_ARR_TIME_MODE = "arr_time_mode";
    private static final String NAVI_API_PARAM_USE = "use";
    private static final String NAVI_API_PARAM_SPEED2 = "speed2";
    private static final String NAVI_API_PARAM_SPEED3 = "speed3";
    private static final String NAVI_API_PARAM_VICS = "vics";
    private static final String NAVI_API_PARAM_PASS_ON_HIGH_WAY = "pass_on_highway";
    private static final String NAVI_API_PARAM_SRCH_CARTYPE = "srch_cartype";
    private static final String NAVI_API_PARAM_GOAL = "goal";
    private static final String NAVI_API_VICS_ON  = "1";
    /**
     * Value stored when the element has no srch_cartype child.
     */
    private static final String NAVI_API_SRCH_CARTYPE_INVALID_VALUE = "FFFF";

    private final boolean mVics;
    private final int     mCartype;
    private final String  mPassOnHighWay;
    private final int     mArrTimeMode;
    private final String  mSrchCartype;
    private final String  mGoal;
    /**
     * Field initializers run right after super(parser) returns, so the parsed children are already
     * there for toInt to read.
     */
    private final int mSpeed2 = toInt(NAVI_API_PARAM_SPEED2);
	private final int mSpeed3 = toInt(NAVI_API_PARAM_SPEED3);
	private final int mUse = toInt(NAVI_API_PARAM_USE);
	
    public Condition(XmlPullParser parser) throws IOException, XmlPullParserException {
    	super(parser);
		
		XmlBinder.XmlNode vics = getFirst( NAVI_API_PARAM_VICS );
		// True only when the child exists and its string form equals "1" exactly. Any other string
		// gives false.
		mVics = vics != null && NAVI_API_VICS_ON.equals(vics.toString());
		mCartype = toInt(NAVI_API_PARAM_CARTYPE);
		
        XmlBinder.XmlNode passOnHighWay = getFirst( NAVI_API_PARAM_PASS_ON_HIGH_WAY );
        if ( passOnHighWay != null) {
            mPassOnHighWay = passOnHighWay.toString();
        } else {
            mPassOnHighWay = "0";
        }
		
        XmlBinder.XmlNode arrTimeMode = getFirst( NAVI_API_PARAM_ARR_TIME_MODE );
        if ( arrTimeMode != null) {
            // parseInt throws NumberFormatException when the child is present but not a decimal
            // integer. The default of 0 applies only when the child is absent.
            mArrTimeMode = Integer.parseInt( arrTimeMode.toString() );
        } else {
            mArrTimeMode = 0;
        }
		
        XmlBinder.XmlNode srchCartype = getFirst( NAVI_API_PARAM_SRCH_CARTYPE );
		if (srchCartype != null) {
            mSrchCartype = srchCartype.toString();
        } else {
            mSrchCartype = NAVI_API_SRCH_CARTYPE_INVALID_VALUE;
        }
		// Unlike the other optional children, goal gets no fallback here, so the element must
		// contain it.
		mGoal = getFirst( NAVI_API_PARAM_GOAL ).toString();

	}
    public int getArrTimeMode() {
        return mArrTimeMode;
    }
    public int getCartype() {
        return mCartype;
    }
    public String getGoal() {
        return mGoal;
    }
    public String getPassOnHighWay() {
        return mPassOnHighWay;
    }
    public int getSpeed2() {
        return mSpeed2;
    }
    public int getSpeed3() {
        return mSpeed3;
    }
    public String getSrchCartype() {
        return mSrchCartype;
    }
    public int getUse() {
        return mUse;
    }
    public boolean isVics() {
        return mVics;
    }
}
