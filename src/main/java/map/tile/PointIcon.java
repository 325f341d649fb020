/*
 * Decodes packed point-icon records from a tile's byte stream and draws each one as an image tile
 * with a text label beside it. parseIcons reads a ten-byte header plus name text per record, picks
 * a GlyphPainter layout from the flag bits, and returns the icons in read order. Each drawSegment
 * variant then projects the anchor to screen, builds a hit box over icon and label, and asks the
 * MapRenderer to accept it. It paints only when the box reaches the viewport. The hitBox and
 * screenRect objects are reused and overwritten on every draw, and the inherited drawn flag
 * records whether the last attempt was accepted.
 */
package map.tile;

import app.display.ImageTiles;
import app.display.RenderCanvas;
import app.display.ViewportBounds;
import app.geo.MapRenderer;
import app.geo.RectOverlap;
import app.geo.RenderCache;
import app.map.overlay2.ViewContext;
import java.util.ArrayList;

/**
 * A single map icon with its chosen label style; drawn, enabled, offsetY, offsetX, thinWidth and
 * thinHeight are used here without being declared, so they come from RouteArrowPainter.
 */
class PointIcon extends RouteArrowPainter {
  /**
   * Label painter picked once in parseIcons from the flag bits; every draw method dereferences it,
   * and only parseIcons assigns it, so icons must come from parseIcons before they are drawn.
   */
  private GlyphPainter style;
  /**
   * Set by onFinish and reported through isHighDensity.
   */
  boolean selected = false;
  /**
   * Set by onStart and reported through isLargeScreen.
   */
  boolean focused = false;
  int flags; // bit12-14=label position index (0-4): 1=right,2=left,3=top,4=bottom; bit15 selects the label style family
  /**
   * Read low byte first, then high byte; canDraw also rejects any code above the cache's last
   * index.
   */
  int scaleCode; // icon code; 287 is never drawn
  /**
   * Reused for every draw: first set to the icon rectangle, then grown to enclose the label before
   * being offered to addLabel.
   */
  private RectOverlap hitBox = new RectOverlap();
  // position in pixels
  private Bounds screenRect = new Bounds();

  /**
   * Starts with drawn cleared via reset; style, flags, scaleCode and position are filled in only
   * by parseIcons.
   */
  PointIcon() {
    super();
    this.reset();
  }

