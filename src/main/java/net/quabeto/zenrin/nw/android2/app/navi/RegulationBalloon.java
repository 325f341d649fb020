/*
 * Shows a traffic-regulation balloon beside a point on the navigation route and decides from the
 * regulation's date, weekday, week and hour rules whether it appears. The constructor finds the
 * anchor point by matching the first link ID in the section's lines, then precomputes hour ranges
 * and a description string. updateRegulationState takes the distance and a calendar and sets
 * state: 0 is hidden, 1 means the regulation starts within 15 minutes or ended within the last 15,
 * and 2 means it is in force. It also builds the label text blocks. draw sizes the box from the
 * icon and labels, then tries angles around the anchor until the owner layer reports no collision.
 * initDimensions must run first so the static pixel sizes are set.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.display.MapImage;
import app.display.PaintHelper;
import app.display.RenderCanvas;
import app.display.TextBlock;
import app.geo.CoordUtil;
import app.map.overlay.ItemData;
import net.quabeto.zenrin.nw.android2.app.Navi;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Regulation;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Vertex;
import net.quabeto.zenrin.nw.android2.mapview.MapEngineUtil;
import net.quabeto.zenrin.nw.android2.util.BoundingBox2;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;
import app.map.overlay2.TypedBoundsLayer;
import app.map.overlay2.ViewContext;
import poi.PoiJsonParser;
import app.io.StringUtils;
import app.navi.ui.Command;

/**
 * 交通規制のフキダシ.
 */
class RegulationBalloon extends TypedBoundsLayer {

//
// field
//

	/** 内部マージン（ピクセル単位）. */
	private static int leftPad;
	/**
	 * Both paddings are static and set by initDimensions. draw adds both to the box width.
	 */
	private static int topPad;

	/** 内部マージン（ピクセル単位）. */
	private static int innerTopPad;
	/**
	 * These are added to the box height, and innerTopPad also gives the icon's vertical offset
	 * inside the box.
	 */
	private static int innerBottomPad;

	/** 内部ラベル間隔（ピクセル単位）. */
	private static int labelGap;

	/** ラベルサイズ（ピクセル単位）. */
	private static int labelTextSize;

	/** ラベルコーナサイズ（ピクセル単位）. */
	private static int boxInset;

	/** ラベル外側マージン（ピクセル単位）. */
	private static int boxMargin;

	/** 曜日. */
	private static final String[] dayNames = { "土", "金", "木", "水", "火", "月", "日" };

	/** 親. */
	private TrafficRestrictionLayer owner;

	/** 交通規制. */
	private Regulation regulation;

	/** リンク ID. */
	private int[] linkIds;
	/** フキダシの配置角度. */
	private double heading;
	/** 基本角度. */
	private double baseHeading;
	/** 開始インデックス. */
	private int fromIndex;
	/** 終了インデックス. */
	private int toIndex;
	/** 時刻補正を行う距離の閾値. */
	private int threshold;
	/** 走行速度. */
	private int speed;
	/** ラベル表示閾値. */
	private int limit;

	/** ラベル区間開始時間（複数）. */
	private int[] startHours = null;
	/** ラベル区間開始分（複数）. */
	private int[] startMinutes = null;
	/** ラベル区間終了時間（複数）. */
	private int[] endHours = null;
	/** ラベル区間終了分（複数）. */
	private int[] endMinutes = null;

	/** 規制情報文字列. */
	private String regulationText = null;
	/** ラベル表示文字列. */
	private String timeRangeText = null;

	/** ラベル表示フラグ. */
	private boolean showLabels;

	/** 上部ラベル. */
	private TextBlock firstLabel;

	/** 下部ラベル. */
	private TextBlock secondLabel;

	/** 当たり判定用の矩形. */
	private final OtherPoiDetector hitBox = new OtherPoiDetector();

	/** 座標計算用作業用変数. */
	private final int[] tmpPoint = new int[2];

	/** インスタンスの状態. */
	private int state = 0;

//
// public
//

	RegulationBalloon(TrafficRestrictionLayer owner, Regulation reg, SectionLayer section, int from, int to,
			int[] linkIds, int threshold, int speed, int limit) {

		// linkIds is stored before the early returns below. An instance whose anchor is not found
		// keeps its IDs while owner and regulation stay null, so draw and updateRegulationState
		// return false for it.
		this.linkIds = linkIds;

		Vertex.Lines lines = section.getLines();

		if (lines == null) {
			return;
		}

		// 分断点の位置取得
		int index = -1;
		// xs, ys and linkids are parallel arrays. The first vertex whose decimal link ID equals
		// linkIds[0] becomes the anchor, so linkIds needs at least one element. The inherited
		// left/top fields receive the unwrapped longitude and latitude.
		for (int i = 0, end = lines.xs.length; i < end; i++) {
			if (Integer.parseInt(lines.linkids[i]) == linkIds[0]) {
				index = i;
				left = CoordUtil.unwrapLon(lines.xs[i]);
				top = CoordUtil.unwrapLat(lines.ys[i]);
				break;
			}
		}

		if (index == -1) {
			return;
		}

		this.owner = owner;

		this.regulation = reg;
		// draw subtracts these angles from the map rotation, so the first placement tried is the
		// rotation minus a quarter turn.
		this.heading = Math.PI / 2;
		this.baseHeading = Math.PI / 2;
		this.fromIndex = from;
		this.toIndex = to;
		this.threshold = threshold;
		this.speed = speed;
		this.limit = limit;

		// With a null regulation no ranges or text are built, and updateRegulationState stops
		// after its distance check.
		if (reg != null) {
			// 区間検索
			buildTimeRanges(reg);
			regulationText = formatRegulation(reg);
		}

		// The balloon stays hidden until updateRegulationState finds the regulation in force or
		// within 15 minutes of a boundary.
		visible = false;
	}

	/**
	 * Fills dir with the unit vector (cos, sin) of the heading, which computeOffset and
	 * computeLabelBox then scale.
	 */
	private static void setDirection(double[] dir, double heading) {
		dir[0] = Math.cos(heading);
		dir[1] = Math.sin(heading);
	}

