/*
 * Draws a text callout bubble beside a map point, joined to it by a triangular tail, and moves it
 * around the point until it clears the route items from the navi layer. draw sizes the bubble from
 * the selected text, then tries the remembered angle and successive steps over a full turn. Each
 * try fills the shared GuideCollisionChecker through computeAnchor, setBoundingBox,
 * computeBubbleCorners and copyCornersFrom, and draws only when no hit is reported. If every angle
 * collides, or no route list exists, a fallback draws at the remembered angle unless the box is
 * off screen. currentAngle keeps the winning angle, and hitTest reuses the checker's last box.
 */
package app.map.overlay;

import java.util.ArrayList;

import app.display.MapImage;
import app.display.RenderCanvas;
import app.display.TextBlock;
import app.geo.RenderCache;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.app.navi.NaviIconMetrics;
import net.quabeto.zenrin.nw.android2.app.navi.NaviRouteLayer;
import net.quabeto.zenrin.nw.android2.util.BoundingBox2;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

/** Callout bubble placed around its point so that it avoids the route */
class GuideCalloutOverlay extends GuideFactoryLayer
{
    // ── Layout Metrics (static) ───────────────────────────────────────────
    static int iconPaddingX;
    /**
     * With iconPaddingX, these set the fixed right column and bottom row cut from the inner sprite
     * in drawBubble.
     */
    static int iconPaddingY;
    /**
     * With iconHeight, these set the fixed piece sizes of the outer sprite; computeBubbleCorners
     * also uses them to pull the tail base inside the bubble.
     */
    static int iconWidth;
    static int iconHeight;
    /**
     * The title size is shown while unselected; the body size is shown while selected.
     */
    static int titleTextSize;
    static int bodyTextSize;
    /**
     * Padding lies left of the text and margin right of it; both add to bubbleWidth, as the Y pair
     * adds to bubbleHeight.
     */
    static int contentPaddingX;
    static int contentMarginX;
    static int contentPaddingY;
    static int contentMarginY;
    /**
     * On an axis where computeAnchor clamps, the bubble's near edge ends up this far from the
     * point.
     */
    static int arrowLength;
    static int tailLength;
    /**
     * Rim width: the inner sprite and inner tail triangle are inset by this much.
     */
    static int strokeWidth2;

    // ── Hit Testing ───────────────────────────────────────────────────────
    /** Per-instance collision checker (bounding box + route segment test) */
    GuideCollisionChecker hitChecker = new GuideCollisionChecker();

    // ── Instance Fields ───────────────────────────────────────────────────
    private NaviItemLayer routeProvider;
    private TextBlock titleLabel;
    private TextBlock bodyLabel;
    /**
     * Bubble center of the latest placement attempt, overwritten on each try.
     */
    private int[] anchorPoint = new int[2];
    /**
     * Stored negated: placement uses -currentAngle, so π/2 gives direction (0, -1).
     */
    double currentAngle = Math.PI / 2.0;
    private int bubbleColor;
    private MapImage bubbleBackground;

    /**
     * Passes null images to the parent, because draw paints only its own sprites; both labels hold
     * the same text truncated to at most 10 characters.
     */
    GuideCalloutOverlay( NaviItemLayer naviLayer, int rank, String info )
    {
        super( null, null );
        routeProvider = naviLayer;
        String truncated = truncateTitle( info );
        titleLabel = TextBlock.createSizedLine( truncated, titleTextSize, 0 );
        bodyLabel = TextBlock.createSizedLine( truncated, bodyTextSize, 0 );
        // Ranks 1 to 3 pick a dedicated inner sprite and stroke color; any other rank, including 0
        // or negatives, gets slotLowerS and the default color.
        switch( rank )
        {
        case 1:
            bubbleBackground = RenderCache.slotLowerT;
            bubbleColor = 0xff9a3c92;
            break;
        case 2:
            bubbleBackground = RenderCache.slotLowerU;
            bubbleColor = 0xff0168b7;
            break;
        case 3:
            bubbleBackground = RenderCache.slotLowerV;
            bubbleColor = 0xff6eb92b;
            break;
        default:
            bubbleBackground = RenderCache.slotLowerS;
            bubbleColor = 0xffff6a0f;
            break;
        }
    }

