/*
 * Places a navigation balloon: a box of wrapped text lines joined by a triangular foot to an
 * anchor point on screen. The box is drawn collapsed in ordinary passes, or expanded in pass 1
 * once isAvailable has switched it, with the text blocks resized to a second size. setText builds
 * the text blocks and setDistance seeds the angle. Each draw then measures the box and culls it
 * against the screen. It tries candidate angles around the anchor, building points with
 * computeCorners, fillBounds and fillShape, until config.updateNoteShape leaves the note type
 * NONE. The accepted shape is drawn and committed to config, and the angle that worked is stored
 * in bearing so the next frame tries it first.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import app.display.RenderCanvas;
import app.display.TextBlock;
import app.map.overlay2.TypedBoundsLayer;
import app.map.overlay2.ViewContext;
import java.util.ArrayList;
import net.quabeto.zenrin.nw.android2.util.BoundingBox2;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;

/**
 * Two states drive drawing. expanded, changed only by isAvailable, selects the vertical path in
 * placeBalloon over the horizontal path in draw. bearing (last working angle) and baseBearing
 * (angle from setDistance), both in radians, are shared by both paths, so an angle found in one
 * state is tried first in the other.
 */
class NaviBalloonOverlay extends TypedBoundsLayer implements NaviStateListener {

	/**
	 * 表示する方向.
	 */
	private double bearing;

	/**
	 * 基準の方向.
	 */
	private double baseBearing;

	/**
	 * 展開対象のID.
	 */
	private int[] targetIds;

	/**
	 * 有効状態.
	 */
	private boolean visible4;

	/**
	 * 吹き出し本体
	 */
	private final NoteHitTester shape = new NoteHitTester();

	/**
	 * 展開状態.
	 */
	private boolean expanded = false;

	/**
	 * 表示するテキスト.
	 */
	TextBlock[] lines;

	int lineCount;
	/** Position of the object in the route's object list (NaviObjectLayer.createObject). */
	int index;

	/**
	 * コンフィグレーション.
	 */
	private NaviObjectLayer config;

	/**
	 * コンストラクタ.
	 * @param config コンフィグ
	 */
	NaviBalloonOverlay(final NaviObjectLayer config) {
		// config supplies every size, colour and hit test and receives committed shapes; release
		// sets it to null, and setText with non-empty text reads it, so setText has to come before
		// release.
		this.config = config;
	}

	@Override
	public void setCoordinates(final int[] coordinates) {
		// The array is kept as given, not copied; while it is null, isAvailable returns false for
		// every id.
		this.targetIds = coordinates;
	}

	@Override
	public void setEnabled(final boolean enabled) {
		// Read only by isAvailable and isVisible; draw tests the separate visible field instead.
		this.visible4 = enabled;
	}

	/**
	 * Returns true only when the call changes the expanded state, resizing every text block to
	 * match. Example with targetIds {3, 7}: collapsed, id 7 expands and returns true; id 7 again
	 * returns false; id 5 then collapses and returns true; id 5 once more returns false.
	 */
	@Override
	public boolean isAvailable(final int id) {
		if (targetIds == null) {
			return false;
		} else if (!visible4) {
			return false;

		} else if (expanded) {
			for (final int coord : targetIds) {
				// 選択中の場合は展開を維持する
				if (coord == id) {
					return false;
				}
			}

			// 一個もヒットしないので元に戻す
			if (lines != null) {
				for (final TextBlock text : lines) {
					// Collapsing restores the getLabelTextSize and getMinLevel values that setText
					// builds blocks with, so the next measurement in draw uses the collapsed size.
					text.resize(config.getLabelTextSize(), config.getMinLevel());
				}
			}
			expanded = false;
			return true;
		} else {
			for (final int coord : targetIds) {
				if (coord == id) {
					// 展開指定
					if (lines != null) {
						for (final TextBlock text : lines) {
							// Expanded blocks take getRadius and getDefaultLevel and keep them
							// until a call with an id outside targetIds collapses them.
							text.resize(config.getRadius(), config.getDefaultLevel());
						}
					}
					expanded = true;
					return true;
				}
			}
		}

		// Collapsed and no target id matched: state and text stay unchanged.
		return false;
	}

	@Override
	public void setIndex(final int index) {
		// no op
	}

	/**
	 * The value is used as an angle in radians, since draw subtracts it from the view rotation
	 * converted to radians. Setting both fields drops any angle the sweep found, so the next draw
	 * starts from this base angle.
	 */
	@Override
	public void setDistance(final double distance) {
		bearing = distance;
		baseBearing = distance;
	}