  /**
   * Reads icon records from the start of the reader until the byte budget from the header is used
   * up. The budget is the header's low 10 bits times two, so a low value of 20 gives 40 bytes.
   * Returns null, not an empty array, when no record is read, so callers must test for null.
   */
  static PointIcon[] parseIcons(DataReader reader, int mapROITy, int mapROITx, int vlevel, int hlevel, int scaleTy, int scaleTx) {
    ArrayList<PointIcon> icons = new ArrayList<>();
    // Rewinds so records are always read from offset zero, whatever earlier reads did.
    reader.seek(0);
    int maxLength = (reader.headerShort & 0x3ff) * 2;
    int pos = 0;

    // pos only counts bytes: each record adds 10 for its header plus nameLen, and the loop stops
    // once fewer than two bytes of the budget remain.
    while (pos + 1 < maxLength) {
      PointIcon icon = new PointIcon();
      // Three bytes, big-endian, form a 24-bit packed position; bytes 0x12, 0x34, 0x56 give y =
      // 0x123456.
      int y = (reader.readByte() & 0xff) << 16 | (reader.readByte() & 0xff) << 8 | reader.readByte() & 0xff;
      // The top 12 bits (mask 0xFFF000, shifted down 12) become the vertical offset, 0x123 in the
      // example, scaled with mapROITy, vlevel and scaleTy.
      icon.offsetY = PixelStreamDecoder.scaleUpper12(((y & 16773120) >> 12), mapROITy, vlevel, scaleTy, 11000);
      // The low 12 bits, 0x456 in the example, become the horizontal offset, scaled with mapROITx,
      // hlevel and scaleTx.
      icon.offsetX = PixelStreamDecoder.scaleLower12(y & 4095, mapROITx, hlevel, scaleTx, 9000);
      // Read only to advance past it; its value is discarded.
      reader.readByte(); // skip
      // flags is 16 bits, low byte first, then high byte.
      icon.flags = (reader.readByte() & 0xff);
      icon.flags |= ((reader.readByte() & 0xff) << 8);
      // Bits 12 to 14 (mask 0x7000), so labelPos spans 0 to 7; flags 0x3000 gives 3.
      int labelPos = ((icon.flags & 28672) >> 12);
      icon.scaleCode = (reader.readByte() & 0xff);
      icon.scaleCode |= ((reader.readByte() & 0xff) << 8);
      // Name length in bytes, little-endian like flags and scaleCode.
      int nameLen = (reader.readByte() & 0xff);
      nameLen |= ((reader.readByte() & 0xff) << 8);
      // The ten header bytes: three for position, one skipped, then two each for flags, code and
      // name length.
      pos += 10;
      // The lines are handed to whichever style is chosen below; pos advances by nameLen whatever
      // readLines returns.
      String[] lines = reader.readLines(nameLen);
      pos += nameLen;
      // Bit 15 picks between the two style families. Both map the same positions to their own
      // layout classes; positions 5 to 7 take the position 0 style, as the label stays centred.
      if (((icon.flags & 32768) >> 15) == 0) {
        // label position: 1=right, 2=left, 3=top, 4=bottom
        if (labelPos != 0 && labelPos < 5) {
          if (labelPos != 1) {
            if (labelPos != 2) {
              if (labelPos != 3) {
                if (labelPos == 4) {
                  // Only position 4 is tested explicitly, but 1 to 3 are handled above, so every
                  // position from 1 to 4 in this family assigns a style.
                  icon.style = new CenterAlignedStrip(lines);
                }
              } else {
                icon.style = new DrawableSignLeft(lines);
              }
            } else {
              icon.style = new LeftAlignedStrip(lines);
            }
          } else {
            icon.style = new DrawableSignRight(lines);
          }
        } else {
          icon.style = new MultiTextItem(lines);
        }
      } else if (labelPos != 0 && labelPos < 5) {
        if (labelPos != 1) {
          if (labelPos != 2) {
            if (labelPos != 3) {
              if (labelPos == 4) {
                icon.style = new VerticalLayout(lines);
              }
            } else {
              icon.style = new RightChainLayout(lines);
            }
          } else {
            icon.style = new RightAlignedLayout(lines);
          }
        } else {
          icon.style = new HorizontalLayout(lines);
        }
      } else {
        icon.style = new CenterChainLayout(lines);
      }
      icons.add(icon);
    }

    // Copies into an exact-size array in list order, so icons keep the order they were read.
    int count = icons.size();
    if (count <= 0) {
      return null;
    }
    PointIcon[] arr = new PointIcon[count];
    for (int i = 0; i < count; i++) {
      arr[i] = icons.get(i);
    }
    return arr;
  }