    /**
     * Converts the design sizes into map pixels via ScreenInfo; the fields are static, so one call
     * resizes every callout at its next draw.
     */
    static void refreshSizes()
    {
        iconPaddingX    = (int)ScreenInfo.toMapPixels( 8.0F );
        iconPaddingY    = (int)ScreenInfo.toMapPixels( 8.0F );
        iconWidth       = (int)ScreenInfo.toMapPixels( 9.0F );
        iconHeight      = (int)ScreenInfo.toMapPixels( 9.0F );
        titleTextSize   = (int)ScreenInfo.toMapPixels( 12.0F );
        bodyTextSize    = (int)ScreenInfo.toMapPixels( 14.0F );
        contentPaddingX = (int)ScreenInfo.toMapPixels( 8.0F );
        contentMarginX  = (int)ScreenInfo.toMapPixels( 8.0F );
        contentPaddingY = (int)ScreenInfo.toMapPixels( 5.0F );
        contentMarginY  = (int)ScreenInfo.toMapPixels( 5.0F );
        arrowLength     = (int)ScreenInfo.toMapPixels( 32.0F );
        tailLength      = (int)ScreenInfo.toMapPixels( 9.0F );
        strokeWidth2    = (int)ScreenInfo.toMapPixels( 1.0F );
    }

    // ── Hit Test Result ───────────────────────────────────────────────────

    enum HitType
    {
        /**
         * GuideCollisionChecker sets these; tryPlaceBubble accepts a placement only on NONE.
         */
        NONE, ROUTE, BOUNDING_BOX_OUT_SCREEN,
    }

    // ── Static Helpers ────────────────────────────────────────────────────

    private static String truncateTitle( String info )
    {
        // Null passes through; a 12-character text keeps characters 0–9, and a 9-character one is
        // returned whole.
        if( info == null )
            return null;
        if( info.length() < 10 )
            return info;

        return info.substring( 0, 10 );
    }

    /**
     * Writes the unit direction (cos, sin); every later geometry step scales it.
     */
    private static void setAngleVector( double[] vector, double angle )
    {
        vector[0] = Math.cos( angle );
        vector[1] = Math.sin( angle );
    }

    /**
     * Fills six points: 3 is the map point, 4 and 5 are the outer tail base ends, and 0–2 form the
     * inner triangle. The base center is pulled back from the anchor toward the point by (half
     * size − icon size) per axis. The base runs perpendicular to the vector and is tailLength
     * long. Example: anchor (0, -47), half sizes 39×15, icons 9, vector (0, -1) and tailLength 9
     * give a base center of (0, -41) and a perpendicular of (9, 0). Point 4 is (4, -41) after int
     * truncation and point 5 is (-5, -41), inside the bubble, which spans y -62 to -32.
     */
    private static void computeBubbleCorners( int[][] corners, int screenX, int screenY, int[] anchor, double[] vector, int halfWidth, int halfHeight )
    {
        int cornerX = anchor[0] - (int)( (halfWidth - iconWidth) * vector[0] );
        int cornerY = anchor[1] - (int)( (halfHeight - iconHeight) * vector[1] );
        double tailX = -tailLength * vector[1];
        double tailY = tailLength * vector[0];
        corners[3][0] = screenX;
        corners[3][1] = screenY;
        corners[4][0] = cornerX + (int)( 0.5 * tailX );
        corners[4][1] = cornerY + (int)( 0.5 * tailY );
        corners[5][0] = corners[4][0] - (int)tailX;
        corners[5][1] = corners[4][1] - (int)tailY;
        double length = Math.sqrt( tailX * tailX + tailY * tailY );
        double scale = (length - strokeWidth2 * 2) / length;
        // The inner tip moves from the base center toward the point by (tailLength −
        // 2·strokeWidth2)/tailLength of the distance; with 9 and 1 that is 7/9, stopping 2/9
        // short.
        corners[0][0] = cornerX - (int)( (cornerX - screenX) * scale );
        corners[0][1] = cornerY - (int)( (cornerY - screenY) * scale );
        // The inner base ends move inward from 4 and 5 by strokeWidth2 along the base, keeping the
        // inner triangle inside the outer one.
        tailX = -strokeWidth2 * vector[1];
        tailY = strokeWidth2 * vector[0];
        corners[1][0] = corners[4][0] - (int)tailX;
        corners[1][1] = corners[4][1] - (int)tailY;
        corners[2][0] = corners[5][0] + (int)tailX;
        corners[2][1] = corners[5][1] + (int)tailY;
    }