	@Override
	public void release() {
		super.release();
		config = null;
		// lines is cleared before its blocks are released, so draw and isAvailable, which both
		// test lines for null, see no blocks once release has begun.
		final TextBlock[] allocated = lines;
		lines = null;
		if (allocated != null) {
			for (final TextBlock text : allocated) {
				text.release();
			}
		}
	}

	@Override
	public boolean draw(final RenderCanvas canvas, final ViewContext view, final int pass) {
		// Pass 1 draws only an expanded balloon, through placeBalloon; any other pass draws only a
		// collapsed one, so each state is drawn in its own pass.
		if (pass == 1) {
			if (expanded) {
				// 展開の場合は前面描画する
				return placeBalloon(canvas, view);
			} else {
				return false;
			}
		} else if (expanded) {
			return false;
		}

		// drawn still holds the previous frame's result here: a balloon shown last frame gets
		// NaviRouteLayer.padding around its box, one not shown gets margin. It is cleared straight
		// after, so it ends true only if a try succeeds this frame.
		final int gap = drawn ? NaviRouteLayer.padding : NaviRouteLayer.margin;
		drawn = false;
		// 画面内であることをチェックする
		if (!visible) {
			return false;
		} else if (lines == null) {
			return false;
		}

		// Called before right and bottom are read; they are the anchor point for the culling test,
		// hitTest and every computeCorners call.
		view.updateScreenPosition(this);

		// 適正か判定する
		// 行数文だけ高さが必要になる
		int maxLineWidth = 0;
		int lineHeightTotal = 0;
		for (TextBlock line : lines) {
			final int lineWidth = line.getTextWidth();
			final int lineHeight = line.getLineHeight();
			maxLineWidth = Math.max(maxLineWidth, lineWidth);
			lineHeightTotal += lineHeight;
		}
		final int boxWidth = maxLineWidth + config.getBorderWidth() * 2;
		final int boxHeight = lineHeightTotal + config.getOutlineWidth() + config.getBorderWidth() * 4;

		// ここはアイコン全体を考慮してチェックする
		if (BoundingBox2.isOutside(
				this.right - (config.getLabelMaxHeight() + boxWidth),
				this.bottom - (config.getLabelMaxHeight() + boxHeight),
				this.right + (config.getLabelMaxHeight() + boxWidth),
				this.bottom + config.getLabelMaxHeight() + config.getBorderWidth())) {
			// Reached when the area around the anchor cannot hold the box even at the far
			// distance. The test area reaches labelMaxHeight plus the box size to the left, right
			// and above, but only labelMaxHeight plus the border below, because computeCorners
			// always puts the box bottom at the offset point.
			return false;
		}

		// アイコン中心にヒットするものがあれば無視する
		if (config.hitTest(this.right, this.bottom)) {
			// 中点と重なるものは表示しない
			return false;
		}

		// Scratch buffers shared by every try this frame: direction holds cos and sin,
		// screenPoints the box corners, nodePoints the six foot points (0 to 2 the narrower foot,
		// 3 to 5 the wider one).
		final double[] direction = { 0.0, 0.0 };
		final int[][] screenPoints = new int[2][2];
		final int[][] nodePoints = new int[6][2];

		final double rotationRadians = Math.toRadians(view.rotation);
		// The screen angle used last frame: view rotation minus bearing, wrapped. Trying it first
		// keeps a placed balloon where it was while that angle still fits.
		final double lastRadians = CommonUtils.normalizeRadians(rotationRadians - bearing);
		if (tryPlaceHorizontal(direction, screenPoints, nodePoints, canvas, lastRadians, boxWidth, boxHeight, gap)) {
			drawn = true;
			return true;
		}

		// Left unwrapped so each sweep offset is added before the candidate is normalised.
		final double frameRadians = rotationRadians - baseBearing;
		final double baseFrameRadians = CommonUtils.normalizeRadians(frameRadians);

		// Skipped when the base angle equals the last angle, which has just failed.
		if (baseFrameRadians != lastRadians) {
			if (tryPlaceHorizontal(direction, screenPoints, nodePoints, canvas, baseFrameRadians, boxWidth, boxHeight, gap)) {
				// Success at the base angle resets bearing to it.
				bearing = baseBearing;
				drawn = true;
				return true;
			}
		}

		// 4度刻みで94度未満まで左右に振って配置を試す
		final double step = 0.06981317007977318;
		// With this step and limit, offset takes 23 values, so the sweep makes at most 46 tries,
		// each offset tried above then below the base angle, smallest offsets first.
		for (double offset = step; offset < 1.6406094968746698; offset += step) {
			double candidateRadians = CommonUtils.normalizeRadians(frameRadians + offset);
			// A candidate equal to lastRadians is skipped, as it already failed this frame.
			if (candidateRadians != lastRadians) {
				if (tryPlaceHorizontal(direction, screenPoints, nodePoints, canvas, candidateRadians, boxWidth, boxHeight, gap)) {
					// The sign is reversed because the candidate is rotationRadians - baseBearing +
					// offset. Storing baseBearing - offset makes next frame's first try land on
					// this same angle.
					bearing = CommonUtils.normalizeRadians(baseBearing - offset);
					drawn = true;
					return true;
				}
			}

			candidateRadians = CommonUtils.normalizeRadians(frameRadians - offset);
			if (candidateRadians != lastRadians) {
				if (tryPlaceHorizontal(direction, screenPoints, nodePoints, canvas, candidateRadians, boxWidth, boxHeight, gap)) {
					// Mirror of the branch above: the candidate is the base angle minus offset, so
					// bearing becomes baseBearing + offset.
					bearing = CommonUtils.normalizeRadians(baseBearing + offset);
					drawn = true;
					return true;
				}
			}
		}

		// drawn was cleared at the start and every try failed, so this returns false.
		return drawn;
	}

