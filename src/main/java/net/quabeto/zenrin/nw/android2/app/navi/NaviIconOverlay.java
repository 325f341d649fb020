/*
 * Draws a navigation icon beside its marker point, searching angles around the marker for one
 * where the icon's hit circle and pointer triangle overlap nothing already placed on the
 * NaviObjectLayer. isAvailable toggles the pressed state from key input. That state makes draw use
 * the large geometry on layer 1, or the normal geometry on other layers. Both searches try the
 * stored heading first, then lastHeading, then angles fanning out on both sides. If every angle is
 * blocked, they force the first angle that was blocked by another navi icon. Each placed area is
 * registered with the layer so later icons avoid it. refreshSizes must run before drawing, since
 * every size field is static and starts at zero.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import app.display.ImageTiles;
import app.display.MapImage;
import app.display.RenderCanvas;
import app.map.overlay.LabelledMarker;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.util.BoundingBox2;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

class NaviIconOverlay extends LabelledMarker implements NaviStateListener {

	/**
	 * Icon edge length in map pixels, and half of it from integer division, so an edge of 25 gives
	 * 12.
	 */
	private static int iconSize;
	private static int iconHalfSize;
	/**
	 * Normal geometry: the alternate image's offset above the marker, the ring radius, the
	 * marker-to-icon-center distance and the pointer triangle's base width.
	 */
	private static int ringOffsetNormal;
	private static int ringRadiusNormal;
	private static int searchRadiusNormal;
	private static int markerOffsetNormal;
	/**
	 * The same four measures for the large geometry used while pressed.
	 */
	private static int ringOffsetLarge;
	private static int ringRadiusLarge;
	private static int searchRadiusLarge;
	private static int markerOffsetLarge;

	/**
	 * Key codes matched by isAvailable; while null, isAvailable returns false.
	 */
	private int[] keyCodes;
	private boolean enabled;
	/**
	 * Set and cleared by isAvailable; true routes drawing to the layer-1 large path and suppresses
	 * the normal path.
	 */
	private boolean pressed;
	private int iconStyle;
	private ImageTiles arrowIcon;
	private MapImage ringIcon;
	private int priority;
	/**
	 * Radians subtracted from the view rotation to get the icon angle; heading follows the last
	 * placed angle, while lastHeading keeps the setDistance value as the search center.
	 */
	private double heading;
	private NaviObjectLayer map;
	private final MapImage ringIconAlt;
	private final MapImage arrowIconAlt;
	private double lastHeading;
	/**
	 * Reused for every candidate angle; its center array is screenPos itself.
	 */
	private final BalloonHitArea geometry = new BalloonHitArea();
	/**
	 * Icon center of the current candidate, rewritten by offsetPoint on each try.
	 */
	private final int[] screenPos = new int[2];

	NaviIconOverlay(NaviObjectLayer mapLayer, MapImage ringAlt, MapImage arrowAlt) {
		super(null, null);
		this.pressed = false;
		map = mapLayer;
		ringIconAlt = ringAlt;
		arrowIconAlt = arrowAlt;
	}

	/**
	 * Recomputes the shared sizes through ScreenInfo.toMapPixels, truncating each to int; the
	 * change applies to every instance at once.
	 */
	static void refreshSizes() {
		iconHalfSize = (iconSize = (int) ScreenInfo.toMapPixels(24.0f)) / 2;
		ringOffsetNormal = (int) ScreenInfo.toMapPixels(58.0f);
		ringRadiusNormal = (int) ScreenInfo.toMapPixels(20.0f);
		searchRadiusNormal = (int) ScreenInfo.toMapPixels(38.0f);
		markerOffsetNormal = (int) ScreenInfo.toMapPixels(18.0f);
		ringOffsetLarge = (int) ScreenInfo.toMapPixels(67.0f);
		ringRadiusLarge = (int) ScreenInfo.toMapPixels(22.0f);
		searchRadiusLarge = (int) ScreenInfo.toMapPixels(45.0f);
		markerOffsetLarge = (int) ScreenInfo.toMapPixels(19.0f);
	}

	/**
	 * The priority argument carries the icon angle in radians, truncated to whole degrees; 0.5 rad
	 * gives 28, so the alternate image is drawn rotated 118 near the marker, then the ring icon is
	 * drawn scaled to iconSize and centered on screenPos.
	 */
	private static void drawRingIcon(final RenderCanvas canvas, final int[] screenPos, final int x, final int y, final double priority, final MapImage ringIcon, final MapImage ringIconAlt) {
		final int degrees = (int) Math.toDegrees(priority);
		canvas.setColor(-1);
		if (ringIconAlt != null) {
			ringIconAlt.drawCropped(canvas, x, y, 90 + degrees, x - ringIconAlt.getWidth() / 2, y - ringOffsetNormal);
		}
		if (ringIcon != null) {
			ringIcon.drawScaledAt(canvas, screenPos[0] - NaviIconOverlay.iconHalfSize, screenPos[1] - NaviIconOverlay.iconHalfSize, NaviIconOverlay.iconSize, NaviIconOverlay.iconSize);
		}
	}

	/**
	 * Like drawRingIcon, but draws tile iconStyle of the arrow tiles instead of the ring image.
	 */
	private static void drawArrowIcon(final RenderCanvas canvas, final int[] screenPos, final int x, final int y, final double priority, final ImageTiles arrowIcon, final int iconStyle, final MapImage ringIconAlt) {
		final int degrees = (int) Math.toDegrees(priority);
		canvas.setColor(-1);
		if (ringIconAlt != null) {
			ringIconAlt.drawCropped(canvas, x, y, 90 + degrees, x - ringIconAlt.getWidth() / 2, y - ringOffsetNormal);
		}
		if (arrowIcon != null) {
			arrowIcon.drawTileAt(canvas, screenPos[0] - NaviIconOverlay.iconHalfSize, screenPos[1] - NaviIconOverlay.iconHalfSize, NaviIconOverlay.iconSize, NaviIconOverlay.iconSize, iconStyle);
		}
	}

	/**
	 * Large counterpart of drawRingIcon; only the alternate image's offset differs, using
	 * ringOffsetLarge.
	 */
	private static void drawRingIconLarge(final RenderCanvas canvas, final int[] screenPos, final int x, final int y, final double priority, final MapImage ringIcon, final MapImage ringIconAlt) {
		final int degrees = (int) Math.toDegrees(priority);
		canvas.setColor(-1);
		if (ringIconAlt != null) {
			ringIconAlt.drawCropped(canvas, x, y, 90 + degrees, x - ringIconAlt.getWidth() / 2, y - ringOffsetLarge);
		}
		if (ringIcon != null) {
			ringIcon.drawScaledAt(canvas, screenPos[0] - NaviIconOverlay.iconHalfSize, screenPos[1] - NaviIconOverlay.iconHalfSize, NaviIconOverlay.iconSize, NaviIconOverlay.iconSize);
		}
	}

	/**
	 * Large counterpart of drawArrowIcon, differing only by ringOffsetLarge.
	 */
	private static void drawArrowIconLarge(final RenderCanvas canvas, final int[] screenPos, final int x, final int y, final double priority, final ImageTiles arrowIcon, final int iconStyle, final MapImage ringIconAlt) {
		final int degrees = (int) Math.toDegrees(priority);
		canvas.setColor(-1);
		if (ringIconAlt != null) {
			ringIconAlt.drawCropped(canvas, x, y, 90 + degrees, x - ringIconAlt.getWidth() / 2, y - ringOffsetLarge);
		}
		if (arrowIcon != null) {
			arrowIcon.drawTileAt(canvas, screenPos[0] - NaviIconOverlay.iconHalfSize, screenPos[1] - NaviIconOverlay.iconHalfSize, NaviIconOverlay.iconSize, NaviIconOverlay.iconSize, iconStyle);
		}
	}

	/**
	 * Pressed-state search run from layer 1; it mirrors the normal branch of draw step for step,
	 * but uses the large sizes, arrowIconAlt and the Large helpers, so the two stay alike only if
	 * edited together.
	 */
	private boolean trySlideIcon(RenderCanvas canvas, final ViewContext params) {
		// Padding applies if this icon was placed in the previous pass, margin otherwise; drawn is
		// then cleared and turns true only on a placement.
		final int vertSize = this.drawn ? NaviRouteLayer.padding : NaviRouteLayer.margin;
		this.drawn = false;
		if (!this.visible) {
			return false;
		}
		params.updateScreenPosition(this);
		// Cheap reject: the box reaches searchRadius plus ring radius from the marker, covering
		// where any candidate circle can land.
		final int query = NaviIconOverlay.ringRadiusLarge + NaviIconOverlay.searchRadiusLarge;
		if (BoundingBox2.isOutside(this.right - query, this.bottom - query, this.right + query, this.bottom + query)) {
			return false;
		}
		// Gives up when the layer's hitTest reports the marker point itself.
		if (this.map.hitTest(this.right, this.bottom)) {
			return false;
		}
		final double[] work = new double[2];
		// The hit circle grows by padding or margin; its square is computed once and passed along
		// for setRadius.
		final int radius = NaviIconOverlay.ringRadiusLarge + vertSize;
		int hitId = 0;
		final int radius2 = radius * radius;
		final double data = Math.toRadians(params.rotation);
		double rotation = CommonUtils.normalizeRadians(data - this.heading);
		// The first choice is the stored heading's angle, so an icon keeps its last spot while
		// that spot stays free.
		if (this.tryDrawLarge(work, canvas, rotation, radius, radius2, this.arrowIconAlt)) {
			this.drawn = true;
			return true;
		}
		// A blocked try whose hit kind is NAVI_ICON makes the current rotation a candidate for the
		// final forced draw.
		if (this.geometry.getHitKind() == NaviObjectLayer.PoiKind.NAVI_ICON) {
			++hitId;
		}
		// position is the unnormalized lastHeading angle from which every fan-out probe is
		// measured.
		final double position = data - this.lastHeading;
		rotation = CommonUtils.normalizeRadians(position);
		// Skipped when it equals the heading angle already tried.
		if (rotation != CommonUtils.normalizeRadians(data - this.heading)) {
			if (this.tryDrawLarge(work, canvas, rotation, radius, radius2, this.arrowIconAlt)) {
				// Storing heading this way makes data - heading reproduce this angle, so the next
				// pass tries it first.
				this.heading = this.lastHeading;
				this.drawn = true;
				return true;
			}
			// Keeps this angle as the fallback if it is the first navi-icon block; otherwise it
			// restores the heading angle, which is the fallback when the first try set hitId.
			if (this.geometry.getHitKind() == NaviObjectLayer.PoiKind.NAVI_ICON && hitId == 0) {
				++hitId;
			} else {
				rotation = CommonUtils.normalizeRadians(data - this.heading);
			}
		} else {
			rotation = CommonUtils.normalizeRadians(data - this.heading);
		}
		// Probe angles on both sides of the last heading until a free spot is found
		double value = 0.14279966607226333;
		// Each round tries position + value, then position - value; the first round uses one step
		// each way, the next two steps, until value reaches PI.
		while (Math.PI > value) {
			double value2 = CommonUtils.normalizeRadians(position + value);
			if (value2 != CommonUtils.normalizeRadians(data - this.heading)) {
				if (this.tryDrawLarge(work, canvas, value2, radius, radius2, this.arrowIconAlt)) {
					// Success at position + value stores lastHeading - value; with lastHeading 1.0
					// and value 0.2, heading becomes 0.8 and data - 0.8 equals position + 0.2.
					this.heading = CommonUtils.normalizeRadians(this.lastHeading - value);
					this.drawn = true;
					return true;
				}
				if (this.geometry.getHitKind() == NaviObjectLayer.PoiKind.NAVI_ICON && hitId == 0) {
					++hitId;
					// Records this angle as the fallback rotation.
					value2 = (rotation = value2);
				}
			}
			final double value3 = CommonUtils.normalizeRadians(position - value);
			if (value3 != CommonUtils.normalizeRadians(data - this.heading)) {
				if (this.tryDrawLarge(work, canvas, value3, radius, radius2, this.arrowIconAlt)) {
					// Mirror case: success at position - value stores lastHeading + value.
					this.heading = CommonUtils.normalizeRadians(this.lastHeading + value);
					this.drawn = true;
					return true;
				}
				if (this.geometry.getHitKind() == NaviObjectLayer.PoiKind.NAVI_ICON && hitId == 0) {
					++hitId;
					rotation = value3;
				}
			}
			value += 0.14279966607226333;
		}
		// The directly opposite angle is tried once here, because the loop stops below PI.
		final double value4 = CommonUtils.normalizeRadians(position + Math.PI);
		if (value4 != CommonUtils.normalizeRadians(data - this.heading)) {
			if (this.tryDrawLarge(work, canvas, value4, radius, radius2, this.arrowIconAlt)) {
				this.heading = CommonUtils.normalizeRadians(this.lastHeading - Math.PI);
				this.drawn = true;
				return true;
			}
			if (this.geometry.getHitKind() == NaviObjectLayer.PoiKind.NAVI_ICON && hitId == 0) {
				++hitId;
				rotation = value4;
			}
		}
		// Forces the recorded navi-icon-blocked angle, ignoring overlaps but still refusing
		// off-screen spots.
		if (hitId != 0) {
			if (this.forceDrawLarge(work, canvas, rotation, radius, radius2, this.arrowIconAlt)) {
				this.drawn = true;
				return true;
			}
		}
		// drawn is still false on this path, so this returns false.
		return this.drawn;
	}

	/**
	 * Builds the candidate at rotation: a unit vector, an icon center searchRadiusNormal from the
	 * marker, the circle's square bounds, then the pointer triangle. Only on screen is
	 * checkOverlaps run; if it reports BalloonPart.NONE, the arrow or else the ring is drawn and
	 * the area is registered. On false, the caller reads the geometry's hit kind as left by the
	 * last checkOverlaps.
	 */
	private boolean tryDrawNormal(final double[] work, final RenderCanvas canvas, final double rotation, final int radius, final int radius2, final MapImage ringIconAlt) {
		NaviIconOverlay.setUnitVector(work, rotation);
		NaviIconOverlay.offsetPoint(this.screenPos, this.right, this.bottom, work, NaviIconOverlay.searchRadiusNormal);
		NaviIconOverlay.setBounds(this.geometry, this.screenPos, radius, radius2);
		NaviIconOverlay.setTriangle(this.geometry, this.right, this.bottom, this.screenPos, work, NaviIconOverlay.markerOffsetNormal);
		if (!this.geometry.isOffScreen()) {
			this.map.checkOverlaps(this.geometry);
			if (this.geometry.getHitShape() == NaviObjectLayer.BalloonPart.NONE) {
				if (this.arrowIcon != null) {
					NaviIconOverlay.drawArrowIcon(canvas, this.screenPos, this.right, this.bottom, rotation, this.arrowIcon, this.iconStyle, ringIconAlt);
				} else if (this.ringIcon != null) {
					NaviIconOverlay.drawRingIcon(canvas, this.screenPos, this.right, this.bottom, rotation, this.ringIcon, ringIconAlt);
				}
				this.map.addArea(this.geometry);
				return true;
			}
		}
		return false;
	}

	/**
	 * Large counterpart of tryDrawNormal using searchRadiusLarge, markerOffsetLarge and the large
	 * draw helpers.
	 */
	private boolean tryDrawLarge(final double[] work, final RenderCanvas canvas, final double rotation, final int radius, final int radius2, final MapImage ringIconAlt) {
		NaviIconOverlay.setUnitVector(work, rotation);
		NaviIconOverlay.offsetPoint(this.screenPos, this.right, this.bottom, work, NaviIconOverlay.searchRadiusLarge);
		NaviIconOverlay.setBounds(this.geometry, this.screenPos, radius, radius2);
		NaviIconOverlay.setTriangle(this.geometry, this.right, this.bottom, this.screenPos, work, NaviIconOverlay.markerOffsetLarge);
		if (!this.geometry.isOffScreen()) {
			this.map.checkOverlaps(this.geometry);
			if (this.geometry.getHitShape() == NaviObjectLayer.BalloonPart.NONE) {
				if (this.arrowIcon != null) {
					NaviIconOverlay.drawArrowIconLarge(canvas, this.screenPos, this.right, this.bottom, rotation, this.arrowIcon, this.iconStyle, ringIconAlt);
				} else if (this.ringIcon != null) {
					NaviIconOverlay.drawRingIconLarge(canvas, this.screenPos, this.right, this.bottom, rotation, this.ringIcon, ringIconAlt);
				}
				this.map.addArea(this.geometry);
				return true;
			}
		}
		return false;
	}

	// Draws without checking overlaps with other objects
	private boolean forceDrawNormal(final double[] work, final RenderCanvas canvas, final double rotation, final int radius, final int radius2, final MapImage ringIconAlt) {
		// Builds the same geometry as tryDrawNormal but skips checkOverlaps.
		NaviIconOverlay.setUnitVector(work, rotation);
		NaviIconOverlay.offsetPoint(this.screenPos, this.right, this.bottom, work, NaviIconOverlay.searchRadiusNormal);
		NaviIconOverlay.setBounds(this.geometry, this.screenPos, radius, radius2);
		NaviIconOverlay.setTriangle(this.geometry, this.right, this.bottom, this.screenPos, work, NaviIconOverlay.markerOffsetNormal);
		// Still gives up when isOffScreen() holds. The area is still added so later icons treat it as
		// occupied.
		if (this.geometry.isOffScreen()) {
			return false;
		}
		if (this.arrowIcon != null) {
			NaviIconOverlay.drawArrowIcon(canvas, this.screenPos, this.right, this.bottom, rotation, this.arrowIcon, this.iconStyle, ringIconAlt);
		} else if (this.ringIcon != null) {
			NaviIconOverlay.drawRingIcon(canvas, this.screenPos, this.right, this.bottom, rotation, this.ringIcon, ringIconAlt);
		}
		this.map.addArea(this.geometry);
		return true;
	}

	// Draws without checking overlaps with other objects
	private boolean forceDrawLarge(final double[] work, final RenderCanvas canvas, final double rotation, final int radius, final int radius2, final MapImage ringIconAlt) {
		NaviIconOverlay.setUnitVector(work, rotation);
		NaviIconOverlay.offsetPoint(this.screenPos, this.right, this.bottom, work, NaviIconOverlay.searchRadiusLarge);
		NaviIconOverlay.setBounds(this.geometry, this.screenPos, radius, radius2);
		NaviIconOverlay.setTriangle(this.geometry, this.right, this.bottom, this.screenPos, work, NaviIconOverlay.markerOffsetLarge);
		if (this.geometry.isOffScreen()) {
			return false;
		}
		if (this.arrowIcon != null) {
			NaviIconOverlay.drawArrowIconLarge(canvas, this.screenPos, this.right, this.bottom, rotation, this.arrowIcon, this.iconStyle, ringIconAlt);
		} else if (this.ringIcon != null) {
			NaviIconOverlay.drawRingIconLarge(canvas, this.screenPos, this.right, this.bottom, rotation, this.ringIcon, ringIconAlt);
		}
		this.map.addArea(this.geometry);
		return true;
	}

	/**
	 * Moves dist along the unit vector from (x, y), truncating each part toward zero; angle 0 with
	 * dist 38 gives (x + 38, y).
	 */
	private static void offsetPoint(final int[] dest, final int x, final int y, final double[] unit, final double dist) {
		dest[0] = x + (int) (unit[0] * dist);
		dest[1] = y + (int) (dist * unit[1]);
	}

	private static void setUnitVector(final double[] out, final double radians) {
		out[0] = Math.cos(radians);
		out[1] = Math.sin(radians);
	}

	/**
	 * The circle's center is the anchor array itself, so it follows later writes to screenPos;
	 * bounds extend area.radius on each side of it.
	 */
	private static void setBounds(final BalloonHitArea area, final int[] anchor, final int radius, final int radiusSquared) {
		area.center = anchor;
		area.setRadius(radius, radiusSquared);
		area.setBounds(area.center[0] - area.radius, area.center[1] - area.radius, area.center[0] + area.radius, area.center[1] + area.radius);
	}

	// Triangle from the marker point to the base of the icon
	private static void setTriangle(final BalloonHitArea area, final int x, final int y, final int[] anchor, final double[] dir, final double size) {
		// (lx, ly) is dir turned a quarter turn and scaled to size, giving the triangle's base
		// direction and width.
		final double lx = (-size) * dir[1];
		final double ly = size * dir[0];
		// Apex at the marker, base corners half a base either side of the icon center; dir (1, 0),
		// size 18 and anchor (100, 50) give (100, 59) and (100, 41).
		area.corners[0][0] = x;
		area.corners[0][1] = y;
		area.corners[1][0] = anchor[0] + (int) (lx * 0.5);
		area.corners[1][1] = anchor[1] + (int) (ly * 0.5);
		area.corners[2][0] = area.corners[1][0] - (int) lx;
		area.corners[2][1] = area.corners[1][1] - (int) ly;
		// Grows the circle's bounds to enclose the three triangle corners, so the overlap test
		// covers the pointer too.
		for (int k = 0; k < 3; ++k) {
			area.expandTo(area.corners[k][0], area.corners[k][1]);
		}
	}

	/**
	 * The ring image is drawn only when no arrow tiles are set.
	 */
	@Override
	public void setIcon(final MapImage icon) {
		this.ringIcon = icon;
	}

	/**
	 * Arrow tiles and the tile index passed to drawTileAt; the arrow takes precedence over the
	 * ring icon.
	 */
	@Override
	public void setBadge(final ImageTiles arrowIcon, final int iconStyle) {
		this.arrowIcon = arrowIcon;
		this.iconStyle = iconStyle;
	}

	/**
	 * Keeps the caller's array itself; later changes to it affect isAvailable.
	 */
	@Override 
	public void setCoordinates(final int[] keyCodes) {
		this.keyCodes = keyCodes;
	}

	@Override
	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Works only while enabled and with key codes set. Unpressed, a listed key presses and returns
	 * true; pressed, any unlisted key releases and returns true. With codes {5, 7}, key 5 presses,
	 * 5 again returns false, and 9 then releases.
	 */
	@Override
	public boolean isAvailable(final int key) {
		if (this.keyCodes == null) {
			return false;
		}
		if (this.enabled) {
			if (this.pressed) {
				boolean released = true;
				for (final int keyCode : this.keyCodes) {
					if (keyCode == key) {
						released = false;
						break;
					}
				}
				if (released) {
					this.pressed = false;
					return true;
				}
			} else {
				boolean pressedHere = false;
				for (final int keyCode : this.keyCodes) {
					if (keyCode == key) {
						pressedHere = true;
						break;
					}
				}
				if (pressedHere) {
					this.pressed = true;
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void setIndex(final int index) {
		this.priority = index;
	}

	/**
	 * Sets both angles, so the saved placement is dropped and the search centers on the new value.
	 */
	@Override
	public void setDistance(final double distance) {
		this.heading = distance;
		this.lastHeading = distance;
	}

	/**
	 * Clears the layer and image references after the superclass release.
	 */
	@Override
	public void release() {
		super.release();
		this.map = null;
		this.arrowIcon = null;
		this.ringIcon = null;
	}

	/**
	 * Layer 1 serves only the pressed state; any other layer serves only the unpressed state, so a
	 * given state draws on one kind of pass.
	 */
	@Override
	public boolean draw(RenderCanvas canvas, final ViewContext params, final int layer) {
		if (layer == 1) {
			if (this.pressed) {
				return trySlideIcon(canvas, params);
			}
			return false;
			
		} else {

			if (this.pressed) {
				return false;
			}
			final int vertSize = this.drawn ? NaviRouteLayer.padding : NaviRouteLayer.margin;
			this.drawn = false;
			if (!this.visible) {
				return false;
			}
			params.updateScreenPosition(this);
			// The same reject box as the pressed path, with the normal ring and search radii.
			final int query = NaviIconOverlay.ringRadiusNormal + NaviIconOverlay.searchRadiusNormal;
			if (BoundingBox2.isOutside(this.right - query, this.bottom - query, this.right + query, this.bottom + query)) {
				return false;
			}
			if (this.map.hitTest(this.right, this.bottom)) {
				return false;
			}
			final double[] work = new double[2];
			final int radius = NaviIconOverlay.ringRadiusNormal + vertSize;
			int hitId = 0;
			final int radius2 = radius * radius;
			// params.rotation is taken in degrees; heading and lastHeading are in radians.
			final double data = Math.toRadians(params.rotation);
			double rotation = CommonUtils.normalizeRadians(data - this.heading);
			// The normal geometry draws with ringIconAlt where the pressed path uses arrowIconAlt.
			if (this.tryDrawNormal(work, canvas, rotation, radius, radius2, this.ringIconAlt)) {
				this.drawn = true;
				return true;
			}
			if (this.geometry.getHitKind() == NaviObjectLayer.PoiKind.NAVI_ICON) {
				++hitId;
			}
			final double position = data - this.lastHeading;
			rotation = CommonUtils.normalizeRadians(position);
			if (rotation != CommonUtils.normalizeRadians(data - this.heading)) {
				if (this.tryDrawNormal(work, canvas, rotation, radius, radius2, this.ringIconAlt)) {
					this.heading = this.lastHeading;
					this.drawn = true;
					return true;
				}
				if (this.geometry.getHitKind() == NaviObjectLayer.PoiKind.NAVI_ICON && hitId == 0) {
					++hitId;
				} else {
					rotation = CommonUtils.normalizeRadians(data - this.heading);
				}
			} else {
				rotation = CommonUtils.normalizeRadians(data - this.heading);
			}
			// Probe angles on both sides of the last heading until a free spot is found
			double value = 0.14279966607226333;
			while (Math.PI > value) {
				double value2 = CommonUtils.normalizeRadians(position + value);
				if (value2 != CommonUtils.normalizeRadians(data - this.heading)) {
					if (this.tryDrawNormal(work, canvas, value2, radius, radius2, this.ringIconAlt)) {
						// Stored so the next pass's first try lands here again.
						this.heading = CommonUtils.normalizeRadians(this.lastHeading - value);
						this.drawn = true;
						return true;
					}
					if (this.geometry.getHitKind() == NaviObjectLayer.PoiKind.NAVI_ICON && hitId == 0) {
						++hitId;
						value2 = (rotation = value2);
					}
				}
				final double value3 = CommonUtils.normalizeRadians(position - value);
				if (value3 != CommonUtils.normalizeRadians(data - this.heading)) {
					if (this.tryDrawNormal(work, canvas, value3, radius, radius2, this.ringIconAlt)) {
						this.heading = CommonUtils.normalizeRadians(this.lastHeading + value);
						this.drawn = true;
						return true;
					}
					if (this.geometry.getHitKind() == NaviObjectLayer.PoiKind.NAVI_ICON && hitId == 0) {
						++hitId;
						rotation = value3;
					}
				}
				value += 0.14279966607226333;
			}
			final double value4 = CommonUtils.normalizeRadians(position + Math.PI);
			if (value4 != CommonUtils.normalizeRadians(data - this.heading)) {
				if (this.tryDrawNormal(work, canvas, value4, radius, radius2, this.ringIconAlt)) {
					this.heading = CommonUtils.normalizeRadians(this.lastHeading - Math.PI);
					this.drawn = true;
					return true;
				}
				if (this.geometry.getHitKind() == NaviObjectLayer.PoiKind.NAVI_ICON && hitId == 0) {
					++hitId;
					rotation = value4;
				}
			}
			// Without any navi-icon block, nothing is forced and the icon stays undrawn this pass.
			if (hitId != 0) {
				if (this.forceDrawNormal(work, canvas, rotation, radius, radius2, this.ringIconAlt)) {
					this.drawn = true;
					return true;
				}
			}
			return this.drawn;
		}
	}

	int getPriority() {
		return this.priority;
	}

	boolean isEnabled() {
		return this.enabled;
	}
}