    /**
     * Copies the outer tail triangle into routeCorners and passes each point to expandTo.
     * tryPlaceBubble calls this after setBoundingBox has set the bounds from the box alone.
     */
    private static void copyCornersFrom( GuideCollisionChecker collisionChecker, int[][] corners )
    {
        collisionChecker.routeCorners[0][0] = corners[3][0];
        collisionChecker.routeCorners[0][1] = corners[3][1];
        collisionChecker.routeCorners[1][0] = corners[4][0];
        collisionChecker.routeCorners[1][1] = corners[4][1];
        collisionChecker.routeCorners[2][0] = corners[5][0];
        collisionChecker.routeCorners[2][1] = corners[5][1];
        for( int index = 0; index < 3; ++index )
        {
            collisionChecker.expandTo( collisionChecker.routeCorners[index][0], collisionChecker.routeCorners[index][1] );
        }
    }

    /** Places the bubble center along the vector, clamped to the bubble's extent */
    private static void computeAnchor( int[] anchor, int screenX, int screenY, double[] vector, int halfWidth, int halfHeight )
    {
        // Each axis may reach half the bubble size plus arrowLength. Scaling the vector by the
        // diagonal of that rectangle lands the corner-pointing direction exactly on the corner.
        // The clamps then flatten other directions onto the sides.
        int diagonalX = halfWidth + arrowLength;
        int diagonalY = halfHeight + arrowLength;
        double length = Math.sqrt( (diagonalX * diagonalX) + (diagonalY * diagonalY) );
        int offsetX = (int)( length * vector[0] );
        int offsetY = (int)( length * vector[1] );

        // Example: halves 39×15 and arrowLength 32 give limits 71 and 47 and a length of about
        // 85.1. Vector (0, -1) yields offset (0, -85), clamped to (0, -47), so the near edge sits
        // 32 from the point.
        if( offsetX > diagonalX )
        {
            offsetX = diagonalX;
        }
        else if( offsetX < -diagonalX )
        {
            offsetX = -diagonalX;
        }

        if( offsetY > diagonalY )
        {
            offsetY = diagonalY;
        }
        else if( offsetY < -diagonalY )
        {
            offsetY = -diagonalY;
        }

        anchor[0] = screenX + offsetX;
        anchor[1] = screenY + offsetY;
    }

    // ── Layout Methods ────────────────────────────────────────────────────

    private static void setBoundingBox( GuideCollisionChecker collisionChecker, int originX, int originY, int width, int height )
    {
        // The box is the bubble rectangle grown by NaviRouteLayer.padding on every side;
        // boxCorners feed both the route tests and hitTest, so taps within the padding count.
        int padding = NaviRouteLayer.padding;
        collisionChecker.boxCorners[0][0] = originX - padding;
        collisionChecker.boxCorners[0][1] = originY - padding;
        collisionChecker.boxCorners[1][0] = originX + width + padding;
        collisionChecker.boxCorners[1][1] = originY + height + padding;
        collisionChecker.setBounds( collisionChecker.boxCorners[0][0], collisionChecker.boxCorners[0][1], collisionChecker.boxCorners[1][0],
                collisionChecker.boxCorners[1][1] );
    }