	/**
	 * Fills the six tail points: rect[3..5] form the outer triangle from the anchor (x,y) to a
	 * base centred on tmpPoint, and rect[0..2] form the inner triangle. (dw,dh) is the base size
	 * turned perpendicular to dir. For example, dir=(0,1) with boxW=40 and boxH=20 gives dw=-40
	 * and dh=0, which puts points 4 and 5 at 20 px either side of the centre.
	 */
	private static void computeLabelBox(int[][] rect, int x, int y, int[] tmpPoint, double[] dir, int boxW, int boxH) {

		double dw = -boxW * dir[1];
		double dh = boxH * dir[0];

		rect[3][0] = x;
		rect[3][1] = y;

		int x4 = tmpPoint[0] + (int) (0.5 * dw);
		int y4 = tmpPoint[1] + (int) (0.5 * dh);

		rect[4][0] = x4;
		rect[4][1] = y4;

		int x5 = x4 - (int) dw;
		int y5 = y4 - (int) dh;
		rect[5][0] = x5;
		rect[5][1] = y5;

		double hyp = Math.sqrt(dw * dw + dh * dh);

		// The inner tip lies at tmpPoint minus adjust times the centre-to-anchor vector. With a 40
		// px base and boxInset=2, adjust is 0.9, so the tip sits 90% of the way from the centre to
		// the anchor.
		double adjust = (hyp - 2 * boxInset) / hyp;

		// 中央選択
		rect[0][0] = tmpPoint[0] - (int) (adjust * (tmpPoint[0] - x));
		rect[0][1] = tmpPoint[1] - (int) (adjust * (tmpPoint[1] - y));

		// (ww,wh) is boxInset along the base. Points 1 and 2 are moved inward from 4 and 5 by that
		// amount, so the inner triangle is narrower than the outer one.
		double ww = -boxInset * dir[1];
		double wh = boxInset * dir[0];

		rect[1][0] = rect[4][0] - (int) ww;
		rect[1][1] = rect[4][1] - (int) wh;

		rect[2][0] = rect[5][0] + (int) ww;
		rect[2][1] = rect[5][1] + (int) wh;
	}

	/**
	 * Copies the outer tail triangle into the hit box corners and grows its bounds to include
	 * them, so collision checks cover the tail as well as the box. tryPlace calls this after
	 * setBounds.
	 */
	private static void fillQuad(OtherPoiDetector hit, int rect[][]) {
		hit.corners[0][0] = rect[3][0];
		hit.corners[0][1] = rect[3][1];
		hit.corners[1][0] = rect[4][0];
		hit.corners[1][1] = rect[4][1];
		hit.corners[2][0] = rect[5][0];
		hit.corners[2][1] = rect[5][1];

		hit.expandTo(hit.corners[0][0], hit.corners[0][1]);
		hit.expandTo(hit.corners[1][0], hit.corners[1][1]);
		hit.expandTo(hit.corners[2][0], hit.corners[2][1]);
	}

	/**
	 * Pads the box by NaviRouteLayer.padding on every side and stores the corners in line[0] and
	 * line[1], which hitTest reads later. For example, x=100, y=50, w=60, h=30 with padding 4
	 * gives (96,46)-(164,84).
	 */
	private static void setBounds(OtherPoiDetector hit, int x, int y, int w, int h) {
		int padding = NaviRouteLayer.padding;
		hit.line[0][0] = x - padding;
		hit.line[0][1] = y - padding;
		hit.line[1][0] = x + w + padding;
		hit.line[1][1] = y + h + padding;
		hit.setBounds(hit.line[0][0], hit.line[0][1], hit.line[1][0], hit.line[1][1]);
	}

	/** 規制時刻から時間帯の配列と表示文字列を構築する. */
	private void buildTimeRanges(Regulation reg) {
		// If times is null or empty, the four range arrays stay null, and updateRegulationState
		// returns false for this balloon.
		final int times[] = reg.mRegulationTimes;
		if (times == null)
			return;
		int length = times.length;
		if (length == 0)
			return;

		// 開始・終了の30分補正の有無
		int delay1 = 1;
		// Code 1 in mDelaypreInfos moves every range start to :30. Code 2 pulls every range end
		// back half an hour, so the end hour drops by one and the minute becomes 30.
		int delay2 = 2;
		boolean existDelay1 = false;
		boolean existDelay2 = false;

		int[] delays = reg.mDelaypreInfos;
		if (delays != null) {
			for (int delay : delays) {
				if (delay == delay1) {
					existDelay1 = true;
				}
				if (delay == delay2) {
					existDelay2 = true;
				}
			}
		}

		// 時刻データ

		ArrayList<Integer> startHours = new ArrayList<Integer>();
		// Each entry of times is treated as an hour slot [h, h+1), and runs of consecutive hours
		// are merged into ranges with an exclusive end hour.
		ArrayList<Integer> endHours = new ArrayList<Integer>();

		// A single entry h gives the range [h, h+1). Exactly 24 entries give [0, 24) whatever
		// their values.
		if (length == 1) {
			startHours.add(times[0]);
			endHours.add(times[0] + 1);

		} else if (length == 24) {
			startHours.add(0);
			endHours.add(24);

		} else {
			// 終日以外の場合
			int startTime = times[0];
			// Traced example: times {7,8,9,17,18}. The 17 breaks the run after 9, which emits
			// [7,10). The tail after the loop emits [17,19).
			int endIndex = length - 1;
			int endTime = times[endIndex];
			int currentTime = startTime + 1;

			// 0時から始まり23時で終わる（日を跨ぐ）場合
			if (startTime == 0 && endTime == 23) {
				// 23時で終わる末尾の連続区間の開始時刻を検索
				int backEndTime = endTime;
				// When the list starts at 0 and ends at 23, the trailing run ending at 23 and the
				// leading run starting at 0 form one range across midnight. This loop walks back
				// from the end to find where the trailing run starts (backEndTime) and moves
				// endIndex to the last slot before it. If the loop runs off the front, the
				// trailing run covers the whole list.
				int n;
				for (n = length - 2; n >= 0; n--) {
					int time = times[n];
					if (time != backEndTime - 1) {
						endIndex = n;
						break;
					}
					backEndTime = time;
				}
				if (n < 0) {
					backEndTime = startTime;
				}

				// 0時から始まる先頭の連続区間の終了時刻を検索
				int runEnd = currentTime;
				int startIndex = 0;
				for (n = 1; n <= endIndex; n++) {
					int time = times[n];
					if (time == runEnd) {
						runEnd = time + 1;
					} else {
						currentTime = runEnd;
						runEnd = time + 1;
						startTime = time;
						startIndex = n;
						break;
					}
				}

				// Merges the middle slots between the leading and trailing runs, the same way as
				// the non-wrapping branch.
				for (n = startIndex + 1; n <= endIndex; n++) {
					int time = times[n];
					if (time != runEnd) {
						startHours.add(startTime);
						endHours.add(runEnd);
						startTime = times[n];
						runEnd = startTime + 1;
					} else {
						runEnd = time + 1;
					}
				}
				if (startIndex > 0) {
					startHours.add(startTime);
					endHours.add(runEnd);
				}

				// The wrapping range is appended last, running from the start of the trailing run
				// to the end of the leading run.
				startHours.add(backEndTime);
				endHours.add(currentTime);

			} else {

				for (int index = 1; index <= endIndex; index++) {
					int time = times[index];
					if (time != currentTime) {
						startHours.add(startTime);
						endHours.add(currentTime);
						startTime = times[index];
						currentTime = startTime + 1;
					} else {
						currentTime++;
					}
				}
				startHours.add(startTime);
				endHours.add(currentTime);
			}
		}

		// 文字列構築
		int size = startHours.size();

		// Each range is converted to hours and minutes with the half-hour codes applied. The
		// ranges are joined as "H:MM～H:MM" with 、 between them. For example, [7,10) with code 1
		// becomes "7:30～10:00".
		if (size > 0) {
			this.startHours = new int[size];
			this.startMinutes = new int[size];
			this.endHours = new int[size];
			this.endMinutes = new int[size];
			StringBuilder sb = new StringBuilder();

			for (int n = 0; n < size; n++) {
				this.startHours[n] = startHours.get(n);
				if (existDelay1) {
					this.startMinutes[n] = 30;
				} else {
					this.startMinutes[n] = 0;
				}
				if (existDelay2) {
					this.endHours[n] = endHours.get(n) - 1;
					this.endMinutes[n] = 30;
				} else {
					this.endHours[n] = endHours.get(n);
					this.endMinutes[n] = 0;
				}

				// 終日判断
				if (this.startHours[n] == 0 && this.startMinutes[n] == 0 && this.endHours[n] == 24
						&& this.endMinutes[n] == 0) {
					// A range of exactly 0:00 to 24:00 replaces all the text with 終日 and returns
					// at once, so no later ranges are copied.
					timeRangeText = "終日";
					return;
				}

				if (sb.length() > 0) {
					sb.append("、");
				}
				sb.append(this.startHours[n]);
				sb.append(":");
				sb.append(StringUtils.padLeft(this.startMinutes[n], 2, '0'));
				sb.append("～");
				sb.append(this.endHours[n]);
				sb.append(":");
				sb.append(StringUtils.padLeft(this.endMinutes[n], 2, '0'));
			}
			timeRangeText = sb.toString();
		}
	}

