/*
 * Lays out and draws a map label as a box with cut corners and a downward arrow whose tip sits on
 * the item's projected screen point, and hit-tests that shape. setData splits the item's text into
 * TextBlock lines at the two-character sequence backslash-n, and truncates with an ellipsis by a
 * width budget when info.index is non-negative. draw and measure turn those lines and the icons
 * into contentWidth and contentHeight, computeBounds turns that size and the anchor into a box,
 * and drawBubble paints it. isTouchable must run before computeBounds because it writes the
 * anchor's screen position into right and bottom from the world position in left and top, so draw
 * and hitTest call it first. The text blocks are owned here and freed by release.
 */
package app.map.overlay2;

import android.graphics.Color;
import app.display.RenderCanvas;
import app.display.TextBlock;
import app.geo.MapRenderer;
import java.util.ArrayList;
import java.util.List;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

/**
 * <p>Renders a speech-bubble style label overlay for map items.</p>
 *
 * <p>The bubble is drawn above the item's screen position, with an arrow
 * pointing down to it.</p>
 */
public abstract class BubbleItem extends TypedBoundsLayer {

    /**
     * One block per backslash-n separated segment of the text, with null where a segment was
     * empty; stays null until setData finds any text. draw shows all of them unless the label is
     * length-limited and not compact.
     */
    protected TextBlock[] textLines;

    /**
     * The first segment cut to the info.index budget; in limited, non-compact mode it is the only
     * line drawn beside the icons.
     */
    protected TextBlock headerText;

    /**
     * <P>constructor.</P>
     */
    public BubbleItem() {
    }

    /**
     * <p>releases all external objects.</p>
     */
    @Override
	public void release() {
        // Both text fields are nulled, so a later draw shows only the icons in a box sized for
        // them.
        if (textLines != null) {
            for (TextBlock textLine : textLines) {
                if (textLine != null) {
                    textLine.release();
                }
            }
            textLines = null;
        }
        if (headerText != null) {
            headerText.release();
            headerText = null;
        }
    }