  /**
   * Draws the icon image and a plain label using centred label layout. Returns false with drawn
   * cleared when canDraw fails or the renderer refuses the hit box. Returns true with drawn set
   * once accepted, whether or not anything was painted.
   */
  @Override
  public boolean drawSegment(RenderCanvas g, ViewContext mapInfo, MapRenderer mapCanvas, TileRenderer mapVectorCanvas, int mapScreenTy, int mapScreenTx, int light) {
    // Checked before any geometry, so a rejected icon never touches hitBox or screenRect.
    if(!canDraw(mapCanvas)) {
      this.reset();
      return false;
    }
    // The stored code is passed through remapCode against the renderer; the result is used only as
    // the tile argument to drawTileAt.
    int code = RouteArrowPainter.remapCode(this.scaleCode, mapCanvas);
    // Same bits 12 to 14 as in parsing; values 0 and 5 to 7 match none of the branches below and
    // leave the label anchor on the icon centre.
    int labelPosition = (this.flags & 28672) >> 12;
    // icon rectangle centered on the anchor point
    int[] point = mapVectorCanvas.newArray(this.offsetY, this.offsetX);
    int cx = point[0];
    int cy = point[1];
    // Scales the cached base dimensions by a percentage: base 32 by 40 at 150 percent gives 48 by
    // 60, with halves 24 and 30.
    int iconSize = getScalePercent();
    int imgWidth = (RenderCache.getCachedMaxIndex() * iconSize / 100);
    int imgHeight = (RenderCache.getCachedLevelCount() * iconSize / 100);
    // Integer halving drops odd pixels: an imgWidth of 25 gives hgw 12, so the box spans 24 pixels
    // while the tile is drawn 25 wide.
    int hgw = imgWidth / 2;
    int hgh = imgHeight / 2;
    int left = cx - hgw;
    int top = cy - hgh;
    // The hit box starts as the icon rectangle only, from cx minus hgw to cx plus hgw.
    this.hitBox.setBounds(left, top, cx + hgw, cy + hgh);
    // adjust label position
    this.style.setOffset(mapScreenTy, mapScreenTx);
    // Moves the label anchor past the icon edge plus the inherited thin gap: with hgw 24 and
    // thinWidth 4, position 1 puts the anchor 28 pixels right of the centre.
    if (labelPosition != 1) {
      if (labelPosition != 2) {
        if (labelPosition != 3) {
          if (labelPosition == 4) {
            cy += hgh + thinHeight;
          }
        } else {
          // draw signboard top
          cy -= hgh + thinHeight;
        }
      } else {
        cx -= hgw + thinWidth;
      }
    } else {
      cx += hgw + thinWidth;
    }
    // Fills screenRect with the label box around the moved anchor; this variant centres it, while
    // most other variants use layoutAligned.
    this.style.layoutCentered(this.screenRect, cx, cy, 100);
    // grow the hit box to cover the label
    this.hitBox.expandLeft(this.screenRect.left);
    this.hitBox.expandTop(this.screenRect.top);
    this.hitBox.expandRight(this.screenRect.right);
    this.hitBox.expandBottom(this.screenRect.bottom);
    // The renderer decides whether the combined icon-and-label box may be placed, given the
    // current drawn and enabled values. On refusal drawn is cleared, so it reads false afterwards.
    if(mapCanvas.addLabel(this.hitBox, this.drawn, this.enabled) == false) {
      this.reset();
      return false;
    }
    // outside the viewport: counts as drawn without painting
    int width = ViewportBounds.getWidth();
    int height = ViewportBounds.getHeight();
    // Tests the whole hit box, label included, against the screen: a box whose max x is 0 or whose
    // min x is at least the viewport width is wholly off screen. It still counts as drawn because
    // addLabel has already accepted it.
    if (this.hitBox.max[0] <= 0 || this.hitBox.max[1] <= 0 || this.hitBox.min[0] >= width || this.hitBox.min[1] >= height) {
      this.drawn = true;
      return true;
    }
    g.setColor(-1);
    ImageTiles tiles = RenderCache.textureHandle;
    // Without a texture handle the image is skipped, but the label is still drawn.
    if (tiles != null) {
      tiles.drawTileAt(g, left, top, imgWidth, imgHeight, code);
    }
    // light is passed through scaleAlpha with 255 to get the label fill.
    int fillColor = PixelStreamDecoder.scaleAlpha(light, 255);
    // drawPlain gets only the fill colour, unlike the variants that also take scene or frame.
    this.style.drawPlain(g, this.screenRect, 100, fillColor);
    this.drawn = true;
    return true;
  }

  /**
   * Same placement as drawSegment, but the label is laid out with layoutAligned and painted with
   * drawOutlined, using scene as a second colour.
   */
  @Override
  public boolean drawSegmentStyled(RenderCanvas g, ViewContext mapInfo, MapRenderer mapCanvas, TileRenderer mapVectorCanvas, int mapScreenTy, int mapScreenTx, int light, int scene) {
    // Like every variant, a failed check clears drawn before returning false.
    if(!canDraw(mapCanvas)) {
      this.reset();
      return false;
    }
    int code = RouteArrowPainter.remapCode(this.scaleCode, mapCanvas);
    int labelPosition = (this.flags & 28672) >> 12;
    // icon rectangle centered on the anchor point
    int[] point = mapVectorCanvas.newArray(this.offsetY, this.offsetX);
    int cx = point[0];
    int cy = point[1];
    int iconSize = getScalePercent();
    int imgWidth = (RenderCache.getCachedMaxIndex() * iconSize / 100);
    int imgHeight = (RenderCache.getCachedLevelCount() * iconSize / 100);
    int hgw = imgWidth / 2;
    int hgh = imgHeight / 2;
    int left = cx - hgw;
    int top = cy - hgh;
    this.hitBox.setBounds(left, top, cx + hgw, cy + hgh);
    // adjust label position
    this.style.setOffset(mapScreenTy, mapScreenTx);
    if (labelPosition != 1) {
      if (labelPosition != 2) {
        if (labelPosition != 3) {
          if (labelPosition == 4) {
            // Position 4 lowers the anchor by half the icon height plus thinHeight; with hgh 30
            // and thinHeight 4 it moves down 34 pixels.
            cy += hgh + thinHeight;
          }
        } else {
          // draw signboard top
          cy -= hgh + thinHeight;
        }
      } else {
        cx -= hgw + thinWidth;
      }
    } else {
      cx += hgw + thinWidth;
    }
    // Aligned layout here, where drawSegment uses centred layout.
    this.style.layoutAligned(this.screenRect, cx, cy, 100);
    // grow the hit box to cover the label
    this.hitBox.expandLeft(this.screenRect.left);
    this.hitBox.expandTop(this.screenRect.top);
    this.hitBox.expandRight(this.screenRect.right);
    this.hitBox.expandBottom(this.screenRect.bottom);
    // Refusal leaves drawn false and skips painting entirely.
    if(mapCanvas.addLabel(this.hitBox, this.drawn, this.enabled) == false) {
      this.reset();
      return false;
    }
    // outside the viewport: counts as drawn without painting
    int width = ViewportBounds.getWidth();
    int height = ViewportBounds.getHeight();
    if (this.hitBox.max[0] <= 0 || this.hitBox.max[1] <= 0 || this.hitBox.min[0] >= width || this.hitBox.min[1] >= height) {
      this.drawn = true;
      return true;
    }
    g.setColor(-1);
    ImageTiles tiles = RenderCache.textureHandle;
    if (tiles != null) {
      tiles.drawTileAt(g, left, top, imgWidth, imgHeight, code);
    }
    int fillColor = PixelStreamDecoder.scaleAlpha(light, 255);
    // scene becomes the outline colour through the same scaleAlpha call used for the fill.
    int strokeColor = PixelStreamDecoder.scaleAlpha(scene, 255);
    this.style.drawOutlined(g, this.screenRect, 100, fillColor, strokeColor);
    this.drawn = true;
    return true;
  }