	/**
	 * 水平方向にラベルを配置する.
	 * @param direction 方向
	 * @param screenPoints スクリーン座標点
	 * @param algorithmPoints 作業用の点
	 * @param canvas 表示キャンバス
	 * @param candidateDirection 候補方向
	 * @param bw ボックスの幅
	 * @param bh ボックスの高さ
	 * @param gap 周辺部分
	 * @return 成否
	 */
	private boolean tryPlaceHorizontal(
			final double[] direction,
			final int[][] screenPoints,
			final int[][] algorithmPoints,
			final RenderCanvas canvas,
			final double candidateDirection, final int bw, final int bh,
			final int gap) {

		// Tries one angle at two distances: first getPoiIconSize from the anchor, then
		// getLabelMaxHeight. The near try succeeds if config.updateNoteShape leaves the note type
		// NONE. NOTE_FOOT rejects the angle outright. Any other type, or a near shape that is off
		// screen, leads to the far try. A success draws the frame and commits the shape.
		computeDirection(direction, candidateDirection);

		computeCorners(screenPoints, algorithmPoints,
				this.right, this.bottom,
				direction,
				config.getPoiIconSize(),
				bw, bh,
				config.getOutlineWidth(), config.getBorderWidth());

		// fillBounds runs before fillShape every time, so fillShape's expandTo calls follow the
		// setBounds call for the current box.
		fillBounds(shape, screenPoints, gap);
		fillShape(shape, algorithmPoints);

		if (!shape.isOffScreen()) {
			// Each getNoteType check follows an updateNoteShape call on the shape just filled.
			config.updateNoteShape(shape);
			if (shape.getNoteType() == NaviObjectLayer.BalloonPart.NONE) {
				drawHorizontalFrame(canvas, screenPoints, algorithmPoints, lines, config);
				// Only drawn shapes reach commitShape, and only after drawing.
				config.commitShape(shape);
				return true;
			} else if (shape.getNoteType() == NaviObjectLayer.BalloonPart.NOTE_FOOT) {
				// NOTE_FOOT fails the angle at once with no far try; any other non-NONE type falls
				// through to the retry below.
				return false;
			}

			// 遠い位置で再判定する
			computeCorners(screenPoints, algorithmPoints,
					this.right, this.bottom,
					direction,
					config.getLabelMaxHeight(),
					bw, bh,
					config.getOutlineWidth(), config.getBorderWidth());

			// The far try rebuilds all points in the same scratch buffers, overwriting the near
			// ones.
			fillBounds(shape, screenPoints, gap);
			fillShape(shape, algorithmPoints);

			config.updateNoteShape(shape);
			if (shape.getNoteType() == NaviObjectLayer.BalloonPart.NONE) {
				drawHorizontalFrame(canvas, screenPoints, algorithmPoints, lines, config);
				config.commitShape(shape);
				return true;
			} else {
				return false;
			}

		} else {

			// 遠い位置で再判定する
			computeCorners(screenPoints, algorithmPoints,
					this.right, this.bottom,
					direction,
					config.getLabelMaxHeight(),
					bw, bh,
					config.getOutlineWidth(), config.getBorderWidth());

			fillBounds(shape, screenPoints, gap);
			fillShape(shape, algorithmPoints);

			// When isOffScreen is also true at the farther distance, this angle fails without the
			// lookup in updateNoteShape.
			if (shape.isOffScreen()) {
				return false;
			}

			config.updateNoteShape(shape);
			if (shape.getNoteType() == NaviObjectLayer.BalloonPart.NONE) {
				drawHorizontalFrame(canvas, screenPoints, algorithmPoints, lines, config);
				config.commitShape(shape);
				return true;
			} else {
				return false;
			}
		}

	}

