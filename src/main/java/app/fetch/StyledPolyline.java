/*
 * Adds style and descriptive fields to a polyline overlay. When an item is created, they are
 * passed together with the click distance to PoiJsonParser.createTrafficPoi. equalsShape treats
 * two polylines as alike when their width, level and size match and every x and y coordinate
 * agrees; the string fields are not compared.
 */
package app.fetch;

import app.map.overlay.ItemData;
import poi.PoiJsonParser;

public class StyledPolyline extends PolylineOverlay {
  final String kind, color, pattern, tag, symbol, icon, title;
  final int width, level, size;

  public StyledPolyline(String kind, int width, String color, int level, String pattern, String tag, String symbol, int size, String icon, String title) {
    this.kind = kind;
    this.width = width;
    this.color = color;
    this.pattern = pattern;
    this.level = level;
    this.tag = tag;
    this.symbol = symbol;
    this.size = size;
    this.icon = icon;
    this.title = title;
  }

  @Override
  public ItemData createItem(final String id, int center_dist) {
    final ItemData data = PoiJsonParser.createTrafficPoi(id, kind, width, color, level, pattern, symbol, size, icon, title, center_dist);
    return data;
  }

  public boolean equalsShape(StyledPolyline item) {
    if (width == item.width &&
        level == item.level &&
        size == item.size) {
      int n = xs.length;
      // The length check comes before the loop, so item.xs is never indexed past its end.
      if (n != item.xs.length) return false;
      for (int i = 0; i < n; i++)
        if (xs[i] != item.xs[i] || ys[i] != item.ys[i])
          return false;
      return true;
    }
    return false;
  }
}
