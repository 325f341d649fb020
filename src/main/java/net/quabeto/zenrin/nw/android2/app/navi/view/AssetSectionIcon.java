/*
 * Supplies a navigation section's icon from an image file named after a base name, in a normal and
 * a large variant. setIcon and setLargeIcon each pass their own path and cached drawable to one
 * shared loader. The loader decodes the file only when the cache holds no bitmap, applies the
 * drawable to the given view, and returns it so the caller can store it for reuse.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import app.display.MapImage;

class AssetSectionIcon
  implements SectionIcon
{
  private final String assetName;
  private String iconPath;
  private String largeIconPath;
  private BitmapDrawable largeDrawable = null;
  private BitmapDrawable normalDrawable = null;

  /**
   * Both file names come from the one base name; for example, "bus" gives "bus.png" for the normal
   * icon and "bus_l.png" for the large one.
   */
  AssetSectionIcon(String name)
  {
    this.assetName = name;
    this.iconPath = (name + ".png");
    this.largeIconPath = (name + "_l.png");
  }

  // Loads the bitmap only when no cached one is available, then sets it on the view.
  private static BitmapDrawable loadBitmapDrawable(ImageView imageView, String path, BitmapDrawable cached)
  {
    // A cached drawable is reused only if it still holds a bitmap; a null cache or a drawable
    // without a bitmap leads to a fresh load.
    if ((cached == null ? null : cached.getBitmap()) == null)
    {
      Bitmap bitmap = MapImage.loadFileOrAsset(path).getBitmap();
      // The xhdpi density makes BitmapDrawable scale the bitmap relative to the screen density.
      bitmap.setDensity(DisplayMetrics.DENSITY_XHIGH);
      cached = new BitmapDrawable(imageView.getResources(), bitmap);
    }
    NaviSectionDisplay.setImageIfChanged(imageView, cached);
    return cached;
  }

  @Override
  public void setIcon(ImageView imageView, Activity activity)
  {
    // The result is stored back so the next call reuses the drawable instead of decoding again;
    // the large icon follows the same pattern with its own cache.
    this.normalDrawable = loadBitmapDrawable(imageView, this.iconPath, this.normalDrawable);
  }

  @Override
  public void setLargeIcon(ImageView imageView, Activity activity)
  {
    this.largeDrawable = loadBitmapDrawable(imageView, this.largeIconPath, this.largeDrawable);
  }

  @Override
  public String toString()
  {
    return "(AssetSectionIcon " + this.assetName + ")";
  }
}