  /**
   * Matches drawSegmentStyled step for step except that the label is painted with drawShadowed.
   */
  @Override
  public boolean drawSegmentOutlined(RenderCanvas g, ViewContext mapInfo, MapRenderer mapCanvas, TileRenderer mapVectorCanvas, int mapScreenTy, int mapScreenTx, int light, int scene) {
    if(!canDraw(mapCanvas)) {
      this.reset();
      return false;
    }
    int code = RouteArrowPainter.remapCode(this.scaleCode, mapCanvas);
    int labelPosition = (this.flags & 28672) >> 12;
    // icon rectangle centered on the anchor point
    int[] point = mapVectorCanvas.newArray(this.offsetY, this.offsetX);
    int cx = point[0];
    int cy = point[1];
    int iconSize = getScalePercent();
    int imgWidth = (RenderCache.getCachedMaxIndex() * iconSize / 100);
    int imgHeight = (RenderCache.getCachedLevelCount() * iconSize / 100);
    int hgw = imgWidth / 2;
    int hgh = imgHeight / 2;
    int left = cx - hgw;
    int top = cy - hgh;
    this.hitBox.setBounds(left, top, cx + hgw, cy + hgh);
    // adjust label position
    this.style.setOffset(mapScreenTy, mapScreenTx);
    if (labelPosition != 1) {
      if (labelPosition != 2) {
        if (labelPosition != 3) {
          if (labelPosition == 4) {
            cy += hgh + thinHeight;
          }
        } else {
          // draw signboard top
          cy -= hgh + thinHeight;
        }
      } else {
        cx -= hgw + thinWidth;
      }
    } else {
      cx += hgw + thinWidth;
    }
    this.style.layoutAligned(this.screenRect, cx, cy, 100);
    // grow the hit box to cover the label
    this.hitBox.expandLeft(this.screenRect.left);
    this.hitBox.expandTop(this.screenRect.top);
    this.hitBox.expandRight(this.screenRect.right);
    this.hitBox.expandBottom(this.screenRect.bottom);
    // The renderer sees the hit box after it has been grown over the label, so placement covers
    // both parts.
    if(mapCanvas.addLabel(this.hitBox, this.drawn, this.enabled) == false) {
      this.reset();
      return false;
    }
    // outside the viewport: counts as drawn without painting
    int width = ViewportBounds.getWidth();
    int height = ViewportBounds.getHeight();
    // Off-screen boxes return true without painting, because addLabel has already accepted them.
    if (this.hitBox.max[0] <= 0 || this.hitBox.max[1] <= 0 || this.hitBox.min[0] >= width || this.hitBox.min[1] >= height) {
      this.drawn = true;
      return true;
    }
    
    g.setColor(-1);
    ImageTiles tiles = RenderCache.textureHandle;
    if (tiles != null) {
      tiles.drawTileAt(g, left, top, imgWidth, imgHeight, code);
    }
    int fillColor = PixelStreamDecoder.scaleAlpha(light, 255);
    int strokeColor = PixelStreamDecoder.scaleAlpha(scene, 255);
    // The second colour comes from scene, the same as in drawSegmentStyled.
    this.style.drawShadowed(g, this.screenRect, 100, fillColor, strokeColor);
    this.drawn = true;
    return true;
  }

