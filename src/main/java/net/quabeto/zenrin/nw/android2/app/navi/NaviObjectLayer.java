/*
 * Builds and draws the navigation object overlay. addFeatures turns NaviObject records into icon
 * badges or text balloons through createObject, merges them with the existing items into a fixed
 * bucket order, publishes the array under the layer lock, and hands any polygons to the
 * NaviPolygonLayer. draw and onKeyEvent walk that array using the same three-way choice:
 * everything, one indoor level, or only items without a level. Separately, callers register
 * balloon and note hit areas through addArea and commitShape; checkOverlaps and updateNoteShape
 * test a candidate against those areas and against the host route layer's lines, and hitTest tests
 * a screen point. reset releases the bitmaps and detaches the host, after which the host-dependent
 * methods return early.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.display.MapImage;
import app.display.RenderCanvas;
import app.geo.CoordUtil;
import app.geo.RenderCache;
import app.io.StringUtils;
import jp.braromex.navi02.R;
import app.map.overlay.ItemData;
import app.map.overlay.ItemLayer;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;
import app.map.overlay2.OverlayItem;
import app.map.overlay2.ViewContext;

import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviIndoorObject;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviIndoorObjectInfo;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviObject;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviObjectPoint;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviObjectPolygon;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviObjectPosition;

public class NaviObjectLayer extends ItemLayer
{
	/**
	 * Each group below lists category codes; setCategoryIndex looks for them inside a category
	 * string as "01:" followed by the code.
	 */
	private static final String[] poiCodesRoad = new String[] { "10501040000" };
	private static final String[] poiCodesRail = new String[] { "10501050000" };
	private static final String[] poiCodesFacility = new String[] { "10902000000", "10902010000",
		"10902020000", "10902040000", "10903000000", "10904060000", "10905000000", "10906040000",
		"10907000000", "10909000000", "10910000000" };
	private static final String[] poiCodesParking = new String[] { "11001000008", "11001010000",
		"11001020000", "11001030000" };
	private static final String[] poiCodesRestaurant = new String[] { "10701000001", "10701000003",
		"10701000004", "10701000005", "10701000006", "10701000007", "10701000008", "10701000009",
		"10701000010", "10701000011", "10701000012", "10701000013", "10701000014", "10701000015",
		"10701000016", "10701000017", "10701000018", "10701000019", "10701000020", "10701000022",
		"10701000023", "10701000024", "10701000027", "10701000028", "10701000030", "10701000031",
		"10701000032", "10701000033", "10701000035", "10701000039", "10701000040", "10701000041",
		"10701000042", "10701000044", "10701000045", "10701000046", "10701000047", "10701000048",
		"10701000049", "10701000050", "10701000051", "10701000054", "10701000055", "10701000056",
		"10701000058", "10701000059", "10701000060", "10701000061", "10701000064", "10701000065",
		"10701000066" };
	private static final String[] poiCodesGasStation = new String[] { "10712000004" };
	private static final String[] poiCodesHotel = new String[] { "20201200000" };
	private static final String[] poiCodesHospital = new String[] { "11101000001", "11101000002",
		"11101000003", "11101000020" };
	private static final String[] poiCodesBank = new String[] { "11301030000", "11301040000",
		"11301050000", "11301060000", "11301070000", "11301100000", "11301110000", "11301140000",
		"11301150000", "11301160001" };
	private static final String[] poiCodesStore = new String[] { "10708000004", "10708000005",
		"10708000006", "10708000009", "10708000010", "10708000011", "10708000012", "10708000013",
		"10708000015", "10708000017", "10708000018", "10708000019", "10708000025", "10708020000",
		"10708030000", "10708000026" };
	private static final String[] highwayCodes = new String[] { "11202010000", "11202040000",
		"11202060000", "11202080000", "11202090000", "11202110000" };
	private static final String[] poiCodesSchool = new String[] { "10703000001", "10703000002",
		"10703000003", "10703000004", "10703000005", "10703000006", "10703000007", "10703000008",
		"10703000009", "10703000010", "10703000012", "10703000013", "10703000014", "10703000016" };
	private static final String[] poiCodesSightseeing = new String[] { "10702000001", "10702000002",
		"10702000003", "10702000004", "10702000006", "10702000007", "10702000009", "10702000011",
		"10702000012", "10702000013", "10702000014", "10702000015", "10702000016", "10702000020",
		"10702000022", "10702000023", "10702000025", "10702000026", "10702000027", "10702000028",
		"10702000029", "10702000030", "10702000032", "10702000033", "10702000034", "10702000035",
		"10702000036", "10702000037", "10702000038", "10702000039", "10702000040", "10702000041",
		"10702000043", "10702000044", "10702000045", "10702000046", "10702000047", "10702000052",
		"10702000053", "10702000054", "10702000055", "10702000056", "10702000057", "10702000059",
		"10702000062" };
	private static final String[] poiCodesTransit = new String[] { "10708040001", "10708040003" };
	private static final String[] poiCodesStation = new String[] { "10703000011" };
	private static final String[] poiCodesPostOffice = new String[] { "10711000001" };
	private static final String[] poiCodesGovernment = new String[] { "10706000003", "10706010033",
		"10706010037", "10706010038", "10706010039", "10706010040", "10706010041" };
	private static final String[] poiCodesMuseum = new String[] { "10706010001", "10706010002",
		"10706010003", "10706010004", "10706010005", "10706010006", "10706010007", "10706010009",
		"10706010016", "10706010017", "10706010018", "10706010026", "10706010027", "10706010029",
		"10706010030", "10706010031", "10706010032", "10706010034", "10706010035", "10706010036" };
	private static final String[] poiCodesSports = new String[] { "10801000004", "10801000005",
		"10801020000", "10801030000", "10801050000", "10801060000", "10801070000", "10801080000",
		"10801090000", "10801100000", "10801120000", "10801130000", "10801140001", "10801140002",
		"10801140003", "10801140004" };
	private static final String[] poiCodesEducation = new String[] { "10703010001", "10703010002",
		"10703010003", "10703010004", "10703010005", "10703010006", "10703010007", "10703010008",
		"10703010010", "10703010011", "10703010012", "10703010013", "10703010014", "10703010015",
		"10703010017", "10703010018", "10703010024", "10703010028", "10703010030", "10703010032",
		"10703010036", "10703010037", "10703010042", "10703010044", "10703010048", "10703010049",
		"10703010050", "10703010051", "10703010052", "10703010053", "10703010054", "10703010055",
		"10703010056" };
	private static final String[] poiCodesCommercial = new String[] { "11201000009", "11201010000",
		"11201020000", "11201030000", "11201050000", "11201060000", "11201070000", "11201080000",
		"11201100000" };
	private static final String[] poiCodesToilet = new String[] { "10714000002", "10714000003" };
	private static final String[] poiCodesElevator = new String[] { "11601130007", "11601130001" };
	private static final String[] poiCodesEntrance = new String[] { "10101080000" };
	private static final String[] poiCodesExit = new String[] { "10301140000", "10301160000",
		"10301180000", "10301200000" };
	private static final String[] roadSignCodes = new String[] { "10301000101", "10301000102",
		"10301000103", "10301000104", "10301000105", "10301000108", "10301000109", "10301000110",
		"10301000111", "10301000112", "10301000113", "10301000114", "10301000115", "10301000116",
		"10301000117", "10301000118", "10301000119", "10301000121", "10301000122", "10301000123",
		"10301000124", "10301000125", "10301000126", "10301000127", "10301000128", "10301000130",
		"10301000131", "10301000132", "10301000133", "10301000134", "10301000135", "10301000136",
		"10301000137", "10301000139", "10301000140", "10301000141", "10301000142", "10301000143",
		"10301000144", "10301000145", "10301000146", "10301000147", "10301000148", "10301000149",
		"10301000150", "10301000151", "10301000152", "10301000153", "10301000154", "10301000155",
		"10301000156", "10301000157", "10301000158", "10301000159", "10301000160", "10301000161",
		"10301000162", "10301000163", "10301000164", "10301000165", "10301000166", "10301000169",
		"10301000171", "10301000172", "10301000174", "10301000175", "10301000176", "10301000177",
		"10301000178", "10301000179", "10301000180", "10301000181", "10301000182", "10301000183",
		"10301000184", "10301000185", "10301000186", "10301000187", "10301000188", "10301000189",
		"10301000191", "10301000193", "10301000196" };
	private static final String[] floorCodes = new String[] { "10301230001", "10301230002" };
	private static final String[] levelCodes = new String[] { "10715000002", "10715000003" };
	private static final String[] busCodes = new String[] { "11202100000" };
	private static final String[] stairCodes = new String[] { "11601060011" };
	private static final String[] doorCodes = new String[] { "11202000017", "11202000092" };
	private static final String[] exitCodes = new String[] { "11202000025" };
	private static final String[] toiletCodes = new String[] { "11202000063" };
	private static final String[] escalatorCodes = new String[] { "11202000016", "11202070000",
		"11202140000" };
	private static final String[] elevatorCodes = new String[] { "11202000007", "11202000028" };
	private static final String[] parkingCodes = new String[] { "11202000003" };
	private static final String[] counterCodes = new String[] { "11201110000", "11202120000" };
	private static final String[] shopCodes = new String[] { "11201000008" };
	private static final String[] stationCodes = new String[] { "10203010001", "10203010002",
		"10203010003", "11202000094" };
	/**
	 * The order of this array sets the index that setCategoryIndex reports, from 0 for
	 * poiCodesRoad to 38 for stationCodes, with 39 meaning no match. Moving or inserting a group
	 * shifts every later index. A category holding codes from two groups gets the earlier group's
	 * index.
	 */
	private static final String[][] allCodeGroups = new String[][] {
		poiCodesRoad, poiCodesRail, poiCodesFacility, poiCodesParking,
		poiCodesRestaurant, poiCodesGasStation, poiCodesHotel, poiCodesHospital,
		poiCodesBank, poiCodesStore, highwayCodes, poiCodesSchool, poiCodesSightseeing,
		poiCodesTransit, poiCodesStation, poiCodesPostOffice, poiCodesGovernment,
		poiCodesMuseum, poiCodesSports, poiCodesEducation, poiCodesCommercial,
		poiCodesToilet, poiCodesElevator, poiCodesEntrance, poiCodesExit,
		roadSignCodes, floorCodes, levelCodes, busCodes, stairCodes, doorCodes,
		exitCodes, toiletCodes, escalatorCodes, elevatorCodes, parkingCodes,
		counterCodes, shopCodes, stationCodes
	};
	/**
	 * Compared exactly (equals, not contains) against obj.name_opt in createObject and
	 * isResidenceName; a match makes the balloon show the shortened address instead of the name.
	 */
	protected static final String[] residenceNames = new String[] { "住居" };
	/**
	 * Route layer that supplies the screen height and the line lists for overlap tests. reset sets
	 * it to null, and hitTest, checkOverlaps and updateNoteShape then return early.
	 */
	protected NaviRouteLayer host;
	/**
	 * Receives polygons in addFeatures and has its visibility set by setFilter; when it is null,
	 * both steps are skipped.
	 */
	private final NaviPolygonLayer drawer;

	/**
	 * Together with filterLevel and showAll, this picks which items draw and onKeyEvent visit.
	 * showAll wins; otherwise filterByLevel keeps only Ordered items at filterLevel; otherwise
	 * only items that are not Ordered are kept.
	 */
	private boolean filterByLevel;

	private int filterLevel;

	private boolean showAll;
	/**
	 * Balloon hit areas registered by addArea. They are read by checkOverlaps, updateNoteShape and
	 * hitTest, and emptied only by resetObjects, not by addFeatures.
	 */
	private final ArrayList balloonObjects = new ArrayList();

	/**
	 * Note hit testers registered by commitShape, with the same readers and lifetime as
	 * balloonObjects.
	 */
	private final ArrayList noteObjects = new ArrayList();

	/**
	 * Loaded per layer instance and passed to every icon badge that createObject builds. reset
	 * recycles it and the mark bitmap and sets both to null, so badges created after reset receive
	 * null.
	 */
	private MapImage balloonBitmap = MapImage.loadResource(R.drawable.route_balloon_of);

	private MapImage balloonMarkBitmap = MapImage
		.loadResource(R.drawable.route_balloon_mark_str);

	/**
	 * Sizes in map pixels, all written by initDimens. Because they are static, they are shared by
	 * every layer instance and change together whenever setScale runs.
	 */
	private static int labelTextSize;

	private static int outlineWidth;

	private static int borderWidth;

	private static int iconHalfSize;

	private static int balloonStrokeWidth;

	private static int noteStrokeWidth;

	private static int poiIconSize;

	private static int labelMaxHeight;

	/**
	 * Computes the sizes once when the class loads, so the getters return usable values before any
	 * call to setScale.
	 */
	static
	{
		initDimens();
	}

	/**
	 * Starts enabled but neither visible nor touchable; the inherited items field keeps its
	 * initial value until addFeatures publishes an array.
	 */
	public NaviObjectLayer(NaviRouteLayer host, NaviPolygonLayer drawer)
	{

		this.enabled = true;
		this.visible = false;
		this.touchable = false;

		this.host = host;
		this.drawer = drawer;
	}

	public static void setScale(int level)
	{
		// Recomputes all static sizes, and the NaviIconOverlay sizes, from the current screen
		// metrics.
		initDimens();
	}

	// Angle from the nearest point of the line segment to the anchor.
	private static void setLabelGeometry(NaviStateListener labelInfo, int anchorX, int anchorY,
		int lineStartX, int lineStartY, int lineEndX, int lineEndY, boolean isHighlight,
		int[] forwardSrcSection)
	{

		// A zero-length segment has no direction to project onto, so the angle is fixed at pi/2
		// rather than dividing by a dd of 0.
		if ((lineStartX == lineEndX) && (lineStartY == lineEndY))
		{
			labelInfo.setDistance(1.5707963267948966D);
			labelInfo.setEnabled(isHighlight);
			labelInfo.setCoordinates(forwardSrcSection);
			return;
		}

		// projection is the anchor's foot position along the segment: 0 at the start, 1 at the
		// end. Example: segment (0,0) to (10,0) with anchor (5,5) gives dd 100 and projection 50 /
		// 100 = 0.5, so the nearest point is (5,0) and the angle is atan2(5, 0) = pi/2.
		double dx = lineEndX - lineStartX;
		double dy = lineEndY - lineStartY;
		double px = anchorX - lineStartX;
		double py = anchorY - lineStartY;
		double dd = dx * dx + dy * dy;
		double projection = (px * dx + py * dy) / dd;
		double angle;
		// Before the start, the start point itself is nearest. Anchor (-3,4) on the same segment
		// gives projection -0.3 and angle atan2(4, -3).
		if (projection <= 0.0D)
		{
			angle = Math.atan2(py, px);
			labelInfo.setDistance(angle);
			labelInfo.setEnabled(isHighlight);
			labelInfo.setCoordinates(forwardSrcSection);
		}
		else if (projection >= 1.0D)
		{
			// Past the end, the end point is nearest. Anchor (13,4) on the same segment gives
			// projection 1.3 and angle atan2(4, 3).
			angle = Math.atan2(anchorY - lineEndY, anchorX - lineEndX);
			labelInfo.setDistance(angle);
			labelInfo.setEnabled(isHighlight);
			labelInfo.setCoordinates(forwardSrcSection);
		}
		else
		{
			// Between the ends, the angle is measured from the interpolated foot point, computed
			// in doubles so it need not fall on a whole coordinate. Every branch stores the same
			// highlight flag and section array; only the angle differs.
			angle = Math.atan2(anchorY - (lineStartY + projection * dy),
				anchorX - (lineStartX + projection * dx));
			labelInfo.setDistance(angle);
			labelInfo.setEnabled(isHighlight);
			labelInfo.setCoordinates(forwardSrcSection);
		}
	}

	// Index of the first code group found in the category; the group count if none matches.
	private static void setCategoryIndex(NaviStateListener labelInfo, String category)
	{
		int len = allCodeGroups.length;
		// An empty category matches nothing and gets the no-match index straight away.
		if (StringUtils.isEmpty(category))
		{
			labelInfo.setIndex(len);
			return;
		}
		// Groups are scanned in allCodeGroups order and the first hit returns, so earlier groups
		// take priority. The test is a substring search, so a code is found anywhere in a longer
		// category string as long as it carries the "01:" prefix.
		for (int i = 0; i < len; ++i)
		{
			String[] codes = allCodeGroups[i];
			int lenCode = codes.length;
			for (int j = 0; j < lenCode; ++j)
			{
				if (!category.contains("01:" + codes[j]))
					continue;
				labelInfo.setIndex(i);
				return;
			}
		}
		labelInfo.setIndex(len);
	}

	/**
	 * Sorts in place with ItemOrderComparator. addFeatures calls it only for the disabled-icon
	 * bucket and the disabled-indexed-item bucket.
	 */
	private void sortByDistance(List list)
	{
		final ItemOrderComparator c = new ItemOrderComparator();
		Collections.sort(list, c);
	}

	private static void initDimens()
	{
		// Refreshes the icon overlay's own sizes first, then converts each fixed size to map
		// pixels; the int cast truncates toward zero.
		NaviIconOverlay.refreshSizes();
		labelTextSize = (int) ScreenInfo.toMapPixels(14.0F);
		outlineWidth = (int) ScreenInfo.toMapPixels(1.0f);
		borderWidth = (int) ScreenInfo.toMapPixels(1.0f);
		iconHalfSize = (int) ScreenInfo.toMapPixels(16.0f);
		balloonStrokeWidth = (int) ScreenInfo.toMapPixels(2.0f);
		noteStrokeWidth = (int) ScreenInfo.toMapPixels(1.0f);
		poiIconSize = (int) ScreenInfo.toMapPixels(19.0f);
		labelMaxHeight = (int) ScreenInfo.toMapPixels(38.0f);
	}

	void addArea(BalloonHitArea area)
	{
		// Appends without checking for duplicates; the list grows until resetObjects clears it.
		this.balloonObjects.add(area);
	}

	void commitShape(NoteHitTester boundingBox)
	{
		// Stores into the noteObjects field, which checkOverlaps, updateNoteShape and hitTest
		// read.
		this.noteObjects.add(boundingBox);
	}

	void addFeatures(NaviObject[] objs, String[] iconIds, String[] iconFiles,
		int[] iconIndices)
	{
		// Null or empty input returns before anything else, leaving items and the polygon drawer
		// untouched.
		if (objs == null)
		{
			return;
		}
		int oboLen = objs.length;
		if (oboLen <= 0)
		{
			return;
		}

		// Items are split into six buckets whose order becomes the order of the new items array,
		// and so the drawing order. The buckets are: enabled icons and visible balloons; disabled
		// icons; hidden balloons; enabled indexed items and visible ordered items; disabled
		// indexed items; hidden ordered items.
		final List iconObjects = new ArrayList();
		// This local list hides the field of the same name, so notes registered through commitShape
		// are not touched here.
		final List noteObjects = new ArrayList();
		final List narrowBalloons = new ArrayList();
		final List polygonList = new ArrayList();
		final List tailsListOfObvObjs = new ArrayList();
		final List orderedBillboards = new ArrayList();
		final List orderedBalloonsList = new ArrayList();

		// Existing items are re-bucketed along with the new ones, so each call extends the array
		// rather than replacing it. An old item of none of the four tested types is not carried
		// into the new array.
		OverlayItem[] oldItemsSnapshot = this.items;
		int oldItemsCount = 0;
		if (oldItemsSnapshot != null)
		{

			oldItemsCount = oldItemsSnapshot.length;
			for (OverlayItem oldItem : oldItemsSnapshot)
			{
				// IndexedItem and OrderedItem are tested before NaviIconOverlay and
				// NaviBalloonOverlay because createObject builds them as subtypes of those
				// classes. Testing the base types first would put indoor items into the wrong
				// buckets.
				if (oldItem instanceof IndexedItem)
				{
					IndexedItem i = (IndexedItem) oldItem;
					if (i.isEnabled())
					{
						tailsListOfObvObjs.add(i);
					}
					else
					{
						orderedBillboards.add(i);
					}
				}
				else if (oldItem instanceof OrderedItem)
				{
					OrderedItem b = (OrderedItem) oldItem;
					if (b.isVisible())
					{
						tailsListOfObvObjs.add(b);
					}
					else
					{
						orderedBalloonsList.add(b);
					}
				}
				else if (oldItem instanceof NaviIconOverlay)
				{
					NaviIconOverlay i = (NaviIconOverlay) oldItem;
					if (i.isEnabled())
					{
						iconObjects.add(i);
					}
					else
					{
						noteObjects.add(i);
					}
				}
				else if (oldItem instanceof NaviBalloonOverlay)
				{
					NaviBalloonOverlay b = (NaviBalloonOverlay) oldItem;
					if (b.isVisible())
					{
						iconObjects.add(b);
					}
					else
					{
						narrowBalloons.add(b);
					}
				}
			}
		}

		for (int i = 0; i < oboLen; ++i)
		{
			NaviObject obj = objs[i];
			// New items take row indices that continue after the old ones: with 5 old items,
			// objs[0] gets 5 and objs[2] gets 7. A null result, such as for an object with no name
			// and no usable icon, adds no item, but the object's polygon is still collected below.
			OverlayItem item = createObject(obj, oldItemsCount + i, iconIds, iconFiles, iconIndices);
			if (item != null)
				if (item instanceof IndexedItem)
				{
					IndexedItem o = (IndexedItem) item;
					if (o.isEnabled())
					{
						tailsListOfObvObjs.add(o);
					}
					else
					{
						orderedBillboards.add(o);
					}
				}
				else if (item instanceof OrderedItem)
				{
					OrderedItem o = (OrderedItem) item;
					if (o.isVisible())
					{
						tailsListOfObvObjs.add(o);
					}
					else
					{
						orderedBalloonsList.add(o);
					}
				}
				else if (item instanceof NaviIconOverlay)
				{
					NaviIconOverlay o = (NaviIconOverlay) item;
					if (o.isEnabled())
					{
						iconObjects.add(o);
					}
					else
					{
						noteObjects.add(o);
					}
				}
				else if (item instanceof NaviBalloonOverlay)
				{
					NaviBalloonOverlay o = (NaviBalloonOverlay) item;
					if (o.isVisible())
					{
						iconObjects.add(o);
					}
					else
					{
						narrowBalloons.add(o);
					}
				}


			// A polygon is kept only when it has at least one point, whether or not an item was
			// created for its object.
			NaviObjectPolygon pol = obj.polygon;
			if (pol == null)
				continue;
			NaviObjectPoint[] pnts = pol.point;
			if ((pnts == null) || (pnts.length <= 0))
				continue;
			polygonList.add(pol);
		}

		// Only two buckets are sorted; the others keep old items first, then new ones in input
		// order. An exception from either sort is swallowed, and the list is used in whatever
		// order it then holds.
		try
		{
			sortByDistance(noteObjects);
		}
		catch (Exception e)
		{
		}
		try
		{
			sortByDistance(orderedBillboards);
		}
		catch (Exception e)
		{
		}

		final int iconCount = iconObjects.size();
		final int noteCount = noteObjects.size();
		final int narrowBalloonCount = narrowBalloons.size();
		final int orderedObvObjsCount = tailsListOfObvObjs.size();
		final int orderedBillboardCount = orderedBillboards.size();
		final int orderedBalloonsCount = orderedBalloonsList.size();
		// These are the running start offsets of each bucket in the new array. Example: 2 icons, 1
		// disabled icon, 0 hidden balloons, 3 level items, 1 billboard and 2 hidden ordered items
		// give index 3, index2 3, index3 6, index4 7 and totalMax 9.
		int index = iconCount + noteCount;
		int index2 = index + narrowBalloonCount;
		int index3 = index2 + orderedObvObjsCount;
		int index4 = index3 + orderedBillboardCount;
		int totalMax = index4 + orderedBalloonsCount;
		// When every bucket is empty, the old array is kept as it is.
		if (totalMax > 0)
		{
			OverlayItem[] newItems = new OverlayItem[totalMax];
			for (int i = 0; i < iconCount; ++i)
			{
				newItems[i] = (OverlayItem) iconObjects.get(i);
			}
			for (int i = 0; i < noteCount; ++i)
			{
				newItems[iconCount + i] = (OverlayItem) noteObjects.get(i);
			}
			for (int i = 0; i < narrowBalloonCount; ++i)
			{
				newItems[index + i] = (OverlayItem) narrowBalloons.get(i);
			}
			for (int i = 0; i < orderedObvObjsCount; ++i)
			{
				newItems[index2 + i] = (OverlayItem) tailsListOfObvObjs.get(i);
			}
			for (int i = 0; i < orderedBillboardCount; ++i)
			{
				newItems[index3 + i] = (OverlayItem) orderedBillboards.get(i);
			}
			for (int i = 0; i < orderedBalloonsCount; ++i)
			{
				newItems[index4 + i] = (OverlayItem) orderedBalloonsList.get(i);
			}
			// The array is filled completely before being published under the lock that draw,
			// onKeyEvent and reset also take, so they see either the whole old array or the whole
			// new one.
			synchronized (this)
			{
				this.items = newItems;
			}

		}
		// Without a drawer, the items are still published but the polygons are dropped.
		if (this.drawer == null)
		{
			return;
		}
		SectionLayer[] sclms = this.host.getSectionLayers();
		int pols = polygonList.size();
		if (pols > 0)
		{
			NaviObjectPolygon[] npols = new NaviObjectPolygon[pols];
			for (int i = 0; i < pols; ++i)
			{
				npols[i] = ((NaviObjectPolygon) polygonList.get(i));
			}
			// All collected polygons go to the drawer in one call, together with the host's
			// current section layers.
			this.drawer.addPolygons(npols, sclms);
		}
	}

	void checkOverlaps(BalloonHitArea boundingBox)
	{
		// Obstacles are checked in this order: route lines, registered balloons, registered notes,
		// the host's pending lines, then its overlay lines. Each is tested only when its bounds
		// overlap the candidate. The first test that leaves getHitShape other than NONE ends the
		// search, so earlier groups decide the result.
		NaviRouteLayer host = this.host;
		if (host == null)
		{
			return;
		}
		ArrayList lines = host.getRouteLines();
		int linesLen = lines.size();
		// prevLine follows list position, not overlap, so each route line is tested together with
		// the line just before it, even if that earlier line did not overlap.
		NaviIconMetrics prevLine = null;
		for (int i = 0; i < linesLen; ++i)
		{
			NaviIconMetrics line = (NaviIconMetrics) lines.get(i);
			if (boundingBox.overlaps(line))
			{
				boundingBox.checkRouteOverlap(line, prevLine);
				if (boundingBox.getHitShape() != NaviObjectLayer.BalloonPart.NONE)
				{
					return;
				}
			}
			prevLine = line;
		}
		int numOfNarrowBalloons = this.balloonObjects.size();
		for (int i = 0; i < numOfNarrowBalloons; ++i)
		{
			BalloonHitArea narrowBalloon = (BalloonHitArea) this.balloonObjects.get(i);
			if (boundingBox.overlaps(narrowBalloon))
			{
				boundingBox.checkBalloonOverlap(narrowBalloon);
				if (boundingBox.getHitShape() != NaviObjectLayer.BalloonPart.NONE)
				{
					return;
				}
			}
		}
		numOfNarrowBalloons = this.noteObjects.size();
		for (int i = 0; i < numOfNarrowBalloons; ++i)
		{
			NoteHitTester note = (NoteHitTester) this.noteObjects.get(i);
			if (boundingBox.overlaps(note))
			{
				boundingBox.checkNoteOverlap(note);
				if (boundingBox.getHitShape() != NaviObjectLayer.BalloonPart.NONE)
				{
					return;
				}
			}
		}
		// The host lists are fetched on every call rather than cached, so their current contents
		// are what gets tested.
		ArrayList shapes = this.host.getPendingLines();
		int shapesLen = shapes.size();
		for (int i = 0; i < shapesLen; ++i)
		{
			ScreenPoint shape = (ScreenPoint) shapes.get(i);
			if (boundingBox.overlaps(shape))
			{
				boundingBox.checkNaviIconOverlap(shape);
				if (boundingBox.getHitShape() != NaviObjectLayer.BalloonPart.NONE)
				{
					return;
				}
			}
		}
		ArrayList labels = this.host.getOverlayLines();
		int numOfLabels = labels.size();
		for (int i = 0; i < numOfLabels; ++i)
		{
			BalloonHitTester label = (BalloonHitTester) labels.get(i);
			if (boundingBox.overlaps(label))
			{
				boundingBox.checkNaviIconBalloonOverlap(label);
				if (boundingBox.getHitShape() != NaviObjectLayer.BalloonPart.NONE)
				{
					return;
				}
			}
		}
	}

	/**
	 * The first passes call the updateTextNote methods on balloons, notes, shapes, labels and
	 * route lines. Later passes run the updateFootNote methods over the same lists. The first result
	 * other than NONE ends the search, so reordering the passes changes which obstacle decides the
	 * note type.
	 */
	void updateNoteShape(NoteHitTester boundingBox)
	{
		// A detached layer leaves the note type as it was.
		if (this.host == null)
		{
			return;
		}
		int numOfNarrowBalloons = this.balloonObjects.size();
		for (int i = 0; i < numOfNarrowBalloons; ++i)
		{
			BalloonHitArea narrowBalloon = (BalloonHitArea) this.balloonObjects.get(i);
			if (boundingBox.overlaps(narrowBalloon))
			{
				boundingBox.updateTextNoteFromSign(narrowBalloon);
				if (boundingBox.getNoteType() != NaviObjectLayer.BalloonPart.NONE)
				{
					return;
				}
			}
		}
		int numOfNotes = this.noteObjects.size();
		for (int i = 0; i < numOfNotes; ++i)
		{
			NoteHitTester note = (NoteHitTester) this.noteObjects.get(i);
			if (boundingBox.overlaps(note))
			{
				boundingBox.updateTextNoteFromPoi(note);
				if (boundingBox.getNoteType() != NaviObjectLayer.BalloonPart.NONE)
				{
					return;
				}
			}
		}
		ArrayList shapes = this.host.getPendingLines();
		int shapesLen = shapes.size();
		for (int i = 0; i < shapesLen; ++i)
		{
			ScreenPoint shape = (ScreenPoint) shapes.get(i);
			if (boundingBox.overlaps(shape))
			{
				boundingBox.updateTextNoteFromShape(shape);
				if (boundingBox.getNoteType() != NaviObjectLayer.BalloonPart.NONE)
				{
					return;
				}
			}
		}
		ArrayList labels = this.host.getOverlayLines();
		int numOfLabels = labels.size();
		for (int i = 0; i < numOfLabels; ++i)
		{
			BalloonHitTester label = (BalloonHitTester) labels.get(i);
			if (boundingBox.overlaps(label))
			{
				boundingBox.updateTextNoteFromLabel(label);
				if (boundingBox.getNoteType() != NaviObjectLayer.BalloonPart.NONE)
				{
					return;
				}
			}
		}
		// Route lines take part only in the text-note passes; the foot-note passes that follow do
		// not test them.
		ArrayList lines = this.host.getRouteLines();
		int linesLen = lines.size();
		NaviIconMetrics prevLine = null;
		for (int i = 0; i < linesLen; ++i)
		{
			NaviIconMetrics line = (NaviIconMetrics) lines.get(i);
			if (boundingBox.overlaps(line))
			{
				boundingBox.updateTextNoteFromRoute(line, prevLine);
				if (boundingBox.getNoteType() != NaviObjectLayer.BalloonPart.NONE)
				{
					return;
				}
			}
			prevLine = line;
		}
		// The counts taken during the text-note passes are reused here, so these passes see the
		// lists at the sizes read earlier in this call.
		for (int i = 0; i < numOfNarrowBalloons; ++i)
		{
			BalloonHitArea narrowBalloon = (BalloonHitArea) this.balloonObjects.get(i);
			if (boundingBox.overlaps(narrowBalloon))
			{
				boundingBox.updateFootNoteFromPoi(narrowBalloon);
				if (boundingBox.getNoteType() != NaviObjectLayer.BalloonPart.NONE)
				{
					return;
				}
			}
		}
		for (int i = 0; i < numOfNotes; ++i)
		{
			NoteHitTester note = (NoteHitTester) this.noteObjects.get(i);
			if (boundingBox.overlaps(note))
			{
				boundingBox.updateFootNoteFromPoint(note);
				if (boundingBox.getNoteType() != NaviObjectLayer.BalloonPart.NONE)
				{
					return;
				}
			}
		}
		for (int i = 0; i < shapesLen; ++i)
		{
			ScreenPoint shape = (ScreenPoint) shapes.get(i);
			if (boundingBox.overlaps(shape))
			{
				boundingBox.updateFootNoteFromShape(shape);
				if (boundingBox.getNoteType() != NaviObjectLayer.BalloonPart.NONE)
				{
					return;
				}
			}
		}
		for (int i = 0; i < numOfLabels; ++i)
		{
			BalloonHitTester label = (BalloonHitTester) labels.get(i);
			if (boundingBox.overlaps(label))
			{
				boundingBox.updateFootNoteFromLabel(label);
				if (boundingBox.getNoteType() != NaviObjectLayer.BalloonPart.NONE)
				{
					return;
				}
			}
		}
	}

	/**
	 * Returns true when the point lies inside a registered balloon area or the text of a
	 * registered note. Icons and balloons in items are not tested here, and a detached layer
	 * reports no hit.
	 */
	boolean hitTest(int sx, int sy)
	{
		if (this.host == null)
		{
			return false;
		}
		int numOfBalloons = this.balloonObjects.size();
		for (int i = 0; i < numOfBalloons; ++i)
		{
			BalloonHitArea boundingBox = (BalloonHitArea) this.balloonObjects.get(i);
			if (boundingBox.containsPoint(sx, sy))
			{
				return true;
			}
		}
		int numOfNotes = this.noteObjects.size();
		for (int i = 0; i < numOfNotes; ++i)
		{
			NoteHitTester note = (NoteHitTester) this.noteObjects.get(i);
			if (note.isPointInText(sx, sy))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Clears only the hit-test registries; the items array and the drawer's polygons stay.
	 */
	void resetObjects()
	{
		this.balloonObjects.clear();
		this.noteObjects.clear();
	}

	OverlayItem createObject(NaviObject obj, int index, String[] iconIds,
		String[] iconFiles, int[] iconIndices)
	{
		// pos.line must hold at least two points. The first two give the segment that the label
		// angle is measured from, while the item itself is placed at pos.attr_lon and
		// pos.attr_lat.
		NaviObjectPosition pos = obj.position;

		int srcSectionX = CoordUtil.unwrapLon(pos.line[0].attr_lon);
		int srcSectionY = CoordUtil.unwrapLat(pos.line[0].attr_lat);
		int forwardSrcSectionX = CoordUtil.unwrapLon(pos.line[1].attr_lon);
		int forwardSrcSectionY = CoordUtil.unwrapLat(pos.line[1].attr_lat);
		boolean isHighlight = obj.turnobj_flg == 1;
		OverlayItem overlayItem;
		String iconId = obj.iconid_opt;
		int idx;
		int radix;
		NaviIconOverlay badge;
		// The icon path is tried first. An entry that fails any check is skipped and the search
		// moves on to the next iconIds entry; if none qualifies, the object falls through to a
		// text balloon.
		if ((!StringUtils.isEmpty(iconId)) && (iconIds != null))
		{
			int numOfIconIds = iconIds.length;
			for (int i = 0; i < numOfIconIds; ++i)
			{
				if (!iconId.equals(iconIds[i]))
					continue;
				String iconFile = iconFiles[i];
				if (StringUtils.isEmpty(iconFile))
					continue;
				if (iconIndices[i] == -1)
					continue;
				if (!iconFile.startsWith("map/ap/symbol/symbol_"))
					continue;
				if (!iconFile.endsWith(".png"))
					continue;
				// Symbol sheets are numbered from 1 and hold 72 icons each.
				iconFile = iconFile.substring(21);
				iconFile = iconFile.substring(0, iconFile.length() - 4);
				radix = Integer.parseInt(iconFile);
				// The 21-character directory prefix and the .png suffix are stripped to get the
				// sheet number. Example: "map/ap/symbol/symbol_3.png" with icon index 5 gives
				// radix 3 and idx (3 - 1) * 72 + 5 = 149. An idx above
				// RenderCache.getCachedLastIndex() skips the entry.
				idx = (radix - 1) * 72 + iconIndices[i];
				if (idx > RenderCache.getCachedLastIndex())
					continue;
				// Indoor objects become IndexedItem badges carrying their indoor level as the
				// order that the level filter compares. An indoor object without indoor_info
				// yields no item at all, not even a balloon.
				if (obj instanceof NaviIndoorObject)
				{
					NaviIndoorObjectInfo o = ((NaviIndoorObject) obj).indoor_info;
					if (o == null)
					{
						return null;
					}
					int order = o.level;
					IndexedItem indexBadge = new IndexedItem(this, this.balloonBitmap,
						this.balloonMarkBitmap);
					badge = indexBadge;
					indexBadge.setOrder(order);
				}
				else
				{
					badge = new NaviIconOverlay(this, this.balloonBitmap,
						this.balloonMarkBitmap);
				}
				// rowIndex is the position number passed in by addFeatures. The badge sits at the
				// object's own point, and setBadge receives the shared texture handle with the
				// computed icon index.
				badge.rowIndex = index;
				badge.left = CoordUtil.unwrapLon(pos.attr_lon);
				badge.top = CoordUtil.unwrapLat(pos.attr_lat);
				badge.visible = true;
				badge.setBadge(RenderCache.textureHandle, idx);
				setLabelGeometry(badge, badge.left, badge.top, srcSectionX, srcSectionY,
					forwardSrcSectionX, forwardSrcSectionY, isHighlight, obj.sect_num.num);
				setCategoryIndex(badge, obj.gyoid_opt);
				overlayItem = badge;
				return overlayItem;
			}
		}

		NaviBalloonOverlay balloon;


		// Same indoor split as for badges: an OrderedItem with the level as its order, or null
		// when indoor_info is missing.
		if (obj instanceof NaviIndoorObject)
		{
			NaviIndoorObjectInfo o = ((NaviIndoorObject) obj).indoor_info;
			if (o == null)
			{
				return null;
			}
			int order = o.level;
			OrderedItem orderedBalloon = new OrderedItem(this);
			balloon = orderedBalloon;
			orderedBalloon.setOrder(order);
		}
		else
		{
			balloon = new NaviBalloonOverlay(this);
		}
		balloon.index = index;
		balloon.left = CoordUtil.unwrapLon(pos.attr_lon);
		balloon.top = CoordUtil.unwrapLat(pos.attr_lat);
		balloon.visible = true;

		// The balloon is built before the name check, but an empty name still returns null and the
		// object is dropped.
		String label = obj.name_opt;
		if (StringUtils.isEmpty(label))
		{
			return null;
		}
		String[] resNames = residenceNames;
		int residenceNamesLen = resNames.length;
		for (int i = 0; i < residenceNamesLen; ++i)
		{
			String resName = resNames[i];
			// Example: with todnm_opt "A" and shknm_opt "B", address "AB1-2" becomes "1-2". Each
			// prefix is removed only where it stands at the front of what remains.
			if (resName.equals(label))
			{
				// Residences are labelled by address, without prefecture and city.
				label = obj.addr_opt;
				String toddnm = obj.todnm_opt;
				if ((!StringUtils.isEmpty(toddnm)) && (label.startsWith(toddnm)))
				{
					label = label.substring(toddnm.length());
				}
				String shoknm = obj.shknm_opt;
				if ((!StringUtils.isEmpty(shoknm)) && (label.startsWith(shoknm)))
				{
					label = label.substring(shoknm.length());
				}
				break;
			}
		}
		// The geometry and category index are set the same way as for badges.
		balloon.setText(label);
		setLabelGeometry(balloon, balloon.left, balloon.top, srcSectionX, srcSectionY,
			forwardSrcSectionX, forwardSrcSectionY, isHighlight, obj.sect_num.num);

		setCategoryIndex(balloon, obj.gyoid_opt);
		overlayItem = balloon;

		return overlayItem;
	}

	/**
	 * True when the name is in residenceNames, except that a turn object (turnobj_flg 1) counts
	 * only when it has no address. Example: a matching name with flag 1 and a non-empty address
	 * gives false; with flag 0 it gives true whatever the address.
	 */
	boolean isResidenceName(NaviObject obj)
	{
		String[] names = residenceNames;
		for (String name : names)
		{
			if (name.equals(obj.name_opt))
			{
				if (obj.turnobj_flg == 1)
					return StringUtils.isEmpty(obj.addr_opt);
				return true;
			}
		}
		return false;
	}

	/**
	 * draw and onKeyEvent read this on their next call, and setFilter reads it for drawer
	 * visibility; setting it alone does not change the drawer.
	 */
	public void setShowAll(boolean val)
	{
		this.showAll = val;
	}

	/**
	 * The drawer is shown when showAll is set or the level filter is off, and hidden only when
	 * filtering by level without showAll.
	 */
	void setFilter(boolean ena, int lv)
	{
		this.filterByLevel = ena;
		this.filterLevel = lv;
		if (this.drawer == null)
			return;
		this.drawer.setVisible(this.showAll || !ena);
	}

	@Override
	public boolean onKeyEvent(int keyCode)
	{
		// Reports whether any selected item is available at the host's screen height, using the
		// same selection as draw. Every selected item is cast to NaviStateListener, and because
		// the results are combined with |= rather than ||, each isAvailable call still runs after
		// one returns true.
		boolean available = false;
		synchronized (this)
		{
			OverlayItem[] items = this.items;
			// A disabled layer or a null items array reports false before the host is used.
			if ((items == null) || (!this.enabled))
				return false;
			int height = this.host.getScreenHeight();
			OverlayItem[] locItems = this.items;
			int len;
			OverlayItem item;
			if (this.showAll)
			{
				len = locItems.length;
				for (int i = 0; i < len; ++i)
				{
					item = locItems[i];
					if (item == null)
						continue;
					available |= ((NaviStateListener) item).isAvailable(height);
				}
			}
			else if (this.filterByLevel)
			{
				len = locItems.length;
				for (int i = 0; i < len; ++i)
				{
					item = locItems[i];
					if ((item == null) || (!(item instanceof Ordered)))
						continue;
					if (((Ordered) item).getOrder() != this.filterLevel)
						continue;
					available |= ((NaviStateListener) item).isAvailable(height);
				}
			}
			else
			{
				len = locItems.length;
				for (int i = 0; i < len; ++i)
				{
					item = locItems[i];
					if ((item == null) || ((item instanceof Ordered)))
						continue;
					available |= ((NaviStateListener) item).isAvailable(height);
				}
			}
		}
		return available;
	}

	int getTextColor()
	{
		return -16711423;
	}

	int getBackgroundColor()
	{
		return -1;
	}

	/**
	 * These size getters return the static values from initDimens, so they follow the most recent
	 * setScale.
	 */
	int getBorderWidth()
	{
		return borderWidth;
	}

	int getPoiIconSize()
	{
		return poiIconSize;
	}

	int getLabelMaxHeight()
	{
		return labelMaxHeight;
	}

	int getHighlightColor()
	{
		return -47104;
	}

	int getShadowColor()
	{
		return -1;
	}

	int getNoteStrokeWidth()
	{
		return noteStrokeWidth;
	}

	int getStrokeWidth()
	{
		return balloonStrokeWidth;
	}

	int getRadius()
	{
		return iconHalfSize;
	}

	int getDefaultLevel()
	{
		return 1;
	}

	int getOutlineWidth()
	{
		return outlineWidth;
	}

	int getLabelTextSize()
	{
		return labelTextSize;
	}

	int getMinLevel()
	{
		return 0;
	}

	int getMaxScale()
	{
		return 15000;
	}

	@Override
	public void reset()
	{
		// The layer is disabled first, so a draw or onKeyEvent waiting on the lock sees enabled
		// false and returns. The host and both bitmaps are then released, and each bitmap is
		// recycled only if it was still set.
		synchronized (this)
		{
			this.enabled = false;
			super.reset();
			this.host = null;
			MapImage bmp = this.balloonBitmap;
			this.balloonBitmap = null;
			if (bmp != null)
			{
				bmp.recycle();
			}
			bmp = this.balloonMarkBitmap;
			this.balloonMarkBitmap = null;
			if (bmp != null)
			{
				bmp.recycle();
			}
		}
	}

	@Override
	public boolean isBusy()
	{
		return false;
	}

	/**
	 * Returns no items; this layer answers point queries only through hitTest.
	 */
	@Override
	public ItemData[] hitItems(int x, int y, ViewContext ctx)
	{
		return null;
	}

	/**
	 * Never consumes a touch, which fits the touchable false set in the constructor.
	 */
	@Override
	public boolean onTouchDown(RenderCanvas canvas, ViewContext ctx)
	{
		return false;
	}

	@Override
	public boolean draw(RenderCanvas canvas, ViewContext ctx)
	{
		synchronized (this)
		{
			if ((this.items == null) || (!this.enabled) || (ctx.inZone))
			{
				return false;
			}
			// Nothing is drawn unless ctx.zoom exceeds getMaxScale (15000), and nothing is
			// drawn in a zone.
			if (ctx.zoom > getMaxScale())
			{
				OverlayItem[] locItems = this.items;
				boolean visible = false;
				// Each selected item is drawn in pass 1 across the whole array, then in pass 0, so
				// all pass-0 drawing comes after all pass-1 drawing. The result is true if any
				// draw call returned true.
				if (this.showAll)
				{
					for (OverlayItem orderedObj : locItems)
					{
						if (orderedObj != null)
						{
							visible |= orderedObj.draw(canvas, ctx, 1);
						}
					}
					for (OverlayItem orderedObj : locItems)
					{
						if (orderedObj != null)
						{
							visible |= orderedObj.draw(canvas, ctx, 0);
						}
					}
				}
				else if (this.filterByLevel)
				{
					// Level filter: only Ordered items whose order equals filterLevel are drawn.
					for (OverlayItem orderedObj : locItems)
					{
						if ((orderedObj == null) || (!(orderedObj instanceof Ordered)))
						{
							continue;
						}
						if (((Ordered) orderedObj).getOrder() == this.filterLevel)
						{
							visible |= orderedObj.draw(canvas, ctx, 1);
						}
					}
					for (OverlayItem orderedObj : locItems)
					{
						if ((orderedObj == null) || (!(orderedObj instanceof Ordered)))
						{
							continue;
						}
						if (((Ordered) orderedObj).getOrder() == this.filterLevel)
						{
							visible |= orderedObj.draw(canvas, ctx, 0);
						}
					}
				}
				else
				{
					// No filter: Ordered indoor items are skipped and every other item is drawn.
					for (OverlayItem orderedObj : locItems)
					{
						if ((orderedObj == null) || ((orderedObj instanceof Ordered)))
							continue;
						visible |= orderedObj.draw(canvas, ctx, 1);
					}
					for (OverlayItem orderedObj : locItems)
					{
						if ((orderedObj == null) || ((orderedObj instanceof Ordered)))
							continue;
						visible |= orderedObj.draw(canvas, ctx, 0);
					}
				}
				return visible;
			}
		}
		return false;
	}

	@Override
	public ItemData[] listItems(ViewContext ctx)
	{
		return null;
	}

	@Override
	public ItemData[] pickItems(int x, int y, ViewContext ctx)
	{
		return null;
	}

	@Override
	public boolean onCommand(String cmd)
	{
		return false;
	}

	@Override
	public boolean onTap(int x, int y, ViewContext ctx)
	{
		return false;
	}

	/**
	 * Values returned by getHitShape and getNoteType. NONE lets checkOverlaps and updateNoteShape
	 * go on to the next obstacle; any other value stops them.
	 */
	enum BalloonPart
	{
		NONE, BALLOON_CIRCLE, BALLOON_FOOT, NOTE_TEXT, NOTE_FOOT, BOUNDING_BOX_OUT_SCREEN;
	}

	enum PoiKind
	{
		NONE, ROUTE, OTHER_BALLOON_POI, OTHER_NOTE_POI, NAVI_ICON,
		NAVI_ICON_BALLOON, BOUNDING_BOX_OUT_SCREEN;
	}
}