    /** Draw callout subtype background nine-patch */
    private void drawBubble( RenderCanvas renderCanvas, int bubbleAnchorX, int bubbleAnchorY, int bubbleWidth, int bubbleHeight, int[][] cornerPoints, MapImage bubbleSprite, MapImage tailSprite, TextBlock textSurface, int strokeColor )
    {
        // Set white background
        renderCanvas.setColor( -1 );

        // Draw white triangle arrow (tail)
        int[] tailPoint = cornerPoints[3];
        // The outer triangle uses points 3, 4 and 5, and the sprites drawn afterwards cover its
        // base inside the bubble.
        renderCanvas.rotate( 0, tailPoint[0], tailPoint[1] );

        int[] tailMid = cornerPoints[4];
        renderCanvas.drawLines( 1, tailMid[0], tailMid[1] );

        int[] tailTip = cornerPoints[5];
        renderCanvas.drawLines( 2, tailTip[0], tailTip[1] );

        // Each triangle ends with beginFrame, swapBuffers and reset in this order; the stroke
        // triangle repeats it.
        renderCanvas.beginFrame();

        renderCanvas.swapBuffers();

        renderCanvas.reset();

        // White outer nine-patch sprite
        int grayFullWidth = tailSprite.getWidth();
        int grayFullHeight = tailSprite.getHeight();
        // The sprite is cut iconWidth from its right and iconHeight from its bottom. The
        // bottom-right piece keeps its size, the right column and bottom row stretch along one
        // axis, and the top-left piece stretches both ways to fill the bubble.
        int grayRightOffset = grayFullWidth - iconWidth;
        int grayBottomOffset = grayFullHeight - iconHeight;
        int topStretchHeight = bubbleHeight - iconHeight;
        int leftStretchWidth = bubbleWidth - iconWidth;
        int bottomStartY = bubbleAnchorY + topStretchHeight;
        // Example: a 30×30 sprite with icon 9 into a 78×30 bubble stretches the 21×21 source to
        // 69×21, with the 9×9 corner placed at (+69, +21).
        tailSprite.drawRegion( renderCanvas, bubbleAnchorX, bubbleAnchorY, leftStretchWidth, topStretchHeight, 0, 0, grayRightOffset, grayBottomOffset );
        int rightStartX = bubbleAnchorX + leftStretchWidth;
        tailSprite.drawRegion( renderCanvas, rightStartX, bubbleAnchorY, iconWidth, topStretchHeight, grayRightOffset, 0, iconWidth, grayBottomOffset );
        tailSprite.drawRegion( renderCanvas, bubbleAnchorX, bottomStartY, leftStretchWidth, iconHeight, 0, grayBottomOffset, grayRightOffset, iconHeight );
        tailSprite.drawRegion( renderCanvas, rightStartX, bottomStartY, iconWidth, iconHeight, grayRightOffset, grayBottomOffset, iconWidth, iconHeight );

        // Set stroke color
        int strokeOffsetX = bubbleAnchorX + strokeWidth2;
        int strokeOffsetY = bubbleAnchorY + strokeWidth2;
        // The interior is the bubble shrunk by strokeWidth2 per side, so 78×30 becomes 76×28 with
        // a 1-pixel stroke, leaving that rim of the outer sprite showing.
        int bubbleInteriorWidth = bubbleWidth - ( strokeWidth2 + strokeWidth2 );
        int bubbleInteriorHeight = bubbleHeight - ( strokeWidth2 + strokeWidth2 );
        renderCanvas.setColor( strokeColor );

        // Draw stroke triangle arrow (tail)
        int[] strokeTailPoint = cornerPoints[0];
        // The inner triangle uses points 0, 1 and 2, inset from the first triangle so a rim of it
        // remains.
        renderCanvas.rotate( 0, strokeTailPoint[0], strokeTailPoint[1] );

        int[] strokeTailLeft = cornerPoints[1];
        renderCanvas.drawLines( 1, strokeTailLeft[0], strokeTailLeft[1] );

        int[] strokeTailRight = cornerPoints[2];
        renderCanvas.drawLines( 2, strokeTailRight[0], strokeTailRight[1] );

        renderCanvas.beginFrame();

        renderCanvas.swapBuffers();

        renderCanvas.reset();

        // Inner bubble nine-patch sprite
        int bgWidth = bubbleSprite.getWidth();
        int bgHeight = bubbleSprite.getHeight();
        // The inner sprite is cut the same way, with iconPaddingX and iconPaddingY as the fixed
        // right and bottom sizes.
        int rightBgLimit = bgWidth - iconPaddingX;
        int bottomBgLimit = bgHeight - iconPaddingY;
        int rightStrokeWidth = bubbleInteriorWidth - iconPaddingX;
        int bottomStrokeHeight = bubbleInteriorHeight - iconPaddingY;
        int rightStrokeX = strokeOffsetX + rightStrokeWidth;
        int bottomStrokeY = strokeOffsetY + bottomStrokeHeight;
        bubbleSprite.drawRegion( renderCanvas, strokeOffsetX, strokeOffsetY, rightStrokeWidth, bottomStrokeHeight, 0, 0, rightBgLimit,
                bottomBgLimit );
        bubbleSprite.drawRegion( renderCanvas, rightStrokeX, strokeOffsetY, iconPaddingX, bottomStrokeHeight, rightBgLimit, 0,
                iconPaddingX, bottomBgLimit );
        bubbleSprite.drawRegion( renderCanvas, strokeOffsetX, bottomStrokeY, rightStrokeWidth, iconPaddingY, 0, bottomBgLimit, rightBgLimit,
                iconPaddingY );
        bubbleSprite.drawRegion( renderCanvas, rightStrokeX, bottomStrokeY, iconPaddingX, iconPaddingY, rightBgLimit, bottomBgLimit,
                iconPaddingX, iconPaddingY );

        // Draw text
        renderCanvas.setColor( -1 );
        // The text starts at the interior's corner plus content padding; the margins stay free on
        // the right and bottom.
        textSurface.drawAt( renderCanvas, strokeOffsetX + contentPaddingX, strokeOffsetY + contentPaddingY );
    }