  /**
   * Takes a third colour argument, frame, and paints the label with drawBordered using fill,
   * highlight and border colours.
   */
  @Override
  public boolean drawSegmentBordered(RenderCanvas g, ViewContext mapInfo, MapRenderer mapCanvas, TileRenderer mapVectorCanvas, int mapScreenTy, int mapScreenTx, int light, int scene, int frame) {
    if(!canDraw(mapCanvas)) {
      this.reset();
      return false;
    }
    int code = RouteArrowPainter.remapCode(this.scaleCode, mapCanvas);
    int labelPosition = (this.flags & 28672) >> 12;
    // icon rectangle centered on the anchor point
    int[] point = mapVectorCanvas.newArray(this.offsetY, this.offsetX);
    int cx = point[0];
    int cy = point[1];
    int iconSize = getScalePercent();
    int imgWidth = (RenderCache.getCachedMaxIndex() * iconSize / 100);
    int imgHeight = (RenderCache.getCachedLevelCount() * iconSize / 100);
    int hgw = imgWidth / 2;
    int hgh = imgHeight / 2;
    int left = cx - hgw;
    int top = cy - hgh;
    this.hitBox.setBounds(left, top, cx + hgw, cy + hgh);
    // adjust label position
    this.style.setOffset(mapScreenTy, mapScreenTx);
    if (labelPosition != 1) {
      if (labelPosition != 2) {
        if (labelPosition != 3) {
          if (labelPosition == 4) {
            cy += hgh + thinHeight;
          }
        } else {
          // Position 3 raises the anchor by half the icon height plus thinHeight; with hgh 30 and
          // thinHeight 4 it moves up 34 pixels.
          cy -= hgh + thinHeight;
        }
      } else {
        cx -= hgw + thinWidth;
      }
    } else {
      cx += hgw + thinWidth;
    }
    this.style.layoutAligned(this.screenRect, cx, cy, 100);
    // grow the hit box to cover the label
    this.hitBox.expandLeft(this.screenRect.left);
    this.hitBox.expandTop(this.screenRect.top);
    this.hitBox.expandRight(this.screenRect.right);
    this.hitBox.expandBottom(this.screenRect.bottom);
    if(mapCanvas.addLabel(this.hitBox, this.drawn, this.enabled) == false) {
      this.reset();
      return false;
    }
    // outside the viewport: counts as drawn without painting
    int width = ViewportBounds.getWidth();
    int height = ViewportBounds.getHeight();
    // Any overlap with the viewport, even one pixel of the label, leads to painting both the image
    // and the label.
    if (this.hitBox.max[0] <= 0 || this.hitBox.max[1] <= 0 || this.hitBox.min[0] >= width || this.hitBox.min[1] >= height) {
      this.drawn = true;
      return true;
    }
    g.setColor(-1);
    ImageTiles tiles = RenderCache.textureHandle;
    if (tiles != null) {
      tiles.drawTileAt(g, left, top, imgWidth, imgHeight, code);
    }
    int fillColor = PixelStreamDecoder.scaleAlpha(light, 255);
    int highlightColor = PixelStreamDecoder.scaleAlpha(scene, 255);
    int borderColor = PixelStreamDecoder.scaleAlpha(frame, 255);
    // All three colours pass through scaleAlpha with 255 before reaching the style.
    this.style.drawBordered(g, this.screenRect, 100, fillColor, highlightColor, borderColor);
    this.drawn = true;
    return true;
  }

