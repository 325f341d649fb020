/*
 * Ticket-gate guide balloon for the route display. The constructor builds a title line from the
 * railway name and one or two instruction lines. It also fills a choices array of sentence pieces,
 * depending on whether isExit is 1 (boarding) or not (leaving). handleTouch pins the balloon to a
 * section's first non-null ticket-gate point, records its distance along the route and makes it
 * visible. drawContent paints a leader line, a two-layer rounded frame, the text and the optional
 * icons from the point array c.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import app.display.MapImage;
import app.display.RenderCanvas;
import app.display.TextBlock;
import app.geo.CoordUtil;

import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviObjectPoint;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviSection;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;

/**
 * 改札アイコン
 */

class TicketGateGuide extends NaviDoorwayIcon {

    /**
     * コンストラクタ
     */
    TicketGateGuide(
         NaviLayerRoute layer
        ,String railname        // 鉄道名
        ,int isExit             // 1：乗車
                                // それ以外：降車
        ,String exitname        // 降車駅名
        ,String ridename        // 乗車駅名
        ,String destname        // 乗車方面の駅名
        ,String routename       // 行き先路線名（nullならば項目なし）
        ,int iconDir
        ,MapImage iconLeft
        ,MapImage iconCenter
        ,MapImage iconMain
    ) {
        overlay = layer;

        // Example: railname "中央線" gives "[中央線]改札", while a name already containing "改札" is only
        // wrapped in brackets.
        final String titleBody;
        if ( railname.contains("改札")) {
            titleBody = "[" + railname + "]";
        } else {
            titleBody = "[" + railname + "]改札";
        }
        titleText = TextBlock.createSizedLine(titleBody, NaviOverlayBase.baseRadius, 0);

        // vvvvvv 追加表示
        this.iconLeft = iconLeft;
        // iconCenter is stored as iconOverlay and drawn over the anchor point in drawContent.
        this.iconOverlay = iconCenter;
        this.iconMain = iconMain;
        // ^^^^^^ 追加表示

        if (isExit == 1) {
            // 乗車
            if (ridename != null) {
                if (destname != null) {
                    itemTexts = new TextBlock[2];
                    itemTexts[0] = TextBlock.createSizedLine(ridename, NaviOverlayBase.baseRadius, 0);
                    if (routename != null) {
                        itemTexts[1] = TextBlock.createSizedLine(routename + "　" + destname + "方面", NaviOverlayBase.baseRadius, 0);
                    } else {
                        itemTexts[1] = TextBlock.createSizedLine(destname + "方面", NaviOverlayBase.baseRadius, 0);
                    }
                    // choices holds each line's text followed by a closing phrase.
                    choices = new String[3];
                    choices[0] = itemTexts[0].getText();
                    choices[1] = itemTexts[1].getText();
                    choices[2] = "に乗車してください";
                } else {
                    itemTexts = new TextBlock[1];
                    itemTexts[0] = TextBlock.createSizedLine(ridename, NaviOverlayBase.baseRadius, 0);
                    choices = new String[2];
                    choices[0] = itemTexts[0].getText();
                    choices[1] = "に乗車してください";
                }
            } else {
                // Without a boarding station name, one generic line is shown and choices are built
                // from the title.
                itemTexts = new TextBlock[1];
                itemTexts[0] = TextBlock.createSizedLine("入ってください", NaviOverlayBase.baseRadius, 0);
                choices = new String[2];
                choices[0] = titleText.getText();
                choices[1] = "に入ってください";
            }
        }
        else {
            // 降車
            itemTexts = new TextBlock[1];
            // The leaving case always has one line, with exitname appended after a full-width
            // space when present.
            if (exitname != null) {
                itemTexts[0] = TextBlock.createSizedLine("出て　" + exitname, NaviOverlayBase.baseRadius, 0);
            } else {
                itemTexts[0] = TextBlock.createSizedLine("出てください", NaviOverlayBase.baseRadius, 0);
            }
            choices = new String[2];
            choices[0] = titleText.getText();
            choices[1] = "を出てください";
        }

        this.setHeadingIndex(iconDir);

        consumed = false;

        // isExit is passed unchanged, so any value other than 1 takes the leaving path here as
        // well.
        setZoomLevel(isExit);

        // The balloon stays hidden until handleTouch places it on the route.
        visible = false;
    }