    // ── Placement Methods ─────────────────────────────────────────────────

    private boolean tryPlaceBubble( double[] vector, int[][] cornerPoints, RenderCanvas renderCanvas, double normalizedAngle, int bubbleWidth,
            int bubbleHeight, int halfWidth, int halfHeight, ArrayList nearbyItems, MapImage bubbleSprite, MapImage tailSprite, TextBlock textSurface, int strokeColor )
    {
        // All geometry is built around (right, bottom), and anchorPoint, hitChecker and
        // cornerPoints hold this attempt until the next one overwrites them.
        setAngleVector( vector, normalizedAngle );
        computeAnchor( anchorPoint, right, bottom, vector, halfWidth, halfHeight );

        int bubbleAnchorX = anchorPoint[0] - halfWidth;
        int bubbleAnchorY = anchorPoint[1] - halfHeight;
        setBoundingBox( hitChecker, bubbleAnchorX, bubbleAnchorY, bubbleWidth, bubbleHeight );
        computeBubbleCorners( cornerPoints, right, bottom, anchorPoint, vector, halfWidth, halfHeight );
        copyCornersFrom( hitChecker, cornerPoints );
        // Drawing happens only if the checker's hit type reads NONE after this call; otherwise
        // nothing is drawn and false is returned.
        findRouteHit( hitChecker, nearbyItems );

        if( hitChecker.getHitType() == HitType.NONE )
        {
            drawBubble( renderCanvas, bubbleAnchorX, bubbleAnchorY, bubbleWidth, bubbleHeight, cornerPoints, bubbleSprite, tailSprite,
                    textSurface, strokeColor );
            return true;
        }

        return false;
    }