  /**
   * Lays out centred like drawSegment, then paints with drawGlow using fill and highlight colours
   * taken from light and scene.
   */
  @Override
  public boolean drawSegmentPlain(RenderCanvas g, ViewContext mapInfo, MapRenderer mapCanvas, TileRenderer mapVectorCanvas, int mapScreenTy, int mapScreenTx, int light, int scene) {
    if(!canDraw(mapCanvas)) {
      this.reset();
      return false;
    }
    int code = RouteArrowPainter.remapCode(this.scaleCode, mapCanvas);
    int labelPosition = (this.flags & 28672) >> 12;
    // icon rectangle centered on the anchor point
    int[] point = mapVectorCanvas.newArray(this.offsetY, this.offsetX);
    int cx = point[0];
    int cy = point[1];
    int iconSize = getScalePercent();
    int imgWidth = (RenderCache.getCachedMaxIndex() * iconSize / 100);
    int imgHeight = (RenderCache.getCachedLevelCount() * iconSize / 100);
    int hgw = imgWidth / 2;
    int hgh = imgHeight / 2;
    int left = cx - hgw;
    int top = cy - hgh;
    this.hitBox.setBounds(left, top, cx + hgw, cy + hgh);
    // adjust label position
    this.style.setOffset(mapScreenTy, mapScreenTx);
    if (labelPosition != 1) {
      if (labelPosition != 2) {
        if (labelPosition != 3) {
          if (labelPosition == 4) {
            cy += hgh + thinHeight;
          }
        } else {
          // draw signboard top
          cy -= hgh + thinHeight;
        }
      } else {
        cx -= hgw + thinWidth;
      }
    } else {
      cx += hgw + thinWidth;
    }
    // Centred layout, as in drawSegment; the remaining variants use layoutAligned.
    this.style.layoutCentered(this.screenRect, cx, cy, 100);
    // grow the hit box to cover the label
    this.hitBox.expandLeft(this.screenRect.left);
    this.hitBox.expandTop(this.screenRect.top);
    this.hitBox.expandRight(this.screenRect.right);
    this.hitBox.expandBottom(this.screenRect.bottom);
    if(mapCanvas.addLabel(this.hitBox, this.drawn, this.enabled) == false) {
      this.reset();
      return false;
    }
    // outside the viewport: counts as drawn without painting
    int width = ViewportBounds.getWidth();
    int height = ViewportBounds.getHeight();
    // Off-screen boxes still set drawn and return true.
    if (this.hitBox.max[0] <= 0 || this.hitBox.max[1] <= 0 || this.hitBox.min[0] >= width || this.hitBox.min[1] >= height) {
      this.drawn = true;
      return true;
    }
    g.setColor(-1);
    ImageTiles tiles = RenderCache.textureHandle;
    if (tiles != null) {
      tiles.drawTileAt(g, left, top, imgWidth, imgHeight, code);
    }
    int fillColor = PixelStreamDecoder.scaleAlpha(light, 255);
    int highlightColor = PixelStreamDecoder.scaleAlpha(scene, 255);
    this.style.drawGlow(g, this.screenRect, 100, fillColor, highlightColor);
    this.drawn = true;
    return true;
  }

  /**
   * Three-colour variant like drawSegmentBordered, painting the label with drawStroked.
   */
  @Override
  public boolean drawSegmentMarked(RenderCanvas g, ViewContext mapInfo, MapRenderer mapCanvas, TileRenderer mapVectorCanvas, int mapScreenTy, int mapScreenTx, int light, int scene, int frame) {
    if(!canDraw(mapCanvas)) {
      this.reset();
      return false;
    }
    int code = RouteArrowPainter.remapCode(this.scaleCode, mapCanvas);
    int labelPosition = (this.flags & 28672) >> 12;
    // icon rectangle centered on the anchor point
    int[] point = mapVectorCanvas.newArray(this.offsetY, this.offsetX);
    int cx = point[0];
    int cy = point[1];
    int iconSize = getScalePercent();
    int imgWidth = (RenderCache.getCachedMaxIndex() * iconSize / 100);
    int imgHeight = (RenderCache.getCachedLevelCount() * iconSize / 100);
    int hgw = imgWidth / 2;
    int hgh = imgHeight / 2;
    int left = cx - hgw;
    int top = cy - hgh;
    this.hitBox.setBounds(left, top, cx + hgw, cy + hgh);
    // adjust label position
    this.style.setOffset(mapScreenTy, mapScreenTx);
    if (labelPosition != 1) {
      if (labelPosition != 2) {
        if (labelPosition != 3) {
          if (labelPosition == 4) {
            cy += hgh + thinHeight;
          }
        } else {
          // draw signboard top
          cy -= hgh + thinHeight;
        }
      } else {
        cx -= hgw + thinWidth;
      }
    } else {
      cx += hgw + thinWidth;
    }
    this.style.layoutAligned(this.screenRect, cx, cy, 100);
    // grow the hit box to cover the label
    this.hitBox.expandLeft(this.screenRect.left);
    this.hitBox.expandTop(this.screenRect.top);
    this.hitBox.expandRight(this.screenRect.right);
    this.hitBox.expandBottom(this.screenRect.bottom);
    // A refused box resets drawn so later checks see the icon as not placed.
    if(mapCanvas.addLabel(this.hitBox, this.drawn, this.enabled) == false) {
      this.reset();
      return false;
    }
    // outside the viewport: counts as drawn without painting
    int width = ViewportBounds.getWidth();
    int height = ViewportBounds.getHeight();
    if (this.hitBox.max[0] <= 0 || this.hitBox.max[1] <= 0 || this.hitBox.min[0] >= width || this.hitBox.min[1] >= height) {
      this.drawn = true;
      return true;
    }
    g.setColor(-1);
    ImageTiles tiles = RenderCache.textureHandle;
    if (tiles != null) {
      tiles.drawTileAt(g, left, top, imgWidth, imgHeight, code);
    }
    int fillColor = PixelStreamDecoder.scaleAlpha(light, 255);
    int highlightColor = PixelStreamDecoder.scaleAlpha(scene, 255);
    int borderColor = PixelStreamDecoder.scaleAlpha(frame, 255);
    // Fill, highlight and border reach drawStroked in the same order as in drawBordered.
    this.style.drawStroked(g, this.screenRect, 100, fillColor, highlightColor, borderColor);
    this.drawn = true;
    return true;
  }

