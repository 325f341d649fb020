package app.map.overlay2;

import app.display.ViewportBounds;
import app.geo.MapController;
import app.geo.ViewState;
import app.geo.ViewTransform;

/**
 * <p>Collects data affecting rendering of drawable instances.
 */
public class ViewContext {

    /**
     * current world x coordinate of the view.
     */
    public long worldX;

    /**
     * current world y coordinate of the view.
     */
    public long worldY;

    /**
     * visibility flag taken from the map controller.
     */
    public boolean layerVisible;

    /**
     * pin layer flag taken from the map controller.
     */
    public boolean onRoute;

    /**
     * route flag taken from the map controller.
     */
    public boolean inZone;

    /**
     * screen x of the left edge of the padded view area.
     */
    public int minX;

    /**
     * screen x of the right edge of the padded view area.
     */
    public int maxX;

    /**
     * screen y of the top edge of the padded view area.
     */
    public int minY;

    /**
     * screen y of the bottom edge of the padded view area.
     */
    public int maxY;

    /**
     * world bounding box of the padded view area (min x, min y, max x, max y).
     */
    public int[] bounds;

    /**
     * map view projection.
     */
    public ViewTransform projection;

    /**
     * view state taken from the map controller.
     */
    public ViewState layerInfo;

    /**
     * whether items are filtered by floor (the view is indoors).
     */
    public boolean indoor;

    /**
     * floor used to filter items.
     */
    public int floor;

    /**
     * zoom value copied from the view state.
     */
    public int zoom;

    /**
     * rotation value copied from the view state.
     */
    public int rotation;

    public ViewContext() {
        // Allocated once and refilled by update, so holders of the array see later values.
        bounds = new int[4];
    }

    public int[] toPixel(int lat, int lng) {
        return projection.transformPoint(lat, lng);
    }

    public int[][] transformPoints(int[] xValues, int[] yValues) {
        return projection.transformPointsArray(xValues, yValues);
    }

    /**
     * Projects the world position in left/top and overwrites right/bottom with the screen result.
     */
    public void updateScreenPosition(TypedBoundsLayer object) {
        int[] dest = projection.transformPoint(object.left, object.top);
        object.right = dest[0];
        object.bottom = dest[1];
    }

    public int[] toScreenCoords(int x, int y) {
        return projection.inversePointRaw(x, y);
    }

    /**
     * Inclusive test against the world box computed by update.
     */
    public boolean containsPoint(int worldX, int worldY) {
        return bounds[0] <= worldX &&
                worldX <= bounds[2] &&
                bounds[1] <= worldY &&
                worldY <= bounds[3];
    }

    /**
     * query is {minX, minY, maxX, maxY}. Shared edges count as overlap.
     */
    public boolean overlapsRect(int[] query) {
        if (bounds[0] > query[2]) {
            return false;
        }

        if (bounds[2] < query[0]) {
            return false;
        }

        if (bounds[1] > query[3]) {
            return false;
        }

        return bounds[3] >= query[1];
    }

    /**
     * Despite the parameter names, these are screen coordinates tested against the padded view,
     * edges included.
     */
    public boolean isInsideView(int worldX, int worldY) {
        return minX <= worldX &&
                worldX <= maxX &&
                minY <= worldY &&
                worldY <= maxY;
    }

    public boolean overlapsBox(int worldMinX, int worldMinY, int worldMaxX, int worldMaxY) {
        if (minX > worldMaxX) {
            return false;
        }

        if (maxX < worldMinX) {
            return false;
        }

        if (minY > worldMaxY) {
            return false;
        }

        return maxY >= worldMinY;
    }

    public int[] toGeo(int screenX, int screenY) {
        return projection.transformScreen(screenX, screenY);
    }

    public void update(MapController mapView, ViewState layerInfo) {

        int viewWidth = ViewportBounds.getWidth();
        int viewHeight = ViewportBounds.getHeight();
        // Before layout the view has no size, and every field keeps its previous value.
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }

        this.worldX = layerInfo.x;
        this.worldY = layerInfo.y;
        this.indoor = layerInfo.indoor;
        this.floor = layerInfo.floor;
        this.zoom = layerInfo.zoom;
        this.rotation = layerInfo.rotation;

        this.projection = mapView.getProjection();

        // Each side is padded by a quarter of the view so that items just off screen still count.
        // E.g. 800x480 gives x -200..1000 and y -120..600.
        int padH = viewWidth / 4;
        int padV = viewHeight / 4;

        minX = -padH;
        maxX = ViewportBounds.getWidth() + padH;
        minY = -padV;
        maxY = ViewportBounds.getHeight() + padV;

        // Each padded corner is turned into a world offset: x is added and y is subtracted, so
        // world y runs opposite to screen y. Taking min and max over all four corners keeps every
        // corner inside the box even when they do not line up with the axes.
        int[] worldTopLeft = toScreenCoords(minX, minY);
        int queryScreenX = (int) worldX + worldTopLeft[0];
        int queryScreenY = (int) worldY - worldTopLeft[1];
        bounds[0] = queryScreenX;
        bounds[2] = queryScreenX;
        bounds[1] = queryScreenY;
        bounds[3] = queryScreenY;

        int[] worldTopRight = toScreenCoords(maxX, minY);
        queryScreenX = (int) worldX + worldTopRight[0];
        queryScreenY = (int) worldY - worldTopRight[1];
        if (bounds[0] > queryScreenX) bounds[0] = queryScreenX;
        if (bounds[2] < queryScreenX) bounds[2] = queryScreenX;
        if (bounds[1] > queryScreenY) bounds[1] = queryScreenY;
        if (bounds[3] < queryScreenY) bounds[3] = queryScreenY;

        int[] worldBottomLeft = toScreenCoords(minX, maxY);
        queryScreenX = (int) worldX + worldBottomLeft[0];
        queryScreenY = (int) worldY - worldBottomLeft[1];
        if (bounds[0] > queryScreenX) bounds[0] = queryScreenX;
        if (bounds[2] < queryScreenX) bounds[2] = queryScreenX;
        if (bounds[1] > queryScreenY) bounds[1] = queryScreenY;
        if (bounds[3] < queryScreenY) bounds[3] = queryScreenY;

        int[] worldBottomRight = toScreenCoords(maxX, maxY);
        queryScreenX = (int) worldX + worldBottomRight[0];
        queryScreenY = (int) worldY - worldBottomRight[1];

        if (bounds[0] > queryScreenX) bounds[0] = queryScreenX;
        if (bounds[2] < queryScreenX) bounds[2] = queryScreenX;
        if (bounds[1] > queryScreenY) bounds[1] = queryScreenY;
        if (bounds[3] < queryScreenY) bounds[3] = queryScreenY;

        this.layerInfo = mapView.pinPosition;
        layerVisible = mapView.isVisible();
        onRoute = mapView.hasPinLayer();
        inZone = mapView.hasRouteFlag();
    }
}