	/**
	 * 垂直方向に吹き出しを表示する.
	 * @param direction 方向
	 * @param screenPoints スクリーン座標点
	 * @param algorithmPoints 作業用の点
	 * @param canvas 表示キャンバス
	 * @param candidateDirection 候補方向
	 * @param bw ボックスの幅
	 * @param bh ボックスの高さ
	 * @param gap 周辺部分
	 * @return 成否
	 */
	private boolean tryPlaceVertical(
			final double[] direction,
			final int[][] screenPoints,
			final int[][] algorithmPoints,
			final RenderCanvas canvas,
			final double candidateDirection, final int bw, final int bh,
			final int gap) {

		// Same two-distance strategy as tryPlaceHorizontal, but with getNoteStrokeWidth and
		// getStrokeWidth as the foot widths and drawVerticalFrame for output.
		computeDirection(direction, candidateDirection);

		computeCorners(screenPoints, algorithmPoints,
				this.right, this.bottom,
				direction,
				config.getPoiIconSize(),
				bw, bh,
				config.getNoteStrokeWidth(), config.getStrokeWidth());

		fillBounds(shape, screenPoints, gap);
		fillShape(shape, algorithmPoints);

		if (!shape.isOffScreen()) {
			config.updateNoteShape(shape);
			if (shape.getNoteType() == NaviObjectLayer.BalloonPart.NONE) {
				drawVerticalFrame(canvas, screenPoints, algorithmPoints, lines, config);
				config.commitShape(shape);
				return true;
			} else if (shape.getNoteType() == NaviObjectLayer.BalloonPart.NOTE_FOOT) {
				return false;
			}

			// 遠い位置で再判定する
			computeCorners(screenPoints, algorithmPoints, 
					this.right, this.bottom,
					direction,
					config.getLabelMaxHeight(),
					bw, bh,
					config.getNoteStrokeWidth(), config.getStrokeWidth());

			fillBounds(shape, screenPoints, gap);
			fillShape(shape, algorithmPoints);

			config.updateNoteShape(shape);
			if (shape.getNoteType() == NaviObjectLayer.BalloonPart.NONE) {
				drawVerticalFrame(canvas, screenPoints, algorithmPoints, lines, config);
				config.commitShape(shape);
				return true;
			} else {
				return false;
			}

		} else {

			// 遠い位置で再判定する
			computeCorners(screenPoints, algorithmPoints, 
					this.right, this.bottom,
					direction,
					config.getLabelMaxHeight(),
					bw, bh,
					config.getNoteStrokeWidth(), config.getStrokeWidth());

			fillBounds(shape, screenPoints, gap);
			fillShape(shape, algorithmPoints);

			if (shape.isOffScreen()) {
				return false;
			}

			config.updateNoteShape(shape);
			if (shape.getNoteType() == NaviObjectLayer.BalloonPart.NONE) {
				drawVerticalFrame(canvas, screenPoints, algorithmPoints, lines, config);
				config.commitShape(shape);
				return true;
			} else {
				return false;
			}
		}

	}