    /**
     * <p>rendering entry point called from layers.</p>
     *
     * @param canvas rendering context
     * @param context details of current MapView.
     * @return true if it is rendered, otherwise false.
     */
    @Override
	public boolean draw(RenderCanvas canvas, ViewContext context, int mode) {
        // Reset first so an item that fails the visibility test reports not drawn.
        drawn = false;
        // Besides the check, isTouchable projects the anchor into right and bottom, which
        // computeBounds reads below.
        if (!isTouchable(context)) {
            return false;
        }

        // info is non-null here because isTouchable returns false without it.
        LabelData labelData = this.info;
        ItemInfo channel = MapRenderer.getItemInfo(labelData.layerId);
        int fillColor = channel.fillColor;

        int iconWidth = 0;
        int iconHeight = 0;
        if (icons != null) {
            for (Icon2 icon : icons) {
                iconWidth += icon.getWidth();
                int height = icon.getHeight();
                if (iconHeight < height) iconHeight = height;
            }
        }
        int textLineCount = 0;
        int lineHeight = 0;
        int textWidth = iconWidth;
        int textHeight = iconHeight;
        TextBlock[] labels = null;
        // A negative index means no length limit, so every line is shown.
        if (labelData.index < 0) {
            if (compact) fillColor = channel.selectedColor;
            if (textLines != null) {
                textLineCount = textLines.length;
                labels = new TextBlock[textLineCount];
                // The first line sits beside the icons, so its width adds to theirs and the first
                // row is as tall as the taller of icons and text; later lines stack below and
                // widen the box only if they are wider.
                if (textLines[0] != null) {
                    labels[0] = textLines[0];
                    textWidth += labels[0].getTextWidth();
                    lineHeight = labels[0].getLineHeight();
                    if (iconHeight < lineHeight) iconHeight = lineHeight;
                } else {
                    labels[0] = null;
                }
                textHeight = iconHeight;
                for (int i = 1; i < textLineCount; i++) {
                    if (textLines[i] != null) {
                        labels[i] = textLines[i];
                        int lineWidth = labels[i].getTextWidth();
                        if (textWidth < lineWidth) textWidth = lineWidth;
                        lineHeight = labels[i].getLineHeight();
                        textHeight += lineHeight;
                    } else {
                        labels[i] = null;
                    }
                }
            }
        } else if (!compact) {
            if (textLines != null) {
                if (headerText != null) {
                    labels = new TextBlock[1];
                    labels[0] = headerText;
                    textWidth += labels[0].getTextWidth();
                    textLineCount = 1;
                    lineHeight = labels[0].getLineHeight();
                    if (iconHeight < lineHeight) {
                        iconHeight = lineHeight;
                    }
                    textHeight = iconHeight;
                } else {
                    labels = new TextBlock[1];
                    labels[0] = null;
                    textLineCount = 1;
                }
            }
        } else {
            // Limited and compact: every line is shown, in the selected colour.
            fillColor = channel.selectedColor;
            if (textLines != null) {
                textLineCount = textLines.length;
                labels = new TextBlock[textLineCount];
                if (textLines[0] != null) {
                    labels[0] = textLines[0];
                    textWidth += labels[0].getTextWidth();
                    lineHeight = labels[0].getLineHeight();
                    if (iconHeight < lineHeight) {
                        iconHeight = lineHeight;
                    }
                } else {
                    labels[0] = null;
                }
                textHeight = iconHeight;
                for (int i = 1; i < textLineCount; i++) {
                    if (textLines[i] != null) {
                        labels[i] = textLines[i];
                        int lineWidth = labels[i].getTextWidth();
                        if (textWidth < lineWidth) {
                            textWidth = lineWidth;
                        }
                        lineHeight = labels[i].getLineHeight();
                        textHeight += lineHeight;
                    } else {
                        labels[i] = null;
                    }
                }
            }
        }
        // An empty segment keeps a blank row, drawn with the final line height below.
        for (int i = 1; i < textLineCount; i++) {
            // textLineCount is nonzero only when labels was allocated, so labels is not null here.
            // lineHeight holds the height of the last non-null line measured, or 0 if none was.
            if (labels[i] == null) textHeight += lineHeight;
        }
        // Stored so computeBounds, including later hitTest calls, sizes the box from this draw.
        contentWidth = textWidth;
        contentHeight = textHeight;

        // Must follow isTouchable and the content size assignments, since the box is derived from
        // the anchor and that size.
        int[] bounds = computeBounds(context);
        // strokeWidth is passed as the corner cut, the anchor x as the arrow position, textSize as
        // the arrow base width and the static iconHeight as the arrow height, which is the same
        // gap computeBounds leaves under the box, so the tip meets the anchor.
        drawBubble(
                canvas,
                bounds[2],
                bounds[3],
                bounds[4],
                bounds[5],
                strokeWidth,
                right,
                textSize,
                BubbleItem.iconHeight,
                fillColor,
                channel.strokeColor, (int)ScreenInfo.toMapPixels(channel.frameWidthDp));
        // Content starts margin pixels inside the box's top-left corner.
        int contentX = bounds[2] + margin;
        int contentY = bounds[3] + margin;
        int x = 0;
        if (icons != null) {
            canvas.setColor(Color.WHITE);
            for (Icon2 icon : icons) {
                // Icons are placed left to right and centred vertically within the first row,
                // whose height is the local iconHeight.
                icon.draw(canvas, contentX + x, ((iconHeight - icon.getHeight()) / 2) + contentY);
                x += icon.getWidth();
            }
        }
        if (labels != null) {
            canvas.setColor(channel.textColor);
            // the first line follows the icons, further lines start at the left edge
            if (labels[0] != null) {
                labels[0].drawAt(canvas, contentX + x, ((iconHeight - labels[0].getLineHeight()) / 2) + contentY);
            }
            // Later lines start below the first row; null rows advance by lineHeight, matching the
            // blank rows counted above.
            int y = iconHeight;
            for (int i = 1; i < textLineCount; i++) {
                if (labels[i] != null) {
                    labels[i].drawAt(canvas, contentX, contentY + y);
                    y += labels[i].getLineHeight();
                } else {
                    y += lineHeight;
                }
            }
        }
        drawn = true;
        return drawn;
    }

