/*
 * A flag marker that the user can place and then drag. setPosition puts it at a map point and
 * makes it selected and visible, so draw and hitTest will act on it. Once a touch lands inside its
 * widened hit box, updateHit sets selected2 and then moves left and top to each later touch point
 * without hit-testing again. selected2 is cleared by deselect, by setPosition, or by
 * setSelected(false).
 */
package app.map.overlay;

import app.display.RenderCanvas;
import app.geo.RenderCache;
import app.map.overlay2.ViewContext;

public class FlagItem extends Symbol
{
	private boolean selected2;

	public FlagItem()
	{
		super(null, RenderCache.slotLowerL);
	}

	/**
	 * Deselecting also ends any drag in progress, so a later updateHit must hit the flag again
	 * before it moves.
	 */
	@Override
	public boolean setSelected(boolean state)
	{
		if (state == false) {
			if (this.selected2 != false) {
				this.selected2 = false;
			}
		}

		return super.setSelected(state);
	}

	// 選択状態ならタッチ位置に追従させる
	public boolean updateHit(int x, int y, ViewContext ctx)
	{
		// The first call must hit the flag to start dragging. After that every call moves the
		// flag: the touch point, shifted down by bubbleOffsetY, is converted through ctx, and the
		// result is applied as an offset from ctx.worldX and ctx.worldY, with y subtracted.
		if (this.selected2 == false) {
			if (hitTest(x, y, ctx) == false) return false;
			this.selected2 = true;
		}
		int[] offsets = ctx.toScreenCoords(x, y + GuideOverlay.bubbleOffsetY);
		int dx = offsets[0];
		int dy = offsets[1];
		this.left = (int)(ctx.worldX + dx);
		this.top = (int)(ctx.worldY - dy);
		return this.selected2;
	}

	public boolean isSelected2()
	{
		return this.selected2;
	}

	public void deselect()
	{
		if (this.selected2) this.selected2 = false;
	}

	/**
	 * Always answers false, whatever bits are passed.
	 */
	public boolean isTouched(int bits)
	{
		return false;
	}

	/**
	 * The image is centred horizontally on the point and sits with its bottom edge on it. drawn
	 * records whether the last call painted anything.
	 */
	@Override
	public boolean draw(RenderCanvas canvas, ViewContext ctx, int bits)
	{
		this.drawn = false;

		if (isTouchable(ctx) == false) return false;
		if (this.selected == false) return false;
		if (this.selectedImage == null) return false;

		int[] position = ctx.toPixel(this.left, this.top);
		int x = position[0];
		int y = position[1];

		canvas.setColor(-1);
		this.selectedImage.drawAt(canvas, x - this.selectedImage.getWidth() / 2, y - this.selectedImage.getHeight());
		this.drawn = true;

		return this.drawn;
	}

	/**
	 * The box is the drawn image widened by a quarter of its width on each side and a quarter of
	 * its height above and below. For a 40x40 image at pixel (x0, y0), hits fall within x0±30 and
	 * between y0-50 and y0+10.
	 */
	@Override
	public boolean hitTest(int x1, int y1, ViewContext ctx)
	{
		if (isTouchable(ctx) == false) return false;
		if (this.selected == false) return false;
		if (this.selectedImage == null) return false;

		int[] position = ctx.toPixel(this.left, this.top);
		int x0 = position[0];
		int y0 = position[1];
		int width = this.selectedImage.getWidth();
		int width1 = width / 2;
		int widthR = width / 4;
		int height = this.selectedImage.getHeight();
		int height1 = height / 4;
		if (x1 < x0 - width1 - widthR) return false;
		if (x1 > x0 + width1 + widthR) return false;
		if (y1 < y0 - height - height1) return false;
		if (y1 > y0 + height1) return false;

		return true;
	}

	/**
	 * lon and lat are stored as left and top directly, with no unwrapping.
	 */
	public void setPosition(int lon, int lat)
	{
		this.left = lon;
		this.top = lat;
		this.filtered = true;
		this.selected = true;
		this.visible2 = true;
		this.selected2 = false;
	}
}