  /**
   * Three-colour variant with aligned layout, painting the label with drawFaded.
   */
  @Override
  public boolean drawSegmentLabeled(RenderCanvas g, ViewContext mapInfo, MapRenderer mapCanvas, TileRenderer mapVectorCanvas, int mapScreenTy, int mapScreenTx, int light, int scene, int frame) {
    if(!canDraw(mapCanvas)) {
      this.reset();
      return false;
    }
    int code = RouteArrowPainter.remapCode(this.scaleCode, mapCanvas);
    int labelPosition = (this.flags & 28672) >> 12;
    // icon rectangle centered on the anchor point
    int[] point = mapVectorCanvas.newArray(this.offsetY, this.offsetX);
    int cx = point[0];
    int cy = point[1];
    int iconSize = getScalePercent();
    int imgWidth = (RenderCache.getCachedMaxIndex() * iconSize / 100);
    int imgHeight = (RenderCache.getCachedLevelCount() * iconSize / 100);
    int hgw = imgWidth / 2;
    int hgh = imgHeight / 2;
    int left = cx - hgw;
    int top = cy - hgh;
    this.hitBox.setBounds(left, top, cx + hgw, cy + hgh);
    // adjust label position
    this.style.setOffset(mapScreenTy, mapScreenTx);
    if (labelPosition != 1) {
      if (labelPosition != 2) {
        if (labelPosition != 3) {
          if (labelPosition == 4) {
            cy += hgh + thinHeight;
          }
        } else {
          // draw signboard top
          cy -= hgh + thinHeight;
        }
      } else {
        cx -= hgw + thinWidth;
      }
    } else {
      cx += hgw + thinWidth;
    }
    this.style.layoutAligned(this.screenRect, cx, cy, 100);
    // grow the hit box to cover the label
    this.hitBox.expandLeft(this.screenRect.left);
    this.hitBox.expandTop(this.screenRect.top);
    this.hitBox.expandRight(this.screenRect.right);
    this.hitBox.expandBottom(this.screenRect.bottom);
    // Placement is decided before the viewport test, so an accepted off-screen icon still holds
    // its slot.
    if(mapCanvas.addLabel(this.hitBox, this.drawn, this.enabled) == false) {
      this.reset();
      return false;
    }
    // outside the viewport: counts as drawn without painting
    int width = ViewportBounds.getWidth();
    int height = ViewportBounds.getHeight();
    if (this.hitBox.max[0] <= 0 || this.hitBox.max[1] <= 0 || this.hitBox.min[0] >= width || this.hitBox.min[1] >= height) {
      this.drawn = true;
      return true;
    }
    g.setColor(-1);
    ImageTiles tiles = RenderCache.textureHandle;
    if (tiles != null) {
      tiles.drawTileAt(g, left, top, imgWidth, imgHeight, code);
    }
    int fillColor = PixelStreamDecoder.scaleAlpha(light, 255);
    int highlightColor = PixelStreamDecoder.scaleAlpha(scene, 255);
    int borderColor = PixelStreamDecoder.scaleAlpha(frame, 255);
    // drawFaded receives the same three scaled colours as drawBordered and drawStroked.
    this.style.drawFaded(g, this.screenRect, 100, fillColor, highlightColor, borderColor);
    this.drawn = true;
    return true;
  }