    @Override
	public boolean isTouchable(ViewContext drawContext) {
        // Only the anchor is tested: its world point (left, top) must lie in the view's world
        // bounds, and after projection its screen point (right, bottom) must lie in the padded
        // view, so a bubble whose anchor is just outside is skipped even if its box would show.
        if (!visible) return false;
        if (info == null) return false;
        // Floor filtering applies only indoors on a nonzero floor, to filtered items with a
        // typeFilter; compact bubbles skip it.
        if (drawContext.indoor) {
            if (drawContext.floor != 0) {
                if (!filtered) {
                    if (drawContext.containsPoint(left, top)) {
                        drawContext.updateScreenPosition(this);
                        if (drawContext.isInsideView(right, bottom)) {
                            return true;
                        }
                    }
                    return false;
                }
                int[] filters = typeFilter;
                if (filters == null) {
                    if (drawContext.containsPoint(left, top)) {
                        drawContext.updateScreenPosition(this);
                        if (drawContext.isInsideView(right, bottom)) {
                            return true;
                        }
                    }
                    return false;
                } else if (compact) {
                    if (drawContext.containsPoint(left, top)) {
                        drawContext.updateScreenPosition(this);
                        if (drawContext.isInsideView(right, bottom))
                            return true;
                    }
                    return false;
                }

                // Passes only if typeFilter contains the context floor.
                for (int value : filters) {
                    if (value == drawContext.floor) {
                        if (drawContext.containsPoint(left, top)) {
                            drawContext.updateScreenPosition(this);
                            if (drawContext.isInsideView(right, bottom)) {
                                return true;
                            }
                        }
                    }
                }

                return false;
            } else {
                if (drawContext.containsPoint(left, top)) {
                    drawContext.updateScreenPosition(this);
                    if (drawContext.isInsideView(right, bottom)) {
                        return true;
                    }
                }
                return false;
            }
        } else {
            if (drawContext.containsPoint(left, top)) {
                drawContext.updateScreenPosition(this);
                if (drawContext.isInsideView(right, bottom)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
	public boolean hitTest(int x, int y, ViewContext drawContext) {
        // Refreshes the anchor's screen position; the box then uses the content size from the last
        // draw or measure.
        if (!isTouchable(drawContext)) {
            return false;
        }

        int[] rect = computeBounds(drawContext);
        return isPointInBox(x, y, rect);
    }

    /**
     * rect is the array from computeBounds: anchor x and y, then left, top, right, bottom.
     */
    public static boolean isPointInBox(int x, int y, int[] rect) {
        if (x < rect[2] || x > rect[4])
            return false;

        // The hit area is the box plus a full-width strip down to the anchor, plus a narrow tab
        // reaching cornerRadius below it.
        if (y < rect[3] || y > rect[1] + cornerRadius)
            return false;

        if (y <= rect[1]) return true;

        // Below the anchor, only x within cornerRadius of the anchor x counts. Example: anchor
        // (100, 200), cornerRadius 10: (105, 208) hits if 105 is inside the box's x range, (115,
        // 208) misses.
        return x >= rect[0] - cornerRadius && x <= rect[0] + cornerRadius;
    }


    public void drawBubble(RenderCanvas canvas, int left, int top, int right, int bottom, int borderWidth, int anchorX, int arrowWidth, int arrowHeight, int fillColor,
                                  int borderColor, int frameWidth) {
        // Eleven vertices: eight for the box and three for the arrow, in one outline order.
        int[] xVertices = new int[11];
        int[] yVertices = new int[11];
        // borderWidth is the size of each cut corner: the box edges stop that far short of each
        // corner and a diagonal joins them.
        int arrowHalf = arrowWidth / 2;
        int bottomInset = bottom - borderWidth;
        int topInset = top + borderWidth;
        int rightInset = right - borderWidth;
        int leftInset = left + borderWidth;

        // points 0-7: box with cut corners, points 8-10: arrow below the box
        xVertices[0] = leftInset; yVertices[0] = bottom;
        xVertices[1] = left; yVertices[1] = bottomInset;
        xVertices[2] = left; yVertices[2] = topInset;
        xVertices[3] = leftInset; yVertices[3] = top;
        xVertices[4] = rightInset; yVertices[4] = top;
        xVertices[5] = right; yVertices[5] = topInset;
        xVertices[6] = right; yVertices[6] = bottomInset;
        xVertices[7] = rightInset; yVertices[7] = bottom;
        // The arrow's base lies on the bottom edge, centred on anchorX, with its tip arrowHeight
        // below; computeBounds puts the box bottom exactly that far above the anchor.
        xVertices[8] = anchorX + arrowHalf; yVertices[8] = bottom;
        xVertices[9] = anchorX; yVertices[9] = bottom + arrowHeight;
        xVertices[10] = anchorX - arrowHalf; yVertices[10] = bottom;

        canvas.setColor(fillColor);
        // Box and arrow are filled as two separate polygons, then outlined together along all
        // eleven points, which run clockwise on screen from the bottom-left around the box and
        // then across the arrow.
        canvas.drawPixelsAlpha(xVertices, yVertices, 0, 8);
        canvas.drawPixelsAlpha(xVertices, yVertices, 8, 3);
        canvas.setColor(borderColor);
        canvas.setStrokeWidth(frameWidth);
        canvas.drawPixels(xVertices, yVertices, 0, 11);
    }

    /**
     * Returns {anchorX, anchorY, left, top, right, bottom} in screen pixels. Example with margin 3
     * and iconHeight 18: anchor (100, 200) and content 41 by 20 give half width 20 and a box from
     * 77 to 123 across and 156 to 182 down; integer division drops the odd pixel.
     */
    public int[] computeBounds(ViewContext drawContext) {
        int[] screenPos = new int[6];
        // The fields right and bottom hold the projected anchor written by updateScreenPosition;
        // the locals below shadow them.
        int anchorX = right;
        int anchorY = bottom;

        screenPos[0] = anchorX;
        screenPos[1] = anchorY;

        int halfWidth = contentWidth / 2;
        int boxHalfWidth = halfWidth + margin;
        int boxHeight = 2 * margin + contentHeight;

        int left = anchorX - boxHalfWidth;
        // iconHeight here is the static field, reserving room for the arrow between box and
        // anchor.
        int top = anchorY - boxHeight - iconHeight;
        int right = anchorX + boxHalfWidth;
        int bottom = anchorY - iconHeight;

        screenPos[2] = left;
        screenPos[3] = top;
        screenPos[4] = right;
        screenPos[5] = bottom;

        return screenPos;
    }

    /**
     * <p>sets the label data. the label text contained in the data is mapped to
     * TextBlock labels so that they are ready to use during rendering.</p>
     *
     * @param item label metadata.
     * @param iconList list of icons.
     */
    public void setData(LabelData item, Icon2[] iconList) {
        // textLines and headerText are not cleared here: a null text returns early, and text that
        // yields no segments leaves both as they were.
        info = item;
        icons = iconList;
        ItemInfo channel = MapRenderer.getItemInfo(item.layerId);

        // height of the tallest icon
        int iconH = 0;
        int iconCount = 0;
        if (icons != null) {
            iconCount = icons.length;
            for (Icon2 icon : icons) {
                int iconHeight = icon.getHeight();
                if (iconH < iconHeight) iconH = iconHeight;
            }
        }

        if (info.text == null) {
            return;
        }
        int textSize = (int)ScreenInfo.toMapPixels(channel.textSizeDp);

        List<String> items = new ArrayList<String>();
        String text = info.text;
        int textLength = text.length();
        StringBuffer buffer = new StringBuffer();
        // Budget counted in half-width units: index*2, less two per icon since icons share the
        // first row.
        int charLimit = info.index * 2;
        if (charLimit >= 0) { // limited length: narrow chars cost 1, wide chars cost 2
            charLimit -= iconCount * 2;
            for (int i = 0; i < textLength; i++) {
                char ch = text.charAt(i);
                // A backslash followed by the letter n in the text marks a line break; the header
                // stops at the first one.
                if ((ch == '\\') && (i < textLength - 1) && (text.charAt(i + 1) == 'n')) {
                    break;
                }
                // Characters from 0x0100 up to but not including 0xff61 cost 2 units, all others
                // 1.
                if ((ch > 0x00ff) && (0xff61 > (ch & 0xffff))) { // one char costs 2
                    charLimit -= 2;
                    // When the budget drops to 1 or less and more characters follow, an ellipsis
                    // replaces the current character and the scan ends. Example with budget 20 and
                    // narrow characters only: the 19th character leaves 1, so a longer text keeps
                    // 18 characters plus the ellipsis, while a text of exactly 19 keeps all.
                    if ((charLimit) <= 1) {
                        if (i != textLength - 1) {
                            buffer.append('\u2026');
                            break;
                        }
                    }
                    if (charLimit == -1) {
                        break;
                    }
                } else { // one char costs 1
                    charLimit--;
                    if ((charLimit) <= 1) {
                        if (i != textLength - 1) {
                            buffer.append('\u2026');
                            break;
                        }
                    }
                }

                buffer.append(ch);
            }
            // headerText is replaced only when at least one character was kept.
            if (buffer.length() != 0) {
                headerText = TextBlock.createSizedLine(buffer.toString(), textSize, 0);
                buffer.delete(0, buffer.length());
            }

            // The second pass splits the whole text into lines, each limited to maxLineWidth*2
            // units, the first again reduced by the icons.
            charLimit = maxLineWidth * 2 - iconCount * 2;
            for (int i = 0; i < textLength; i++) {
                char ch = text.charAt(i);
                if ((ch == '\\') && (i < textLength - 1) && (text.charAt(i + 1) == 'n')) {
                    // Empty segments are kept as null entries so draw can leave a blank row.
                    items.add(buffer.length() != 0 ? buffer.toString() : null);
                    buffer.delete(0, buffer.length());
                    // Later lines do not share a row with icons, so they get the full budget.
                    charLimit = maxLineWidth * 2;
                    // Skips the n of the two-character break.
                    i++;
                    continue;
                }
                if ((ch > 0x00ff) && (0xff61 > (ch & 0xffff))) { // one char costs 2
                    charLimit -= 2;
                    if ((charLimit) <= 1) {
                        if (i != textLength - 1) {
                            buffer.append('\u2026');
                            // Truncation ends the whole scan, so segments after a cut line are
                            // dropped.
                            break;
                        }
                    }
                    if (charLimit == -1) {
                        break;
                    }
                } else { // one char costs 1
                    charLimit--;
                    if ((charLimit) <= 1) {
                        if (i != textLength - 1) {
                            buffer.append('\u2026');
                            break;
                        }
                    }
                }

                buffer.append(ch);
            }
            // Adds the last segment, including a cut one ending in the ellipsis; a trailing break
            // adds no extra null entry.
            if (buffer.length() != 0) {
                items.add(buffer.toString());
            }
            int labelCount = items.size();
            if (labelCount != 0) {
                textLines = new TextBlock[labelCount];
                for (int i = 0; i < labelCount; i++) {
                    String textValue = items.get(i);
                    if (textValue != null) {
                        textLines[i] = TextBlock.createSizedLine(textValue, textSize, 0);
                    }
                }
            }
        } else {
            // Unlimited: the text is only split, never truncated.
            for (int i = 0; i < textLength; i++) {
                char ch = text.charAt(i);
                if ((ch == '\\') && (i < textLength - 1) && (text.charAt(i + 1) == 'n')) {
                    items.add(buffer.length() != 0 ? buffer.toString() : null);
                    buffer.delete(0, buffer.length());
                    i++;
                    continue;
                }
                buffer.append(ch);
            }
            if (buffer.length() != 0) {
                items.add(buffer.toString());
            }
            int labelCount = items.size();
            if (labelCount != 0) {
                textLines = new TextBlock[labelCount];
                for (int i = 0; i < labelCount; i++) {
                    String textValue = items.get(i);
                    if (textValue != null) {
                        textLines[i] = TextBlock.createSizedLine(textValue, textSize, 0);
                    }
                }
            }
        }
    }

    /**
     * <p>switches between normal & compact modes.</p>
     *
     * @param compact true for compact, otherwise false.
     */
    public void setCompact(boolean compact) {
        // No remeasure happens here; draw recomputes the size on its next call, and hitTest before
        // then uses the previous size.
        if (this.compact != compact) {
            this.compact = compact;
        }
    }

    /**
     * <p>calculates the dimensions (content size) of the label image.</p>
     * <pre>[icon][first line of text]
     * [second line of text]</pre>
     */
    protected void measure() {
        if (info == null) return;

        int iconWidth = 0;
        int iconHeight = 0;
        // calculating icon width and height
        if (icons != null) {
            for (Icon2 icon : icons) {
                iconWidth += icon.getWidth();
                int height = icon.getHeight();
                if (iconHeight < height) iconHeight = height;
            }
        }

        int textWidth = iconWidth;
        int textHeight = iconHeight;

        if (info.index >= 0) { // limited length
            if (compact) {
                if (textLines != null) {
                    int textLineCount = textLines.length;

                    if (textLines[0] != null) {
                        textWidth += textLines[0].getTextWidth();
                        int lineHeight = textLines[0].getLineHeight();
                        if (iconHeight < lineHeight) iconHeight = lineHeight;
                    }

                    textHeight = iconHeight;
                    for (int i = 1; i < textLineCount; i++) {
                        if (textLines[i] != null) {
                            int lineWidth = textLines[i].getTextWidth();
                            if (textWidth < lineWidth) textWidth = lineWidth;
                            textHeight += textLines[i].getLineHeight();
                        }
                    }
                }
            } else { // not compact: header line only
                // Only headerText sits beside the icons; without it the size is that of the icons
                // alone.
                if (textLines != null) {
                    if (headerText != null) {
                        textWidth += headerText.getTextWidth();
                        int lineHeight = headerText.getLineHeight();
                        if (iconHeight < lineHeight) {
                            iconHeight = lineHeight;
                        }
                        textHeight = iconHeight;
                    }
                }
            }
        } else if (textLines != null) {
            int textLineCount = textLines.length;

            if (textLines[0] != null) {
                textWidth += textLines[0].getTextWidth();
                int lineHeight = textLines[0].getLineHeight();
                if (iconHeight < lineHeight) iconHeight = lineHeight;
            }

            textHeight = iconHeight;
            for (int i = 1; i < textLineCount; i++) {
                if (textLines[i] != null) {
                    int lineWidth = textLines[i].getTextWidth();
                    if (textWidth < lineWidth) textWidth = lineWidth;
                    textHeight += textLines[i].getLineHeight();
                }
            }
        }

        contentWidth = textWidth;
        contentHeight = textHeight;
    }

    /**
     * maximum width of one line of text.
     */
    public static int maxLineWidth = 10;

    /**
     * Padding between the box edge and its content on every side.
     */
    protected static int margin = (int) ScreenInfo.toMapPixels(3.0f);
    /**
     * Used as the arrow height and as the gap between box bottom and anchor.
     */
    protected static int iconHeight = (int) ScreenInfo.toMapPixels(18.0f);
    protected static float largeTextSize = 18.0f;
    /**
     * Used as the arrow base width in draw; setData sizes text from the channel instead.
     */
    protected static int textSize = (int) ScreenInfo.toMapPixels(12.0f);
    protected static float mediumTextSize = 12.0f;
    /**
     * Passed to drawBubble as the corner cut size.
     */
    protected static int strokeWidth = (int) ScreenInfo.toMapPixels(2.25f);
    protected static float smallPadding = 2.25f;
    /**
     * Extra hit tolerance below the anchor in isPointInBox.
     */
    protected static int cornerRadius = (int) ScreenInfo.toMapPixels(10.5f);
    protected static float smallTextSize = 10.5f;
    /**
     * label metadata.
     */
    public LabelData info = null;
    /**
     * list of icons.
     */
    public Icon2[] icons = null;
    /**
     * Content size without margin, written by draw and measure and read by computeBounds.
     */
    protected int contentWidth = 0;
    protected int contentHeight = 0;
    /**
     * For length-limited labels, switches between header-only and full text; when set, draw uses
     * the selected colour.
     */
    protected boolean compact = false;

}