    /**
     * @return ルートにフック（アイコンを経路に沿って配置）できたかどうか
     */
    @Override
    public boolean handleTouch(NaviRoute route, NaviSection section, SectionLayer sectionLayer) {
        // No gate points means no placement, and the balloon stays invisible.
        NaviObjectPoint[] lObjPoints = section.ticketgate;
        if (lObjPoints == null || lObjPoints.length == 0) {
            return false;
        }

        int lPointCount = lObjPoints.length;
        // Only the first non-null point is used; if it cannot be snapped to the route, false is
        // returned without trying later points.
        for (int i=0; i<lPointCount; ++i) {
            NaviObjectPoint lObjPoint = section.ticketgate[i];
            if (lObjPoint == null) {
                continue;
            }

            // ------------
            // アイコン表示位置
            // ------------
            int lLon = lObjPoint.attr_lon;
            int lLat = lObjPoint.attr_lat;

            // 描画位置
            left = CoordUtil.unwrapLon(lLon);
            // left/top are set before snapping, so they hold the point even when placement fails.
            top = CoordUtil.unwrapLat(lLat);

            // 判定用の頂点位置
            RoutePosition pos = route.snapTo(new GeoPoint(lLon, lLat));
            if (pos == null) {
                return false;
            }
            // ルート距離を記録
            distance = route.getDistance(pos);

            visible = true;
            // Each successful placement gets a new tester shape.
            shape = new NoteRectTester();
            return true;
        }

        return false;
    }

    @Override
    protected void drawContent(RenderCanvas g, int x, int y, int w, int h, int[][] c) {
        // In c, entry 3 is the anchor point, entries 4 and 5 continue the leader line, and entries
        // 0 to 2 form the orange path.
        int iw,ih;
        // ------------
        // 追加表示
        // ------------
        if (iconOverlay != null) {
            // -1 is opaque white as an ARGB int.
            g.setColor(-1);
            iw = iconOverlay.getWidth();
            ih = iconOverlay.getHeight();
            iconOverlay.drawAt(g, c[3][0]-iw/2, c[3][1]-ih/2);
        }

        // ------------
        // 引き出し線
        // ------------
        g.setColor(0xff401904);
        // The brown leader path runs from c[3] through c[4] to c[5]; the colour stays set for the
        // outer rectangle below.
        g.rotate(0,c[3][0],c[3][1]);
        g.drawLines(1,c[4][0],c[4][1]);
        g.drawLines(2,c[5][0],c[5][1]);
        g.beginFrame();
        g.swapBuffers();
        g.reset();

        // ------------
        // 外枠
        // ------------
        g.drawRoundRect(
            x,
            y,
            w,
            h,
            NaviOverlayBase.labelPadBottom + NaviOverlayBase.strokeWidth,
            NaviOverlayBase.labelPadBottom + NaviOverlayBase.strokeWidth);
        // x, y and w are inset by strokeWidth (w on both sides), and h is inset the same way just
        // before the inner rectangle; e.g. strokeWidth 2 turns w 100 into 96.
        x += NaviOverlayBase.strokeWidth;
        y += NaviOverlayBase.strokeWidth;
        w -= NaviOverlayBase.strokeWidth + NaviOverlayBase.strokeWidth;

        // ------------
        // 枠の中身
        // ------------
        g.setColor(0xffff5a00);    // オレンジ
        g.rotate(0,c[0][0],c[0][1]);
        g.drawLines(1,c[1][0],c[1][1]);
        g.drawLines(2,c[2][0],c[2][1]);
        g.beginFrame();
        g.swapBuffers();
        g.reset();

        h -= NaviOverlayBase.strokeWidth + NaviOverlayBase.strokeWidth;
        // The inner corner radius is strokeWidth smaller than the outer one, so the corners stay
        // concentric.
        g.drawRoundRect(x, y, w, h, NaviOverlayBase.labelPadBottom, NaviOverlayBase.labelPadBottom);

        // ------------
        // テキスト
        // ------------
        int tx = x + NaviOverlayBase.smallOffset;
        int ty = y + NaviOverlayBase.labelPadTop;
        g.setColor(0xfffeff86);
        titleText.drawAt(g, tx, ty);
        // Each line moves down by its own line height, so the frame height passed in must already
        // fit every line.
        ty += titleText.getLineHeight();
        g.setColor(-1);
        for (TextBlock block : itemTexts) {
            block.drawAt(g, tx, ty);
            ty += block.getLineHeight();
        }

        // 枠の右上角を中心にアイコンを描画
        if (iconLeft != null) {
            g.setColor(-1);
            iw = iconLeft.getWidth();
            ih = iconLeft.getHeight();
            // The icon is centred on the inner frame's top-right corner.
            iconLeft.drawAt(g, x+w-iw/2, y-ih/2);
        }
    }
}