	/**
	 * 展開時の吹き出しを配置する.
	 * @param canvas キャンバス
	 * @param view 表示情報
	 * @return 成功の場合はtrue
	 */
	private boolean placeBalloon(final RenderCanvas canvas, final ViewContext view) {
		// Expanded counterpart of draw's collapsed path: same gap, culling, hit test and angle
		// order, but sized with the stroke widths and placed by tryPlaceVertical. It reads and
		// updates the same bearing and drawn fields as draw.
		final int gap = drawn ? NaviRouteLayer.padding : NaviRouteLayer.margin;
		drawn = false;
		// 画面内であることをチェックする
		if (!visible) {
			return false;
		} else if (lines == null) {
			return false;
		}

		view.updateScreenPosition(this);

		// 適正か判定する
		// 行数文だけ高さが必要になる
		int maxLineWidth = 0;
		int lineHeightTotal = 0;
		for (TextBlock line : lines) {
			final int lineWidth = line.getTextWidth();
			final int lineHeight = line.getLineHeight();
			maxLineWidth = Math.max(maxLineWidth, lineWidth);
			lineHeightTotal += lineHeight;
		}
		// Same formula as in draw with getStrokeWidth and getNoteStrokeWidth, the widths
		// tryPlaceVertical and drawVerticalFrame use, so the measured box matches the frame drawn.
		final int boxWidth = maxLineWidth + config.getStrokeWidth() * 2;
		final int boxHeight = lineHeightTotal + config.getNoteStrokeWidth() + config.getStrokeWidth() * 4;

		// ここはアイコン全体を考慮してチェックする
		if (BoundingBox2.isOutside(
				this.right - (config.getLabelMaxHeight() + boxWidth),
				this.bottom - (config.getLabelMaxHeight() + boxHeight),
				this.right + (config.getLabelMaxHeight() + boxWidth),
				this.bottom + config.getLabelMaxHeight() + config.getStrokeWidth())) {
			return false;
		}

		// アイコン中心にヒットするものがあれば無視する
		if (config.hitTest(this.right, this.bottom)) {
			// 中点と重なるものは表示しない
			return false;
		}

		final double[] direction = { 0.0, 0.0 };
		final int[][] screenPoints = new int[2][2];
		final int[][] nodePoints = new int[6][2];

		final double rotationRadians = Math.toRadians(view.rotation);
		final double lastRadians = CommonUtils.normalizeRadians(rotationRadians - bearing);
		if (tryPlaceVertical(direction, screenPoints, nodePoints, canvas, lastRadians, boxWidth, boxHeight, gap)) {
			drawn = true;
			return true;
		}

		final double frameRadians = rotationRadians - baseBearing;
		final double baseFrameRadians = CommonUtils.normalizeRadians(frameRadians);

		if (baseFrameRadians != lastRadians) {
			if (tryPlaceVertical(direction, screenPoints, nodePoints, canvas, baseFrameRadians, boxWidth, boxHeight, gap)) {
				bearing = baseBearing;
				drawn = true;
				return true;
			}
		}

		// 4度刻みで94度未満まで左右に振って配置を試す
		final double step = 0.06981317007977318;
		for (double offset = step; offset < 1.6406094968746698; offset += step) {
			double candidateRadians = CommonUtils.normalizeRadians(frameRadians + offset);
			if (candidateRadians != lastRadians) {
				if (tryPlaceVertical(direction, screenPoints, nodePoints, canvas, candidateRadians, boxWidth, boxHeight, gap)) {
					bearing = CommonUtils.normalizeRadians(baseBearing - offset);
					drawn = true;
					return true;
				}
			}

			candidateRadians = CommonUtils.normalizeRadians(frameRadians - offset);
			if (candidateRadians != lastRadians) {
				if (tryPlaceVertical(direction, screenPoints, nodePoints, canvas, candidateRadians, boxWidth, boxHeight, gap)) {
					bearing = CommonUtils.normalizeRadians(baseBearing + offset);
					drawn = true;
					return true;
				}
			}
		}

		return drawn;
	}

	/**
	 * 吹き出しを水平方向に表示する.
	 * @param canvas キャンバス
	 * @param screenPoints 吹き出しの座標
	 * @param algorithmPoints アルゴリズムの座標
	 * @param lines ラベル
	 * @param config コンフィグ
	 */
	private static void drawHorizontalFrame(
			final RenderCanvas canvas,
			final int[][] screenPoints,
			final int[][] algorithmPoints,
			final TextBlock[] lines,
			final NaviObjectLayer config) {

		// The first fill covers only the bottom strip of the box, outline + 2 × border high.
		// Example: box (100, 40) to (164, 75), outline 3, border 2: oy = 75 − 3 − 4 = 68, ow = 64,
		// oh = 7, and text starts at (102, 42).
		final int ox = screenPoints[0][0];
		final int oy = screenPoints[1][1] - config.getOutlineWidth() - config.getBorderWidth() * 2;
		final int ow = screenPoints[1][0] - ox;
		final int oh = screenPoints[1][1] - oy;

		// 枠線の色に変更し、角丸四角枠を描画する
		final int ix = screenPoints[0][0] + config.getBorderWidth();
		final int iy = screenPoints[0][1] + config.getBorderWidth();

		canvas.setColor(config.getBackgroundColor());
		// Points 3, 4 and 5, the wider foot, go to the canvas in that order between setColor and
		// fillRect; the second layer passes points 0, 1 and 2 in the same sequence.
		canvas.rotate(0, algorithmPoints[3][0], algorithmPoints[3][1]);
		canvas.drawLines(1, algorithmPoints[4][0], algorithmPoints[4][1]);
		canvas.drawLines(2, algorithmPoints[5][0], algorithmPoints[5][1]);
		canvas.beginFrame();
		canvas.swapBuffers();
		canvas.reset();
		canvas.fillRect(ox, oy, ow, oh);

		int lineTop = iy;
		for (final TextBlock line : lines) {
			// This text pass, drawAligned with the border width, is painted before the second
			// layer and so lies beneath it.
			line.drawAligned(canvas, ix, lineTop, config.getBorderWidth());
			lineTop += line.getLineHeight();
		}

		// 背景色に変更して、さらにオフセットして四角枠を描画する
		int bx = ox;
		int by = oy;
		// Box left ≤ anchor x only when computeCorners put the box left of the anchor. The inner
		// strip is then inset on its left; otherwise bw shrinks it on the right, so it stays flush
		// with the side facing the anchor. In the example with anchor x 90: bx = 100, by = 70, bw
		// = 62, bh = 3.
		if (bx <= algorithmPoints[0][0]) {
			bx += config.getBorderWidth();
		}
		by += config.getBorderWidth();
		final int bw = ow - config.getBorderWidth();
		final int bh = oh - config.getBorderWidth() * 2;

		// The second layer uses getTextColor and the narrower foot and is drawn after the first,
		// so it covers the first except at the margins; drawAt then paints the text on top.
		canvas.setColor(config.getTextColor());
		canvas.rotate(0, algorithmPoints[0][0], algorithmPoints[0][1]);
		canvas.drawLines(1, algorithmPoints[1][0], algorithmPoints[1][1]);
		canvas.drawLines(2, algorithmPoints[2][0], algorithmPoints[2][1]);
		canvas.beginFrame();
		canvas.swapBuffers();
		canvas.reset();
		canvas.fillRect(bx, by, bw, bh);

		lineTop = iy;
		for (final TextBlock line : lines) {
			line.drawAt(canvas, ix, lineTop);
			lineTop += line.getLineHeight();
		}
	}