    private boolean tryPlaceBubbleFallback( double[] vector, int[][] cornerPoints, RenderCanvas renderCanvas, double normalizedAngle, int bubbleWidth,
            int bubbleHeight, int halfWidth, int halfHeight, MapImage bubbleSprite, MapImage tailSprite, TextBlock textSurface, int strokeColor )
    {
        // Route items are not consulted. The bubble is skipped only when isOffScreen() is true, which
        // the checker records as BOUNDING_BOX_OUT_SCREEN.
        setAngleVector( vector, normalizedAngle );
        computeAnchor( anchorPoint, right, bottom, vector, halfWidth, halfHeight );

        int bubbleAnchorX = anchorPoint[0] - halfWidth;
        int bubbleAnchorY = anchorPoint[1] - halfHeight;
        setBoundingBox( hitChecker, bubbleAnchorX, bubbleAnchorY, bubbleWidth, bubbleHeight );
        computeBubbleCorners( cornerPoints, right, bottom, anchorPoint, vector, halfWidth, halfHeight );
        copyCornersFrom( hitChecker, cornerPoints );

        if( hitChecker.isOffScreen() )
        {
            return false;
        }

        drawBubble( renderCanvas, bubbleAnchorX, bubbleAnchorY, bubbleWidth, bubbleHeight, cornerPoints, bubbleSprite, tailSprite,
                textSurface, strokeColor );
        return true;
    }

    // ── Overrides ─────────────────────────────────────────────────────────

    @Override public void release()
    {
        // Fields are cleared before the labels are released, so a later draw meets null references
        // and returns false.
        super.release();
        routeProvider = null;
        bubbleBackground = null;

        TextBlock label = titleLabel;
        titleLabel = null;
        if( label != null )
            label.release();

        label = bodyLabel;
        bodyLabel = null;
        if( label != null )
            label.release();
    }

    // ── Route Collision ───────────────────────────────────────────────────

    private void findRouteHit( GuideCollisionChecker collisionChecker, ArrayList nearbyItems )
    {
        // Items are walked in list order, and each one overlapping the checker's bounds goes to
        // updateHit with the item before it in the list, which need not overlap. The first
        // reported hit stops the walk.
        int itemCount = nearbyItems.size();
        NaviIconMetrics prevItem = null;
        for( int index = 0; index < itemCount; ++index )
        {
            NaviIconMetrics currentItem = (NaviIconMetrics)nearbyItems.get( index );
            if( collisionChecker.overlaps( currentItem ) )
            {
                collisionChecker.updateHit( currentItem, prevItem );
                if( collisionChecker.getHitType() != HitType.NONE )
                    return;
            }

            prevItem = currentItem;
        }
    }