  /**
   * The only variant with four colour arguments; alpha is scaled like the others and passed last
   * to drawCombined.
   */
  @Override
  public boolean drawSegmentDetailed(RenderCanvas g, ViewContext mapInfo, MapRenderer mapCanvas, TileRenderer mapVectorCanvas, int mapScreenTy, int mapScreenTx, int light, int scene, int frame, int alpha) {
    if(!canDraw(mapCanvas)) {
      this.reset();
      return false;
    }
    int code = RouteArrowPainter.remapCode(this.scaleCode, mapCanvas);
    int labelPosition = (this.flags & 28672) >> 12;
    // icon rectangle centered on the anchor point
    int[] point = mapVectorCanvas.newArray(this.offsetY, this.offsetX);
    int cx = point[0];
    int cy = point[1];
    int iconSize = getScalePercent();
    int imgWidth = (RenderCache.getCachedMaxIndex() * iconSize / 100);
    int imgHeight = (RenderCache.getCachedLevelCount() * iconSize / 100);
    int hgw = imgWidth / 2;
    int hgh = imgHeight / 2;
    int left = cx - hgw;
    int top = cy - hgh;
    this.hitBox.setBounds(left, top, cx + hgw, cy + hgh);
    // adjust label position
    this.style.setOffset(mapScreenTy, mapScreenTx);
    if (labelPosition != 1) {
      if (labelPosition != 2) {
        if (labelPosition != 3) {
          if (labelPosition == 4) {
            cy += hgh + thinHeight;
          }
        } else {
          // draw signboard top
          cy -= hgh + thinHeight;
        }
      } else {
        cx -= hgw + thinWidth;
      }
    } else {
      cx += hgw + thinWidth;
    }
    this.style.layoutAligned(this.screenRect, cx, cy, 100);
    // grow the hit box to cover the label
    this.hitBox.expandLeft(this.screenRect.left);
    this.hitBox.expandTop(this.screenRect.top);
    this.hitBox.expandRight(this.screenRect.right);
    this.hitBox.expandBottom(this.screenRect.bottom);
    // Same accept-or-reset contract as every other variant.
    if(mapCanvas.addLabel(this.hitBox, this.drawn, this.enabled) == false) {
      this.reset();
      return false;
    }
    // outside the viewport: counts as drawn without painting
    int width = ViewportBounds.getWidth();
    int height = ViewportBounds.getHeight();
    if (this.hitBox.max[0] <= 0 || this.hitBox.max[1] <= 0 || this.hitBox.min[0] >= width || this.hitBox.min[1] >= height) {
      this.drawn = true;
      return true;
    }
    g.setColor(-1);
    ImageTiles tiles = RenderCache.textureHandle;
    if (tiles != null) {
      tiles.drawTileAt(g, left, top, imgWidth, imgHeight, code);
    }
    int fillColor = PixelStreamDecoder.scaleAlpha(light, 255);
    int highlightColor = PixelStreamDecoder.scaleAlpha(scene, 255);
    int trailColor = PixelStreamDecoder.scaleAlpha(frame, 255);
    int ghostAlpha = PixelStreamDecoder.scaleAlpha(alpha, 255);
    // Fill, highlight, trail and alpha are passed in that order after the fixed 100.
    this.style.drawCombined(g, this.screenRect, 100, fillColor, highlightColor, trailColor, ghostAlpha);
    this.drawn = true;
    return true;
  }

  /**
   * Always false for point icons, whatever their state.
   */
  @Override
  public boolean isReady() {
    return false;
  }

  /**
   * Answers with focused, which onStart derives from isSpecialCode.
   */
  @Override
  protected boolean isLargeScreen() {
    return this.focused;
  }

  /**
   * Answers with selected, which onFinish sets.
   */
  @Override
  protected boolean isHighDensity() {
    return this.selected;
  }

  /**
   * Recomputes focused at each start from the current scaleCode.
   */
  @Override
  protected void onStart() {
    this.focused = isSpecialCode(this.scaleCode);
  }

  /**
   * selected mirrors MapRenderer.isAllowedType for the code and is set false otherwise, so an
   * earlier true does not linger.
   */
  @Override
  protected void onFinish() {
    if(MapRenderer.isAllowedType(this.scaleCode)) {
      this.selected = true;
    } else {
      this.selected = false;
    }
  }

  /**
   * Clears only drawn; selected, focused, hitBox, screenRect and style keep their values.
   */
  @Override
  public void reset() {
    this.drawn = false;
  }

  /**
   * All three conditions must hold: renderer not finished, code not 287, and code at most the
   * cached last index; with a last index of 300, code 300 passes and 301 fails.
   */
  protected boolean canDraw(MapRenderer mapCanvas) {
    if(mapCanvas.isFinished() == false && this.scaleCode != 287 && this.scaleCode <= RenderCache.getCachedLastIndex()) {
      return true;
    }
    return false;
  }
}