	/**
	 * 吹き出しを垂直方向に表示する.
	 * @param canvas キャンバス
	 * @param screenPoints 吹き出しの座標
	 * @param algorithmPoints アルゴリズムの座標
	 * @param lines ラベル
	 * @param config コンフィグ
	 */
	private static void drawVerticalFrame(
			final RenderCanvas canvas,
			final int[][] screenPoints,
			final int[][] algorithmPoints,
			final TextBlock[] lines,
			final NaviObjectLayer config) {

		// Same layout as drawHorizontalFrame, with getNoteStrokeWidth for getOutlineWidth and
		// getStrokeWidth for getBorderWidth, and with getShadowColor then getHighlightColor for
		// the two layers.
		final int ox = screenPoints[0][0];
		final int oy = screenPoints[1][1] - config.getNoteStrokeWidth() - config.getStrokeWidth() * 2;
		final int ow = screenPoints[1][0] - ox;
		final int oh = screenPoints[1][1] - oy;

		// 枠線の色に変更し、角丸四角枠を描画する
		final int ix = screenPoints[0][0] + config.getStrokeWidth();
		final int iy = screenPoints[0][1] + config.getStrokeWidth();

		canvas.setColor(config.getShadowColor());
		canvas.rotate(0, algorithmPoints[3][0], algorithmPoints[3][1]);
		canvas.drawLines(1, algorithmPoints[4][0], algorithmPoints[4][1]);
		canvas.drawLines(2, algorithmPoints[5][0], algorithmPoints[5][1]);
		canvas.beginFrame();
		canvas.swapBuffers();
		canvas.reset();
		canvas.fillRect(ox, oy, ow, oh);

		int lineTop = iy;
		for (final TextBlock line : lines) {
			line.drawAligned(canvas, ix, lineTop, config.getStrokeWidth());
			lineTop += line.getLineHeight();
		}

		// 背景色に変更して、さらにオフセットして四角枠を描画する
		int bx = ox;
		int by = oy;
		if (bx <= algorithmPoints[0][0]) {
			bx += config.getStrokeWidth();
		}
		by += config.getStrokeWidth();
		final int bw = ow - config.getStrokeWidth();
		final int bh = oh - config.getStrokeWidth() * 2;

		canvas.setColor(config.getHighlightColor());
		canvas.rotate(0, algorithmPoints[0][0], algorithmPoints[0][1]);
		canvas.drawLines(1, algorithmPoints[1][0], algorithmPoints[1][1]);
		canvas.drawLines(2, algorithmPoints[2][0], algorithmPoints[2][1]);
		canvas.beginFrame();
		canvas.swapBuffers();
		canvas.reset();
		canvas.fillRect(bx, by, bw, bh);

		lineTop = iy;
		for (final TextBlock line : lines) {
			line.drawAt(canvas, ix, lineTop);
			lineTop += line.getLineHeight();
		}
	}

	/**
	 * 方向を計算する.
	 * @param direction 方向
	 * @param radians ラジアン
	 */
	private static void computeDirection(final double[] direction, final double radians) {
		// Unit vector (cos, sin) of the candidate angle, reused by computeCorners for both
		// distances.
		direction[0] = Math.cos(radians);
		direction[1] = Math.sin(radians);
	}