    @Override public boolean draw( RenderCanvas renderCanvas, ViewContext vctx, int layerIndex )
    {
        // Cleared first, so hitTest ignores this callout whenever this draw returns false.
        drawn = false;
        if( !visible )
            return false;

        vctx.updateScreenPosition( this );

        // Select subtype graphic and text by selection state
        MapImage bubbleSprite;
        MapImage tailSprite;
        TextBlock textSurface;
        int strokeColor;
        // Selection swaps in slotLowerR and slotLowerX, the larger body text and a fixed stroke
        // color; otherwise the rank-based sprite, color and title text are used.
        if( selected )
        {
            bubbleSprite = RenderCache.slotLowerR;
            tailSprite = RenderCache.slotLowerX;
            textSurface = bodyLabel;
            strokeColor = -2359296;
        }
        else
        {
            bubbleSprite = bubbleBackground;
            tailSprite = RenderCache.slotLowerW;
            textSurface = titleLabel;
            strokeColor = bubbleColor;
        }

        if( bubbleSprite == null || tailSprite == null || textSurface == null )
            return false;

        int textWidth = textSurface.getTextWidth();
        int textHeight = textSurface.getLineHeight();
        // Example: text 60×18, paddings and margins 8 and 5, and stroke 1 give a 78×30 bubble with
        // halves 39 and 15.
        int bubbleWidth = textWidth + contentPaddingX + contentMarginX + strokeWidth2 + strokeWidth2;
        int bubbleHeight = textHeight + contentPaddingY + contentMarginY + strokeWidth2 + strokeWidth2;
        // The square reaches the full bubble size plus arrowLength on each side. This covers every
        // position computeAnchor can produce plus half a bubble, so bubbles reported outside it
        // are skipped before any route work.
        int visibilityWidth = bubbleWidth + arrowLength;
        int visibilityHeight = bubbleHeight + arrowLength;
        int screenX = this.right;
        int screenY = this.bottom;
        if( BoundingBox2.isOutside( screenX - visibilityWidth, screenY - visibilityHeight, screenX + visibilityWidth, screenY + visibilityHeight ) )
            return false;

        int halfWidth = bubbleWidth / 2;
        int halfHeight = bubbleHeight / 2;
        double[] angleVector = new double[2];
        int[][] cornerPoints = new int[6][2];
        NaviItemLayer naviLayer = routeProvider;
        if( naviLayer == null )
            return false;

        ArrayList nearbyItems = naviLayer.getNaviList();
        if( nearbyItems == null )
        {
            // Without a route list, the angle resets to π/2 and only the fallback is tried, in
            // direction (0, -1).
            currentAngle = Math.PI / 2.0;
            double normalizedAngle = CommonUtils.normalizeRadians( -currentAngle );
            if( tryPlaceBubbleFallback( angleVector, cornerPoints, renderCanvas, normalizedAngle, bubbleWidth, bubbleHeight, halfWidth,
                    halfHeight, bubbleSprite, tailSprite, textSurface, strokeColor ) )
            {
                drawn = true;
                return true;
            }

            return false;
        }

        double baseAngle = -currentAngle;
        double normalizedAngle = CommonUtils.normalizeRadians( baseAngle );
        if( tryPlaceBubble( angleVector, cornerPoints, renderCanvas, normalizedAngle, bubbleWidth, bubbleHeight, halfWidth, halfHeight,
                nearbyItems, bubbleSprite, tailSprite, textSurface, strokeColor ) )
        {
            drawn = true;
            return true;
        }

        // Steps around a full turn (2π) from the remembered angle and takes the first angle that
        // clears the route.
        double placementStep = 0.14279966607226333;
        for( double half = placementStep; half < 6.283185307179586; half += placementStep )
        {
            normalizedAngle = CommonUtils.normalizeRadians( baseAngle + half );
            if( tryPlaceBubble( angleVector, cornerPoints, renderCanvas, normalizedAngle, bubbleWidth, bubbleHeight, halfWidth, halfHeight,
                    nearbyItems, bubbleSprite, tailSprite, textSurface, strokeColor ) )
            {
                // Stores the winning angle negated: currentAngle π/2 with success one step in
                // becomes π/2 − step, so the next baseAngle is −π/2 + step.
                double deltaAngle = currentAngle - half;
                deltaAngle = CommonUtils.normalizeRadians( deltaAngle );
                currentAngle = deltaAngle;
                drawn = true;
                return true;
            }
        }

        // Every angle collided, so the bubble is drawn at the remembered angle anyway, skipped
        // only off screen; currentAngle stays unchanged.
        normalizedAngle = CommonUtils.normalizeRadians( baseAngle );
        if( tryPlaceBubbleFallback( angleVector, cornerPoints, renderCanvas, normalizedAngle, bubbleWidth, bubbleHeight, halfWidth, halfHeight,
                bubbleSprite, tailSprite, textSurface, strokeColor ) )
        {
            drawn = true;
            return true;
        }

        return false;
    }

    /** Hit test against the bubble's last bounding box */
    @Override public boolean hitTest( int x, int y, ViewContext vctx )
    {
        // Only the padded rectangle counts, with inclusive edges; the tail is not tested.
        // boxCorners hold the last attempt, which is the drawn one whenever drawn is true.
        boolean hit = false;
        if( visible && drawn )
        {
            int[] topLeft = hitChecker.boxCorners[0];
            int[] bottomRight = hitChecker.boxCorners[1];
            if( x >= topLeft[0] && x <= bottomRight[0] && y >= topLeft[1] && y <= bottomRight[1] )
                hit = true;
        }

        return hit;
    }
}