	/**
	 * Converts fixed sizes into map pixels through ScreenInfo. The results are static and shared
	 * by every balloon, so this must run before labels are created or balloons are drawn.
	 */
	static void initDimensions() {

		leftPad = (int) ScreenInfo.toMapPixels(2.0F);
		topPad = (int) ScreenInfo.toMapPixels(2.0F);

		innerTopPad = (int) ScreenInfo.toMapPixels(2.0F);
		innerBottomPad = (int) ScreenInfo.toMapPixels(2.0F);

		labelGap = (int) ScreenInfo.toMapPixels(2.0F);

		labelTextSize = (int) ScreenInfo.toMapPixels(14.0F);

		boxInset = (int) ScreenInfo.toMapPixels(2.0F);

		boxMargin = (int) ScreenInfo.toMapPixels(6.0F);
	}

	/** 指定時刻から規制区間を検索する. */
	private static int findActiveRange(Regulation reg, Calendar gregorian, int[] startHours, int[] startMinutes,
			int[] endHours, int[] endMinutes) {

		// Returns the index of the first range containing the calendar's time, or -1. The month is
		// converted to 1-based to match the regulation's fields. A regulation with no start month
		// and no start day passes the period check.
		final int month = 1 + gregorian.get(Calendar.MONTH);
		final int day = gregorian.get(Calendar.DAY_OF_MONTH);
		final int hour = gregorian.get(Calendar.HOUR_OF_DAY);
		final int minute = gregorian.get(Calendar.MINUTE);
		final int dayOfWeek = gregorian.get(Calendar.DAY_OF_WEEK); // SUNDAY(1)-SATURDAY(7)
		final int weekOfMonth = gregorian.get(Calendar.WEEK_OF_MONTH);
		final int weekMax = gregorian.getActualMaximum(Calendar.WEEK_OF_MONTH);

		boolean valid = reg.mStartMonth == 0 && reg.mStartDay == 0; // 期間指定なし

		// 期間
		if (!valid) {
			// Three period forms are handled: day-of-month only, month only, or month and day.
			// When start is greater than end the period wraps. For example, days 28 to 1 match a
			// day of 28 or later, or a day of 1.
			if (reg.mStartMonth == 0) { // 毎月 * 日 - * 日
				if (reg.mStartDay <= reg.mEndDay) {
					valid = reg.mStartDay <= day && reg.mEndDay >= day;
				} else { // 28日 - 1日
					valid = reg.mStartDay <= day || reg.mEndDay >= day;
				}

			} else if (reg.mStartDay == 0) { // * 月 - * 月
				if (reg.mStartMonth <= reg.mEndMonth) {
					valid = reg.mStartMonth <= month && reg.mEndMonth >= month;
				} else { // 12月 - 1 月
					valid = reg.mStartMonth <= month || reg.mEndMonth >= month;
				}

			} else {
				if (reg.mStartMonth > reg.mEndMonth) {
					valid = (reg.mStartMonth < month || reg.mEndMonth > month)
							|| (reg.mStartMonth == month && reg.mStartDay <= day)
							|| (reg.mEndMonth == month && reg.mEndDay >= day);
				} else if (reg.mStartMonth == reg.mEndMonth) {
					valid = (reg.mStartMonth == month && reg.mStartDay <= day && reg.mEndDay >= day);

				} else { // 4月 - 6月
					valid = reg.mStartMonth < month && reg.mEndMonth > month
							|| (reg.mStartMonth == month && reg.mStartDay <= day)
							|| (reg.mEndMonth == month && reg.mEndDay >= day);
				}
			}
		}

		// 毎週 曜日
		boolean validWeekday = true;
		// 7 - DAY_OF_WEEK maps Saturday (7) to 0 through Sunday (1) to 6, the same indexing as
		// dayNames. If mWeekdays is null, every day passes.
		if (reg.mWeekdays != null) {
			final int weekday = 7 - dayOfWeek; // 土曜0から日曜6に
			validWeekday = false;
			for (final int day1 : reg.mWeekdays) {
				if (day1 == weekday) {
					validWeekday = true;
					break;
				}
			}
		}

		// 第週
		boolean validWeek = true;
		// Week numbers are stored in reverse: weekIndex = 6 - WEEK_OF_MONTH, so the first week is
		// 5 and the fifth week is 1. A stored 0 matches only the last week, measured by the
		// month's actual maximum WEEK_OF_MONTH.
		if (reg.mWeeks != null) {
			final int weekIndex = 6 - weekOfMonth; // 逆順
			validWeek = false;
			for (final int week : reg.mWeeks) {
				if (week == 0) { // 0 最終週
					if (weekOfMonth == weekMax) {
						validWeek = true;
						break;
					}
				} else if (week == weekIndex) {
					validWeek = true;
					break;
				}
			}
		}

		// The holiday rule is only checked when a weekday list exists and did not match. It
		// formats the date as yyyyMMdd in the Tokyo zone and looks it up with
		// MapEngineUtil.containsTag.
		if (!validWeekday && reg.mHolyday == 1) { // holyday
			DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.JAPANESE);
			df.setTimeZone(CommonUtils.TOKYO_ZONE);
			validWeekday = MapEngineUtil.containsTag(df.format(gregorian.getTime()));
		}