	/**
	 * 角を計算する.
	 * @param screenPoints スクリーン上の点
	 * @param algorithmPoints アルゴリズムのための点
	 * @param ox Xのオフセット
	 * @param oy Yのオフセット
	 * @param direction 方向
	 * @param length 長さ
	 * @param bw Xの幅
	 * @param bh Yの高さ
	 * @param borderWidth 枠線幅
	 * @param strokeWidth 線の幅
	 */
	private static void computeCorners(
			final int[][] screenPoints, final int[][] algorithmPoints,
			final int ox, final int oy,
			final double[] direction,
			final double length,
			final int bw, final int bh,
			final double borderWidth, final double strokeWidth) {

		// The offset point sits length from (ox, oy) along direction, each coordinate truncated
		// toward zero by the int cast.
		final int left = ox + (int) (length * direction[0]);
		final int top = oy + (int) (length * direction[1]);
		// (tx, ty) and (wx, wy) are direction turned a quarter turn and scaled by borderWidth and
		// strokeWidth. The wider foot base spans borderWidth + 2 × strokeWidth; the narrower base
		// spans borderWidth, inset by strokeWidth from one end.
		final double tx = -borderWidth * direction[1];
		final double ty = borderWidth * direction[0];
		final double wx = -strokeWidth * direction[1];
		final double wy = direction[0] * strokeWidth;
		final double twx = tx + wx;
		final double twy = wy + ty;

		// アイコンの向きに応じて、吹き出しの各頂点座標を計算する
		if (left > ox) {
			if (top > oy) {
				screenPoints[0][0] = left;
				screenPoints[0][1] = top - bh;
				screenPoints[1][0] = left + bw;
				screenPoints[1][1] = top;

				algorithmPoints[3][0] = ox;
				algorithmPoints[3][1] = oy;
				algorithmPoints[4][0] = screenPoints[0][0];
				algorithmPoints[4][1] = screenPoints[1][1];
				algorithmPoints[5][0] = algorithmPoints[4][0] - (int) (twx + wx);
				algorithmPoints[5][1] = algorithmPoints[4][1] - (int) (twy + wy);

				algorithmPoints[0][0] = ox;
				algorithmPoints[0][1] = oy;
				algorithmPoints[1][0] = algorithmPoints[4][0] - (int) wx;
				algorithmPoints[1][1] = algorithmPoints[4][1] - (int) wy;
				algorithmPoints[2][0] = algorithmPoints[4][0] - (int) twx;
				algorithmPoints[2][1] = algorithmPoints[4][1] - (int) twy;
			} else {
				// Example: anchor (200, 300), length 20, angle 0, bw 64, bh 35, borderWidth 3,
				// strokeWidth 2: left 220 and top 300, so this branch; box (220, 265) to (284,
				// 300); points 5 (220, 293), 4 (220, 300), 2 (220, 295), 1 (220, 298).
				screenPoints[0][0] = left;
				screenPoints[0][1] = top - bh;
				screenPoints[1][0] = left + bw;
				screenPoints[1][1] = top;

				algorithmPoints[3][0] = ox;
				algorithmPoints[3][1] = oy;
				algorithmPoints[5][0] = screenPoints[0][0];
				algorithmPoints[5][1] = screenPoints[1][1] - (int) (borderWidth + strokeWidth * 2.0);
				algorithmPoints[4][0] = algorithmPoints[5][0] + (int) (twx + wx);
				algorithmPoints[4][1] = algorithmPoints[5][1] + (int) (twy + wy);

				algorithmPoints[0][0] = ox;
				algorithmPoints[0][1] = oy;
				algorithmPoints[2][0] = algorithmPoints[5][0] + (int) wx;
				algorithmPoints[2][1] = algorithmPoints[5][1] + (int) wy;
				algorithmPoints[1][0] = algorithmPoints[5][0] + (int) twx;
				algorithmPoints[1][1] = algorithmPoints[5][1] + (int) twy;
			}
		} else if (top > oy) {
			screenPoints[0][0] = left - bw;
			screenPoints[0][1] = top - bh;
			screenPoints[1][0] = left;
			screenPoints[1][1] = top;

			algorithmPoints[3][0] = ox;
			algorithmPoints[3][1] = oy;
			algorithmPoints[5][0] = screenPoints[1][0];
			algorithmPoints[5][1] = screenPoints[1][1];
			algorithmPoints[4][0] = algorithmPoints[5][0] + (int) (twx + wx);
			algorithmPoints[4][1] = algorithmPoints[5][1] + (int) (twy + wy);

			algorithmPoints[0][0] = ox;
			algorithmPoints[0][1] = oy;
			algorithmPoints[2][0] = algorithmPoints[5][0] + (int) wx;
			algorithmPoints[2][1] = algorithmPoints[5][1] + (int) wy;
			algorithmPoints[1][0] = algorithmPoints[5][0] + (int) twx;
			algorithmPoints[1][1] = algorithmPoints[5][1] + (int) twy;
		} else {
			screenPoints[0][0] = left - bw;
			screenPoints[0][1] = top - bh;
			screenPoints[1][0] = left;
			screenPoints[1][1] = top;

			algorithmPoints[3][0] = ox;
			algorithmPoints[3][1] = oy;
			algorithmPoints[4][0] = screenPoints[1][0];
			algorithmPoints[4][1] = screenPoints[1][1] - (int) (borderWidth + strokeWidth * 2.0);
			algorithmPoints[5][0] = algorithmPoints[4][0] - (int) (twx + wx);
			algorithmPoints[5][1] = algorithmPoints[4][1] - (int) (twy + wy);

			algorithmPoints[0][0] = ox;
			algorithmPoints[0][1] = oy;
			algorithmPoints[1][0] = algorithmPoints[4][0] - (int) wx;
			algorithmPoints[1][1] = algorithmPoints[4][1] - (int) wy;
			algorithmPoints[2][0] = algorithmPoints[4][0] - (int) twx;
			algorithmPoints[2][1] = algorithmPoints[4][1] - (int) twy;
		}

	}

