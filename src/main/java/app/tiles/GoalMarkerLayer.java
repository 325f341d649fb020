/*
 * Draws one image marker pinned to a fixed map point, with the bottom centre of the image on that
 * point. The image is loaded once in the constructor. release recycles it, and after that draw
 * returns false; draw also returns false while the layer is hidden or its anchor lies outside the
 * view. The layer never takes touch hits.
 */
package app.tiles;

import app.display.MapImage;
import app.display.RenderCanvas;
import app.geo.CoordUtil;
import app.map.overlay2.TypedBoundsLayer;
import app.map.overlay2.ViewContext;

public class GoalMarkerLayer extends TypedBoundsLayer {
	private int offsetX = 0;
	private int offsetY = 0;
	private int halfWidth = 0;
	private int angle = 0;
	private MapImage goalImage;

	GoalMarkerLayer(long lon, long lat) {
		// The long arguments are narrowed to int before the CoordUtil conversion, so only their
		// low 32 bits are used.
		this.left = CoordUtil.unwrapLon((int) lon);
		this.top = CoordUtil.unwrapLat((int) lat);

		this.goalImage = MapImage.loadResource("navi_goal3");
		MapImage image = this.goalImage;
		if (image != null) {
			// A 40x60 image gives offsetX -20, offsetY -60 and halfWidth 20, so an anchor at pixel
			// (100,200) is drawn from (80,140). If the load fails, all three stay 0.
			this.offsetX = -image.getWidth() / 2;
			this.offsetY = -this.goalImage.getHeight();
			this.halfWidth = this.goalImage.getWidth() / 2;
			this.angle = 0;
		}
	}

	@Override
	public void release() {
		super.release();
		MapImage snapshot = this.goalImage;
		// The field is cleared before recycling so that any later draw finds null and returns
		// early instead of using a recycled image.
		this.goalImage = null;
		if (snapshot != null) {
			snapshot.recycle();
		}
	}

	@Override
	public boolean draw(RenderCanvas canvas, ViewContext ctx, int param) {
		if (!this.isTouchable(ctx)) {
			return false;
		}
		MapImage image = this.goalImage;
		if (image == null) {
			return false;
		} else {
			int[] p = ctx.toPixel(this.left, this.top);
			int pixelX = p[0];
			int pixelY = p[1];
			int drawX = pixelX + this.offsetX;
			int drawY = pixelY + this.offsetY;
			canvas.setColor(0xffffffff);
			image.drawAt(canvas, drawX, drawY);
			return true;
		}
	}

	@Override
	public boolean isTouchable(ViewContext ctx) {
		return this.visible && ctx.containsPoint(this.left, this.top);
	}

	@Override
	public boolean hitTest(int px, int py, ViewContext ctx) {
		return false;
	}

	public int getAngle() {
		return angle;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getHalfWidth() {
		return halfWidth;
	}

	public int getOffsetY() {
		return offsetY;
	}
}