		// 該当日時を検索
		if (valid && validWeekday && validWeek) {
			// End times are inclusive to the minute. For a range 7:30–10:00, 7:45 matches through
			// the start-hour test, 10:00 matches through the end-hour test, and 10:01 does not. A
			// start hour equal to the end hour falls into the non-wrapping branch.
			for (int i = 0; i < startHours.length; i++) {

				int sh = startHours[i];
				int sm = startMinutes[i];
				int eh = endHours[i];
				int em = endMinutes[i];

				// 開始時間　＞　終了時間
				if (sh > eh) {
					// For a wrapping range like 22:00–3:00, 23:10 matches because it is after the
					// start hour, and 2:40 matches because it is before the end hour.
					if (sh < hour || eh > hour) {
						return i;
					}
					if (sh == hour && sm <= minute
							|| eh == hour && em >= minute) {
						return i;
					}
				} else {
					if (sh < hour && eh > hour) {
						return i;
					}
					if (sh == hour && sm <= minute && (eh != hour || em >= minute)) {
						return i;
					}
					if (eh == hour && em >= minute) {
						return i;
					}
				}
			}

		}

		return -1;
	}

	/** フキダシの情報からInfoWindowのItemDataを作成する. */
	public static ItemData buildInfoWindow(TrafficRestrictionLayer owner, String reg, String timeRange, int fromIndex,
			int threshold, int speed) {

		// Returns null if the controller, guide UI or route is missing, so callers must handle the
		// case where no info window is built.
		final NaviController controller = owner.getRouteInfo();
		if (controller == null) {
			return null;
		}

		NaviGuideController ng = controller.getUI();
		if (ng == null) {
			return null;
		}

		NaviRoute route = controller.getRouteOrNull();
		if (route == null) {
			return null;
		}

		// This is the distance along the route from the current position. Inside the threshold,
		// the clock is moved forward by the remaining travel time to fromIndex at the given speed.
		final int index = (int) route.getDistance(controller.getRoutePos());

		Calendar gregorian = controller.getCurrentCalendar();

		// 閾値距離内の場合、時間補正する
		if (index < threshold) {
			gregorian.add(Calendar.SECOND, ng.getRemainingTime(fromIndex, speed));
		}

		int hour = gregorian.get(Calendar.HOUR_OF_DAY);
		int minute = gregorian.get(Calendar.MINUTE);

		// The estimated time is zero-padded with 頃 appended, for example "09:05頃".
		ItemData item = PoiJsonParser.createRegulationPoi(reg, timeRange, StringUtils.padLeft(hour, 2, '0') + ":"
				+ StringUtils.padLeft(minute, 2, '0') + "頃");

		return item;
	}

	/**
	 * Builds up to three parts joined by <br/>: the period, the week numbers, and the weekdays
	 * with the holiday flag. The period reads like "毎月1日～15日", "4月～6月" or "4月1日～6月30日". Returns
	 * null when nothing applies.
	 */
	private static String formatRegulation(Regulation reg) {
		StringBuilder sb = new StringBuilder();

		if (reg.mStartMonth != 0 || reg.mStartDay != 0) {
			if (reg.mStartMonth == 0) {
				if (reg.mEndDay != 0) {
					sb.append("毎月");
					sb.append(reg.mStartDay);
					sb.append("日");
					sb.append("～");
					sb.append(reg.mEndDay);
					sb.append("日");
				}
			} else if (reg.mStartDay == 0) {
				if (reg.mEndMonth != 0) {
					sb.append(reg.mStartMonth);
					sb.append("月");
					sb.append("～");
					sb.append(reg.mEndMonth);
					sb.append("月");
				}
			} else if (reg.mEndMonth != 0 && reg.mEndDay != 0) {
				sb.append(reg.mStartMonth);
				sb.append("月");
				sb.append(reg.mStartDay);
				sb.append("日");
				sb.append("～");
				sb.append(reg.mEndMonth);
				sb.append("月");
				sb.append(reg.mEndDay);
				sb.append("日");
			}
		}

		// Weeks are read from the end of the array, and each prints 6 - num. For example, a stored
		// 5 prints 第1週 and a stored 0 prints 最終週.
		if (reg.mWeeks != null) {
			if (sb.length() > 0) {
				sb.append("<br/>");
			}
			boolean value = false;
			for (int i = reg.mWeeks.length - 1; i >= 0; i--) {
				final int num = reg.mWeeks[i];
				if (value) {
					sb.append("、");
				}
				if (num == 0) {
					sb.append("最終週");
				} else {
					sb.append("第");
					sb.append(6 - num); // 逆順
					sb.append("週");
				}
				value = true;
			}
		}

		if (reg.mWeekdays != null) {
			if (sb.length() > 0) {
				sb.append("<br/>");
			}

			// A trailing 6 (Sunday) is taken off and printed last. Six remaining entries print
			// 月～土. Five remaining entries that begin with 1 print 月～金. Any other set is listed in
			// reverse array order; for example, {0,6} prints "土、日曜".
			boolean sunday = false;
			int index = reg.mWeekdays.length - 1;
			if (reg.mWeekdays[index] == 6) {
				sunday = true;
				index--;
			}
			boolean value = false;

			if (index == 5) { // 月-土
				value = true;
				sb.append(dayNames[5]);
				sb.append("～");
				sb.append(dayNames[0]);
			} else if (index == 4 && reg.mWeekdays[0] == 1) { // 月-金
				value = true;
				sb.append(dayNames[5]);
				sb.append("～");
				sb.append(dayNames[1]);
			} else {
				while (index >= 0) {
					final int num = reg.mWeekdays[index];
					if (value) {
						sb.append("、");
					}
					sb.append(dayNames[num]);
					index--;
					value = true;
				}
			}
			if (sunday) {
				if (value) {
					sb.append("、");
				}
				sb.append(dayNames[6]);
			}
			sb.append("曜");
			if (reg.mHolyday == 1) {
				sb.append("、");
				sb.append("休日");
			}
		} else if (reg.mHolyday == 1) {
			if (sb.length() > 0) {
				sb.append("<br/>");
			}
			sb.append("休日");
		}

		if (sb.length() > 0) {
			return sb.toString();
		}

		return null;
	}

	/**
	 * Each field is cleared before its block is released, so calling this again does not release
	 * the same block twice.
	 */
	private void releaseLabels() {
		TextBlock label1 = firstLabel;
		firstLabel = null;

		if (label1 != null) {
			label1.release();
		}

		TextBlock label2 = secondLabel;
		secondLabel = null;
		if (label2 != null) {
			label2.release();
		}
	}

	/** ラベルの描画. */
	private void drawLabels(RenderCanvas rt, int rectX, int rectY, int rectWidth, int rectHeight, int[][] rect) {

		// State 1 uses the first closed icon with a white fill and blue frame and text. Every
		// other state uses the second icon with a red fill and white frame and text. With no owner
		// or icon, nothing is drawn.
		final TrafficRestrictionLayer owner = this.owner;
		if (owner == null) {
			return;
		}

		int colorFrameInside;
		int colorFrameBorder;
		int colorText;
		final MapImage icon;

		if (state == 1) {
			icon = owner.getClosedIconBitmap();
			colorFrameBorder = 0xFF007EFF;
			colorText = 0xFF007EFF;
			colorFrameInside = 0xFFFFFFFF;
		} else {
			icon = owner.getClosedIconBitmap2();
			colorFrameInside = 0xFFF4260D;
			colorFrameBorder = 0xFFFFFFFF;
			colorText = 0xFFFFFFFF;
		}

		if (icon == null) {
			return;
		}

		final TextBlock label1;
		final TextBlock label2;

		if (showLabels) {
			label1 = firstLabel;
			label2 = secondLabel;
		} else {
			label1 = null;
			label2 = null;
		}

		// The first pass in the frame colour uses the outer tail points rect[3..5] and the full
		// rectangle.
		rt.setColor(colorFrameBorder);
		rt.rotate(0, rect[3][0], rect[3][1]);
		rt.drawLines(1, rect[4][0], rect[4][1]);
		rt.drawLines(2, rect[5][0], rect[5][1]);
		rt.beginFrame();
		rt.swapBuffers();
		rt.reset();
		rt.fillRect(rectX, rectY, rectWidth, rectHeight);

		// シャドーサイズ
		int shadowSize = boxInset;
		// The second pass in the fill colour uses the inner points rect[0..2] and the rectangle
		// shrunk by boxInset on every side. This leaves a frame boxInset wide in the frame colour.
		int boxX = rectX + shadowSize;
		int boxY = rectY + shadowSize;
		int boxHeight = rectHeight - 2 * (shadowSize);
		rt.setColor(colorFrameInside);
		rt.rotate(0, rect[0][0], rect[0][1]);
		rt.drawLines(1, rect[1][0], rect[1][1]);
		rt.drawLines(2, rect[2][0], rect[2][1]);

		rt.beginFrame();
		rt.swapBuffers();
		rt.reset();

		rt.fillRect(boxX, boxY, rectWidth - 2 * (shadowSize), boxHeight);

		rt.setColor(0xFFFFFFFF);

		// Layout runs left to right: label1 centred vertically, then the icon, then label2, each
		// separated by labelGap. Both labels are skipped when showLabels is false.
		int iconX = boxX + leftPad;
		int iconY = innerTopPad + boxY;

		if (label1 != null) {

			int labelX = iconX;
			int labelY = (boxHeight - label1.getLineHeight()) / 2 + boxY;
			rt.setColor(colorText);
			label1.drawAt(rt, labelX, labelY);
			iconX += label1.getTextWidth() + labelGap;
			iconY = innerTopPad + boxY;
		}

		icon.drawAt(rt, iconX, iconY);

		if (label2 != null) {
			int labelX = iconX + (icon.getWidth() + labelGap);
			int labelY = boxY + (boxHeight - label2.getLineHeight()) / 2;
			rt.setColor(colorText);
			label2.drawAt(rt, labelX, labelY);
		}
	}

	/**
	 * Positions the box centre at the given angle and builds the padded rectangle and tail in
	 * hitBox, then lets the owner classify collisions into hitBox's POI type. Only a NONE result
	 * draws the balloon and registers hitBox with the owner, which lets later items avoid it. draw
	 * reads the POI type after a failure.
	 */
	private boolean tryPlace(double[] dir, int[][] rect, RenderCanvas rt, double heading, int rectWidth,
			int rectHeight, int halfRectWidth, int halfRectHeight, int boxWidth, int boxHeight) {

		setDirection(dir, heading);
		computeOffset(tmpPoint, right, bottom, dir, halfRectWidth, halfRectHeight);

		final int x = tmpPoint[0] - halfRectWidth;
		final int y = tmpPoint[1] - halfRectHeight;

		setBounds(hitBox, x, y, rectWidth, rectHeight);
		computeLabelBox(rect, right, bottom, tmpPoint, dir, boxWidth, boxHeight);
		fillQuad(hitBox, rect);

		// An off-screen hit box is rejected here before any collision check is made.
		if (hitBox.isOffScreen()) {
			return false;
		}

		final TrafficRestrictionLayer owner = this.owner;
		if (owner == null) {
			return false;
		}

		// dispatchItem writes its result into hitBox, which the following check and draw's
		// OTHER_POI test both rely on.
		owner.dispatchItem(hitBox);

		if (hitBox.getPoiType() == TrafficRestrictionLayer.HitResult.NONE) {
			drawLabels(rt, x, y, rectWidth, rectHeight, rect);
			owner.addItem(hitBox);
			return true;
		}
		return false;
	}

	/**
	 * Used by draw as a last resort. It builds the same geometry as tryPlace but skips
	 * dispatchItem, so it still fails off screen or without an owner.
	 */
	private boolean tryPlaceForced(double[] dir, int[][] rect, RenderCanvas rt, double heading, int rectWidth,
			int rectHeight, int halfRectWidth, int halfRectHeight, int boxWidth, int boxHeight) {

		setDirection(dir, heading);
		computeOffset(tmpPoint, right, bottom, dir, halfRectWidth, halfRectHeight);

		final int x = tmpPoint[0] - halfRectWidth;
		final int y = tmpPoint[1] - halfRectHeight;

		setBounds(hitBox, x, y, rectWidth, rectHeight);
		computeLabelBox(rect, right, bottom, tmpPoint, dir, boxWidth, boxHeight);
		fillQuad(hitBox, rect);

		if (hitBox.isOffScreen()) {
			return false;
		}

		final TrafficRestrictionLayer owner = this.owner;
		if (owner == null) {
			return false;
		}

		// Unlike tryPlace, this skips the collision check and always draws once the box is on
		// screen.
		drawLabels(rt, x, y, rectWidth, rectHeight, rect);
		owner.addItem(hitBox);
		return true;
	}

	/** 展開方向の計算. */
	private static void computeOffset(int[] dest, int right, int bottom, double[] dir, int halfRectWidth,
			int halfRectHeight) {
		// 標準方向
		int x = halfRectWidth + boxMargin;
		// The box centre is placed along dir at the length of the half-box diagonal plus margin,
		// and each component is clamped to the half extent. For example, half sizes 40×15 and
		// margin 6 give limits 46 and 21 and a length of about 50.57. With dir=(0,1), dy=50 is
		// clamped to 21.
		int y = halfRectHeight + boxMargin;

		double length = Math.sqrt(x * x + y * y);
		int dx = (int) (dir[0] * length);
		int dy = (int) (dir[1] * length);
		if (dx > x || dx < -x) {
			dx = x * (dx < 0 ? -1 : 1);
		}
		if (dy > y || dy < -y) {
			dy = y * (dy < 0 ? -1 : 1);
		}

		dest[0] = right + dx;
		dest[1] = bottom + dy;
	}

	/**
	 * Builds a SectionFactory command from the current state, label texts, route position settings
	 * and the formatted regulation strings.
	 */
	public Command createInfo() {

		SectionFactory sf = null;
		sf = new SectionFactory(getState(), getFirstLabelText(), getSecondLabelText(), fromIndex,
				threshold,
				speed,
				regulationText, timeRangeText);
		return sf;
	}

	/** インフォウインドウの詳細情報を取得する.
	 * @return 詳細情報、取得できない場合はnull */
	public ItemData createInfoWindow() {

		// Reads the info-window data with the owner as the map view. It returns null after
		// release, since release clears owner.
		TrafficRestrictionLayer owner = getMapView();
		if (owner == null) {
			return null;
		}
		ItemData id = buildInfoWindow(owner, regulationText, timeRangeText, fromIndex,
				threshold, speed);
		return id;
	}

	int getToIndex() {
		return toIndex;
	}

	TrafficRestrictionLayer getMapView() {
		return owner;
	}

	int[] getLinkIds() {
		return linkIds;
	}

	int getState() {
		return state;
	}

	/** ラベル１（開始時刻）表示文字列を取得する. */
	String getFirstLabelText() {
		if (firstLabel == null) {
			return null;
		}
		return firstLabel.getText();
	}

	/** ラベル２（終了時刻）表示文字列を取得する. */
	String getSecondLabelText() {
		if (secondLabel == null) {
			return null;
		}
		return secondLabel.getText();
	}

	int getThreshold() {
		return threshold;
	}

	int getFromIndex() {
		return fromIndex;
	}

	/** 指定したリンク ID がこのアイテムに含まれるか判定する. */
	boolean containsLinkId(int dist, int linkid) {
		boolean ans = false;
		// A hidden balloon never matches. Otherwise the result comes from a linear search of
		// linkIds, after the distance check below.
		if (getState() == 0) {
			return false;
		}
		if (dist < this.getFromIndex() && dist > this.getToIndex()) {
			return false;
		}
		int[] idList = getLinkIds();
		for (int id : idList) {
			if (linkid == id) {
				ans = true;
				break;
			}
		}

		return ans;
	}

	int getLimit() {
		return limit;
	}

	void setState(int state) {
		this.state = state;
	}

	/**
	 * Calls the superclass release first, then drops the owner and frees both labels. After this,
	 * draw and updateRegulationState return early.
	 */
	@Override
	public void release() {
		super.release();

		owner = null;
		releaseLabels();
	}

	@Override
	public boolean draw(RenderCanvas rt, ViewContext overlay, int mode) {

		// drawn is cleared on every call, so hitTest only responds to a balloon placed by the
		// latest draw.
		drawn = false;
		TrafficRestrictionLayer owner = this.owner;
		if (!visible || owner == null) {
			return false;
		}

		final MapImage icon;
		if (state == 1) {
			icon = owner.getClosedIconBitmap();
		} else {
			icon = owner.getClosedIconBitmap2();
		}
		if (icon == null) {
			return false;
		}

		// Labels are shown only in mode 0. In other modes the box holds just the icon.
		showLabels = mode == 0;

		// 画面上の位置
		overlay.updateScreenPosition(this);

		// フキダシの枠のサイズ
		int boxWidth = 0;
		int boxHeight = 0;

		// Box size is the icon plus padding plus a frame of boxInset on each side. When labels are
		// shown, each label adds its width plus labelGap.
		boxWidth += icon.getWidth() + leftPad + topPad;
		boxWidth += 2 * boxInset;
		boxHeight += icon.getHeight() + innerTopPad + innerBottomPad;
		boxHeight += 2 * boxInset;

		final TextBlock label1 = firstLabel;
		final TextBlock label2 = secondLabel;

		if (showLabels) {
			// ラベル幅追加
			if (label1 != null) {
				boxWidth += label1.getTextWidth() + labelGap;
			}
			if (label2 != null) {
				boxWidth += label2.getTextWidth() + labelGap;
			}
		}

		// 引き出し矩形の外サイズ
		final int rectWidth = boxMargin + boxWidth;
		// The outer rectangle adds boxMargin. The culling check below uses it on every side of the
		// anchor, so a box that could reach the screen in any direction is not skipped.
		final int rectHeight = boxMargin + boxHeight;

		// 画面内判定
		if (BoundingBox2.isOutside(right - rectWidth, bottom - rectHeight, right + rectWidth,
				bottom + rectHeight)) {

			// The box centre offset uses half of boxWidth, and the tail base is half the box size
			// in each direction.
			return false;
		}

		final int halfRectWidth = boxWidth / 2;
		final int halfRectHeight = boxHeight / 2;

		// 引き出し部分のサイズ
		final int labelWidth = boxWidth * 5 / 10;
		final int labelHeight = boxHeight * 5 / 10;

		// 回転方向配列
		final double dir[] = new double[2];
		// 回転矩形配列：　内側矩形[0,1,2] 外側矩形[3,4,5]
		final int[][] rect = new int[6][2];

		double heading = Math.toRadians(overlay.rotation);

		// The stored heading is subtracted from the map rotation, so the balloon's angle stays
		// fixed relative to the map as it rotates. Reusing the last angle first avoids jumping
		// between frames.
		double direction = CommonUtils.normalizeRadians(heading - this.heading);

		// 前回の角度で試す
		if (tryPlace(dir, rect, rt, direction, rectWidth, rectHeight, halfRectWidth, halfRectHeight, labelWidth,
				labelHeight)) {
			drawn = true;
			return true;
		}
		// The second try is the base angle, and success resets the stored heading to baseHeading.
		double baseDirection = heading - baseHeading;
		double backupDirection = CommonUtils.normalizeRadians(baseDirection);
		if (backupDirection != direction) {
			if (tryPlace(dir, rect, rt, backupDirection, rectWidth, rectHeight, halfRectWidth, halfRectHeight,
					labelWidth, labelHeight)) {
				this.heading = baseHeading;
				drawn = true;
				return true;
			}
		}

		// Angles are tried alternately on each side of the base angle in growing steps up to π.
		// Because direction is rotation minus heading, success with base minus adjust stores
		// baseHeading plus adjust, and the reverse. The first angle rejected for OTHER_POI is kept
		// for forced placement.
		boolean collided = false;
		double backupAngle = direction;

		// 基本角度から左右交互に角度をずらして試す
		for (double adjust = 0.14279966607226333; adjust < Math.PI; adjust += 0.14279966607226333) {

			double candidate = CommonUtils.normalizeRadians(baseDirection - adjust);
			if (candidate != direction) {

				if (tryPlace(dir, rect, rt, candidate, rectWidth, rectHeight, halfRectWidth, halfRectHeight,
						labelWidth, labelHeight)) {
					// 位置決定
					this.heading = CommonUtils.normalizeRadians(baseHeading + adjust);
					drawn = true;
					return true;
				}
				if (hitBox.getPoiType() == TrafficRestrictionLayer.HitResult.OTHER_POI) {
					if (!collided) {
						collided = true;
						backupAngle = candidate;
					}
				}
			}
			backupDirection = CommonUtils.normalizeRadians(baseDirection + adjust);
			if (backupDirection != direction) {

				if (tryPlace(dir, rect, rt, backupDirection, rectWidth, rectHeight, halfRectWidth, halfRectHeight,
						labelWidth, labelHeight)) {
					// 位置決定
					this.heading = CommonUtils.normalizeRadians(baseHeading - adjust);
					drawn = true;
					return true;
				}
				if (hitBox.getPoiType() == TrafficRestrictionLayer.HitResult.OTHER_POI) {
					if (!collided) {
						collided = true;
						backupAngle = backupDirection;
					}
				}
			}
		}

		// If no angle fit, the first angle that hit another POI is drawn anyway. Failing that, the
		// last angle tried is used. Neither forced path updates the stored heading.
		if (collided) {
			if (tryPlaceForced(dir, rect, rt, backupAngle, rectWidth, rectHeight, halfRectWidth, halfRectHeight,
					labelWidth, labelHeight)) {
				drawn = true;
				return true;
			}
		}

		if (tryPlaceForced(dir, rect, rt, backupDirection, rectWidth, rectHeight, halfRectWidth, halfRectHeight,
				labelWidth, labelHeight)) {
			drawn = true;
			return true;
		}

		// Reached only when even forced placement failed because the box was off screen or the
		// owner was gone, so drawn is still false.
		return drawn;
	}

	@Override
	public boolean hitTest(int x, int y, ViewContext overlay) {
		// フキダシ
		if (visible && drawn && state != 0) {

			// Only the padded rectangle counts as a hit. The tail corners are not tested.
			if (x >= hitBox.line[0][0] && x <= hitBox.line[1][0]) {
				if (y >= hitBox.line[0][1] && y <= hitBox.line[1][1]) {
					return true;
				}
			}
		}
		return false;
	}

	/** リンク更新. */
	boolean updateLinks(Regulation reg, int oid, int oldLimit, int newLimit) {
		// Merging applies only when the regulation is equal and the current limit matches
		// oldLimit. On success, the limit is replaced and oid is appended to linkIds without a
		// duplicate check.
		if (regulation == null) {
			return false;
		}

		if (!regulation.isEqual(reg) || this.limit != oldLimit) {
			return false;
		}

		limit = newLimit;

		final ArrayList<Integer> ids = new ArrayList<Integer>();
		for (final int id : linkIds) {
			ids.add(id);
		}
		ids.add(oid);

		linkIds = new int[ids.size()];
		for (int pos = 0; pos < ids.size(); pos++) {

			linkIds[pos] = ids.get(pos);
		}
		return true;
	}

	/** ログ送信. */
	void sendLog(final String code) {
		// Only states 1 and 2 are logged, with set_number set to the state. A hidden balloon sends
		// nothing.
		final Map<String, String> map = new HashMap<String, String>();

		if (getState() == 1) {
			map.put("set_number", "1");
		} else if (getState() == 2) {
			map.put("set_number", "2");
		} else {
			return;
		}
		map.put("set_number2", "0");

		AccessLogSender.sendLogWithParams(code, map);
	}

	/** ナビ開始時のログ送信. */
	void logNaviStart(Navi.Type type) {
		// Navigation types other than NAVI and SIMULATE send no start log.
		if (type == Navi.Type.NAVI) {
			sendLog("2330_firebase_04_10");
		} else if (type == Navi.Type.SIMULATE) {
			sendLog("2330_firebase_04_15");
		}
	}

	/** 表示状態変更時のログ送信. */
	void logNaviEvent(Navi.Type type) {
		final String code;
		// Any type other than NAVI or SIMULATE uses the third code.
		if (type == Navi.Type.NAVI) {
			code = "2330_firebase_04_07";
		} else if (type == Navi.Type.SIMULATE) {
			code = "2330_firebase_04_13";
		} else {
			code = "2330_firebase_04_01";
		}

		sendLog(code);
	}

	/** 交通規制の状態を更新する. */
	boolean updateRegulationState(int dist, Calendar gregorian, boolean checkLabels) {

		// Returns true when state, visibility or labels changed so the caller can redraw. Returns
		// false when the owner, controller or guide UI is missing.
		TrafficRestrictionLayer owner = this.owner;
		if (owner == null) {
			return false;
		}

		final NaviController controller = owner.getRouteInfo();
		if (controller == null) {
			return false;
		}

		NaviGuideController ng = controller.getUI();
		if (ng == null) {
			return false;
		}

		// 表示閾値距離外の場合、非表示(visible=false)
		if (dist >= limit) {
			// Beyond the display limit the balloon is hidden and its labels freed, whatever the
			// time.
			if (state != 0) {
				state = 0;
				releaseLabels();
				visible = false;
				return true;
			}
			return false;
		}

		// When checkLabels is false, only the distance hiding above is applied.
		if (!checkLabels) {
			return false;
		}
		Regulation reg = regulation;
		if (reg == null) {
			return false;
		}

		final int[] startHours = this.startHours;
		final int[] startMinutes = this.startMinutes;
		final int[] endHours = this.endHours;
		final int[] endMinutes = this.endMinutes;

		if (startHours == null || startMinutes == null || endHours == null || endMinutes == null) {
			return false;
		}

		// 閾値距離内の場合は時間補正する（カレンダーは複製）
		gregorian = (Calendar) gregorian.clone();
		// The calendar is cloned first so the caller's instance is not shifted. Inside the
		// threshold, the clock is moved to the estimated arrival time at fromIndex.
		if (dist < threshold) {
			gregorian.add(Calendar.SECOND, ng.getRemainingTime(fromIndex, speed));
		}

		// 規制中
		int index = findActiveRange(reg, gregorian, startHours, startMinutes, endHours, endMinutes);
		// The state-2 label is built only on entry, so staying in force returns false and keeps
		// the existing label.
		if (index >= 0) {

			if (state != 2) {

				int startHour = startHours[index];
				int startMinute = startMinutes[index];
				int endHour = endHours[index];
				int endMinute = endMinutes[index];

				int oldState = state;
				releaseLabels();

				// 新規ラベル生成　例：　"8-21"
				if (!(startHour == 0 && startMinute == 0 && endHour == 24 && endMinute == 0)) {

					// The end hour is rounded up when minutes remain. For example, 7:30–9:30 gives
					// "7-10". A 0:00–24:00 range gets no label.
					final int signTime = endMinute > 0 ? endHour + 1 : endHour;

					String caption = "" + startHour + "-" + signTime;
					PaintHelper style = TextBlock.defaultStyle();
					style.setTextStyle(1);
					style.setTextSize(labelTextSize);
					secondLabel = TextBlock.createSizedLine(caption, labelTextSize, 1);
				}

				state = 2;
				visible = true;

				// A view event is logged only when coming from the hidden state, so changes
				// between 1 and 2 are not logged again.
				if (oldState == 0) {
					logNaviEvent(controller.getType());
				}
				return true;
			}
			return false;
		}

		// 15分後に規制が始まる場合　例：　"9:30～"
		gregorian.add(Calendar.MINUTE, 15);

		// Checks 15 minutes after the (possibly shifted) time. A match means the regulation starts
		// soon, and firstLabel shows its start, such as "9:30～".
		index = findActiveRange(reg, gregorian, startHours, startMinutes, endHours, endMinutes);
		if (index >= 0) {

			// 既にラベルを生成済み
			if (state == 1) {
				// An existing state-1 start label is kept. This also covers leaving state 2, where
				// labels are rebuilt.
				if (firstLabel != null) {
					return false;
				}
			}

			releaseLabels();

			// 新規ラベル生成
			int startHour = startHours[index];
			int startMinute = startMinutes[index];

			String caption = "" + startHour + ":" + StringUtils.padLeft(startMinute, 2, '0') + "～";
			PaintHelper style = TextBlock.defaultStyle();
			style.setTextStyle(1);
			style.setTextSize(labelTextSize);
			firstLabel = TextBlock.createSizedLine(caption, labelTextSize, 1);

			int oldState = state;

			state = 1;

			visible = true;
			if (oldState == 0) {
				logNaviEvent(controller.getType());
			}
			return true;
		}

		// 15分前まで規制中だった場合　例：　"～13:30"
		gregorian.add(Calendar.MINUTE, -30);

		// The clock now sits 15 minutes before the shifted time. A match means the regulation
		// ended within that window, and secondLabel shows its end, such as "～13:30".
		index = findActiveRange(reg, gregorian, startHours, startMinutes, endHours, endMinutes);
		if (index >= 0) {

			// 既にラベルを生成済み
			if (state == 1) {
				if (secondLabel != null) {
					return false;
				}
			}

			releaseLabels();

			// 新規ラベル生成
			int endHour = endHours[index];
			int endMinute = endMinutes[index];

			String caption = "" + "～" + endHour + ":" + StringUtils.padLeft(endMinute, 2, '0');
			PaintHelper style = TextBlock.defaultStyle();
			style.setTextStyle(1);
			style.setTextSize(labelTextSize);
			secondLabel = TextBlock.createSizedLine(caption, labelTextSize, 1);

			int oldState = state;
			state = 1;
			visible = true;
			if (oldState == 0) {
				logNaviEvent(controller.getType());
			}
			return true;
		}

		// ラベルをリリース
		if (state != 0) {
			// No range matched now or 15 minutes either side, so the balloon is hidden.
			state = 0;
			releaseLabels();
			visible = false;

			return true;
		}

		return false;
	}
}