	/**
	 * 吹き出しの外形を構成する点を設定する.
	 * @param shape 吹き出しの勘案形状
	 * @param algorithmPoints アルゴリズムの点
	 */
	private static void fillShape(final NoteHitTester shape, final int[][] algorithmPoints) {
		// footRects receives only points 3 to 5, the wider foot; points 0 to 2 take no part in the
		// hit shape.
		shape.footRects[0][0] = algorithmPoints[3][0];
		shape.footRects[0][1] = algorithmPoints[3][1];
		shape.footRects[1][0] = algorithmPoints[4][0];
		shape.footRects[1][1] = algorithmPoints[4][1];
		shape.footRects[2][0] = algorithmPoints[5][0];
		shape.footRects[2][1] = algorithmPoints[5][1];

		// これらを含有する三角形の領域を計算する
		for (int i = 0; i < 3; ++i) {
			shape.expandTo(shape.footRects[i][0], shape.footRects[i][1]);
		}
	}

	/**
	 * 外接矩形を取得する.
	 * @param shape 判定用の形
	 * @param screenPoints スクリーン点
	 * @param gap 周辺
	 */
	private static void fillBounds(final NoteHitTester shape, final int[][] screenPoints, final int gap) {
		// Example: box (220, 265) to (284, 300) with gap 4 gives textRects (216, 261) to (288,
		// 304), which setBounds also receives.
		shape.textRects[0][0] = screenPoints[0][0] - gap;
		shape.textRects[0][1] = screenPoints[0][1] - gap;
		shape.textRects[1][0] = screenPoints[1][0] + gap;
		shape.textRects[1][1] = screenPoints[1][1] + gap;

		shape.setBounds(shape.textRects[0][0], shape.textRects[0][1], shape.textRects[1][0], shape.textRects[1][1]);
	}

	boolean isVisible() {
		return visible4;
	}


	/**
	 * 名称を設定する.
	 * @param text ラベル文字列
	 */
	public void setText(final CharSequence text) {
		final ArrayList<String> result = new ArrayList<String>();

		final StringBuilder line = new StringBuilder();
		// Remaining width budget of the current line, 10 units.
		int lineLength = 10;
		for (int i = 0, n = text.length(); i < n; ++i) {
			final char ch = text.charAt(i);
			final int oneByte = 0xFFFF & ch;

			// Characters above 255 and below 0xFF61 count 2 units; all others count 1.
			if (oneByte > 255 && 0xFF61/* 半角カナ */ > oneByte) {
				// 全角文字は2文字分として数える
				lineLength -= 2;

			} else {
				lineLength -= 1;

			}
			// The character that overflows starts the next line. With 11 one-unit characters, the
			// eleventh drives the budget to −1: ten go out as a line and the budget becomes 9. Six
			// two-unit characters give lines of 5 and 1, because the sixth drives the budget to
			// −2.
			if (lineLength < 0) {
				// 1行の幅を超えたので区切りを入れる
				result.add(line.toString());
				line.delete(0, line.length());
				lineLength += 10;
			}

			line.append(ch);

		}

		// テキストの最後に到達
		if (line.length() != 0) {
			// 残りを最後の行とする
			result.add(line.toString());

		}

		// 指定の文字サイズでTextBlockを構築
		final int max = result.size();
		// Empty text yields no lines, and lines keeps whatever it held before.
		if (max != 0) {
			lines = new TextBlock[max];
			for (int i = 0; i < max; ++i) {
				// Blocks start at the collapsed size that isAvailable restores when collapsing.
				lines[i] = TextBlock.createSizedLine(
						result.get(i),
						config.getLabelTextSize(),
						config.getMinLevel());
			}
		}
	}

}
